/*
 * Signals a failure in the service layer, and each constructor hands its arguments unchanged to
 * PoxApplicationException. The constructors cover message pairs, message codes with arguments,
 * optional causes and Error values.
 */
package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

import lombok.NonNull;

/**
 * An exception to represent unchecked application exception when error happens in service layer
 */
public class PoxServiceException extends PoxApplicationException {

	private static final long serialVersionUID = 5371076979026495846L;

	public PoxServiceException(String message, String userMessage, Throwable throwable) {
		super(message, userMessage, throwable);
	}
	
	/**
	 * The first argument is passed on as a message code with its args, not as literal text.
	 */
	public PoxServiceException(String messageCode, Object[] args, Throwable throwable) {
		super(messageCode, args, throwable);
	}
	
	public PoxServiceException(String message, String userMessage) {
		super(message, userMessage);
	}

	public PoxServiceException(@NonNull Error err) {
		super(err);
	}
}
