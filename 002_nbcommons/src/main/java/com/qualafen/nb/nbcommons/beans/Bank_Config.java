/*
 * Pairs a bank id with a status flag; both are nullable wrapper types.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;

@Data
public class Bank_Config {
	private Integer bank_id;
	private Boolean status;
}
