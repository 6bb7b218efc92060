/*
 * Gson maps one account statement entry from JSON into this bean, and Lombok's @Data generates its
 * getters, setters, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AccountStatementRecords {
	@SerializedName("tranID")
	private String tranID;
	@SerializedName("tranDate")
	private String tranDate;
	@SerializedName("postedDate")
	private String postedDate;
	@SerializedName("particulars")
	private String particulars;
	@SerializedName("chequeNumber")
	private String chequeNumber;
	@SerializedName("chequeDate")
	private String chequeDate;
	/**
	 * Amounts, like the dates, stay as unparsed text, so any numeric handling happens elsewhere.
	 */
	@SerializedName("debitAmount")
	private String debitAmount;
	@SerializedName("creditAmount")
	private String creditAmount;
	@SerializedName("valueDate")
	private String valueDate;
	@SerializedName("particulars2")
	private String particulars2;
	@SerializedName("tranType")
	private String tranType;
	@SerializedName("runningBal")
	private String runningBal;
	@SerializedName("refNumber")
	private String refNumber;
	@SerializedName("solID")
	private String solID;

}
