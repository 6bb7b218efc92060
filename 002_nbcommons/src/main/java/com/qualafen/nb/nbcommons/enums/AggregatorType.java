/*
 * Gives each aggregator type a numeric value from 1 to 4 and converts single values or lists of
 * values back into constants through the BY_VALUE map, which is built at class load.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.util.CollectionUtils;

@AllArgsConstructor
public enum AggregatorType {

    PRIVATE_LABEL(1),
    WHITE_LABEL(2),
    BROWN_LABEL(3),
    SUPER_AGGREGATOR(4);

    @Getter
    private int value;

    public static final Map<Integer, AggregatorType> BY_VALUE = new HashMap<>();

    static {
        for (AggregatorType e : values()) {
            BY_VALUE.put(e.value, e);
        }
    }


    /**
     * Boxes the int and calls the Integer overload, so there is no recursion; an input of 9
     * returns null.
     */
    public static AggregatorType valueOf(int i) {
        return valueOf(Integer.valueOf(i));
    }

    public static AggregatorType valueOf(Integer i) {
        return BY_VALUE.get(i);
    }

    /**
     * Keeps the input's order and size: a null or empty list gives an empty list, and an unknown
     * value adds a null entry, so [2, 9] becomes [WHITE_LABEL, null].
     */
    public static List<AggregatorType> toUserType(List<Integer> lstValues) {
        List<AggregatorType> userTypeENUM = new ArrayList<>();
        if (!CollectionUtils.isEmpty(lstValues))
            lstValues.stream().forEach(e ->
                    userTypeENUM.add(valueOf(e))
            );
        return userTypeENUM;
    }
}
