/*
 * Simple carrier that wraps one String in a data field, with generated accessors and constructors.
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
public class DataJSString implements Serializable
{
	private static final long serialVersionUID = -7139538409555210318L;
	private String data;
}
