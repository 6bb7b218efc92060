/*
 * Holds three authorization states with display descriptions, plus a description-keyed map filled
 * at class load for reverse lookup.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

@Getter
public enum MisMachStatus {
	AUTHORIZATION_PENDING("Authorization Pending"),
	APPROVED("Approved"),
	REJECTED("Rejected");

	private String desc;

	private MisMachStatus(final String desc){
		this.desc = desc;
	}

	private static final Map<String, MisMachStatus> BY_STATUS = new HashMap<>();
	static {
		for (final MisMachStatus e: values()) {
			BY_STATUS.put(e.getDesc(), e);
		}
	}
	/**
	 * Exact text match, so "Approved" gives APPROVED; null throws Lombok's NullPointerException
	 * before the lookup.
	 */
	public static MisMachStatus getByStatus(@NonNull final String s){
		try{
			return BY_STATUS.get(s);
		}catch (final Exception e) {
			return null;
		}
	}
}
