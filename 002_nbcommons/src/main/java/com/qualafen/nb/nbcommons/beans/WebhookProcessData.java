/*
 * Holds one webhook dispatch request as plain fields, so it can be passed in memory or serialized
 * for Kafka unchanged.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A request to send a merchant webhook, passed directly or through Kafka. fromSource names the
 * record ("PAYOUT" or "LM"), txnId its payout id or wallet txn id, type the WebhookEvent id and
 * from_point where the request was raised.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class WebhookProcessData {

    private String fromSource;
    private String from_point;
    private String txnId;
    /**
     * Primitive, so a missing type reads as 0.
     */
    private int type;
}
