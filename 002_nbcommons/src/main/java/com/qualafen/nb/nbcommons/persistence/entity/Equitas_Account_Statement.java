/*
 * Declares Equitas_Account_Statement, a BaseEntity<String> whose only own field is
 * transaction_date, held as text.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
public class Equitas_Account_Statement extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String transaction_date;
}
