/*
 * Groups the user, partner, request, bank, account and IP details of a request, and its public
 * fields can be set without the Lombok accessors.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class RequestData {
    public String userId;
    public String partnerUserId;
    public String partnerRequestId;
    public String reqId;
    public String bankId;
    public String accountId;
    public String beneAccount;
    public String ip;
    public String ipLocation;
}
