/*
 * Gives each payment mode a numeric id and a name field, and indexes the constants by constant
 * name and by id for the overloaded getByValue lookups.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.ToString;

@ToString
@Getter
public enum Paymode {

	NEFT(1, ""),
	IMPS(2, ""),
	RTGS(3, ""),
	UPI(4, "")
	;

	private int paymode_id;
	private String paymode_name;


	private Paymode(final int paymode_id, final String paymode_name) {
		this.paymode_id = paymode_id;
		this.paymode_name = paymode_name;
	}

	private static final Map<String, Paymode> PAYMODE_NAME = new HashMap<>();
	private static final Map<Integer, Paymode> PAYMODE_VALUE = new HashMap<>();

	static {
        for (final Paymode paymode: values()) {
        	// Keyed by name(), not by paymode_name.
        	PAYMODE_NAME.put(paymode.name(), paymode);
        	PAYMODE_VALUE.put(paymode.getPaymode_id(), paymode);
        }
    }

	/**
	 * Case-sensitive, so "IMPS" gives IMPS and "imps" gives null.
	 */
	public static Paymode getByValue(final String s) {
		try {
			return PAYMODE_NAME.get(s);
		} catch (final Exception e) {
			return null;
		}
	}

	public static Paymode getByValue(final int s) {
		return PAYMODE_VALUE.get(s);
	}

	/**
	 * Picked for boxed Integer arguments; both numeric overloads read the same id map, so 4 gives
	 * UPI and 9 gives null.
	 */
	public static Paymode getByValue(final Integer s) {
		try {
			return PAYMODE_VALUE.get(s);
		} catch (final Exception e) {
			return null;
		}
	}
}
