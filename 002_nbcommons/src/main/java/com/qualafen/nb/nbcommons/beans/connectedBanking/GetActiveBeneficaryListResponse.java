/*
 * Models a response that lists active beneficiaries: a status, a list of records, a description
 * and two counts. Each field maps to its JSON key through @SerializedName.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class GetActiveBeneficaryListResponse {

    @SerializedName("status")
    private Status status;

    /**
     * The counts are Strings, and nothing in this class checks them against the size of the record
     * list.
     */
    @SerializedName("numberOfRecordReturned")
    private String numberOfRecordReturned;

    @SerializedName("activeBeneficiaryListRecord")
    private List<ActiveBeneficiaryListRecord> activeBeneficiaryListRecord;

    @SerializedName("codeDescription")
    private String codeDescription;

    @SerializedName("activeBeneficiaryCount")
    private String activeBeneficiaryCount;
}
