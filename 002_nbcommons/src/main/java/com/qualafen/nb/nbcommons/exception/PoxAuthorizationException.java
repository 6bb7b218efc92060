/*
 * Signals that a requested action is not authorized, and each constructor passes its arguments
 * unchanged to PoxApplicationException.
 */
package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

/**
 * An exception representing the case when a requested action is not authorized.
 */
public class PoxAuthorizationException extends PoxApplicationException {
    private static final long serialVersionUID = 6499186315716424477L;
    private static final String DEFAULT_USER_MESSAGE = "Un-authorized";

    public PoxAuthorizationException(String message) {
        // When no user message is given, callers see the fixed text "Un-authorized".
        super(message, DEFAULT_USER_MESSAGE);
    }

    public PoxAuthorizationException(String message, String userMessage) {
        super(message, userMessage);
    }

    public PoxAuthorizationException(Error error) {
        super(error);
    }
}
