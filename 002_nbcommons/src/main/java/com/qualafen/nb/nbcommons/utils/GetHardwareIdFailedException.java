/*
 * Checked exception that carries a reason or a wrapped cause, with package-private constructors.
 */
package com.qualafen.nb.nbcommons.utils;

public class GetHardwareIdFailedException extends Exception {
	private static final long serialVersionUID = 2394990865557636855L;

	GetHardwareIdFailedException(String reason) {
		super(reason);
	}

	GetHardwareIdFailedException(Exception e) {
		super(e);
	}
}
