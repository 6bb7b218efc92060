/*
 * Holds one SMS waiting in the queue, with the aggregator and merchant it belongs to.
 * template_name picks the template and contents fills it in. status, response_id and sys_remark
 * are written once a send is tried, and bulk_flag separates bulk messages from single ones.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One queued SMS. Contents are "|"-separated template parameters. Status is "P" (pending), "S"
 * (sent) or "F" (failed).
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Sms_Pool extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String me_id;
	private String me_code;
	private String me_name;

	private String sms_to;
	private String template_name;
	private String contents;
	private String token;
	private String payment_url;
	private boolean bulk_flag;

	private String status;
	private String response_id;
	private String sys_remark;
}
