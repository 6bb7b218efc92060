/*
 * Lombok supplies getters, setters, a no-argument constructor and a toString that prints the
 * NotificationBean fields but leaves out apiKey, so printing the bean never shows the key.
 */
package com.qualafen.nb.nbcommons.wtkafkasms;

import com.qualafen.nb.nbcommons.beans.NotificationBean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A NotificationBean for one SMS, plus the gateway endpoint and key taken from the
 * Sms_Entity_Mapping.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class NotificationSmsBean extends NotificationBean {

    private static final long serialVersionUID = 1L;

    private String url;
    @ToString.Exclude
    private String apiKey;
}
