/*
 * Holds extra catalog settings as a bean keyed by a String through BaseEntity. Lombok generates
 * its accessors, toString, constructors and field-name constants.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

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
public class AdditionalCatalog extends BaseEntity<String>{
	
	private static final long serialVersionUID = 2453387223682253655L;
	/**
	 * Every id field here is a primitive int, so an unset reference reads as 0 rather than null.
	 */
	private int catalog_id;
	private boolean product_returnable;
	private int merchant_id;
	private boolean fulfillment_service;
	private int promotion_id;
	private int return_policy_id;
	private int catalog_payment_mode_id;
	private int warehouse_id;

}
