/*
 * Holds one account's balance data as a mutable bean: partner and user ids, account and bank
 * details, balance figures, currency, a date range and audit fields. Lombok @Data supplies
 * getters, setters, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class BalanceMgmtCB {
    private String partnerUserId;
    private String userId;
    private String partnerId;
    private int isRIB;
    private String accountId;
    private String ifsc;
    private String accountStatus;

    private String  accountHolderName;
    private String 	bankName;
    private String 	reqId;
    private String 	bankId;
    private String 	branchId;
    private String 	accountType;

    /**
     * Balances are plain Strings, so nothing here parses or validates them.
     */
    private String 	availableBalance;
    private String 	ledgerBalance;
    private String 	fbatBalance;
    private String 	ffdBalance;

    private String 	userDefinedBalance;
    private String 	currency;

    private String	tranDate;
    private String	postedDate;
    private String	serviceName;

    private String	fromDate;
    private String	toDate;

    private String  createdDate;
    private String	createdBy;
    private String	modifiedBy;
    private String	modificationDate;
}
