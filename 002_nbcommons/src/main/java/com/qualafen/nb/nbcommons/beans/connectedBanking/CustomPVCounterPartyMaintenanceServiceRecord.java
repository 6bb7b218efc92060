/*
 * Holds one beneficiary or counterparty record as a flat set of string fields that Gson maps to
 * and from JSON keys of the same names. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString over every field, so two records with the same field values compare equal.
 * Every field is a String, so values such as pincodes or ruleIndex pass through as text, with no
 * parsing or validation here. A key missing from the JSON leaves its field null.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class CustomPVCounterPartyMaintenanceServiceRecord {

    @SerializedName("userRemarks")
    private String userRemarks;
    @SerializedName("trainRuleId")
    private String trainRuleId;
    @SerializedName("accessType")
    private String accessType;
    @SerializedName("beneficiaryAccountType")
    private String beneficiaryAccountType;
    @SerializedName("beneficiaryAccountCrn")
    private String beneficiaryAccountCrn;
    /**
     * The three address lines are separate keys rather than a list, so a longer address has to be
     * split across beneficiaryAddressLine1 to 3 by whoever fills the record.
     */
    @SerializedName("beneficiaryAddressLine1")
    private String beneficiaryAddressLine1;
    @SerializedName("beneficiaryAddressLine2")
    private String beneficiaryAddressLine2;
    @SerializedName("beneficiaryAddressLine3")
    private String beneficiaryAddressLine3;
    @SerializedName("beneficiaryBankAddress")
    private String beneficiaryBankAddress;
    @SerializedName("beneficiaryBankCity")
    private String beneficiaryBankCity;
    @SerializedName("beneficiaryBankCountry")
    private String beneficiaryBankCountry;
    @SerializedName("beneficiaryBankName")
    private String beneficiaryBankName;
    @SerializedName("beneficiaryBankType")
    private String beneficiaryBankType;
    @SerializedName("beneficiaryBankPincode")
    private String beneficiaryBankPincode;
    @SerializedName("beneficiaryCity")
    private String beneficiaryCity;
    @SerializedName("beneficiaryCode")
    private String beneficiaryCode;
    @SerializedName("beneficiaryCountry")
    private String beneficiaryCountry;
    @SerializedName("beneficiaryDivision")
    private String beneficiaryDivision;
    @SerializedName("beneficiaryEmail")
    private String beneficiaryEmail;
    @SerializedName("beneficiaryFax")
    private String beneficiaryFax;
    @SerializedName("beneficiaryGroupId")
    private String beneficiaryGroupId;
    @SerializedName("beneficiaryId")
    private String beneficiaryId;
    @SerializedName("beneficiaryMobile")
    private String beneficiaryMobile;
    @SerializedName("beneficiaryOtherBranch")
    private String beneficiaryOtherBranch;
    @SerializedName("beneficiaryPartyType")
    private String beneficiaryPartyType;
    @SerializedName("beneficiaryState")
    private String beneficiaryState;
    @SerializedName("beneficiaryStateDesc")
    private String beneficiaryStateDesc;
    @SerializedName("beneficiaryTelePhone")
    private String beneficiaryTelePhone;
    @SerializedName("beneficiaryPincode")
    private String beneficiaryPincode;
    @SerializedName("commissionIndicator")
    private String commissionIndicator;
    @SerializedName("hostBeneficiaryId")
    private String hostBeneficiaryId;
    /**
     * Notification addresses 1 to 6 and notificationChannel1 to 6 are independent keys, and
     * nothing in this class ties address N to channel N.
     */
    @SerializedName("notificationAddressLine1")
    private String notificationAddressLine1;
    @SerializedName("notificationAddressLine2")
    private String notificationAddressLine2;
    @SerializedName("notificationAddressLine3")
    private String notificationAddressLine3;
    @SerializedName("notificationAddressLine4")
    private String notificationAddressLine4;
    @SerializedName("notificationAddressLine5")
    private String notificationAddressLine5;
    @SerializedName("notificationAddressLine6")
    private String notificationAddressLine6;
    @SerializedName("notificationChannel1")
    private String notificationChannel1;
    @SerializedName("notificationChannel2")
    private String notificationChannel2;
    @SerializedName("notificationChannel3")
    private String notificationChannel3;
    @SerializedName("notificationChannel4")
    private String notificationChannel4;
    @SerializedName("notificationChannel5")
    private String notificationChannel5;
    @SerializedName("notificationChannel6")
    private String notificationChannel6;
    /**
     * The four payment detail lines are likewise independent strings, with no length or order rule
     * enforced here.
     */
    @SerializedName("paymentDetails1")
    private String paymentDetails1;
    @SerializedName("paymentDetails2")
    private String paymentDetails2;
    @SerializedName("paymentDetails3")
    private String paymentDetails3;
    @SerializedName("paymentDetails4")
    private String paymentDetails4;
    /**
     * Held as text, so a plain String comparison would put "10" before "9".
     */
    @SerializedName("ruleIndex")
    private String ruleIndex;
    @SerializedName("payeeCategory")
    private String payeeCategory;
    @SerializedName("workflowModeDesc")
    private String workflowModeDesc;
    /**
     * Like every other field, payeeLei takes part in equals, hashCode and toString, and stays null
     * when its key is absent.
     */
    @SerializedName("payeeLei")
    private String payeeLei;
}
