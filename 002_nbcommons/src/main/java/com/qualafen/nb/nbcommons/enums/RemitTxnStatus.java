/*
 * Pairs remittance transaction statuses with numeric status codes and resolves a code back through
 * BY_STS_CDE: 8 gives Rejected, while an unmapped code such as 7 gives null.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

@Getter
public enum RemitTxnStatus {
	SUCCESS(4), PENDING(1), FAILED(2), REVERSAL(3), NA(0), QUEUED(5), SCHEDULED(6),Rejected(8);

	private Integer stsCde;

	RemitTxnStatus(Integer stsCde) {
		this.stsCde = stsCde;
	}

	private static final Map<Integer, RemitTxnStatus> BY_STS_CDE = new HashMap<>();

	static {
		for (RemitTxnStatus e : values()) {
			BY_STS_CDE.put(e.stsCde, e);
		}
	}

	public static RemitTxnStatus fromStsCde(Integer stsCde) {
		return BY_STS_CDE.get(stsCde);
	}
}
