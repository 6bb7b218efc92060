/*
 * Simple carrier that wraps one boolean value in a data field, with generated accessors and
 * constructors.
 */
package com.qualafen.nb.nbcommons.spi.service;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DataJSBool implements Serializable
{
	private static final long serialVersionUID = -8861223461804348978L;
	private boolean data;
}
