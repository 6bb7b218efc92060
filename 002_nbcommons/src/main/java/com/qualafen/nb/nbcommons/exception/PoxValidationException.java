/*
 * Signals a validation failure, with constructors that forward plain messages, message codes with
 * arguments, Error values and optional causes unchanged to PoxApplicationException.
 */
package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

import lombok.NonNull;

/**
 * An exception to represent unchecked application exception when error happens in validation.
 */
public class PoxValidationException extends PoxApplicationException {

    private static final long serialVersionUID = 7146836360316634413L;

    public PoxValidationException(String message) {
        // The one text is used as both the internal message and the user-facing message.
        super(message, message);
    }

    public PoxValidationException(String message, String userMessage) {
        super(message, userMessage);
    }

    public PoxValidationException(String message, Object[] args) {
        super(message, args);
    }
    
    /**
     * An Error value together with two argument strings, one for the error message and one for the
     * user message, are passed on to the parent.
     */
    public PoxValidationException(@NonNull Error err,String argsError,String argsUser) {
        super(err, argsError, argsUser);
    }

    public PoxValidationException(@NonNull Error err) {
        super(err);
    }

    public PoxValidationException(String messageCode, Object[] args, Throwable cause) {
        super(messageCode, args, cause);
    }

    public PoxValidationException(@NonNull String messageCode, String message, String userMessage, Throwable cause) {
        super(messageCode, message, userMessage, cause);
    }

    public PoxValidationException(String message, String userMessage, Throwable cause) {
        super(message, userMessage, cause);
    }
}
