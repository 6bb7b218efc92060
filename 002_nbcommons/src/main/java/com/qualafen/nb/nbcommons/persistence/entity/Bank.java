/*
 * Holds one bank account entry as plain fields. It is Serializable so it can be stored inside its
 * parent record.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One bank entry inside a merchant's bank or virtual account record (Bank_Account.banks,
 * Virtual_Account.banks); it is stored with that record and is not an entity of its own.
 * bank_id is the Bank_Master code.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Bank implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer bank_id;
	private String name;
	private String account_holder_name;
	private String account_no;
	private String ifsc_code;
	/**
	 * Primitive, so a missing value reads as false.
	 */
	private boolean status;
}
