/*
 * Extends Payment_Gateway_Details with a single payments_flag boolean, which is false after the
 * no-argument constructor.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Payments_Config extends Payment_Gateway_Details {

	private static final long serialVersionUID = 1L;

	private boolean payments_flag;

}
