/*
 * Mutable holder for one user's link to a partner and bank account, with token, status and audit
 * fields; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class UsersDetails {

    private String userId;
    private String partnerId;
    private String partnerUserId;
    /**
     * An int rather than a boolean, so Lombok names the accessors getIsRIB and setIsRIB.
     */
    private int isRIB;
    private String custId;
    private String bankName;
    private String currency;
    private String accountStatus;
    private String token;
    /**
     * Dates are kept as unparsed strings, so no format is checked.
     */
    private String tokenExpiryDate;
    private String remark;
    private String registrationDate;
    private String description;
    private String createdDate;
    private String createdBy;
    private String modifiedBy;
    private String modificationDate;

}
