/*
 * Holds the entered value and the time of one attempt; it is Serializable so it can be stored
 * inside its Otp.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One failed verification of an Otp, stored inside that Otp.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Attempt_Details implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Left out of toString so the entered value never shows in printed output.
	 */
	@ToString.Exclude
	private String otp;
	private LocalDateTime attempt_date;
}
