/*
 * Request body for beneficiary registration with five string fields: user ID, Payee_NIC_Name,
 * name, account number and Benef_IFSC. Each annotation keeps the JSON key identical to the field
 * name, and @Data generates the accessors.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddBenfRegServiceAxToNonAxReq {

    @SerializedName("DCCUserID")
    private String DCCUserID;

    @SerializedName("Payee_NIC_Name")
    private String Payee_NIC_Name;

    @SerializedName("Benef_Name")
    private String Benef_Name;

    @SerializedName("Benef_Acc_No")
    private String Benef_Acc_No;

    @SerializedName("Benef_IFSC")
    private String Benef_IFSC;


}
