/*
 * Holds one OTP issued for an entity and process: its hash, the mobile and email targets, expiry,
 * active and verified flags, attempt counters and per-failure details.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One OTP issued to an entity for a process. The stored otp is a SHA-256 hash. Only the newest
 * row of an entity and process has status true.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Otp extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String entity_id;
	private String user_code;
	private String mobile_no;
	private String email_id;
	private String process_type;
	private String reference_id;
	/**
	 * Excluded from toString so logging the entity does not print the hash.
	 */
	@ToString.Exclude
	private String otp;
	private LocalDateTime expiry_date;
	/**
	 * Primitive, so a new row starts inactive until status is set to true.
	 */
	private boolean status;
	/**
	 * Boxed, so it can be null as well as true or false.
	 */
	private Boolean is_verified;
	private LocalDateTime verification_date;
	/**
	 * The limit and both counters are ints that start at 0 on a new instance.
	 */
	private int max_attempt;
	private int resend_attempt;
	private int verification_attempt;
	/**
	 * One entry per wrong OTP entered.
	 */
	private List<Attempt_Details> attempt_details;

	/**
	 * Only the aggregator id is kept.
	 */
	@JsonIgnore
	public void setAgReMe(AgReMe agReMe) {
		setAg_id(agReMe.getAg_id());
	}
}
