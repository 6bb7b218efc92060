/*
 * Numbers the three address kinds 1 to 3 and maps each number back to its constant through BY_ID,
 * which is built once when the class loads.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;

@AllArgsConstructor
@NoArgsConstructor
@Getter
public enum AddressType {

    BILLING_ADDRESS(1),
    SHIPPING_ADDRESS(2),
    ADDITIONAL_ADDRESS(3);

    private int address_type_id;

    public static final Map<Integer, AddressType> BY_ID = new HashMap<>();

    static {
        for (AddressType e : values()) {
            BY_ID.put(e.address_type_id, e);
        }
    }

    /**
     * A null id throws NullPointerException from Lombok's check before the lookup; an id outside 1
     * to 3, such as 4, returns null from the map rather than reaching the catch.
     */
    public static AddressType valueFromId(@NonNull Integer add_id) {
        try {
            return BY_ID.get(add_id);
        } catch (Exception e) {
            return null;
        }
    }
}
