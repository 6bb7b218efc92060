/*
 * Stores one key-value setting for a merchant and bank, both as text, so readers parse cust_value
 * themselves, e.g. "true" into a boolean.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A per-merchant, per-bank setting held as a key and a text value, for example cust_key
 * "isCIbPayment" with cust_value "true" for a merchant on AXIS_CB.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Merchant_Config_Properties extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String me_id;
	private String me_code;
	/**
	 * The bank the setting applies to, such as AXIS_CB; the same key may repeat for other banks.
	 */
	private String bankName;
	private String cust_key;
	private String cust_value;
}
