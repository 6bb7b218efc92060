/*
 * Persistence entity for a user account, holding identity and contact fields, password data,
 * verification flags, a free-form property map and a numeric status. The status is stored as an
 * Integer, and getStatusEnum turns it into the nested UserStatus enum by looking it up by id.
 * Lombok generates the accessors, constructors, field-name constants and toString.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Users extends BaseEntity<String> {

	private static final long serialVersionUID = -6919248773107698165L;

	private String name;

	private String code;

	private String mobile_no;

	private String country_code;

	private String email_id;

	private Boolean change_password;

	private String password;

	private String remarks;

	private String system_remarks;

	private Integer status;

	private LocalDateTime password_expiry_date;

	private String old_password;

	private String default_mapping_id;

	private Boolean is_verified;

	private Boolean is_mail_verified;

	private Map<String,Object> properties;

	private String profile_picture_id;

	public enum Channel {
		SMS, MAIL, BOTH;
	}

	/**
	 * Defaults to SMS only with the no-args constructor; the all-args constructor sets whatever
	 * value it is given, including null.
	 */
	private Channel notify_via = Channel.SMS;

	@JsonIgnoreProperties
	@Getter
	@AllArgsConstructor
	public enum UserStatus {
		ACTIVE(1, "Active", "Unlocked"),
		MANUAL_BLOCKED(2, "Manual Blocked", "Locked"),
		SYSTEM_BLOCKED(3, "System Blocked", "Locked");

		private int user_status_id;
		private String user_status;
		private String mis_status;

		private static final Map<String, UserStatus> BY_STATUS = new HashMap<>();
		private static final Map<Integer, UserStatus> STATUS_BY_ID = new HashMap<>();

		static {
			for (UserStatus x : values()) {
				BY_STATUS.put(x.name(), x);
				STATUS_BY_ID.put(x.getUser_status_id(), x);
			}
		}

		/**
		 * Matches the constant name, not the display text: "ACTIVE" gives ACTIVE, while "Active",
		 * an unknown name or null gives null.
		 */
		public static UserStatus getByStatus(String s) {
			try {
				return BY_STATUS.get(s);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * For example, 2 gives MANUAL_BLOCKED, while null or any id other than 1 to 3 gives null.
		 */
		public static UserStatus getByStatusId(Integer v) {
			try {
				return STATUS_BY_ID.get(v);
			} catch (Exception e) {
				return null;
			}
		}
	}

	@JsonIgnore
	public UserStatus getStatusEnum() {
		return UserStatus.getByStatusId(status);
	}
}
