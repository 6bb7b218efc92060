/*
 * Carries one account statement row entirely as strings, covering party codes and names,
 * transaction date and reference, credit, debit, closing balance, payout and fee amounts, with
 * Lombok accessors, constructors and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class AccountStmtResBean implements Serializable {

	private static final long serialVersionUID = 2227766551659154906L;
	/**
	 * Lombok keeps underscores in accessor names, such as getAg_code and setAg_code.
	 */
	private String ag_code;

	private String ag_name;

	private String me_code;

	private String me_name;

	private String re_code;

	private String re_name;

	private String txn_date;

	private String utr;

	/**
	 * Amounts are text, so callers must parse them before any arithmetic or comparison.
	 */
	private String credit;

	private String debit;

	private String closing_bal;

	private String category;

	private String paymode;

	private String order_ref_no;

	private String contact_name;

	private String acc_no;

	private String ifsc_code;

	private String payout_id;

	private String desc;

	private String id;

	private String gst_in_rupee;

	private String commission_in_rupee;

	private String total_amount_in_rupee;

	private String charges;

}
