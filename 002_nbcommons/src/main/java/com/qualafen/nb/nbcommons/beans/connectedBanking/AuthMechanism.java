/*
 * One authentication challenge, holding type, token and value strings under identically named JSON
 * keys. Lombok @Data generates the accessors.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AuthMechanism {

    @SerializedName("challengeType")
    private String challengeType;

    @SerializedName("challengeToken")
    private String challengeToken;

    @SerializedName("challengeValue")
    private String challengeValue;

}
