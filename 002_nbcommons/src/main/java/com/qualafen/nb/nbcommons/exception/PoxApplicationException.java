package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;

/**
 * Base of the project's unchecked exceptions. It carries the log message (getMessage), the text
 * meant for the user and, where one is given, a message code with its format arguments.
 */
@Getter
public class PoxApplicationException extends RuntimeException {

	private static final long serialVersionUID = -5262383327618094523L;

	private final String messageCode;
	private final String userMessage;
	private final transient Object[] args;

	public PoxApplicationException(String message) {
		this(null, message, null, null, null);
	}

	public PoxApplicationException(String message, String userMessage) {
		this(null, message, userMessage, null, null);
	}

	public PoxApplicationException(String message, String userMessage, Throwable cause) {
		this(null, message, userMessage, null, cause);
	}

	public PoxApplicationException(String messageCode, Object[] args) {
		this(messageCode, messageCode, null, args, null);
	}

	public PoxApplicationException(String messageCode, Object[] args, Throwable cause) {
		this(messageCode, messageCode, null, args, cause);
	}

	public PoxApplicationException(@NonNull String messageCode, String message, String userMessage, Throwable cause) {
		this(messageCode, message, userMessage, null, cause);
	}

	public PoxApplicationException(@NonNull Error err) {
		this(err.getCode(), err.getErrorMessage(), err.getUserMessage(), null, null);
	}

	/**
	 * The two strings are appended to the error's log and user texts.
	 */
	public PoxApplicationException(@NonNull Error err, String argsError, String argsUser) {
		this(err.getCode(), err.getErrorMessage() + Objects.toString(argsError, ""),
				err.getUserMessage() + Objects.toString(argsUser, ""), null, null);
	}

	private PoxApplicationException(String messageCode, String message, String userMessage, Object[] args,
			Throwable cause) {
		super(message, cause);
		this.messageCode = messageCode;
		this.userMessage = userMessage;
		this.args = args;
	}
}
