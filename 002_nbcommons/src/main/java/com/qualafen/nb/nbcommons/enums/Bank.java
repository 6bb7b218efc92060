/*
 * Lists banks with a name and two prefix fields, and looks a constant up by its bank_name text
 * through BY_VALUE.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum Bank {
    /**
     * The UPI prefix is null for both constants, so callers reading getSprefPrefixUPI must handle
     * null.
     */
    SBM("SBM","SBM",null),
    TEST_BANK("Test Bank","Test Bank",null)
    ;
    private String bank_name, sprefPrefixImpsRtgsNeft, sprefPrefixUPI;

    public static final Map<String, Bank> BY_VALUE =new HashMap<>();

    static {
        for ( Bank e : values() ) {
            BY_VALUE.put(e.getBank_name(), e);
        }
    }

    /**
     * Matches the exact bank_name, so "Test Bank" returns TEST_BANK while "TEST_BANK" returns
     * null; a null input also returns null.
     */
    public static Bank getByBankName(String i) {
        try {
            return BY_VALUE.get(i);
        }catch (Exception e){
            return null;
        }
    }
}
