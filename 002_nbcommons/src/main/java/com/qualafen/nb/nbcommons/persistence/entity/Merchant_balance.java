/*
 * Holds two Long balances, both starting at zero rather than null.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter
@ToString
public class Merchant_balance {
	Long bal_while_checker=0L;
	Long bal_while_maker=0L;
}
