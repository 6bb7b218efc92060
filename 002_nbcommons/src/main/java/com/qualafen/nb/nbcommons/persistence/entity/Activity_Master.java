/*
 * Holds one activity record as a plain bean whose key type is Integer through BaseEntity. Lombok
 * generates the getters, setters, toString, both constructors and field-name constants.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.enums.PermissionPlans;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Activity_Master extends BaseEntity<Integer>{

	private static final long serialVersionUID = -9009845838850631736L;
	private String name;
	private List<PermissionPlans> plans;
	/**
	 * The view, edit and block permissions are three separate integer lists, and this class ties
	 * no rule between them.
	 */
	private List<Integer> permissions_view;
	private List<Integer> permissions_edit;
	private List<Integer> permissions_block;
	private List<Integer> user_types;
	/**
	 * Being a primitive int, an unset group reads as 0 rather than null.
	 */
	private int group_id;
}
