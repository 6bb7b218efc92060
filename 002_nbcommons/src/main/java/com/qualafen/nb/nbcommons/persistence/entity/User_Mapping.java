/*
 * Links a user to a role within one organization and holds copies of the user's code, name and
 * email and the role's name next to the ids. The organization level and the mapping status are
 * stored as ints. JSON-ignored getters turn them into UserType and UserMapingStatus on each call.
 * setAgReMe copies the organization identity in one call, and the nested enum can be looked up by
 * constant name or by id.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Links a user to a role in one organization (aggregator, reseller or merchant). A user has one
 * mapping per organization and role they can operate in.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class User_Mapping extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_code;
	private String user_name;
	private String email_id;
	private String role_id;
	private String role_name;
	/** UserType value of the organization level. */
	private int user_type_id;
	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String re_id;
	private String re_code;
	private String re_name;
	private String me_id;
	private String me_code;
	private String me_name;
	/** UserMapingStatus id. */
	private Integer status;

	/**
	 * Converted from user_type_id on each call by UserType.valueOf, so only the int is serialized.
	 */
	@JsonIgnore
	public UserType getUserType() {
		return UserType.valueOf(user_type_id);
	}

	/**
	 * Looks up status by id, so a mapping with no status gives null rather than throwing. For
	 * example, status 4 gives INVITE_SENT.
	 */
	@JsonIgnore
	public UserMapingStatus getStatusType() {
		return UserMapingStatus.getByStatusId(status);
	}

	/**
	 * Overwrites all nine organization fields from arm. Null fields of arm are stored as null, and
	 * a null arm throws NullPointerException.
	 */
	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		setAg_id(arm.getAg_id());
		setAg_code(arm.getAg_code());
		setAg_name(arm.getAg_name());
		setRe_id(arm.getRe_id());
		setRe_code(arm.getRe_code());
		setRe_name(arm.getRe_name());
		setMe_id(arm.getMe_id());
		setMe_code(arm.getMe_code());
		setMe_name(arm.getMe_name());
	}

	@JsonIgnoreProperties
	@Getter
	@AllArgsConstructor
	public enum UserMapingStatus {
		ACTIVE(1, "Active"),
		MANUAL_BLOCKED(2, "Manual Blocked"),
		SYSTEM_BLOCKED(3, "System Blocked"),
		INVITE_SENT(4, "Invite Sent"),
		CANCELLED(5, "Cancelled");

		private int user_mapping_status_id;
		private String user_mapping_status;

		private static final Map<String, UserMapingStatus> BY_STATUS = new HashMap<>();
		private static final Map<Integer, UserMapingStatus> STATUS_BY_ID = new HashMap<>();

		static {
			// BY_STATUS is keyed by the constant name, not by the display text. So
			// getByStatus("MANUAL_BLOCKED") gives MANUAL_BLOCKED, but getByStatus("Manual
			// Blocked") gives null.
			for (UserMapingStatus x : values()) {
				BY_STATUS.put(x.name(), x);
				STATUS_BY_ID.put(x.getUser_mapping_status_id(), x);
			}
		}

		/**
		 * Keys are constant names such as "ACTIVE"; unknown names and null give null.
		 */
		public static UserMapingStatus getByStatus(String s) {
			return BY_STATUS.get(s);
		}

		/**
		 * Unknown ids and null give null.
		 */
		public static UserMapingStatus getByStatusId(Integer v) {
			return STATUS_BY_ID.get(v);
		}
	}
}
