package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.PaymodeConfigFindAllReqBean;
import com.qualafen.nb.nbcommons.bean.portal.PricingMisBean;
import com.qualafen.nb.nbcommons.beans.KycMisBean;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Subscription_FeeService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Builds MIS pricing lists, pricing data, and date and paymode filters.
 */
@Component
@Slf4j
public class MisUtils {

	@Autowired
	private UsersService usersService;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private Merchant_StatusService merchant_StatusService;

	@Autowired
	private MakerCheckerService<String, Merchant_Subscription_Fee, Merchant_Subscription_FeeService> msfMakerCheckerService;

	@Autowired
	private MakerCheckerService<String, Paymode_Configuration, Paymode_ConfigurationService> pcMakerCheckerService;

	@Autowired
	private MakerCheckerService<String, Merchant_Fee_Structure, Merchant_Fee_StructureService> mFSMakerCheckerService;

	/**
	 * Builds the pricing maker-checker MIS list from the fee structure maker-checker records.
	 */
	public List<MakerCheckerBean> getPricingMachRes(List<MakerChecker> listMFSMach) throws JsonProcessingException {
		// Each record's latest trail data is read as a fee structure only to collect the merchant
		// ids it points to.
		List<Merchant_Fee_Structure> convertList = listMFSMach.stream()
				.map(e -> EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Merchant_Fee_Structure.class))
				.collect(Collectors.toList());
		Set<String> meIds = new HashSet<>();
		meIds.clear();
		meIds.addAll(convertList.stream().map(e -> e.getMe_id()).collect(Collectors.toSet()));
		// Drop a null merchant id so it does not end up in the IN list of the merchant and status
		// lookups.
		meIds.remove(null);
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.eq("deleted", false));
		filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
		List<Merchant> listM = merchantService.find(filterM);
		// The whole call fails when none of the merchants is found, but one found merchant is
		// enough to go on.
		if (CollectionUtils.isEmpty(listM))
			throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_MACH_ME_NOT_FOUND);
		Map<String, Merchant> mapM = listM.stream()
				.collect(Collectors.toMap(BaseEntity::getId, e -> e));
		DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
		filterMS.addKVR(KVR.eq("deleted", false));
		filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
		List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
		if (CollectionUtils.isEmpty(listMS))
			throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_ME_STATUS_NOT_FOUND);
		// Status rows are keyed by merchant id; Collectors.toMap throws IllegalStateException if
		// two rows share one.
		Map<String, Merchant_Status.MaChStatus> mapPricing = listMS.stream()
				.collect(Collectors.toMap(Merchant_Status::getMe_id, Merchant_Status::getPricing_done));
		Map<String, Merchant_Status.Risk> mapRisk = listMS.stream()
				.collect(Collectors.toMap(Merchant_Status::getMe_id, Merchant_Status::getRisk));
		// The parent maker-checker records hold the subscription fee that each fee structure
		// record belongs to.
		Set<String> parent_mach_ids = listMFSMach.stream().map(e -> e.getParent_mach_id()).collect(Collectors.toSet());
		List<MakerCheckerBean> finalList = new ArrayList<>();
		DAOFilter filterParent = new DAOFilter(DAOFilterType.AND);
		filterParent.addKVR(KVR.in("id", CommonUtils.convertS2L(parent_mach_ids)));
		filterParent.addKVR(KVR.eq("deleted", false));
		List<MakerChecker> listMach = this.msfMakerCheckerService.find(filterParent);
		// No live parent records means nothing can be reported, so an empty list is returned.
		if (CollectionUtils.isEmpty(listMach))
			return finalList;
		List<MakerCheckerBean> mackerCheckerBeanList = msfMakerCheckerService.convert(listMach,
				Merchant_Subscription_Fee.class);
		Map<String, MakerCheckerBean> mapParent = mackerCheckerBeanList.stream()
				.collect(Collectors.toMap(e -> e.getId(), e -> e));
		List<String> parent_amch_ids = mackerCheckerBeanList.stream().map(e -> e.getId()).collect(Collectors.toList());
		DAOFilter filter6 = new DAOFilter(DAOFilterType.AND);
		filter6.addKVR(KVR.in("parent_mach_id", parent_amch_ids));
		// Only these columns are loaded for the child records, which is enough to rebuild the
		// entity from its last trail.
		filter6.addProjections("parent_mach_id", "entity_type", "last_mach_trail", "modification_date");
		filter6.addKVR(KVR.eq("deleted", false));
		List<MakerChecker> listChildren = this.msfMakerCheckerService.find(filter6);
		Map<String, Paymode_Configuration> mapPCChildren = new HashMap<>();
		Map<String, Merchant_Fee_Structure> mapMFSChildren = new HashMap<>();
		if (!CollectionUtils.isEmpty(listChildren)) {
			listChildren.stream().forEach(e -> {
				// A child must be a paymode configuration or a fee structure; the return
				// statements skip the throw below, so any other entity type fails the whole call.
				switch (e.getEntity_detail()) {
				case PAYMODE_CONFIGURATION:
					Paymode_Configuration paymode_Configuration = this.pcMakerCheckerService
							.convertLastMachTrailToClassType(e, Paymode_Configuration.class);
					// The modification date comes from the maker-checker record, not from the
					// trail data.
					paymode_Configuration.setModification_date(e.getModification_date());
					mapPCChildren.put(e.getParent_mach_id(), paymode_Configuration);
					return;
				case MERCHANT_FEE_STRUCTURE:
					Merchant_Fee_Structure fee_Structure = this.mFSMakerCheckerService
							.convertLastMachTrailToClassType(e, Merchant_Fee_Structure.class);
					fee_Structure.setModification_date(e.getModification_date());
					mapMFSChildren.put(e.getParent_mach_id(), fee_Structure);
					return;
				default:
					break;
				}
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_IVALID_CHILD_PARENT);
			});
		}
		Map<String, String> mapCM = new HashMap<>();
		Set<String> users_ids = listMFSMach.stream().map(e -> e.getCreated_by()).collect(Collectors.toSet());
		users_ids.addAll(listMFSMach.stream().map(e -> e.getModified_by()).collect(Collectors.toSet()));
		// Drop null so missing creator or modifier ids do not reach the user lookup.
		users_ids.remove(null);
		if (!CollectionUtils.isEmpty(users_ids)) {
			DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
			daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
			daoFilterCB.addProjections("id", "name");
			List<Users> listU = usersService.find(daoFilterCB);
			if (!CollectionUtils.isEmpty(listU)) {
				log.info("listU size: {}", listU.size());
				mapCM.putAll(listU.stream().collect(Collectors.toMap(BaseEntity::getId, Users::getName)));
			}
		}
		// Keyed by parent id, so two fee structure records under the same parent make toMap throw
		// IllegalStateException.
		Map<String, MakerChecker> mapMFS = listMFSMach.stream()
				.collect(Collectors.toMap(e -> e.getParent_mach_id(), e -> e));
		for (MakerChecker mfsMach : listMFSMach) {
			MakerCheckerBean mach = mapParent.get(mfsMach.getParent_mach_id());
			Merchant_Subscription_Fee msf = EntityUtils.convert(mach.getEnt_data(), Merchant_Subscription_Fee.class);
			Merchant_Status.MaChStatus pricing_status = mapPricing.get(msf.getMe_id());
			// A row is skipped when its merchant has no pricing status or its parent has no fee
			// structure record in the input.
			if (pricing_status == null || !mapMFS.containsKey(mach.getId()))
				continue;
			Merchant merchant = mapM.get(msf.getMe_id());
			Boolean online = Boolean.valueOf(merchant.isOnline());
			AgReMe agReMe = new AgReMe(merchant);
			PricingMisBean bean = new PricingMisBean();
			bean.setAgReMe(agReMe);
			// Show user names instead of ids where they are known
			mach.setCreated_by(mapCM.containsKey(mfsMach.getCreated_by()) ? mapCM.get(mfsMach.getCreated_by())
					: mfsMach.getCreated_by());
			mach.setModified_by(mapCM.containsKey(mfsMach.getModified_by()) ? mapCM.get(mfsMach.getModified_by())
					: mfsMach.getModified_by());
			// Any pricing status other than these two leaves the bean's pricing status unset.
			if (pricing_status.equals(Merchant_Status.MaChStatus.IN_COMPLETE)) {
				bean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
			} else if (pricing_status.equals(Merchant_Status.MaChStatus.APPROVED)) {
				bean.setPricing_status(StatusType.APPROVED.getStatus());
			}
			bean.setChannel(Boolean.TRUE.equals(online) ? "DMO" : "Offline");
			Merchant_Status.Risk risk_status = mapRisk.get(msf.getMe_id());
			if (risk_status != null)
				bean.setRisk_status(risk_status.getRisk_status());
			// Only a CRJ last action is shown as rejected; every other action counts as
			// authorization pending.
			bean.setMach_status(mach.getLast_user_action() == MaChAction.ActionType.CRJ
					? MisMachStatus.REJECTED.getDesc()
					: MisMachStatus.AUTHORIZATION_PENDING.getDesc());
			mach.setModification_date_str(DateUtils.LocalDateTimeMis(mfsMach.getModification_date()));
			// The returned bean carries the pricing MIS row in place of the subscription fee data.
			mach.setEnt_data(bean);
			finalList.add(mach);
		}
		return finalList;
	}

	/**
	 * Builds the pricing MIS rows for active, authorized merchants from the subscription fee maker-checker records.
	 */
	public List<KycMisBean> getPricingMachData(List<MakerChecker> mach_list) throws JsonProcessingException {
		List<KycMisBean> response_list = new ArrayList<>();
		// An empty or null input returns an empty list without any lookups.
		if (CollectionUtils.isEmpty(mach_list)) {
			return response_list;
		}
		List<String> me_ids = new ArrayList<>();
		Set<String> user_ids = new HashSet<>();
		mach_list.stream().forEach(e -> {
			Merchant_Subscription_Fee msf = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(),
					Merchant_Subscription_Fee.class);
			me_ids.add(msf.getMe_id());
			user_ids.add(e.getCreated_by());
			user_ids.add(e.getModified_by());
		});
		Map<String, Merchant> mapM = new HashMap<>();
		Map<String, String> user_map = new HashMap<>();
		DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
		filterU.addProjections("name");
		filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
		List<Users> users = usersService.find(filterU);
		if (!CollectionUtils.isEmpty(users)) {
			users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));
		}
		DAOFilter daoFM = new DAOFilter(DAOFilterType.AND);
		daoFM.addKVR(KVR.in("id", me_ids));
		// Only active, authorized, non-deleted merchants are loaded, so rows for any other
		// merchant are dropped below.
		daoFM.addKVR(KVR.eq("status", true));
		daoFM.addKVR(KVR.eq("auth_status", true));
		daoFM.addKVR(KVR.eq("deleted", false));
		List<Merchant> merchants = this.merchantService.find(daoFM);
		if (!CollectionUtils.isEmpty(merchants)) {
			merchants.stream().forEach(e -> mapM.put(e.getId(), e));
		}
		for (MakerChecker e : mach_list) {
			Merchant_Subscription_Fee msf = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(),
					Merchant_Subscription_Fee.class);
			// A record whose latest trail does not convert to a subscription fee is skipped.
			if (msf == null) {
				continue;
			}
			Merchant merchant = mapM.get(msf.getMe_id());
			if (merchant == null)
				continue;
			KycMisBean bean = new KycMisBean();
			bean.setMe_name(merchant.getName());
			bean.setMe_id(merchant.getId());
			bean.setMe_code(merchant.getCode());
			bean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
			bean.setPricing_status(e.getLast_user_action() == MaChAction.ActionType.CRJ
					? MisMachStatus.REJECTED.getDesc()
					: MisMachStatus.AUTHORIZATION_PENDING.getDesc());
			bean.setCreation_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
			bean.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
			// Unlike the pricing list above, an unknown user id leaves the field unset rather than
			// showing the raw id.
			if (user_map.containsKey(e.getCreated_by())) {
				bean.setCreated_by(user_map.get(e.getCreated_by()));
			}
			if (user_map.containsKey(e.getModified_by())) {
				bean.setModified_by(user_map.get(e.getModified_by()));
			}
			response_list.add(bean);
		}
		return response_list;
	}

	/**
	 * Returns null when the requested partner is not valid.
	 */
	public DAOFilter getMePaymodeConfigMisFilter(PaymodeConfigFindAllReqBean req) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Selected records narrow the result to those merchant ids, with duplicates and null
		// removed.
		if (!CollectionUtils.isEmpty(req.getSelected_records())) {
			Set<String> selected_records = req.getSelected_records().stream().collect(Collectors.toSet());
			selected_records.remove(null);
			filter.addKVR(KVR.in("me_id", CommonUtils.convertS2L(selected_records)));
		}
		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);
		log.info("Filter for PAYMODECONFIG in misutil 1:: {}", filter);
		// The partner check may add its own conditions to the filter; a false result returns null,
		// so callers must handle a null filter.
		boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), filter, "");
		if (!validPartner)
			return null;
		if (req.getPaymode_status() != null) {
			filter.addKVR(KVR.eq("status", req.getPaymode_status()));
		}
		log.info("Filter for PAYMODECONFIG in misutil 2:: {}", filter);
		// Newest changes come first.
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filter.addKVR(KVR.eq("deleted", false));
		return filter;
	}

	/**
	 * Despite the name, this filters on modification_date, and both bounds are inclusive whole
	 * days. Dates must be ISO yyyy-MM-dd, or LocalDate.parse throws. A to date on its own adds no
	 * filter, and a reversed range is not rejected.
	 */
	public void setDateFilterOnCreation(String from_date, String to_date, DAOFilter filter) {
		if (StringUtils.hasText(from_date) && StringUtils.hasText(to_date)) {
			LocalDate from = LocalDate.parse(from_date);
			LocalDate to = LocalDate.parse(to_date);
			filter.addKVR(KVR.gtEq("modification_date", from.atTime(LocalTime.MIN)));
			filter.addKVR(KVR.ltEq("modification_date", to.atTime(LocalTime.MAX)));
		} else if (StringUtils.hasText(from_date) && !StringUtils.hasText(to_date)) {
			LocalDate from = LocalDate.parse(from_date);
			// With only a from date, the range runs to the end of today in the system default
			// zone.
			LocalDate to = LocalDate.now();
			filter.addKVR(KVR.gtEq("modification_date", from.atTime(LocalTime.MIN)));
			filter.addKVR(KVR.ltEq("modification_date", to.atTime(LocalTime.MAX)));
		}
	}

	public DAOFilter setDateFilterForPayout(String from_date, String to_date, DAOFilter filter) {
		if (StringUtils.hasText(from_date) && StringUtils.hasText(to_date)) {
			LocalDate from = LocalDate.parse(from_date);
			LocalDate to = LocalDate.parse(to_date);
			// The lower bound is the last instant of the day before from, 23:59:59.999999999, so
			// with gtEq it matches one instant more than starting at midnight of the from day.
			filter.addKVR(KVR.gtEq("modification_date", from.minusDays(1L).atTime(LocalTime.MAX)));
			filter.addKVR(KVR.ltEq("modification_date", to.atTime(LocalTime.MAX)));
		} else if (StringUtils.hasText(from_date) && !StringUtils.hasText(to_date)) {
			LocalDate from = LocalDate.parse(from_date);
			LocalDate to = LocalDate.now();
			// With only a from date, the range starts at midnight and runs to the end of today.
			filter.addKVR(KVR.gtEq("modification_date", from.atTime(LocalTime.MIN)));
			filter.addKVR(KVR.ltEq("modification_date", to.atTime(LocalTime.MAX)));
		}
		return filter;
	}

	/**
	 * Adds a creation date range on the prefixed field when both dates are given.
	 *
	 * @param from_date
	 * @param to_date
	 * @param filter
	 * @return the given filter
	 */
	public DAOFilter setDateFilterForCB(String from_date, String to_date, DAOFilter filter, String prefix) {

		// A range is added only when both dates are present; one date on its own adds no filter.
		boolean fDate = SecurePayUtilities.isBlank(from_date);
		boolean tDate = SecurePayUtilities.isBlank(to_date);
		if (!fDate && !tDate) {
			LocalDate fLD = LocalDate.parse(from_date);
			LocalDate tLD = LocalDate.parse(to_date);
			// Equal dates are allowed and select a single day.
			if (fLD.isAfter(tLD)) {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_DATE_RANGE);
			}
			LocalDateTime startOfDay = LocalDate.parse(from_date).atTime(LocalTime.MIN);
			filter.addKVR(KVR.gtEq(prefix + "creation_date", startOfDay));
			LocalDateTime endOfDay = LocalDate.parse(to_date).atTime(LocalTime.MAX);
			// The upper bound is strict lt against 23:59:59.999999999, so only that last instant
			// of the to day is left out.
			filter.addKVR(KVR.lt(prefix + "creation_date", endOfDay));

		}
		return filter;
	}

}
