/*
 * Numbers the four history operation modes from 1 to 4 and turns a number back into its mode
 * through a map built at class load.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

@Getter
public enum HistoryOpMode {

	CREATE(1),
	UPDATE(2),
	UPSERT(3),
	DELETE(4);

	private int historyOpMode;

	private HistoryOpMode(final int opMode) {
		this.historyOpMode = opMode;
	}

	private static final Map<Integer, HistoryOpMode> BY_VALUE = new HashMap<>();

	public static HistoryOpMode valueFrom(@NonNull final Integer ss){
		try{
			return BY_VALUE.get(ss);
		}catch (final Exception e){
			return null;
		}
	}

	static {
		for (final HistoryOpMode e : values()) {
			BY_VALUE.put(e.getHistoryOpMode(), e);
		}
	}
}
