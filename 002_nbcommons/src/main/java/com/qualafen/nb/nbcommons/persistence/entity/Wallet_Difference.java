/*
 * Records a wallet's old balance, new balance and their difference as plain Strings, along with
 * owner ids and names; nothing here computes or checks the difference. Lombok generates accessors
 * and constructors, and toString includes the BaseEntity fields.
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
@ToString(callSuper = true)
@FieldNameConstants
@NoArgsConstructor
@AllArgsConstructor
public class Wallet_Difference extends BaseEntity<String> {
	private static final long serialVersionUID = -1549983467531465487L;
	 private String user_id; 
	 private String wallet_id;
	 private String old_balance;
	 private String new_balance;
	 private String balance_difference;
	 private String legal_name;
	 private String name;
	 private String ghWallet;
}
