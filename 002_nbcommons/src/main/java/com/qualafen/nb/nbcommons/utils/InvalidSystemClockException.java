/*
 * Checked exception that carries only a message.
 */
package com.qualafen.nb.nbcommons.utils;

public class InvalidSystemClockException extends Exception {
	private static final long serialVersionUID = -4049908934954978334L;

	public InvalidSystemClockException(String message) {
		super(message);
	}
}
