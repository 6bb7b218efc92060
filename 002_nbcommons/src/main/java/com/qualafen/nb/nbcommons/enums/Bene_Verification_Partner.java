/*
 * Lists the beneficiary verification partners with an id and a display name, and offers lookups
 * both ways: from id or display name to constant, and from constant to id.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@AllArgsConstructor
@Getter
public enum Bene_Verification_Partner {

    SIGNZY(1, "Signzy"),
    SUREPASS(2, "Surepass");

    private int partner_id;

    private String partner_name;

    public static final Map<Integer, Bene_Verification_Partner> BY_VALUE = new HashMap<>();
    /**
     * Keyed by partner_name, so the key is mixed-case text such as Surepass and
     * valueOfByKey("SUREPASS") returns null, unlike Activity's name map, which uses the constant
     * name.
     */
    public static final Map<String, Bene_Verification_Partner> BY_NAME = new HashMap<>();

    static {
        for (Bene_Verification_Partner e : values()) {
            BY_VALUE.put(e.getPartner_id(), e);
            BY_NAME.put(e.getPartner_name(), e);
        }
    }

    public static Bene_Verification_Partner valueOfById(Integer i) {
        return BY_VALUE.get(i);
    }

    public static Bene_Verification_Partner valueOfByKey(String key) {
        return BY_NAME.get(key);
    }
    /**
     * A null argument throws NullPointerException from Lombok's check.
     */
    public static Integer valueOf(@NonNull Bene_Verification_Partner en) {
        return en.getPartner_id();
    }
}
