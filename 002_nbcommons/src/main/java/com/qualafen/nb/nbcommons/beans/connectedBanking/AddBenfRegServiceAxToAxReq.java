/*
 * Request body for registering a beneficiary. It carries the user ID, nickname, account name,
 * account number and branch ID strings plus a nested R_CRE_ID object. Gson maps each field, and
 * Lombok @Data supplies the accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddBenfRegServiceAxToAxReq {

    @SerializedName("BayUserID")
    private String BayUserID;

    @SerializedName("BenfNickName")
    private String BenfNickName;

    @SerializedName("BenfAccName")
    private String BenfAccName;

    @SerializedName("BenfAccNO")
    private String BenfAccNO;

    /**
     * The annotation pins the JSON key to the exact mixed-underscore spelling, independent of
     * Lombok's accessor naming.
     */
    @SerializedName("Benf_Branch_ID")
    private String Benf_Branch_ID;

    @SerializedName("R_CRE_ID")
    private R_CRE_ID R_CRE_ID;


}
