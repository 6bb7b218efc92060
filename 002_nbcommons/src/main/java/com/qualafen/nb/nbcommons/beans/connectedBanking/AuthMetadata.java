/*
 * Authentication metadata holding a count of auth types, a list of AuthMechanism challenges, a
 * response string, and an error code and message. Gson maps the fields and Lombok provides the
 * accessors.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class AuthMetadata {

    /**
     * Boxed Integer, so a missing JSON key stays null rather than 0. Nothing here ties it to the
     * list's size.
     */
    @SerializedName("totalAuthTypes")
    private Integer totalAuthTypes;

    @SerializedName("authMechanism")
    private List<AuthMechanism> authMechanism;

    @SerializedName("authResponse")
    private String authResponse;

    @SerializedName("authErrorCode")
    private String authErrorCode;

    @SerializedName("authErrorMessage")
    private String authErrorMessage;

}
