/*
 * Gives each integration status an integer key and a display value, and indexes both in maps
 * filled at class load for reverse lookup by either one.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public enum IntegrationStatus {
	IN_PROGRESS(1, "In progress"),
	ON_HOLD(2,"On Hold"),
	COMPLETE(3,"Complete");

	private IntegrationStatus(final int k, final String v){
		this.key = k;
		this.value = v;
	}

	private int key;
	private String value;

	static private Map<String, IntegrationStatus> findByValue = new HashMap<String, IntegrationStatus>();
	static private Map<Integer, IntegrationStatus> findByKey = new HashMap<Integer, IntegrationStatus>();
	static {
		for(final IntegrationStatus status : IntegrationStatus.values()) {
			findByValue.put(status.getValue(), status);
			findByKey.put(status.getKey(), status);
		}
	}


	/**
	 * Matches the display text exactly, so "On Hold" gives ON_HOLD while "ON_HOLD" gives null.
	 */
	public static IntegrationStatus getStatusByValue(final String s) {
		try {
			return findByValue.get(s);
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * Key 3 gives COMPLETE; an unknown or null key gives null.
	 */
	public static IntegrationStatus getStatusByKey(final Integer s) {
		try {
			return findByKey.get(s);
		} catch (final Exception e) {
			return null;
		}
	}


}
