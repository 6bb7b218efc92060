/*
 * Records one service exchange: its payload, identifiers, and request and response times, with
 * accessors from Lombok.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import java.util.Date;

import lombok.Data;

@Data
public class CbServiceReqRes {
    private String agId;
    private String payload;
    private String uId;
    private Date reqTime;
    private Date respTime;
    private String requestId;
}
