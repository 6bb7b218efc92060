package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.UserAccountMisResBean;
import com.qualafen.nb.nbcommons.bean.portal.UserAccountReqBean;
import com.qualafen.nb.nbcommons.beans.AppConfigBean;
import com.qualafen.nb.nbcommons.beans.ApprovalConfigFindReq;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Users.UserStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.Beneficiary_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.Lien_Mark_AmountService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Subscription_FeeService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sales_PersonService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.persistence.entityService.Virtual_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.Webhook_Merchant_MapperService;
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
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring component that builds DAO filters for the MIS listings and turns the matched entities
 * into response beans, swapping user ids for display names.
 */
@Slf4j
@Component
public class MisUtils {

	/**
	 * Exposes the Lombok-generated log under a public static name.
	 */
	public static final Logger logger = log;

	@Value("${nb.maxTransactionDays}")
	private Integer maxTransactionDays;

	@Autowired
	private UsersService usersService;

	@Autowired
	private User_MappingService user_MappingService;


	@Autowired
	private MerchantService merchantService;

	@Autowired
	private ResellerService resellerService;

	@Autowired
	private AggregatorService aggregatorService;

	@Autowired
	private Lien_Mark_AmountService lienMarkAmountService;

	@Autowired
	private MakerCheckerService<String, Merchant, MerchantService> merchantMachService;

	@Autowired
	private MakerCheckerService<String, Merchant_Velocity_Rules, Merchant_Velocity_RulesService> merchantVRMachService;

	@Autowired
	private MakerCheckerService<String, Webhook_Merchant_Mapper, Webhook_Merchant_MapperService> webhookMakerCheckerService;

	@Autowired
	private Merchant_StatusService merchant_StatusService;

	@Autowired
	private Merchant_Fee_StructureService merchant_Fee_StructureService;

	@Autowired
	private Merchant_Subscription_FeeService merchant_Subscription_FeeService;

	@Autowired
	private Merchant_Velocity_RulesService merchant_Velocity_RulesService;

	@Autowired
	private Payout_DetailsService payout_DetailsService;

	@Autowired
	private Bank_AccountService bank_AccountService;

	@Autowired
	private Bank_MasterService bank_MasterService;

	@Autowired
	private Beneficiary_AccountService beneficiary_AccountService;

	@Autowired
	private Sales_PersonService sales_PersonService;

	@Autowired
	private Virtual_AccountService virtual_AccountService;

	@Autowired
	private Paymode_ConfigurationService paymode_ConfigurationService;

	@Autowired
	private MakerCheckerService<String, Merchant_Subscription_Fee, Merchant_Subscription_FeeService> msfMakerCheckerService;

	@Autowired
	private MakerCheckerService<String, Paymode_Configuration, Paymode_ConfigurationService> pcMakerCheckerService;

	@Autowired
	private MakerCheckerService<String, Merchant_Fee_Structure, Merchant_Fee_StructureService> mFSMakerCheckerService;

	@Autowired
	private Payout_DetailsServiceCB payout_DetailsServiceCB;

	private static final String pre = "last_mach_trail.ent_data.";

	@Value("${default.page}")
	private int default_page;

	@Value("${default.size}")
	private int default_size;

	/**
	 * Builds an AND filter over non-deleted users, excluding the requesting user and
	 * newest-modified first. Returns null when no non-deleted user mapping falls in the agReMe
	 * scope, so callers must treat null as "no rows". Throws when the status is neither BLOCKED
	 * nor ACTIVE.
	 */
	public DAOFilter getUserAccountsMisFilter(@NonNull UserAccountReqBean req, AgReMe agReMe)
			throws JsonProcessingException {
		DAOFilter filterUA = new DAOFilter(DAOFilterType.AND);
		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filterUA);

		// Selected records
		if (!CollectionUtils.isEmpty(req.getSelected_records()))
			filterUA.addKVR(KVR.in("id", req.getSelected_records()));

		// Name or Code
		if (StringUtils.hasText(req.getUser())) {
			// A free-text user term matches either an exact code or a name LIKE, so one box
			// searches both.
			DAOFilterNode2 nodeU = new DAOFilterNode2(DAOFilterType.OR);
			nodeU.addKVR(KVR.eq("code", req.getUser()));
			nodeU.addKVR(KVR.like("name", req.getUser()));
			filterUA.addNodes(nodeU);
		}

