/*
 * Lists deduction frequencies with a label and a day count (365, 90, 30, and 0 for NA) and
 * resolves them through BY_NAME.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum DeductionFrequency {
    YEARLY("Yearly",365),
    QUARTERLY("Quarterly", 90),
    MONTHLY("Monthly", 30),
    NA("Na",0);

    private String duration;
    private int days;

    private static final Map<String, DeductionFrequency> BY_NAME = new HashMap<>();

    /**
     * Keys are constant names, so "MONTHLY" finds MONTHLY but the label "Monthly" returns null,
     * and so does null.
     */
    public static final DeductionFrequency getByName(String name){
        try {
            return BY_NAME.get(name);
        } catch (Exception e) {
            return null;
        }
    }

    static{
        for(DeductionFrequency d : values()){
            BY_NAME.put(d.name(), d);
        }
    }
}
