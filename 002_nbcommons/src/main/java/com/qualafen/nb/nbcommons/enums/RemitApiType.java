/*
 * Names the kinds of remittance API call, with no data attached.
 */
package com.qualafen.nb.nbcommons.enums;

public enum RemitApiType {
	DIRECT,
	STATUS_CHECK,
	WEBHOOK_CHECK,
	CB_DIRECT;
	
}
