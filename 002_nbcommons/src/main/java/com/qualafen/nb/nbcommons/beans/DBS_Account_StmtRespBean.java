/*
 * Holds one account statement line: the account's name, number and currency, the bank's SWIFT BIC,
 * and a transaction's amount, date and credit-debit indicator.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DBS_Account_StmtRespBean {

	
	private String account_name;
	private String account_number;
	private String account_currency;
	private String bank_swift_BIC_code;
	/**
	 * A boxed Double, so it is null when unset.
	 */
	private Double transaction_amount;
	private String transaction_date;
	private String credit_debit_indicator;
}
