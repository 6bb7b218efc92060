/*
 * Webhook event kinds whose integer codes 1 to 8 match those of Type, indexed by code and by
 * constant name for reverse lookup.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@AllArgsConstructor
@Getter
public enum WebhookEvent {

    ACCEPT_LOAD_MONEY(1,"LOADMONEY"),
    TXN_WEBHOOK_P2F(4,"P2F"),
    TXN_WEBHOOK_P2S(5,"P2S"),
    REJECT_LOAD_MONEY(7,"REJECTLOADMONEY"),
    TXN_WEBHOOK_S2R(8, "S2R"),


    TRANSACTION(2,"TRANSACTION"),
    COMMISSION(3,"COMMISSION"),
    RETRY_WEBHOOK(6, "RETRY_WEBHOOK");


    /**
     * Lombok generates getName() for this field, while the enum's own name() still returns the
     * constant name, and BY_KEY uses name().
     */
    private Integer event;
    private String name;
    private static final Map<Integer, WebhookEvent> BY_VALUE = new HashMap<>();
    private static final Map<String, WebhookEvent> BY_KEY = new HashMap<>();

    public static WebhookEvent getEventByValue(@NonNull Integer value)
    {
        try {
            return BY_VALUE.get(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getEventByKey("ACCEPT_LOAD_MONEY") finds the event, while its label "LOADMONEY" returns
     * null. A null key throws NullPointerException through Lombok before the map is read.
     */
    public static WebhookEvent getEventByKey(@NonNull String key)
    {
        try {
            return BY_KEY.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        for(WebhookEvent event : values()){
            BY_VALUE.put(event.getEvent(),event);
            BY_KEY.put(event.name(),event);
        }
    }

}
