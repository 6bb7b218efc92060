package com.qualafen.nb.nbcommons.exception;

/**
 * An exception to represent unchecked application exception when validating Object
 */
public class PoxObjectEmptyException extends PoxApplicationException
{
    private static final long serialVersionUID = -2481379701327709213L;

    /**
     * One form takes log and user text; the other takes a message with arguments.
     */
    public PoxObjectEmptyException(String message, String userMessage) {
        super(message, userMessage);
    }

    public PoxObjectEmptyException(String message, Object[] args) {
        super(message, args);
    }
}
