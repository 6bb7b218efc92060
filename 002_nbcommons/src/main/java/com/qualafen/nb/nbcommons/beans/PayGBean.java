/*
 * Holds a user's bank and payment-gateway keys along with contact details as plain strings, with
 * Lombok-generated accessors, constructors and toString.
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
public class PayGBean implements Serializable {
    /**
     * A fixed ID lets serialized instances be read back while this value stays the same, even if
     * the class is recompiled.
     */
    private static final long serialVersionUID = 5100102224375586031L;
    private String UserId;
    private String BankName;
    private String MerchKeyId;
    private String AuthKeyToken;
    private String AuthKey;
    private String PayoutCustomerkeyId;
    private String status;
    private String statusDesc;
    private String LegalName;
    private String FirstName;
    private String Address;
    private String City;
    private String State;
    private String ZipCode;
    private String MobileNo;
    private String EmailId;
}
