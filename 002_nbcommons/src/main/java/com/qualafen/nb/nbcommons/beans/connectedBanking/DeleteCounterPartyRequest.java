/*
 * Holds the fields of a request to delete a counterparty as a Gson bean. Every field is a String,
 * and each JSON key set by @SerializedName is the same as its Java field name.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString. The fields are also public, so
 * callers can read or write them directly.
 */
@Data
public class DeleteCounterPartyRequest {

    @SerializedName("userPrincipal")
    public String userPrincipal;

    @SerializedName("corpId")
    public String corpId;

    @SerializedName("accessCode")
    public String accessCode;

    @SerializedName("clientId")
    public String clientId;

    @SerializedName("refId")
    public String refId;

    @SerializedName("userRemarks")
    public String userRemarks;

    @SerializedName("counterPartyId")
    public String counterPartyId;

    @SerializedName("payeeListId")
    public String payeeListId;

    @SerializedName("remarks")
    public String remarks;

    @SerializedName("serviceRqd")
    public String serviceRqd;

    /**
     * tranRuleId, ruleId and transactionRuleId are separate keys, each serialised on its own. With
     * Gson's default settings, any left null is left out of the JSON.
     */
    @SerializedName("tranRuleId")
    public String tranRuleId;

    @SerializedName("approverId")
    public String approverId;

    @SerializedName("nextApproverId")
    public String nextApproverId;

    @SerializedName("ruleId")
    public String ruleId;

    @SerializedName("transactionRuleId")
    public String transactionRuleId;

    @SerializedName("nextApprover")
    public String nextApprover;

}
