/*
 * Holds a parsed transaction-initiation reply that Gson fills from the JSON keys in each
 * SerializedName, while Lombok's Data adds accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class InitiateTransactionResponse {
    @SerializedName("status")
    private Status status;
    /**
     * The count comes as text, so callers must parse it themselves.
     */
    @SerializedName("numberOfRecordReturned")
    private String numberOfRecordReturned;
    @SerializedName("initiateTransactionRecord")
    private List<InitiateTransactionRecord> initiateTransactionRecord;
    @SerializedName("ruleListRecord")
    private RuleListRecord ruleListRecord;
    @SerializedName("codeDescription")
    private List<CodeDescription> codeDescription;
}
