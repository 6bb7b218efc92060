/*
 * Holds bank and branch details that Gson reads from JSON, each field bound to the key named in
 * its @SerializedName, while Lombok's @Data supplies accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ValidateIFSCCodeRecord {

    /**
     * Each key equals its field name, so renaming a field keeps the JSON key unchanged.
     */
    @SerializedName("bankReferenceNumber")
    private String bankReferenceNumber;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("bankBranchName")
    private String bankBranchName;
    @SerializedName("address")
    private String address;
    /**
     * City and pincode arrive as one combined string and are not split here.
     */
    @SerializedName("cityAndPincode")
    private String cityAndPincode;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("networkType")
    private String networkType;
    @SerializedName("routingNo")
    private String routingNo;
    @SerializedName("stateCode")
    private String stateCode;
}
