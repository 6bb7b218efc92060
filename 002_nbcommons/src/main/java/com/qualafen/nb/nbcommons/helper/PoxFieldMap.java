/*
 * Pairs a field name with an OrderType direction; the one-argument constructor defaults the
 * direction to ascending.
 */
package com.qualafen.nb.nbcommons.helper;

import com.qualafen.nb.nbcommons.enums.OrderType;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor
public class PoxFieldMap {
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    private OrderType direction;

    public PoxFieldMap(String name) {
        this.name = name;
        this.direction = OrderType.ASC;
    }

}
