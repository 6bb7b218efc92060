/*
 * Holds a payment gateway's per-payment-mode fee list on top of BaseFeeStructure, found by
 * pg_code.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.beans.BeanForPricing;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Fees charged by a payment gateway, looked up by pg_code. Amounts are in paise.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class PG_Fee_Structure extends BaseFeeStructure<String> {

	private static final long serialVersionUID = 1L;

	private String pg_code;
	private List<BeanForPricing> paymode_fee;
}
