/*
 * Outcomes of amount and count limit checks, each pairing a numeric code string with a VCD message
 * code; only the message code is indexed for lookup.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter

public enum VelError {
    PASS("1000","VCD_00"),
    FAIL_MAX_AMOUNT_TXN("1001","VCD_01"),
    FAIL_MAX_COUNT_MIN("1002","VCD_02"),
    FAIL_MAX_COUNT_PER_ACCOUNT("1003","VCD_03"),
    FAIL_MIN_AMOUNT_TXN("1004","VCD_04"),
    FAIL_MAX_CUMULATIVE_AMOUNT("1005","VCD_05"),
    FAIL_MAX_CUMULATIVE_COUNT("1006","VCD_06"),
    FAIL_DAILY_COUNT("1007","VCD_07"),
    FAIL_DAILY_AMOUNT("1008","VCD_08"),
    FAIL_UNKNOWN("1020","VCD_20");

    private String velErrorValue;
    private String velErrorMessage;

    /**
     * Keyed by velErrorMessage, despite its name: getByMessage("VCD_05") gives
     * FAIL_MAX_CUMULATIVE_AMOUNT, while "1005" gives null.
     */
    public static final Map<String, VelError> BY_VALUE = new HashMap<>();

    static {
        for (VelError e : values()) {
            BY_VALUE.put(e.getVelErrorMessage(), e);
        }
    }


    public static VelError getByMessage(String i){

        return BY_VALUE.get(i);
    }
}
