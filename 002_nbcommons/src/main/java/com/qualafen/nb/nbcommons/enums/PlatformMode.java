/*
 * Pairs each platform channel with an int mode and a display label, and getByMode resolves the int
 * through BY_MODE: 3 gives BOTH, and any unlisted value gives null.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public enum PlatformMode {
	API(1, "API"),
	WEB_PORTAL(2, "Web Portal"),
	BOTH(3, "Both");

	private int mode;
	private String type;

	PlatformMode(int mode, String type) {
		this.mode = mode;
		this.type = type;
	}
	
	private static final Map<Integer, PlatformMode> BY_MODE = new HashMap<>();

	static {
		for (PlatformMode m : values()) {
			BY_MODE.put(m.mode, m);
		}
	}
	
	public static PlatformMode getByMode(int m) {
		try{
			return BY_MODE.get(m);
		} catch (Exception e){
			return null;
		}
	}
}
