/*
 * Holds a three-level ag/re/me identity, each level with an id, code and name, copied from
 * persistence entities, and turns it into DAOFilter conditions. Most constructors copy ids and
 * codes from the entity and fill the names from one MisUtils.getAgReMe lookup keyed by the
 * entity's me, ag and re codes. The Merchant, Aggregator, Reseller, Jobs and Payout_DetailsCB
 * constructors take some or all names straight from the entity or leave them unset. The three
 * filter methods read these fields to add equality, null or like conditions to a filter the caller
 * supplies.
 */
package com.qualafen.nb.nbcommons.helper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Jobs;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Report_Download;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.AgReMeName;
import com.qualafen.nb.nbcommons.utils.MisUtils;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class AgReMe {
	/**
	 * All nine are null until a constructor or setter fills them, and no constructor checks that
	 * the ids, codes and names it copies belong together.
	 */
	private String ag_id, ag_code, ag_name, me_id, me_code, me_name, re_id, re_code, re_name;

	public AgReMe(@NonNull Role r) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(r.getMe_code(), r.getAg_code(), r.getRe_code());
		ag_code = r.getAg_code();
		ag_id = r.getAg_id();
		re_id = r.getRe_id();
		re_code = r.getRe_code();
		me_id = r.getMe_id();
		me_code = r.getMe_code();
		me_name = agReMeName.getMe_name();
		re_name = agReMeName.getRe_name();
		ag_name = agReMeName.getAg_name();
	}

	/**
	 * Only the three ids are set. The filter methods still work, since they key on ids, while
	 * codes and names stay null.
	 */
	public AgReMe(@NonNull Jobs r) {
		ag_id = r.getAg_id();
		re_id = r.getRe_id();
		me_id = r.getMe_id();
	}

	public AgReMe(@NonNull Payout_Details pd) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(pd.getMe_code(), pd.getAg_code(), pd.getRe_code());
		ag_code = pd.getAg_code();
		ag_id = pd.getAg_id();
		ag_name = agReMeName.getAg_name();
		re_id = pd.getRe_id();
		re_code = pd.getRe_code();
		re_name = agReMeName.getRe_name();
		me_id = pd.getMe_id();
		me_code = pd.getMe_code();
		me_name = agReMeName.getMe_name();
	}

	public AgReMe(@NonNull Payout_DetailsCB pd) {
		MisUtils utils = new MisUtils();
		// The me code is passed as null and me_name comes from the entity itself, so only the ag
		// and re names come from the lookup.
		AgReMeName agReMeName = utils.getAgReMe(null, pd.getAg_code(), pd.getRe_code());
		ag_code = pd.getAg_code();
		ag_id = pd.getAg_id();
		ag_name = agReMeName.getAg_name();
		re_id = pd.getRe_id();
		re_code = pd.getRe_code();
		re_name = agReMeName.getRe_name();
		me_id = pd.getMe_id();
		me_code = pd.getMe_code();
		me_name = pd.getMe_name();
	}

	public AgReMe(@NonNull Report_Download rd) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(rd.getMe_code(), rd.getAg_code(), rd.getRe_code());
		ag_code = rd.getAg_code();
		ag_id = rd.getAg_id();
		ag_name = agReMeName.getAg_name();
		re_id = rd.getRe_id();
		re_code = rd.getRe_code();
		re_name = agReMeName.getRe_name();
		me_id = rd.getMe_id();
		me_code = rd.getMe_code();
		me_name = agReMeName.getMe_name();
	}

	public AgReMe(@NonNull Merchant_Subscription_Fee msf) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(msf.getMe_code(), msf.getAg_code(), msf.getRe_code());
		ag_code = msf.getAg_code();
		ag_id = msf.getAg_id();
		re_id = msf.getRe_id();
		re_code = msf.getRe_code();
		me_id = msf.getMe_id();
		me_code = msf.getMe_code();
		me_name = agReMeName.getMe_name();
		re_name = agReMeName.getRe_name();
		ag_name = agReMeName.getAg_name();
	}

	public AgReMe(@NonNull User_Mapping um) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(um.getMe_code(), um.getAg_code(), um.getRe_code());
		ag_code = um.getAg_code();
		ag_id = um.getAg_id();
		re_id = um.getRe_id();
		re_code = um.getRe_code();
		me_id = um.getMe_id();
		me_code = um.getMe_code();
		me_name = agReMeName.getMe_name();
		re_name = agReMeName.getRe_name();
		ag_name = agReMeName.getAg_name();
	}

	/**
	 * Takes all three ag fields from the entity with no lookup. The re and me fields stay null, so
	 * setFilter reaches its ag_id branch.
	 */
	public AgReMe(Aggregator ag) {
		ag_code = ag.getCode();
		ag_id = ag.getId();
		ag_name = ag.getName();
	}

	public AgReMe(Reseller re) {
		MisUtils utils = new MisUtils();
		utils.getAgReMe(null, re.getAg_code(), null);

		ag_code = re.getAg_code();
		ag_id = re.getAg_id();
		ag_name = re.getAg_name();
		re_id = re.getId();
		re_code = re.getCode();
		re_name = re.getName();
	}

	public AgReMe(Merchant me) {
		MisUtils utils = new MisUtils();
		// Only the ag and re names need the lookup, so the me code is passed as null. The
		// merchant's own id, code and name fill the me fields.
		AgReMeName agReMeName = utils.getAgReMe(null, me.getAg_code(), me.getRe_code());
		ag_code = me.getAg_code();
		ag_id = me.getAg_id();
		ag_name = agReMeName.getAg_name();
		re_id = me.getRe_id();
		re_code = me.getRe_code();
		re_name = agReMeName.getRe_name();
		me_id = me.getId();
		me_code = me.getCode();
		me_name = me.getName();
	}

	public AgReMe(Paymode_Configuration pc) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(pc.getMe_code(), pc.getAg_code(), pc.getRe_code());
		ag_code = pc.getAg_code();
		ag_id = pc.getAg_id();
		ag_name = agReMeName.getAg_name();
		re_id = pc.getRe_id();
		re_code = pc.getRe_code();
		re_name = agReMeName.getRe_name();
		me_id = pc.getMe_id();
		me_code = pc.getMe_code();
		me_name = agReMeName.getMe_name();
	}

	public AgReMe(Approval_Configuration ac) {
		MisUtils utils = new MisUtils();
		AgReMeName agReMeName = utils.getAgReMe(ac.getMe_code(), ac.getAg_code(), ac.getRe_code());
		ag_code = ac.getAg_code();
		ag_id = ac.getAg_id();
		re_id = ac.getRe_id();
		re_code = ac.getRe_code();
		me_id = ac.getMe_id();
		me_code = ac.getMe_code();
		me_name = agReMeName.getMe_name();
		re_name = agReMeName.getRe_name();
		ag_name = agReMeName.getAg_name();
	}

	@JsonIgnore
	public boolean isEmpty() {
		return (!StringUtils.hasText(ag_id) && !StringUtils.hasText(ag_code) && !StringUtils.hasText(ag_name))
				&& (!StringUtils.hasText(me_id) && !StringUtils.hasText(me_code) && !StringUtils.hasText(me_name))
				&& (!StringUtils.hasText(re_id) && !StringUtils.hasText(re_code) && !StringUtils.hasText(re_name));
	}

	/**
	 * A level counts as empty only when its id, code and name are all blank, so one non-blank
	 * field makes it present.
	 */
	@JsonIgnore
	public boolean isEmpty_Ag() {
		return !StringUtils.hasText(ag_id) && !StringUtils.hasText(ag_code) && !StringUtils.hasText(ag_name);
	}

	@JsonIgnore
	public boolean isEmpty_Re() {
		return !StringUtils.hasText(re_id) && !StringUtils.hasText(re_code) && !StringUtils.hasText(re_name);
	}

	@JsonIgnore
	public boolean isEmpty_Me() {
		return !StringUtils.hasText(me_id) && !StringUtils.hasText(me_code) && !StringUtils.hasText(me_name);
	}

	/**
	 * Adds conditions only for the most specific level whose id has text, checked in the order me,
	 * re, ag. When no id has text, it adds one like match on the first non-blank name in the same
	 * order. pre is prepended to every column name. Example: me_id M1, blank re_id, ag_id A1 and
	 * pre "t." give t.me_id = M1 and t.ag_id = A1. With all fields blank, nothing is added.
	 */
	public void setFilter(@NonNull DAOFilter f, String pre) {

		if (StringUtils.hasText(this.getMe_id())) {
			f.addKVR(KVR.eq(pre + "me_id", this.getMe_id()));
			f.addKVR(KVR.eq(pre + "ag_id", this.getAg_id()));

			if (StringUtils.hasText(this.getRe_id())) {
				f.addKVR(KVR.eq(pre + "re_id", this.getRe_id()));
			}

		} else if (StringUtils.hasText(this.getRe_id())) {
			f.addKVR(KVR.eq(pre + "re_id", this.getRe_id()));
			f.addKVR(KVR.eq(pre + "ag_id", this.getAg_id()));

		} else if (StringUtils.hasText(this.getAg_id())) {
			f.addKVR(KVR.eq(pre + "ag_id", this.getAg_id()));

		} else if (StringUtils.hasText(this.getMe_name())) {
			f.addKVR(KVR.like(pre + "me_name", this.getMe_name()));

		} else if (StringUtils.hasText(this.getRe_name())) {
			f.addKVR(KVR.like(pre + "re_name", this.getRe_name()));

		} else if (StringUtils.hasText(this.getAg_name())) {
			f.addKVR(KVR.like(pre + "ag_name", this.getAg_name()));
		}
	}

	/**
	 * Unlike setFilter, this always adds exactly three conditions, because a blank id becomes an
	 * IS NULL test rather than being skipped, so rows match only at the exact level. Example:
	 * ag_id A1 with blank re_id and me_id gives ag_id = A1, re_id IS NULL and me_id IS NULL, which
	 * leaves out rows under A1 that carry a re or me id.
	 */
	public void setFilterForHierarchy(@NonNull DAOFilter f, String pre) throws JsonProcessingException {

		if (StringUtils.hasText(this.getAg_id())) {
			f.addKVR(KVR.eq(pre + "ag_id", this.getAg_id()));
		} else {
			f.addKVR(KVR.isNull(pre + "ag_id"));
		}

		if (StringUtils.hasText(this.getRe_id())) {
			f.addKVR(KVR.eq(pre + "re_id", this.getRe_id()));
		} else {
			f.addKVR(KVR.isNull(pre + "re_id"));
		}

		if (StringUtils.hasText(this.getMe_id())) {
			f.addKVR(KVR.eq(pre + "me_id", this.getMe_id()));
		} else {
			f.addKVR(KVR.isNull(pre + "me_id"));
		}
	}

	/**
	 * Matches the chosen type's own row by its "id" column, with no prefix, plus the parent ids
	 * above it. A null type throws NullPointerException at the switch, and any type without a case
	 * adds nothing.
	 */
	public void setFilterForHierarchyWhileSwitch(@NonNull DAOFilter f, UserType type) throws JsonProcessingException {

		switch (type) {
		case MERCHANT:
			f.addKVR(KVR.eq("id", this.getMe_id())); // id:metable
			// At this level re_id may be absent, so a blank one is matched as IS NULL instead of
			// being left out.
			if (StringUtils.hasText(this.getRe_id())) {
				f.addKVR(KVR.eq("re_id", this.getRe_id()));
			} else {
				f.addKVR(KVR.isNull("re_id"));
			}

			f.addKVR(KVR.eq("ag_id", this.getAg_id()));

			break;
		case RESELLER:
			f.addKVR(KVR.eq("id", this.getRe_id()));
			f.addKVR(KVR.eq("ag_id", this.getAg_id()));

			break;
		case AGGREGATOR:
			f.addKVR(KVR.eq("id", this.getAg_id()));
			break;

		default:
			break;

		}
	}

}
