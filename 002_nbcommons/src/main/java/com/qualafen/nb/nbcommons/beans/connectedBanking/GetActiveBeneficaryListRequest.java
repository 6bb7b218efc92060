/*
 * Holds the String parameters of a request for the active beneficiary list. Without
 * @SerializedName, any JSON mapping uses the field names themselves.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class GetActiveBeneficaryListRequest {
    public String userPrincipal;
    public String corpId;
    public String stateMode;
    public String accessCode;
    public String loginType;
    public String isAttachment;
    public String networkId;
    public String clientId;
    public String refId;

}
