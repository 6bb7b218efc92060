package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

import lombok.Getter;
import lombok.NonNull;

/**
 * This exception represents the case when an API is called in the correct way, but is given an inappropriate or illegal
 * argument.
 */
public class PoxIllegalArgumentException extends PoxApplicationException {

    /**
     * Only the Error-based constructors set this; the string-based ones leave getErr() returning
     * null.
     */
    private @Getter Error err;

    private static final long serialVersionUID = -3072564074434183400L;

    public PoxIllegalArgumentException(String message, String userMessage) {
        super(message, userMessage);
    }

    public PoxIllegalArgumentException(String message) {
        super(message);
    }

    public PoxIllegalArgumentException(@NonNull Error error) {
        super(error);
        this.err = error;
    }

    /**
     * The two strings are passed with the error to the superclass, for the log and user messages.
     */
    public PoxIllegalArgumentException(@NonNull Error err, String argsError, String argsUser) {
        super(err, argsError, argsUser);
        this.err = err;
    }

}
