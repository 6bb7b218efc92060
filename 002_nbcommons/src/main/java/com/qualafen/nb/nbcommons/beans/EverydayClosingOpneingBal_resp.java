/*
 * One wallet balance row, with balances held as BigDecimal for exact decimal sums; Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

@Data
public class EverydayClosingOpneingBal_resp {

	private String id;
	private String me_code;
	private String me_name;
	private String aggr_id;
	private BigDecimal wt_closing_balance;
	private BigDecimal wt_openning_balance;
	private BigDecimal wb_final_balance;
	private String last_txn_date;
	private Date balance_calculated_date;
	private String wallet_id;
}
