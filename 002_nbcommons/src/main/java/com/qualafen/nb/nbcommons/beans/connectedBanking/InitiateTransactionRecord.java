/*
 * Holds one transaction-initiation record as plain string fields that Gson maps to and from JSON
 * keys of the same names. Every value, including amounts, counts, dates and flags, is kept as
 * text, and this class does no parsing or checking.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates getters, setters, a no-argument constructor, toString, and equals and hashCode
 * over every field, so adding a field changes equality.
 */
@Data
public class InitiateTransactionRecord {
    /**
     * Each annotation fixes the JSON key on its own. Renaming a Java field keeps the wire format
     * only while its annotation keeps the old key. A key absent from the JSON leaves its field
     * null.
     */
    @SerializedName("accountCategory")
    private String accountCategory;
    @SerializedName("accountName")
    private String accountName;
    /**
     * Although it is typed as a String, Gson also accepts a JSON number here: 12.5 is read into
     * the field as the text "12.5".
     */
    @SerializedName("amountValueInDouble")
    private String amountValueInDouble;
    @SerializedName("beneficiaryName")
    private String beneficiaryName;
    @SerializedName("beneficiaryNickName")
    private String beneficiaryNickName;
    @SerializedName("beneficiaryType")
    private String beneficiaryType;
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("beneficiaryEmail")
    private String beneficiaryEmail;
    @SerializedName("frequencyInDays")
    private String frequencyInDays;
    @SerializedName("frequencyType")
    private String frequencyType;
    @SerializedName("initiatorAccountBalance")
    private String initiatorAccountBalance;
    @SerializedName("lei")
    private String lei;
    @SerializedName("paymentNetwork")
    private String paymentNetwork;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("requestType")
    private String requestType;
    @SerializedName("resultantAvailableBalance")
    private String resultantAvailableBalance;
    /**
     * The key keeps the spelling "Formated", and changing it would stop this field matching
     * incoming JSON.
     */
    @SerializedName("resultantAvailableBalanceFormated")
    private String resultantAvailableBalanceFormated;
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("totalChangeAmount")
    private String totalChangeAmount;
    @SerializedName("totalNoOfInstalments")
    private String totalNoOfInstalments;
    @SerializedName("transactionDate")
    private String transactionDate;
    @SerializedName("transactionCurrency")
    private String transactionCurrency;
    /**
     * Maps to a separate key from transactionDate, and the two values are read and written
     * independently.
     */
    @SerializedName("transactionDate1")
    private String transactionDate1;
    @SerializedName("transactionStatus")
    private String transactionStatus;
    @SerializedName("transactionType")
    private String transactionType;
    @SerializedName("workflowMode")
    private String workflowMode;
    @SerializedName("hldFlag")
    private String hldFlag;
    @SerializedName("highestEntryAmount")
    private String highestEntryAmount;
    @SerializedName("totalTransactionAmount")
    private String totalTransactionAmount;
    @SerializedName("totalNoOfEntries")
    private String totalNoOfEntries;
    @SerializedName("highestRequestSrNo")
    private String highestRequestSrNo;
    @SerializedName("parentRequestId")
    private String parentRequestId;
    @SerializedName("noOfInstancesProcessed")
    private String noOfInstancesProcessed;
    @SerializedName("recurringFrequency")
    private String recurringFrequency;
    @SerializedName("validityIndicator")
    private String validityIndicator;
    @SerializedName("hostRefNo")
    private String hostRefNo;
    @SerializedName("transactionReferenceName")
    private String transactionReferenceName;
    @SerializedName("firstPaymentDate")
    private String firstPaymentDate;
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("lastPaymentDateFlag")
    private String lastPaymentDateFlag;
    @SerializedName("crn")
    private String crn;
    /**
     * Like the rest, it is null when absent and accepts any string.
     */
    @SerializedName("invoicedNumber")
    private String invoicedNumber;
}
