/*
 * Wraps one long value in a data field and also offers an int view of it.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DataJSLong implements Serializable
{
	private static final long serialVersionUID = 1243913296233137050L;
	private long data;
	
	@JsonIgnore
	public int getIntValue ()
	{
		// intValue keeps only the low 32 bits, so 4294967297L comes back as 1.
		return Long.valueOf(data).intValue();
	}
}
