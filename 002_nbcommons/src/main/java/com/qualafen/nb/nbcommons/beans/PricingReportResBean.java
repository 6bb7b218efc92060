/*
 * One row of a pricing report, every value held as text; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;

@Data
public class PricingReportResBean {

	private String me_code;
	private String me_name;
	private String creation_date;
	private String modification_date;
	private String pricing_status;
	private String channel;
	/**
	 * Fees are strings, so any arithmetic needs parsing first.
	 */
	private String setup_fee;
	private String mc_fee;
	private String deposit_fee;
	private String other_fee;
	private String scheme;
	private String payMode;

}
