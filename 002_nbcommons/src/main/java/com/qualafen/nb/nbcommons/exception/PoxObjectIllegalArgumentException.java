package com.qualafen.nb.nbcommons.exception;

import com.qualafen.nb.nbcommons.enums.Error;

import lombok.Getter;
import lombok.NonNull;

public class PoxObjectIllegalArgumentException extends PoxApplicationException {

	private static final long serialVersionUID = -3072564074434183400L;

	private @Getter Error err;

	private @Getter Object obj;
	
	/**
	 * Keeps the error and an optional related object for the handler to read.
	 */
	public PoxObjectIllegalArgumentException(@NonNull Error error,Object obj) {
		super(error);
		this.err = error;
		this.obj = obj;
	}
	
	/** Returns the attached object if its class is exactly the given one, otherwise null. */
	@SuppressWarnings("unchecked")
	public <T> T getClassObject(@NonNull Class<T> clazz) {
		// Exact class match only: a subclass instance gives null. A null object throws
		// NullPointerException.
		if(obj.getClass().equals(clazz))
			return(T)obj;
		return null;
	}

}