		// Mobile no
		if (StringUtils.hasText(req.getMobile_no()))
			filterUA.addKVR(KVR.eq("mobile_no", req.getMobile_no()));

		// Status
		if (StringUtils.hasText(req.getStatus())) {
			// BLOCKED is a UI-level status that covers both manual and system blocks.
			if (req.getStatus().equalsIgnoreCase("BLOCKED")) {
				List<Integer> blockedStatus = new ArrayList<>();
				blockedStatus.add(UserStatus.MANUAL_BLOCKED.getUser_status_id());
				blockedStatus.add(UserStatus.SYSTEM_BLOCKED.getUser_status_id());
				filterUA.addKVR(KVR.in("status", blockedStatus));
			} else {
				UserStatus status = UserStatus.getByStatus(req.getStatus());
				// Apart from BLOCKED, only ACTIVE is searchable; any other status, known or not,
				// is rejected.
				if (status != null && status == UserStatus.ACTIVE)
					filterUA.addKVR(KVR.eq("status", status.getUser_status_id()));
				else
					throw new PoxIllegalArgumentException(Error.BR_INVALID_STATUS.getUserMessage());
			}
		}
	 
		// Exclude the requesting user
		filterUA.addKVR(KVR.notEq("id", req.getReq_user_id()));
 
		// Newest modifications come first.
		filterUA.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filterUA.addKVR(KVR.eq("deleted", false));

		// user_mapping agReMe filter
		DAOFilter filterUM = new DAOFilter(DAOFilterType.AND);
		filterUM.addKVR(KVR.eq("deleted", false));
		// Only user_id is needed from the mappings, so nothing else is projected.
		filterUM.addProjections("user_id");
		agReMe.setFilter(filterUM, "");
		List<User_Mapping> listUM = user_MappingService.find(filterUM);
		// An empty mapping result means the caller's scope holds no users.
		if (CollectionUtils.isEmpty(listUM))
			return null;
		Set<String> user_ids = listUM.stream().map(e -> e.getUser_id()).collect(Collectors.toSet());
		// This is a second "id" condition in the same AND filter. When selected_records is also
		// set, only ids present in both lists match.
		filterUA.addKVR(KVR.in("id", CommonUtils.convertS2L(user_ids)));

