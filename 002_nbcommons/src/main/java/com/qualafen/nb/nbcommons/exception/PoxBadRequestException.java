/*
 * Signals a bad request by forwarding each constructor's arguments unchanged to
 * PoxApplicationException, as plain messages, a message code with arguments, optional causes, or
 * an Error value.
 */
package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

import lombok.NonNull;

public class PoxBadRequestException extends PoxApplicationException{

	private static final long serialVersionUID = 8401812551921450853L;

	/**
	 * This constructor is package-private, so only classes in this exception package can set an
	 * explicit user message together with a cause.
	 */
	PoxBadRequestException(String message, String userMessage, Throwable cause) {
		super(message, userMessage, cause);
	}

	public PoxBadRequestException(String messageCode, Object[] args, Throwable cause) {   
		super(messageCode, args, cause);
	}

	public PoxBadRequestException(String messageCode, Object[] args) {
		super(messageCode, args);
	}

	public PoxBadRequestException(String message, String userMessage) {
		super(message, userMessage);
	}
	public PoxBadRequestException(String message) {
		super(message);
	}
	
	public PoxBadRequestException(@NonNull Error err) {
		super(err);
	}


}
