/*
 * Gives each business group a numeric id and a display name, and fills id and name lookup maps
 * when the enum class loads, so either value resolves back to its constant.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

public enum Group_Master {

	PAYOUT(1, "Payout"),
	VAS(2, "Vas"),
	CONNECTED_BANKING(3, "Connected Banking"),
	;

	@Getter
	private int group_id;
	@Getter
	private String group_name;

	private Group_Master(final int group_id, final String group_name) {
		this.group_id = group_id;
		this.group_name = group_name;
	}

	public static final Map<Integer, Group_Master> BY_VALUE = new HashMap<>();
	public static final Map<String, Group_Master> BY_NAME = new HashMap<>();

	public static Group_Master valueOfById(final Integer i) {
		return BY_VALUE.get(i);
	}

	/**
	 * Matches the display name exactly, so "Connected Banking" gives CONNECTED_BANKING; an unknown
	 * name or id gives null.
	 */
	public static Group_Master valueOfByKey(final String key) {
		return BY_NAME.get(key);
	}

	static {
		// Filled here because enum constructors cannot reach static fields; a repeated id or name
		// would replace the earlier constant in its map.
		for (final Group_Master e : values()) {
			BY_VALUE.put(e.getGroup_id(), e);
			BY_NAME.put(e.getGroup_name(), e);
		}
	}

	public static Integer valueOf(@NonNull final Group_Master en) {
		return en.getGroup_id();
	}

}
