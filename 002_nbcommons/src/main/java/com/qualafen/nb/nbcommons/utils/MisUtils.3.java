package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.RiskAndVelocityMachMis;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.NonNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class MisUtils {
	@Autowired
	private UsersService usersService;
	@Autowired
	private MerchantService merchantService;
	@Autowired
	private MakerCheckerService<String, Merchant_Velocity_Rules, Merchant_Velocity_RulesService> merchantVRMachService;
	@Autowired
	private Merchant_StatusService merchant_StatusService;

	/**
	 * Builds the filter for pending velocity-rule maker-checker records. Risk status narrows
	 * merchants via their status rows first, then merchant and channel narrow further. Throws if
	 * an input status is unknown or if any narrowing step finds nothing.
	 */
	public DAOFilter getVilocityMachMisFilter(AgReMe requesterAgReMe, MerchantMisReqBean req)
			throws JsonProcessingException {
		Set<String> meIds = new HashSet<>();
		if (StringUtils.hasText(req.getRisk_status())) {
			DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
			daoMS.addProjections("me_id");
			requesterAgReMe.setFilter(daoMS, "");

			if (StringUtils.hasText(req.getMerchant())) {
				DAOFilterNode2 node2MS = new DAOFilterNode2(DAOFilterType.OR);
				node2MS.addKVR(KVR.eq("me_code", req.getMerchant()));
				node2MS.addKVR(KVR.like("me_name", req.getMerchant()));
				daoMS.addNodes(node2MS);
			}
			if (StringUtils.hasText(req.getRisk_status())) {
				Merchant_Status.Risk risk = Merchant_Status.Risk.getByStatus(req.getRisk_status());
				if (risk == null) {
					throw new PoxIllegalArgumentException(Error.BR_INVALID_RISK_STATUS);
				}
				daoMS.addKVR(KVR.eq("risk_done", risk.getType()));
			}

			daoMS.addKVR(KVR.eq("deleted", false));
			List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
			// Throwing on no match matters because an empty meIds set later adds no restriction.
			// Returning normally here would widen the report to every merchant instead of none.
			if (CollectionUtils.isEmpty(listMS)) {
				throw new PoxIllegalArgumentException(Error.BR_NO_RECORDS);
			}
			meIds = listMS.stream().map(Merchant_Status::getMe_id).collect(Collectors.toSet());
		}
		if (StringUtils.hasText(req.getChannel()) || StringUtils.hasText(req.getMerchant())) {
			DAOFilter filterMTemp = new DAOFilter(DAOFilterType.AND);
			filterMTemp.addProjections("code");
			requesterAgReMe.setFilter(filterMTemp, "");

			if (StringUtils.hasText(req.getMerchant())) {
				DAOFilterNode2 node2Me = new DAOFilterNode2(DAOFilterType.OR);
				node2Me.addKVR(KVR.eq("code", req.getMerchant()));
				node2Me.addKVR(KVR.like("name", req.getMerchant()));
				filterMTemp.addNodes(node2Me);
			}

			if (StringUtils.hasText(req.getChannel())) {
				// Channel is matched case-insensitively. Any value other than DMO or Offline adds
				// no online constraint.
				if (req.getChannel().equalsIgnoreCase("DMO")) {
					filterMTemp.addKVR(KVR.eq("online", true));
				} else if (req.getChannel().equalsIgnoreCase("Offline")) {
					filterMTemp.addKVR(KVR.eq("online", false));
				}
			}

			// Nulls are dropped so the id list passed to the query holds only real merchant ids.
			meIds.remove(null);
			if (!CollectionUtils.isEmpty(meIds)) {
				filterMTemp.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
			}

			filterMTemp.addKVR(KVR.eq("auth_status", true));
			filterMTemp.addKVR(KVR.eq("deleted", false));
			List<Merchant> listM = merchantService.find(filterMTemp);
			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxIllegalArgumentException(Error.BR_NO_RECORDS);
			}
			meIds.clear();
			// The merchant query was already limited to the risk-matched ids, so this set is their
			// intersection with the merchant and channel criteria, not a union.
			meIds = listM.stream().map(Merchant::getId).collect(Collectors.toSet());
		}

		DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
		// Requester scoping is applied under the last_mach_trail.ent_data. prefix because the
		// merchant fields of a maker-checker record sit in its last trail snapshot.
		requesterAgReMe.setFilter(filterMach, "last_mach_trail.ent_data.");
		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filterMach);

		if (StringUtils.hasText(req.getVelocity_status())) {
			MisMachStatus status = MisMachStatus.getByStatus(req.getVelocity_status());
			if (status == null) {
				throw new PoxIllegalArgumentException(Error.BR_INVALID_STATUS);
			}
			// REJECTED needs both a checker reject as last action and an inactive record. Every
			// other valid status only requires status true.
			if (status == MisMachStatus.REJECTED) {
				filterMach.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
				filterMach.addKVR(KVR.eq("status", false));
			} else {
				filterMach.addKVR(KVR.eq("status", true));
			}
		} else {
			// With no velocity status given, only records whose last action is one of these
			// in-flight or rejected actions are listed.
			filterMach.addKVR(KVR.in("last_user_action",
					Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.MBL.toString(),
							MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.MU2.toString(),
							MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.CRJ.toString(),
							MaChAction.ActionType.CAP1.toString(), MaChAction.ActionType.CAP2.toString(),
							MaChAction.ActionType.CAP3.toString())));
		}
		if (!CollectionUtils.isEmpty(req.getSelected_records())) {
			// Here selected records are maker-checker ids. In getVelocityMisFilter they are
			// matched against me_id.
			filterMach.addKVR(KVR.in("id", req.getSelected_records()));
		}
		filterMach.addKVR(KVR.eq("entity_type", EntityDetails.MERCHANT_VELOCITY_RULES.getEntityName()));
		filterMach.addKVR(KVR.notEq("last_user_action",
				Arrays.asList(MaChAction.ActionType.CAP.toString(), MaChAction.ActionType.TER.toString(),
						MaChAction.ActionType.ACTER.toString())));
		filterMach.addKVR(KVR.eq("deleted", false));

		meIds.remove(null);
		if (!CollectionUtils.isEmpty(meIds)) {
			filterMach.addKVR(KVR.in("last_mach_trail.ent_data.me_id", CommonUtils.convertS2L(meIds)));
		}
		// Newest modification first.
		OrderBy ob = new OrderBy();
		ob.setType(OrderType.DESC);
		ob.setKey("modification_date");
		filterMach.setOrderBy(ob);
		return filterMach;
	}

	/**
	 * Enriches velocity-rule maker-checker records with merchant name, channel, live date, risk,
	 * velocity and checker status, and replaces user ids with names where known. Throws if no
	 * status or merchant rows exist for the referenced merchants.
	 */
	public List<MakerCheckerBean> setVelocityMachMISData(List<MakerChecker> listMC) throws JsonProcessingException {
		Set<String> meIds = listMC.stream()
				.map(e -> EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Merchant_Velocity_Rules.class)
						.getMe_id())
				.collect(Collectors.toSet());
		meIds.remove(null);

		DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
		daoMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
		daoMS.addKVR(KVR.eq("deleted", false));
		List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
		if (CollectionUtils.isEmpty(listMS)) {
			throw new PoxIllegalArgumentException(Error.BR_NO_RECORDS);
		}
		// Collectors.toMap throws IllegalStateException if two status rows share a me_id, so this
		// relies on one live status row per merchant.
		Map<String, Merchant_Status> mapMS = listMS.stream()
				.collect(Collectors.toMap(Merchant_Status::getMe_id, e -> e));

		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
		filterM.addKVR(KVR.eq("deleted", false));
		List<Merchant> listM = merchantService.find(filterM);
		if (CollectionUtils.isEmpty(listM)) {
			throw new PoxIllegalArgumentException(Error.BR_NO_RECORDS);
		}
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(Merchant::getId, e -> e));

		Map<String, String> mapU = new HashMap<>();
		Set<String> userIds = listMC.stream().map(MakerChecker::getCreated_by).collect(Collectors.toSet());
		userIds.addAll(listMC.stream().map(MakerChecker::getModified_by).collect(Collectors.toSet()));
		DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
		daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(userIds)));
		daoFilterCB.addKVR(KVR.eq("deleted", false));
		daoFilterCB.addProjections("name");
		List<Users> listU = usersService.find(daoFilterCB);

		if (!CollectionUtils.isEmpty(listU)) {
			// Throws on duplicate user ids. With no users found, the map stays empty and names
			// fall back to raw ids.
			mapU = listU.stream().collect(Collectors.toMap(Users::getId, Users::getName));
		}
		List<MakerCheckerBean> mackerCheckerBeanList = merchantVRMachService.convert(listMC,
				Merchant_Velocity_Rules.class);

		List<MakerCheckerBean> finalList = new ArrayList<MakerCheckerBean>();
		for (MakerCheckerBean mach : mackerCheckerBeanList) {
			RiskAndVelocityMachMis misBean = EntityUtils.convert(mach.getEnt_data(), RiskAndVelocityMachMis.class);
			Merchant merchant = mapM.get(misBean.getMe_id());
			// Records whose merchant or status row was not found are skipped, so the result can be
			// shorter than listMC.
			if (merchant == null) {
				continue;
			}
			Merchant_Status merchant_Status = mapMS.get(misBean.getMe_id());
			if (merchant_Status == null) {
				continue;
			}

			misBean.setMe_name(merchant.getName());
			misBean.setCreated_by(
					mapU.containsKey(mach.getCreated_by()) ? mapU.get(mach.getCreated_by()) : mach.getCreated_by());
			misBean.setModified_by(
					mapU.containsKey(mach.getModified_by()) ? mapU.get(mach.getModified_by()) : mach.getModified_by());

			// The labels match the channel values accepted by the filters.
			misBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
			misBean.setLive_date(merchant.getLive_date());

			Merchant_Status.Risk risk = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
			if (risk == null) {
				continue;
			}
			misBean.setRisk_status(risk.getRisk_status());

			// A pending or rejected risk check overrides the stored velocity state and always
			// shows INCOMPLETE.
			if (risk == Merchant_Status.Risk.VERIFICATION_PENDING || risk == Merchant_Status.Risk.REJECTED) {
				misBean.setVelocity_status(StatusType.INCOMPLETE.getStatus());
			} else {
				StatusType velocity = null;
				if (merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.APPROVED) {
					velocity = StatusType.APPROVED;
				} else if (merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.IN_COMPLETE) {
					velocity = StatusType.VERIFICATION_PENDING;
				} else {
					// Velocity states other than APPROVED and IN_COMPLETE drop the record from the
					// output entirely.
					continue;
				}
				misBean.setVelocity_status(velocity.getStatus());
			}

			// Only a checker reject shows REJECTED. Any other last action is reported as awaiting
			// authorization.
			misBean.setMach_status((mach.getLast_user_action() == MaChAction.ActionType.CRJ)
					? StatusType.REJECTED.getStatus()
					: StatusType.AUTHORIZATION_PENDING.getStatus());
			mach.setEnt_data(misBean);
			finalList.add(mach);
		}
		return finalList;
	}

	/**
	 * Builds the filter for active velocity rules, narrowing merchant ids by status rows and then
	 * by merchant and channel. Throws when a status is unknown or a narrowing step finds nothing.
	 */
	public DAOFilter getVelocityMisFilter(@NonNull MerchantMisReqBean req, AgReMe agReMe)
			throws JsonProcessingException {
		Set<String> meIds = new HashSet<>();
		if (StringUtils.hasText(req.getRisk_status()) || StringUtils.hasText(req.getVelocity_status())) {
			DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(req.getMerchant())) {
				DAOFilterNode2 node2MS = new DAOFilterNode2(DAOFilterType.OR);
				node2MS.addKVR(KVR.eq("me_code", req.getMerchant()));
				node2MS.addKVR(KVR.like("me_name", req.getMerchant()));
				daoMS.addNodes(node2MS);
			}

			if (StringUtils.hasText(req.getRisk_status())) {
				Merchant_Status.Risk risk = Merchant_Status.Risk.getByStatus(req.getRisk_status());
				if (risk == null) {
					throw new PoxIllegalArgumentException(Error.BR_INVALID_RISK_STATUS);
				}
				daoMS.addKVR(KVR.eq("risk_done", risk.getType()));
			}

			if (StringUtils.hasText(req.getVelocity_status())) {
				StatusType velocityStatus = StatusType.getByStatus(req.getVelocity_status());
				if (velocityStatus == null) {
					throw new PoxIllegalArgumentException(Error.BR_INVALID_VELOCITY_STATUS);
				}
				Merchant_Status.MaChStatus status = null;
				if (velocityStatus == StatusType.APPROVED) {
					status = Merchant_Status.MaChStatus.APPROVED;
				} else if (velocityStatus == StatusType.VERIFICATION_PENDING) {
					status = Merchant_Status.MaChStatus.IN_COMPLETE;
				} else {
					// Only APPROVED and VERIFICATION_PENDING map to a stored velocity state. Any
					// other known status is rejected.
					throw new PoxIllegalArgumentException(Error.BR_INVALID_VELOCITY_STATUS);
				}

				// velocity_done is matched on the enum constant name, while risk_done is matched
				// on the Risk type value.
				daoMS.addKVR(KVR.eq("velocity_done", status.name()));
				// Velocity is only reported once risk is past VERIFICATION_PENDING and REJECTED,
				// matching the INCOMPLETE rule in setVelocityMachMISData, so such merchants are
				// excluded from any velocity-status search.
				daoMS.addKVR(KVR.notEq("risk_done", Merchant_Status.Risk.VERIFICATION_PENDING.getType()));
				daoMS.addKVR(KVR.nin("risk_done",
						Arrays.asList(Merchant_Status.Risk.VERIFICATION_PENDING.getType(),
								Merchant_Status.Risk.REJECTED.getType())));
			}

			List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
			if (CollectionUtils.isEmpty(listMS)) {
				throw new PoxIllegalArgumentException(Error.BR_NO_RECORDS);
			}
			meIds = listMS.stream().map(Merchant_Status::getMe_id).collect(Collectors.toSet());
			meIds.remove(null);
		}
		if (StringUtils.hasText(req.getChannel()) || StringUtils.hasText(req.getMerchant())) {
			DAOFilter filterMTemp = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(req.getMerchant())) {
				DAOFilterNode2 node2Me = new DAOFilterNode2(DAOFilterType.OR);
				node2Me.addKVR(KVR.eq("code", req.getMerchant()));
				node2Me.addKVR(KVR.like("name", req.getMerchant()));
				filterMTemp.addNodes(node2Me);
			}

			if (StringUtils.hasText(req.getChannel())) {
				if (req.getChannel().equalsIgnoreCase("DMO")) {
					filterMTemp.addKVR(KVR.eq("online", true));
				} else if (req.getChannel().equalsIgnoreCase("Offline")) {
					filterMTemp.addKVR(KVR.eq("online", false));
				}
			}
			filterMTemp.addProjections("code");
			if (!CollectionUtils.isEmpty(meIds)) {
				filterMTemp.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
			}
			filterMTemp.addKVR(KVR.eq("auth_status", true));
			agReMe.setFilter(filterMTemp, "");

			List<Merchant> listM = merchantService.find(filterMTemp);
			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxIllegalArgumentException(Error.BR_NO_RECORDS);
			}
			meIds.clear();
			meIds = listM.stream().map(Merchant::getId).collect(Collectors.toSet());
		}

		DAOFilter daoFilterMVR = new DAOFilter(DAOFilterType.AND);
		if (!CollectionUtils.isEmpty(req.getSelected_records())) {
			daoFilterMVR.addKVR(KVR.in("me_id", req.getSelected_records()));
		}
		// Combined with selected records, both me_id conditions must hold.
		if (!CollectionUtils.isEmpty(meIds)) {
			daoFilterMVR.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
		}
		daoFilterMVR.addKVR(KVR.eq("status", true));

		daoFilterMVR.addKVR(KVR.eq("deleted", false));

		agReMe.setFilter(daoFilterMVR, "");

		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), daoFilterMVR);

		OrderBy ob = new OrderBy();
		ob.setType(OrderType.DESC);
		ob.setKey("modification_date");
		daoFilterMVR.setOrderBy(ob);

		return daoFilterMVR;
	}

}
