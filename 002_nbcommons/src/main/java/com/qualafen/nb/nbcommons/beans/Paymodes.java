/*
 * Extends CBPaymodes with the bank and configuration a paymode is routed through. equals, hashCode
 * and toString include the inherited fields. getHash is JsonIgnore'd, so no hash property is
 * written to JSON.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.bean.portal.CBPaymodes;

import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One paymode entry (paymode, paymode_id, status from CBPaymodes) as kept in a merchant's
 * paymode configuration and on a bank master, with the bank (Bank_Master code) and the bank
 * configuration it is routed through.
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class Paymodes extends CBPaymodes {

    private Integer bank_id;
    private String config_id;
    private String config_code;

    /**
     * Hash of the stored values, used to tell whether a paymode configuration changed.
     */
    @JsonIgnore
    public int getHash() {
        // The paymode name is left out, so two entries that differ only in that name get the same
        // value. Objects.hash accepts null elements, so missing values do not throw.
        return Objects.hash(getPaymode_id(), getStatus(), bank_id, config_id, config_code);
    }
}
