/*
 * Wraps one WebhookEvent value in an object so it can be stored as an element of a list.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.enums.WebhookEvent;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One webhook event a merchant subscribes to, as held in Webhook_Merchant_Mapper.webhook_event.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Webhook_Event {

    /**
     * A null event is possible, since the field is an object.
     */
    private WebhookEvent event;
}