		return filterUA;
	}

	/**
	 * Maps users to MIS beans and resolves created_by and modified_by to names with one bulk
	 * query. Empty or null input gives an empty list.
	 */
	public List<UserAccountMisResBean> getUserAccountsMisData(List<Users> listU) throws JsonProcessingException {
		List<UserAccountMisResBean> listRes = new ArrayList<>();

		if (CollectionUtils.isEmpty(listU))
			return listRes;

		Set<String> users_ids = new HashSet<>();
		listU.parallelStream().forEach(e -> {
			users_ids.add(e.getCreated_by());
			users_ids.add(e.getModified_by());
		});

		/*
		 * MAPPING BULK DATA from Users
		 */
		Map<String, String> mapCM = new HashMap<>();
		// Audit ids can be null, so null is dropped before it reaches the IN list.
		users_ids.remove(null);
		if (!CollectionUtils.isEmpty(users_ids)) {
			DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
			daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
			daoFilterCB.addProjections("id", "name");
			List<Users> listCM = usersService.find(daoFilterCB);
			if (!CollectionUtils.isEmpty(listCM)) {
				// Collectors.toMap throws IllegalStateException if the same id comes back twice.
				mapCM.putAll(listCM.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
				log.info("listCM size: {}", listCM.size());
			}
		}

		for (Users users : listU) {
			UserAccountMisResBean bean = new UserAccountMisResBean();
			bean.setName(users.getName());
			bean.setUser_id(users.getCode());
			bean.setId(users.getId());
			bean.setEmail_id(users.getEmail_id());
			bean.setMobile_no(users.getMobile_no());
			bean.setStatus(users.getStatusEnum().getUser_status());
			bean.setNotify_via(users.getNotify_via() != null && users.getNotify_via().name() != null
					? users.getNotify_via().name()
					: null);
			bean.setCreation_date(DateUtils.LocalDateTimeMis(users.getCreation_date()));
			bean.setModification_date(DateUtils.LocalDateTimeMis(users.getModification_date()));
			// Falls back to the raw id when no user name was found for it.
			bean.setCreated_by(mapCM.containsKey(users.getCreated_by()) ? mapCM.get(users.getCreated_by())
					: users.getCreated_by());
			bean.setModified_by(mapCM.containsKey(users.getModified_by()) ? mapCM.get(users.getModified_by())
					: users.getModified_by());

			if (StringUtils.hasText(users.getRemarks()))
				bean.setRemark(users.getRemarks());

			listRes.add(bean);
		}

		return listRes;
	}
 
	/**
	 * Builds the approval-configuration search filter. Returns null when isValidPartner rejects
	 * the me/re/ag combination. Throws PoxBadRequestException for an unknown user type or config
	 * type.
	 */
	public DAOFilter getApprovalConfigMisFilter(@NonNull ApprovalConfigFindReq req) throws JsonProcessingException {

		DAOFilter filterAC = new DAOFilter(DAOFilterType.AND);

		// Selected records
		if (!CollectionUtils.isEmpty(req.getSelected_records()))
			filterAC.addKVR(KVR.in("id", req.getSelected_records()));

		// Creation date range
		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filterAC);

		// Partner filter
		boolean validPartner = isValidPartner(req.getMe(), req.getRe(), req.getAg(), filterAC, "");
		if (!validPartner)
			return null;

		if (StringUtils.hasLength(req.getUser_type())) {
			// Input is upper-cased before lookup, so "merchant" and "MERCHANT" both match. A
			// lookup yielding INVALID is treated the same as no match.
			UserType userType = UserType.keyOf(req.getUser_type().toUpperCase());
			if (userType == null || userType.equals(UserType.INVALID)) {
				log.error("find:: invalid request for user type for search");
				throw new PoxBadRequestException(
						Error.BR_INVALID_USERTYPE + req.getUser_type(),
						Error.BR_INVALID_USERTYPE.getUserMessage());
			}
			filterAC.addKVR(KVR.eq("user_type_id", userType.getValue()));
		}

		if (StringUtils.hasLength(req.getApp_config_type())) {
			Approval_Configuration.ApprovalConfigType approvalConfigType = Approval_Configuration.ApprovalConfigType
					.getACTypeName(req.getApp_config_type().toUpperCase());
			if (approvalConfigType == null) {
				log.error("find:: invalid AC type for search");
				throw new PoxBadRequestException(
						Error.BR_INVALID_APP_CONFIG + req.getApp_config_type(),
						Error.BR_INVALID_APP_CONFIG.getErrorMessage());
			}
			filterAC.addKVR(KVR.eq("approval_config_type", approvalConfigType.getId()));
		}

		if (StringUtils.hasText(req.getAp_conf()))
			filterAC.addNodes(new DAOFilterNode2(DAOFilterType.OR, KVR.eq("id", req.getAp_conf()),
					KVR.like("name", req.getAp_conf())));

		if (!CollectionUtils.isEmpty(req.getActivity_ids())) {
			Set<Integer> activities = new HashSet<>();
			// Integer.valueOf throws NumberFormatException on a non-numeric activity id, which
			// fails the whole request.
			activities.addAll(req.getActivity_ids().stream().map(e -> Integer.valueOf(e)).collect(Collectors.toSet()));
			activities.remove(null);
			filterAC.addKVR(KVR.in("activity_id", CommonUtils.convertS2L(activities)));
		}

		// status
		if (req.getStatus() != null)
			filterAC.addKVR(KVR.eq("status", req.getStatus()));

		filterAC.addKVR(KVR.eq("deleted", false));
		// Newest created first.
		filterAC.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		return filterAC;
	}

	/**
	 * Builds beans with partner name and code and creator and modifier names. Any exception is
	 * logged and swallowed, and the beans built before the failure are returned, so a partial list
	 * is possible.
	 */
	public List<AppConfigBean> getApprovalConfigurationMisData(List<Approval_Configuration> listAcs) {
		List<AppConfigBean> beans = new ArrayList<>();
		try {
			if (CollectionUtils.isEmpty(listAcs))
				return beans;

			Set<String> user_ids = new HashSet<>();
			Set<String> meIds = new HashSet<>();
			Set<String> reIds = new HashSet<>();
			Set<String> agIds = new HashSet<>();

			Map<String, Merchant> mapMe = new HashMap<>();
			Map<String, Reseller> mapRe = new HashMap<>();
			Map<String, Aggregator> mapAg = new HashMap<>();
			Map<String, String> user_map = new HashMap<>();

			listAcs.stream().forEach(e -> {

				if (StringUtils.hasText(e.getCreated_by()))
					user_ids.add(e.getCreated_by());

				if (StringUtils.hasText(e.getModified_by()))
					user_ids.add(e.getModified_by());

				// Only the id column matching the config's user type is gathered for the bulk
				// partner lookups.
				switch (e.getUserType()) {
				case MERCHANT:
					meIds.add(e.getMe_id());
					break;
				case RESELLER:
					reIds.add(e.getRe_id());
					break;
				case AGGREGATOR:
					agIds.add(e.getAg_id());
					break;
				default:
					break;
				}
			});

			if (!CollectionUtils.isEmpty(meIds)) {
				DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
				filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
				filterMe.addKVR(KVR.eq("deleted", false));
				List<Merchant> listMe = merchantService.find(filterMe);
				// Deleted partners are filtered out, so they have no map entry.
				mapMe.putAll(listMe.stream().collect(Collectors.toMap(Merchant::getId, e -> e)));
			}
			if (!CollectionUtils.isEmpty(reIds)) {
				DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
				filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
				filterRe.addKVR(KVR.eq("deleted", false));
				List<Reseller> listRe = resellerService.find(filterRe);
				mapRe.putAll(listRe.stream().collect(Collectors.toMap(Reseller::getId, e -> e)));
			}
			if (!CollectionUtils.isEmpty(agIds)) {
				DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
				filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
				filterAg.addKVR(KVR.eq("deleted", false));
				List<Aggregator> listAg = aggregatorService.find(filterAg);
				mapAg.putAll(listAg.stream().collect(Collectors.toMap(Aggregator::getId, e -> e)));
			}

			DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
			filterU.addProjections("name");
			// List.copyOf rejects null elements. user_ids holds only values with text, so none are
			// null. This query still runs when the set is empty.
			filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
			List<Users> users = usersService.find(filterU);
			if (!CollectionUtils.isEmpty(users)) {
				users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));
			}

			for (Approval_Configuration e : listAcs) {
				AppConfigBean bean = EntityUtils.convert(e, AppConfigBean.class);
				bean.setCreated_by(user_map.get(e.getCreated_by()));
				bean.setModified_by(user_map.get(e.getModified_by()));
				bean.setCreation_date_str(DateUtils.LocalDateTimeMis(e.getCreation_date()));
				bean.setModification_date_str(DateUtils.LocalDateTimeMis(e.getModification_date()));
				// Only the formatted date strings are returned; the raw dates are cleared.
				bean.setCreation_date(null);
				bean.setModification_date(null);

				// The merchant is looked up before branching because the reseller and aggregator
				// branches prefer the merchant's re_name or ag_name when a merchant is present.
				Merchant merchant = mapMe.get(bean.getMe_id());

				// Partner precedence is merchant, then reseller, then aggregator. A stored me_name
				// wins over the merchant record's name.
				if (StringUtils.hasText(bean.getMe_id())) {
					bean.setPartner_name(StringUtils.hasText(e.getMe_name()) ? e.getMe_name() : merchant.getName());
					bean.setPartner_id(merchant.getCode());
				} else if (StringUtils.hasText(bean.getRe_id())) {
					Reseller reseller = mapRe.get(bean.getRe_id());
					bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getRe_name())
							? merchant.getRe_name() : reseller.getName());
					bean.setPartner_id(reseller.getCode());
				} else if (StringUtils.hasText(bean.getAg_id())) {
					Aggregator aggregator = mapAg.get(bean.getAg_id());
					bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getAg_name())
							? merchant.getAg_name() : aggregator.getName());
					bean.setPartner_id(aggregator.getCode());
				} else {
					// With no partner id set, the config is shown under the platform name.
					bean.setPartner_id("SecurePay");
					bean.setPartner_name("SecurePay");
				}

				// A null status displays as Disabled.
				bean.setApp_config_status(Boolean.TRUE.equals(bean.getStatus()) ? "Enabled" : "Disabled");
				bean.setApp_config_type(bean.getApproval_config_type().getMis_type());
				bean.setApp_entity_type(bean.getApproval_entity_type().name());
				beans.add(bean);
			}
			
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return beans;
	}
}
