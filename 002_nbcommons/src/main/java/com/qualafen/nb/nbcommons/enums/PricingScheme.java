/*
 * Gives each pricing scheme a numeric id and resolves a scheme either by id or by exact constant
 * name, through two maps filled together in the static block.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public enum PricingScheme {
	
	MIN_KYC(1),
	DEFAULT(2),
	CUSTOM(3);
	
	private int scheme_id;

	PricingScheme(int scheme_id) {
		this.scheme_id = scheme_id;
	}
	
	private static final Map<Integer, PricingScheme> BY_ID = new HashMap<>();
	private static final Map<String, PricingScheme> BY_NAME = new HashMap<>();

	static {
		for (PricingScheme p : values()) {
			BY_ID.put(p.getScheme_id(), p);
			BY_NAME.put(p.name(), p);
		}
	}
	
	public static PricingScheme getById(Integer i) {
		try{
			return BY_ID.get(i);
		} catch (Exception e){
			return null;
		}
	}

	/**
	 * Name matching is case-sensitive: "CUSTOM" returns CUSTOM, but "custom" returns null.
	 */
	public static PricingScheme getByName(String n) {
		try{
			return BY_NAME.get(n);
		} catch (Exception e){
			return null;
		}
	}
}
