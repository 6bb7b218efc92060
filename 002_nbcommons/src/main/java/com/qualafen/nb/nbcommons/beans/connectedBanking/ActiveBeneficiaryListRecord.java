/*
 * Holds one beneficiary entry as plain String fields that Gson fills from JSON, and writes back,
 * using the key in each @SerializedName. Lombok's @Data adds getters, setters, equals, hashCode
 * and toString over all of them. Nothing is validated, so any key missing from the JSON leaves its
 * field null.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * To store active beneficiary list
 */
@Data
public class ActiveBeneficiaryListRecord {

    /**
     * Each annotation fixes the JSON key. A Java field can be renamed without changing the wire
     * format, but editing the string changes which key Gson matches.
     */
    @SerializedName("beneficiaryAccountCurrency")
    private String beneficiaryAccountCurrency;
    @SerializedName("beneficiaryAccountNumber")
    private String beneficiaryAccountNumber;
    @SerializedName("beneficiaryBankCountry")
    private String beneficiaryBankCountry;
    @SerializedName("beneficiaryId")
    private String beneficiaryId;
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @SerializedName("beneficiaryNickName")
    private String beneficiaryNickName;
    @SerializedName("beneficiaryPartyType")
    private String beneficiaryPartyType;
    @SerializedName("bankIdentifier")
    private String bankIdentifier;
    @SerializedName("entityType")
    private String entityType;
    @SerializedName("hostBeneficiaryId")
    private String hostBeneficiaryId;
    @SerializedName("hostCpRelationId")
    private String hostCpRelationId;
    @SerializedName("payeeListId")
    private String payeeListId;
    /**
     * Though named an array, this is one String, and Gson's String adapter reads only a JSON
     * scalar here, so a JSON array under this key makes parsing fail.
     */
    @SerializedName("acctFlagSearchArray")
    private String acctFlagSearchArray;
    @SerializedName("accountCategory")
    private String accountCategory;
    @SerializedName("payeeCategory")
    private String payeeCategory;
    @SerializedName("beneficiaryBankNameArray")
    private String beneficiaryBankNameArray;
    @SerializedName("beneficiaryBankBranchNameArray")
    private String beneficiaryBankBranchNameArray;
    @SerializedName("payeeLei")
    private String payeeLei;
    @SerializedName("beneficiaryCategory")
    private String beneficiaryCategory;
    /**
     * The key's casing must match the incoming JSON exactly, lowercase "enable" included, because
     * Gson compares names case-sensitively.
     */
    @SerializedName("beneficiaryenableDisabledFlag")
    private String beneficiaryenableDisabledFlag;
    @SerializedName("creTime")
    private String creTime;
    /**
     * Because this is a String rather than a boolean, Lombok names the accessors getIsActive and
     * setIsActive, and a JSON true arrives as the text "true".
     */
    @SerializedName("isActive")
    private String isActive;
    @SerializedName("beneficiaryEmail")
    private String beneficiaryEmail;
    @SerializedName("beneficiaryMobile")
    private String beneficiaryMobile;
    @SerializedName("beneficiaryCountry")
    private String beneficiaryCountry;
    @SerializedName("beneficiaryState")
    private String beneficiaryState;
    @SerializedName("beneficiaryPincode")
    private String beneficiaryPincode;
    @SerializedName("beneficiaryCity")
    private String beneficiaryCity;
    @SerializedName("beneficiaryAddressLine2")
    private String beneficiaryAddressLine2;
    @SerializedName("beneficiaryAddressLine1")
    private String beneficiaryAddressLine1;
    @SerializedName("lastModifiedTime")
    private String lastModifiedTime;
    @SerializedName("lastModifiedId")
    private String lastModifiedId;
    @SerializedName("recordCreationId")
    private String recordCreationId;

}
