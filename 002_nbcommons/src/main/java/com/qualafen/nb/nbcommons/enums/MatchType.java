/*
 * Two bare constants, EQ and LIKE, with no fields or methods.
 */
package com.qualafen.nb.nbcommons.enums;

public enum MatchType {
	EQ,
	LIKE,
	;
}
