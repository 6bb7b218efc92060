/*
 * Finds the roles a logged-in user may see, and lists maker-checker records for roles. findAllRole
 * copies the requester's own hierarchy ids into the request, then checks that the target merchant,
 * reseller or aggregator exists under those ids. An AgReMe built from that entity then scopes the
 * role query. findAllMach scopes records by the requester's role under the "mach_trail.ent_data."
 * prefix. It adds date, type, partner, name and status filters, then runs a paged query with the
 * newest records first. Bad input raises PoxIllegalArgumentException.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.FindAllRoleReqBean;
import com.qualafen.nb.nbcommons.beans.ManageRoleReq;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.RoleService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@Slf4j
public class FindAllRoleService {

	public static final Logger logger = LoggerFactory.getLogger(FindAllRoleService.class);

	@Autowired
	private RoleService roleService;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private ResellerService resellerService;

	@Autowired
	private AggregatorService aggregatorService;

	/**
	 * Used with default_size only when the request gives a page size of 0.
	 */
	@Value("${default.page}")
	private int default_page;

	@Value("${default.size}")
	private int default_size;

	@Autowired
	private MisUtils misUtils;

	/**
	 * Holds maker-checker records whose entity is a Role. findAllMach queries it with a paged
	 * filter.
	 */
	@Autowired
	private MakerCheckerService<String, Role, RoleService> roleMakerCheckerService;

	private String getShortIdentifier() {
		return logger.getName();
	}

	/**
	 * Returns roles of the requested user type that are not deleted, scoped to the hierarchy of
	 * the checked entity. When isDefault is set, only default-type roles are returned. No match is
	 * logged and returned as an empty list, not an error.
	 */
	public List<Role> findAllRole(ManageRoleReq req, UsersBean usersBean, boolean isDefault) throws Exception {

		Role requesterRole = usersBean.getRole();
		List<Role> listRole = new ArrayList<>();

		if (!StringUtils.hasText(req.getUser_type())) {
			log.error("User type is not selected!");
			throw new PoxIllegalArgumentException("User type is not selected!", "User type is not selected!");
		}

		// The key is upper-cased before lookup, so "merchant" resolves like "MERCHANT". An unknown
		// key gives null.
		UserType findRoleForUserType = UserType.keyOf(req.getUser_type().toUpperCase());
		if (findRoleForUserType == null) {
			log.error("Invalid user type selected!");
			throw new PoxIllegalArgumentException("Invalid user type selected!");
		}

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);

		log.info("requester is " + requesterRole.getUserType() + " & the role being created is " + findRoleForUserType);

		// Falls through so each requester level also pins the ids of the levels above it
		switch (requesterRole.getUserType()) {

		// The requester's own ids overwrite any ids sent in the request. A reseller requester gets
		// re_id and ag_id forced, while a super aggregator's ids are kept as sent.
		case MERCHANT:
			req.setMe_id(requesterRole.getMe_id());

		case RESELLER:
			req.setRe_id(requesterRole.getRe_id());

		case AGGREGATOR:
			req.setAg_id(requesterRole.getAg_id());

		case SUPER_AGGREGATOR: {
			break;
		}

		default: {
			log.error("Invalid requester user type!");
			throw new PoxIllegalArgumentException("Invalid requester user type!", "Invalid requester user type!");
		}
		}

		AgReMe agReMe = null;
		switch (findRoleForUserType) {
		case MERCHANT: {
			if (!StringUtils.hasText(req.getMe_id())) {
				log.error("Me_id not provided!");
				throw new PoxIllegalArgumentException("Me_id not provided!", "Merchant not selected!");

			} else {

				// Only an active merchant with this id passes. Without a re_id the merchant must
				// have a null re_id. The ag_id is matched only when it is present.
				DAOFilter daoFilterM = new DAOFilter(DAOFilterType.AND, KVR.eq("id", req.getMe_id()),
						KVR.eq("status", true));

				if (StringUtils.hasText(req.getRe_id())) {
					daoFilterM.addKVR(KVR.eq("re_id", req.getRe_id()));
				} else {
					daoFilterM.addKVR(KVR.isNull("re_id"));
				}

				if (StringUtils.hasText(req.getAg_id())) {
					daoFilterM.addKVR(KVR.eq("ag_id", req.getAg_id()));
				}

				log.info("Filter of verifying Merchant for role creation: " + daoFilterM);

				Merchant merchant = merchantService.findOne(daoFilterM);
				if (merchant == null) {
					log.error("Invalid merchant!");
					throw new PoxIllegalArgumentException("Invalid merchant!", "Invalid merchant!");
				}

				log.info("Merchant selected is {}", merchant.getId());
				agReMe = new AgReMe(merchant);
			}
			break;
		}

		case RESELLER: {
			if (!StringUtils.hasText(req.getRe_id())) {
				log.error("Re_id not provided!");
				throw new PoxIllegalArgumentException("Re_id not provided!");

			} else {
				// ag_id is always part of this filter, even when the request carries none.
				DAOFilter daoFilterRe = new DAOFilter(DAOFilterType.AND, KVR.eq("id", req.getRe_id()),
						KVR.eq("ag_id", req.getAg_id()));

				log.info("Filter of verifying Reseller for role creation: " + daoFilterRe);

				Reseller reseller = resellerService.findOne(daoFilterRe);
				if (reseller == null) {
					log.error("Invalid Reseller!");
					throw new PoxIllegalArgumentException("Invalid Reseller!");
				}

				log.info("Reseller selected is {}", reseller.getId());
				agReMe = new AgReMe(reseller);
			}
			break;
		}

		case AGGREGATOR: {
			if (!StringUtils.hasText(req.getAg_id())) {
				log.error("Ag_id not provided!");
				throw new PoxIllegalArgumentException("Ag_id not provided!");

			} else {

				DAOFilter daoFilterAg = new DAOFilter(DAOFilterType.AND, KVR.eq("id", req.getAg_id()));

				log.info("Filter of verifying Aggregator for role creation: " + daoFilterAg);

				Aggregator aggregator = aggregatorService.findOne(daoFilterAg);
				if (aggregator == null) {
					log.error("Invalid Aggregator!");
					throw new PoxIllegalArgumentException("Invalid Aggregator!");
				}

				// Active and deactivated aggregators both pass. A blocked aggregator, or any other
				// status, stops the lookup.
				Aggregator.AggregatorStatus agStatus = Aggregator.AggregatorStatus.getByStatusId(aggregator.getAg_status());
				switch (agStatus) {

				case ACTIVE:
				case DEACTIVE: {
					log.info("Aggregator selected is {}", aggregator.getId());
					agReMe = new AgReMe(aggregator);
					break;
				}
				case BLOCK: {
					throw new PoxIllegalArgumentException("Aggregator is blocked", "Aggregator is blocked");
				}
				default: {
					throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
				}
				}
			}
			break;
		}

		case SUPER_AGGREGATOR: {
			log.info("Requested for Super_Aggregator role creation");
			// The no-argument AgReMe is used for super aggregator roles, which have no merchant,
			// reseller or aggregator entity behind them.
			agReMe = new AgReMe();
			break;
		}

		default: {
			log.error("Invalid user_type selected");
			throw new PoxIllegalArgumentException("Invalid user_type selected");
		}
		}

		if (isDefault)
			filter.addKVR(KVR.eq("role_type_id", Role.RoleType.DEFAULT.getType()));

		filter.addKVR(KVR.eq("deleted", false));
		filter.addKVR(KVR.eq("user_type_id", findRoleForUserType.getValue()));

		// agReMe is set here by every switch branch that does not throw, so it is never null at
		// this point.
		agReMe.setFilterForHierarchy(filter, "");
		listRole = roleService.find(filter);

		if (CollectionUtils.isEmpty(listRole)) {
			log.error("No records found!");
			return listRole;
		}

		log.info("listRole: " + listRole.size());
		return listRole;

	}

	/**
	 * When nothing matches this throws, unlike findAllRole. The one exception is a reversed date
	 * range, which returns an empty list.
	 */
	public List<MakerChecker> findAllMach(FindAllRoleReqBean req, UsersBean usersBean) throws JsonProcessingException {

		AgReMe agReMe = new AgReMe(usersBean.getRole());
		DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
		List<MakerChecker> list = new ArrayList<>();
		// Scopes records to the requester's place in the hierarchy. The same prefix is put before
		// the entity field names in the filters below.
		agReMe.setFilter(filterMach, "mach_trail.ent_data.");

		boolean fromDateBlank = SecurePayUtilities.isBlank(req.getFrom_date());
		boolean toDateBlank = SecurePayUtilities.isBlank(req.getTo_date());

		// Give both dates or neither; one date alone is rejected. Dates are ISO yyyy-MM-dd. The
		// range spans both whole days, from LocalTime.MIN on the first day to LocalTime.MAX on the
		// last.
		if (!fromDateBlank && !toDateBlank) {

			LocalDate fLD = LocalDate.parse(req.getFrom_date());
			LocalDate tLD = LocalDate.parse(req.getTo_date());

			if (fLD.isAfter(tLD)) {
				return list;
			}

			LocalDateTime startOfDay = LocalDate.parse(req.getFrom_date()).atTime(LocalTime.MIN);
			filterMach.addKVR(KVR.gtEq("creation_date", startOfDay));

			LocalDateTime endOfDay = LocalDate.parse(req.getTo_date()).atTime(LocalTime.MAX);
			filterMach.addKVR(KVR.ltEq("creation_date", endOfDay));
		} else if (!fromDateBlank || !toDateBlank) {
			throw new PoxIllegalArgumentException("Please select a proper date range!",
					"Please select a proper date range!");
		}

		int page = req.getPage();
		int size = req.getSize();

		// A size of 0 replaces both page and size with the configured defaults, so any page number
		// sent with it is ignored.
		if (size == 0) {
			page = default_page;
			size = default_size;
		}

		String pre = "mach_trail.ent_data.";

		if (StringUtils.hasText(req.getUser_type())) {

			UserType user_type = null;

			try {
				// Looks up the enum constant by name, not by the key lookup that findAllRole uses.
				user_type = UserType.valueOf(req.getUser_type().toUpperCase());
			} catch (Exception e) {
				throw new PoxIllegalArgumentException("Invalid user type!", "Invalid user type!");
			}

			filterMach.addKVR(KVR.eq(pre + "user_type_id", user_type.getValue()));
		}

		if (StringUtils.hasText(req.getRole_type())) {

			Role.RoleType roleType = Role.RoleType.getTypeByKey(req.getRole_type().toUpperCase());
			if (roleType == null) {
				throw new PoxIllegalArgumentException("Invalid role type!");
			}

			filterMach.addKVR(KVR.eq(pre + "role_type_id", roleType.getType()));
		}

		// misUtils gets the partner ids, the filter and the prefix. A false result is reported as
		// no records.
		boolean validPartner = misUtils.isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(),
				filterMach, pre);
		if (!validPartner) {
			throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
		}

		if (StringUtils.hasText(req.getRole_name())) {
			filterMach.addKVR(KVR.like(pre + "name", req.getRole_name()));
		}

		if (StringUtils.hasText(req.getStatus())) {

			FindAllRoleReqBean.RoleMisMachStatus status = FindAllRoleReqBean.RoleMisMachStatus.getByStatus(req.getStatus());
			if (status == null) {
				throw new PoxIllegalArgumentException("Invalid status!", "Invalid status!");
			}

			// REJECTED means the last action was CRJ and the record is not ready for approval. Any
			// other status means ready for approval, with a last action that is neither CRJ nor
			// CAP. With no status, only records whose last action is CAP are excluded.
			if (status == FindAllRoleReqBean.RoleMisMachStatus.REJECTED) {

				filterMach.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
				filterMach.addKVR(KVR.eq("ready_for_approval", false));
			} else {

				filterMach.addKVR(KVR.eq("ready_for_approval", true));
				filterMach.addKVR(KVR.nin("last_user_action", Arrays.asList(MaChAction.ActionType.CRJ.toString(),
						MaChAction.ActionType.CAP.toString())));
			}
		} else {
			filterMach.addKVR(KVR.notEq("last_user_action", MaChAction.ActionType.CAP.toString()));
		}

		// These fields are on the maker-checker record itself, not under the prefix, and every
		// query gets them.
		filterMach.addKVR(KVR.eq("status", true));
		filterMach.addKVR(KVR.eq("deleted", false));
		filterMach.addKVR(KVR.eq("entity_type", Role.class.getSimpleName()));

		OrderBy orderBy = new OrderBy();
		orderBy.setKey("creation_date");
		orderBy.setType(OrderType.DESC);
		filterMach.setOrderBy(orderBy);

		list = roleMakerCheckerService.find(filterMach, page, size);
		if (CollectionUtils.isEmpty(list)) {
			throw new PoxIllegalArgumentException("No Records found!", "No Records found!");
		}
		return list;
	}

}
