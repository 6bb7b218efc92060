/*
 * Pairs two bank service kinds with an id and a name; there is no id lookup, only Lombok getters.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum BankService {

    VA(1, "Virtual Account Based Payments"),
    CB(2, "Connected Banking" );

    private int service_id;

    private String service_name;

}
