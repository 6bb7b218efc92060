/*
 * Numbers the process kinds 1 to 4 and turns a stored id back into its constant through BY_ID;
 * getById(3) gives AUTHORIZE_PAYOUT, and unknown or null ids give null.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ProcessType {
	MOBILE(1),
	EMAIL(2),
	AUTHORIZE_PAYOUT(3),
	NOTIFICATION_EMAIL(4);
	
	private int process_id;
	private static final Map<Integer, ProcessType> BY_ID = new HashMap<>();

	static {
		for (ProcessType type : values()) {
			BY_ID.put(type.process_id, type);
		}
	}
	
	public static ProcessType getById(Integer id) {
		try{
			return BY_ID.get(id);
		} catch (Exception e){
			return null;
		}
	}
}
