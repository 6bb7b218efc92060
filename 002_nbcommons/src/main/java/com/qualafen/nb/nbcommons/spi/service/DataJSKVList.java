/*
 * Simple carrier that wraps a list of KV entries in a data field, with generated accessors and
 * constructors and no logic of its own.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.qualafen.nb.nbcommons.spi.persistence.KV;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DataJSKVList implements Serializable
{
	private static final long serialVersionUID = 3619287711888873273L;
	private List<KV> data;
	
}
