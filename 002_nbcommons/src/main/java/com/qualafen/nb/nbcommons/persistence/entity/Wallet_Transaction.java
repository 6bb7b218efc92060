/*
 * Models one wallet transaction as an entity keyed by String, with Lombok generating accessors, a
 * builder, both constructors and a toString that includes the superclass output. Amounts, balance,
 * commission and gst are stored as long values in snake_case fields, while a second group of
 * public fields holds similar values as String, plus a Date. setAgReMe fills the nine ag, me and
 * re fields from one AgReMe. The nested Fields class gives each field name as a String constant.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
@Builder

@AllArgsConstructor
@NoArgsConstructor

public class Wallet_Transaction extends BaseEntity<String> {
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1120271110611130717L;
	
	
	
	/**
	 * The nine ag, me and re fields are normally filled together by setAgReMe rather than one at a
	 * time.
	 */
	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String me_id;
	private String me_code;
	private String me_name;
	private String re_id;
	private String re_code;
	private String re_name;
	
	private String txn_id;
	private String userid;
	/**
	 * Held as int here, whereas txncode below holds a code as String; the two are not linked by
	 * any code in this class.
	 */
	private int txn_code; 
	/**
	 * Amounts are whole long values, so no fractional part is stored; credit and debit are
	 * separate fields rather than one signed amount.
	 */
	private long txn_credit;
	private long txn_debit;
	private long closing_bal;
	private String bank_ref_number ;
	private String remark;
        private Paymode paymode;
	private String description;
	private String order_ref_no;
	private String bene_name;
	private String requester_ip;
	private long commission;
	private long gst;
	private String payout_reference_id;
	
	public String walletid; 
	public String txnid;
	public String txncode; 
	public String txncredit; 
	public String txndebit;
	public String resptxnid;
	public String closingbal;
	public String aggregatorid;
	public Date txnDate;
	public String walletuserip;
	public String payeedtl;
	public String walletuseragent;
	public String is_Maunual_Commission;
	public String internal_remark;
	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		this.setAg_id(arm.getAg_id());
		this.setAg_code(arm.getAg_code());
		this.setAg_name(arm.getAg_name());
		this.setRe_id(arm.getRe_id());
		this.setRe_code(arm.getRe_code());
		this.setRe_name(arm.getRe_name());
		this.setMe_id(arm.getMe_id());
		this.setMe_code(arm.getMe_code());
		this.setMe_name(arm.getMe_name());
	}
	
/**
 * Each constant equals its field's name, so renaming a field requires updating the matching
 * constant by hand.
 */
@SuppressWarnings("all")
public static final class Fields {
  public static final String ag_id = "ag_id";
  public static final String ag_code = "ag_code";
  public static final String ag_name = "ag_name";
  public static final String me_id = "me_id";
  public static final String me_code = "me_code";
  public static final String me_name = "me_name";
  public static final String re_id = "re_id";
  public static final String re_code = "re_code";
  public static final String re_name = "re_name";
  public static final String txn_id = "txn_id";
  public static final String userid = "userid";
  public static final String txn_code = "txn_code";
  public static final String txn_credit = "txn_credit";
  public static final String txn_debit = "txn_debit";
  public static final String closing_bal = "closing_bal";
  public static final String bank_ref_number = "bank_ref_number";
  public static final String remark = "remark";
  public static final String paymode = "paymode";
  public static final String description = "description";
  public static final String order_ref_no = "order_ref_no";
  public static final String bene_name = "bene_name";
  public static final String requester_ip = "requester_ip";
  public static final String commission = "commission";
  public static final String gst = "gst";
  public static final String payout_reference_id = "payout_reference_id";
  public static final String walletid = "walletid";
  public static final String txnid = "txnid";
  public static final String txncode = "txncode";
  public static final String txncredit = "txncredit";
  public static final String txndebit = "txndebit";
  public static final String resptxnid = "resptxnid";
  public static final String closingbal = "closingbal";
  public static final String aggregatorid = "aggregatorid";
  public static final String txnDate = "txnDate";
  public static final String walletuserip = "walletuserip";
  public static final String payeedtl = "payeedtl";
  public static final String walletuseragent = "walletuseragent";
  public static final String is_Maunual_Commission = "is_Maunual_Commission";
  public static final String internal_remark = "internal_remark";
}
}
