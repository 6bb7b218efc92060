/*
 * Holds one DBS statement line per merchant account, with account details, amount, date and
 * direction, plus an error code for rows that stand for a failed fetch.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One stored DBS account statement line. A row with an error_code holds a failed fetch, not a
 * transaction.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class DBS_Account_Stmt extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String account_name;
	private String me_code;
	private String account_number;
	private String account_currency;
	private String bank_swift_BIC_code;
	/**
	 * A Double rather than a Long of paise as used by other entities, so sums over these rows may
	 * carry binary rounding error.
	 */
	private Double transaction_amount;
	/**
	 * Kept as text, so any date ordering or filtering must parse it first.
	 */
	private String transaction_date;
	private String credit_debit_indicator;
	private String error_code;
}
