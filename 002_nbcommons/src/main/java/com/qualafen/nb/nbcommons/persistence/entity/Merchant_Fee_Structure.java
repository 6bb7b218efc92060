/*
 * Holds a merchant's fee setup on top of BaseFeeStructure: the owner's ids, codes and names, one
 * beneficiary fee, and lists of per-payment-mode, value-added and connected banking fees.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.bean.portal.BeanForCBFees;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.BeanForVasInstruments;
import com.qualafen.nb.nbcommons.helper.AgReMe;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Fees charged to a merchant. Amounts are in paise.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Merchant_Fee_Structure extends BaseFeeStructure<String> {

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
	/**
	 * A single Long in paise, e.g. 500 is rupees 5.00.
	 */
	private Long bene_fee;
	private List<BeanForPricing> paymode_fee;
	private List<BeanForVasInstruments> vas_fee;
	private List<BeanForCBFees> cb_fees;

	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		// Copies ids and codes only; ag_name, re_name and me_name keep their current values, so
		// set names separately.
		setAg_id(arm.getAg_id());
		setAg_code(arm.getAg_code());
		setRe_id(arm.getRe_id());
		setRe_code(arm.getRe_code());
		setMe_id(arm.getMe_id());
		setMe_code(arm.getMe_code());
	}
}
