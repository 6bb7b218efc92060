package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.FindAllRoleReqBean;
import com.qualafen.nb.nbcommons.beans.LienListMisResBean;
import com.qualafen.nb.nbcommons.beans.ManageRoleBean;
import com.qualafen.nb.nbcommons.beans.ManageRoleReq;
import com.qualafen.nb.nbcommons.beans.MerchantFeeDetails;
import com.qualafen.nb.nbcommons.beans.RoleMisBean;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Lien_Marked_Amount;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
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
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class MisUtils {
	public static final Logger logger = log;

	@Autowired
	private UsersService usersService;
	@Autowired
	private MerchantService merchantService;
	@Autowired
	private ResellerService resellerService;
	@Autowired
	private AggregatorService aggregatorService;

	/**
	 * Builds one MIS row per lien. Merchant details come from a single merchant query and user ids
	 * are replaced by names. An empty input gives an empty list.
	 */
	public List<LienListMisResBean> getMerchantLienMisData(@NonNull List<Lien_Marked_Amount> listLA) throws JsonProcessingException {
		List<LienListMisResBean> listData = new ArrayList<>();
		if (CollectionUtils.isEmpty(listLA)) {
			return listData;
		}

		List<String> me_ids = listLA.stream().map(e -> e.getMe_id()).collect(Collectors.toList());

		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id", me_ids));
		List<Merchant> listM = merchantService.find(filterM);
		log.info("Size of merchants found is: " + listM.size());

		// Merchant ids must be unique in the query result, since toMap throws on a duplicate key.
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(Merchant::getId, e -> e));
		LienListMisResBean bean = null;
		Set<String> user_ids = new HashSet<>();
		Map<String, String> user_map = new HashMap<>();

		for (Lien_Marked_Amount lien_Amount : listLA) {
			bean = new LienListMisResBean();
			// Gathers creator and modifier ids of the liens so their names can be fetched in one
			// query projected to name only.
			listLA.stream().forEach(e -> {
				if (StringUtils.hasText(e.getCreated_by())) {
					user_ids.add(e.getCreated_by());
				}
				if (StringUtils.hasText(e.getModified_by())) {
					user_ids.add(e.getModified_by());
				}
			});
			DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
			filterU.addProjections("name");
			// List.copyOf throws on null elements; the hasText checks above keep null and blank
			// ids out.
			filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
			List<Users> users = usersService.find(filterU);
			if (!org.springframework.util.CollectionUtils.isEmpty(users)) {
				users.stream().forEach(e -> {
					user_map.put(e.getId(), e.getName());
				});
			}
			Merchant dbMe = mapM.get(lien_Amount.getMe_id());
			// Liens whose merchant was not found are dropped from the result.
			if (dbMe == null) {
				continue;
			}
			if (StringUtils.hasText(dbMe.getAg_id())) {
				// The ag_id field carries the aggregator code, and is only set when the merchant
				// has an ag_id.
				bean.setAg_id(dbMe.getAg_code());
			}
			if (StringUtils.hasText(dbMe.getAg_name())) {
				bean.setAg_name(dbMe.getAg_name());
			}
			if (StringUtils.hasText(dbMe.getRe_id())) {
				// The re_id field carries the reseller code.
				bean.setRe_id(dbMe.getRe_code());
			}
			if (StringUtils.hasText(dbMe.getRe_name())) {
				bean.setRe_name(dbMe.getRe_name());
			}
			if (StringUtils.hasText(lien_Amount.getMe_id())) {
				// The me_id field carries the merchant code taken from the lien.
				bean.setMe_id(lien_Amount.getMe_code());
			}
			if (StringUtils.hasText(lien_Amount.getMe_name())) {
				bean.setMe_name(lien_Amount.getMe_name());
			}
			// A zero lien amount leaves lienAmount_in_bd unset.
			if (lien_Amount.getLienAmount() != 0) {
				bean.setLienAmount_in_bd(lien_Amount.getLien_amount_in_bd());
			}
			if (lien_Amount.getStatus() != null) {
				// A lien counts as Active only when the sub-status is the lien sub-status and the
				// status is accepted. Every other combination is reported as Released.
				String status = (lien_Amount.getStatus().getSub_status().equals(StatusType.LAM_LIEN_SUB.getStatus())
						&& lien_Amount.getStatus().getStatus().equals(StatusType.LAM_ACCEPTED.getStatus())) ? "Active"
								: "Released";

				bean.setSubStatus(status);
			}
			if (StringUtils.hasText(lien_Amount.getCreation_date_str())) {
				bean.setCreation_date_str(lien_Amount.getCreation_date_str());
			}
			if (StringUtils.hasText(lien_Amount.getCreated_by())) {
				// Shows the creator's name. An id with no matching user gives null.
				String createdBy = user_map.get(lien_Amount.getCreated_by());
				bean.setCreated_by(createdBy);
			}
			if (StringUtils.hasText(lien_Amount.getMakerRemark())) {
				bean.setMakerRemark(lien_Amount.getMakerRemark());
			}
			if (StringUtils.hasText(lien_Amount.getModification_date_str())) {
				bean.setModification_date_str(lien_Amount.getModification_date_str());
			}
			if (StringUtils.hasText(lien_Amount.getModified_by())) {
				String modifyedBy = StringUtils.hasText(lien_Amount.getModified_by())
						? user_map.get(lien_Amount.getModified_by())
						: "NA";

				bean.setModified_by(modifyedBy);
			}
			if (StringUtils.hasText(lien_Amount.getCheckerRemark())) {
				bean.setCheckerRemark(lien_Amount.getCheckerRemark());
			}

			listData.add(bean);
		}

		return listData;
	}

	/**
	 * Builds the maker-checker query for the role MIS from the request's optional criteria. Each
	 * criterion that is present adds an AND condition.
	 */
	public DAOFilter getRoleMisMatchFilter(@NonNull ManageRoleReq bean) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Limits the search to maker-checker records for Role entities.
		filter.addKVR(KVR.eq("entity_type", Role.class.getSimpleName()));
		/*
		 * Finding from / to date
		 */
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
		// Checking if select records is provided in request
		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("id", bean.getSelected_records()));
		}
		if (StringUtils.hasText(bean.getUser_type())) {
			// The name is matched upper-cased. An unknown name makes valueOf throw
			// IllegalArgumentException.
			UserType user_type = UserType.valueOf(bean.getUser_type().toUpperCase());
			if (user_type != null) {
				filter.addKVR(KVR.eq("user_type_id", user_type.getValue()));
			}
		}
		if (StringUtils.hasText(bean.getRole_type())) {
			// An unrecognised role type adds no condition.
			Role.RoleType roleType = Role.RoleType.getTypeByKey(bean.getRole_type().toUpperCase());
			if (roleType != null) {
				filter.addKVR(KVR.eq("last_mach_trail.ent_data.role_type_id", roleType.getType()));
			}
		}
		boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
		if (!validPartner) {
			// Returns null, not a filter, when isValidPartner reports false, so callers must check
			// for null before querying with the result.
			return null;
		}
		if (StringUtils.hasText(bean.getRole_name())) {
			filter.addKVR(KVR.like("last_mach_trail.ent_data.name", bean.getRole_name()));
		}
		if (StringUtils.hasText(bean.getStatus())) {
			FindAllRoleReqBean.RoleMisMachStatus status = FindAllRoleReqBean.RoleMisMachStatus
					.getByStatus(bean.getStatus());
			if (status != null) {
				// Rejected means the last action was CRJ and the record is not ready for approval.
				// Any other recognised status means ready for approval with a last action other
				// than CRJ or CAP.
				if (status == FindAllRoleReqBean.RoleMisMachStatus.REJECTED) {
					filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
					filter.addKVR(KVR.eq("ready_for_approval", false));
				} else {
					filter.addKVR(KVR.eq("ready_for_approval", true));
					filter.addKVR(KVR.nin("last_user_action",
							Arrays.asList(MaChAction.ActionType.CRJ.toString(), MaChAction.ActionType.CAP.toString())));
				}
			}
		} else {
			// With no status given, only records whose last action is one of these maker or
			// checker steps are listed.
			filter.addKVR(KVR.in("last_user_action",
					Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.MBL.toString(),
							MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.MU2.toString(),
							MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.CRJ.toString(),
							MaChAction.ActionType.CAP1.toString(), MaChAction.ActionType.CAP2.toString(),
							MaChAction.ActionType.CAP3.toString())));
		}
		// Newest records come first, and deleted ones are excluded.
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		filter.addKVR(KVR.eq("deleted", false));
		return filter;
	}

	/**
	 * Turns role maker-checker records into MIS beans. Users and partners are fetched in batches
	 * keyed by id.
	 */
	public List<ManageRoleBean> getRoleMisMaChData(List<MakerChecker> list) {
		List<ManageRoleBean> listRoleBean = new ArrayList<ManageRoleBean>();
		try {
			Map<String, String> mapU = new HashMap<>();
			Set<String> userIds = new HashSet<>();
			List<Users> listUsers = new ArrayList<>();
			userIds.addAll(list.stream().map(BaseEntity::getCreated_by).collect(Collectors.toSet()));
			userIds.addAll(list.stream().map(BaseEntity::getModified_by).collect(Collectors.toSet()));
			// Entities without a creator or modifier contribute null, which must stay out of the
			// IN list.
			userIds.remove(null);

			if (!CollectionUtils.isEmpty(userIds)) {
				DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
				daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(userIds)));
				daoFilterCB.addProjections("name");
				listUsers.addAll(usersService.find(daoFilterCB));
				if (!CollectionUtils.isEmpty(listUsers)) {
					// Collectors.toMap throws on a null name, and the outer catch then leaves the
					// result empty.
					mapU.putAll(listUsers.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
				}
			}
			Set<String> meIds = new HashSet<String>();
			Set<String> reIds = new HashSet<String>();
			Set<String> agIds = new HashSet<String>();
			Map<String, Merchant> mapMe = new HashMap<String, Merchant>();
			Map<String, Reseller> mapRe = new HashMap<String, Reseller>();
			Map<String, Aggregator> mapAg = new HashMap<String, Aggregator>();
			Map<String, Role> mapRM = new HashMap<String, Role>();
			list.stream().forEach(e -> {
				// Role data comes from the entity snapshot of the latest maker-checker trail.
				// Records that convert to null get no bean.
				RoleMisBean role = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), RoleMisBean.class);
				if (role != null) {
					mapRM.put(e.getId(), role);
					switch (role.getUserType()) {
					case MERCHANT:
						meIds.add(role.getMe_id());
						break;
					case RESELLER:
						reIds.add(role.getRe_id());
						break;
					case AGGREGATOR:
						agIds.add(role.getAg_id());
						break;
					default:
						break;
					}
				}
			});
			if (!CollectionUtils.isEmpty(meIds)) {
				DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
				filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
				filterMe.addKVR(KVR.eq("deleted", false));
				List<Merchant> listMe = merchantService.find(filterMe);
				mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
			}
			if (!CollectionUtils.isEmpty(reIds)) {
				DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
				filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
				filterRe.addKVR(KVR.eq("deleted", false));
				List<Reseller> listRe = resellerService.find(filterRe);
				mapRe.putAll(listRe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
			}
			if (!CollectionUtils.isEmpty(agIds)) {
				DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
				filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
				filterAg.addKVR(KVR.eq("deleted", false));
				List<Aggregator> listAg = aggregatorService.find(filterAg);
				mapAg.putAll(listAg.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
			}
			for (MakerChecker e : list) {
				Role roles = mapRM.get(e.getId());
				if (roles == null) {
					continue;
				}
				ManageRoleBean bean = new ManageRoleBean();
				// The partner is picked by the first code present: merchant, then reseller, then
				// aggregator, else the platform name. A partner missing from its map, such as a
				// deleted one, throws here; the catch then returns the beans built so far.
				if (StringUtils.hasText(roles.getMe_code())) {
					Merchant merchant = mapMe.get(roles.getMe_id());
					bean.setMe_name(merchant.getName());
					bean.setPartner_name(merchant.getName());
					bean.setPartner_id(merchant.getCode());
				} else if (StringUtils.hasText(roles.getRe_code())) {
					Reseller reseller = mapRe.get(roles.getRe_id());
					bean.setRe_name(reseller.getName());
					bean.setPartner_name(reseller.getName());
					bean.setPartner_id(reseller.getCode());
				} else if (StringUtils.hasText(roles.getAg_code())) {
					Aggregator aggregator = mapAg.get(roles.getAg_id());
					bean.setAg_name(aggregator.getName());
					bean.setPartner_name(aggregator.getName());
					bean.setPartner_id(aggregator.getCode());
				} else {
					bean.setPartner_id("SecurePay");
					bean.setPartner_name("SecurePay");
				}
				bean.setUser_type(roles.getUserType().name());
				// Only a last action of CRJ reads as rejected; every other action shows as
				// authorization pending.
				bean.setStatus(e.getLast_user_action() == MaChAction.ActionType.CRJ
						? MisMachStatus.REJECTED.getDesc()
						: MisMachStatus.AUTHORIZATION_PENDING.getDesc());
				bean.setRole_type(roles.getRoleType().name());
				bean.setRole_name(roles.getName());
				bean.setRole_id(roles.getId());
				bean.setActive_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
				listRoleBean.add(bean);
			}
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}
		return listRoleBean;
	}

	/**
	 * Flattens merchant fee structures into slab rows. Blank codes and names become empty strings,
	 * and the slab amounts go through paiseToRupee.
	 */
	public List<MerchantFeeDetails> setMerchantFeeStructureDetails(List<Merchant_Fee_Structure> listMSF,
			Map<String, Merchant> mapFS) {
		List<MerchantFeeDetails> merchantFee = new ArrayList<>();
		try {
			// Emits one row per slab of every paymode of every structure. For example, 2
			// structures with 3 paymodes of 2 slabs each give 12 rows.
			merchantFee = listMSF.stream().flatMap(s -> s.getPaymode_fee().stream()
					.flatMap(bee -> bee.getSlabs().stream().map(sb -> {
						MerchantFeeDetails df = new MerchantFeeDetails();
						// Merchants are looked up by me_id. A missing map entry throws, the catch
						// logs it, and the whole method returns an empty list, not a partial one.
						Merchant merc = mapFS.get(s.getMe_id());
						df.setPaymode(bee.getPaymode().name());
						df.setMe_code(StringUtils.hasText(s.getMe_code()) ? s.getMe_code() : "");
						df.setRe_code(StringUtils.hasText(s.getRe_code()) ? s.getRe_code() : "");
						df.setAg_code(StringUtils.hasText(s.getAg_code()) ? s.getAg_code() : "");

						df.setMe_name(StringUtils.hasText(merc.getName()) ? merc.getName() : "");
						df.setRe_name(StringUtils.hasText(merc.getRe_name()) ? merc.getRe_name() : "");
						df.setAg_name(StringUtils.hasText(merc.getAg_name()) ? merc.getAg_name() : "");

						df.setFee_type(sb.getFee_type());
						df.setFlat_value(CommonUtils.paiseToRupee(sb.getFlat_value()));
						df.setPercentage_value(sb.getPercent_value());
						df.setSlab_from(CommonUtils.paiseToRupee(sb.getSlab_from()));
						df.setSlab_to(CommonUtils.paiseToRupee(sb.getSlab_to()));
						return df;
					}))).collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception for merchant pricing details:: {}", e.getMessage());
		}
		return merchantFee;

	}

	/**
	 * Flattens reseller fee structures into slab rows in the same way as the merchant version.
	 */
	public List<MerchantFeeDetails> setResellerFeeStructureDetails(List<Reseller_Fee_Structure> listRSF,
			Map<String, Reseller> mapFS) {
		List<MerchantFeeDetails> merchantFee = new ArrayList<>();
		try {
			merchantFee = listRSF.stream().flatMap(s -> s.getPaymode_fee().stream()
					.flatMap(bee -> bee.getSlabs().stream().map(sb -> {
						MerchantFeeDetails df = new MerchantFeeDetails();
						// Resellers are looked up by the fee structure's own id, not by re_id, so
						// mapFS must be keyed by fee-structure id here.
						Reseller res = mapFS.get(s.getId());
						df.setPaymode(bee.getPaymode().name());
						df.setRe_code(StringUtils.hasText(s.getRe_code()) ? s.getRe_code() : "");
						df.setAg_code(StringUtils.hasText(s.getAg_code()) ? s.getAg_code() : "");
						df.setRe_name(StringUtils.hasText(res.getName()) ? res.getName() : "");
						df.setAg_name(StringUtils.hasText(res.getAg_name()) ? res.getAg_name() : "");
						df.setFee_type(sb.getFee_type());
						df.setFlat_value(CommonUtils.paiseToRupee(sb.getFlat_value()));
						df.setPercentage_value(sb.getPercent_value());
						df.setSlab_from(CommonUtils.paiseToRupee(sb.getSlab_from()));
						df.setSlab_to(CommonUtils.paiseToRupee(sb.getSlab_to()));
						return df;
					}))).collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception for reseller pricing details:: {}", e.getMessage());
		}
		return merchantFee;

	}

	/**
	 * Flattens aggregator fee structures into slab rows in the same way as the merchant version.
	 */
	public List<MerchantFeeDetails> setAggregatorFeeStructureDetails(List<Aggregator_Fee_Structure> listASF,
			Map<String, Aggregator> mapFS) {
		List<MerchantFeeDetails> merchantFee = new ArrayList<>();
		try {
			merchantFee = listASF.stream().flatMap(s -> s.getPaymode_fee().stream()
					.flatMap(bee -> bee.getSlabs().stream().map(sb -> {
						MerchantFeeDetails df = new MerchantFeeDetails();
						// Aggregators are also looked up by the fee structure's own id, so mapFS
						// must be keyed the same way.
						Aggregator agg = mapFS.get(s.getId());
						df.setPaymode(bee.getPaymode().name());
						df.setAg_code(StringUtils.hasText(s.getAg_code()) ? s.getAg_code() : "");
						df.setAg_name(StringUtils.hasText(agg.getName()) ? agg.getName() : "");
						df.setFee_type(sb.getFee_type());
						df.setFlat_value(CommonUtils.paiseToRupee(sb.getFlat_value()));
						df.setPercentage_value(sb.getPercent_value());
						df.setSlab_from(CommonUtils.paiseToRupee(sb.getSlab_from()));
						df.setSlab_to(CommonUtils.paiseToRupee(sb.getSlab_to()));
						return df;
					}))).collect(Collectors.toList());
		} catch (Exception e) {
			logger.error("Exception for aggregator pricing details:: {}", e.getMessage());
		}
		return merchantFee;

	}
}
