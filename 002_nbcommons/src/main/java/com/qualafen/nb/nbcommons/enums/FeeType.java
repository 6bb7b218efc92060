/*
 * Defines fee calculation types with a numeric id and a display name, indexed both by id and by
 * constant name. The ids run 1, 2, 3, 5, 6, so id 4 resolves to null.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@AllArgsConstructor
@Getter
@ToString
public enum FeeType {

    FLAT (1, "Flat"),
    PERCENTAGE (2, "Percentage"),
    MIXED (3, "Mixed (Fixed + Percentage)"),
    HIGHER_OF(5,"Higher_of"),
    LOWER_OF(6,"Lower_of");

    private Integer fee_id;
    private String name;

    public static final Map<Integer, FeeType> BY_VALUE = new HashMap<>();
    public static final Map<String, FeeType> BY_NAME = new HashMap<>();

    public static FeeType valueFromId(@NonNull Integer fee_id){
        try {
            return BY_VALUE.get(fee_id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches the enum constant name, not the name field: "HIGHER_OF" returns HIGHER_OF, while
     * "Higher_of" or "Mixed (Fixed + Percentage)" return null.
     */
    public static FeeType valueFromName(@NonNull String fee){
        try {
            return BY_NAME.get(fee);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        for (FeeType e : values()) {
            BY_VALUE.put(e.fee_id, e);
            BY_NAME.put(e.name(), e);
        }
    };

    
}
