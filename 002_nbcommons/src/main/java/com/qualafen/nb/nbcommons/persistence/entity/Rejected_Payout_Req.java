/*
 * Records a payout request that failed before a payout was created. Every request value is kept as
 * a String, so input that could not be parsed can still be stored. The organization identity is
 * copied in one call from an AgReMe. status_code and status_desc carry the outcome text, and
 * connected_banking_req separates connected banking requests from the others.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A payout request rejected before a payout was created, kept as received: amount is the request
 * text in rupees, paymode the requested transaction type and source the PayoutSource display text.
 * connected_banking_req marks a connected banking request.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Rejected_Payout_Req extends BaseEntity<String> {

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

	private String account_holder_name;
	private String account_number;
	private String debit_account_number;
	private String ifsc;
	private String upi_address;
	private String mobile_number;
	private String email_id;
	private String paymode;
	/**
	 * A String, unlike the paise Long in Payout_DetailsCB. Text such as "10.5", or text that is
	 * not a number, can be stored unchanged.
	 */
	private String amount;
	private String me_order_ref_number;
	private String transaction_narration;
	private String remarks;
	private String bene_id;
	private String status_code;
	private String status_desc;
	private String source;
	private String requester_ip;
	/**
	 * A primitive boolean, so a request reads as not connected banking unless this is set to true.
	 */
	private boolean connected_banking_req;

	/**
	 * Copies all nine aggregator, reseller and merchant fields from arm, so null fields of arm are
	 * stored as null. A null arm throws NullPointerException.
	 */
	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		setAg_id(arm.getAg_id());
		setAg_code(arm.getAg_code());
		setAg_name(arm.getAg_name());
		setRe_id(arm.getRe_id());
		setRe_code(arm.getRe_code());
		setRe_name(arm.getRe_name());
		setMe_id(arm.getMe_id());
		setMe_code(arm.getMe_code());
		setMe_name(arm.getMe_name());
	}
}
