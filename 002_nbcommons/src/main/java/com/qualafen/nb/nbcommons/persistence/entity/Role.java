/*
 * Stores a role's name, level, type, owning organization and its list of per-activity permissions.
 * The int ids are turned into UserType and RoleType only on request, through JSON-ignored getters,
 * so only the ints are serialized. setAgReMe fills all nine organization fields in one call, and
 * the nested RoleType enum offers a lookup by constant name.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A role of one organization level (user_type_id) and organization (ag/re/me), with the
 * permissions it grants per activity.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class Role extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String name;
	/** UserType value of the organization level. */
	private int user_type_id;
	/** RoleType id. */
	private int role_type_id;
	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String re_id;
	private String re_code;
	private String re_name;
	private String me_id;
	private String me_code;
	private String me_name;
	private List<Role_Activity_Permission> role_permissions;
	private Boolean status;

	/**
	 * Converted from user_type_id on each call by UserType.valueOf. The result for a value
	 * UserType does not know is decided by UserType.
	 */
	@JsonIgnore
	public UserType getUserType() {
		return UserType.valueOf(user_type_id);
	}

	/**
	 * Scans the RoleType constants in order and returns the first whose type equals role_type_id,
	 * or null if none does. For example, an unset role_type_id reads 0, which matches nothing
	 * because DEFAULT is 1, so this returns null.
	 */
	@JsonIgnore
	public RoleType getRoleType() {
		for (RoleType t : RoleType.values()) {
			if (t.getType() == role_type_id)
				return t;
		}
		return null;
	}

	/**
	 * Overwrites all nine organization fields from arm. A null arm throws NullPointerException at
	 * the first getter.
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

	/**
	 * getTypeByKey matches exact constant names only, so "DEFAULT" gives DEFAULT while "default"
	 * or the number "1" gives null. Use getRoleType to look up by the numeric type.
	 */
	@Getter
	@AllArgsConstructor
	public enum RoleType {
		DEFAULT(1);

		private int type;

		private static final Map<String, RoleType> BY_KEY = new HashMap<>();

		static {
			for (RoleType e : values()) {
				BY_KEY.put(e.name(), e);
			}
		}

		/**
		 * Keys are constant names such as "DEFAULT"; unknown keys give null.
		 */
		public static RoleType getTypeByKey(String key) {
			return BY_KEY.get(key);
		}
	}
}
