/*
 * Holds one beneficiary bank account record: account number, IFSC code, holder name, verification
 * state, VPA and contact details, plus copies of the ag, re and me ids, codes and names. Lombok
 * generates the getters, setters, empty and all-field constructors and field-name constants, and
 * BaseEntity is keyed by String.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Beneficiary_Account extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	// AgReme Details
	private String code;
	private String me_id;
	private String ag_id;
	private String re_id;
	private String ag_code;
	private String re_code;
	private String me_code;
	private String me_name;
	private String ag_name;
	private String re_name;

	private String source;
	
	private String account_no;
	private String ifsc_code;
	private String account_holder_name;
	private String bene_management_id;
	private String category_type;
	private boolean verified;
	private String verified_txn_id;
	private String vpa;
	/**
	 * Starts true when built with the no-arg constructor; the all-args constructor sets it from
	 * its argument instead.
	 */
	private boolean status = true;

	// Beneficiary Details
	private String beneficiary_email;
	private String beneficiary_phone;
	private String beneficiary_address;
	private String beneficiary_city;
	private String beneficiary_state;
	private String beneficiary_postal_code;
	
	private String accountType;

	/**
	 * Copies the nine ag, re and me id, code and name values from the given AgReMe onto this
	 * record, so a null argument throws NullPointerException. JsonIgnore keeps Jackson from
	 * binding this setter as a property.
	 */
	@JsonIgnore
	public void setAgReMe(final AgReMe arm) {
		this.setAg_id(arm.getAg_id());
		this.setRe_id(arm.getRe_id());
		this.setMe_id(arm.getMe_id());

		this.setMe_code(arm.getMe_code());
		this.setRe_code(arm.getRe_code());
		this.setAg_code(arm.getAg_code());

		this.setMe_name(arm.getMe_name());
		this.setRe_name(arm.getRe_name());
		this.setAg_name(arm.getAg_name());
	}

}
