/*
 * Plain data holder for a named configuration: a string property map, a config code, status and
 * dynamic flags, ag code and id, and a bank id. Lombok generates its accessors, constructors and
 * field-name constants.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.Map;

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
public class Bank_Config_Properties extends BaseEntity<String> {

	private static final long serialVersionUID = -5595264611509373749L;

	private String name;
	private Map<String, String> properties;
	private String config_code;
	private Boolean config_status;
	private Boolean is_dynamic;
	private String ag_code;
	private String ag_id;
	/**
	 * Being a primitive int, this reads 0 when unset, while the Boolean flags stay null.
	 */
	private int bank_id;
}
