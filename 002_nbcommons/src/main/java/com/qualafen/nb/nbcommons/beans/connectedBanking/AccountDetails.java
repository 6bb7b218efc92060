/*
 * Holds one bank account's details as a Lombok data bean, with every value kept as text except the
 * int flag isRIB. @Data generates the getters, setters, equals, hashCode and toString, so nothing
 * else is written here.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class AccountDetails{

	private String id;
	private String partnerUserId;
	private String userId;
	private String partnerId;
	/**
	 * This is an int rather than a boolean, so when it is never set it reads as zero.
	 */
	private int isRIB;
	private String accountId;
	private String ifsc;
	private String accountStatus;
	private String accountHolderName;
	private String bankName;
	private String reqId;
	private String bankId;
	private String branchId;
	private String accountType;
	/**
	 * All the balance fields are strings, so callers must parse them before any arithmetic or
	 * comparison.
	 */
	private String availableBalance;
	private String ledgerBalance;
	private String fbatBalance;
	private String ffdBalance;
	private String userDefinedBalance;
	private String currency;
	private String tranDate;
	private String postedDate;
	private String serviceName;
	private String fromDate;
	private String toDate;
	private String createdDate;
	private String createdBy;
	private String modifiedBy;
	private String modificationDate;


}
