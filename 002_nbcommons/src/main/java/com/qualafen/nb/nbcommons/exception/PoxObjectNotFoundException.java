package com.qualafen.nb.nbcommons.exception;

/**
 * An exception to represent unchecked application exception when objects with given type or id is not found. 
 */
public class PoxObjectNotFoundException extends PoxApplicationException{

	private static final long serialVersionUID = 5456225516847109694L;

	/**
	 * One form takes log and user text; the other takes a message with arguments.
	 */
	public PoxObjectNotFoundException(String message, String userMessage) {
		super(message,userMessage);
	}

	public PoxObjectNotFoundException(String message, Object[] args) {
		super(message, args);
	}
}
