/*
 * Adds one flag to Payment_Gateway_Details, and Lombok generates its accessors, toString and both
 * constructors.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Add_Money_Config extends Payment_Gateway_Details {

	private static final long serialVersionUID = 1L;
	/**
	 * Lombok's all-args constructor takes only this flag.
	 */
	private boolean add_money_via_cc;
}
