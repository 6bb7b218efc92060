/*
 * Names the three request types with display text and turns that text back into a constant through
 * a map built at class load.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public enum MachRequestType {

	CREATION("Creation"),
	MODIFY("Modify"),
	UNBLOCK("Unblock");

	private String type;

	private MachRequestType(final String r) {
		this.type = r;
	}

	private static final Map<String, MachRequestType> map_request_type = new HashMap<>();

	/**
	 * Exact match, so "Modify" gives MODIFY while "MODIFY" or null gives null.
	 */
	public static MachRequestType getByType(final String key) {
		try {
			return map_request_type.get(key);
		} catch (final Exception e) {
			return null;
		}
	}

	static {
		for (final MachRequestType e : MachRequestType.values()) {
			map_request_type.put(e.getType(), e);
		}
	}

}
