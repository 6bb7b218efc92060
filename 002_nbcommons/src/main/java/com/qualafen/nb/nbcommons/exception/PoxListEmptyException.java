package com.qualafen.nb.nbcommons.exception;

/**
 * An exception to represent unchecked application exception when validating List
 */
public class PoxListEmptyException extends PoxApplicationException
{
    private static final long serialVersionUID = -2672795869057104794L;

    /**
     * One form takes log and user text; the other takes a message with arguments.
     */
    public PoxListEmptyException(String message, String userMessage) {
        super(message, userMessage);
    }

    public PoxListEmptyException(String message, Object[] args) {
        super(message, args);
    }
 }
