/*
 * Is the common unchecked exception. Each public constructor forwards to the private one, which
 * passes the log message and cause to RuntimeException and stores the code and user text. An Error
 * constant supplies all three values at once, optionally with suffixes appended.
 */
package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

import java.util.Objects;

import lombok.Getter;
import lombok.NonNull;

/**
 * Base of the project's unchecked exceptions. It carries the log message (getMessage), the text
 * meant for the user and, where one is given, a message code.
 */
@Getter
public class PoxApplicationException extends RuntimeException {

    private static final long serialVersionUID = -5262383327618094523L;

    /**
     * Null unless a code or an Error was given.
     */
    private final String messageCode;
    /**
     * Null when only a log message or a code was given.
     */
    private final String userMessage;

    public PoxApplicationException(String message) {
        // The Throwable cast selects the private constructor; an untyped null would make the call
        // ambiguous with the public four-argument constructor.
        this((Throwable) null, null, message, null);
    }

    public PoxApplicationException(String message, String userMessage) {
        this((Throwable) null, null, message, userMessage);
    }

    public PoxApplicationException(String message, String userMessage, Throwable cause) {
        this(cause, null, message, userMessage);
    }

    /**
     * The code doubles as the log message, so getMessage returns it and userMessage stays null.
     */
    public PoxApplicationException(String messageCode, Object[] args) {
        this((Throwable) null, messageCode, messageCode, null);
    }

    public PoxApplicationException(String messageCode, Object[] args, Throwable cause) {
        this(cause, messageCode, messageCode, null);
    }

    /**
     * Lombok's NonNull adds a null check that throws NullPointerException when messageCode is
     * null.
     */
    public PoxApplicationException(@NonNull String messageCode, String message, String userMessage, Throwable cause) {
        this(cause, messageCode, message, userMessage);
    }

    public PoxApplicationException(@NonNull Error err) {
        // Code, log text and user text all come from the Error constant.
        this((Throwable) null, err.getCode(), err.getErrorMessage(), err.getUserMessage());
    }

    /**
     * The two strings are appended to the error's log and user texts.
     */
    public PoxApplicationException(@NonNull Error err, String argsError, String argsUser) {
        // Objects.toString turns null into an empty string, so a null suffix appends nothing; for
        // example, log text "Invalid " with argsError "id 5" becomes "Invalid id 5".
        this((Throwable) null, err.getCode(), err.getErrorMessage() + Objects.toString(argsError, ""),
                err.getUserMessage() + Objects.toString(argsUser, ""));
    }

    /**
     * Every constructor ends here; the cause may be null.
     */
    private PoxApplicationException(Throwable cause, String messageCode, String message, String userMessage) {
        super(message, cause);
        this.messageCode = messageCode;
        this.userMessage = userMessage;
    }
}
