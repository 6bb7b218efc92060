/*
 * Holds one string setting under key, with ag_code stored beside it. val is kept as plain text and
 * the class does no parsing of it, so callers convert it to other types themselves.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A stored setting, looked up by key.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Properties extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String key;
	private String ag_code;
	private String val;
}
