/*
 * Holds a connected banking commission record that names its owners only by aggregator, reseller
 * and merchant ids, with no codes or names, alongside the same amount and payable/GST split as
 * Commission.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The connected banking counterpart of Commission. Status and debit type hold
 * Commission.CommissionStatus and Commission.CommissionType values. Amounts are whole paise.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Commission_CB extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String re_id;
	private String me_id;

	private String txn_id;
	/**
	 * Primitive int, so it defaults to 0 on a new instance; the Long amounts default to null.
	 */
	private int tnx_code;
	private Long amount;
	private String status;
	private String debit_type;
	private String remark;
	private String reversal_remark;

	private Long ag_payable;
	private Long ag_payable_GST;
	private Long re_payable;
	private Long re_payable_GST;
	private Long pg_payable;
	private Long pg_payable_GST;
	private Long income;
	private Long income_GST;
}
