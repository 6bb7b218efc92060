/*
 * Holds one record of counterparty and beneficiary details, plus request bookkeeping, as a plain
 * data bean that Gson maps to and from a JSON object. It has no logic of its own. Lombok writes
 * the accessors, and each field carries an explicit JSON key. Every field is a String, so Gson
 * carries any value, including codes and numbers, as text and does no parsing or validation here.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CustomPVCounterPartyMaintenanceServiceDeleteRecord {
    @SerializedName("accessType") private String accessType;
    @SerializedName("bankIdentifier") private String bankIdentifier;
    @SerializedName("beneficiaryAccountType") private String beneficiaryAccountType;
    @SerializedName("beneficiaryAccountCrn") private String beneficiaryAccountCrn;
    @SerializedName("beneficiaryAccountNumber") private String beneficiaryAccountNumber;
    /**
     * The three address lines are separate keys, not an array, so a fourth line would need a new
     * field and key.
     */
    @SerializedName("beneficiaryAddressLine1") private String beneficiaryAddressLine1;
    @SerializedName("beneficiaryAddressLine2") private String beneficiaryAddressLine2;
    @SerializedName("beneficiaryAddressLine3") private String beneficiaryAddressLine3;
    @SerializedName("beneficiaryBankAddress") private String beneficiaryBankAddress;
    @SerializedName("beneficiaryBankCity") private String beneficiaryBankCity;
    @SerializedName("beneficiaryBankCityPincode") private String beneficiaryBankCityPincode;
    @SerializedName("beneficiaryBankCountry") private String beneficiaryBankCountry;
    @SerializedName("beneficiaryBankName") private String beneficiaryBankName;
    @SerializedName("beneficiaryBankReferenceId") private String beneficiaryBankReferenceId;
    @SerializedName("beneficiaryBankType") private String beneficiaryBankType;
    @SerializedName("beneficiaryBankPincode") private String beneficiaryBankPincode;
    @SerializedName("beneficiaryCity") private String beneficiaryCity;
    @SerializedName("beneficiaryCode") private String beneficiaryCode;
    @SerializedName("beneficiaryCountry") private String beneficiaryCountry;
    @SerializedName("beneficiaryDivision") private String beneficiaryDivision;
    @SerializedName("beneficiaryEmail") private String beneficiaryEmail;
    @SerializedName("beneficiaryEntityType") private String beneficiaryEntityType;
    @SerializedName("beneficiaryFax") private String beneficiaryFax;
    @SerializedName("beneficiaryGroupId") private String beneficiaryGroupId;
    @SerializedName("beneficiaryHomeBankBranch") private String beneficiaryHomeBankBranch;
    @SerializedName("beneficiaryId") private String beneficiaryId;
    @SerializedName("beneficiaryMobile") private String beneficiaryMobile;
    @SerializedName("beneficiaryName") private String beneficiaryName;
    @SerializedName("beneficiaryNickName") private String beneficiaryNickName;
    @SerializedName("beneficiaryOtherBranch") private String beneficiaryOtherBranch;
    @SerializedName("beneficiaryPartyType") private String beneficiaryPartyType;
    @SerializedName("beneficiaryStateDesc") private String beneficiaryStateDesc;
    @SerializedName("beneficiaryTelePhone") private String beneficiaryTelePhone;
    @SerializedName("beneficiaryPincode") private String beneficiaryPincode;
    @SerializedName("commissionIndicator") private String commissionIndicator;
    @SerializedName("hostCpRelationId") private String hostCpRelationId;
    @SerializedName("hostBeneficiaryId") private String hostBeneficiaryId;
    @SerializedName("networkId") private String networkId;
    /**
     * The payment details are likewise four fixed keys, numbered 1 to 4, rather than a list.
     */
    @SerializedName("paymentDetails1") private String paymentDetails1;
    @SerializedName("paymentDetails2") private String paymentDetails2;
    @SerializedName("paymentDetails3") private String paymentDetails3;
    @SerializedName("paymentDetails4") private String paymentDetails4;
    @SerializedName("preNoteRequired") private String preNoteRequired;
    @SerializedName("reasonForFailure") private String reasonForFailure;
    /**
     * A key missing from the incoming JSON leaves its field null. With Gson's default settings,
     * null fields are left out of the JSON when the bean is written back.
     */
    @SerializedName("requestType") private String requestType;
    @SerializedName("requestId") private String requestId;
    @SerializedName("requestStatus") private String requestStatus;
}
