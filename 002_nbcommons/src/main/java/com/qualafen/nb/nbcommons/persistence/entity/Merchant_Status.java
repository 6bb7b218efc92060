/*
 * Holds a merchant's onboarding progress: identity copied from an AgReMe, one status flag per
 * step, and risk audit fields. The step flags start as MaChStatus.IN_COMPLETE and the risk flag
 * starts as the type code of Risk.VERIFICATION_PENDING, while integration_done starts null.
 * setRiskDefaultForCreate stamps both the created and the modified audit fields, whereas
 * setRiskDefaultForUpdate touches only the modified ones, so the create call should come first.
 * Risk and MaChStatus turn stored codes or names back into constants through static maps that are
 * filled when each enum loads.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.IntegrationStatus;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.DateUtils;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.FieldNameConstants;

@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@ToString
@FieldNameConstants
public class Merchant_Status extends BaseEntity<String> {
	private static final long serialVersionUID = 9040967424045979354L;
	String me_id;
	String me_code;
	String me_name;

	String risk_remarks;
	String risk_created_by;
	LocalDateTime risk_creation_date;
	String risk_modified_by;
	LocalDateTime risk_modification_date;
	String risk_creation_date_str;
	String risk_modification_date_str;

	MaChStatus details_done = MaChStatus.IN_COMPLETE;
	MaChStatus pricing_done = MaChStatus.IN_COMPLETE;
	// Holds the type code of a Risk value
	Integer risk_done = Risk.VERIFICATION_PENDING.getType();
	MaChStatus velocity_done = MaChStatus.IN_COMPLETE;
	IntegrationStatus integration_done;

	@JsonIgnore
	public Risk getRisk() {
		// Yields null when risk_done is null or a code outside 1–5, because HashMap.get returns
		// null for a missing key.
		return Risk.getByValue(risk_done);
	}

	@JsonIgnore
	public void setRiskDefaultForCreate(String cudBy) {
		// One timestamp is taken and reused, so the created and modified values and their string
		// forms match exactly.
		LocalDateTime curDate = LocalDateTime.now();

		this.setRisk_created_by(cudBy);
		this.setRisk_creation_date(curDate);

		this.setRisk_modified_by(cudBy);
		this.setRisk_modification_date(curDate);

		String curDateStr = DateUtils.LocalDateTimeToString(curDate);

		this.setRisk_creation_date_str(curDateStr);

		this.setRisk_modification_date_str(curDateStr);
	}

	@JsonIgnore
	public void setRiskDefaultForUpdate(String cudBy) {
		LocalDateTime curDate = LocalDateTime.now();

		this.setRisk_modified_by(cudBy);
		this.setRisk_modification_date(curDate);

		String curDateStr = DateUtils.LocalDateTimeToString(curDate);

		this.setRisk_modification_date_str(curDateStr);
	}

	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		// Copies only the three identifying fields and leaves the status and risk fields as they
		// are.
		this.setMe_id(arm.getMe_id());
		this.setMe_code(arm.getMe_code());
		this.setMe_name(arm.getMe_name());
	}

	@AllArgsConstructor
	@Getter
	public static enum Risk {
		HIGH_RISK(1, "High Risk", ""), LOW_RISK(2, "Low Risk", ""), MEDIUM_RISK(3, "Medium Risk", ""),
		VERIFICATION_PENDING(4, "Verification Pending", ""), REJECTED(5, "Rejected/On hold", "");

		private Integer type;
		private String risk_status;
		private String desc;

		public static final Map<Integer, Risk> BY_VALUE = new HashMap<>();
		public static final Map<String, Risk> BY_KEY = new HashMap<>();
		public static final Map<String, Risk> BY_RISK_STATUS = new HashMap<>();

		static {
			for (Risk risk : values()) {
				BY_VALUE.put(risk.getType(), risk);
				BY_KEY.put(risk.name(), risk);
				// BY_RISK_STATUS is keyed by display text such as "High Risk", while BY_KEY uses
				// the constant name such as HIGH_RISK.
				BY_RISK_STATUS.put(risk.getRisk_status(), risk);
			}
		}

		public static Risk getByValue(Integer i) {
			try {
				return BY_VALUE.get(i);
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * The int is boxed before the lookup, so getByValue(4) returns VERIFICATION_PENDING.
		 */
		public static Risk getByValue(int i) {
			try {
				return BY_VALUE.get(i);
			} catch (Exception e) {
				return null;
			}
		}

		public static Risk getByName(@NonNull String i) {
			try {
				return BY_KEY.get(i);
			} catch (Exception e) {
				return null;
			}
		}

		public static Risk getByStatus(@NonNull String i) {
			try {
				return BY_RISK_STATUS.get(i);
			} catch (Exception e) {
				return null;
			}
		}
	}

	public static enum MaChStatus {
		IN_COMPLETE, COMPLETED, APPROVED, REJECTED;

		public static final Map<String, MaChStatus> BY_NAME = new HashMap<>();

		static {
			for (MaChStatus maChStatus : values()) {
				BY_NAME.put(maChStatus.name(), maChStatus);
			}
		}

		/**
		 * The match is exact and case-sensitive, so "COMPLETED" returns COMPLETED but "completed"
		 * returns null; a null argument throws, as in Risk.getByName.
		 */
		public static MaChStatus getByName(@NonNull String s) {
			try {
				return BY_NAME.get(s);
			} catch (Exception e) {
				return null;
			}
		}
	}
}
