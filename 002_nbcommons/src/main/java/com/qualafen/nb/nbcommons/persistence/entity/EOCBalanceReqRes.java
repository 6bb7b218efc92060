/*
 * Carries both the report request, a merchant code, a date range and selected_records, and the
 * result rows, in one object.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.beans.EverydayClosingOpneingBal_resp;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Request and response of the merchant everyday opening and closing balance report. Dates are ISO
 * yyyy-MM-dd.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class EOCBalanceReqRes extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private List<String> selected_records;
	/**
	 * Text in yyyy-MM-dd, which sorts the same way lexically as by date, e.g. "2023-09-30" before
	 * "2023-10-01".
	 */
	private String from_date;
	private String to_date;
	private String me_code;
	/**
	 * Filled with the report rows; null until the result is set.
	 */
	private List<EverydayClosingOpneingBal_resp> everydayClosingOpneingBal_resp;
}
