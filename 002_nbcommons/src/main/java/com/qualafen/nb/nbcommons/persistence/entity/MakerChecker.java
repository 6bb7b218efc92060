/*
 * Models one maker-checker approval process on an entity: its owner links, the first and last user
 * actions, the current approval stage, the next checkers and the full action trail. The builder
 * applies the defaults of children, mach_trail, entity_changed and status, so a built process
 * starts active with empty lists. getLastMaChAction and getEntity_detail are derived on each call
 * and kept out of JSON.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.EntityDetails;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One maker-checker process on an entity: every maker and checker action is appended to
 * mach_trail, and last_mach_trail holds a copy of the latest one (with the entity data as it
 * stands in the process). The process is active while status is true.
 */
@Getter
@Setter
@ToString(callSuper = true)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MakerChecker extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	/** Simple class name of the entity under approval, see EntityDetails. */
	private String entity_type;
	/** Id of the entity under approval; null until an MCR process is approved. */
	private Object entity_id;
	private String parent_mach_id;
	private String job_id;
	@Builder.Default
	private List<EntityDetails> children = new ArrayList<>();
	private String change_des;
	private MaChAction.ActionType first_user_action;
	private MaChAction.ActionType last_user_action;
	/**
	 * False only for a process on an unchanged entity, whose approval must not write the entity
	 * back.
	 */
	@Builder.Default
	private boolean entity_changed = true;
	@Builder.Default
	private Boolean status = true;
	/**
	 * Primitive, so a new process starts at stage 0.
	 */
	private int approval_stage;
	private String approval_config_id;
	/**
	 * Boxed, so it is null until set, distinct from false.
	 */
	private Boolean ready_for_approval;
	private BigDecimal fin_amount;
	private List<String> next_checkers;
	@Builder.Default
	private List<MaChAction> mach_trail = new ArrayList<>();
	private MaChAction last_mach_trail;

	/**
	 * The action with the highest step in mach_trail, or null when the trail is empty.
	 */
	@JsonIgnore
	public MaChAction getLastMaChAction() {
		// A setter can leave the trail null, so this guards it before streaming; an empty list
		// yields null through orElse.
		if (mach_trail == null)
			return null;
		// Chooses by step, not list position, so an out-of-order append still yields the latest;
		// e.g. steps 1, 3, 2 give the step-3 action.
		return mach_trail.stream().max(Comparator.comparingInt(MaChAction::getStep)).orElse(null);
	}

	/**
	 * The EntityDetails constant of entity_type, or null when entity_type is unset or unknown.
	 */
	@JsonIgnore
	public EntityDetails getEntity_detail() {
		// Skips the lookup when entity_type is unset and returns null directly.
		return entity_type == null ? null : EntityDetails.valueOfEntityName(entity_type);
	}
}
