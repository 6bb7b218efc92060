/*
 * Holds a merchant's virtual accounts as one list of Bank entries, with the aggregator, reseller
 * and merchant identity stored beside them. That identity is filled from a Merchant rather than
 * from an AgReMe.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The virtual accounts of a merchant, one entry per bank.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Virtual_Account extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String re_id;
	private String re_code;
	private String re_name;
	private String me_id;
	private String me_code;
	private String me_name;
	private List<Bank> banks;

	/**
	 * The me_ fields come from the merchant's own id, code and name, while the ag_ and re_ fields
	 * come from the parent values the merchant stores. A null merchant throws
	 * NullPointerException.
	 */
	@JsonIgnore
	public void setAgReMe(Merchant merchant) {
		setAg_id(merchant.getAg_id());
		setAg_code(merchant.getAg_code());
		setAg_name(merchant.getAg_name());
		setRe_id(merchant.getRe_id());
		setRe_code(merchant.getRe_code());
		setRe_name(merchant.getRe_name());
		setMe_id(merchant.getId());
		setMe_code(merchant.getCode());
		setMe_name(merchant.getName());
	}
}
