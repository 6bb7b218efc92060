/*
 * Spring service bean for Approval_Configuration records that builds DAOFilter queries for active
 * configurations. The lookups match on type, activity and status, and optionally on the
 * requester's hierarchy. They also use an OR group of "level_1" to "level_4" fields under
 * "rule_non_fin" or "rule_fin", which hold a user id or a role id. The private filterApproval
 * helper fills that group, adding four alternatives for each id passed to it.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import java.util.List;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@Slf4j
public class Approval_ConfigurationService extends AbstractEntityService<String, Approval_Configuration> {

	@Override
	protected Class<Approval_Configuration> getEntityClass() {
		return Approval_Configuration.class;
	}

	@Override
	protected void validateBeforeCreate(Approval_Configuration inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Approval_Configuration inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		return getClass().getSimpleName();
	}

	public Approval_Configuration existsAppConfig(@NonNull AgReMe agReMe, @NonNull Integer activityId,
			@NonNull Approval_Configuration.ApprovalConfigType acType) throws JsonProcessingException {

		log.info("Approval configuration checking started!");
		DAOFilter f = new DAOFilter(DAOFilterType.AND);
		f.addKVR(KVR.eq("approval_config_type", acType.getId()));
		f.addKVR(KVR.eq("status", true));
		f.addKVR(KVR.eq("activity_id", activityId));
		return findOne(f);
	}

	/**
	 * Looks up the active configuration for the given type and activity that names the user or
	 * its role at one of its levels. GENERAL and UNBLOCK use the non-financial rule, and FINANCIAL
	 * uses the financial rule.
	 */
	public Approval_Configuration getAppConfigByUsers(@NonNull UsersBean usersBean, @NonNull Integer activityId,
			@NonNull Approval_Configuration.ApprovalConfigType acType) throws JsonProcessingException {
		
		DAOFilter f = new DAOFilter(DAOFilterType.AND);
		DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
		// GENERAL falls through to UNBLOCK. Each branch adds eight alternatives, four levels each
		// for the role id and the user id, and the branches differ only in the order of those ids.
		switch (acType) {
		case GENERAL:
		case UNBLOCK:
			filterApproval(node2, "rule_non_fin", usersBean.getRole().getId());
			filterApproval(node2, "rule_non_fin", usersBean.getId());
			break;
		case FINANCIAL:
			filterApproval(node2, "rule_fin", usersBean.getId());
			filterApproval(node2, "rule_fin", usersBean.getRole().getId());
			break;
		default:
			// Reached by any enum constant not listed above, before any query runs.
			throw new PoxIllegalArgumentException("Invalid approval config type!", null);
		}
		f.addKVR(KVR.eq("approval_config_type", acType.getId()));
		f.addKVR(KVR.eq("activity_id", activityId));
		f.addKVR(KVR.eq("status", true));
		// The OR group joins the AND filter, so a match needs the type, activity and status, plus
		// at least one level that names the user or the role.
		f.addNodes(node2);
		return findOne(f);
	}

	/**
	 * Lists every active configuration inside the requester's hierarchy, with no activity or user
	 * condition.
	 */
	public List<Approval_Configuration> getAppConfigForLogin(@NonNull AgReMe agReMe) throws JsonProcessingException {

		DAOFilter f = new DAOFilter(DAOFilterType.AND);
		DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
		log.info("Requester getAppConfigForLogin {} ", agReMe);
		// The hierarchy conditions come from AgReMe with an empty field prefix and go straight
		// into the AND filter.
		agReMe.setFilterForHierarchy(f, "");
		f.addKVR(KVR.eq("status", true));
		f.addNodes(node);
		log.info("Approval getAppConfigForLogin checking started! {} ", f);
		return find(f);
	}

	public List<Approval_Configuration> getAppConfig(@NonNull UsersBean usersBean, @NonNull Integer activityId)
			throws JsonProcessingException {

		DAOFilter f = new DAOFilter(DAOFilterType.AND);
		DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
		// Both rule sets are searched here, giving sixteen alternatives: four levels, times the
		// user and role ids, times two rules.
		filterApproval(node2, "rule_non_fin", usersBean.getRole().getId());
		filterApproval(node2, "rule_non_fin", usersBean.getId());
		filterApproval(node2, "rule_fin", usersBean.getId());
		filterApproval(node2, "rule_fin", usersBean.getRole().getId());
		// The hierarchy is derived from the user's role rather than from a request context.
		AgReMe agReMe = new AgReMe(usersBean.getRole());
		agReMe.setFilterForHierarchy(f, "");
		f.addKVR(KVR.eq("activity_id", activityId));
		f.addKVR(KVR.eq("status", true));
		f.addNodes(node2);
		return find(f);
	}

	// Matches the given id against approval levels 1 to 4 of the rule prefix
	private void filterApproval(DAOFilterNode2 node, String pre, Object id) {
		for (int i = 1; i <= 4; i++) {
			// For pre "rule_fin" and i = 2, the key is "rule_fin.level_2".
			node.addKVR(KVR.eq(pre + ".level_" + i, id));
		}
	}

}
