/*
 * Holds one aggregator's mail channel settings: the channel kind, SMTP session values kept as
 * strings, and the endpoint and secrets used by the API channels.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Mail channel settings of one aggregator. The row with priority 1 is used for sending.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Email_Properties extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	public enum Channel {
		SMTP, SINCH, AWSPINPOINT;
	}

	private String ag_code;
	/**
	 * Primitive int, so a row with no priority set reads 0 and is never the priority-1 sending
	 * row.
	 */
	private int priority;
	private Channel channel;
	/**
	 * Sender address; also the reply-to address for Sinch.
	 */
	private String mail_email;

	/**
	 * Mail session properties, kept as text because java.util.Properties only reads strings.
	 */
	private String smtp_host;
	/**
	 * Text even for numbers, e.g. "587", so it can be placed into a Properties object unchanged.
	 */
	private String smtp_port;
	private String smtp_starttls_enable;
	private String smtp_auth;
	private String smtp_transport_protocol;
	private String smtp_username;
	/**
	 * Encrypted; the key comes from the EMAIL_PASSWORD environment variable.
	 */
	@ToString.Exclude
	private String smtp_password;

	/**
	 * API endpoint and credentials for Sinch (token) and AWS Pinpoint (api_key).
	 */
	private String url;
	/**
	 * Excluded from toString, like smtp_password and api_key, so logging the entity does not print
	 * secrets.
	 */
	@ToString.Exclude
	private String token;
	@ToString.Exclude
	private String api_key;
}
