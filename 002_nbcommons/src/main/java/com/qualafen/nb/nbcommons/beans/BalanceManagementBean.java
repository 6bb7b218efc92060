/*
 * Carries the fields of one balance operation, such as amount, transaction code, action, payee and
 * reversal remark, plus an agent, retailer and merchant identity block. Lombok generates the
 * accessors, and setAgReMe fills the identity block from a Merchant.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.utils.AgReMeName;
import com.qualafen.nb.nbcommons.utils.MisUtils;

import lombok.Data;

@Data
public class BalanceManagementBean {
	private String txnAmount;
	private String uniqueId;
	private int txnCode;
	private String action;
	private String payeedtl;
	private String payeeWalletId;
	private String resptxnid;
	private String ipAddress;
	private String userAgent;
	private String reversalRemark;
	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String me_id;
	private String me_code;
	private String me_name;
	private String re_id;
	private String re_code;
	private String re_name;
	private String paymode;
	private String response;
	private String commission;
	private String gst;
	private String payout_reference_id;

	/**
	 * JsonIgnore stops Jackson from treating this Merchant-taking setter as a JSON property.
	 */
	@JsonIgnore
	public void setAgReMe(Merchant m)
	{
		// A null merchant returns at once and leaves every identity field unchanged.
		if(m == null)
			return;
		MisUtils misUtils = new MisUtils(); 
		// Only the agent and retailer names are looked up here; the merchant's id, code and name
		// come straight from m.
		AgReMeName agReMeName = misUtils.getAgReMe(null, m.getAg_code(), m.getRe_code());
		
		this.setAg_id(m.getAg_id());
		this.setAg_code(m.getAg_code());
		this.setAg_name(agReMeName.getAg_name());
		this.setRe_id(m.getRe_id());
		this.setRe_code(m.getRe_code());
		this.setRe_name(agReMeName.getRe_name());
		this.setMe_id(m.getId());
		this.setMe_code(m.getCode());
		this.setMe_name(m.getName());
	}

}
