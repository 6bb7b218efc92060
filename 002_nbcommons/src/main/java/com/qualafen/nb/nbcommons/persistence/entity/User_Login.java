/*
 * Tracks one user's live flag, attempt counters and last client details in a single record. The
 * counters are primitive ints starting at 0, so a new record reads as having no attempts until
 * something increments them.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Login state of one user: the last login attempt's client details and the counts of attempts
 * and wrong passwords, which UsersService uses to block the user.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class User_Login extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_name;
	/**
	 * Stored as "is_live"; Lombok names its accessors is_live() and set_live().
	 */
	private boolean is_live;
	private int login_attempts;
	private int wrong_pass_attempts;
	private LocalDateTime login_time;
	private String ip_address;
	private String os;
	private String browser_agent;
	private String location;
}
