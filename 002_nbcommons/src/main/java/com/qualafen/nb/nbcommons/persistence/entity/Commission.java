/*
 * Holds one commission record for a merchant wallet, naming the aggregator, reseller and merchant
 * by id, code and name, and splitting the amount into per-party payables with their GST. status
 * and debit_type are plain strings that take the text values of the nested enums, not the constant
 * names.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One commission debit or credit booked against a merchant wallet. Amounts are whole paise.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Commission extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String re_id;
	private String re_code;
	private String re_name;
	private String me_id;
	private String me_code;
	private String me_name;

	private String txn_id;
	/**
	 * A primitive int, so an unset transaction code reads 0, while the Long amounts below stay
	 * null until set.
	 */
	private int tnx_code;
	private Long amount;
	/**
	 * A CommissionStatus value.
	 */
	private String status;
	/**
	 * A CommissionType value.
	 */
	private String debit_type;
	private String remark;
	private String reversal_remark;

	/**
	 * Each party's share and its GST sit in separate paise fields; income and income_GST hold the
	 * remainder kept by the platform side.
	 */
	private Long ag_payable;
	private Long ag_payable_GST;
	private Long re_payable;
	private Long re_payable_GST;
	private Long pg_payable;
	private Long pg_payable_GST;
	private Long income;
	private Long income_GST;

	public enum CommissionStatus {
		SUCCESS("SUCCESS"),
		REVERSED("REVERSED");

		/**
		 * The stored text; it matches the constant name here, but read it through getStatus() to
		 * stay consistent with CommissionType.
		 */
		@Getter
		private String status;

		CommissionStatus(String status) {
			this.status = status;
		}
	}

	public enum CommissionType {
		/**
		 * The text "REALTIME" differs from the constant name REAL_TIME, so store getType(), not
		 * name(), in debit_type.
		 */
		REAL_TIME("REALTIME"),
		MANUAL("MANUAL");

		@Getter
		private String type;

		CommissionType(String type) {
			this.type = type;
		}
	}
}
