/*
 * Holds an aggregator's fee setup: a beneficiary fee with its id and a list of per-paymode pricing
 * beans, added to BaseFeeStructure's fields. setAgReMe fills the identifying fields from an AgReMe
 * in one call.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.helper.AgReMe;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@FieldNameConstants
public class Aggregator_Fee_Structure extends BaseFeeStructure<String> {

	private static final long serialVersionUID = 6357328622725636667L;
	private String ag_id;
	private String ag_code;
	private String ag_name;
	private Integer bene_fee_id;
	private Long bene_fee;
	private List<BeanForPricing> paymode_fee;
	
	/**
	 * JsonIgnore keeps Jackson from treating this setter as a property. It overwrites only id,
	 * code and name, leaving the fees untouched; a null argument throws NullPointerException.
	 */
	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		this.setAg_id(arm.getAg_id());
		this.setAg_code(arm.getAg_code());
		this.setAg_name(arm.getAg_name());
	}
}
