/*
 * Job and event kinds keyed by an integer code and a short string tag, indexed when the class
 * loads into two maps for reverse lookup.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter

public enum Type {

    LOADMONEY(1, "LOADMONEY"), TRANSACTION(2, "TRANSACTION"), COMMISSION(3,"COMMISSION"),
    TXN_WEBHOOK_P2F(4,"P2F"),TXN_WEBHOOK_P2S(5,"P2S"),
    RETRY_WEBHOOK(6, "RETRYWEBHOOK"),REJECT_LOADMONEY(7,"REJECTLOADMONEY"),
    TXN_WEBHOOK_S2R(8, "S2R");

    private static final Map<Integer,Type> TYPE = new HashMap<>();
    private static final Map<String,Type> TYPE_STRING = new HashMap<>();

    private Integer type;

    private String typeString;

    static{
        for (Type e : values()) {
            TYPE.put(e.type, e);
        }

        for (Type e : values()) {
            TYPE_STRING.put(e.typeString, e);
        }
    }

    /**
     * The int is boxed for the map lookup; fromSType(4) gives TXN_WEBHOOK_P2F, and an unknown code
     * gives null.
     */
    public static Type fromSType(int i) {
        try{
            return TYPE.get(i);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches the tag, not the constant name: getEnum("P2F") finds TXN_WEBHOOK_P2F, but
     * getEnum("TXN_WEBHOOK_P2F") returns null.
     */
    public static Type getEnum(String name)
    {
        try{
            return TYPE_STRING.get(name);
        }
        catch (Exception e){
            return null;
        }
    }

    public int toInt()
    {
        return type;
    }

}
