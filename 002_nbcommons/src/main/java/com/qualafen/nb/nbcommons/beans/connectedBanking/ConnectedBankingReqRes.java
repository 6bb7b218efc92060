/*
 * Pairs a payout bean with a response in one Lombok @Data holder.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import lombok.Data;

@Data
public class ConnectedBankingReqRes {
    private APICbPayoutBean cbPayoutBean;
    private Response response;
}
