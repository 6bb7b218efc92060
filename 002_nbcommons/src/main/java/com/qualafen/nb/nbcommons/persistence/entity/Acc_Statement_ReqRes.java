/*
 * Holds one statement line of a connected bank account as received text. The first group of fields
 * identifies the account and the service, and the second holds the line itself. Nothing is parsed,
 * so amounts and dates need conversion before any arithmetic or date ordering.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One stored statement line of a connected bank account. serviceName tells account statement
 * ("AccountStatement") and mini statement ("MiniStatement") lines apart. Dates and amounts are
 * kept as received text.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Acc_Statement_ReqRes extends BaseEntity<String> {

	/**
	 * Kept fixed because the entity is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String partnerUserId;
	private String userId;
	private String bankName;
	private String accountId;
	private String serviceName;

	/**
	 * Date, cheque, particulars, amounts and running balance, each as received text.
	 */
	private String tranDate;
	private String postedDate;
	private String chequeNumber;
	private String txnParticulars;
	private String debitAmount;
	private String creditAmount;
	private String balance;
}
