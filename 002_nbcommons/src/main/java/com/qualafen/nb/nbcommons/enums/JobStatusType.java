/*
 * Lists job processing states with readable descriptions; with no reverse lookup, text turns back
 * into a constant only through valueOf on the constant name.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.Getter;

@Getter
public enum JobStatusType {

	NOT_STARTED("Not started"),
	IN_PROCESS("In process"),
	PROCESSED("Processed"),
	FAILED("Failed"),
	RETRY("Retry"),
	ERROR("Error"),
	AUTHORIZED("Authorized"),
	REJECTED("Rejected"),
	AUTH_PENDING("Pending for authorization");
	
	private String description;

	private JobStatusType(final String d) {
		this.description = d;
	}

}
