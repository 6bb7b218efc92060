/*
 * Holds one JSON request body as a flat set of fields. Each field is bound through Gson's
 * SerializedName to a JSON key with the same spelling. Lombok's Data adds accessors, equals,
 * hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class BodyRequest {
    
    @SerializedName("partnerId")
    public String partnerId;

    @SerializedName("status")
    public String status;

    @SerializedName("corporateId")
    public String corporateId;

    @SerializedName("partnerUserId")
    public String partnerUserId;

    /**
     * A primitive, so a body without this key reads as false rather than null. Lombok names its
     * accessors isRIB and setRIB.
     */
    @SerializedName("isRIB")
    public boolean isRIB;

    @SerializedName("userId")
    public String userId;

    @SerializedName("accountInfo")
    public List<AccountInfo> accountInfo;

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("accessTokenExpiryDate")
    public String accessTokenExpiryDate;

    @SerializedName("partnerRequestId")
    public String partnerRequestId;

    @SerializedName("beneficiaryNickName")
    public String beneficiaryNickName;

    @SerializedName("beneficiaryId")
    public String beneficiaryId;

    @SerializedName("requestId")
    public String requestId;
    
    @SerializedName("typeOfTransaction")
    public String typeOfTransaction;
    
    /**
     * Counts and dates are kept as plain strings, so no number or date format is checked when a
     * body is read.
     */
    @SerializedName("totalNumberOfInstances")
    public String totalNumberOfInstances;
    
    @SerializedName("numberOfInstancesProcessed")
    public String numberOfInstancesProcessed;
    
    @SerializedName("transactionDate")
    public String transactionDate;
    
    @SerializedName("debitAccountNumber")
    public String debitAccountNumber;
    
    @SerializedName("bankReferenceNumber")
    public String bankReferenceNumber;
    
    @SerializedName("remarks")
    public String remarks;
    
    @SerializedName("tokenExpiryDate")
    public String tokenExpiryDate;
    
    @SerializedName("description")
    public String description;
    
    @SerializedName("registrationDate")
    public String registrationDate;

}
