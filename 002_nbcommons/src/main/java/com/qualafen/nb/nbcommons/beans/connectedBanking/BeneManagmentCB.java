/*
 * Holds one beneficiary-style record as mutable fields: identifiers, bank and account details,
 * status, result message and audit strings. Lombok's @Data generates all accessors, equals,
 * hashCode and toString, so the class has no behaviour of its own.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class BeneManagmentCB {

    private int id;
    private String partnerUserId;
    private String userId;
    private String reqId;
    private String corpId;
    private String partnerRequestId;
    /**
     * The type is int, not boolean, so Lombok keeps the prefix and generates getIsRIB and
     * setIsRIB; the field defaults to 0.
     */
    private int isRIB;
    private String bankName;
    private String beneId;
    private String beneName;
    private String beneNickName;
    private String beneficiaryBankNameArray;
    private String beneficiaryBankBranchNameArray;
    private String beneBankName;
    private String beneBankBranchName;
    private String beneficiaryMobile;
    private String beneBankId;
    private String bankIdentifier;
    private String recordCreationId;
    private String lastModifiedId;
    private String acctFlagSearchArray;
    private String beneBankAddress;
    private String beneficiaryEmail;
    private String accountId;
    private String beneficiaryAccountNumber;
    private String beneAccount;
    private String beneIfsc;
    private String beneType;
    private String beneStatus;
    private String benestatusDesc;
    private String refId;
    /**
     * The type is String, so the accessors are getIsActive and setIsActive, and an unset value is
     * null.
     */
    private String isActive;
    private String networkId;
    private String serviceName;
    private String payeeListId;
    private String tranRuleId;
    private String bankRefId;
    /**
     * These three fields are public, so callers can read and write them directly as well as
     * through the generated getters and setters.
     */
    public String messageCode;
    public String messageDesc;
    public String messageType;
    private String remarks;
    /**
     * Dates and times from here on are plain Strings, so no format is checked when they are set.
     */
    private String valueDt;
    private String createdBy;
    private String creTime;
    private String createdDate;
    private String modifiedBy;
    private String lastModifiedTime;
    private String modificationDate;

}
