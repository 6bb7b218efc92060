/*
 * Holds one key with a string value and the name of that value's type.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

import org.springframework.stereotype.Component;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Component
public class KV implements Serializable{

	private static final long serialVersionUID = -8363858502200118659L;
	
	/**
	 * Lombok makes the setter and the all-args constructor throw NullPointerException on a null
	 * key; the no-args constructor still leaves it null.
	 */
	@NonNull
	private String pKey;
	private String pValue;
	private String pValueClassType;
	
}
