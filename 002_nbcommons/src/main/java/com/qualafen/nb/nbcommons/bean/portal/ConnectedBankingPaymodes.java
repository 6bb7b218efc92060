/*
 * Holds a bank's id, name and paymode list, and exposes that list reduced to its enum values.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.enums.Paymode;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

@Data
public class ConnectedBankingPaymodes {

    private Integer bank_id;
    private String bank_name;
    private List<Paymodes> paymodes;


    /**
     * Throws NullPointerException when paymodes is unset; the result keeps list order and
     * duplicates.
     */
    public List<Paymode> getPaymodeENUMS() {
        return this.paymodes.stream().map(e -> e.getPaymode()).collect(Collectors.toList());
    }
}
