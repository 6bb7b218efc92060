/*
 * Holds one queued mail with its aggregator and merchant owner, addressing, subject, template,
 * body, attachment and link fields, plus its send status and provider response.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One queued mail. Address, attachment, S3 URL and content lists are "|"-separated. Status is "P"
 * (pending), "S" (sent) or "F" (failed).
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Email_Pool extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String me_id;
	private String me_code;
	private String me_name;

	private String email_from;
	/**
	 * May hold several addresses joined by "|", so it must be split before handing it to a mail
	 * API; the same applies to cc and bcc.
	 */
	private String email_to;
	private String email_cc;
	private String email_bcc;
	private String subject;
	private String template_name;
	private String contents;
	private String dbStoreContents;
	private String attachment_location;
	private String s3_url;
	private String token;
	private String payment_url;
	private String accstatementDate;

	/**
	 * Starts null on a new instance, so a row is only pending once status is set to "P".
	 */
	private String status;
	private String response_id;
	private String sys_remark;
}
