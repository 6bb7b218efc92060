/*
 * Holds one merchant's daily balance snapshot: opening, closing and final balances as text paise,
 * and the time of the last transaction.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A merchant's wallet opening and closing balance for one day. Balances are paise held as text.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class EverydayOpeningAndClosingBalance extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String me_code;
	private String me_name;
	private String aggr_id;
	/**
	 * Text, so parse before arithmetic; e.g. "150000" is 150000 paise, rupees 1500.00.
	 */
	private String wt_openning_balance;
	private String wt_closing_balance;
	private String wb_final_balance;
	private LocalDateTime last_txn_date;
}
