/*
 * Holds a token against user_id and domain, with users_bean kept as a single String. status is a
 * primitive boolean, so a record built without setting it reads as inactive. The shown code does
 * not compare expiry_time with the current time.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A session token issued to a user for one domain. status is true while the session is active;
 * ending a session sets it to false and moves expiry_time to the moment it ended.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class User_Auth_Details extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String token;
	private String user_id;
	private LocalDateTime expiry_time;
	private boolean status;
	private String users_bean;
	private String domain;
}
