/*
 * Holds a single module flag and has no id of its own. Being a primitive boolean, the flag reads
 * false until it is set.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Purchase settings held inside a Module_Configuration.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Purchase_Config {

	private boolean purchase_flag;
}
