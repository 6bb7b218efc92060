/*
 * Carries the data for initiating a transaction as a flat bean of text fields, which Gson maps to
 * and from JSON objects. Every field is a String, so amounts, dates and counts pass through as
 * given, with no parsing or checking here.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields, plus a
 * no-argument constructor because no field is final.
 */
@Data
public class InitiateTransactionRequest {

	/**
	 * Each serialized name equals its field name, so renaming a Java field leaves the JSON key
	 * unchanged.
	 */
	@SerializedName("userPrincipal")
	private String userPrincipal;

	@SerializedName("corporateId")
	private String corporateId;

	@SerializedName("stateMode")
	private String stateMode;

	@SerializedName("accessCode")
	private String accessCode;

	@SerializedName("loginType")
	private String loginType;

	@SerializedName("isAttachment")
	private String isAttachment;

	@SerializedName("clientId")
	private String clientId;

	@SerializedName("uniqueReferenceId")
	private String uniqueReferenceId;

	@SerializedName("transactionType")
	private String transactionType;

	@SerializedName("transactionDate")
	private String transactionDate;

	@SerializedName("transactionCurrency")
	private String transactionCurrency;

	/**
	 * Held as text, so no numeric rounding happens in this class; "100.50" stays exactly "100.50".
	 */
	@SerializedName("transactionAmount")
	private String transactionAmount;

	@SerializedName("transactionId")
	private String transactionId;

	@SerializedName("debitAccount")
	private String debitAccount;

	@SerializedName("debitAccountType")
	private String debitAccountType;

	/**
	 * Kept separate from debitAccount and written under its own key.
	 */
	@SerializedName("debitAccount1")
	private String debitAccount1;

	@SerializedName("beneficiaryPayeeListId")
	private String beneficiaryPayeeListId;

	@SerializedName("beneficiaryType")
	private String beneficiaryType;

	@SerializedName("frequencyType")
	private String frequencyType;

	@SerializedName("totalNoOfInstances")
	private String totalNoOfInstances;

	@SerializedName("requestFrequency")
	private String requestFrequency;

	@SerializedName("initiatorRemark")
	private String initiatorRemark;

	@SerializedName("networkId")
	private String networkId;

	@SerializedName("callMode")
	private String callMode;

	@SerializedName("serviceRqd")
	private String serviceRqd;

	@SerializedName("uniqueReferenceNumber")
	private String uniqueReferenceNumber;

	@SerializedName("invoiceNumber")
	private String invoiceNumber;

	@SerializedName("customerBankIdentifier")
	private String customerBankIdentifier;

	@SerializedName("beneficiaryNickName")
	private String beneficiaryNickName;

	@SerializedName("tranRuleId")
	private String tranRuleId;

	@SerializedName("nextApproverIdType")
	private String nextApproverIdType;

	@SerializedName("approverId")
	private String approverId;

	@SerializedName("userRemarks")
	private String userRemarks;

	/**
	 * With a default Gson, fields left null are omitted from the written JSON.
	 */
	@SerializedName("lei")
	private String lei;

}
