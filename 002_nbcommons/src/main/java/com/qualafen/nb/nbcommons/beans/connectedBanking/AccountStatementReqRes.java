/*
 * Flat mutable record combining statement request details (partner, user, request id, date range,
 * service name), per-transaction fields and audit columns. Lombok generates accessors, equality
 * and toString over every field.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class AccountStatementReqRes {

	private int Id;
	private String partnerUserId;
	private String userId;
	private String reqId;
	private String partnerId;
	private String bankName;
	private String accountType;
	private String currency;
	private String accountId;
	private String bankId;
	private String branchId;
	private String ifsc;
	/**
	 * Amounts and balance are kept as text, so sums or comparisons must parse them first.
	 */
	private String creditAmount;
	private String debitAmount;
	private String balance;
	private String balType;
	private String accountStatus;
	private String tranID;
	private String refNumber;
	private String solId;
	private String tranType;
	private String txnParticulars;
	private String tranDate;
	private String particulars2;
	private String postedDate;
	private String serviceName;
	/**
	 * The requested date range is a plain string with no format checked here.
	 */
	private String fromDate;
	private String toDate;
	private String createdDate;
	private String createdBy;
	private String modifiedBy;
	private String modificationDate;

}
