package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.ManageUserBean;
import com.qualafen.nb.nbcommons.bean.portal.PaymodeConfigFindAllReqBean;
import com.qualafen.nb.nbcommons.bean.portal.PricingMisBean;
import com.qualafen.nb.nbcommons.bean.portal.RiskAndVelocityMachMis;
import com.qualafen.nb.nbcommons.bean.portal.UserAccountMisResBean;
import com.qualafen.nb.nbcommons.bean.portal.UserAccountReqBean;
import com.qualafen.nb.nbcommons.beans.AccountStmtResBean;
import com.qualafen.nb.nbcommons.beans.AppConfigBean;
import com.qualafen.nb.nbcommons.beans.ApprovalConfigFindReq;
import com.qualafen.nb.nbcommons.beans.Bank_VerificationReqBean;
import com.qualafen.nb.nbcommons.beans.Bank_VerificationResBean;
import com.qualafen.nb.nbcommons.beans.BankingReportsReq;
import com.qualafen.nb.nbcommons.beans.BeneMisBean;
import com.qualafen.nb.nbcommons.beans.CommisionCBMisReqBean;
import com.qualafen.nb.nbcommons.beans.CommisionCBMisRespBean;
import com.qualafen.nb.nbcommons.beans.CommisionMisReqBean;
import com.qualafen.nb.nbcommons.beans.CommisionMisRespBean;
import com.qualafen.nb.nbcommons.beans.ContactBean;
import com.qualafen.nb.nbcommons.beans.DBS_Account_StmtRespBean;
import com.qualafen.nb.nbcommons.beans.Director;
import com.qualafen.nb.nbcommons.beans.EverydayClosingOpneingBal_resp;
import com.qualafen.nb.nbcommons.beans.FindAllAddMoneyMIS;
import com.qualafen.nb.nbcommons.beans.FindAllBeneBean;
import com.qualafen.nb.nbcommons.beans.FindAllEquitasBean;
import com.qualafen.nb.nbcommons.beans.FindAllPayoutBean;
import com.qualafen.nb.nbcommons.beans.FindAllReconBean;
import com.qualafen.nb.nbcommons.beans.FindAllRoleReqBean;
import com.qualafen.nb.nbcommons.beans.FindAllVaBean;
import com.qualafen.nb.nbcommons.beans.KycMisBean;
import com.qualafen.nb.nbcommons.beans.LienListMisReqBean;
import com.qualafen.nb.nbcommons.beans.LienListMisResBean;
import com.qualafen.nb.nbcommons.beans.LienMarkAmount_req;
import com.qualafen.nb.nbcommons.beans.LoadMoneyMisBean;
import com.qualafen.nb.nbcommons.beans.LoadMoneyResBean;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.ManageRoleBean;
import com.qualafen.nb.nbcommons.beans.ManageRoleReq;
import com.qualafen.nb.nbcommons.beans.ManageVanBean;
import com.qualafen.nb.nbcommons.beans.MerchantDumpReportBean;
import com.qualafen.nb.nbcommons.beans.MerchantFeeDetails;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.beans.PaymodeConfigBean;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.PayoutDetailsBean;
import com.qualafen.nb.nbcommons.beans.PayoutDetailsCBBean;
import com.qualafen.nb.nbcommons.beans.PricingReportResBean;
import com.qualafen.nb.nbcommons.beans.UserMisBean;
import com.qualafen.nb.nbcommons.beans.VanReportBean;
import com.qualafen.nb.nbcommons.beans.Webhook_Event;
import com.qualafen.nb.nbcommons.enums.Banks;
import com.qualafen.nb.nbcommons.enums.CategoryType;
import com.qualafen.nb.nbcommons.enums.ContactEnums.ContactType;
import com.qualafen.nb.nbcommons.enums.ContactEnums.RegistrationType;
import com.qualafen.nb.nbcommons.enums.ContactEnums;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.IntegrationStatus;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Acc_Statement_ReqRes;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Bank;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Commission;
import com.qualafen.nb.nbcommons.persistence.entity.Commission_CB;
import com.qualafen.nb.nbcommons.persistence.entity.Contact;
import com.qualafen.nb.nbcommons.persistence.entity.DBS_Account_Stmt;
import com.qualafen.nb.nbcommons.persistence.entity.Document_Verification_Details;
import com.qualafen.nb.nbcommons.persistence.entity.EOCBalanceReqRes;
import com.qualafen.nb.nbcommons.persistence.entity.EverydayOpeningAndClosingBalance;
import com.qualafen.nb.nbcommons.persistence.entity.Lien_Marked_Amount;
import com.qualafen.nb.nbcommons.persistence.entity.LoadMoneyNotify;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request.LoadMoneyChannel;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request.LoadMoneyStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.Risk;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details.PayoutSource;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Reconciliation_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Report_Download;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.Sales_Person;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping.UserMapingStatus;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users.UserStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Virtual_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Transaction;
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
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.expression.ParseException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_CHANNEL;
import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_INTEGRATION;
import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_KYC_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_MERCHANT_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_RISK;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_VELOCITY_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE;
import static com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CAP1;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CAP2;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CAP3;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CRJ;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MBL;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MCR;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MU1;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MU2;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MUB;
import static com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus.APPROVED;
import static com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus.IN_COMPLETE;
import static java.util.Arrays.asList;
import static org.springframework.util.StringUtils.hasText;

/**
 * Spring component that builds DAO filters for the MIS listings and turns the matched entities
 * into response beans, swapping user ids for display names.
 */
@Slf4j
@Component
public class MisUtils {

	/**
	 * Public alias of the Lombok logger, so code outside this class can log under this class's
	 * name.
	 *
	 * Public static alias of the Lombok logger, so code outside this bean can use it.
	 *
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

	/**
     * Serves both the active-record lookup and the approval history for velocity rules.
     */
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

	/** The default page. */
	@Value("${default.page}")
	private int default_page;

	/** The default size. */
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
		listU.stream().forEach(e -> {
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

    /**
     * Builds MIS report rows for merchant velocity rules, joining merchant, status and user-name data.
     */

    /**
     * Builds report rows from pending maker-checker records, reading the proposed velocity rules
     * from each record's last trail. A null or empty list, or no matching merchants or status
     * rows, yields an empty list.
     */
    public List<MerchantMisRespBean> getVelocityMachData(List<MakerChecker> mach_list) throws JsonProcessingException {
        List<MerchantMisRespBean> resList = new ArrayList<>();
        if (CollectionUtils.isEmpty(mach_list)) {
            return resList;
        }
        Map<String, RiskAndVelocityMachMis> mapMVP = new HashMap<>();
        List<String> me_ids = new ArrayList<>();
        Set<String> users_ids = new HashSet<>();
        mach_list.stream().forEach(e -> {
            RiskAndVelocityMachMis temp = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(),
                    RiskAndVelocityMachMis.class);
            // Keyed by maker-checker id, so the loop below finds the parsed rules for each record.
            mapMVP.put(e.getId(), temp);
            me_ids.add(temp.getMe_id());
            users_ids.add(e.getCreated_by());
            users_ids.add(e.getModified_by());
        });
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", me_ids));
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);
        // A single missing lookup result ends the whole report, not just the affected rows.
        if (CollectionUtils.isEmpty(listM)) {
            return resList;
        }
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", me_ids));
        filterMS.addKVR(KVR.eq("deleted", false));
        List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
        if (CollectionUtils.isEmpty(listMST)) {
            return resList;
        }
        log.info("Merchant_Status found {} ", listMST.size());
        // Collectors.toMap throws IllegalStateException on a repeated key, so each merchant id and
        // each non-deleted status row per me_id must be unique.
        Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(Merchant::getId, e -> e));
        Map<String, Merchant_Status> mapMS = listMST.stream()
                .collect(Collectors.toMap(Merchant_Status::getMe_id, e -> e));
        users_ids.addAll(listMST.stream().map(e -> e.getRisk_modified_by()).collect(Collectors.toSet()));
        mach_list.stream().forEach(e -> {
            users_ids.add(e.getCreated_by());
            users_ids.add(e.getModified_by());
        });
        Map<String, String> mapCM = new HashMap<>();
        // Null ids come from unset creator, modifier or risk-modifier fields and are dropped
        // before building the IN filter.
        users_ids.remove(null);
        if (!CollectionUtils.isEmpty(users_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
            // Only id and name are loaded, so the returned Users carry no other fields.
            daoFilterCB.addProjections("id", "name");
            List<Users> listCM = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listCM)) {
                // Collectors.toMap throws NullPointerException on a null value, so every matched
                // user needs a non-null name.
                mapCM.putAll(listCM.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
                log.info("listCM size: {}", listCM.size());
            }
        }
        log.info("Merchant found {} ", listM.size());
        // Records whose merchant or status row is missing, or whose risk value is unrecognised,
        // produce no row.
        for (MakerChecker mach : mach_list) {
            RiskAndVelocityMachMis merchant_Velocity_Rules = mapMVP.get(mach.getId());
            if (merchant_Velocity_Rules == null) {
                continue;
            }
            Merchant merchant = mapM.get(merchant_Velocity_Rules.getMe_id());
            if (merchant == null) {
                continue;
            }
            Merchant_Status merchant_Status = mapMS.get(merchant_Velocity_Rules.getMe_id());
            if (merchant_Status == null) {
                continue;
            }
            MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
            // Each limit group is copied only when its flag is exactly TRUE; a null flag leaves
            // those fields unset.
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_per_txn_limit())) {
                merchantReportBean.setPer_txn_min_amount_limit(merchant_Velocity_Rules.getPer_txn_min_amount_limit_in_bd());
                merchantReportBean.setPer_txn_max_amount_limit(merchant_Velocity_Rules.getPer_txn_max_amount_limit_in_bd());
                merchantReportBean.setPer_bene_daily_count_limit(merchant_Velocity_Rules.getPer_bene_daily_count_limit());
                merchantReportBean.setPer_minute_txn_count_limit(merchant_Velocity_Rules.getPer_minute_txn_count_limit());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_value_limit())) {
                merchantReportBean.setPer_day_txn_amount_limit(merchant_Velocity_Rules.getPer_day_txn_amount_limit_in_bd());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_volume_limit())) {
                merchantReportBean.setPer_day_txn_count_limit(merchant_Velocity_Rules.getPer_day_txn_count_limit());
            }
            merchantReportBean.setScheme_id(merchant_Velocity_Rules.getSchemeType());
            merchantReportBean.setAg_code(merchant.getAg_code());
            merchantReportBean.setAg_id(merchant.getAg_id());
            merchantReportBean.setAg_name(merchant.getAg_name());
            merchantReportBean.setRe_code(merchant.getRe_code());
            merchantReportBean.setRe_id(merchant.getRe_id());
            merchantReportBean.setRe_name(merchant.getRe_name());
            merchantReportBean.setMe_code(merchant.getCode());
            merchantReportBean.setMe_id(merchant.getId());
            merchantReportBean.setMe_name(merchant.getName());
            merchantReportBean.setEntity_id(merchant_Velocity_Rules.getId());
            merchantReportBean.setCreation_date(DateUtils.LocalDateTimeMis(mach.getCreation_date()));
            merchantReportBean.setLive_date(merchant.getLive_date());
            merchantReportBean.setModification_date(DateUtils.LocalDateTimeMis(mach.getModification_date()));
            merchantReportBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            // Falls back to the raw user id when no name was found for it.
            merchantReportBean.setModified_by(mapCM.containsKey(mach.getModified_by())? mapCM.get(mach.getModified_by()):mach.getModified_by());
            merchantReportBean.setCreated_by(mapCM.containsKey(mach.getCreated_by())? mapCM.get(mach.getCreated_by()):mach.getCreated_by());
            merchantReportBean.setRisk_assigned_by(mapCM.containsKey(merchant_Status.getRisk_modified_by())? mapCM.get(merchant_Status.getRisk_modified_by()):merchant_Status.getRisk_modified_by()  );
            // Mirrors the already resolved modifier name, not the raw id.
            merchantReportBean.setVelocity_assigned_by(merchantReportBean.getModified_by());
            // A row that is fully filled is still dropped if the risk value has no Risk constant.
            Merchant_Status.Risk risk = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
            if (risk == null) {
                continue;
            }
            merchantReportBean.setRisk_status(risk.getRisk_status());
            
            // Only a CRJ last action reports as rejected; every other action of a pending record
            // reports as authorization pending.
            merchantReportBean.setVelocity_status(mach.getLast_user_action()==MaChAction.ActionType.CRJ ? StatusType.REJECTED.getStatus():StatusType.AUTHORIZATION_PENDING.getStatus());
            resList.add(merchantReportBean);
        }

        return resList;
    }

    /**
     * Builds report rows for saved velocity rules, adding last approver, risk and velocity status.
     * listMVR must not be null.
     */
    public List<MerchantMisRespBean> setVelocityMISData(List<Merchant_Velocity_Rules> listMVR)
            throws JsonProcessingException {
        Set<String> me_ids = listMVR.stream().map(Merchant_Velocity_Rules::getMe_id).collect(Collectors.toSet());
        List<String> entIds = listMVR.stream().map(e -> e.getId()).collect(Collectors.toList());
        // Null merchant ids are removed before the IN filters; entIds keeps nulls as they are.
        me_ids.remove(null);
        DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
        // Finds active maker-checker records for these rules; only entity_id is projected, since
        // it is used just for the is_mach flag.
        filterMach.addKVR(KVR.in("entity_id", entIds));
        filterMach.addKVR(KVR.eq("status", true));
        filterMach.addKVR(KVR.eq("entity_type", EntityDetails.MERCHANT_VELOCITY_RULES.getEntityName()));
        filterMach.addProjections("entity_id");
        Set<String> users_ids = new HashSet<>();
        List<String> listIds = new ArrayList<>();
        List<MakerChecker> listMach = merchantVRMachService.find(filterMach);
        if (!CollectionUtils.isEmpty(listMach)) {
            listIds = listMach.stream().map(e -> e.getEntity_id().toString()).collect(Collectors.toList());
        }
        // This call also adds every checker id to users_ids, so it must run before the user lookup
        // below, or approver names stay as raw ids.
        Map<String, List<String>> mapC = getLastApprover(users_ids, entIds, EntityDetails.MERCHANT_VELOCITY_RULES, merchantVRMachService);
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
        filterMS.addKVR(KVR.eq("deleted", false));
        List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
        log.info("Merchant_Status found {} ", listMST.size());
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);

        log.info("Merchant found {} ", listM.size());
        Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(Merchant::getId, e -> e));
        Map<String, Merchant_Status> mapMS = listMST.stream()
                .collect(Collectors.toMap(Merchant_Status::getMe_id, e -> e));
        users_ids.addAll(listMST.stream().map(e -> e.getRisk_modified_by()).collect(Collectors.toSet()));
        listMVR.stream().forEach(e -> {
            users_ids.add(e.getCreated_by());
            users_ids.add(e.getModified_by());
        });
        Map<String, String> mapCM = new HashMap<>();
        users_ids.remove(null);
        if (!CollectionUtils.isEmpty(users_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
            daoFilterCB.addProjections("id", "name");
            List<Users> listCM = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listCM)) {
                mapCM.putAll(listCM.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
                log.info("listCM size: {}", listCM.size());
            }
        }
        List<MerchantMisRespBean> merchantResBean = new ArrayList<>();
        // Rules whose merchant or non-deleted status row is not found are left out.
        for (Merchant_Velocity_Rules merchant_Velocity_Rules : listMVR) {
            Merchant merchant = mapM.get(merchant_Velocity_Rules.getMe_id());
            if (merchant == null) {
                continue;
            }
            Merchant_Status merchant_Status = mapMS.get(merchant_Velocity_Rules.getMe_id());
            if (merchant_Status == null) {
                continue;
            }
            MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_per_txn_limit())) {
                merchantReportBean.setPer_txn_min_amount_limit(merchant_Velocity_Rules.getPer_txn_min_amount_limit_in_bd());
                merchantReportBean.setPer_txn_max_amount_limit(merchant_Velocity_Rules.getPer_txn_max_amount_limit_in_bd());
                merchantReportBean.setPer_bene_daily_count_limit(merchant_Velocity_Rules.getPer_bene_daily_count_limit());
                merchantReportBean.setPer_minute_txn_count_limit(merchant_Velocity_Rules.getPer_minute_txn_count_limit());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_value_limit())) {
                merchantReportBean.setPer_day_txn_amount_limit(merchant_Velocity_Rules.getPer_day_txn_amount_limit_in_bd());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_volume_limit())) {
                merchantReportBean.setPer_day_txn_count_limit(merchant_Velocity_Rules.getPer_day_txn_count_limit());
            }
            merchantReportBean.setScheme_id(merchant_Velocity_Rules.getSchemeType());
            merchantReportBean.setAg_code(merchant.getAg_code());
            merchantReportBean.setAg_id(merchant.getAg_id());
            merchantReportBean.setAg_name(merchant.getAg_name());
            merchantReportBean.setRe_code(merchant.getRe_code());
            merchantReportBean.setRe_id(merchant.getRe_id());
            merchantReportBean.setRe_name(merchant.getRe_name());
            merchantReportBean.setMe_code(merchant.getCode());
            merchantReportBean.setMe_id(merchant.getId());
            merchantReportBean.setMe_name(merchant.getName());
            merchantReportBean.setEntity_id(merchant_Velocity_Rules.getId());
            merchantReportBean.setLive_date(merchant.getLive_date());
            merchantReportBean.setModification_date_str(merchant_Velocity_Rules.getModification_date_str());
            merchantReportBean.setCreation_date_str(merchant_Velocity_Rules.getCreation_date_str());
            merchantReportBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            merchantReportBean.setModified_by(mapCM.containsKey(merchant_Velocity_Rules.getModified_by())? mapCM.get(merchant_Velocity_Rules.getModified_by()):merchant_Velocity_Rules.getModified_by());
            merchantReportBean.setCreated_by(mapCM.containsKey(merchant_Velocity_Rules.getCreated_by())? mapCM.get(merchant_Velocity_Rules.getCreated_by()):merchant_Velocity_Rules.getCreated_by());
            merchantReportBean.setRisk_assigned_by(mapCM.containsKey(merchant_Status.getRisk_modified_by())? mapCM.get(merchant_Status.getRisk_modified_by()):merchant_Status.getRisk_modified_by());
            // Index 0 of the mapC value is the checker id and index 1 is the approval date; rules
            // with no CAP record get empty strings.
            String last_approved_by = mapC.containsKey(merchant_Velocity_Rules.getId())
                    ? mapC.get(merchant_Velocity_Rules.getId()).get(0) : "";
            
            // Only a non-empty approver id is resolved to a user name; the empty default is passed
            // through as is.
            if(StringUtils.hasText(last_approved_by) ) {
                last_approved_by = mapCM.containsKey(last_approved_by)? mapCM.get(last_approved_by):last_approved_by;
                
            }
            merchantReportBean.setVelocity_assigned_by(merchantReportBean.getModified_by());
            merchantReportBean.setLast_approved_by(last_approved_by);
            merchantReportBean.setLast_approved_date(mapC.containsKey(merchant_Velocity_Rules.getId())
                    ? mapC.get(merchant_Velocity_Rules.getId()).get(1) : "");
            Merchant_Status.Risk risk = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
            if (risk == null) {
                continue;
            }
            merchantReportBean.setRisk_status(risk.getRisk_status());
            // The row is still added when the risk check is pending or rejected, only without a
            // velocity status.
            if (risk == Merchant_Status.Risk.VERIFICATION_PENDING || risk == Merchant_Status.Risk.REJECTED) {
                // no velocity status while the risk check is pending or rejected
            } else {
                StatusType velocity  = null;
                // An approved velocity state reports as approved and an incomplete one reports as
                // incomplete. Any other velocity state drops the rule from the report.
                if (merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.APPROVED) {
                     velocity = StatusType.APPROVED;
                } else if (merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.IN_COMPLETE) {
                    velocity  = StatusType.VERIFICATION_PENDING;
                } else {
                    continue;
                }
                if(merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.IN_COMPLETE) {
                    velocity=StatusType.INCOMPLETE;
                }
                merchantReportBean.setVelocity_status(velocity.getStatus());
            }
            // True only when an active maker-checker record exists for this rule, per the query
            // built above.
            merchantReportBean.setIs_mach(listIds.contains(merchant_Velocity_Rules.getId()));
            merchantResBean.add(merchantReportBean);
        }
        return merchantResBean;
    }  

    /**
     * Maps each entity id to a two-element list, [checker id, approval date], taken from records
     * whose last user action is CAP. It also adds all checker ids of those records to users_ids as
     * a side effect.
     */
    private Map<String, List<String>> getLastApprover(Set<String> users_ids, List<String> entIds, EntityDetails entity,
            MakerCheckerService<?, ?, ?> entity_service) throws JsonProcessingException {
        Map<String, List<String>> mapC = new HashMap<>();
        DAOFilter filterMachApp = new DAOFilter(DAOFilterType.AND);
        filterMachApp.addKVR(KVR.in("entity_id", entIds));
        filterMachApp.addKVR(KVR.eq("entity_type", entity.getEntityName()));
        filterMachApp.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CAP.toString()));
        OrderBy orderBy = new OrderBy();
        orderBy.setKey("modification_date");
        orderBy.setType(OrderType.DESC);
        filterMachApp.setOrderBy(orderBy);
        List<MakerChecker> listCAPMach = entity_service.find(filterMachApp);

        if (!CollectionUtils.isEmpty(listCAPMach)) {

            // newest approval first, so only the latest checker per entity is kept
            listCAPMach.stream().forEach(e -> {
                if (!mapC.containsKey(e.getEntity_id())) {
                    List<MaChAction.Checkers> checkers = e.getLast_mach_trail().getCheckers();
                    // Takes the last checker in the trail as the approver; a CAP trail with an
                    // empty checkers list would throw IndexOutOfBoundsException here.
                    String checker_id = checkers.get(checkers.size() - 1).getChecker_id();
                    // Keys are stored as strings so the caller can look them up by the rule id.
                    String entity_id = String.valueOf(e.getEntity_id());
                    List<String> checkerAndDate = Arrays.asList(checker_id, DateUtils.LocalDateTimeMis(e.getModification_date()));
                    mapC.put(entity_id, checkerAndDate);
                }
            });

            listCAPMach.stream().forEach(m -> m.getLast_mach_trail().getCheckers().stream()
                    .forEach(c -> users_ids.add(c.getChecker_id())));
        }
        return mapC;
    }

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

    /**
     * Builds the filter for the pricing MIS list by narrowing merchant ids in stages, first by
     * pricing status and then by channel or merchant text. Each stage throws BR_NO_RECORDS when it
     * finds nothing. Without that, an empty id set would leave the me_id condition off and match
     * every merchant. Results are ordered newest modification first.
     */
    public DAOFilter getPricingMisFilter(@NonNull MerchantMisReqBean bean, AgReMe agReMe)
            throws JsonProcessingException {

        
        Set<String> meIds = new HashSet<>();

        // This stage runs only when a pricing status is given, so afterwards meIds holds just the
        // merchants in that pricing state.
        if (StringUtils.hasText(bean.getPricing_status())) {
            DAOFilter daoM = new DAOFilter(DAOFilterType.AND);
            agReMe.setFilter(daoM, "");
            daoM.addProjections("id");
            if (StringUtils.hasText(bean.getMerchant())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.like("name", bean.getMerchant()));
                node.addKVR(KVR.eq("code", bean.getMerchant()));
                daoM.addNodes(node);
            }

            List<Merchant> tempListM = merchantService.find(daoM);
            if (CollectionUtils.isEmpty(tempListM)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            meIds.addAll(tempListM.stream().map(Merchant::getId).collect(Collectors.toSet()));
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            daoMS.addProjections("me_id");
            daoMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
            // "Verification pending" maps to IN_COMPLETE and "approved" maps to APPROVED. Any
            // other status is rejected rather than ignored.
            if (bean.getPricing_status()
                    .equalsIgnoreCase(StatusType.VERIFICATION_PENDING.getStatus())) {
                daoMS.addKVR(KVR.eq("pricing_done",
                        Merchant_Status.MaChStatus.IN_COMPLETE.name()));
            } else if (bean.getPricing_status().equalsIgnoreCase(StatusType.APPROVED.getStatus())) {
                daoMS.addKVR(KVR.eq("pricing_done",
                        Merchant_Status.MaChStatus.APPROVED.name()));
            } else {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_PRICING_STATUS);
            }

            List<Merchant_Status> tempListMS = merchant_StatusService.find(daoMS);
            // The set is cleared so it keeps only the merchants whose status row matched, not
            // every merchant found by name.
            meIds.clear();
            if (CollectionUtils.isEmpty(tempListMS)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            meIds.addAll(tempListMS.stream().map(Merchant_Status::getMe_id)
                    .collect(Collectors.toSet()));

                    // Nulls are dropped so the id list passed to the next "in" condition holds
                    // only real ids.
                    meIds.remove(null);

        }

        // Channel "DMO" means online and "Offline" means not online. Any other channel text adds
        // no online condition but still triggers this lookup.
        if (StringUtils.hasText(bean.getChannel()) || StringUtils.hasText(bean.getMerchant())) {

            DAOFilter filterTemp = new DAOFilter(DAOFilterType.AND);
            filterTemp.addProjections("id");

            if (StringUtils.hasText(bean.getChannel())) {
                if (bean.getChannel().equalsIgnoreCase("DMO")) {
                    filterTemp.addKVR(KVR.eq("online", true));
                } else if (bean.getChannel().equalsIgnoreCase("Offline")) {
                    filterTemp.addKVR(KVR.eq("online", false));
                }
            }

            if (StringUtils.hasText(bean.getMerchant())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.like("name", bean.getMerchant()));
                node.addKVR(KVR.eq("code", bean.getMerchant()));
                filterTemp.addNodes(node);
            }

            // meIds is non-empty here only when the pricing stage ran, so this intersects the
            // channel and name match with the pricing match.
            if (!CollectionUtils.isEmpty(meIds)) {

                filterTemp.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
            }
            agReMe.setFilter(filterTemp, "");

            filterTemp.addKVR(KVR.eq("deleted", false));
            List<Merchant> listM = merchantService.find(filterTemp);
            if (CollectionUtils.isEmpty(listM)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            // The set is replaced by this stage's result, so later filters use only merchants that
            // passed every condition so far.
            meIds.clear();
            meIds.addAll(listM.stream().map(Merchant::getId).collect(Collectors.toSet()));
            meIds.remove(null);
        }

        DAOFilter daoFilterMSF = new DAOFilter(DAOFilterType.AND);

        if (!CollectionUtils.isEmpty(meIds)) 
            daoFilterMSF.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
        
        // Both "in" conditions are ANDed, so selected records can only narrow the ids chosen
        // above, never add to them.
        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            daoFilterMSF.addKVR(KVR.in("me_id",bean.getSelected_records()));            
        }

        daoFilterMSF.addKVR(KVR.eq("deleted", false));
        agReMe.setFilter(daoFilterMSF, "");
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), daoFilterMSF);
        daoFilterMSF
                .setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return daoFilterMSF;
    }  

    /**
     * Builds one response per fee structure row, joined by me_id with its merchant, status,
     * paymode configuration and subscription fee. Each of those is loaded once in bulk rather than
     * per row.
     */
    public List<MerchantMisRespBean> setPricingData(
            List<Merchant_Fee_Structure> listMFS) throws JsonProcessingException {

        Set<String> meIds =
                listMFS.stream().map(e -> e.getMe_id()).collect(Collectors.toSet());
        meIds.remove(null);
        List<String> listMeIds = CommonUtils.convertS2L(meIds);

        // search in merchant_list
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", listMeIds));
        filterM.addKVR(KVR.eq("deleted", false));
        filterM.addProjections("id", "ag_code", "ag_id", "ag_name", "code", "name", "online");
        List<Merchant> listM = merchantService.find(filterM);
        log.info("listM size: {}", listM.size());

        // The map assumes one non-deleted row per merchant id. A duplicate key makes
        // Collectors.toMap throw IllegalStateException, and the same holds for the status, paymode
        // and subscription fee maps.
        Map<String, Merchant> mapM = listM.stream()
                .collect(Collectors.toMap(Merchant::getId, Merchant -> Merchant));

        // search in merchant_status_list
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", listMeIds));
        filterMS.addKVR(KVR.eq("deleted", false));
        filterMS.addProjections("risk_done", "me_id", "pricing_done");

        List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
        log.info("listMS size: {}", listMS.size());

        Map<String, Merchant_Status> mapMS = listMS.stream()
                .collect(Collectors.toMap(e -> e.getMe_id(), e -> e));

        // search in paymode_configuration_list
        DAOFilter filterPC = new DAOFilter(DAOFilterType.AND);
        filterPC.addKVR(KVR.in("me_id", listMeIds));
        filterPC.addKVR(KVR.eq("deleted", false));
        filterPC.addProjections("modification_date", "me_id");
        List<Paymode_Configuration> listPC = paymode_ConfigurationService.find(filterPC);
        log.info("listPC size: {}", listPC.size());
        Map<String, Paymode_Configuration> mapPC = listPC.stream()
                .collect(Collectors.toMap(e -> e.getMe_id(), e -> e));

        // search in Merchant_Subscription_Fee_List
        DAOFilter filterMFS = new DAOFilter(DAOFilterType.AND);
        filterMFS.addKVR(KVR.in("me_id", listMeIds));
        filterMFS.addKVR(KVR.eq("deleted", false));

        List<Merchant_Subscription_Fee> listMSF =
                merchant_Subscription_FeeService.find(filterMFS);
        log.info("listMFS size: {}", listMSF.size());

        // Maps user id to user name. Ids that are not found keep showing the raw id in the
        // response.
        Map<String, String> mapCM = new HashMap<>();

        // get Users created_by and modified_by
        Set<String> users_ids = listMFS.stream()
                .map(e -> e.getCreated_by())
                .collect(Collectors.toSet());
        users_ids.addAll(listMFS.stream()
                .map(e -> e.getModified_by())
                .collect(Collectors.toSet()));
        // Both created_by and modified_by are collected into one set, so a single user query
        // covers them. The user query is skipped when no row has either value.
        users_ids.remove(null);
        if (!CollectionUtils.isEmpty(users_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
            daoFilterCB.addProjections("id", "name");

            List<Users> listU = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listU)) {
                log.info("listU size: {}", listU.size());
                mapCM.putAll(listU.stream()
                        .collect(Collectors.toMap(BaseEntity::getId, Users::getName)));
            }
        }


		// Active maker-checker entries (status true) point at subscription fee ids. They mark
		// which rows have a pending maker-checker entry.
		Set<String> entIds =
				listMSF.stream().map(BaseEntity::getId).collect(Collectors.toSet());

        entIds.remove(null);
		DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
		filterMach.addKVR(KVR.in("entity_id", CommonUtils.convertS2L(entIds)));
		filterMach.addKVR(KVR.eq("status", true));
		filterMach.addProjections("entity_id");

		List<String> listIds = new ArrayList<>();
		List<MakerChecker> listMach = msfMakerCheckerService.find(filterMach);
		if (!CollectionUtils.isEmpty(listMach)) {
			listIds = listMach.stream().map(e -> e.getEntity_id().toString())
					.collect(Collectors.toList());
		}        

        List<MerchantMisRespBean> merchantResBean = new ArrayList<>();

        Map<String, Merchant_Subscription_Fee> mapMSF = listMSF.stream()
                                                    .collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
        // Output order follows listMFS. A row is dropped if any of the four joined records is
        // missing or deleted.
        for ( Merchant_Fee_Structure merchant_Fee_Structure : listMFS ) {

            Merchant merchant = mapM.get(merchant_Fee_Structure.getMe_id());
            if (merchant == null)
                continue;

            Merchant_Status merchant_Status = mapMS.get(merchant.getId());
            if (merchant_Status == null)
                continue;

            Paymode_Configuration paymode_Configuration = mapPC.get(merchant.getId());
            if (paymode_Configuration == null)
                continue;

            Merchant_Subscription_Fee merchant_Subscription_Fee = mapMSF.get(merchant.getId());
            if (merchant_Subscription_Fee == null)
                continue;

            AgReMe tempAgReMe = new AgReMe(merchant);
            MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
            merchantReportBean.setAgReMe(tempAgReMe);
            // Falls back to the stored id when no user name was found for it.
            merchantReportBean.setCreated_by(mapCM.containsKey(merchant_Fee_Structure.getCreated_by()) ? mapCM.get(merchant_Fee_Structure.getCreated_by()) : merchant_Fee_Structure.getCreated_by());
            merchantReportBean.setModified_by(mapCM.containsKey(merchant_Fee_Structure.getModified_by()) ? mapCM.get(merchant_Fee_Structure.getModified_by()) : merchant_Fee_Structure.getModified_by());
            
            if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED))
                merchantReportBean.setPricing_status(StatusType.APPROVED.getStatus());
            else
                merchantReportBean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());


            merchantReportBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Subscription_Fee.getCreation_date()));
            // The shown modification date is the latest of the subscription fee, paymode
            // configuration and fee structure dates. It falls back to the subscription fee date
            // when getLatestDate returns null.
            LocalDateTime latestDate = DateUtils.getLatestDate(merchant_Subscription_Fee.getModification_date(), paymode_Configuration.getModification_date(), merchant_Fee_Structure.getModification_date());
            merchantReportBean.setModification_date(DateUtils.LocalDateTimeMis(latestDate != null ? latestDate : merchant_Subscription_Fee.getModification_date()));
            merchantReportBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            
            // Risk status is left unset when risk_done matches no known Risk value.
            Merchant_Status.Risk risk_status = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
            if( risk_status!= null )
            merchantReportBean.setRisk_status(risk_status.getRisk_status()); 
            // listIds holds entity ids as strings, so the fee id is compared as a string.
            merchantReportBean.setIs_mach(listIds.contains(merchant_Subscription_Fee.getId()));
            merchantReportBean.setEntity_id(merchant_Subscription_Fee.getId());           
            
            merchantResBean.add(merchantReportBean);
        }
        return merchantResBean;
    }

    /**
     * Translates a MerchantMisReqBean into one DAOFilter over merchants. Each status criterion is
     * resolved to a list of merchant ids by its own query and added as an "id IN" clause. All clauses
     * are ANDed, so the result is the intersection of every criterion given.
     */

    public DAOFilter getMerchantMisFilter(@NonNull MerchantMisReqBean bean) throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        // Union of every id list added to the filter, including selected_records. It is read only
        // by the final check. Overlapping ids across criteria are deduplicated here, but not in
        // the filter itself.
        Set<String> ids_set = new HashSet<>();

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            // Several "id IN" clauses can coexist and are ANDed. For example, selected [A,B] with
            // kyc ids [B,C] leaves only B.
            filter.addKVR(KVR.in("id",bean.getSelected_records()));
            ids_set.addAll(bean.getSelected_records());
        }

        if (StringUtils.hasText(bean.getAggregator())) {
            // Each value is tried as a partial name, an exact id or an exact code. A match on any
            // one is enough.
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("ag_name",bean.getAggregator()));
            node.addKVR(KVR.eq("ag_id",bean.getAggregator()));
            node.addKVR(KVR.eq("ag_code",bean.getAggregator()));
            filter.addNodes(node);
        }

        if (StringUtils.hasText(bean.getReseller())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("re_name",bean.getReseller()));
            node.addKVR(KVR.eq("re_id",bean.getReseller()));
            node.addKVR(KVR.eq("re_code",bean.getReseller()));
            filter.addNodes(node);
        }

        if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.eq("code", bean.getMerchant()));
            node.addKVR(KVR.eq("id", bean.getMerchant()));
            node.addKVR(KVR.like("name",bean.getMerchant()));
            filter.addNodes(node);
        }

        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

        if (StringUtils.hasText(bean.getChannel())) {
            // Channel names are compared case-insensitively. "DMO" maps to online=true, "Offline"
            // to online=false, and any other non-blank value is rejected.
            if (bean.getChannel().equalsIgnoreCase("DMO")) {
                filter.addKVR(KVR.eq("online", true));
            } else if (bean.getChannel().equalsIgnoreCase("Offline")) {
                filter.addKVR(KVR.eq("online", false));
            } else {
                throw new PoxIllegalArgumentException(PA_INVALID_CHANNEL);
            }
        }

        if (StringUtils.hasText(bean.getKyc_status())) {
            DAOFilter dFilter = new DAOFilter(DAOFilterType.AND);
            StatusType status = StatusType.getByStatus(bean.getKyc_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_KYC_STATUS.getUserMessage());
            }
                // Both the KYC status and the merchant status switch map INACTIVE to status=true
                // with auth_status=false, and BLOCKED to status=false. Both read flags on
                // Merchant, not Merchant_Status.
                switch (status) {
                    case INACTIVE:
                        dFilter.addKVR(KVR.eq("status", true));
                        dFilter.addKVR(KVR.eq("auth_status", false));
                        // dFilter is used against MerchantService here. In the later cases it is
                        // used against Merchant_StatusService, so its keys must fit the service it
                        // is passed to.
                        List<Merchant> listMS = merchantService.find(dFilter);
                        if (CollectionUtils.isEmpty(listMS)) {
                            throw new PoxBadRequestException(BR_NO_RECORDS);
                        }
                        List<String> me_ids = new ArrayList<>();
                        listMS.stream().forEach((e) -> {
                            me_ids.add(e.getId());
                        });
                        filter.addKVR(KVR.in("id", me_ids));
                        ids_set.addAll(me_ids);
                        break;

                    case BLOCKED:
                        dFilter.addKVR(KVR.eq("status", false));
                        List<Merchant> listMSS = merchantService.find(dFilter);
                        if (CollectionUtils.isEmpty(listMSS)) {
                            throw new PoxBadRequestException(BR_NO_RECORDS);
                        }
                        List<String> me_idds = new ArrayList<>();
                        listMSS.stream().forEach((e) -> {
                            me_idds.add(e.getId());
                        });
                        filter.addKVR(KVR.in("id", me_idds));
                        ids_set.addAll(me_idds);
                        break;

                    case MIN_KYC:
                    case APPROVED:
                    case REJECTED:
                    case VERIFICATION_PENDING:
                        // Limits status rows to merchants that are both enabled and authenticated.
                        DAOFilter dFilterM = new DAOFilter(DAOFilterType.AND);
                        dFilterM.addKVR(KVR.eq("auth_status",true));
                        dFilterM.addKVR(KVR.eq("status",true));
                        List<Merchant> merchants = merchantService.find(dFilterM);
                        List<String> merchant_ids = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(merchants)) {
                            merchants.stream().forEach((e) -> {
                                merchant_ids.add(e.getId());
                            });
                        }
                        // If no such merchant exists, the me_id restriction is left out. Status
                        // rows of all merchants are then searched.
                        if (!CollectionUtils.isEmpty(merchant_ids)) {
                            dFilter.addKVR(KVR.in("me_id",merchant_ids));
                        }
                        // These comparisons are exact and case-sensitive against getStatus(). A
                        // KYC status that getByStatus accepted but that matches none of them adds
                        // no details_done clause. Note that VERIFICATION_PENDING maps to
                        // COMPLETED, and MIN_KYC to IN_COMPLETE.
                        if (bean.getKyc_status().equals(StatusType.MIN_KYC.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done",Merchant_Status.MaChStatus.IN_COMPLETE.name()));
                        }
                        else if (bean.getKyc_status().equals(StatusType.APPROVED.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));
                        }
                        else if (bean.getKyc_status().equals(StatusType.VERIFICATION_PENDING.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.COMPLETED.name()));
                        }
                        else if (bean.getKyc_status().equals(StatusType.REJECTED.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.REJECTED.name()));
                        }
                        List<Merchant_Status> listMSK = merchant_StatusService.find(dFilter);
                        if (CollectionUtils.isEmpty(listMSK)) {
                            throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                        }
                        List<String> me_ids1 = new ArrayList<>();
                        listMSK.stream().forEach((e) -> {
                            // Merchant_Status rows link back to merchants through me_id. It is
                            // compared with the merchant "id" below.
                            me_ids1.add(e.getMe_id());
                        });
                        filter.addKVR(KVR.in("id", me_ids1));
                        ids_set.addAll(me_ids1);
                        break;

                    default:
                        throw new PoxIllegalArgumentException(PA_INCORRECT_KYC_STATUS.getUserMessage());
                }

        }

        if (StringUtils.hasText(bean.getIntegration_status())) {
            DAOFilter dFilterMS = new DAOFilter(DAOFilterType.AND);
            IntegrationStatus status = IntegrationStatus.getStatusByValue(bean.getIntegration_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(BR_INVALID_INTEGRATION.getUserMessage());
            }
            // Stored as the enum constant name, not the raw request value.
            dFilterMS.addKVR(KVR.eq("integration_done",status.name()));
            List<Merchant_Status> listMS = merchant_StatusService.find(dFilterMS);
            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getPricing_status())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // Pricing is pending whenever pricing_done is anything other than APPROVED. The
            // request value is matched case-insensitively against the status strings.
            if (bean.getPricing_status().equalsIgnoreCase(StatusType.VERIFICATION_PENDING.getStatus())) {
                daoMS.addKVR(KVR.notEq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else if (bean.getPricing_status().equalsIgnoreCase(StatusType.APPROVED.getStatus())) {
                daoMS.addKVR(KVR.eq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else {
                throw new PoxIllegalArgumentException("Incorrect pricing status");
            }
            List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);

            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getVelocity_status())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // Velocity is considered only for merchants whose risk is already graded as high, low
            // or medium. Rows with any other risk_done value are excluded for both pending and
            // approved.
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.HIGH_RISK.getType()));
            node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.LOW_RISK.getType()));
            node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.MEDIUM_RISK.getType()));
            daoMS.addNodes(node2);
            if (bean.getVelocity_status().equalsIgnoreCase(StatusType.VERIFICATION_PENDING.getStatus())) {
                daoMS.addKVR(KVR.notEq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else if (bean.getVelocity_status().equalsIgnoreCase(StatusType.APPROVED.getStatus())) {
                daoMS.addKVR(KVR.eq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else  {
                throw new PoxIllegalArgumentException(PA_INCORRECT_VELOCITY_STATUS.getUserMessage());
            }
            List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getRisk_status())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // risk_done holds the numeric type of the Risk value, not its name.
            Merchant_Status.Risk risk_status = Merchant_Status.Risk.getByStatus(bean.getRisk_status());
            if (risk_status == null) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_RISK.getUserMessage());
            }
            daoMS.addKVR(KVR.eq("risk_done", risk_status.getType()));
            List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getStatus())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // nodesMS and node2 are filled only in the INCOMPLETE case. The other cases leave them
            // unused.
            List<DAOFilterNode2> nodesMS = new ArrayList<>();
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            StatusType status = StatusType.getByStatus(bean.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_MERCHANT_STATUS.getUserMessage());
            }
            switch (status) {

                case INACTIVE:
                    daoMS.addKVR(KVR.eq("status", true));
                    daoMS.addKVR(KVR.eq("auth_status", false));
                    List<Merchant> listMS = merchantService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_ids = new ArrayList<>();
                    listMS.stream().forEach((e) -> {
                        me_ids.add(e.getId());
                    });
                    filter.addKVR(KVR.in("id", me_ids));
                    ids_set.addAll(me_ids);
                    break;

                case BLOCKED:
                    daoMS.addKVR(KVR.eq("status", false));
                    List<Merchant> listMSD = merchantService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMSD)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_idsd = new ArrayList<>();
                    listMSD.stream().forEach((e) -> {
                        me_idsd.add(e.getId());
                    });
                    filter.addKVR(KVR.in("id", me_idsd));
                    ids_set.addAll(me_idsd);
                    break;

                case ACTIVE:
                    // Active means risk is neither rejected nor pending, and details, pricing and
                    // velocity are all APPROVED. The merchant's own status flag must also be true.
                    daoMS.addKVR(KVR.nin("risk_done",Arrays.asList(new Integer[] {Merchant_Status.Risk.REJECTED.getType(),
                            Merchant_Status.Risk.VERIFICATION_PENDING.getType()})));
                    daoMS.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    daoMS.addKVR(KVR.eq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    daoMS.addKVR(KVR.eq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    List<Merchant_Status> listMSA = merchant_StatusService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMSA)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_idsA = new ArrayList<>();
                    listMSA.stream().forEach((e) -> {
                        me_idsA.add(e.getMe_id());
                    });
                    filter.addKVR(KVR.in("id", me_idsA));
                    // This flag is applied to the main merchant filter, not to the status-row
                    // query.
                    filter.addKVR(KVR.eq("status",true));
                    ids_set.addAll(me_idsA);
                    break;

                case NON_TRANSACTING:
                case TRANSACTING:
                    // These two statuses cannot be resolved here. They always fail with no
                    // records.
                    throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());

                case INCOMPLETE:
                    // Incomplete is limited to enabled, authenticated merchants. Within that set,
                    // it matches status rows where at least one step is unfinished: details,
                    // pricing or velocity not APPROVED, or risk still pending.
                    DAOFilter daoM = new DAOFilter(DAOFilterType.AND);
                    daoM.addKVR(KVR.eq("status",true));
                    daoM.addKVR(KVR.eq("auth_status",true));
                    List<Merchant> listM = merchantService.find(daoM);
                    if (CollectionUtils.isEmpty(listM)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_idsC = new ArrayList<>();
                    listM.stream().forEach((e) -> {
                        me_idsC.add(e.getId());
                    });
                    node2.addKVR(KVR.notEq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    node2.addKVR(KVR.notEq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.VERIFICATION_PENDING.getType()));
                    node2.addKVR(KVR.notEq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    nodesMS.add(node2);
                    // The OR node is ANDed with the me_id restriction below.
                    daoMS.setArrNode2(nodesMS);
                    daoMS.addKVR(KVR.in("me_id",me_idsC));
                    List<Merchant_Status> listMSC = merchant_StatusService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMSC)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    // The list is reused. Merchant ids from the first query are swapped for the
                    // me_ids of the matching status rows, so only that narrower set reaches the
                    // filter.
                    me_idsC.clear();
                    listMSC.stream().forEach((e) ->{
                        me_idsC.add(e.getMe_id());
                    });
                    filter.addKVR(KVR.in("id", me_idsC));
                    ids_set.addAll(me_idsC);
                    break;

                default:
                    throw new PoxIllegalArgumentException(PA_INCORRECT_MERCHANT_STATUS.getUserMessage());
            }
        }
        // Sorting and the deleted=false clause apply to every search, with or without criteria.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted",false));

        // with any status criterion given, some merchant ids must have been collected
        if (!StringUtils.hasText(bean.getKyc_status()) && !StringUtils.hasText(bean.getPricing_status())
                && !StringUtils.hasText(bean.getRisk_status()) && !StringUtils.hasText(bean.getVelocity_status())
                && !StringUtils.hasText(bean.getIntegration_status()) && !StringUtils.hasText(bean.getStatus()) ||
                !CollectionUtils.isEmpty(ids_set)) {
            // && binds tighter than ||. The filter is returned when no status criterion was given,
            // or when at least one id was collected.
            return filter;
        }
        else throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
    }

    /**
     * Builds one MIS row per merchant that has a Merchant_Status row. Merchants without one are
     * skipped. The result is empty when the input is empty or no status rows exist. Any exception
     * is logged, and the rows built so far are returned.
     */
    public List<MerchantMisRespBean> getMerchantMisData(List<Merchant> merchantList) {

        List<MerchantMisRespBean> responseList = new ArrayList<>();

        try {
            if (CollectionUtils.isEmpty(merchantList)) {
                return responseList;
            }

            List<String> meIds = new ArrayList<>();
            merchantList.stream().forEach(e -> {
                meIds.add(e.getId());
            });

            Map<String, Merchant_Status> mapMS = new HashMap<>();
            DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
            filterMS.addKVR(KVR.in("me_id", meIds));

            List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
            if (CollectionUtils.isEmpty(listMS)) {
                return responseList;
            }
            // If a merchant has several status rows, the last one in the result wins.
            listMS.stream().forEach(e -> {
                mapMS.put(e.getMe_id(), e);
            });

            for (Merchant merchant : merchantList) {

                Merchant_Status merchant_Status = mapMS.get(merchant.getId());
                if (merchant_Status == null) {
                    continue;
                }
                MaChStatus details_done = merchant_Status.getDetails_done();
                IntegrationStatus integration_done = merchant_Status.getIntegration_done();
                Risk risk = Risk.getByValue(merchant_Status.getRisk_done());
                MaChStatus pricing_done = merchant_Status.getPricing_done();
                MaChStatus velocity_done = merchant_Status.getVelocity_done();

                MerchantMisRespBean misBean = new MerchantMisRespBean();
                misBean.setAg_code(merchant.getAg_code());
                misBean.setAg_name(merchant.getAg_name());

                if (StringUtils.hasText(merchant.getRe_code())) {
                    misBean.setRe_code(merchant.getRe_code());
                    misBean.setRe_name(merchant.getRe_name());
                }

                misBean.setMe_id(merchant.getId());
                misBean.setMe_name(merchant.getName());
                misBean.setMe_code(merchant.getCode());
                misBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant.getCreation_date()));
                misBean.setModification_date(DateUtils.LocalDateTimeMis(merchant.getModification_date()));
                // Online merchants are labelled "DMO", all others "Offline".
                misBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");

                if (StringUtils.hasText(merchant.getLive_date())) {
                    misBean.setLive_date(merchant.getLive_date());
                }

                // Status is checked before auth_status, so a merchant with both flags false is
                // shown as BLOCKED, not INACTIVE.
                if (merchant.isAuth_status() && merchant.isStatus()) {

                    if (merchant.isStatus() && merchant.isAuth_status()) {
                        if (details_done.equals(MaChStatus.COMPLETED)) {
                            misBean.setKyc_status(StatusType.VERIFICATION_PENDING.getStatus());
                        } else if (details_done.equals(MaChStatus.REJECTED)) {
                            misBean.setKyc_status(StatusType.REJECTED.getStatus());
                        } else if (details_done.equals(IN_COMPLETE)) {
                            misBean.setKyc_status(StatusType.MIN_KYC.getStatus());
                        } else if (details_done.equals(APPROVED)) {
                            misBean.setKyc_status(StatusType.APPROVED.getStatus());
                        }

                        // ACTIVE only when details, pricing and velocity are all APPROVED. For
                        // example, details APPROVED with pricing IN_COMPLETE gives INCOMPLETE.
                        if (details_done.equals(APPROVED) && pricing_done.equals(APPROVED) && velocity_done.equals(APPROVED)) {
                            misBean.setStatus(StatusType.ACTIVE.getStatus());
                        } else {
                            misBean.setStatus(StatusType.INCOMPLETE.getStatus());
                        }
                    }

                } else if (!merchant.isStatus()) {

                    misBean.setKyc_status(StatusType.BLOCKED.getStatus());
                    misBean.setStatus(StatusType.BLOCKED.getStatus());

                } else if (!merchant.isAuth_status()) {

                    misBean.setKyc_status(StatusType.INACTIVE.getStatus());
                    misBean.setStatus(StatusType.INACTIVE.getStatus());

                }

                // A missing integration state is shown as BLANK, not left null.
                misBean.setIntegration_status(integration_done == null ? StatusType.BLANK.getStatus() : integration_done.getValue());

                // Only IN_COMPLETE and APPROVED set a pricing status. Any other value leaves the
                // field unset.
                if (pricing_done.equals(IN_COMPLETE)) {
                    misBean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
                } else if (pricing_done.equals(APPROVED)) {
                    misBean.setPricing_status(StatusType.APPROVED.getStatus());
                }

                misBean.setRisk_status(risk.getRisk_status());

                // A velocity status is shown only for the three graded risk levels. Any other risk
                // shows BLANK. For a graded risk, velocity values other than APPROVED and
                // IN_COMPLETE leave the field unset.
                if (risk.equals(Risk.HIGH_RISK) || risk.equals(Risk.LOW_RISK) || risk.equals(Risk.MEDIUM_RISK)) {
                    if (velocity_done.equals(APPROVED)) {
                        misBean.setVelocity_status(StatusType.APPROVED.getStatus());

                    } else if (velocity_done.equals(IN_COMPLETE)) {
                        misBean.setVelocity_status(StatusType.VERIFICATION_PENDING.getStatus());
                    }
                } else {
                    misBean.setVelocity_status(StatusType.BLANK.getStatus());
                }
                responseList.add(misBean);
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return responseList;
    }

    /**
     * Builds the filter for the user MIS listing over user mapping fields. Returns null, not an
     * empty filter, when isValidPartner reports false, so callers must check for null before
     * querying. An unknown status or user type throws instead of being ignored.
     */
    public DAOFilter getUserMisFilter(@NonNull ManageUserBean req) throws JsonProcessingException {
        DAOFilter daoFilterUM = new DAOFilter(DAOFilterType.AND);

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            daoFilterUM.addKVR(KVR.in("id", req.getSelected_records()));
        }

        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), daoFilterUM);

        List<DAOFilterNode2> nodes = new ArrayList<>();
        if (StringUtils.hasText(req.getStatus())) {
            // The BLOCKED filter is matched case-insensitively. It covers both manual and system
            // blocked ids, so one request value selects either kind.
            if (req.getStatus().equalsIgnoreCase(StatusType.BLOCKED.name())) {
                List<Integer> blockedStatus = new ArrayList<>();
                blockedStatus.add(Users.UserStatus.MANUAL_BLOCKED.getUser_status_id());
                blockedStatus.add(Users.UserStatus.SYSTEM_BLOCKED.getUser_status_id());

                daoFilterUM.addKVR(KVR.in("status", blockedStatus));
            } else {
                UserMapingStatus userMapingStatus = UserMapingStatus.getByStatus(req.getStatus());

                if (userMapingStatus == null) {
                    throw new PoxIllegalArgumentException(PA_INVALID_STATUS_TYPE.getUserMessage());
                } else {
                    daoFilterUM.addKVR(KVR.eq("status", userMapingStatus.getUser_mapping_status_id()));
                }
            }

        }

        if (StringUtils.hasText(req.getUser_type())) {
            // The user type is upper-cased before lookup, so "merchant" and "MERCHANT" are treated
            // alike. INVALID is rejected the same way as an unknown key.
            UserType userType = UserType.keyOf(req.getUser_type().toUpperCase());

            if (userType == null || userType.equals(UserType.INVALID)) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_MERCHANT_STATUS.getUserMessage());
            }

            daoFilterUM.addKVR(KVR.eq("user_type_id", userType.getValue()));
        }

        // An empty prefix makes the partner criteria apply to top-level fields. The maker-checker
        // filter passes "last_mach_trail.ent_data." for the same check.
        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), daoFilterUM, "");
        if (!validPartner) {
            return null;
        }

        if (StringUtils.hasText(req.getUser())) {
            // Matches the search text exactly against code or id, or with like against the name.
            // Any one match is enough.
            DAOFilterNode2 dfU = new DAOFilterNode2(DAOFilterType.OR);
            dfU.addKVR(KVR.eq("user_code", req.getUser()));
            dfU.addKVR(KVR.eq("user_id", req.getUser()));
            dfU.addKVR(KVR.like("user_name", req.getUser()));
            nodes.add(dfU);
        }

        if (StringUtils.hasText(req.getRole_name())) {
            daoFilterUM.addKVR(KVR.like("role_name", req.getRole_name()));
        }

        // The OR node is attached only when a user search was given, so an empty node list never
        // reaches the filter.
        if (!CollectionUtils.isEmpty(nodes)) {
            daoFilterUM.setArrNode2(nodes);
        }

        // Added last, so the deleted=false condition and newest-first order hold whatever criteria
        // came before.
        daoFilterUM.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        daoFilterUM.addKVR(KVR.eq("deleted", false));

        return daoFilterUM;
    }

    /**
     * Builds one MIS row per user mapping whose user is found among non-deleted users. Partners
     * and users are loaded in batches first. Any exception is logged, and the rows built so far
     * are returned.
     */
    public List<UserMisBean> getUserMisData(List<User_Mapping> userMappingList) {
        List<UserMisBean> usersList = new ArrayList<>();
        try {
            if (CollectionUtils.isEmpty(userMappingList)) {
                return usersList;
            }

            Set<String> meIds = new HashSet<>();
            Set<String> reIds = new HashSet<>();
            Set<String> agIds = new HashSet<>();

            Map<String, Merchant> mapMe = new HashMap<>();
            Map<String, Reseller> mapRe = new HashMap<>();
            Map<String, Aggregator> mapAg = new HashMap<>();

            // Partner ids are grouped by user type so each partner table is queried once. Other
            // user types add no partner id.
            for (User_Mapping um : userMappingList) {
                switch (um.getUserType()) {
                    case MERCHANT:
                        meIds.add(um.getMe_id());
                        break;
                    case RESELLER:
                        reIds.add(um.getRe_id());
                        break;
                    case AGGREGATOR:
                        agIds.add(um.getAg_id());
                        break;
                }
            }

            if (!CollectionUtils.isEmpty(meIds)) {
                DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
                filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
                filterMe.addKVR(KVR.eq("deleted", false));
                List<Merchant> listMe = merchantService.find(filterMe);
                // Collectors.toMap throws on a duplicate id. That exception is caught below and
                // ends the build early.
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

            // Creator and modifier ids go into the same set, so one query resolves the row's user
            // and both audit names.
            Set<String> userIds = new HashSet<>();

            userMappingList.stream().forEach(e -> {
                userIds.add(e.getUser_id());
                userIds.add(e.getCreated_by());
                userIds.add(e.getModified_by());
            });

            log.info("Total user ID's" + userIds.size());

            DAOFilter filter = new DAOFilter(DAOFilterType.AND);
            filter.addProjections("name", "mobile_no", "code");
            filter.addKVR(KVR.eq("deleted", false));
            filter.addKVR(KVR.in("id", CommonUtils.convertS2L(userIds)));
            List<Users> allUsers = usersService.find(filter);
            // If none of the collected ids match a non-deleted user, no rows are produced at all.
            if (CollectionUtils.isEmpty(allUsers)) {
                return usersList;
            }

            log.info("Found Users " + allUsers.size());

            Map<String, Users> mapU = new HashMap<>();
            allUsers.stream().forEach(e -> {
                mapU.put(e.getId(), e);
            });

            for (User_Mapping user_Mapping : userMappingList) {

                Users users = mapU.get(user_Mapping.getUser_id());
                if (users == null) {
                    continue;
                }
                UserMisBean bean = new UserMisBean();

                bean.setUsername(user_Mapping.getUser_name());
                bean.setUser_id(user_Mapping.getUser_code());
                bean.setRole(user_Mapping.getRole_name());
                // The mapping's email fills both the login and notification email columns.
                bean.setLogin_email_id(user_Mapping.getEmail_id());

                // The contact number comes from a separate lookup by user code for each row, so
                // this runs one query per mapping.
                DAOFilter daoFilterUser = new DAOFilter(DAOFilterType.AND);
                daoFilterUser.addKVR(KVR.eq("code", user_Mapping.getUser_code()));
                Users uObj = usersService.findOne(daoFilterUser);
                bean.setContact_number(uObj.getMobile_no());

                bean.setLast_modified_date(user_Mapping.getModification_date());
                bean.setNotification_email_id(user_Mapping.getEmail_id());

                Merchant merchant = mapMe.get(user_Mapping.getMe_id());
                // Partner fields follow the first code present on the mapping: merchant, then
                // reseller, then aggregator. With no partner code, "SecurePay" is used for both
                // name and id.
                if (StringUtils.hasText(user_Mapping.getMe_code())) {

                    bean.setPartner_name(merchant.getName());
                    bean.setPartner_id(merchant.getCode());

                } else if (StringUtils.hasText(user_Mapping.getRe_code())) {

                    Reseller reseller = mapRe.get(user_Mapping.getRe_id());
                    bean.setPartner_name(reseller.getName());
                    bean.setPartner_id(reseller.getCode());

                } else if (StringUtils.hasText(user_Mapping.getAg_code())) {

                    Aggregator aggregator = mapAg.get(user_Mapping.getAg_id());
                    bean.setPartner_name(aggregator.getName());
                    bean.setPartner_id(aggregator.getCode());

                } else {

                    bean.setPartner_id("SecurePay");
                    bean.setPartner_name("SecurePay");

                }

                UserType userType = UserType.valueOf(user_Mapping.getUser_type_id());
                if (userType != null) {
                    // SUPER_AGGREGATOR users are shown with the type "SecurePay" instead of their
                    // type name.
                    bean.setUser_type(userType.equals(UserType.SUPER_AGGREGATOR) ? "SecurePay" : userType.getUser_Type_name());
                }

                UserMapingStatus status = user_Mapping.getStatusType();
                // Manual and system blocks are both reported as BLOCKED. Other statuses use their
                // own display text.
                if (status.equals(UserMapingStatus.MANUAL_BLOCKED) || status.equals(UserMapingStatus.SYSTEM_BLOCKED)) {
                    bean.setStatus(StatusType.BLOCKED.getStatus());
                } else {
                    bean.setStatus(status.getUser_mapping_status());
                }

                // Falls back to "System Admin" when the creator or modifier id is not among the
                // loaded non-deleted users.
                bean.setCreated_by(mapU.containsKey(user_Mapping.getCreated_by()) ? mapU.get(user_Mapping.getCreated_by()).getName() : "System Admin");
                bean.setModified_by(mapU.containsKey(user_Mapping.getModified_by()) ? mapU.get(user_Mapping.getModified_by()).getName() : "System Admin");
                bean.setActive_date(DateUtils.LocalDateTimeMis(user_Mapping.getCreation_date()));

                usersList.add(bean);
            }

        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return usersList;

    }

    /**
     * Builds the filter for user maker-checker records. Partner, user type, user and role criteria
     * apply to the snapshot under "last_mach_trail.ent_data.", not to live mapping rows. Returns
     * null when isValidPartner reports false.
     */
    public DAOFilter getUserMisMachFilter(@NonNull ManageUserBean req) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", User_Mapping.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }

        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), filter, "last_mach_trail.ent_data.");
        if (!validPartner) {
            return null;
        }

        if (StringUtils.hasText(req.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(Error.BR_INVALID_STATUS.getUserMessage());
            }

            // REJECTED means the last action was CRJ and the record's status is false. Every other
            // known status matches any non-reject action with status true, so the two branches
            // never overlap on CRJ.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(
                        KVR.in("last_user_action", asList(
                                MUB.toString(),
                                MBL.toString(),
                                MU1.toString(),
                                MU2.toString(),
                                MCR.toString(),
                                CAP1.toString(),
                                CAP2.toString(),
                                CAP3.toString()
                        ))
                );
                filter.addKVR(KVR.eq("status", true));
            }
        } else {
            // With no status requested, CRJ joins the action list and "status" stays
            // unconstrained, so both rejected and non-rejected records match.
            filter.addKVR(
                    KVR.in("last_user_action", asList(
                            MUB.toString(),
                            MBL.toString(),
                            MU1.toString(),
                            MU2.toString(),
                            MCR.toString(),
                            CRJ.toString(),
                            CAP1.toString(),
                            CAP2.toString(),
                            CAP3.toString()
                    ))
            );
        }

        if (StringUtils.hasText(req.getUser_type())) {
            UserType userType = UserType.keyOf(req.getUser_type().toUpperCase());
            if (userType == null || userType == UserType.INVALID) {
                log.error("Invalid usertype: " + req.getUser_type());
                throw new PoxIllegalArgumentException(Error.PA_INVALID_USERTYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.user_type_id", userType.getValue()));
        }

        if (StringUtils.hasText(req.getUser())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.eq("last_mach_trail.ent_data.user_code", req.getUser()));
            node.addKVR(KVR.eq("last_mach_trail.ent_data.user_id", req.getUser()));
            node.addKVR(KVR.like("last_mach_trail.ent_data.user_name", req.getUser()));
            filter.addNodes(node);
        }

        if (StringUtils.hasText(req.getRole_name())) {
            filter.addKVR(KVR.like("last_mach_trail.ent_data.role_name", req.getRole_name()));
        }

        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, asList("creation_date")));
        return filter;

    }

    /**
     * Builds the query filters and report rows for the merchant KYC, pending-user and role MIS
     * screens. Partner names and codes are looked up in batches, one query per partner type.
     */

    /**
     * Builds the merchant KYC report filter. All top-level conditions are ANDed, so
     * selected_records and the status-derived ids both restrict "id", and only their intersection
     * is returned. Throws when the channel or a status is unknown, or when any single requested
     * status matches no merchant.
     */
    public DAOFilter getKycMisFilter(@NonNull MerchantMisReqBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        // The partner text is matched as a partial name, an exact id or an exact code, ORed
        // together. The same applies to reseller and merchant below.
        if (StringUtils.hasText(bean.getAggregator())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("ag_name", bean.getAggregator()));
            node.addKVR(KVR.eq("ag_id", bean.getAggregator()));
            node.addKVR(KVR.eq("ag_code", bean.getAggregator()));
            filter.addNodes(node);
        }
        if (StringUtils.hasText(bean.getReseller())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("re_name", bean.getReseller()));
            node.addKVR(KVR.eq("re_id", bean.getReseller()));
            node.addKVR(KVR.eq("re_code", bean.getReseller()));
            filter.addNodes(node);
        }
        if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.eq("code", bean.getMerchant()));
            node.addKVR(KVR.eq("id", bean.getMerchant()));
            node.addKVR(KVR.like("name", bean.getMerchant()));
            filter.addNodes(node);
        }
        if (StringUtils.hasText(bean.getChannel())) {
            // The channel is matched case-insensitively. "DMO" selects online merchants, "Offline"
            // selects offline ones, and any other non-blank value is rejected.
            if (bean.getChannel().equalsIgnoreCase("DMO"))
                filter.addKVR(KVR.eq("online", true));
            else if (bean.getChannel().equalsIgnoreCase("Offline"))
                filter.addKVR(KVR.eq("online", false));
            else
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
        }
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        List<String> statuses = bean.getStatuses();
        List<String> me_ids = new ArrayList<>();

        // Ids from every requested status are unioned into me_ids. Because each status query
        // throws when empty, one status with no matches fails the whole request, even if other
        // statuses matched.
        if (!CollectionUtils.isEmpty(statuses)) {
            for (String status : statuses) {
                DAOFilter dFilter = new DAOFilter(DAOFilterType.AND);
                // Status names are compared case-sensitively, unlike the channel. INACTIVE means
                // enabled but not yet authorised (status true, auth_status false).
                if (status.equals(StatusType.INACTIVE.getStatus())) {
                    dFilter.addKVR(KVR.eq("status", true));
                    dFilter.addKVR(KVR.eq("auth_status", false));
                    List<Merchant> listMS = merchantService.find(dFilter);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    listMS.stream().forEach(e -> me_ids.add(e.getId()));
                } else if (status.equals(StatusType.BLOCKED.getStatus())) {
                    dFilter.addKVR(KVR.eq("status", false));
                    List<Merchant> listMS = merchantService.find(dFilter);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    listMS.stream().forEach(e -> me_ids.add(e.getId()));
                } else if (status.equals(StatusType.MIN_KYC.getStatus())
                        || status.equals(StatusType.APPROVED.getStatus())
                        || status.equals(StatusType.REJECTED.getStatus())
                        || status.equals(StatusType.VERIFICATION_PENDING.getStatus())) {
                    // The KYC stages only look at merchants that are both enabled and authorised.
                    // The stage itself comes from Merchant_Status.details_done for those
                    // merchants.
                    DAOFilter dFilterM = new DAOFilter(DAOFilterType.AND);
                    dFilterM.addKVR(KVR.eq("auth_status", true));
                    dFilterM.addKVR(KVR.eq("status", true));
                    List<Merchant> merchants = merchantService.find(dFilterM);
                    if (CollectionUtils.isEmpty(merchants)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> merchant_ids = new ArrayList<>();
                    merchants.stream().forEach(e -> merchant_ids.add(e.getId()));
                    dFilter.addKVR(KVR.in("me_id", merchant_ids));

                    // Mapping from report status to details_done: MIN_KYC to IN_COMPLETE, APPROVED
                    // to APPROVED, VERIFICATION_PENDING to COMPLETED, REJECTED to REJECTED.
                    if (status.equals(StatusType.MIN_KYC.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.IN_COMPLETE.name()));

                    else if (status.equals(StatusType.APPROVED.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));

                    else if (status.equals(StatusType.VERIFICATION_PENDING.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.COMPLETED.name()));

                    else if (status.equals(StatusType.REJECTED.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.REJECTED.name()));

                    List<Merchant_Status> listMS = merchant_StatusService.find(dFilter);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    listMS.stream().forEach(e -> me_ids.add(e.getMe_id()));
                } else {
                    throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
                }
            }
        }
        if (!CollectionUtils.isEmpty(statuses) && me_ids.isEmpty()) { // statuses were given but no merchant matched
            throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
        }
        if (!me_ids.isEmpty())
            filter.addKVR(KVR.in("id", me_ids));

        // Most recently modified first. Soft-deleted merchants are always excluded.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted", Boolean.FALSE)); // deleted false
        return filter;
    }

    /**
     * Turns pending maker-checker records into user report rows. The user data is read from each
     * record's last trail entry. Returns an empty list for null or empty input. Any exception is
     * logged by message only and ends processing, returning the rows built so far.
     */
    public List<UserMisBean> getUserMisMaChData(List<MakerChecker> listUM) {
        List<UserMisBean> usersList = new ArrayList<>();
        try {
            if (CollectionUtils.isEmpty(listUM)) {
                return usersList;
            }
            Set<String> meIds = new HashSet<>();
            Set<String> reIds = new HashSet<>();
            Set<String> agIds = new HashSet<>();
            Map<String, Merchant> mapMe = new HashMap<>();
            Map<String, Reseller> mapRe = new HashMap<>();
            Map<String, Aggregator> mapAg = new HashMap<>();
            Map<String, User_Mapping> mapUM = new HashMap<>();

            listUM.stream().forEach(e -> {
                // Records whose trail data does not convert to a User_Mapping are skipped later,
                // since they never enter mapUM.
                User_Mapping mapping = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), User_Mapping.class);
                if (mapping != null) {
                    mapUM.put(e.getId(), mapping);
                    switch (mapping.getUserType()) {
                        case MERCHANT:
                            meIds.add(mapping.getMe_id());
                            break;
                        case RESELLER:
                            reIds.add(mapping.getRe_id());
                            break;
                        case AGGREGATOR:
                            agIds.add(mapping.getAg_id());
                            break;
                        default:
                            break;
                    }
                }
            });

            // One IN query per partner type instead of one per record. Only non-deleted partners
            // are loaded, so a mapping that points at a deleted partner finds nothing in the map.
            // A duplicate id from a service would make toMap throw, which ends the whole method.
            if (!CollectionUtils.isEmpty(meIds)) {
                DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
                filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
                filterMe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Merchant> listMe = merchantService.find(filterMe);
                mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(reIds)) {
                DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
                filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
                filterRe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Reseller> listRe = resellerService.find(filterRe);
                mapRe.putAll(listRe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(agIds)) {
                DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
                filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
                filterAg.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Aggregator> listAg = aggregatorService.find(filterAg);
                mapAg.putAll(listAg.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }

            for (MakerChecker e : listUM) {
                User_Mapping user_Mapping = mapUM.get(e.getId());
                if (user_Mapping == null)
                    continue;
                UserMisBean bean = new UserMisBean();
                bean.setUser_id(user_Mapping.getUser_code());
                bean.setUsername(user_Mapping.getUser_name());
                bean.setRole(user_Mapping.getRole_name());
                Merchant merchant = mapMe.get(user_Mapping.getMe_id());
                // The partner is chosen by which code the mapping carries, in the order merchant,
                // reseller, aggregator. With none of them, the user belongs to SecurePay itself.
                if (StringUtils.hasText(user_Mapping.getMe_code())) {
                    bean.setPartner_name(StringUtils.hasText(user_Mapping.getMe_name()) ? user_Mapping.getMe_name() : merchant.getName());
                    bean.setPartner_id(merchant.getCode());
                } else if (StringUtils.hasText(user_Mapping.getRe_code())) {
                    Reseller reseller = mapRe.get(user_Mapping.getRe_id());
                    // The merchant's stored reseller name is preferred when that merchant was
                    // loaded. Otherwise the reseller's own name is used.
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getRe_name()) ? merchant.getRe_name() : reseller.getName());
                    bean.setPartner_id(reseller.getCode());
                } else if (StringUtils.hasText(user_Mapping.getAg_code())) {
                    Aggregator aggregator = mapAg.get(user_Mapping.getAg_id());
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getAg_name()) ? merchant.getAg_name() : aggregator.getName());
                    bean.setPartner_id(aggregator.getCode());
                } else {
                    bean.setPartner_id("SecurePay");
                    bean.setPartner_name("SecurePay");
                }
                // Only a CRJ last action is shown as rejected. Every other action is shown as
                // authorisation pending.
                bean.setStatus(e.getLast_user_action().equals(MaChAction.ActionType.CRJ) ? MisMachStatus.REJECTED.getDesc() : MisMachStatus.AUTHORIZATION_PENDING.getDesc());
                UserType userType = UserType.valueOf(user_Mapping.getUser_type_id());

                if (userType != null) {
                    // Super-aggregator users are reported under SecurePay rather than their type
                    // name.
                    bean.setUser_type(userType.equals(UserType.SUPER_AGGREGATOR) ? "SecurePay" : userType.getUser_Type_name());
                }
                bean.setActive_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
                usersList.add(bean);
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return usersList;
    }

    /**
     * Builds the role report filter. Returns null, not a filter, when isValidPartner rejects the
     * partner arguments, so callers must check for null before querying.
     */
    public DAOFilter getRoleMisFilter(@NonNull ManageRoleReq bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        if (StringUtils.hasText(bean.getUser_type())) {
            // The user type is upper-cased before lookup, so "merchant" and "MERCHANT" give the
            // same filter.
            UserType user_type = UserType.valueOf(bean.getUser_type().toUpperCase());
            if (user_type != null)
                filter.addKVR(KVR.eq("user_type_id", user_type.getValue()));
        }
        if (StringUtils.hasText(bean.getStatus())) {
            // Any status text other than ACTIVE (case-insensitive) filters for inactive roles,
            // e.g. "blocked" gives status false.
            filter.addKVR(KVR.eq("status", bean.getStatus().equalsIgnoreCase(StatusType.ACTIVE.getStatus())));
        }
        if (StringUtils.hasText(bean.getRole_type())) {
            Role.RoleType roleType = Role.RoleType.getTypeByKey(bean.getRole_type().toUpperCase());
            if (roleType != null)
                filter.addKVR(KVR.eq("role_type_id", roleType.getType()));
        }
        if (StringUtils.hasText(bean.getRole_name())) {
            // The name is upper-cased before the partial match, so matching is exact on upper
            // case.
            filter.addKVR(KVR.like("name", bean.getRole_name().toUpperCase()));
        }

        boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
        if (!validPartner)
            return null;

        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        filter.addKVR(KVR.eq("deleted", Boolean.FALSE)); // deleted false
        return filter;
    }

    /**
     * Turns roles into role report rows using the same batched partner lookups as the user report.
     * A null list or any later exception is logged by message, and the rows built so far are
     * returned.
     */
    public List<ManageRoleBean> getRoleMisData(List<Role> list) {

        List<ManageRoleBean> listRoleBean = new ArrayList<>();
        try {

            Set<String> meIds = new HashSet<>();
            Set<String> reIds = new HashSet<>();
            Set<String> agIds = new HashSet<>();

            Map<String, Merchant> mapMe = new HashMap<>();
            Map<String, Reseller> mapRe = new HashMap<>();
            Map<String, Aggregator> mapAg = new HashMap<>();

            for (Role role : list) {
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
            if (!CollectionUtils.isEmpty(meIds)) {
                DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
                filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
                filterMe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Merchant> listMe = merchantService.find(filterMe);
                mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(reIds)) {
                DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
                filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
                filterRe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Reseller> listRe = resellerService.find(filterRe);
                mapRe.putAll(listRe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(agIds)) {
                DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
                filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
                filterAg.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Aggregator> listAg = aggregatorService.find(filterAg);
                mapAg.putAll(listAg.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }

            list.stream().forEach(tempRole -> {
                ManageRoleBean bean = new ManageRoleBean();
                bean.setRole_name(tempRole.getName());
                bean.setRole_id(tempRole.getId());
                bean.setRole_type(tempRole.getRoleType().name());
                UserType userType = UserType.valueOf(tempRole.getUser_type_id());
                bean.setUser_type(userType.name());
                AgReMe agremeTemp = new AgReMe(tempRole);
                Merchant merchant = mapMe.get(tempRole.getMe_id());
                // AgReMe decides which partner level the role belongs to, checked in the order
                // merchant, reseller, aggregator. With none of them, the role belongs to
                // SecurePay.
                if (!agremeTemp.isEmpty_Me()) {
                    bean.setPartner_name(StringUtils.hasText(tempRole.getMe_name()) ? tempRole.getMe_name() : merchant.getName());
                    bean.setPartner_id(merchant.getCode());
                } else if (!agremeTemp.isEmpty_Re()) {
                    Reseller reseller = mapRe.get(tempRole.getRe_id());
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getRe_name()) ? merchant.getRe_name() : reseller.getName());
                    bean.setPartner_id(reseller.getCode());
                } else if (!agremeTemp.isEmpty_Ag()) {
                    Aggregator aggregator = mapAg.get(tempRole.getAg_id());
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getAg_name()) ? merchant.getAg_name() : aggregator.getName());
                    bean.setPartner_id(aggregator.getCode());
                } else {
                    bean.setPartner_name("SecurePay");
                    bean.setPartner_id("SecurePay");
                }
                // A null status counts as inactive, because only Boolean.TRUE maps to ACTIVE.
                bean.setStatus(Boolean.TRUE.equals(tempRole.getStatus()) ? StatusType.ACTIVE.getStatus() : StatusType.INACTIVE.getStatus());
                bean.setActive_date(tempRole.getCreation_date_str());
                listRoleBean.add(bean);
            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return listRoleBean;
    }


    /**
     * Builds one KYC report row per merchant that has a non-deleted Merchant_Status. A null or
     * empty input gives an empty list. Any exception is logged and not rethrown, so the caller
     * gets whatever rows were built before the failure.
     */
    public List<KycMisBean> getKycMisData(List<Merchant> listM) {
        List<KycMisBean> dataList = new ArrayList<>();
        try {

            if (CollectionUtils.isEmpty(listM)) {
                return dataList;
            }

            Map<String, Merchant_Status> statusMap = new HashMap<>();

            List<String> me_ids = new ArrayList<>();
            Set<String> user_ids = new HashSet<>();
            Map<String, Users> user_map = new HashMap<>();

            listM.stream().forEach(e1 -> {
                me_ids.add(e1.getId());
                if (StringUtils.hasText(e1.getCreated_by())) {
                    user_ids.add(e1.getCreated_by());
                }
                if (StringUtils.hasText(e1.getModified_by())) {
                    user_ids.add(e1.getModified_by());
                }
            });

            // The approver map is fetched for every merchant up front, before statuses are known.
            // It also covers merchants skipped later for lacking a status.
            Map<String, List<String>> mapC = getLastApprover(user_ids, me_ids, EntityDetails.MERCHANT, merchantMachService);

            DAOFilter filterUs = new DAOFilter(DAOFilterType.AND);
            filterUs.addProjections("user_name", "email_id", "role_name", "user_id", "me_id");
            filterUs.addKVR(KVR.in("me_id", me_ids));
            filterUs.addKVR(KVR.eq("role_name", "ADMIN"));
            OrderBy orb = new OrderBy();
            orb.setType(OrderType.ASC);
            orb.setKey("id");
            filterUs.setOrderBy(orb);
            List<User_Mapping> listUserMapping = user_MappingService.find(filterUs);
            Map<String, User_Mapping> mapUM = new HashMap<>();

            // Only the first ADMIN mapping per me_id is kept. The query sorts by id ascending, so
            // that is the mapping with the lowest id.
            listUserMapping.stream().forEach(e1 -> {
                if (!mapUM.containsKey(e1.getMe_id())) {
                    mapUM.put(e1.getMe_id(), e1);
                }
            });

            // Creator and modifier ids go into the same single users query, so their names can be
            // looked up from user_map without a query per merchant.
            List<String> usersListIds = listUserMapping.stream().map(e1 -> e1.getId()).collect(Collectors.toList());
            usersListIds.addAll(user_ids);

            DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
            filterU.addProjections("name", "mobile_no");
            filterU.addKVR(KVR.in("id", usersListIds));

            List<Users> users = usersService.find(filterU);
            if (!CollectionUtils.isEmpty(users)) {
                users.stream().forEach(e1 -> {
                    user_map.put(e1.getId(), e1);
                });
            }

            DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
            filterMS.addProjections("me_id", "details_done");
            filterMS.addKVR(KVR.in("me_id", me_ids));
            filterMS.addKVR(KVR.eq("deleted", false));

            List<Merchant_Status> statuses = merchant_StatusService.find(filterMS);

            if (!CollectionUtils.isEmpty(statuses)) {
                statuses.stream().forEach(e1 -> {
                    statusMap.put(e1.getMe_id(), e1);
                });

                // Maker-checker rows are read only once statuses exist. Only active, non-deleted
                // rows for the Merchant entity type count.
                DAOFilter filterMC = new DAOFilter(DAOFilterType.AND);
                filterMC.addProjections("entity_id", "entity_type", "status");
                filterMC.addKVR(KVR.eq("deleted", false));
                filterMC.addKVR(KVR.eq("status", true));
                filterMC.addKVR(KVR.eq("entity_type", Merchant.class.getSimpleName()));
                filterMC.addKVR(KVR.in("entity_id", me_ids));

                List<MakerChecker> meMachs = merchantMachService.find(filterMC);

                List<String> idsWithActiveMach = meMachs.stream().map(e1 -> (String) e1.getEntity_id()).collect(Collectors.toList());


                // A merchant without a non-deleted Merchant_Status is skipped and gets no row.
                // When no statuses are found at all, the result is empty.
                for (Merchant merchant : listM) {

                    Merchant_Status status = statusMap.get(merchant.getId());
                    if (status == null) {
                        continue;
                    }
                    boolean existsMapping = mapUM.containsKey(merchant.getId());

                    KycMisBean kycBean = new KycMisBean();

                    // This makes one users query per merchant that has an admin mapping. The
                    // mobile number is set only when that user exists and has a non-blank number.
                    Users kycusers = existsMapping ? usersService.findById(mapUM.get(merchant.getId()).getUser_id()) : null;
                    logger.info("kycusers user mob data....{}", kycusers);

                    if (kycusers != null && StringUtils.hasText(kycusers.getMobile_no())) {
                        kycBean.setAdminUserMobile(kycusers.getMobile_no());
                    }


                    // Without an admin mapping, the name and email are empty strings, not null.
                    kycBean.setAdminUserName(existsMapping ? mapUM.get(merchant.getId()).getUser_name() : "");
                    kycBean.setAdminUserEmail(existsMapping ? mapUM.get(merchant.getId()).getEmail_id() : "");

                    List<Director> directorlist = merchant.getDirector();

                    // The first director fills the personal fields and the second fills the plural
                    // ones. Any further directors are ignored.
                    if (directorlist != null && !directorlist.isEmpty()) {
                        Director firstDirector = directorlist.get(0);
                        if (StringUtils.hasText(firstDirector.getName())) {
                            kycBean.setPersonalName(firstDirector.getName());
                        }
                        if (StringUtils.hasText(firstDirector.getMobile_no())) {
                            kycBean.setPersonalMobno(firstDirector.getMobile_no());
                        }
                        if (StringUtils.hasText(firstDirector.getEmail_id())) {
                            kycBean.setPersonalEmail(firstDirector.getEmail_id());
                        }
                        if (!directorlist.isEmpty()&& directorlist.size()>1) {
                            Director secondDirector = directorlist.get(1);
                            logger.info("director List data....{}",secondDirector);
                            if (StringUtils.hasText(secondDirector.getName())) {
                                kycBean.setPersonalNames(secondDirector.getName());
                            }
                            if (StringUtils.hasText(secondDirector.getMobile_no())) {
                                kycBean.setPersonalMobnos(secondDirector.getMobile_no());
                            }
                            if (StringUtils.hasText(secondDirector.getEmail_id())) {
                                kycBean.setPersonalEmails(secondDirector.getEmail_id());
                        }
                        }

                    }

                    kycBean.setAg_code(merchant.getAg_code());
                    kycBean.setAg_name(merchant.getAg_name());

                    if (StringUtils.hasText(merchant.getRe_code())) { // adding reseller code and name
                        kycBean.setRe_code(merchant.getRe_code());
                        kycBean.setRe_name(merchant.getRe_name());
                    }
                    kycBean.setMe_id(merchant.getId());

                    if (StringUtils.hasText(merchant.getName())) {
                        kycBean.setMe_name(merchant.getName());
                    }

                    if (StringUtils.hasText(merchant.getCode())) {
                        kycBean.setMe_code(merchant.getCode());
                    }
                    if (StringUtils.hasText(merchant.getCompany_mail())) {
                        kycBean.setCompany_mail(merchant.getCompany_mail());
                    }

                    if (StringUtils.hasText(merchant.getBusiness_sector())) {
                        kycBean.setBusiness_sector(merchant.getBusiness_sector());
                    }

                    if (StringUtils.hasText(merchant.getBusiness_type_name())) {
                        kycBean.setBusiness_type(merchant.getBusiness_type_name());
                    }
                    kycBean.setBusiness_sub_sector(merchant.getBusiness_sub_sector());


                    kycBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant.getCreation_date()));
                    kycBean.setLive_date(merchant.getLive_date());

                    //to set kyc status based on cases.
                    if (merchant.isStatus() == false) {
                        // Order sets precedence. A blocked merchant shows BLOCKED whatever its
                        // details_done is. A details_done that matches none of the branches leaves
                        // kyc_status unset.
                        kycBean.setKyc_status(StatusType.BLOCKED.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.REJECTED)) {
                        kycBean.setKyc_status(StatusType.REJECTED.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.COMPLETED)) {
                        kycBean.setKyc_status(StatusType.VERIFICATION_PENDING.getStatus());

                    } else if (merchant.isAuth_status() == false) {
                        // This is checked only after REJECTED and COMPLETED. A merchant with
                        // auth_status false whose details are rejected or completed still reports
                        // those states.
                        kycBean.setKyc_status(StatusType.INACTIVE.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.IN_COMPLETE)) {
                        kycBean.setKyc_status(StatusType.MIN_KYC.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.APPROVED)) {
                        kycBean.setKyc_status(StatusType.APPROVED.getStatus());

                    }
                    // A reseller takes precedence over an aggregator. With neither id set, the
                    // merchant is reported under AGGREGATOR with the fixed default entity name.
                    if (StringUtils.hasText(merchant.getRe_id())) {
                        kycBean.setBelongs_to(UserType.RESELLER.name());
                        if (StringUtils.hasText(merchant.getRe_name())) {
                            kycBean.setEntity_name(merchant.getRe_name());
                        }
                    } else if (StringUtils.hasText(merchant.getAg_id())) {
                        kycBean.setBelongs_to(UserType.AGGREGATOR.name());
                        if (StringUtils.hasText(merchant.getAg_name())) {
                            kycBean.setEntity_name(merchant.getAg_name());
                        } else {
                            // An aggregator id without an aggregator name also falls back to the
                            // default entity name.
                            kycBean.setEntity_name("SecurePay");
                        }
                    } else {
                        kycBean.setBelongs_to(UserType.AGGREGATOR.name());
                        kycBean.setEntity_name("SecurePay");
                    }

                    kycBean.setTurnover(merchant.getTurnover());
                    kycBean.setCompany_phone(merchant.getCompany_phone());

                    kycBean.setCompany_pan(merchant.getCompany_pan());
                    kycBean.setGstin_number(merchant.getGstin_number());
                    kycBean.setGstin_address(merchant.getGstin_address());
                    kycBean.setCompany_address(merchant.getCompany_address());
                    kycBean.setState(merchant.getState());
                    kycBean.setPincode(merchant.getPincode());
                    kycBean.setCountry_name(merchant.getCountry_name());


                    // True when the merchant id appears among the active maker-checker entity ids
                    // fetched above.
                    kycBean.setIs_mach(idsWithActiveMach.contains(merchant.getId()));
                    kycBean.setModification_date(DateUtils.LocalDateTimeMis(merchant.getModification_date()));

                    kycBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
                    // Falls back to the raw created_by value when no user with that id was loaded.
                    kycBean.setCreated_by(user_map.containsKey(merchant.getCreated_by()) ? user_map.get(merchant.getCreated_by()).getName() : merchant.getCreated_by());

                    // Unlike created_by, modified_by is only set when a matching user was loaded.
                    // Otherwise it stays unset rather than showing the raw id.
                    if (user_map.containsKey(merchant.getModified_by())) {
                        kycBean.setModified_by(user_map.containsKey(merchant.getModified_by()) ? user_map.get(merchant.getModified_by()).getName() : merchant.getModified_by());
                    }
                    // The entry's first element is read as the approver id and its second as the
                    // approval date. When the merchant has no entry, both stay empty strings.
                    String last_approved_by = mapC.containsKey(merchant.getId()) ? mapC.get(merchant.getId()).get(0) : "";

                    if (StringUtils.hasText(last_approved_by)) {
                        // The approver id is replaced by the user's name when one was loaded.
                        // Otherwise the raw id is shown.
                        last_approved_by = user_map.containsKey(last_approved_by) ? user_map.get(last_approved_by).getName() : last_approved_by;
                    }
                    kycBean.setLast_approved_by(last_approved_by);
                    kycBean.setLast_approved_date(mapC.containsKey(merchant.getId()) ? mapC.get(merchant.getId()).get(1) : "");

                     logger.info("KYC bean Merchant salesID..",merchant.getSales_person_id());
                    Sales_Person sales_Person = null;
                    if(StringUtils.hasText(merchant.getSales_person_id()))
                    {
                        // A sales person lookup runs per merchant with a non-blank
                        // sales_person_id. If no record is found, the sales person is left unset.
                        sales_Person = sales_PersonService.findById(merchant.getSales_person_id());
                    if(sales_Person!=null)
                    {
                    kycBean.setSalesPerson(sales_Person.getName());
                    logger.info("KYC bean Salesperson name..",sales_Person.getName());
                    }

                    }
                    kycBean.setInternalKAM(merchant.getInternal_acc_manager());
                    dataList.add(kycBean);

                }
                return dataList;

            }
            return dataList;

        } catch (Exception e) {
            logger.error("Exception:: {}", ExceptionUtils.getStackTrace(e));

        }
        return dataList;
    }

    /**
     * Builds an AND filter for the beneficiary report. It throws PoxIllegalArgumentException when
     * the partner check fails, when the status or contact type is not recognized, or when a
     * merchant, reseller or aggregator search term matches nothing.
     */
    public DAOFilter getBeneficiaryMisFilter(@NonNull FindAllBeneBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }
        // The partner check also receives the filter being built. A false result stops the query
        // with SC_NO_RECORDS before any further conditions are added.
        boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
        if (!validPartner) {
            throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
        }

        if (StringUtils.hasText(bean.getBene())) {
            // The beneficiary term matches either a name pattern or an exact code.
            DAOFilterNode2 node2BM = new DAOFilterNode2(DAOFilterType.OR);
            node2BM.addKVR(KVR.like("name", bean.getBene()));
            node2BM.addKVR(KVR.eq("code", bean.getBene()));
            filter.addNodes(node2BM);
        }
        if (StringUtils.hasText(bean.getMobile_no())) {
            filter.addKVR(KVR.eq("mobile_no", bean.getMobile_no()));
        }
        if (StringUtils.hasText(bean.getEmail_id())) {
            filter.addKVR(KVR.like("email_id", bean.getEmail_id()));
        }
        if (StringUtils.hasText(bean.getStatus_desc())) {
            // Only ACTIVE and INACTIVE are accepted, mapping to status true and false. Any other
            // text, or one that resolves to null, is rejected.
            StatusType status = StatusType.getByStatus(bean.getStatus_desc());
            if (status != null && status.equals(StatusType.ACTIVE)) {
                filter.addKVR(KVR.eq("status", true));
            } else if (status != null && status.equals(StatusType.INACTIVE)) {
                filter.addKVR(KVR.eq("status", false));
            } else {
                throw new PoxIllegalArgumentException(Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }
        }
        if (StringUtils.hasText(bean.getContact_type())) {
            ContactEnums.ContactType type = ContactEnums.ContactType.getContactType(bean.getContact_type());
            // An unrecognized contact type is rejected rather than ignored.
            if (type == null) {
                throw new PoxIllegalArgumentException(Error.BR_CONTACT_TYPE_INVALID.getUserMessage());
            }
            filter.addKVR(KVR.eq("contact_type", type.getKey()));
        }
        // The merchant term matches an exact code or a name pattern, and every matching merchant
        // is included. For example, a term matching three merchant names restricts me_id to those
        // three ids.
        if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("code", bean.getMerchant()));
            node2.addKVR(KVR.like("name", bean.getMerchant()));
            filterMe.addNodes(node2);
            filterMe.addKVR(KVR.eq("deleted", false));
            List<Merchant> listMe = merchantService.find(filterMe);
            // An empty match throws instead of adding an empty IN list, so a term that finds
            // nothing never silently returns all records.
            if (CollectionUtils.isEmpty(listMe)) {
                throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
            }
            Set<String> meIds = listMe.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filter.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
        }

        if (StringUtils.hasText(bean.getReseller())) {
            DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("code", bean.getReseller()));
            node2.addKVR(KVR.like("name", bean.getReseller()));
            // Resellers and aggregators can also be matched by exact id, unlike merchants.
            node2.addKVR(KVR.eq("id", bean.getReseller()));
            filterRe.addNodes(node2);
            filterRe.addKVR(KVR.eq("deleted", false));
            List<Reseller> listRe = resellerService.find(filterRe);
            if (CollectionUtils.isEmpty(listRe)) {
                throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
            }
            Set<String> reIds = listRe.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filter.addKVR(KVR.in("re_id", CommonUtils.convertS2L(reIds)));
        }

        if (StringUtils.hasText(bean.getAggregator())) {
            DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("code", bean.getAggregator()));
            node2.addKVR(KVR.like("name", bean.getAggregator()));
            node2.addKVR(KVR.eq("id", bean.getAggregator()));
            filterAg.addNodes(node2);
            filterAg.addKVR(KVR.eq("deleted", false));
            List<Aggregator> listAg = aggregatorService.find(filterAg);
            if (CollectionUtils.isEmpty(listAg)) {
                throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
            }
            Set<String> agIds = listAg.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filter.addKVR(KVR.in("ag_id", CommonUtils.convertS2L(agIds)));
        }
        // Newest records come first. Deleted beneficiaries are always excluded, whatever other
        // criteria were given.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }

	/**
	 * Builds one MIS row per contact using three batched lookups (users, accounts, merchants)
	 * rather than queries per contact. Any exception is only logged, and the rows built so far are
	 * returned.
	 */
	public List<ContactBean> getBeneficiaryMisData(List<Contact> listC) {

		List<ContactBean> listMis = new ArrayList<>();

		try {

			if (CollectionUtils.isEmpty(listC)) {
				return listMis;
			}

			Set<String> me_ids = new HashSet<>();
			List<String> bene_ids = new ArrayList<>();
			Set<String> userIds = new HashSet<>();
			Map<String, Contact> mapContact = new HashMap<>();

			// A set collapses repeated merchant and user ids; bene_ids keeps one entry per
			// contact.
			listC.stream().forEach(e -> {
				mapContact.put(e.getId(), e);
				me_ids.add(e.getMe_id());
				bene_ids.add(e.getId());
				if (StringUtils.hasText(e.getCreated_by()))
					userIds.add(e.getCreated_by());
				if (StringUtils.hasText(e.getModified_by()))
					userIds.add(e.getModified_by());
			});

			Map<String, String> mapU = new HashMap<>();
			if (!CollectionUtils.isEmpty(userIds)) {
				DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
				filterU.addProjections("name");
				// Only names are needed, to replace creator and modifier ids with display names.
				filterU.addKVR(KVR.in("id", List.copyOf(userIds)));
				List<Users> users = usersService.find(filterU);
				if (!CollectionUtils.isEmpty(users)) {
					mapU = users.stream().collect(Collectors.toMap(BaseEntity::getId, Users::getName));
				}
			}

			Map<String, List<Beneficiary_Account>> mapBene = new HashMap<>();
			if (!CollectionUtils.isEmpty(bene_ids)) {
				DAOFilter filterAcc = new DAOFilter(DAOFilterType.AND);
				filterAcc.addKVR(KVR.eq("deleted", false));
				// Merchant ids narrow the account query alongside the contact ids; deleted
				// accounts are excluded.
				filterAcc.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
				filterAcc.addKVR(KVR.in("bene_management_id", bene_ids));

				List<Beneficiary_Account> listBAcc = beneficiary_AccountService.find(filterAcc);
				if (!CollectionUtils.isEmpty(listBAcc)) {
					// Accounts are grouped by the contact they belong to, so one contact can carry
					// several accounts.
					mapBene = listBAcc.stream().collect(Collectors.groupingBy(e -> e.getBene_management_id()));
				}
			}

			Map<String, Merchant> mapM = new HashMap<>();

			if (!CollectionUtils.isEmpty(me_ids)) {
				DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
				filterM.addProjections("ag_id", "ag_code", "ag_name", "re_id", "re_code", "re_name", "code", "name");
				filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));

				List<Merchant> listM = merchantService.find(filterM);
				// An empty merchant result throws, which the outer catch turns into an empty
				// result list.
				if (CollectionUtils.isEmpty(listM)) {
					throw new PoxBadRequestException(
							com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
				}
				logger.info("Size of Merchant list is: {}", listM.size());
				listM.stream().forEach(e -> mapM.put(e.getId(), e));
			}

			for (Contact bene : listC) {
				Merchant merchant = null;
				Contact contact = null;
				// Contacts whose merchant was not found are skipped.
				if (!CollectionUtils.isEmpty(mapM) && mapM.containsKey(bene.getMe_id())) {
					merchant = mapM.get(bene.getMe_id());
				}

				// mapContact is built from listC itself, so every entry finds a contact; with
				// duplicate ids the last one wins and is emitted once per duplicate.
				if (!CollectionUtils.isEmpty(mapContact) && mapContact.containsKey(bene.getId())) {
					contact = mapContact.get(bene.getId());
				}

				if (contact == null || merchant == null)
					continue;

				ContactBean misBean = EntityUtils.convert(contact, ContactBean.class);

				List<Beneficiary_Account> listBA = new ArrayList<>();
				// When a contact has no accounts, bene_acc keeps whatever the conversion produced.
				if (!CollectionUtils.isEmpty(mapBene) && mapBene.containsKey(contact.getId())) {
					listBA = mapBene.get(contact.getId());
					misBean.setBene_acc(listBA);
				}

				ContactType type = ContactType.getContactTypeByKey(contact.getContact_type());

				if (contact.getRegistration_type() != null) {
					RegistrationType registrationType = RegistrationType.getByValue(contact.getRegistration_type());
					misBean.setRegistration_type_desc(registrationType != null ? registrationType.getDesc() : "");
				}

				// Falls back to the raw user id when no user name was found.
				misBean.setCreated_by(!CollectionUtils.isEmpty(mapU) && mapU.containsKey(contact.getCreated_by())
						? mapU.get(contact.getCreated_by())
						: contact.getCreated_by());
				misBean.setModified_by(!CollectionUtils.isEmpty(mapU) && mapU.containsKey(contact.getModified_by())
						? mapU.get(contact.getModified_by())
						: contact.getModified_by());
				misBean.setCreation_date_str(DateUtils.LocalDateTimeMis(contact.getCreation_date()));
				misBean.setModification_date_str(DateUtils.LocalDateTimeMis(contact.getModification_date()));
				misBean.setContact_status(contact.isStatus() ? StatusType.ACTIVE.getStatus()
						: StatusType.INACTIVE.getStatus());

				misBean.setContact_type_desc(type != null ? type.getValue() : "");

				misBean.setAgReMeForMerchant(merchant);

				listMis.add(misBean);
			}

		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return listMis;
	}

	/**
	 * One row per merchant with pricing status and the dates of its latest fee structure. Any
	 * exception is only logged, and the rows built so far are returned.
	 */
	public List<MerchantMisRespBean> getPricingMisData(List<Merchant> merchantList) {
		List<MerchantMisRespBean> dataList = new ArrayList<>();

		try {

			if (CollectionUtils.isEmpty(merchantList)) {
				return dataList;
			}

			// Generating meIds List for DAO queries
			Set<String> meIds = new HashSet<>();
			merchantList.stream().forEach(e -> meIds.add(e.getId()));

			Map<String, Merchant_Fee_Structure> mapMFSlatestMD = new HashMap<>();
			DAOFilter filterMFS = new DAOFilter(DAOFilterType.AND);
			filterMFS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			// Rows arrive newest-modified first, so the first row seen per merchant is its latest
			// fee structure; later rows for the same merchant are ignored below.
			filterMFS.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
			List<Merchant_Fee_Structure> listMFS = merchant_Fee_StructureService.find(filterMFS);
			if (!CollectionUtils.isEmpty(listMFS)) {
				listMFS.stream().forEach(e -> {
					if (!mapMFSlatestMD.containsKey(e.getMe_id())) {
						mapMFSlatestMD.put(e.getMe_id(), e);
					}
				});
			}

			// Generating Map for merchant status using mId and merchant status
			Map<String, Merchant_Status> mapMS = new HashMap<>();
			DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
			filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
			if (!CollectionUtils.isEmpty(listMST)) {
				// If a merchant has several status rows, the last one returned wins.
				listMST.stream().forEach(e -> mapMS.put(e.getMe_id(), e));
			}

			for (Merchant merchant : merchantList) {
				Merchant_Status merchant_Status = mapMS.get(merchant.getId());
				// Merchants without a status row are left out of the pricing output.
				if (merchant_Status == null) {
					continue;
				}
				Merchant_Fee_Structure merchant_Fee_Structure = mapMFSlatestMD.get(merchant.getId());
				MerchantMisRespBean misBean = new KycMisBean();
				misBean.setMe_id(merchant.getId());
				misBean.setMe_code(merchant.getCode());
				if (StringUtils.hasText(merchant.getName())) {
					misBean.setMe_name(merchant.getName());
				}
				// Setting Pricing Approval Status for MIS Output
				if (merchant_Status.getPricing_done().equals(MaChStatus.IN_COMPLETE)) {
					misBean.setPricing_status(StatusType.VERIFICATION_PENDING.name());
				} else if (merchant_Status.getPricing_done().equals(MaChStatus.APPROVED)) {
					misBean.setPricing_status(StatusType.APPROVED.getStatus());
				}
				// With no fee structure, creation and modification dates stay unset.
				if (merchant_Fee_Structure != null) {
					misBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Fee_Structure.getCreation_date()));
					misBean.setModification_date(
							DateUtils.LocalDateTimeMis(merchant_Fee_Structure.getModification_date()));
				}
				// Merchant Channel
				misBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");

				dataList.add(misBean);
			}
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return dataList;
	}

	/**
	 * One row per merchant with risk and velocity status and the dates of its active velocity
	 * rule. Any exception is only logged, and the rows built so far are returned.
	 */
	public List<MerchantMisRespBean> getVelocityMisData(List<Merchant> merchantList) {
		List<MerchantMisRespBean> dataList = new ArrayList<>();

		try {

			if (CollectionUtils.isEmpty(merchantList)) {
				return dataList;
			}

			// Generating meIds List for DAO queries
			Set<String> meIds = new HashSet<>();
			merchantList.stream().forEach(e -> meIds.add(e.getId()));

			// Generating MerchantVelocity Rules Map using merchant id and Velocity Rules
			// as map value
			Map<String, Merchant_Velocity_Rules> mapMVR = new HashMap<>();
			DAOFilter daoFilterMVR = new DAOFilter(DAOFilterType.AND);
			daoFilterMVR.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			// Only active, non-deleted velocity rules count; with several per merchant, the last
			// one returned wins.
			daoFilterMVR.addKVR(KVR.eq("status", true));
			daoFilterMVR.addKVR(KVR.eq("deleted", false));
			List<Merchant_Velocity_Rules> listMVR = merchant_Velocity_RulesService.find(daoFilterMVR);
			if (!CollectionUtils.isEmpty(listMVR)) {
				listMVR.stream().forEach(e -> mapMVR.put(e.getMe_id(), e));
			}
			// Generating Map for merchant status using mId and merchant status
			Map<String, Merchant_Status> mapMS = new HashMap<>();
			DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
			filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
			if (!CollectionUtils.isEmpty(listMVR)) {
				listMST.stream().forEach(e -> mapMS.put(e.getMe_id(), e));
			}

			for (Merchant merchant : merchantList) {
				Merchant_Status merchant_Status = mapMS.get(merchant.getId());

				Merchant_Velocity_Rules merchant_Velocity_Rules = mapMVR.get(merchant.getId());

				Risk risk = merchant_Status != null ? Risk.getByValue(merchant_Status.getRisk_done()) : null;

				// A merchant is left out if it has no status row, no active velocity rule, or a
				// risk value Risk does not recognise.
				if (merchant_Status == null || merchant_Velocity_Rules == null || risk == null) {
					continue;
				}

				MerchantMisRespBean misBean = new MerchantMisRespBean();
				misBean.setMe_id(merchant.getId());
				misBean.setMe_code(merchant.getCode());
				if (StringUtils.hasText(merchant.getName())) {
					misBean.setMe_name(merchant.getName());
				}
				misBean.setRisk_status(risk.getRisk_status());

				// Velocity status is reported only once risk is neither pending verification nor
				// rejected; otherwise it is shown as blank.
				if (!risk.getType().equals(Risk.VERIFICATION_PENDING.getType())
						&& !risk.getType().equals(Risk.REJECTED.getType())) {

					// Setting Velocity Application Status for MIS Output
					if (merchant_Status.getVelocity_done().equals(MaChStatus.APPROVED)) {
						misBean.setVelocity_status(StatusType.APPROVED.getStatus());
					} else if (merchant_Status.getVelocity_done().equals(MaChStatus.IN_COMPLETE)) {
						misBean.setVelocity_status(StatusType.VERIFICATION_PENDING.getStatus());
					}
				} else {
					misBean.setVelocity_status(StatusType.BLANK.getStatus());
				}

				misBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Velocity_Rules.getCreation_date()));
				misBean.setModification_date(
						DateUtils.LocalDateTimeMis(merchant_Velocity_Rules.getModification_date()));

				// Merchant Channel
				misBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");

				dataList.add(misBean);
			}
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return dataList;
	}

	public DAOFilter getKycMisMaChFilter(@NonNull final MerchantMisReqBean req) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Restricts the maker-checker records to those whose entity is a Merchant.
		filter.addKVR(KVR.eq("entity_type", Merchant.class.getSimpleName()));

		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);

		// Each search term is matched against id, code (exact) or name (like) in its own OR node,
		// and the nodes are ANDed, so aggregator, reseller and merchant terms must all match.
		if (StringUtils.hasText(req.getAggregator())) {
			DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.ag_id", req.getAggregator()));
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.ag_code", req.getAggregator()));
			node_entity.addKVR(KVR.like("last_mach_trail.ent_data.ag_name", req.getAggregator()));
			filter.addNodes(node_entity);
		}

		if (StringUtils.hasText(req.getReseller())) {
			DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.re_id", req.getReseller()));
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", req.getReseller()));
			node_entity.addKVR(KVR.like("last_mach_trail.ent_data.re_name", req.getReseller()));
			filter.addNodes(node_entity);
		}

		if (StringUtils.hasText(req.getMerchant())) {
			DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
			node_entity.addKVR(KVR.eq("entity_id", req.getMerchant()));
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.code", req.getMerchant()));
			node_entity.addKVR(KVR.like("last_mach_trail.ent_data.name", req.getMerchant()));
			filter.addNodes(node_entity);
		}

		if (!CollectionUtils.isEmpty(req.getSelected_records())) {
			filter.addKVR(KVR.in("id", req.getSelected_records()));
		}

		List<String> statuses = req.getStatuses();
		if (!CollectionUtils.isEmpty(statuses)) {

			// Every status adds its own condition to the top-level AND filter rather than to one
			// OR group. A status that is neither authorization pending nor rejected passes
			// validation but adds no condition.
			for (String mach_status : statuses) {

				MisMachStatus status = MisMachStatus.getByStatus(mach_status);

				// An unrecognised status string fails the whole request instead of being ignored.
				if (status == null) {
					throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_STATUS);
				}

				// Authorization pending matches every open maker-checker action; rejected matches CRJ
				if (status.equals(MisMachStatus.AUTHORIZATION_PENDING)) {
					filter.addKVR(KVR.in("last_user_action",
							Arrays.asList(ActionType.MCH.name(), ActionType.MU1.name(), ActionType.MU2.name(),
									ActionType.MCR.name(), ActionType.CAP1.name(), ActionType.CAP2.name(),
									ActionType.CAP3.name(), ActionType.MUB.name())));

				} else if (status.equals(MisMachStatus.REJECTED)) {
					filter.addKVR(KVR.eq("last_user_action", ActionType.CRJ.name()));
				}
			}

		} else {

			// With no statuses given, the default covers every open maker-checker action plus CRJ,
			// i.e. both pending and rejected records.
			filter.addKVR(KVR.in("last_user_action", Arrays.asList(ActionType.MCH.name(), ActionType.MU1.name(),
					ActionType.MU2.name(), ActionType.MCR.name(), ActionType.CAP1.name(), ActionType.CAP2.name(),
					ActionType.CAP3.name(), ActionType.MUB.name(), ActionType.CRJ.name())));
		}

		// Channel is matched case-insensitively against "DMO" (online) and "Offline"; any other
		// non-blank value is rejected.
		if (StringUtils.hasText(req.getChannel())) {
			if (req.getChannel().equalsIgnoreCase("DMO")) {
				filter.addKVR(KVR.eq("last_mach_trail.ent_data.online", true));
			} else if (req.getChannel().equalsIgnoreCase("Offline")) {
				filter.addKVR(KVR.eq("last_mach_trail.ent_data.online", false));
			} else {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
			}
		}

		filter.addKVR(KVR.eq("deleted", false));

		// Newest-modified records come first.
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));

		return filter;

	}

	/**
	 * Builds KYC MIS rows for merchant maker-checker entries, looking up all merchants and user
	 * names in one query each. Entries whose merchant is not found are skipped.
	 */
	public List<KycMisBean> getKycMisMaChData(List<MakerCheckerBean> listMch) {
		List<KycMisBean> dataList = new ArrayList<>();
		try {
			Set<String> user_ids = new HashSet<>();
			KycMisBean merchantBean = null;
			if (!CollectionUtils.isEmpty(listMch)) {
				List<String> me_ids = new ArrayList<>();

				listMch.stream().forEach(e -> {
					me_ids.add(String.valueOf(e.getEntity_id()));
					if (StringUtils.hasText(e.getCreated_by())) {
						user_ids.add(e.getCreated_by());
					}

					if (StringUtils.hasText(e.getModified_by())) {
						user_ids.add(e.getModified_by());
					}
				});

				Map<String, String> user_map = new HashMap<>();
				DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
				filterU.addProjections("name");
				filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
				List<Users> users = usersService.find(filterU);
				if (!CollectionUtils.isEmpty(users)) {
					users.stream().forEach(e -> {
						user_map.put(e.getId(), e.getName());
					});
				}

				Map<String, Merchant> merchantMap = new HashMap<>();
				DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
				filterM.addProjections("code", "name", "live_date", "re_id", "re_code", "re_name", "ag_id", "ag_code",
						"ag_name", "online", "creation_date", "modification_date");
				filterM.addKVR(KVR.in("id", me_ids));
				List<Merchant> list = merchantService.find(filterM);
				if (!CollectionUtils.isEmpty(list)) {
					list.stream().forEach(e -> {
						merchantMap.put(e.getId(), e);
					});
				}
				for (MakerCheckerBean mach : listMch) {
					// Entity ids are compared as strings because the merchant map is keyed by the
					// String id.
					Merchant merchant = merchantMap.get(String.valueOf(mach.getEntity_id()));
					if (merchant == null)
						continue;
					merchantBean = new KycMisBean();
					merchantBean.setMach_id(mach.getId());
					merchantBean.setAg_code(merchant.getAg_code());
					merchantBean.setAg_id(merchant.getAg_id());
					merchantBean.setAg_name(merchant.getAg_name());
					merchantBean.setRe_code(merchant.getRe_code());
					merchantBean.setRe_id(merchant.getRe_id());
					merchantBean.setRe_name(merchant.getRe_name());
					merchantBean.setCode(merchant.getCode());
					merchantBean.setId(merchant.getId());
					merchantBean.setName(merchant.getName());
					merchantBean.setCreation_date(mach.getCreation_date_str());
					merchantBean.setModification_date(mach.getModification_date_str());

					// Users not found in the lookup leave the field null rather than showing the
					// raw id.
					if (user_map.containsKey(mach.getCreated_by())) {
						merchantBean.setCreated_by(user_map.get(mach.getCreated_by()));
					}

					if (user_map.containsKey(mach.getModified_by())) {
						merchantBean.setModified_by(user_map.get(mach.getModified_by()));
					}
					merchantBean.setLive_date(merchant.getLive_date());
					merchantBean.setLast_user_action(mach.getLast_user_action());
					// CRJ is shown as rejected; every other last action is shown as pending
					// authorization.
					if (mach.getLast_user_action().equals(MaChAction.ActionType.CRJ)) {
						merchantBean.setKyc_status(MisMachStatus.REJECTED.getDesc());
					} else {
						merchantBean.setKyc_status(MisMachStatus.AUTHORIZATION_PENDING.getDesc());
					}
					// Reseller takes precedence over aggregator. With neither set, belongs_to and
					// entity_name stay unset.
					if (StringUtils.hasText(merchant.getRe_id())) {
						merchantBean.setBelongs_to(UserType.RESELLER.name());
						merchantBean.setEntity_name(merchant.getRe_name());
					} else if (StringUtils.hasText(merchant.getAg_id())) {
						merchantBean.setBelongs_to(UserType.AGGREGATOR.name());
						merchantBean.setEntity_name(merchant.getAg_name());
					}

					merchantBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
					merchantBean.setIs_checker(mach.isChecker());
					dataList.add(merchantBean);
				}
			}

		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}
		return dataList;
	}

	/**
	 * Builds the integration MIS query from the request. It returns null when the partner check
	 * fails and throws when the channel or status is invalid or matches no merchants.
	 */
	public DAOFilter getIntegrationMisFilter(@NonNull MerchantMisReqBean bean) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Every me_id list below is added to this same AND filter, so each one narrows the result
		// further rather than widening it.
		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("me_id", bean.getSelected_records()));
		}

		// Callers must handle null: it is returned, not thrown, when the partner check fails.
		boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter,
				"");
		if (!validPartner) {
			log.info("getIntegrationMisFilter:: validPartner: {}", validPartner);
			return null;
		}
		// Channel accepts only "DMO" or "Offline", in any case, matching the labels written into
		// the MIS rows. Any other value throws. If no merchant matches, SC_NO_RECORDS is thrown
		// instead of returning a filter that would match nothing.
		if (StringUtils.hasText(bean.getChannel())) {
			DAOFilter daoM = new DAOFilter(DAOFilterType.AND);
			daoM.addProjections("online");
			if (bean.getChannel().equalsIgnoreCase("DMO")) {
				daoM.addKVR(KVR.eq("online", true));
			} else if (bean.getChannel().equalsIgnoreCase("Offline")) {
				daoM.addKVR(KVR.eq("online", false));
			} else {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
			}
			List<Merchant> listM = merchantService.find(daoM);
			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS);
			}
			List<String> meIds = listM.stream().map(BaseEntity::getId).collect(Collectors.toList());
			filter.addKVR(KVR.in("me_id", meIds));
		}

		if (StringUtils.hasText(bean.getIntegration_status())) {
			DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
			daoMS.addProjections("integration_done", "me_id");
			// An unknown status string throws, so a typo is never silently treated as no filter.
			IntegrationStatus status = IntegrationStatus.getStatusByValue(bean.getIntegration_status());
			if(status== null) {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_INTEGRATION.getUserMessage());
			}
			daoMS.addKVR(KVR.eq("integration_done", status.name()));

			List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
			if (CollectionUtils.isEmpty(listMS)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
			}
			List<String> meIds = listMS.stream().map(e -> e.getMe_id()).collect(Collectors.toList());
			filter.addKVR(KVR.in("me_id", meIds));
		}

		// Newest modifications come first, and soft-deleted rows are excluded. The date range is
		// applied last, to the creation date.
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filter.addKVR(KVR.eq("deleted", false));
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
		return filter;
	}
	/**
	 * Builds integration MIS rows from webhook mappers, joining merchant status, merchant details,
	 * user names, last approvers and active maker-checker entries.
	 */
	public List<KycMisBean> getIntegrationMisData(List<Webhook_Merchant_Mapper> webhookMappers) {
		KycMisBean bean = null;
		List<KycMisBean> responseList = new ArrayList<>();
		try {

			// Empty or null input returns an empty list without running any query.
			if (CollectionUtils.isEmpty(webhookMappers)) {
				return responseList;
			}

		List<String> meIds = new ArrayList<>();
		List<String> entIds = new ArrayList<>();

		Set<String> userIds = new HashSet<>();
			webhookMappers.stream().forEach(e -> {
				userIds.add(e.getCreated_by());
				userIds.add(e.getModified_by());
				entIds.add(e.getId());
				meIds.add(e.getMe_id());
			});

			 /*
		     * Getting integration status value from merchant Status table for selected
		     * merchants
		     * */
			DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
			filterMS.addProjections("integration_done", "me_id");
			filterMS.addKVR(KVR.in("me_id", meIds));
			filterMS.addKVR(KVR.eq("deleted", false));
			List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
			// Collectors.toMap throws IllegalStateException if two status rows share a me_id; the
			// catch below then returns the list built so far, which is still empty at this point.
			Map<String, Merchant_Status> mapMS = listMST.stream()
					.collect(Collectors.toMap(Merchant_Status::getMe_id, e -> e));
			/*
		     * Getting merchant name / merchant code / reseller/ aggregator details for selected
		     * merchants
		     * */
			DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
			filterM.addProjections("online", "name", "code", "ag_name", "ag_code", "re_name", "re_code");
			filterM.addKVR(KVR.in("id", meIds));
			filterM.addKVR(KVR.eq("deleted", false));
		List<Merchant> listM = merchantService.find(filterM);
			Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, e -> e));

			
			DAOFilter filterMachApp = new DAOFilter(DAOFilterType.AND);
			filterMachApp.addKVR(KVR.in("entity_id", entIds));
			filterMachApp.addKVR(KVR.eq("entity_type", EntityDetails.WEBHOOK_MERCHANT_MAPPER.getEntityName()));
			filterMachApp.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CAP.toString()));
			Map<String, List<String>> mapC = getLastApprover(userIds, entIds,
					EntityDetails.WEBHOOK_MERCHANT_MAPPER, webhookMakerCheckerService);

			Map<String, String> userMap = new HashMap<>();
			if (!CollectionUtils.isEmpty(userIds)) {
				DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
				filterU.addProjections("name");
				filterU.addKVR(KVR.in("id", List.copyOf(userIds)));
				List<Users> users = usersService.find(filterU);
				if (!CollectionUtils.isEmpty(users)) {
					users.stream().forEach(e -> {
						userMap.put(e.getId(), e.getName());
					});
				}

			}
			// Mach Detail
			DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
			filterMach.addProjections("last_mach_trail");
			filterMach.addKVR(KVR.in("last_mach_trail.ent_data.me_id", meIds));
			filterMach.addKVR(KVR.eq("entity_type", Webhook_Merchant_Mapper.class.getSimpleName()));
			filterMach.addKVR(KVR.eq("status", true));
			List<MakerChecker> mach_list = webhookMakerCheckerService.find(filterMach);
			List<String> mach_ids = new ArrayList<>();
			if (!CollectionUtils.isEmpty(mach_list)) {
				mach_list.stream().forEach(e -> {
					// The merchant id is read from the entity data of the last maker-checker
					// trail, not from the checker record itself.
					Webhook_Merchant_Mapper mapper = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Webhook_Merchant_Mapper.class);
					mach_ids.add(mapper.getMe_id());

				});
			}

			// Mappers with no undeleted status row or merchant row produce no output row.
			for (Webhook_Merchant_Mapper wmMapper : webhookMappers) {
				Merchant_Status merchant_Status = mapMS.get(wmMapper.getMe_id());
				if (merchant_Status == null) {
					continue;
				}

				Merchant merchant = mapM.get(wmMapper.getMe_id());
				if (merchant == null) {
					continue;
				}

				IntegrationStatus integration_done = merchant_Status.getIntegration_done();
				bean = new KycMisBean();
				bean.setMe_id(merchant.getId());
				bean.setMe_code(merchant.getCode());
				bean.setMe_name(merchant.getName());
				bean.setAg_code(merchant.getAg_code());
				bean.setAg_name(merchant.getAg_name());

				List<String> list = new ArrayList<>();
				String ip1 = "";
				String ip2 = "";
				String ip3 = "";
				String ip4 = "";
				String ip5 = "";
				String ip6 = "";

				List<String> ipList = wmMapper.getWhitelist_ip();

				// Only the first six whitelisted IPs are copied, in list order; the rest are
				// dropped. With three IPs, ip1 to ip3 are set and ip4 to ip6 stay "".
				for (String ip : ipList) {

					list.add(ip);

					if (list.size() == 1) {
						ip1 = ip;
					}
					if (list.size() == 2) {
						ip2 = ip;
					}
					if (list.size() == 3) {
						ip3 = ip;
					}
					if (list.size() == 4) {
						ip4 = ip;
					}
					if (list.size() == 5) {
						ip5 = ip;
					}
					if (list.size() == 6) {
						ip6 = ip;
					}

				}
				bean.setIp1(ip1);
				bean.setIp2(ip2);
				bean.setIp3(ip3);
				bean.setIp4(ip4);
				bean.setIp5(ip5);
				bean.setIp6(ip6);

				bean.setWebhook_required(Boolean.TRUE.equals(wmMapper.getWebhook_flag()));

				// When the flag is false or null, url and email are set to "" so the row never
				// carries values from a disabled webhook.
				if (Boolean.TRUE.equals(wmMapper.getWebhook_flag())) {
					bean.setWebhook_required_str("Yes");
				bean.setWebhook_url(wmMapper.getWebhook_url());
					bean.setEmail_id(wmMapper.getEmail1());

				} else {
					bean.setWebhook_required_str("No");
					bean.setWebhook_url("");
					bean.setEmail_id("");
				}
				// This is the creator's name, or null when the user lookup has no entry for them.
				bean.setIntegration_done_by(userMap.get(wmMapper.getCreated_by()));

				if (StringUtils.hasText(merchant.getRe_code())) {
					bean.setRe_code(merchant.getRe_code());
					bean.setRe_name(merchant.getRe_name());
				}
				bean.setId(wmMapper.getId());
				bean.setCreation_date(DateUtils.LocalDateTimeMis(wmMapper.getCreation_date()));
				bean.setModification_date(DateUtils.LocalDateTimeMis(wmMapper.getModification_date()));
				if (userMap.containsKey(wmMapper.getCreated_by())) {
					bean.setCreated_by(userMap.get(wmMapper.getCreated_by()));
				}
				if (userMap.containsKey(wmMapper.getModified_by())) {
					bean.setModified_by(userMap.get(wmMapper.getModified_by()));
				}
				// getLastApprover entries are read as [approver user id, approval date]. The
				// approver id is swapped for the user's name when it is in userMap, otherwise the
				// raw id is kept.
				String last_approved_by = mapC.containsKey(wmMapper.getId()) ? mapC.get(wmMapper.getId()).get(0) : "";
				if (StringUtils.hasText(last_approved_by)) {
					last_approved_by = userMap.containsKey(last_approved_by) ? userMap.get(last_approved_by)
							: last_approved_by;
				}
				bean.setLast_approved_by(last_approved_by);
				bean.setLast_approved_date(mapC.containsKey(wmMapper.getId()) ? mapC.get(wmMapper.getId()).get(1) : "");
				if (wmMapper.getSsl_certificate() != null) {
					bean.setDocumentUrl(CommonUtils.splits3Domain(wmMapper.getSsl_certificate().getDocuments_url()));
				}

				List<Webhook_Event> webhookEvent = new ArrayList<>();
			
				if (wmMapper.getWebhook_event() != null) {
					// Only the event name is carried over into the output.
					wmMapper.getWebhook_event().stream().forEach(e -> {
						Webhook_Event temp = new Webhook_Event();
						temp.setEvent(e.getEvent());
						webhookEvent.add(temp);
					});
				}

				if (webhookEvent != null || !webhookEvent.isEmpty()) {
					bean.setWebhook_event(webhookEvent);
				}
				bean.setIs_mach(mach_ids.contains(wmMapper.getMe_id()));
				// A missing integration status is shown as the BLANK status text.
				bean.setIntegration_status(
						integration_done == null ? StatusType.BLANK.getStatus() : integration_done.getValue());
				bean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
				responseList.add(bean);
			}

		} catch (Exception e) {
			// Here the full stack trace is logged, and the rows built so far are returned.
			logger.error("Exception:: {}", ExceptionUtils.getStackTrace(e));
		}
		return responseList;
	}

    /**
     * Builds an AND filter for the payout list from the request. Blank fields add no condition,
     * and an unknown source, status or payment mode throws PoxIllegalArgumentException.
     */
    public DAOFilter getPayoutMisFilter(@NonNull FindAllPayoutBean req, AgReMe agReMe)
            throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        DAOFilterNode2 filterNode2 = new DAOFilterNode2(DAOFilterType.OR);

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            Set<Integer> selected_records = new HashSet<>();
            try {
                // Each selected id must parse as an Integer. Any failure becomes one "Invalid
                // records selected." error. Collecting into a set drops duplicates, so "7" and
                // "07" both give 7.
                selected_records.addAll(req.getSelected_records().stream().map(e -> Integer.valueOf(e))
                        .collect(Collectors.toSet()));
            } catch (Exception e) {
                throw new PoxIllegalArgumentException("Invalid records selected.");
            }

            selected_records.remove(null);

            filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
        }
        setDateFilterForPayout(req.getFrom_date(), req.getTo_date(), filter);
        if (StringUtils.hasText(req.getMe_order_ref_number())) {
            filter.addKVR(KVR.eq("me_order_ref_number", req.getMe_order_ref_number()));
        }
        if (StringUtils.hasText(req.getPayout_id())) {
            filter.addKVR(KVR.eq("payout_id", req.getPayout_id()));
        }
        if (StringUtils.hasText(req.getAccount_holder_name())) {
            filter.addKVR(KVR.like("account_holder_name", req.getAccount_holder_name()));
        }
        if (StringUtils.hasText(req.getUtr())) {
            filter.addKVR(KVR.eq("bank_ref_no", req.getUtr()));
        }
        if (StringUtils.hasText(req.getBank_name())) {
            filter.addKVR(KVR.eq("bank_name", req.getBank_name()));
        }
        // An account number matches either the bank account or the UPI address. These two checks
        // are ORed in their own node, which is then ANDed with the other conditions. This mirrors
        // the read side, where UPI rows show upi_address as the account number.
        if (StringUtils.hasText(req.getAccount_number())) {
            filterNode2.addKVR(KVR.eq("account_number", req.getAccount_number()));
            filterNode2.addKVR(KVR.eq("upi_address", req.getAccount_number()));
            filter.addNodes(filterNode2);
        }

        // Merchant, reseller and aggregator terms are first resolved against the merchant table.
        // Each term matches on code, on id, or on a like match of the name. The terms are ANDed
        // together, and only the merchant ids are fetched.
        if (StringUtils.hasText(req.getMerchant()) || StringUtils.hasText(req.getReseller())
                || StringUtils.hasText(req.getAggregator())) {
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            if (StringUtils.hasText(req.getMerchant())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.eq("code", req.getMerchant()));
                node.addKVR(KVR.eq("id", req.getMerchant()));
                node.addKVR(KVR.like("name", req.getMerchant()));
                filterMe.addNodes(node);
            }

            if (StringUtils.hasText(req.getReseller())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.eq("re_code", req.getReseller()));
                node.addKVR(KVR.eq("re_id", req.getReseller()));
                node.addKVR(KVR.like("re_name", req.getReseller()));
                filterMe.addNodes(node);
            }

            if (StringUtils.hasText(req.getAggregator())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.eq("ag_code", req.getAggregator()));
                node.addKVR(KVR.eq("ag_id", req.getAggregator()));
                node.addKVR(KVR.like("ag_name", req.getAggregator()));
                filterMe.addNodes(node);
            }

            filterMe.addProjections("id");

            List<Merchant> listMe = merchantService.find(filterMe);

            // An unmatched merchant, reseller or aggregator ends in BR_NO_RECORDS instead of an IN
            // over an empty list.
            if (CollectionUtils.isEmpty(listMe)) {
                throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }

            List<String> listMId = listMe.stream().map(t -> t.getId()).collect(Collectors.toList());
            filter.addKVR(KVR.in("me_id", listMId));
        }

        // Debit account as VA condition
        if (StringUtils.hasText(req.getDebit_account())
                && req.getDebit_account().equalsIgnoreCase("VA")) {
            filter.addKVR(KVR.eq("debit_account", "VA"));
        }

        // Debit account as not CB condition
        filter.addKVR(KVR.notEqualsKVR("debit_account", "CB"));

        if (StringUtils.hasText(req.getSource())) {
            Payout_Details.PayoutSource source = Payout_Details.PayoutSource.getBySource(req.getSource());
            if (source == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("source", source.getSource_code()));
        }

        if (StringUtils.hasText(req.getStatus())) {
            Payout.Status status = Payout.Status.getStatusByValue(req.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("status_id", status.getStatus_id()));
        }
        if (StringUtils.hasText(req.getPayment_mode())) {
            // The input is uppercased before lookup, so "upi" and "UPI" both match. The stored
            // value is the enum name.
            Paymode paymode = Paymode.getByValue(req.getPayment_mode().toUpperCase());
            if (paymode == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
            }
            filter.addKVR(KVR.eq("txn_type", paymode.name()));
        }

        // Results come back newest first by creation date.
        OrderBy orderBy = new OrderBy();
        orderBy.setKey("creation_date");
        orderBy.setType(OrderType.DESC);
        filter.setOrderBy(orderBy);
        filter.addKVR(KVR.isNotNull("id"));

        agReMe.setFilter(filter, "");
        return filter;
    }

    /**
     * Converts payout rows into response beans. Null or empty input gives an empty list. Any
     * exception stops the loop, is only logged, and the beans built before the failure are still
     * returned, so a caller can get a shortened list without an error.
     */
    public List<PayoutDetailsBean> getPayoutMisData(List<Payout_Details> payout_Details) {

        List<PayoutDetailsBean> responseList = new ArrayList<>();
        try {

            if (CollectionUtils.isEmpty(payout_Details)) {
                return responseList;
            }

            payout_Details.stream().forEach(details -> {

                PayoutDetailsBean bean = EntityUtils.convert(details, PayoutDetailsBean.class);
                bean.setTxn_date_str(details.getTxn_date() == null ? ""
                        : DateUtils.LocalDateTimeMis(details.getTxn_date()));
                // The type check is case-sensitive. For UPI rows the UPI address is shown in the
                // account number column.
                if (details.getTxn_type().equals("UPI")) {
                    bean.setAccount_number(bean.getUpi_address());
                }
                bean.setTxn_date_str(details.getTxn_date() == null ? ""
                        : DateUtils.LocalDateTimeMis(details.getTxn_date()));
                bean.setDate_created(DateUtils.LocalDateTimeMis(details.getCreation_date()));
                bean.setDate_modified(DateUtils.LocalDateTimeMis(details.getModification_date()));
                bean.setAmount_in_rupee("" + details.getAmount_in_bd());
                bean.setPayout_source(
                        Payout_Details.PayoutSource.getBySourceCode(details.getSource()).getSource());
                bean.setTxn_status(details.getStatus().getStatus());

                // Null gst, commission or amount count as zero, so the total is still produced.
                // For example, 1800 + 10000 + 500000 paise gives 511800 paise, which is 5118
                // rupees. toPlainString keeps the result out of exponent notation.
                Long gst = details.getGst() == null ? 0L : details.getGst().longValue();
                Long commission = details.getCommission() == null ? 0L : details.getCommission().longValue();
                Long amount = details.getAmount() == null ? 0L : details.getAmount().longValue();

                bean.setGst_in_rupee(CommonUtils.paiseToRupee(gst).toPlainString());
                bean.setCommission_in_rupee(CommonUtils.paiseToRupee(commission).toPlainString());
                bean.setTotal_amount_in_rupee(CommonUtils.paiseToRupee(gst + commission + amount).toPlainString());
                bean.setTechnicalDeclineFlag(details.getTechnicalDeclineFlag());
                bean.setSpk_ref_no(details.getSpk_ref_no());
                bean.setSpErrCode(details.getSpErrCode());
                responseList.add(bean);

            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return responseList;
    }

    /**
     * Builds a filter over maker-checker records for payouts. Payout fields are reached through
     * the entity data of the last trail entry.
     */
    public DAOFilter getPayoutMisMachFilter(@NonNull FindAllPayoutBean bean)
            throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Payout_Details.class.getSimpleName()));
        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }

        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        // Merchant and aggregator codes are always added, whatever the request holds, unlike
        // reseller, which is added only when it has text.
        filter.addKVR(KVR.eq("last_mach_trail.ent_data.me_code", bean.getMerchant()));
        filter.addKVR(KVR.eq("last_mach_trail.ent_data.ag_code", bean.getAggregator()));
        if (StringUtils.hasText(bean.getReseller())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", bean.getReseller()));
        }
        // Only the first of these that has text is applied, in this order: order ref, payout id,
        // holder name, account number. The others are ignored even when they are filled in.
        if (StringUtils.hasText(bean.getMe_order_ref_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.me_order_ref_number", bean.getMe_order_ref_number()));
        } else if (StringUtils.hasText(bean.getPayout_id())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.payout_id", bean.getPayout_id()));
        } else if (StringUtils.hasText(bean.getAccount_holder_name())) {
            filter.addKVR(KVR.like("last_mach_trail.ent_data.account_holder_name", bean.getAccount_holder_name()));
        } else if (StringUtils.hasText(bean.getAccount_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.account_number", bean.getAccount_number()));
        }

        if (StringUtils.hasText(bean.getSource())) {
            Payout_Details.PayoutSource source = Payout_Details.PayoutSource.getBySource(bean.getSource());
            if (source == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.source", source.getSource_code()));
        }

        if (StringUtils.hasText(bean.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(bean.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException("Invalid status selected");
            }
            // A rejected request is one whose last action was CRJ and whose status is false. Every
            // other known status matches status true.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(KVR.eq("status", true));
            }

        } else {
            // With no status given, only records whose last action is one of these maker or
            // checker actions are listed.
            filter.addKVR(KVR.in("last_user_action",
                    Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.MBL.toString(),
                            MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.MU2.toString(),
                            MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.CRJ.toString(),
                            MaChAction.ActionType.CAP1.toString(), MaChAction.ActionType.CAP2.toString(),
                            MaChAction.ActionType.CAP3.toString())));
        }

        if (StringUtils.hasText(bean.getPayment_mode())) {
            Paymode paymode = Paymode.getByValue(bean.getPayment_mode().toUpperCase());
            if (paymode == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.txn_type", paymode.name()));
        }

        if (StringUtils.hasText(bean.getBank_name())) {
            // The bank name is uppercased and looked up by key. The filter then uses the enum
            // name, not the raw input.
            Banks banks = Banks.findByKey(bean.getBank_name().toUpperCase());
            if (banks == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_BANK.getUserMessage());
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.bank_name", banks.name()));
        }
        // Only an exact, case-sensitive "VA" is accepted here. Any other non-blank value is
        // rejected rather than ignored.
        if (StringUtils.hasText(bean.getDebit_account())) {
            if (!bean.getDebit_account().equals("VA")) {
                throw new PoxIllegalArgumentException("No records found for this debit account type");
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.debit_account", "VA"));
        }

        // Soft-deleted maker-checker records are always left out.
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }

    /**
     * Builds beans from the payout data in each record's last trail entry. Fields that exist only
     * after a payout is executed are set to "NA". Unlike getPayoutMisData, a failure on any record
     * reaches the caller.
     */
    public List<PayoutDetailsBean> getPayoutMisMachData(List<MakerChecker> payout_Details) {
        List<PayoutDetailsBean> responseList = new ArrayList<>();

        payout_Details.stream().forEach(e -> {

            PayoutDetailsBean resp_bean = new PayoutDetailsBean();

            resp_bean = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), PayoutDetailsBean.class);
            resp_bean.setTxn_date_str("NA");
            resp_bean.setBank_ref_no("NA");
            resp_bean.setStatus_desc("NA");
            resp_bean.setPayout_id("NA");
            resp_bean.setDate_modified("NA");
            resp_bean.setDate_created(DateUtils.LocalDateTimeMis(e.getCreation_date()));
            resp_bean.setAmount_in_rupee("" + resp_bean.getAmount_in_bd());
            resp_bean.setPayout_source(
                    Payout_Details.PayoutSource.getBySourceCode(resp_bean.getSource()).getSource());
            // CRJ shows as rejected, and every other last action shows as authorization pending.
            resp_bean.setTxn_status(e.getLast_user_action() == MaChAction.ActionType.CRJ
                    ? MisMachStatus.REJECTED.getDesc()
                    : MisMachStatus.AUTHORIZATION_PENDING.getDesc());

            if (resp_bean.getTxn_type().equals("UPI")) {
                resp_bean.setAccount_number(resp_bean.getUpi_address());
            }
            responseList.add(resp_bean);

        });
        return responseList;
    }
	
	/**
	 * Builds one PaymodeConfigBean per configuration, in input order. User ids are resolved to
	 * names, and merchant hierarchy fields are copied from a single batched merchant query.
	 */
	public List<PaymodeConfigBean> getPaymodeConfigRes(List<Paymode_Configuration> listPC) throws JsonProcessingException {

		List<PaymodeConfigBean> resList = new ArrayList<>();
		
		Set<String> userIds = new HashSet<>();
		Set<Integer> bankIds = new HashSet<>();
		Map<String, String> mapU = new HashMap<>();
		Map<Integer, String> mapBank = new HashMap<>();
		Map<String, Merchant> mapMe = new HashMap<>();
		
		Set<String> meIds = listPC.stream().map(e -> e.getMe_id() ).collect(Collectors.toSet()); 
		
		listPC.stream().forEach(e->{
			bankIds.addAll(e.getMe_paymodes().stream().map(Paymodes::getBank_id).collect(Collectors.toSet()));
		});
		userIds.addAll(listPC.stream().map(BaseEntity::getCreated_by).collect(Collectors.toSet()));
		userIds.addAll(listPC.stream().map(BaseEntity::getModified_by).collect(Collectors.toSet()));
		// created_by or modified_by may be null, and HashSet keeps a null entry, so it is removed
		// before the id list is built.
		userIds.remove(null);

		if (!CollectionUtils.isEmpty(userIds)) {
			DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
			filterU.addKVR(KVR.in("id", CommonUtils.convertS2L(userIds)));
			List<Users> listU = usersService.find(filterU);
			if (!CollectionUtils.isEmpty(listU)) {
				// Collectors.toMap throws IllegalStateException on a repeated id and
				// NullPointerException on a null name.
				mapU.putAll(listU.stream().collect(Collectors.toMap(BaseEntity::getId, Users::getName)));
			}
		}
		
		DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
		filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
		// Deleted merchants are left out of mapMe, so a configuration pointing at one finds no
		// merchant in the lookup below.
		filterMe.addKVR(KVR.eq("deleted", Boolean.FALSE));
		filterMe.addProjections("name","code","ag_code","ag_name","ag_id","re_name","re_code","re_id");
		List<Merchant> listM = merchantService.find(filterMe);
		if(!CollectionUtils.isEmpty(listM)) {
			mapMe.putAll(listM.stream().collect(Collectors.toMap(e-> e.getId(), e-> e)));
		}
		
		// Null bank ids come from paymodes without a bank and must not reach the code IN filter.
		bankIds.remove(null);
		
		if(!bankIds.isEmpty()) {
			// getBankMaster throws when no active, undeleted bank matches, which aborts the whole
			// listing.
			List<Bank_Master> bankMaster = getBankMaster(CommonUtils.convertS2L(bankIds));
			if (!bankMaster.isEmpty()) {
				mapBank.putAll(bankMaster.stream().collect(Collectors.toMap(
						Bank_Master::getCode,Bank_Master::getName))
						);
			}
		}

		listPC.stream().forEach(e -> {
			PaymodeConfigBean bean = new PaymodeConfigBean();

			Merchant merchant = mapMe.get(e.getMe_id());
			logger.info("me_id: {}", merchant.getId());
			bean.setAgReMeMis(merchant);

			// A user id with no matching user is shown as the raw id instead of a name.
			String cb = mapU.containsKey(e.getCreated_by()) ? mapU.get(e.getCreated_by()) : e.getCreated_by();
			String mb = mapU.containsKey(e.getModified_by()) ? mapU.get(e.getModified_by()) : e.getModified_by();
			String remarks = mapU.containsKey(e.getRemarks()) ? mapU.get(e.getRemarks()) : e.getRemarks();

			bean.setId(e.getId());
			bean.setCreated_by(cb);
			bean.setRemarks(remarks);
			bean.setModified_by(mb);
			bean.setCreation_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
			bean.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
			bean.setPaymode_status(e.getStatus() ? "ENABLED" : "DISABLED");

			List<PaymodeConfigBean.Paymodes_res> paymodes = new ArrayList<>();
			List<String> assigned_paymodes = new ArrayList<>();

			e.getMe_paymodes().stream().forEach(m -> {
				PaymodeConfigBean.Paymodes_res pay = new PaymodeConfigBean.Paymodes_res();
				pay.setBank_id(m.getBank_id());
				pay.setPaymode(m.getPaymode().name());
				// Blank config code or id values stay unset on the response instead of being
				// copied as empty text.
				if(StringUtils.hasText(m.getConfig_code())) {
					pay.setConfig_code(m.getConfig_code());
				}
				if(StringUtils.hasText(m.getConfig_id())) {
					pay.setConfig_id(m.getConfig_id());
				}
				Bank_Master bankMObj = null;
				try {
					DAOFilter daoFilterMe = new DAOFilter(DAOFilterType.AND);
					daoFilterMe.addKVR(KVR.eq("code", m.getBank_id()));
					bankMObj = bank_MasterService.findOne(daoFilterMe);
				} catch (JsonProcessingException e1) {
					log.error("Exception : {}",e1.getMessage());
				}
				// "NA" covers both a bank code with no Bank_Master row and a failed lookup.
				pay.setBank_name(bankMObj != null ? bankMObj.getName() : "NA");
				paymodes.add(pay);
				assigned_paymodes.add(m.getPaymode().name());
			});
			if (!CollectionUtils.isEmpty(assigned_paymodes)) {
				bean.setAssigned_paymodes(String.join(", ", assigned_paymodes));
			}
			
			// Any paymode other than IMPS, RTGS or NEFT resets all six flag fields to NA, and a
			// later IMPS, RTGS or NEFT entry sets its own pair again, so the result depends on
			// list order. For example, [IMPS, UPI] leaves IMPS as NA, while [UPI, IMPS] leaves
			// IMPS as the bank name with YES.
			paymodes.stream().forEach(mObj -> {
				if (mObj.getPaymode().equalsIgnoreCase("IMPS") ||
						mObj.getPaymode().equalsIgnoreCase("RTGS") ||
						mObj.getPaymode().equalsIgnoreCase("NEFT")) {
					
					if (mObj.getPaymode().equalsIgnoreCase("IMPS")) {
						bean.setImps_bank(mObj.getBank_name());
						bean.setImps_paymode("YES");
					}
					if (mObj.getPaymode().equalsIgnoreCase("RTGS")) {
						bean.setRtgs_bank(mObj.getBank_name());
						bean.setRtgs_paymode("YES");
					}
					if (mObj.getPaymode().equalsIgnoreCase("NEFT")) {
						bean.setNeft_bank(mObj.getBank_name());
						bean.setNeft_paymode("YES");
					}
					
				}else { 
					bean.setImps_bank("NA");
					bean.setImps_paymode("NA");
					bean.setRtgs_bank("NA");
					bean.setRtgs_paymode("NA");
					bean.setNeft_bank("NA");
					bean.setNeft_paymode("NA");
				}
				
			});
			// After the loop, any pair still unset becomes NA/NA, so none of the three bank or
			// paymode fields is ever null or empty in the response.
			String imps_bank = bean.getImps_bank();
			if(imps_bank == null || imps_bank.isEmpty()) {
				bean.setImps_bank("NA");
				bean.setImps_paymode("NA");
			}
			String rtgs_bank = bean.getRtgs_bank();
			if(rtgs_bank == null || rtgs_bank.isEmpty()) {
				bean.setRtgs_bank("NA");
				bean.setRtgs_paymode("NA");
			}
			String neft_bank = bean.getNeft_bank();
			if(neft_bank == null || neft_bank.isEmpty()) {
				bean.setNeft_bank("NA");
				bean.setNeft_paymode("NA");
			}
			
			bean.setPaymodes(paymodes);
			// Notes are never null. Blank remarks become an empty string.
			bean.setNotes(StringUtils.hasText(e.getRemarks()) ? e.getRemarks() : "");
			resList.add(bean);
		});

		return resList;

	}
	
	/**
	 * A null or empty list adds no code restriction, so all active, undeleted banks are returned.
	 * An empty result always throws PoxIllegalArgumentException.
	 */
	public List<Bank_Master> getBankMaster(List<Integer> bankIds) throws JsonProcessingException{
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		
		if (!CollectionUtils.isEmpty(bankIds)) {
			filter.addKVR(KVR.in("code", bankIds));
		}
		
		filter.addKVR(KVR.eq("deleted", Boolean.FALSE));
		filter.addKVR(KVR.eq("status", Boolean.TRUE));
		
		List<Bank_Master> listBM = bank_MasterService.find(filter);
		
		if (CollectionUtils.isEmpty(listBM)) {
			throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
		}
		
		return listBM;
	}

	/**
	 * Merchant name, code and status criteria are resolved to merchant ids first, and the wallet
	 * filter then matches on me_id. Rows are ordered newest modification first.
	 */
	public DAOFilter getMerchantWalletBalMisFilter(@NonNull Bank_VerificationReqBean bean) throws JsonProcessingException{
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addProjections("me_id","me_code","final_balance","lien_amount");
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filter.addKVR(KVR.eq("deleted", Boolean.FALSE));
		
		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("me_code", bean.getSelected_records()));
		}

		if (StringUtils.hasText(bean.getAggregator())) {
			filter.addKVR(KVR.eq("ag_code", bean.getAggregator()));
		}

		if (StringUtils.hasText(bean.getReseller())) {
			filter.addKVR(KVR.eq("re_code", bean.getReseller()));
		}
		
		if (StringUtils.hasText(bean.getMerchant()) || StringUtils.hasText(bean.getStatus())) {
			DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
			filterM.addProjections("id");
			// Only merchants with auth_status true can match the merchant or status criteria.
			filterM.addKVR(KVR.eq("auth_status", Boolean.TRUE));
			if (StringUtils.hasText(bean.getMerchant())) {
				DAOFilterNode2 node2M = new DAOFilterNode2(DAOFilterType.OR);
				node2M.addKVR(KVR.like("name", bean.getMerchant()));
				node2M.addKVR(KVR.eq("code", bean.getMerchant()));
				filterM.addNodes(node2M);
			}

			if (StringUtils.hasText(bean.getStatus())) {
				// ACTIVE must match exactly, while BLOCKED is compared ignoring case. Any other
				// non-blank status throws before any query runs.
				if (bean.getStatus().equals(StatusType.ACTIVE.getStatus())) {
					filterM.addKVR(KVR.eq("status", true));
				} else if (bean.getStatus().equalsIgnoreCase(StatusType.BLOCKED.getStatus())) {
					filterM.addKVR(KVR.eq("status", false));
				} else {
					throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
				}
			}

			List<Merchant> listM = merchantService.find(filterM);

			// An empty merchant match throws instead of returning the filter, so the wallet query
			// is never run without the merchant or status restriction once one was requested.
			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
			}

			Set<String> me_ids = listM.stream().map(BaseEntity::getId).collect(Collectors.toSet());
			log.info("Size of merchants found is: "+listM.size());
			filter.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
			// Only in this branch are wallet rows without a me_code excluded.
			filter.addKVR(KVR.isNotNull("me_code"));
		}
		return filter;
	}

	/**
	 * An empty input returns an empty list without querying. Wallet rows whose merchant is not
	 * found are skipped, and output follows the input order.
	 */
	public List<Bank_VerificationResBean> getMerchantWalletBalMisData(@NonNull List<Wallet_Balance> listWB) throws JsonProcessingException{
		List<Bank_VerificationResBean> listData = new ArrayList<>();

		if (CollectionUtils.isEmpty(listWB)) {
			return listData;
		}

		List<String> me_ids = listWB.stream().map(e -> e.getMe_id()).collect(Collectors.toList());

		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addProjections("name","status");
		filterM.addKVR(KVR.in("id", me_ids));
		List<Merchant> listM = merchantService.find(filterM);
		log.info("Size of merchants found is: "+listM.size());
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, e -> e));

		for (Wallet_Balance wallet_Balance : listWB) {
			Merchant dbMe = mapM.get(wallet_Balance.getMe_id());
			if (dbMe == null) {
				continue;
			}
			Bank_VerificationResBean respBean = new Bank_VerificationResBean();
			// me_id in the response carries the merchant code, not the internal id.
			respBean.setMe_id(wallet_Balance.getMe_code());
			respBean.setMe_name(dbMe.getName());
			// Stored balances are in paise and are converted to rupees for display.
			respBean.setBalance(CommonUtils.paiseToRupee(wallet_Balance.getFinal_balance()));
			respBean.setLien_amount(CommonUtils.paiseToRupee(wallet_Balance.getLien_amount()));
			respBean.setStatus(dbMe.isStatus() ? StatusType.ACTIVE.getStatus() : StatusType.BLOCKED.getStatus());
			listData.add(respBean);
		}
		return listData;
	}

	public DAOFilter getBankVerificationMisFilter(@NonNull Bank_VerificationReqBean bean) throws JsonProcessingException {
		// Only documents of these two types are listed, newest first.
		String[] types_dvd = { "Bank Verification", "Surepass bene verification" };
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addProjections("entity_id", "creation_date_str","deleted","creation_date","type","ui_responsedata","provider");
		
		filter.addKVR(KVR.in("type", Arrays.asList(types_dvd)));
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		filter.addKVR(KVR.eq("deleted", Boolean.FALSE));
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			// Here selected_records holds document ids, not merchant codes as in the wallet
			// filter.
			filter.addKVR(KVR.in("id", bean.getSelected_records()));
		}
		
		if (StringUtils.hasText(bean.getMerchant())) {

			// This lookup matches the code exactly or the name by pattern, with no deleted or
			// auth_status restriction. No match throws instead of returning an empty result.
			DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
			filterMe.addProjections("name", "code");
			DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
			node2.addKVR(KVR.eq("code", bean.getMerchant()));
			node2.addKVR(KVR.like("name", bean.getMerchant()));
			filterMe.addNodes(node2);

			List<Merchant> listM = merchantService.find(filterMe);

			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
			}
			log.info("Size of merchant list is: {}", listM.size());

			List<String> list_me_ids = new ArrayList<>();
			listM.stream().forEach(e -> list_me_ids.add(e.getId()));
			filter.addKVR(KVR.in("entity_id", list_me_ids));

		}
		
		if (StringUtils.hasText(bean.getAggregator())) {
			DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
			node2.addKVR(KVR.eq("ag_id", bean.getAggregator()));
			node2.addKVR(KVR.eq("ag_code", bean.getAggregator()));
			filter.addNodes(node2);
						
		}
		
		if (StringUtils.hasText(bean.getReseller())) {
			DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
			node2.addKVR(KVR.eq("re_id", bean.getReseller()));
			node2.addKVR(KVR.eq("re_code", bean.getReseller()));
			filter.addNodes(node2);
		}
		
		// Only these two category labels add a condition. Any other category is ignored rather
		// than rejected.
		if(StringUtils.hasText(bean.getCategory())) {
			if (bean.getCategory().equals("VAN Whitelisting")) {
				filter.addKVR(KVR.eq("ui_responsedata.verification_type", "pene"));
			} else if (bean.getCategory().equals("Bene Verification")) {
				filter.addKVR(KVR.eq("ui_responsedata.verification_type", "bene"));
			}
		}
		
		// SUCCESS means active equals "yes" and FAILED means anything else. Any other status value
		// adds no condition.
		if (StringUtils.hasText(bean.getStatus())) {
			if (bean.getStatus().equalsIgnoreCase(Bank_VerificationResBean.BankVerificationStatus.SUCCESS.getStatus())) {
				filter.addKVR(KVR.eq("ui_responsedata.active", "yes"));
			} else if (bean.getStatus().equalsIgnoreCase(Bank_VerificationResBean.BankVerificationStatus.FAILED.getStatus())) {
				filter.addKVR(KVR.notEq("ui_responsedata.active", "yes"));
			}
		}
		
		return filter;
	}

	/**
	 * Builds one row per verification record, in input order. An exception anywhere, such as a
	 * null ui_responsedata or active value, ends the loop, and the rows built so far are returned.
	 */
	public List<Bank_VerificationResBean> getBankVerificationMisData(List<Document_Verification_Details> listDVD) {
		
		List<String> list_me_ids = new ArrayList<>();
		
		List<Bank_VerificationResBean> bank_VerificationList = new ArrayList<Bank_VerificationResBean>();
		try {	
			Map<String, Merchant> mapM = new HashMap<>();
			listDVD.stream().forEach(e1->{
				if(StringUtils.hasText(e1.getEntity_id())) {
					list_me_ids.add(e1.getEntity_id());
				}
			});

			if(!CollectionUtils.isEmpty(list_me_ids)) {
				DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
				filterM.addProjections("name", "code");
				filterM.addKVR(KVR.in("id", list_me_ids));
				List<Merchant> listM = merchantService.find(filterM);

				// When entity ids exist but no merchant matches any of them, the result is empty
				// and every record is dropped. Records whose merchant alone is missing are kept
				// with no merchant code or name.
				if (CollectionUtils.isEmpty(listM)) {
					return bank_VerificationList;
				}
				mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, e1 -> e1));
			}


			for (Document_Verification_Details dvd : listDVD) {
				Merchant merchant = null;
				if (!CollectionUtils.isEmpty(mapM) && mapM.containsKey(dvd.getEntity_id())) {
					merchant = mapM.get(dvd.getEntity_id());
				}
				Bank_VerificationResBean bankVBean = new Bank_VerificationResBean();

				if (merchant != null && StringUtils.hasText(merchant.getCode())) {
					bankVBean.setMe_id(merchant.getCode());
				}
				if (merchant != null && StringUtils.hasText(merchant.getName())) {
					bankVBean.setMe_name(merchant.getName());
				}

				// This mapping must stay the reverse of the category filter in
				// getBankVerificationMisFilter. Any other verification_type leaves the category
				// unset.
				String verification_type = dvd.getUi_responsedata().getVerification_type();
				if (verification_type.equals("pene")) {
					bankVBean.setCategory("VAN Whitelisting");
				} else if (verification_type.equals("bene")) {
					bankVBean.setCategory("Bene Verification");
				}
				bankVBean.setProvider(dvd.getProvider());
				bankVBean.setVerification_date(dvd.getCreation_date_str());
				
				if(dvd.getUi_responsedata().getAudit_trail()!=null) {
					bankVBean.setUtr(dvd.getUi_responsedata().getAudit_trail().getRrn_value());
				}
				
				if (dvd.getUi_responsedata().getActive().equalsIgnoreCase("yes")) {
					bankVBean.setStatus(Bank_VerificationResBean.BankVerificationStatus.SUCCESS.getStatus());
				} else {
					bankVBean.setStatus(Bank_VerificationResBean.BankVerificationStatus.FAILED.getStatus());
				}
				bankVBean.setAccount_no(dvd.getUi_responsedata().getAccount_no());
				bankVBean.setIfsc(dvd.getUi_responsedata().getIfsc_code());
				bankVBean.setId(dvd.getId());
				bank_VerificationList.add(bankVBean);
			}

		} catch (Exception e) {
			e.getMessage();
		}
		return bank_VerificationList;
	}

  /**
   * Builds the load-money MIS query from the optional search fields. Returns null when the partner
   * criteria match nothing, and throws on an unknown channel or status.
   */
  public DAOFilter getLoadMoneyMisFilter(@NonNull FindAllVaBean bean) throws JsonProcessingException {
    DAOFilter filter = new DAOFilter(DAOFilterType.AND);

    if (!CollectionUtils.isEmpty(bean.getSelected_records())) filter.addKVR(KVR.in("id", bean.getSelected_records()));

    setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

    boolean validPartner =
        isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
    // A null filter tells the caller that the partner criteria matched nothing, so no query should
    // run.
    if (!validPartner) return null;

    if (StringUtils.hasText(bean.getUtr_no())) filter.addKVR(KVR.eq("txn_id", bean.getUtr_no()));

    if (StringUtils.hasText(bean.getWallet_txn_id()))
      filter.addKVR(KVR.eq("wallet_txn_id", bean.getWallet_txn_id()));

    if (StringUtils.hasText(bean.getBank())) filter.addKVR(KVR.like("bank_name", bean.getBank()));

    if (StringUtils.hasText(bean.getChannel())) {
      LoadMoneyChannel channel = LoadMoneyChannel.getType(bean.getChannel());
      // An unknown channel is rejected as a bad request instead of being ignored.
      if (channel == null)
        throw new PoxBadRequestException(BR_INVALID_CHANNEL.getUserMessage());
      // Channel is matched on its stored channel value, while status below is matched on the enum
      // name.
      filter.addKVR(KVR.eq("channel", channel.getChannel()));
    }

    if (StringUtils.hasText(bean.getStatus())) {
      LoadMoneyStatus status = LoadMoneyStatus.getStatus(bean.getStatus());
      if (status == null)
        throw new PoxBadRequestException(BR_INVALID_STATUS.getUserMessage());
      filter.addKVR(KVR.eq("status", status.name()));
    }
    // Newest modifications come first.
    filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList(new String[] {"modification_date"})));

    // Soft-deleted requests are always excluded.
    filter.addKVR(KVR.eq("deleted", false));

    return filter;
  }

  /**
   * Builds response rows for load-money requests, resolving merchant details and creator/modifier
   * names in bulk. Rows whose merchant is not found are left out.
   */
  public List<LoadMoneyResBean> getLoadMoneyMisData(List<Load_Money_Request> listLMR) {
    List<LoadMoneyResBean> responseList = new ArrayList<LoadMoneyResBean>();
    try {
      // Empty or null input returns an empty list without querying.
      if (CollectionUtils.isEmpty(listLMR)) return responseList;
      Set<String> setM = new HashSet<>();
      Set<String> user_ids = new HashSet<>();
      Map<String, String> user_map = new HashMap<>();
      listLMR.stream()
          .forEach(
              e -> {
                setM.add(e.getMe_id());
                if (StringUtils.hasText(e.getCreated_by())) user_ids.add(e.getCreated_by());
                if (StringUtils.hasText(e.getModified_by())) user_ids.add(e.getModified_by());
              });
      DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
      filterU.addProjections("name");
      filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
      List<Users> users = usersService.find(filterU);
      if (!CollectionUtils.isEmpty(users)) users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));

      DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
      filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(setM)));
      List<Merchant> listM = merchantService.find(filterM);

      // If no merchant is found, every row is dropped and an empty list is returned.
      if (CollectionUtils.isEmpty(listM)) return responseList;
      Map<String, Merchant> mapM = new HashMap<>();
      listM.stream().forEach(e -> mapM.put(e.getId(), e));
      for (Load_Money_Request load_money : listLMR) {
        LoadMoneyResBean bean = new LoadMoneyResBean();
        if (!mapM.containsKey(load_money.getMe_id())) continue;
        Merchant m = mapM.get(load_money.getMe_id());
        bean.setId(load_money.getId());
        bean.setAg_id(load_money.getAg_code());
        bean.setAg_name(hasText(m.getAg_name()) ? m.getAg_name() : load_money.getAg_name());
        if (StringUtils.hasText(load_money.getRe_code())) bean.setRe_id(m.getRe_code());
        if (StringUtils.hasText(m.getRe_name()))
          bean.setRe_name(hasText(m.getRe_name()) ? m.getRe_name() : load_money.getRe_name());
        if (StringUtils.hasText(load_money.getVa_number())) bean.setVa_number(load_money.getVa_number());
        bean.setChannel(load_money.getChannel());
        bean.setCreation_date(DateUtils.LocalDateTimeMis(load_money.getCreation_date()));
        bean.setModification_date(DateUtils.LocalDateTimeMis(load_money.getModification_date()));
        bean.setFirst_name(m.getName());
        bean.setLegal_name(m.getLegal_name());
        bean.setMe_id(m.getCode());
        bean.setMerchant_id(m.getId());
        bean.setMe_name(m.getName());
        bean.setTxn_amt(String.valueOf(CommonUtils.paiseToRupee(load_money.getTxn_amount())));
        bean.setUtr_no(load_money.getTxn_id());
        bean.setWallet_txn_id(load_money.getWallet_txn_id());
        bean.setStatus(load_money.getStatus().getStatus());
        bean.setComment(
            !StringUtils.hasText(load_money.getRemark()) ? "" : load_money.getRemark());
        bean.setMapped_bank(load_money.getBank_name());
        // A missing or unknown creator id is shown as "System Admin"; the same applies to the
        // modifier.
        if (user_map.containsKey(load_money.getCreated_by()))
          bean.setCreated_by(user_map.get(load_money.getCreated_by()));
        else bean.setCreated_by("System Admin");
        if (user_map.containsKey(load_money.getModified_by()))
          bean.setModified_by(user_map.get(load_money.getModified_by()));
        else bean.setModified_by("System Admin");
        responseList.add(bean);
      }
    } catch (Exception e) {
      logger.error("Exception:: {}", e.getMessage());
    }
    return responseList;
  }

  /**
   * Builds the wallet statement query. Returns null when the partner search finds no merchant, and
   * throws when a UTR or ref number finds no payout or the source is unknown.
   */
  public DAOFilter getWalletTransactionMisFilter(@NonNull FindAllPayoutBean bean)
      throws JsonProcessingException {
    DAOFilter filter = new DAOFilter(DAOFilterType.AND);

    if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
      Set<Integer> selected_records = new HashSet<>();
      selected_records.addAll(
          bean.getSelected_records().stream().map(Integer::valueOf).collect(Collectors.toSet()));
      // Integer.valueOf throws NumberFormatException on a non-numeric selected record before this
      // line, so a bad id fails the whole request.
      selected_records.remove(null);
      filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
    }

    setDateFilterForPayout(bean.getFrom_date(), bean.getTo_date(), filter);

    // The partner fields are first turned into merchant ids. Each field matches code, id or name
    // (OR), and the fields given are combined with AND.
    if (hasText(bean.getMerchant()) || hasText(bean.getReseller()) || hasText(bean.getAggregator())) {
      DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
      if (StringUtils.hasText(bean.getMerchant())) {
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("code", bean.getMerchant()));
        node.addKVR(KVR.eq("id", bean.getMerchant()));
        node.addKVR(KVR.like("name", bean.getMerchant()));
        filterMe.addNodes(node);
      }
      if (StringUtils.hasText(bean.getReseller())) {
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("re_code", bean.getReseller()));
        node.addKVR(KVR.eq("re_id", bean.getReseller()));
        node.addKVR(KVR.like("re_name", bean.getReseller()));
        filterMe.addNodes(node);
      }
      if (StringUtils.hasText(bean.getAggregator())) {
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("ag_code", bean.getAggregator()));
        node.addKVR(KVR.eq("ag_id", bean.getAggregator()));
        node.addKVR(KVR.like("ag_name", bean.getAggregator()));
        filterMe.addNodes(node);
      }
      filterMe.addProjections("id");
      List<Merchant> listMe = merchantService.find(filterMe);

      // A null filter means no merchant matched the partner criteria. Callers must treat it as an
      // empty result, not as "no filter".
      if (CollectionUtils.isEmpty(listMe)) return null;
      List<String> listMId = listMe.stream().map(e -> e.getId()).collect(Collectors.toList());
      filter.addKVR(KVR.in("me_id", listMId));
    }

    // Search by order ref no or UTR: look up the matching payouts and filter
    // the wallet transactions by their payout ids.
    if (hasText(bean.getUtr()) || hasText(bean.getMe_order_ref_number())) {
      DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
      filterPD.addProjections("bank_ref_no", "me_order_ref_number", "payout_id");
      // When both a ref number and a UTR are given, the ref number wins and the UTR is ignored.
      if (hasText(bean.getMe_order_ref_number()))
        filterPD.addKVR(KVR.eq("me_order_ref_number", bean.getMe_order_ref_number()));
      else filterPD.addKVR(KVR.eq("bank_ref_no", bean.getUtr()));
      List<Payout_Details> payout_details = payout_DetailsService.find(filterPD);
      // Unlike the partner search, an unmatched ref number or UTR is rejected as a bad request
      // instead of returning null.
      if (CollectionUtils.isEmpty(payout_details))
        throw new PoxBadRequestException(Error.BR_NO_RECORDS);
      List<String> list_ids =
          payout_details.stream().map(e -> e.getPayout_id()).collect(Collectors.toList());
      // Wallet transactions store the payout_id in txn_id, which is why payout ids are matched
      // against txn_id here.
      filter.addKVR(KVR.in("txn_id", list_ids));
    } else {

      // The payout id is used only when neither UTR nor ref number is supplied.
      if (StringUtils.hasText(bean.getPayout_id())) filter.addKVR(KVR.eq("txn_id", bean.getPayout_id()));
    }

    if (StringUtils.hasText(bean.getSource())) {
      CategoryType source = CategoryType.getByValue(bean.getSource());
      if (source == null)
        throw new PoxIllegalArgumentException(Error.BR_INVALID_CATEGORY.getUserMessage());
      filter.addKVR(KVR.in("txn_code", source.getTxn_codes()));
    }

    // Rows whose txn_id begins with these prefixes are kept out of the statement.
    filter.addKVR(KVR.not_starts_with("txn_id", "DCOMM"));
    filter.addKVR(KVR.not_starts_with("txn_id", "REVDCOMM%"));

    filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList(new String[] {"id"})));
    filter.addKVR(KVR.isNotNull("id"));
    return filter;
  }

  /**
   * Maps wallet transactions to statement rows, enriching payout debits with regular or CB payout
   * details. Amounts are converted from paise for display.
   */
  public List<AccountStmtResBean> getWalletTransactionMisData(@NonNull List<Wallet_Transaction> listWT)
      throws JsonProcessingException {
    List<AccountStmtResBean> responseList = new ArrayList<AccountStmtResBean>();
    if (CollectionUtils.isEmpty(listWT)) {
      return responseList;
    }

    // Only PAYOUT_DR and CB_PAYOUT_DR rows are looked up; all other rows get no payout details and
    // fall back to the remark and "NA".
    List<String> pay_ids =
        listWT.stream()
            .filter(
                e ->
                    e.getTxn_code() == TransactionStatus.PAYOUT_DR.getId()
                        || e.getTxn_code() == TransactionStatus.CB_PAYOUT_DR.getId())
            .map(e -> e.getTxn_id())
            .collect(Collectors.toList());
    Map<String, Payout_Details> mapPD = new HashMap<>();
    if (!CollectionUtils.isEmpty(pay_ids)) {
      DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
      filterPD.addKVR(KVR.in("payout_id", pay_ids));
      List<Payout_Details> listPD = payout_DetailsService.find(filterPD);
      if (!CollectionUtils.isEmpty(listPD))
        mapPD = listPD.stream().collect(Collectors.toMap(e -> e.getPayout_id(), e -> e));
    }

    Map<String, Payout_DetailsCB> CB_mapPD = new HashMap<>();
    if (!CollectionUtils.isEmpty(pay_ids)) {
      DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
      filterPD.addKVR(KVR.in("payout_id", pay_ids));
      List<Payout_DetailsCB> listPD = payout_DetailsServiceCB.find(filterPD);
      if (!CollectionUtils.isEmpty(listPD))
        CB_mapPD = listPD.stream().collect(Collectors.toMap(e -> e.getPayout_id(), e -> e));
    }

    for (Wallet_Transaction wallet : listWT) {
      String category = CategoryType.getCategoryByCode(wallet.getTxn_code());
      Payout_Details details = mapPD.get(wallet.getTxn_id());
      // The placeholder stays non-null, so when no regular payout detail matches, the CB lookup
      // result decides whether the CB branch or the remark/"NA" branch fills the row.
      Payout_DetailsCB detailsCB = new Payout_DetailsCB();
      // CB payout details are used only when no regular payout detail exists for this txn_id.
      if (details == null) detailsCB = CB_mapPD.get(wallet.getTxn_id());
      AccountStmtResBean u = new AccountStmtResBean();
      u.setId(wallet.getId().toString());
      u.setMe_code(hasText(wallet.getMe_code()) ? wallet.getMe_code() : null);
      u.setMe_name(hasText(wallet.getMe_name()) ? wallet.getMe_name() : null);
      u.setAg_code(hasText(wallet.getAg_code()) ? wallet.getAg_code() : null);
      u.setAg_name(hasText(wallet.getAg_name()) ? wallet.getAg_name() : null);
      u.setRe_code(hasText(wallet.getRe_code()) ? wallet.getRe_code() : null);
      u.setRe_name(hasText(wallet.getRe_name()) ? wallet.getRe_name() : null);
      u.setId(String.valueOf(wallet.getId()));
      u.setTxn_date((DateUtils.LocalDateTimeMisWithInt(wallet.getCreation_date())));
      u.setUtr(wallet.getTxn_id());

      log.info("Txn_code:: {} fr id:: {}", wallet.getTxn_code(), wallet.getId());

      TransactionStatus txn_type = TransactionStatus.getByValue(wallet.getTxn_code());
      // Rows with an unrecognised txn_code are dropped from the statement entirely, after being
      // logged.
      if (txn_type == null) {
        continue;
      }
      String debit = "0";
      String credit = "0";

      // Charges (gst + commission) are added to the debit or credit side depending on the type
      switch (txn_type) {
        case CB_COMMISSION_DEBIT:
        case COMMISSION_DEBIT:
        case LOAD_MONEY_DR:
        case PAYOUT_DR:
        case COMMISSION_SECUREPAY_DEBIT:
        case ADJUSTMENT_DEBIT:
        case TECHNICAL_ADJUSTMENT_DEBIT:
          debit =
            String.valueOf(
              CommonUtils.paiseToRupee(
                Long.valueOf(wallet.getGst() + wallet.getCommission() + wallet.getTxn_debit())));
          credit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_credit())));
          break;
        case CB_PAYOUT_DR:
          debit = String.valueOf(
            CommonUtils.paiseToRupee(Long.valueOf(wallet.getGst() + wallet.getCommission())));
          credit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_credit())));
          break;
        case CB_PAYOUT_CR:
          credit = String.valueOf(
            CommonUtils.paiseToRupee(Long.valueOf(wallet.getGst() + wallet.getCommission())));
          debit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_debit())));
          break;
        case CB_COMMISSION_CREDIT:
        case COMMISSION_CREDIT:
        case LOAD_MONEY_CR:
        case PAYOUT_CR:
        case COMMISSION_SECUREPAY_CREDIT:
        case ADJUSTMENT_CREDIT:
        case TECHNICAL_ADJUSTMENT_CREDIT:
          credit =
            String.valueOf(
              CommonUtils.paiseToRupee(
                Long.valueOf(wallet.getGst() + wallet.getCommission() + wallet.getTxn_credit())));
          debit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_debit())));
          break;
        // Only the debit is set here; the credit keeps its "0" default.
        case BENE_COMMISSION:
          debit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_debit())));
          break;
      }

      u.setCredit(credit);
      u.setDebit(debit);
      u.setClosing_bal(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getClosing_bal()))));
      u.setCategory(category == null ? "NA" : category);

      u.setCharges(
          String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getGst() + wallet.getCommission()))));
      // This holds the same gst + commission total as the charges field, as a plain decimal
      // string.
      u.setTotal_amount_in_rupee(
          CommonUtils.paiseToRupee(wallet.getGst() + wallet.getCommission()).toPlainString());

      if (details != null) {
        u.setOrder_ref_no(details.getMe_order_ref_number());
        u.setDesc(details.getStatus_desc());
        Paymode mode = Paymode.getByValue(details.getTxn_type());
        u.setPaymode(mode == null ? "NA" : mode.name());
      } else if (detailsCB != null)
      {
        u.setOrder_ref_no(detailsCB.getMe_order_ref_number());
        u.setDesc(detailsCB.getStatus_desc());
        Paymode mode = Paymode.getByValue(detailsCB.getTxn_type());
        u.setPaymode(mode == null ? "NA" : mode.name());
      }
      else {
        u.setOrder_ref_no("NA");
        if (StringUtils.hasText(wallet.getRemark())) u.setDesc(wallet.getRemark());
        else u.setDesc("NA");
        u.setPaymode("NA");
      }
      responseList.add(u);
    }
    return responseList;
  }

    /*
     * Builds the query filters and the report rows for commission, virtual
     * account and reconciliation MIS data.
     */


    /**
     * Returns null, not a filter, when isValidPartner rejects the partner fields, so callers must
     * treat null as "nothing matches". Throws PoxIllegalArgumentException when any requested tnx
     * code is outside TransactionStatus's list.
     */
    public DAOFilter getCommissionMisFilter(CommisionMisReqBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("txn_id", bean.getSelected_records()));
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        // The filter is passed in so partner conditions join the same AND group.
        boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
        if (!validPartner)
            return null;
        if (StringUtils.hasText(bean.getCommission_id()))
            filter.addKVR(KVR.eq("txn_id", bean.getCommission_id()));
        // Any status other than the REVERSED value is turned into SUCCESS, so an unknown status
        // still filters instead of being ignored.
        if (StringUtils.hasText(bean.getStatus())) {
            if (bean.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus()))
                filter.addKVR(KVR.eq("status", Commission.CommissionStatus.REVERSED.getStatus()));
            else
                filter.addKVR(KVR.eq("status", Commission.CommissionStatus.SUCCESS.getStatus()));
        }
        // Any debit type other than MANUAL is turned into REAL_TIME, in the same way as status.
        if (StringUtils.hasText(bean.getDebit_type())) {
            if (bean.getDebit_type().equals(Commission.CommissionType.MANUAL.getType()))
                filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.MANUAL.getType()));
            else
                filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.REAL_TIME.getType()));
        }
        // One unknown code rejects the whole request. Unknown codes are never dropped silently.
        if (!CollectionUtils.isEmpty(bean.getTnx_codes())) {
            List<Integer> knownTxnCodes = CommonUtils.convertS2L(TransactionStatus.getTxnCodesList());
            if (knownTxnCodes.containsAll(bean.getTnx_codes()))
                filter.addKVR(KVR.in("tnx_code", bean.getTnx_codes()));
            else
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_TRANSACTION_CODE.getUserMessage());
        }
        // Newest modification first.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;

    }


    /**
     * Builds one row per commission, in input order. Users and merchants are each fetched in one
     * query and looked up by id, not queried per row.
     */
    public List<CommisionMisRespBean> getCommissionMisData(List<Commission> commissions_List) throws JsonProcessingException {

        List<CommisionMisRespBean> response_list = new ArrayList<>();
        Set<String> user_ids = new HashSet<>();
        Set<String> me_ids = new HashSet<>();
        Map<String, String> user_map = new HashMap<>();
        Map<String, Merchant> mapMe = new HashMap<>();
        commissions_List.stream().forEach(e -> {
            if (StringUtils.hasText(e.getCreated_by()))
                user_ids.add(e.getCreated_by());
            if (StringUtils.hasText(e.getModified_by()))
                user_ids.add(e.getModified_by());
            me_ids.add(e.getMe_id());
        });
        if (!CollectionUtils.isEmpty(user_ids)) {
            DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
            // Only the name is projected. The map holds user id to name.
            filterU.addProjections("name");
            filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
            List<Users> users = usersService.find(filterU);
            if (!CollectionUtils.isEmpty(users))
                users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));
        }
        if (!CollectionUtils.isEmpty(me_ids)) {
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
            // Deleted merchants are left out, so their commissions get a null merchant in
            // setAgReMeMis.
            filterMe.addKVR(KVR.eq("deleted", false));
            List<Merchant> listMe = merchantService.find(filterMe);
            if (!CollectionUtils.isEmpty(listMe))
                mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
        }
        commissions_List.stream().forEach(e -> {
            CommisionMisRespBean response = new CommisionMisRespBean();
            Merchant merchant = mapMe.get(e.getMe_id());
            response.setAgReMeMis(merchant);
            // Both columns start at "0.00", so the column not set below still shows zero.
            response.setDebit_amount("0.00");
            response.setCredit_amount("0.00");
            // Codes 75, 78 and 79 fill the debit column. Every other code, including 76 and 77,
            // fills the credit column.
            if (e.getTnx_code() == 75 || e.getTnx_code() == 78 || e.getTnx_code() == 79)
                response.setDebit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
            else
                response.setCredit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
            response.setCommission_id(e.getTxn_id());
            response.setComment(e.getRemark());
            response.setStatus(e.getStatus());
            response.setTnx_code(e.getTnx_code());
            // Codes outside 75 to 79 leave the commission type as an empty string.
            String txn_code = "";
            int code = e.getTnx_code();
            switch (code) {
                case 75 -> txn_code = code + " - Debit";
                case 76 -> txn_code = code + " - Debit Reversal";
                case 77 -> txn_code = code + " - Credit";
                case 78 -> txn_code = code + " - Credit Reversal";
                case 79 -> txn_code = code + " - Bene Commission";
            }
            response.setCommission_type(txn_code);
            // A blank creator shows as "System Admin". A creator id with no matching user shows
            // the raw id.
            String reqBy = StringUtils.hasText(e.getCreated_by()) ? user_map.get(e.getCreated_by()) == null ? e.getCreated_by() : user_map.get(e.getCreated_by()) : "System Admin";
            response.setRequested_by(reqBy);
            String modBy = StringUtils.hasText(e.getModified_by()) ? user_map.get(e.getModified_by()) == null ? e.getModified_by() : user_map.get(e.getModified_by()) : "System Admin";
            response.setRequested_by(reqBy);
            response.setCommission_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
            response.setCreated_by(user_map.get(e.getCreated_by()));
            response.setDebit_type(e.getDebit_type());
            response.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
            response.setModified_by(modBy);
            // Each payable is the base amount plus its GST part, summed before conversion. For
            // example, 1000 plus 180 is converted as 1180.
            response.setAg_payable(String.valueOf(CommonUtils.paiseToRupee(e.getAg_payable() + e.getAg_payable_GST())));
            response.setRe_payable(String.valueOf(CommonUtils.paiseToRupee(e.getRe_payable() + e.getRe_payable_GST())));
            response.setIncome(String.valueOf(CommonUtils.paiseToRupee(e.getIncome() + e.getIncome_GST())));
            response.setPg_payable(String.valueOf(CommonUtils.paiseToRupee(e.getPg_payable() + e.getPg_payable_GST())));
            // A reversal comment is set only for REVERSED rows. A null status is skipped.
            if (e.getStatus() != null && e.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus()))
                response.setReversal_comment(e.getReversal_remark());
            response_list.add(response);
        });
        return response_list;

    }

    /**
     * Finds the matching merchants first, then limits virtual accounts to their ids. If no
     * merchant matches, no me_id condition is added, and the filter matches every non-deleted
     * virtual account.
     */
    public DAOFilter getVANMisFilter(ManageVanBean bean) throws JsonProcessingException {

        DAOFilter filterVA = new DAOFilter(DAOFilterType.AND);
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        if (StringUtils.hasText(bean.getAggregator())) {
            // Only one of aggregator, reseller or merchant applies, checked in that order. The
            // text must match the id or the code exactly, or the name by like.
            DAOFilterNode2 node2A = new DAOFilterNode2(DAOFilterType.OR);
            node2A.addKVR(KVR.eq("ag_id", bean.getAggregator()));
            node2A.addKVR(KVR.like("ag_name", bean.getAggregator()));
            node2A.addKVR(KVR.eq("ag_code", bean.getAggregator()));
            filterM.addNodes(node2A);
        } else if (StringUtils.hasText(bean.getReseller())) {
            DAOFilterNode2 node2R = new DAOFilterNode2(DAOFilterType.OR);
            node2R.addKVR(KVR.eq("re_id", bean.getReseller()));
            node2R.addKVR(KVR.like("re_name", bean.getReseller()));
            node2R.addKVR(KVR.eq("re_code", bean.getReseller()));
            filterM.addNodes(node2R);
        } else if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilterNode2 node2M = new DAOFilterNode2(DAOFilterType.OR);
            node2M.addKVR(KVR.eq("id", bean.getMerchant()));
            node2M.addKVR(KVR.like("name", bean.getMerchant()));
            node2M.addKVR(KVR.eq("code", bean.getMerchant()));
            filterM.addNodes(node2M);
        }
        // Selected records here are merchant ids, not virtual account ids.
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filterM.addKVR(KVR.in("id", bean.getSelected_records()));
        filterM.addProjections("code");
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);
        if (!CollectionUtils.isEmpty(listM)) {
            Set<String> me_ids = listM.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filterVA.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
        }
        filterVA.addKVR(KVR.eq("deleted", false));
        filterVA.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        return filterVA;
    }

    /**
     * Any exception is logged and swallowed. The caller then gets the rows built so far, possibly
     * none.
     */
    public List<VanReportBean> getVANMisData(List<Virtual_Account> listVA) {
        List<VanReportBean> listVABean = new ArrayList<>();
        try {
            List<String> me_ids = new ArrayList<>();
            Map<String, List<String>> active_va = new HashMap<>();
            Map<String, Merchant> mapM = new HashMap<>();
            listVA.stream().forEach(e1 -> {
                me_ids.add(e1.getMe_id());
                // The active VANs of a virtual account are the names of its banks whose status is
                // true, keyed by virtual account id.
                List<String> active_vans = e1.getBanks().stream().filter(Bank::isStatus).map(Bank::getName).collect(Collectors.toList());
                active_va.put(e1.getId(), active_vans);
            });
            DAOFilter daoFilterMe = new DAOFilter(DAOFilterType.AND);
            // me_ids is a list, so it may hold repeats when merchants own several virtual
            // accounts.
            daoFilterMe.addKVR(KVR.in("id", me_ids));
            daoFilterMe.addKVR(KVR.eq("deleted", false));
            List<Merchant> listMe = merchantService.find(daoFilterMe);
            if (!CollectionUtils.isEmpty(listMe))
                mapM.putAll(listMe.stream().collect(Collectors.toMap(e1 -> e1.getId(), e1 -> e1)));
            DAOFilter filterBA = new DAOFilter(DAOFilterType.AND);
            filterBA.addProjections("me_id", "banks");
            filterBA.addKVR(KVR.in("me_id", me_ids));
            List<Bank_Account> list_bank_acc = bank_AccountService.find(filterBA);
            Map<String, Bank_Account> mapBA = new HashMap<>();
            if (!CollectionUtils.isEmpty(list_bank_acc)) {
                // When several bank account records share a me_id, the last one returned wins.
                list_bank_acc.stream().forEach(e1 -> mapBA.put(e1.getMe_id(), e1));
            }
            for (Virtual_Account va : listVA) {
                List<String> van_list = active_va.get(va.getId());
                VanReportBean van_bean = new VanReportBean();
                Merchant merchant = mapM.get(va.getMe_id());
                van_bean.setAgReMeMis(merchant);
                if (!CollectionUtils.isEmpty(van_list))
                    van_bean.setActive_vans(String.join(",", van_list));
                if (mapBA.containsKey(va.getMe_id())) {
                    List<Bank> banks = mapBA.get(va.getMe_id()).getBanks();
                    if (!CollectionUtils.isEmpty(banks)) {
                        // Up to seven accounts fill the wac1 to wac7 slots by list position.
                        // Further accounts are not shown, and a null entry leaves its slot empty.
                        if (banks.get(0) != null) {
                            Bank bank = banks.get(0);
                            van_bean.setWac1_name(bank.getAccount_holder_name());
                            van_bean.setWac1_no(bank.getAccount_no());
                            van_bean.setWac1_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 1 && banks.get(1) != null) {
                            Bank bank = banks.get(1);
                            van_bean.setWac2_name(bank.getAccount_holder_name());
                            van_bean.setWac2_no(bank.getAccount_no());
                            van_bean.setWac2_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 2 && banks.get(2) != null) {
                            Bank bank = banks.get(2);
                            van_bean.setWac3_name(bank.getAccount_holder_name());
                            van_bean.setWac3_no(bank.getAccount_no());
                            van_bean.setWac3_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 3 && banks.get(3) != null) {
                            Bank bank = banks.get(3);
                            van_bean.setWac4_name(bank.getAccount_holder_name());
                            van_bean.setWac4_no(bank.getAccount_no());
                            van_bean.setWac4_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 4 && banks.get(4) != null) {
                            Bank bank = banks.get(4);
                            van_bean.setWac5_name(bank.getAccount_holder_name());
                            van_bean.setWac5_no(bank.getAccount_no());
                            van_bean.setWac5_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 5 && banks.get(5) != null) {
                            Bank bank = banks.get(5);
                            van_bean.setWac6_name(bank.getAccount_holder_name());
                            van_bean.setWac6_no(bank.getAccount_no());
                            van_bean.setWac6_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 6 && banks.get(6) != null) {
                            Bank bank = banks.get(6);
                            van_bean.setWac7_name(bank.getAccount_holder_name());
                            van_bean.setWac7_no(bank.getAccount_no());
                            van_bean.setWac7_ifsc(bank.getIfsc_code());
                        }
                    }
                }
                listVABean.add(van_bean);
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return listVABean;
    }

    public DAOFilter getReconMisFilter(@NonNull FindAllReconBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);

        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        if (StringUtils.hasText(bean.getRecon_id()))
            filter.addKVR(KVR.eq("recon_id", bean.getRecon_id()));
        if (StringUtils.hasText(bean.getPayout_id()))
            filter.addKVR(KVR.eq("payout_id", bean.getPayout_id()));
        if (StringUtils.hasText(bean.getUtr()))
            filter.addKVR(KVR.eq("utr", bean.getUtr()));
        // Any casing of "Reconciled" selects that status. Any other non-blank value selects every
        // row whose description is not "Reconciled".
        if (StringUtils.hasText(bean.getRecon_status())) {
            if (bean.getRecon_status().equalsIgnoreCase("Reconciled"))
                filter.addKVR(KVR.eq("status_description", "Reconciled"));
            else
                filter.addKVR(KVR.notEq("status_description", "Reconciled"));
        }
        if (StringUtils.hasText(bean.getBank_name()))
            filter.addKVR(KVR.eq("bank_name", bean.getBank_name()));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted", false));
        return filter;

    }

    /**
     * Sets the display fields on the given entities themselves and returns them in a new list. An
     * exception stops the loop, and only the rows done so far are returned.
     */
    public List<Reconciliation_Details> getReconMisData(List<Reconciliation_Details> listRD) {

        List<Reconciliation_Details> finalList = new ArrayList<>();
        try {
            listRD.stream().forEach(e1 -> {
                e1.setCreation_date_str(DateUtils.LocalDateTimeMis(e1.getCreation_date()));
                e1.setModification_date_str(DateUtils.LocalDateTimeMis(e1.getModification_date()));
                // Only an exact, case-sensitive "Reconciled" keeps that label. A null or any other
                // description becomes "Unreconciled".
                if (e1.getStatus_description() != null) {
                    if (e1.getStatus_description().equals("Reconciled"))
                        e1.setStatus("Reconciled");
                    else
                        e1.setStatus("Unreconciled");
                } else
                    e1.setStatus("Unreconciled");
                finalList.add(e1);
            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return finalList;
    }

    // Builds the filters and assembles the response data for maker-checker and merchant MIS reports,
    // such as load money, integration and pricing requests.


    /**
     * Builds the filter for load money maker-checker records. It throws SC_NO_RECORDS when the
     * partner check fails, whereas the integration filter returns null in that case.
     */
    public DAOFilter getLoadMoneyMaChFilter(@NonNull LoadMoneyMisBean req) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Load_Money_Request.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);
        // Partner fields are matched inside the entity snapshot of the last maker-checker trail,
        // not on the maker-checker row itself.
        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), filter, "last_mach_trail.ent_data.");
        if (!validPartner) {
            throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS);
        }
        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }
        if (StringUtils.hasText(req.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }
            // Rejected means the last action was CRJ and status is false. Any other valid status
            // only requires status true, with no restriction on the last action.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(KVR.eq("status", true));
            }
        } else {
            // With no status given, only records whose last action is one of these six are listed.
            filter.addKVR(KVR.in("last_user_action", Arrays.asList(MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.CRJ.toString(), MaChAction.ActionType.CAP1.toString(),MaChAction.ActionType.CAP2.toString(),MaChAction.ActionType.CAP3.toString())));
        }
        if(StringUtils.hasText(req.getRequest_type())){
            Load_Money_Request.LoadMoneyReqTypes type = Load_Money_Request.LoadMoneyReqTypes.getType(req.getRequest_type());
            if(type == null){
                throw new PoxIllegalArgumentException("Invalid request type");
            }
            // CREATION and ACCEPT both match SUCCESS and differ only by whether the snapshot
            // carries an id. A snapshot without an id counts as a creation. Any other type adds no
            // condition.
            if(type.equals(Load_Money_Request.LoadMoneyReqTypes.REVERSAL)){
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.REVERSED.name()));
            }else if(type.equals(Load_Money_Request.LoadMoneyReqTypes.REJECT)) {
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.REJECTED.name()));
            }else if(type.equals(Load_Money_Request.LoadMoneyReqTypes.CREATION)){
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.SUCCESS.name()));
                filter.addKVR(KVR.isNull("last_mach_trail.ent_data.id"));
            }else if(type.equals(Load_Money_Request.LoadMoneyReqTypes.ACCEPT)){
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.SUCCESS.name()));
                filter.addKVR(KVR.isNotNull("last_mach_trail.ent_data.id"));
            }
        }
        if(StringUtils.hasText(req.getChannel())){
            Load_Money_Request.LoadMoneyChannel channel = Load_Money_Request.LoadMoneyChannel.getType(req.getChannel());
            if(channel == null){
                throw new PoxIllegalArgumentException("Invalid Channel");
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.channel", channel.getChannel()));
        }
        if(StringUtils.hasText(req.getUtr_no())){
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.txn_id", req.getUtr_no()));
        }
        if(StringUtils.hasText(req.getBank())){
            // The bank is matched with like, while the other fields must match exactly.
            filter.addKVR(KVR.like("last_mach_trail.ent_data.bank_name", req.getBank()));
        }
        if(StringUtils.hasText(req.getAg_code())){
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.ag_code", req.getAg_code()));
        }
        if(StringUtils.hasText(req.getRe_code())){
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", req.getRe_code()));
        }
        // Deleted records are always excluded, and the newest modification comes first.
        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;
    }

    /**
     * Returns null when the partner check fails, so callers must check for null before querying.
     */
    public DAOFilter getIntegrationMaChFilter(@NonNull MerchantMisReqBean req) throws JsonProcessingException {
        List<String> active_machs = Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.TER.toString(), MaChAction.ActionType.ACTER.toString(), MaChAction.ActionType.MBL.toString(), MaChAction.ActionType.MCN.toString(), MaChAction.ActionType.MDL.toString(), MaChAction.ActionType.CAP.toString());
        // This is a mutable copy, because the fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on the add below.
        List<String> mach_list = new ArrayList<>(active_machs);
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Webhook_Merchant_Mapper.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);
        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), filter, "last_mach_trail.ent_data.");
        if (!validPartner) {
            return null;
        }
        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }

        if (StringUtils.hasText(req.getIntegration_status())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getIntegration_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }

            // Rejected means last action CRJ with status false. Any other status excludes the
            // active actions plus CRJ and needs status true. With no status, only the active
            // actions are excluded, so rejected records stay in.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                mach_list.add(MaChAction.ActionType.CRJ.toString());
                filter.addKVR(KVR.nin("last_user_action", mach_list));
                filter.addKVR(KVR.eq("status", true));
            }
        } else {
            filter.addKVR(KVR.nin("last_user_action", mach_list));
        }
        List<String> me_ids=new ArrayList<>();
        // DMO selects online merchants and Offline selects offline ones, ignoring case. Any other
        // value throws.
        if(StringUtils.hasText(req.getChannel())){
            DAOFilter daofilter =  new DAOFilter(DAOFilterType.AND);
            daofilter.addProjections("online");
            daofilter.addKVR(KVR.eq("auth_status",true));
            daofilter.addKVR(KVR.eq("deleted",false));
            if(req.getChannel().equalsIgnoreCase("DMO")){
                daofilter.addKVR(KVR.eq("online",true));
            }else if(req.getChannel().equalsIgnoreCase("Offline")){
                daofilter.addKVR(KVR.eq("online",false));
            }else {
                throw new PoxIllegalArgumentException("Invalid channel");
            }
            List<Merchant> merchants = merchantService.find(daofilter);
            // If no merchant matches the channel, this throws SC_NO_RECORDS instead of filtering
            // on an empty id list.
            if(CollectionUtils.isEmpty(merchants)){
                throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS);
            }
            merchants.stream().forEach(e->me_ids.add(e.getId()));
            filter.addKVR(KVR.in("last_mach_trail.ent_data.me_id",me_ids));
        }
        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;
    }

    /**
     * Turns integration maker-checker records into report rows using two bulk lookups, one for
     * user names and one for merchants. An empty or null input gives an empty list.
     */
    public List<KycMisBean> getIntegrationMaChData(List<MakerChecker> mach_list) throws JsonProcessingException {
        List<KycMisBean> response_list = new ArrayList<>();
        if (CollectionUtils.isEmpty(mach_list)) {
            return response_list;
        }
        List<String> me_ids = new ArrayList<>();
        Set<String> user_ids = new HashSet<>();
        mach_list.stream().forEach(e -> {
            // Reads each record's last trail snapshot, so every record is expected to have a last
            // trail.
            Webhook_Merchant_Mapper wmm1 = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Webhook_Merchant_Mapper.class);
            me_ids.add(wmm1.getMe_id());
            user_ids.add(e.getCreated_by());
            user_ids.add(e.getModified_by());
        });
        Map<String, Merchant> mapM = new HashMap<>();
        Map<String, String> mapCM = new HashMap<>();
        // created_by or modified_by may be null. Dropping null keeps it out of the id list and out
        // of the name map.
        user_ids.remove(null);
        if (!CollectionUtils.isEmpty(user_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(user_ids)));
            daoFilterCB.addProjections("id", "name");
            List<Users> listCM = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listCM)) {
                // Collectors.toMap throws if two users share an id or a name is null.
                mapCM.putAll(listCM.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
                log.info("listCM size: {}", listCM.size());
            }
        }
        DAOFilter daoFM = new DAOFilter(DAOFilterType.AND);
        daoFM.addProjections("online", "name", "code", "ag_name", "ag_code", "re_name", "re_code");
        // Only active, authorised, undeleted merchants are loaded. Records whose merchant is not
        // among them produce no row.
        daoFM.addKVR(KVR.in("id", me_ids));
        daoFM.addKVR(KVR.eq("status", true));
        daoFM.addKVR(KVR.eq("auth_status", true));
        daoFM.addKVR(KVR.eq("deleted", false));

        List<Merchant> merchants = merchantService.find(daoFM);
        if (!CollectionUtils.isEmpty(merchants)) {
            merchants.stream().forEach(e -> mapM.put(e.getId(), e));
        }
        for (MakerChecker e : mach_list) {
            Webhook_Merchant_Mapper wmm = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Webhook_Merchant_Mapper.class);
            Merchant merchant = mapM.get(wmm.getMe_id());
            if (wmm == null || merchant == null) {
                continue;
            }
            KycMisBean bean = new KycMisBean();
            bean.setMe_name(merchant.getName());
            bean.setMe_id(merchant.getId());
            bean.setMe_code(merchant.getCode());
            bean.setAg_code(merchant.getAg_code());
            bean.setAg_name(merchant.getAg_name());
            // Reseller code and name are copied only when the merchant has a reseller code.
            if (StringUtils.hasText(merchant.getRe_code())) {
                bean.setRe_code(merchant.getRe_code());
                bean.setRe_name(merchant.getRe_name());
            }
            bean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            // Only a last action of CRJ shows as rejected. Every other action shows as
            // authorization pending.
            bean.setIntegration_status(e.getLast_user_action()==MaChAction.ActionType.CRJ ? MisMachStatus.REJECTED.getDesc() : MisMachStatus.AUTHORIZATION_PENDING.getDesc());
            bean.setCreation_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
            bean.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
            // When no user name was found, the raw user id is shown instead.
            bean.setModified_by(mapCM.containsKey(e.getModified_by()) ? mapCM.get(e.getModified_by()) : e.getModified_by());
            bean.setCreated_by(mapCM.containsKey(e.getCreated_by()) ? mapCM.get(e.getCreated_by()) : e.getCreated_by());
            response_list.add(bean);
        }
        return response_list;
    }

    /**
     * First resolves merchant ids from channel and merchant text, then builds the filter over
     * merchant fee structure maker-checker records. The requester's partner scope is applied to
     * both queries.
     */
    public DAOFilter getPricingMaChFilter(MerchantMisReqBean req, AgReMe requesterAgReMe) throws JsonProcessingException {

        DAOFilter filterTempMach = new DAOFilter(DAOFilterType.AND);
        Set<String> meIds = new HashSet<>();
        if (StringUtils.hasText(req.getChannel()) || StringUtils.hasText(req.getMerchant())) {
            DAOFilter filterTemp = new DAOFilter(DAOFilterType.AND);
            filterTemp.addProjections("id");
            if (StringUtils.hasText(req.getChannel())) {
                if (req.getChannel().equalsIgnoreCase("DMO")) {
                    filterTemp.addKVR(KVR.eq("online", true));
                } else if (req.getChannel().equalsIgnoreCase("Offline")) {
                    filterTemp.addKVR(KVR.eq("online", false));
                } else {
                    throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
                }
            }
            if (StringUtils.hasText(req.getMerchant())) {
                // The merchant text matches either name with like or code exactly.
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.like("name", req.getMerchant()));
                node.addKVR(KVR.eq("code", req.getMerchant()));
                filterTemp.addNodes(node);
            }
            // An empty prefix is used because merchant fields are top-level in this query, unlike
            // the snapshot fields of the maker-checker filter below.
            requesterAgReMe.setFilter(filterTemp, "");
            filterTemp.addKVR(KVR.eq("deleted", false));
            List<Merchant> listM = merchantService.find(filterTemp);
            // If no merchant matches, this throws BR_NO_RECORDS rather than returning a filter.
            if (CollectionUtils.isEmpty(listM)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            meIds.clear();
            meIds.addAll(listM.stream().map(Merchant::getId).collect(Collectors.toSet()));
            // Null ids are removed so the id list below holds only real ids.
            meIds.remove(null);
        }
        if (StringUtils.hasText(req.getPricing_status())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getPricing_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS);
            }

            if (status == MisMachStatus.REJECTED) {
                filterTempMach.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filterTempMach.addKVR(KVR.eq("status", false));
            } else {
                filterTempMach.addKVR(KVR.eq("status", true));
            }
        } else {
            // With no pricing status given, only records whose last action is one of these ten are
            // listed.
            filterTempMach.addKVR(KVR.in("last_user_action", Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.MBL.toString(), MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.MU2.toString(), MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.CRJ.toString(), MaChAction.ActionType.CAP1.toString(), MaChAction.ActionType.CAP2.toString(), MaChAction.ActionType.CAP3.toString(), MaChAction.ActionType.MCH.toString())));
        }

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            // Selected records are matched against parent_mach_id here, not id as in the other
            // filters.
            filterTempMach.addKVR(KVR.in("parent_mach_id", req.getSelected_records()));
        }
        // meIds is empty when neither channel nor merchant was given. In that case no merchant
        // restriction is added.
        if (!CollectionUtils.isEmpty(meIds)) {
            filterTempMach.addKVR(KVR.in("last_mach_trail.ent_data.me_id", CommonUtils.convertS2L(meIds)));
        }
        filterTempMach.addKVR(KVR.eq("deleted", false));
        requesterAgReMe.setFilter(filterTempMach, "last_mach_trail.ent_data.");

        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filterTempMach);
        filterTempMach.addKVR(KVR.eq("entity_type", EntityDetails.MERCHANT_FEE_STRUCTURE.getEntityName()));
        filterTempMach.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filterTempMach;
    }

    /**
     * Builds MIS pricing lists, pricing data, and date and paymode filters.
     */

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
		boolean fromDateBlank = SecurePayUtilities.isBlank(from_date);
		boolean toDateBlank = SecurePayUtilities.isBlank(to_date);
		if (!fromDateBlank && !toDateBlank) {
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

    /**
     * Builds DAOFilter queries for the MIS and banking report screens and copies statement rows into
     * response beans. Request fields that are null or blank add no condition.
     */

	/**
	 * Narrows daoFilter to the partners that match the given names, codes or ids. It returns true
	 * with no change when all three are blank, and false when no non-deleted partner matches.
	 */
	public boolean isValidPartner(String merchant, String reseller, String aggregator, DAOFilter daoFilter, String prefix)
			throws JsonProcessingException {
		if (!StringUtils.hasText(merchant) && !StringUtils.hasText(reseller) && !StringUtils.hasText(aggregator))
			return true;
		if (daoFilter == null)
			daoFilter = new DAOFilter(DAOFilterType.AND);
		// Only the most specific level given becomes the filter key: merchant, else reseller, else
		// aggregator. Any higher levels also supplied only narrow which merchants or resellers
		// match.
		if (StringUtils.hasText(merchant)) {
			DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(merchant)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("code", merchant));
				node.addKVR(KVR.eq("id", merchant));
				node.addKVR(KVR.like("name", merchant));
				node.addKVR(KVR.like("legal_name", merchant));
				filterMe.addNodes(node);
			}
			if (StringUtils.hasText(reseller)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("re_code", reseller));
				node.addKVR(KVR.eq("re_id", reseller));
				node.addKVR(KVR.like("re_name", reseller));
				filterMe.addNodes(node);
			}
			if (StringUtils.hasText(aggregator)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("ag_code", aggregator));
				node.addKVR(KVR.eq("ag_id", aggregator));
				node.addKVR(KVR.like("ag_name", aggregator));
				filterMe.addNodes(node);
			}
			// Only ids are needed to build the IN condition, so only the id column is projected.
			filterMe.addProjections("id");
			filterMe.addKVR(KVR.eq("deleted", false));
			List<Merchant> listMe = merchantService.find(filterMe);
			if (CollectionUtils.isEmpty(listMe)) {
				log.info("isValidPartner:: {}", false);
				return false;
			}
			List<String> meIds = listMe.stream().map(merchant1 -> merchant1.getId()).collect(Collectors.toList());
			// The prefix is prepended as is, so it must carry any separator the caller's query
			// needs.
			daoFilter.addKVR(KVR.in(prefix + "me_id", meIds));
		} else if (StringUtils.hasText(reseller)) {
			DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(reseller)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("code", reseller));
				node.addKVR(KVR.eq("id", reseller));
				node.addKVR(KVR.like("name", reseller));
				filterRe.addNodes(node);
			}
			if (StringUtils.hasText(aggregator)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("ag_code", aggregator));
				node.addKVR(KVR.eq("ag_id", aggregator));
				node.addKVR(KVR.like("ag_name", aggregator));
				filterRe.addNodes(node);
			}
			filterRe.addProjections("id");
			filterRe.addKVR(KVR.eq("deleted", false));
			List<Reseller> listRe = resellerService.find(filterRe);
			if (CollectionUtils.isEmpty(listRe)) {
				log.info("isValidPartner:: {}", false);
				return false;
			}
			List<String> reIds = listRe.stream().map(reseller1 -> reseller1.getId()).collect(Collectors.toList());
			daoFilter.addKVR(KVR.in(prefix + "re_id", reIds));
		} else {
			DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(aggregator)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("code", aggregator));
				node.addKVR(KVR.eq("id", aggregator));
				node.addKVR(KVR.like("name", aggregator));
				filterAg.addNodes(node);
			}
			filterAg.addProjections("id");
			filterAg.addKVR(KVR.eq("deleted", false));
			List<Aggregator> listAg = aggregatorService.find(filterAg);
			if (CollectionUtils.isEmpty(listAg)) {
				log.info("isValidPartner:: {}", false);
				return false;
			}
			List<String> agIds = listAg.stream().map(aggregator1 -> aggregator1.getId()).collect(Collectors.toList());
			daoFilter.addKVR(KVR.in(prefix + "ag_id", agIds));
		}
		return true;
	}

	/**
	 * Returns one page of lien-marked amounts for a merchant, or for all merchants when me_id is
	 * "ALL".
	 */
	public List<Lien_Marked_Amount> getLienMarkAmountDetails(LienMarkAmount_req req) throws JsonProcessingException {

		String meid = req.getMe_id();
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);

		int page = req.getPage(), size = req.getSize();
		// A size of 0 replaces both page and size with the configured defaults, even when a page
		// was sent.
		if (size == 0) {
			page = default_page;
			size = default_size;
		}
		boolean isAnyFilter = false;
		if (null != req.getFrom_date() && null != req.getTo_date()) {
			isAnyFilter = true;
			// Both dates must be ISO yyyy-MM-dd, or LocalDate.parse throws DateTimeParseException.
			// The range is applied only when both dates are present.
			LocalDate from = LocalDate.parse(req.getFrom_date());
			LocalDate to = LocalDate.parse(req.getTo_date());
			// The lower bound is the last instant of the day before from, so a from date of D
			// starts at D-1 23:59:59.999999999. The upper bound covers all of to, up to its last
			// instant.
			filterM.addKVR(KVR.gtEq("creation_date", from.minusDays(1).atTime(LocalTime.MAX)));
			filterM.addKVR(KVR.ltEq("creation_date", to.atTime(LocalTime.MAX)));
		}
		// A null me_id is not equal to "ALL", so it adds a me_id = null condition rather than
		// selecting all merchants.
		if (!org.apache.commons.lang3.StringUtils.equals(meid, "ALL")) {
			isAnyFilter = true;
			log.info("Inside get by UID data -> getLienMarkAmountDetails() ::" + meid);
			filterM.addKVR(KVR.eq("me_id", meid));
			// GET_BAL limits the result to the lien sub-status, and only when a single merchant is
			// asked for.
			if ("GET_BAL".equals(req.getReqType())) {
				filterM.addKVR(KVR.eq("status.sub_status", StatusType.LAM_LIEN_SUB.getStatus()));
			}
		}
		List<Lien_Marked_Amount> LmaList = new ArrayList<>();

		if (!isAnyFilter)
			LmaList = lienMarkAmountService.findAll();
		
		LmaList = lienMarkAmountService.find(filterM, page, size);
		
		for(Lien_Marked_Amount l:LmaList) {
			l.getLien_amount_in_bd();
		}

		return LmaList;

	}

	/**
	 * Every non-blank request field is ANDed as an exact match. Deleted rows are always excluded,
	 * and the newest modification comes first.
	 */
	public DAOFilter getAddMoneyMisFilter(FindAllAddMoneyMIS req) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		if (StringUtils.hasText(req.getUtr())) {
			filter.addKVR(KVR.eq("ag_ref", req.getUtr()));
		}
		if (StringUtils.hasText(req.getTxn_id())) {
			filter.addKVR(KVR.eq("txn_id", req.getTxn_id()));
		}
		if (StringUtils.hasText(req.getAggregator())) {
			filter.addKVR(KVR.eq("ag_code", req.getAggregator()));
		}
		if (StringUtils.hasText(req.getReseller())) {
			filter.addKVR(KVR.eq("re_code", req.getReseller()));
		}
		if (StringUtils.hasText(req.getMerchant())) {
			filter.addKVR(KVR.eq("me_code", req.getMerchant()));
		}
		if (req.getStatus() != null) {
			filter.addKVR(KVR.eq("txn_status", req.getStatus()));
		}
		if (!CollectionUtils.isEmpty(req.getSelected_records())) {
			filter.addKVR(KVR.in("id", req.getSelected_records()));
		}
		OrderBy orderBy = new OrderBy();
		orderBy.setKey("modification_date");
		orderBy.setType(OrderType.DESC);
		filter.setOrderBy(orderBy);
		filter.addKVR(KVR.eq("deleted", false));
		return filter;
	}

	/**
	 * Filter for account statement rows. serviceName is always fixed to AccountStatement, and rows
	 * are sorted by tranDate, newest first.
	 */
	public DAOFilter getAccStmtFilter(@NonNull BankingReportsReq bean) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);

		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("id", bean.getSelected_records()));
		}
		if (StringUtils.hasText(bean.getAccountNo())) {
			filter.addKVR(KVR.eq("accountId", bean.getAccountNo()));
		}
		if (StringUtils.hasText(bean.getPartnerUserId())) {
			filter.addKVR(KVR.eq("partnerUserId", bean.getPartnerUserId()));
		}
		if (StringUtils.hasText(bean.getUserId())) {
			filter.addKVR(KVR.eq("userId", bean.getUserId()));
		}

		// Both bounds are parsed from dd-MM-yyyy and carry time 00:00:00. For example, 07-11-2023
		// becomes 2023-11-07 00:00:00. SimpleDateFormat is lenient by default, so an out-of-range
		// day such as 32 rolls into the next month instead of failing.
		if (StringUtils.hasText(bean.getFromDate())) {
			// converting dd-MM-yyyy string to yyyy-MM-dd HH:mm:ss string
			String fromDate = null;
			try {
				Date originalDate = new SimpleDateFormat("dd-MM-yyyy").parse(bean.getFromDate());
				fromDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(originalDate);
			} catch (Exception e) {
				logger.error("Exception:: {}", e.getMessage());
			}
			filter.addKVR(KVR.gtEq("tranDate", fromDate));
		}

		if (StringUtils.hasText(bean.getToDate())) {
			// converting dd-MM-yyyy string to yyyy-MM-dd HH:mm:ss string
			String toDate = null;
			try {
				Date originalDate = new SimpleDateFormat("dd-MM-yyyy").parse(bean.getToDate());
				toDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(originalDate);
			} catch (Exception e) {
				logger.error("Exception:: {}", e.getMessage());
			}
			filter.addKVR(KVR.ltEq("tranDate", toDate));
		}

		if (StringUtils.hasText(bean.getBankName())) {
			filter.addKVR(KVR.eq("bankName", bean.getBankName()));
		}

		filter.addKVR(KVR.eq("serviceName", "AccountStatement"));

		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("tranDate")));

		return filter;
	}

	/**
	 * Copies only the two dates, reformatted by DateUtils, and the five text fields into new
	 * beans. All other fields stay unset. A null or empty list gives an empty list.
	 */
	public List<Acc_Statement_ReqRes> getAccStmtReport(List<Acc_Statement_ReqRes> listAccStmt) {
		List<Acc_Statement_ReqRes> responseList = new ArrayList<>();
		// Any exception while copying is logged, and the rows built so far are returned. No
		// exception reaches the caller.
		try {
			if (CollectionUtils.isEmpty(listAccStmt)) {
				return responseList;
			}
			for (Acc_Statement_ReqRes accStmtBean : listAccStmt) {
				Acc_Statement_ReqRes bean = new Acc_Statement_ReqRes();
				
          if(StringUtils.hasText(accStmtBean.getTranDate()))
					bean.setTranDate(DateUtils.LocalDateTimeMis(accStmtBean.getTranDate()));
					
					if(StringUtils.hasText(accStmtBean.getPostedDate()))
					bean.setPostedDate(DateUtils.LocalDateTimeMis(accStmtBean.getPostedDate()));
					
				if (StringUtils.hasText(accStmtBean.getChequeNumber()))
					bean.setChequeNumber(accStmtBean.getChequeNumber());

				if (StringUtils.hasText(accStmtBean.getTxnParticulars()))
					bean.setTxnParticulars(accStmtBean.getTxnParticulars());

				if (StringUtils.hasText(accStmtBean.getDebitAmount()))
					bean.setDebitAmount(accStmtBean.getDebitAmount());

				if (StringUtils.hasText(accStmtBean.getCreditAmount()))
					bean.setCreditAmount(accStmtBean.getCreditAmount());

				if (StringUtils.hasText(accStmtBean.getBalance()))
					bean.setBalance(accStmtBean.getBalance());

				responseList.add(bean);
			};
			
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}
		return responseList;
	}
	
	/**
	 * Same conditions as the account statement filter, but with no date range, and serviceName
	 * fixed to MiniStatement.
	 */
	public DAOFilter getMiniStmtFilter(@NonNull BankingReportsReq bean) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);

		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("id", bean.getSelected_records()));
		}
		if (StringUtils.hasText(bean.getAccountNo())) {
			filter.addKVR(KVR.eq("accountId", bean.getAccountNo()));
		}
		if (StringUtils.hasText(bean.getPartnerUserId())) {
			filter.addKVR(KVR.eq("partnerUserId", bean.getPartnerUserId()));
		}
		if (StringUtils.hasText(bean.getUserId())) {
			filter.addKVR(KVR.eq("userId", bean.getUserId()));
		}
		if (StringUtils.hasText(bean.getServiceName())) {
			filter.addKVR(KVR.eq("serviceName", bean.getServiceName()));
		}
		if (StringUtils.hasText(bean.getBankName())) {
			filter.addKVR(KVR.eq("bankName", bean.getBankName()));
		}

		filter.addKVR(KVR.eq("serviceName", "MiniStatement"));

		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("tranDate")));

		return filter;
	}

	/**
	 * Same copy rules as getAccStmtReport, applied to mini statement rows.
	 */
	public List<Acc_Statement_ReqRes> getMiniStmtReport(List<Acc_Statement_ReqRes> listAccStmt) {
		List<Acc_Statement_ReqRes> responseList = new ArrayList<>();
		try {
			if (CollectionUtils.isEmpty(listAccStmt)) {
				return responseList;
			}
			for (Acc_Statement_ReqRes accStmtBean : listAccStmt) {
				Acc_Statement_ReqRes bean = new Acc_Statement_ReqRes();

				if (StringUtils.hasText(accStmtBean.getTranDate()))
					bean.setTranDate(DateUtils.LocalDateTimeMis(accStmtBean.getTranDate()));

				if (StringUtils.hasText(accStmtBean.getPostedDate()))
					bean.setPostedDate(DateUtils.LocalDateTimeMis(accStmtBean.getPostedDate()));

				if (StringUtils.hasText(accStmtBean.getChequeNumber()))
					bean.setChequeNumber(accStmtBean.getChequeNumber());

				if (StringUtils.hasText(accStmtBean.getTxnParticulars()))
					bean.setTxnParticulars(accStmtBean.getTxnParticulars());

				if (StringUtils.hasText(accStmtBean.getDebitAmount()))
					bean.setDebitAmount(accStmtBean.getDebitAmount());

				if (StringUtils.hasText(accStmtBean.getCreditAmount()))
					bean.setCreditAmount(accStmtBean.getCreditAmount());

				if (StringUtils.hasText(accStmtBean.getBalance()))
					bean.setBalance(accStmtBean.getBalance());

				responseList.add(bean);
			}
			;

		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}
		return responseList;
	}

	/**
	 * Builds the payout MIS filter. agReMe must not be null, because its me_id is read without a
	 * check. Rows are sorted by creation_date, newest first.
	 */
	public DAOFilter getCBPayoutMisFilter(@NonNull FindAllPayoutBean bean, AgReMe agReMe)
			throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			// Every selected record must parse as an integer, or the whole request is rejected.
			// Duplicates collapse in the set.
			Set<Integer> selected_records = new HashSet<>();
			try {
				selected_records.addAll(bean.getSelected_records().stream().map(e -> Integer.valueOf(e))
						.collect(Collectors.toSet()));
			} catch (Exception e) {
				throw new PoxIllegalArgumentException("Invalid records selected.");
			}
			selected_records.remove(null);
			filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
		}
		setDateFilterForCB(bean.getFrom_date(), bean.getTo_date(), filter, "");
		if (StringUtils.hasText(agReMe.getMe_id()))
			filter.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
		// Only the first non-blank of these five reference fields is used, in this order. The rest
		// are ignored even if they are sent.
		if (StringUtils.hasText(bean.getMe_order_ref_number()))
			filter.addKVR(KVR.eq("me_order_ref_number", bean.getMe_order_ref_number()));
		else if (StringUtils.hasText(bean.getAccount_holder_name()))
			filter.addKVR(KVR.eq("account_holder_name", bean.getAccount_holder_name()));
		else if (StringUtils.hasText(bean.getAccount_number()))
			filter.addKVR(KVR.eq("account_number", bean.getAccount_number()));
		else if (StringUtils.hasText(bean.getPayout_id()))
			filter.addKVR(KVR.eq("payout_id", bean.getPayout_id()));
		else if (StringUtils.hasText(bean.getUtr()))
			filter.addKVR(KVR.eq("bank_ref_no", bean.getUtr()));

		if (StringUtils.hasText(bean.getStatus())) {
			// An unknown status, source or payment mode is rejected with its own error instead of
			// being dropped from the filter.
			Payout.Status status = Payout.Status.getStatusByValue(bean.getStatus());
			if (status == null) {
				throw new PoxIllegalArgumentException(Error.PA_INVALID_STATUS_TYPE.getUserMessage());
			}
			filter.addKVR(KVR.eq("status_id", status.getStatus_id()));
		}
		if (StringUtils.hasText(bean.getSource())) {
			Payout_DetailsCB.PayoutSourceCB source = Payout_DetailsCB.PayoutSourceCB.getBySource(bean.getSource());
			if (source == null) {
				throw new PoxIllegalArgumentException(Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
			}
			filter.addKVR(KVR.eq("source", Integer.valueOf(source.getSource_code())));
		}
		if (StringUtils.hasText(bean.getDebit_account()))
			filter.addKVR(KVR.eq("debit_account_number", bean.getDebit_account()));
		if (StringUtils.hasText(bean.getPayment_mode())) {
			// The payment mode is upper-cased before lookup, so the input is matched without
			// regard to case.
			Paymode paymode = Paymode.getByValue(bean.getPayment_mode().toUpperCase());
			if (paymode == null) {
				throw new PoxIllegalArgumentException(Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
			}
			filter.addKVR(KVR.eq("txn_type", paymode.name()));
		}
		if (StringUtils.hasText(bean.getBank_name()))
			filter.addKVR(KVR.eq("bank_name", bean.getBank_name()));
		// The merchant value is matched against either me_id or me_code.
		if (StringUtils.hasText(bean.getMerchant())) {
			DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
			node.addKVR(KVR.eq("me_id", bean.getMerchant()));
			node.addKVR(KVR.eq("me_code", bean.getMerchant()));
			filter.addNodes(node);
		}
		if (StringUtils.hasText(bean.getSpk_ref_no()))
			filter.addKVR(KVR.eq("spk_ref_no", bean.getSpk_ref_no()));

		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		log.info("filter: {}", filter);
		return filter;
	}

    /**
     * MIS report builders and filter builders for merchants, payouts and liens.
     */

    /**
     * Maps each callback payout record to a report row. A null or empty input gives an empty list.
     * Any exception inside the loop is logged, and the rows built up to that point are returned,
     * so the result can be shorter than the input.
     */
    public List<PayoutDetailsCBBean> getCBPayoutMisData(List<Payout_DetailsCB> payout_Details) {
        List<PayoutDetailsCBBean> responseList = new ArrayList<>();
        try {
            if (CollectionUtils.isEmpty(payout_Details))
                return responseList;
            payout_Details.stream().forEach(details -> {
                PayoutDetailsCBBean bean = EntityUtils.convert(details, PayoutDetailsCBBean.class);

                // A missing transaction date shows as a blank cell rather than being passed to the
                // formatter.
                bean.setTxn_date_str(details.getTxn_date() == null ? "" : DateUtils.LocalDateTimeMis(details.getTxn_date()));
                bean.setDate_created(DateUtils.LocalDateTimeMis(details.getCreation_date()));
                bean.setDate_modified(DateUtils.LocalDateTimeMis(details.getModification_date()));
                bean.setAmount_in_rupee("" + (details.getAmount_in_bd()));
                bean.setAccount_holder_name(details.getAccount_holder_name());
                // For UPI payouts the account-number column carries the UPI address instead. The
                // comparison ignores case. A null transaction type throws here and ends the loop
                // through the catch below.
                if (details.getTxn_type().equalsIgnoreCase("UPI"))
                    bean.setAccount_number(details.getUpi_address());
                else
                    bean.setAccount_number(details.getAccount_number());
                bean.setDebit_account_number(details.getDebit_account_number());
                bean.setIfsc(details.getIfsc());
                bean.setMe_order_ref_number(details.getMe_order_ref_number());
                bean.setPayout_id(details.getPayout_id());
                bean.setTxn_type(details.getTxn_type());
                bean.setBank_ref_no(details.getBank_ref_no());
                bean.setPayout_source(Payout_Details.PayoutSource.getBySourceCode(details.getSource()).getSource());
                bean.setTxn_status(details.getStatus().getStatus());
                bean.setStatus_desc(details.getStatus_desc());

                // Merchant name, merchant code and reference number default to an empty string, so
                // these report cells are never null.
                bean.setMe_name(null != details.getMe_name() ? details.getMe_name() : "");
                bean.setMe_code(null != details.getMe_code() ? details.getMe_code() : "");

                bean.setSpk_ref_no(null != details.getSpk_ref_no() ? details.getSpk_ref_no() : "");

                responseList.add(bean);

            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return responseList;
    }

    /**
     * Builds one dump row per merchant that has a Merchant_Status record, and skips merchants
     * without one. If no statuses exist for the whole list, the result is empty. Each merchant
     * triggers its own lookups for the sales person, virtual account, paymode configuration, one
     * bank per paymode and one user per mapping, so the query count grows with the list size.
     */
    public List<MerchantDumpReportBean> getMerchantDumpReportMis(List<Merchant> merchantList, List<User_Mapping> usermapping) throws JsonProcessingException {
        logger.info("Strat getMerchantDumpReportMis::");
        List<MerchantDumpReportBean> finalList = new ArrayList<>();
        List<String> meIds = new ArrayList<>();
        merchantList.stream().forEach(e -> meIds.add(e.getId()));
        Map<String, Merchant_Status> mapMS = new HashMap<>();
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", meIds));
        List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
        if (CollectionUtils.isEmpty(listMS))
            return finalList;

        // If several status records share a me_id, the one appearing last in the result is kept.
        listMS.stream().forEach(e -> {
            mapMS.put(e.getMe_id(), e);
        });

        for (Merchant m : merchantList) {
            Merchant_Status merchant_Status = mapMS.get(m.getId());
            if (merchant_Status == null) continue;

            MaChStatus details_done = merchant_Status.getDetails_done();
            MaChStatus pricing_done = merchant_Status.getPricing_done();
            MaChStatus velocity_done = merchant_Status.getVelocity_done();

            MerchantDumpReportBean dump = new MerchantDumpReportBean();
            dump.setAg_id(m.getAg_code());
            dump.setAg_name(m.getAg_name());
            if (m.getRe_id() != null) {
                dump.setRe_id(m.getRe_code());
                dump.setRe_name(m.getRe_name());
            }
            dump.setMe_id(m.getCode());
            dump.setMe_name(m.getName());
            if (m.isAuth_status() && m.isStatus()) {
                if (m.isStatus() && m.isAuth_status()) {
                    if (details_done.equals(MaChStatus.COMPLETED))
                        dump.setMerchant_status(StatusType.VERIFICATION_PENDING.getStatus());
                    else if (details_done.equals(MaChStatus.REJECTED))
                        dump.setMerchant_status(StatusType.REJECTED.getStatus());
                    else if (details_done.equals(MaChStatus.IN_COMPLETE))
                        dump.setMerchant_status(StatusType.MIN_KYC.getStatus());
                    else if (details_done.equals(MaChStatus.APPROVED))
                        dump.setMerchant_status(StatusType.APPROVED.getStatus());

                    // This assignment always replaces the one made just above. The row is ACTIVE
                    // only when details, pricing and velocity are all APPROVED, and INCOMPLETE
                    // otherwise.
                    if (details_done.equals(MaChStatus.APPROVED) && pricing_done.equals(MaChStatus.APPROVED) && velocity_done.equals(MaChStatus.APPROVED))
                        dump.setMerchant_status(StatusType.ACTIVE.getStatus());
                    else
                        dump.setMerchant_status(StatusType.INCOMPLETE.getStatus());
                }
            } else if (!m.isStatus())
                dump.setMerchant_status(StatusType.BLOCKED.getStatus());
            else if (!m.isAuth_status())
                dump.setMerchant_status(StatusType.INACTIVE.getStatus());
            dump.setDate_added(m.getCreation_date_str());
            dump.setLive_date(m.getLive_date());
            // Online merchants are reported under the channel label "DMO".
            if (m.isOnline())
                dump.setChannel("DMO");
            else
                dump.setChannel("Offline");
            if (m.getSales_person_id() != null) {
                DAOFilter spfilter = new DAOFilter(DAOFilterType.AND);
                spfilter.addKVR(KVR.eq("id", m.getSales_person_id()));
                Sales_Person sp = sales_PersonService.findOne(spfilter);
                if (sp != null && sp.getName() != null)
                    dump.setSales_person(sp.getName());
            }
            if (m.getInternal_acc_manager() != null)
                dump.setInternal_kam(m.getInternal_acc_manager());
            DAOFilter vafilter = new DAOFilter(DAOFilterType.AND);
            vafilter.addKVR(KVR.eq("me_id", m.getId()));
            Virtual_Account va = virtual_AccountService.findOne(vafilter);
            // Lists the names of the active banks only, joined with commas. The column stays unset
            // when there is no virtual account or its bank list is null. It becomes an empty
            // string when banks exist but none are active.
            if (va != null) {
                List<String> banknames = new ArrayList<>();
                List<Bank> banks = va.getBanks();
                if (banks != null) {
                    for (Bank b : banks) {
                        if (b.isStatus())
                            banknames.add(b.getName());
                    }
                    String bankname = String.join(",", banknames);
                    dump.setActive_va(bankname);
                }
            }
            DAOFilter pcfilter = new DAOFilter(DAOFilterType.AND);
            pcfilter.addKVR(KVR.eq("me_id", m.getId()));
            Paymode_Configuration pc = paymode_ConfigurationService.findOne(pcfilter);
            if (pc != null) {
                List<Paymodes> paymodes = pc.getMe_paymodes();
                if (paymodes != null) {
                    // When several paymodes of the same type resolve to a bank, the last one in
                    // the list sets the column.
                    for (Paymodes p : paymodes) {
                        DAOFilter bankfilter = new DAOFilter(DAOFilterType.AND);
                        bankfilter.addKVR(KVR.eq("code", p.getBank_id()));
                        Bank_Master bm = bank_MasterService.findOne(bankfilter);
                        if (bm != null && bm.getName() != null) {
                            if (p.getPaymode().equals(Paymode.IMPS))
                                dump.setImps_bank(bm.getName());
                            else if (p.getPaymode().equals(Paymode.NEFT))
                                dump.setNeft_bank(bm.getName());
                            else if (p.getPaymode().equals(Paymode.RTGS))
                                dump.setRtgs_bank(bm.getName());
                            else if (p.getPaymode().equals(Paymode.UPI))
                                dump.setUpi_bank(bm.getName());
                        }
                    }
                }
            }
            if (m.getCompany_phone() != null)
                dump.setBusiness_contact(m.getCompany_phone());
            if (m.getCompany_mail() != null)
                dump.setBusiness_email(m.getCompany_mail());

            List<User_Mapping> userslist = new ArrayList<>();
            // Mappings are matched on the merchant's internal id, not its code. The full mapping
            // list is scanned for every merchant.
            for (User_Mapping um : usermapping) {
                if (um.getMe_id().equals(m.getId())) {
                    userslist.add(um);
                }
            }
            if(!CollectionUtils.isEmpty(userslist))
            if (userslist.size()>7){
                userslist.remove(userslist.size()-1);
            }

            List<MerchantDumpReportBean> mDump = new ArrayList<>();
            for (User_Mapping umap : userslist) {

                MerchantDumpReportBean mdp = new MerchantDumpReportBean();
                mdp.setUser1name(umap.getUser_name());
                mdp.setUser1status(User_Mapping.UserMapingStatus.getByStatusId(umap.getStatus()).toString());
                mdp.setUser1email(umap.getEmail_id());

                DAOFilter usrfilter = new DAOFilter(DAOFilterType.AND);
                usrfilter.addKVR(KVR.eq("code", umap.getUser_code()));
                Users user = usersService.findOne(usrfilter);
                if (user != null && user.getMobile_no() != null)
                    mdp.setUser1mobile(user.getMobile_no());
                mDump.add(mdp);
            }
            // User slots are numbered from 1, in the order the mappings appear in the input list.
            int counter = 1;
            for (MerchantDumpReportBean bean : mDump) {
                dump.setDataIn(counter, bean);
                counter++;
            }
            finalList.add(dump);
        }

        return finalList;
    }

    /**
     * Builds the maker-checker filter for payout records whose last trail entry shows REVERSED. It
     * throws PoxIllegalArgumentException for an unknown source, status, payment mode or bank, and
     * for any debit account type other than "VA".
     */
    public DAOFilter getSAPayoutMisMachFilter(@NonNull FindAllPayoutBean bean) throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Payout.Status.REVERSED.name()));

        filter.addKVR(KVR.eq("entity_type", Payout_Details.class.getSimpleName()));

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }

        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

        if (StringUtils.hasText(bean.getReseller())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", bean.getReseller()));
        }

        // Only one identifier is applied, the first non-blank in this order: order reference,
        // payout id, account holder name, account number.
        if (StringUtils.hasText(bean.getMe_order_ref_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.me_order_ref_number", bean.getMe_order_ref_number()));
        } else if (StringUtils.hasText(bean.getPayout_id())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.payout_id", bean.getPayout_id()));
        } else if (StringUtils.hasText(bean.getAccount_holder_name())) {
            // The holder name is a like match, while the other identifiers must match exactly.
            filter.addKVR(KVR.like("last_mach_trail.ent_data.account_holder_name", bean.getAccount_holder_name()));
        } else if (StringUtils.hasText(bean.getAccount_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.account_number", bean.getAccount_number()));
        }
        if (StringUtils.hasText(bean.getSource())) {
            PayoutSource source = PayoutSource.getBySource(bean.getSource());
            if (source == null) throw new PoxIllegalArgumentException(Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.source", source.getSource_code()));
        }

        if (StringUtils.hasText(bean.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(bean.getStatus());

            if (status == null) throw new PoxIllegalArgumentException("Invalid status selected");

            // REJECTED means a checker rejection action with status false. Every other valid
            // status only requires status true, whatever its value.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(KVR.eq("status", true));
            }

        } else {
            // Without a status, the filter is limited to records whose last action is one of these
            // maker or checker steps.
            filter.addKVR(KVR.in("last_user_action", Arrays.asList(
                    MaChAction.ActionType.MU1.toString(),
                    MaChAction.ActionType.CRJ.toString(),
                    MaChAction.ActionType.CAP1.toString(),
                    MaChAction.ActionType.CAP2.toString(),
                    MaChAction.ActionType.CAP3.toString()
            )));
        }

        if (StringUtils.hasText(bean.getPayment_mode())) {
            // The input is upper-cased before lookup, and the filter stores the enum name, not the
            // raw input.
            Paymode paymode = Paymode.getByValue(bean.getPayment_mode().toUpperCase());
            if (paymode == null) throw new PoxIllegalArgumentException(Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.txn_type", paymode.name()));
        }

        if (StringUtils.hasText(bean.getBank_name())) {
            Banks banks = Banks.findByKey(bean.getBank_name().toUpperCase());
            if (banks == null) throw new PoxIllegalArgumentException(Error.BR_INVALID_BANK.getUserMessage());
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.bank_name", banks.name()));
        }

        // Only the exact, case-sensitive value "VA" is accepted.
        if (StringUtils.hasText(bean.getDebit_account())) {
            if (!bean.getDebit_account().equals("VA"))
                throw new PoxIllegalArgumentException("No records found for this debit account type");
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.debit_account", "VA"));
        }

        // Soft-deleted records are always excluded.
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }

    /**
     * Builds the lien report filter. An explicit merchant code takes priority over the aggregator
     * scope taken from the download request. With neither one present, no merchant condition is
     * added.
     */
    public DAOFilter getMerchantLienMisFilter(@NonNull LienListMisReqBean bean, Report_Download report_download) throws JsonProcessingException {

        log.info("inside getMerchantLienMisFilter ");
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        String aggId = report_download.getAg_id();
        List<String> mecodes = new ArrayList<>();
        if (StringUtils.hasText(bean.getMerchant())) {
            filter.addKVR(KVR.eq("me_code", bean.getMerchant()));
        } else if (aggId != null) {
            DAOFilter filterN = new DAOFilter(DAOFilterType.AND);
            // Only the merchant code is needed, so only that field is projected.
            filterN.addProjections("code");
            filterN.addKVR(KVR.eq("ag_id", aggId));
            List<Merchant> merchantList = merchantService.find(filterN);
            if (merchantList.isEmpty())
                return filter;
            merchantList.stream().forEach(e -> {
                mecodes.add(e.getCode());
            });
            filter.addKVR(KVR.in("me_code", mecodes));
        }


        if (StringUtils.hasText(bean.getStatus()) && StringUtils.hasText(bean.getStatus())) {
            String status = "", sub_status = "";
            // "Active" maps to accepted with the lien sub-status, and "Released" maps to accepted
            // with the reversal sub-status. Both comparisons are case-sensitive.
            if (bean.getStatus().equals("Active")) {
                sub_status = StatusType.LAM_LIEN_SUB.getStatus();
                status = StatusType.LAM_ACCEPTED.getStatus();
            } else if (bean.getStatus().equals("Released")) {
                sub_status = StatusType.LAM_REV_SUB.getStatus();
                status = StatusType.LAM_ACCEPTED.getStatus();
            }

            filter.addKVR(KVR.eq("status.sub_status", sub_status));
            filter.addKVR(KVR.eq("status.status", status));

        }

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }


        setDateFilterForPayout(bean.getFrom_date(), bean.getTo_date(), filter);

        // Newest modifications come first.
        OrderBy orderBy = new OrderBy();
        orderBy.setKey("modification_date");
        orderBy.setType(OrderType.DESC);
        filter.setOrderBy(orderBy);
        // Soft-deleted liens are always excluded.
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }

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
				filter.addKVR(KVR.eq("last_mach_trail.ent_data.user_type_id", user_type.getValue()));
			}
		}
		if (StringUtils.hasText(bean.getRole_type())) {
			// An unrecognised role type adds no condition.
			Role.RoleType roleType = Role.RoleType.getTypeByKey(bean.getRole_type().toUpperCase());
			if (roleType != null) {
				filter.addKVR(KVR.eq("last_mach_trail.ent_data.role_type_id", roleType.getType()));
			}
		}
		boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "last_mach_trail.ent_data.");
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
				Role role = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Role.class);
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

    /*
     * Builds the MIS report rows for merchants, beneficiaries, pricing and
     * maker-checker records.
     */

	public List<MerchantMisRespBean> setMerchantAddDetails(List<Merchant_Subscription_Fee> listASF, Map<String, MerchantMisRespBean> mapping_me) throws JsonProcessingException 
	{	
		List<MerchantMisRespBean> merchantMisList = new ArrayList<MerchantMisRespBean>();
		Map<String , String> paymodesByMeCode = setPaymodes();
		try
		{
			for (Merchant_Subscription_Fee s : listASF) 
			{
				MerchantMisRespBean merchantMis = new MerchantMisRespBean();
				merchantMis.setMe_code(s.getMe_code());
				merchantMis.setMc_fee(s.getMc_amount_in_bd());
				merchantMis.setSetup_fee(s.getSetup_amount_in_bd());
				merchantMis.setDeposit_fee(s.getDep_amount_in_bd());
				merchantMis.setScheme(s.getSchemeType().name());
				// mapping_me must hold an entry for every merchant code in listASF, otherwise the
				// lookup yields null and the loop stops.
				merchantMis.setMe_name(StringUtils.hasText(mapping_me.get(s.getMe_code()).getMe_name()) ? mapping_me.get(s.getMe_code()).getMe_name() : "");
				merchantMis.setCreation_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getCreation_date()) ? mapping_me.get(s.getMe_code()).getCreation_date() : "");
				merchantMis.setModification_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getModification_date()) ? mapping_me.get(s.getMe_code()).getModification_date() : "");
				merchantMis.setPricing_status(StringUtils.hasText(mapping_me.get(s.getMe_code()).getPricing_status()) ? mapping_me.get(s.getMe_code()).getPricing_status() : "");
				merchantMis.setChannel(StringUtils.hasText(mapping_me.get(s.getMe_code()).getChannel()) ? mapping_me.get(s.getMe_code()).getChannel() : "");
				merchantMis.setPayMode(StringUtils.hasText(paymodesByMeCode.get(s.getMe_code())) ? paymodesByMeCode.get(s.getMe_code()) : "");
				if (Boolean.TRUE.equals(s.getOther_fees()) ) 
				{
					// When other fees are flagged, the merchant gets one row per extra fee in
					// place of its base row; an empty fee list then gives the merchant no row at
					// all.
					merchantMisList.addAll(
								s.getOther_fees_list().stream().map(f ->
								{
									MerchantMisRespBean meMis = new MerchantMisRespBean();
									meMis.setMe_code(merchantMis.getMe_code());
									meMis.setMe_name(StringUtils.hasText(mapping_me.get(s.getMe_code()).getMe_name()) ? mapping_me.get(s.getMe_code()).getMe_name() : "");
									meMis.setMc_fee(merchantMis.getMc_fee());
									meMis.setSetup_fee(merchantMis.getSetup_fee());
									meMis.setDeposit_fee(merchantMis.getDeposit_fee());
									meMis.setScheme(merchantMis.getScheme());
									// Fee amounts are stored in paise and shown in rupees, so a
									// stored 12345 is shown as 123.45.
									meMis.setOther_fee(CommonUtils.paiseToRupee(f.getFee_amount()));
									meMis.setCreation_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getCreation_date()) ? mapping_me.get(s.getMe_code()).getCreation_date() : "");
									meMis.setModification_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getModification_date()) ? mapping_me.get(s.getMe_code()).getModification_date() : "");
									meMis.setPricing_status(StringUtils.hasText(mapping_me.get(s.getMe_code()).getPricing_status()) ? mapping_me.get(s.getMe_code()).getPricing_status() : "");
									meMis.setChannel(StringUtils.hasText(mapping_me.get(s.getMe_code()).getChannel()) ? mapping_me.get(s.getMe_code()).getChannel() : "");
									meMis.setPayMode(StringUtils.hasText(paymodesByMeCode.get(s.getMe_code())) ? paymodesByMeCode.get(s.getMe_code()) : "");
									return meMis;
								})
								.collect(Collectors.toList())
							);
				} 
				else {
					merchantMisList.add(merchantMis);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception for additional pricing details:: {}", e.getMessage());
		}
		return merchantMisList;
	}
	
	public Map<String , String> setPaymodes() throws JsonProcessingException 
	{	
		// A filter with no conditions, so every paymode configuration is loaded.
		DAOFilter pcFilter = new DAOFilter(DAOFilterType.AND);
		List<Paymode_Configuration> payModeList = paymode_ConfigurationService.find(pcFilter);
		// Maps merchant code to its paymode names joined by commas with no spaces; a repeated code
		// makes toMap throw IllegalStateException.
		return payModeList.stream()
					    .collect(Collectors.toMap(e -> e.getMe_code(), e -> e.getPaymodesENUMS().stream()
					    .map(Enum::name)
					    .collect(Collectors.joining(","))));
	}
	
	public List<BeneMisBean> setBeneDeatilsForMis(Map<String, Merchant> mapName, Map<String, Long> mapBene, List<Merchant_Fee_Structure> listMSF)
	{
		List<BeneMisBean> listBene = new ArrayList<BeneMisBean>();
		for(Merchant_Fee_Structure me : listMSF){
			BeneMisBean mis = new BeneMisBean();
			// mapName is keyed by the fee structure id, not the merchant code, and must contain
			// every structure in listMSF.
			Merchant mer = mapName.get(me.getId()); 
			mis.setMe_code(StringUtils.hasText(me.getMe_code()) ? me.getMe_code() : "");
			mis.setMe_name(StringUtils.hasText(mer.getName()) ? mer.getName() : "");
			mis.setRe_code(StringUtils.hasText(me.getRe_code()) ? me.getRe_code() : "");
			mis.setRe_name(StringUtils.hasText(mer.getRe_name()) ? mer.getRe_name() : "");
			mis.setAg_code(StringUtils.hasText(me.getAg_code()) ? me.getAg_code() : "");
			mis.setAg_name(StringUtils.hasText(mer.getAg_name()) ? mer.getAg_name() : "");
			// mapBene is keyed by code, so the merchant, reseller and aggregator amounts each come
			// from their own code.
			mis.setMe_bene_amount(CommonUtils.paiseToRupee(mapBene.get(me.getMe_code())));
			mis.setRe_bene_amount(CommonUtils.paiseToRupee(mapBene.get(me.getRe_code())));
			mis.setAg_bene_amount(CommonUtils.paiseToRupee(mapBene.get(me.getAg_code())));
			listBene.add(mis);
		}
		return listBene;
	}
	
	public DAOFilter getEquitasAccStmtMisFilter(@NonNull FindAllEquitasBean bean)
			throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		String from_date = bean.getFrom_date();
		String to_date = bean.getTo_date();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		if(!CollectionUtils.isEmpty(bean.getSelected_records())) {
			Set<Integer> selected_records = new HashSet<>();
			// Each selected record must be an integer string; any other text makes Integer.valueOf
			// throw NumberFormatException, and duplicates collapse in the set.
			selected_records.addAll(bean.getSelected_records().stream().map(Integer::valueOf).collect(Collectors.toSet()));
			selected_records.remove(null);
			filter.addKVR(KVR.in("id",CommonUtils.convertS2L(selected_records)));
		}
		// Dates filter only when both are given; a single bound is ignored. Both bounds are
		// inclusive.
		if(StringUtils.hasText(from_date) && StringUtils.hasText(to_date)) {
			// Input is parsed as ISO year-month-day and rewritten as eight digits with no
			// separators, the form the filter compares transaction_date in.
			filter.addKVR(KVR.gtEq("transaction_date",formatter.format(LocalDate.parse(from_date))));
			filter.addKVR(KVR.ltEq("transaction_date",formatter.format(LocalDate.parse(to_date))));
		}
		return filter;
	}
	
	public List<PricingReportResBean> getPricingReportData(List<Merchant_Fee_Structure> listMSF) throws JsonProcessingException 
	{
		// Collectors.toMap throws IllegalStateException if two fee structures share an me_id, so
		// callers must pass at most one structure per merchant.
		Map<String, Merchant_Fee_Structure> mapMFS = listMSF.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		Set<String> meIds = listMSF.stream().map(e -> e.getMe_id()).collect(Collectors.toSet());
		List<String> listMeIds = CommonUtils.convertS2L(meIds);
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id",listMeIds));
		filterM.addKVR(KVR.eq("deleted",false));
		// The projection loads only these columns, so any other Merchant getter used below would
		// see an unloaded value; add the column here before reading a new field.
		filterM.addProjections("id", "ag_code", "ag_id", "ag_name", "code", "name", "online");
		List<Merchant> listM = merchantService.find(filterM);
		log.info("listM size: {}",listM.size());
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity :: getId,Merchant -> Merchant));
		
		DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
		filterMS.addKVR(KVR.in("me_id",listMeIds));
		filterMS.addKVR(KVR.eq("deleted",false));
		// me_id is projected because it keys the status map below, and pricing_done drives the
		// pricing status.
		filterMS.addProjections("risk_done","me_id","pricing_done");
		List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
		log.info("listMS size: {}",listMS.size());
		Map<String, Merchant_Status> mapMS = listMS.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		DAOFilter filterPC = new DAOFilter(DAOFilterType.AND);
		filterPC.addKVR(KVR.in("me_id",listMeIds));
		filterPC.addKVR(KVR.eq("deleted",false));
		List<Paymode_Configuration> listPC = paymode_ConfigurationService.find(filterPC);
		Map<String, Paymode_Configuration> mapPC = listPC.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		DAOFilter filterMSF = new DAOFilter(DAOFilterType.AND);
		filterMSF.addKVR(KVR.in("me_id",listMeIds));
		filterMSF.addKVR(KVR.eq("deleted",false));
		List<Merchant_Subscription_Fee> listMFS = merchant_Subscription_FeeService.find(filterMSF);
		List<PricingReportResBean> listBean = new ArrayList<PricingReportResBean>();
		for(Merchant_Subscription_Fee msf : listMFS ) {
			// A subscription fee yields a row only when its merchant, status and paymode
			// configuration were all found among non-deleted records; any other fee is left out
			// without notice.
			if(mapM.containsKey(msf.getMe_id()) && mapMS.containsKey(msf.getMe_id()) && mapPC.containsKey(msf.getMe_id())) {
				Merchant merchant = mapM.get(msf.getMe_id());
				Merchant_Status merchant_Status = mapMS.get(msf.getMe_id());
				Paymode_Configuration paymode_Configuration = mapPC.get(msf.getMe_id());
				Merchant_Fee_Structure fee_Structure = mapMFS.get(msf.getMe_id());
				
				PricingReportResBean bean = new PricingReportResBean();
				bean.setMe_code(merchant.getCode());
				bean.setMe_name(merchant.getName());
				// Dates come from the fee structure passed in, not from the subscription fee
				// record.
				bean.setCreation_date(DateUtils.LocalDateTimeMis(fee_Structure.getCreation_date()));
				bean.setModification_date(DateUtils.LocalDateTimeMis(fee_Structure.getModification_date()));
				
				// Only IN_COMPLETE and APPROVED set a pricing status; any other value leaves it
				// unset on the row.
				if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.IN_COMPLETE)) {
					bean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
				}else if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED)) {
					bean.setPricing_status(StatusType.APPROVED.getStatus());
				}
				
				existMerchantOnOrOffline:{
					if(merchant.isOnline()) {
						// Online merchants are reported under the DMO channel, all others as
						// Offline.
						bean.setChannel("DMO");
					}else {
						bean.setChannel("Offline");
					}
				}
				
				// toPlainString keeps the amount out of exponent notation in the report.
				bean.setSetup_fee(msf.getSetup_amount_in_bd().toPlainString());
				bean.setMc_fee(msf.getMc_amount_in_bd().toPlainString());
				bean.setDeposit_fee(msf.getDep_amount_in_bd().toPlainString());
				bean.setScheme(msf.getSchemeType().name());
				
				// With no paymodes configured the row's payMode stays unset.
				if(!CollectionUtils.isEmpty(paymode_Configuration.getPaymodesENUMS())) {
					List<String> listPaymodes  = paymode_Configuration.getPaymodesENUMS().stream().map(e -> e.name()).collect(Collectors.toList());
					String paymodes = String.join(",",listPaymodes);
					bean.setPayMode(paymodes);
				}
				
				listBean.add(bean);
			}
		}
		
		return listBean;
	}
	
	public List<PricingReportResBean> getPricingMachReportData(List<MakerChecker> machList) throws JsonProcessingException 
	{
		List<String> parent_mach_ids = machList.stream().map(e -> e.getParent_mach_id()).collect(Collectors.toList());
		
		DAOFilter filterMSF = new DAOFilter(DAOFilterType.AND);
		filterMSF.addKVR(KVR.in("id",parent_mach_ids));
		filterMSF.addKVR(KVR.eq("deleted",false));
		List<MakerChecker> machListMFS = mFSMakerCheckerService.find(filterMSF);
		// Fee data is read from the latest trail entry of each parent record, not from the live
		// subscription fee table.
		List<Merchant_Subscription_Fee> listMSF = machListMFS.stream().map(e -> EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Merchant_Subscription_Fee.class)).collect(Collectors.toList());
		
		Set<String> meIds = listMSF.stream().map(e -> e.getMe_id()).collect(Collectors.toSet());
		List<String> listMeIds = CommonUtils.convertS2L(meIds);
		// Keyed by the parent id, so the lookup by the parent record's id below finds the child
		// record from machList, and the dates shown are the child's; a duplicate parent id in
		// machList makes toMap throw.
		Map<String, MakerChecker> mapMFS = machList.stream().collect(Collectors.toMap(e -> e.getParent_mach_id(), e -> e));
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id",listMeIds));
		filterM.addKVR(KVR.eq("deleted",false));
		filterM.addProjections("id", "ag_code", "ag_id", "ag_name", "code", "name", "online");
		List<Merchant> listM = merchantService.find(filterM);
		log.info("listM size: {}",listM.size());
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity :: getId,Merchant -> Merchant));
		
		DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
		filterMS.addKVR(KVR.in("me_id",listMeIds));
		filterMS.addKVR(KVR.eq("deleted",false));
		filterMS.addProjections("risk_done","me_id","pricing_done");
		List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
		log.info("listMS size: {}",listMS.size());
		Map<String, Merchant_Status> mapMS = listMS.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		DAOFilter filterPC = new DAOFilter(DAOFilterType.AND);
		filterPC.addKVR(KVR.in("me_id",listMeIds));
		filterPC.addKVR(KVR.eq("deleted",false));
		List<Paymode_Configuration> listPC = paymode_ConfigurationService.find(filterPC);
		Map<String, Paymode_Configuration> mapPC = listPC.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		List<PricingReportResBean> listBean = new ArrayList<PricingReportResBean>();
		for(MakerChecker mach : machListMFS ) {
			// Converted again from the same trail data; this must match the conversion above so
			// that the merchant ids queried and the ids checked here agree.
			Merchant_Subscription_Fee msf = EntityUtils.convert(mach.getLast_mach_trail().getEnt_data(), Merchant_Subscription_Fee.class);
			if(mapM.containsKey(msf.getMe_id()) && mapMS.containsKey(msf.getMe_id()) && mapPC.containsKey(msf.getMe_id())) {
				Merchant merchant = mapM.get(msf.getMe_id());
				Merchant_Status merchant_Status = mapMS.get(msf.getMe_id());
				Paymode_Configuration paymode_Configuration = mapPC.get(msf.getMe_id());
				MakerChecker machFeeStructure = mapMFS.get(mach.getId());
			
				PricingReportResBean bean = new PricingReportResBean();
				bean.setMe_code(merchant.getCode());
				bean.setMe_name(merchant.getName());
				bean.setCreation_date(DateUtils.LocalDateTimeMis(machFeeStructure.getCreation_date()));
				bean.setModification_date(DateUtils.LocalDateTimeMis(machFeeStructure.getModification_date()));
				
				if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.IN_COMPLETE)) {
					bean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
				}else if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED)) {
					bean.setPricing_status(StatusType.APPROVED.getStatus());
				}
				
				existMerchantOnOrOffline:{
					if(merchant.isOnline()) {
						bean.setChannel("DMO");
					}else {
						bean.setChannel("Offline");
					}
				}
				
				bean.setSetup_fee(msf.getSetup_amount_in_bd().toPlainString());
				bean.setMc_fee(msf.getMc_amount_in_bd().toPlainString());
				bean.setDeposit_fee(msf.getDep_amount_in_bd().toPlainString());
				bean.setScheme(msf.getSchemeType().name());
				
				if(!CollectionUtils.isEmpty(paymode_Configuration.getPaymodesENUMS())) {
					List<String> listPaymodes  = paymode_Configuration.getPaymodesENUMS().stream().map(e -> e.name()).collect(Collectors.toList());
					String paymodes = String.join(",",listPaymodes);
					bean.setPayMode(paymodes);
				}
				
				listBean.add(bean);
			}
		}
		
		return listBean;
	}

    /**
     * MIS report helpers that build filters and response beans for fund transfers,
     * commissions and merchant pricing.
     */

	/**
	 * Builds one report bean per fee row, in input order. Rows whose merchant is missing or
	 * deleted, or which have no status row, are skipped without error.
	 */
	public List<MerchantMisRespBean> setPricingDetailsData(List<Merchant_Subscription_Fee> listMSF) throws JsonProcessingException {

		Set<String> meIds = listMSF.stream().map(e->e.getMe_id()).collect(Collectors.toSet());
		// Null ids are dropped so the IN lists below never contain null.
		meIds.remove(null);
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
		filterM.addKVR(KVR.eq("deleted", false));
		filterM.addProjections("id","ag_code","ag_id","ag_name","code","name","online");
		List<Merchant> listM = merchantService.find(filterM);
		log.info("listM size: {}",listM.size());
		Map<String,Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, Merchant->Merchant));
		
		
		DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
		filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
		filterMS.addKVR(KVR.eq("deleted", false));
		filterMS.addProjections("risk_done","me_id","pricing_done");
		List<Merchant_Status> listMS= merchant_StatusService.find(filterMS);
		log.info("listMS size: {}",listMS.size());
		// Collectors.toMap throws IllegalStateException if two status rows share a me_id.
		Map<String,Merchant_Status> mapMS = listMS.stream().collect(Collectors.toMap(e->e.getMe_id(), e->e));
		
		Map<String,String> mapCM = new HashMap<String, String>();
		
		Set<String> users_ids = listMSF.stream().map(e -> e.getCreated_by()).collect(Collectors.toSet());
		// Creators and modifiers share one lookup. Ids with no user row keep their raw id in the
		// output.
		users_ids.addAll(listMSF.stream().map(e -> e.getModified_by()).collect(Collectors.toSet()));
		users_ids.remove(null);
		
		if(!CollectionUtils.isEmpty(users_ids)) {
			DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
			daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
			daoFilterCB.addProjections("id","name");
			List<Users> listU = usersService.find(daoFilterCB);
			if(!CollectionUtils.isEmpty(listU)) {
				log.info("listU size: {}",listU.size());
				mapCM.putAll(listU.stream().collect(Collectors.toMap(BaseEntity::getId, Users::getName)));
			}
		}

		Set<String> entIds = listMSF.stream().map(BaseEntity::getId).collect(Collectors.toSet());
		entIds.remove(null);
		
		DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
		filterMach.addKVR(KVR.in("entity_id", CommonUtils.convertS2L(entIds)));
		// Only active maker-checker entries count. A fee whose id appears here is flagged with
		// is_mach.
		filterMach.addKVR(KVR.eq("status",true));
		filterMach.addProjections("entity_id");
		List<String> listIds = new ArrayList<>();
		List<MakerChecker> listMach = msfMakerCheckerService.find(filterMach);
		if(!CollectionUtils.isEmpty(listMach)) {
			listIds = listMach.stream().map(e->e.getEntity_id().toString()).collect(Collectors.toList());
		}
		
		
		List<MerchantMisRespBean> merchantResBean = new ArrayList<>();
		for (Merchant_Subscription_Fee merchant_Subscription_Fee : listMSF) {
			
			Merchant merchant = mapM.get(merchant_Subscription_Fee.getMe_id());
			if(merchant == null) {
				continue;
			}
			
			Merchant_Status merchant_Status = mapMS.get(merchant.getId());
			if(merchant_Status == null) {
				continue;
			}
			
			AgReMe tempAgReMe = new AgReMe(merchant);
			
			MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
			merchantReportBean.setAgReMe(tempAgReMe);
			merchantReportBean.setCreated_by(mapCM.containsKey(merchant_Subscription_Fee.getCreated_by()) ? 
					mapCM.get(merchant_Subscription_Fee.getCreated_by()):
						merchant_Subscription_Fee.getCreated_by());
			
			merchantReportBean.setModified_by(mapCM.containsKey(merchant_Subscription_Fee.getModified_by()) ? 
					mapCM.get(merchant_Subscription_Fee.getModified_by()) :
						merchant_Subscription_Fee.getModified_by());
			
			// Any pricing state other than APPROVED is reported as verification pending, including
			// rejected or unset states.
			if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED)){
				merchantReportBean.setPricing_status(StatusType.APPROVED.getStatus());
			}else{
				merchantReportBean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
			}
			
			merchantReportBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Subscription_Fee.getCreation_date()));
			merchantReportBean.setModification_date(DateUtils.LocalDateTimeMis(merchant_Subscription_Fee.getModification_date()));
			// Online merchants are labelled "DMO"; all others are labelled "Offline".
			merchantReportBean.setChannel(merchant.isOnline() ? "DMO":"Offline");
			Merchant_Status.Risk risk_status = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
			// A risk value with no matching enum leaves risk_status unset.
			if(risk_status != null){
				merchantReportBean.setRisk_status(risk_status.getRisk_status());
			}
			merchantReportBean.setIs_mach(listIds.contains(merchant_Subscription_Fee.getId()));
			
			merchantReportBean.setEntity_id(merchant_Subscription_Fee.getId());
			merchantResBean.add(merchantReportBean);
		}
		return merchantResBean;
	}
	
	/**
	 * Builds an AND filter for fund-transfer reports. A status, payment mode or source that does
	 * not resolve to a known value throws rather than being ignored.
	 */
	public DAOFilter getFundTransferMisFilter(FindAllPayoutBean req, AgReMe agReMe) throws JsonProcessingException {

		log.info("req for getFundTransferMisFilter: {}",req);
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);
		agReMe.setFilter(filter,"");
		
		// Every selected record must parse as an integer. One bad entry, including null, rejects
		// the whole request.
		if(!CollectionUtils.isEmpty(req.getSelected_records())){
			Set<Integer> selected_records = new HashSet<Integer>();
			try{
				selected_records.addAll(req.getSelected_records().stream()
						.map(e->Integer.valueOf(e))
						.collect(Collectors.toSet()));
			}catch (Exception e) {
				throw new PoxIllegalArgumentException("Invalid records selected.");
			}
			
	        selected_records.remove(null);
			log.info("selected_records: {}",selected_records);
			filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
		}
		
		if(StringUtils.hasText(req.getPayout_id())){
			filter.addKVR(KVR.eq("payout_id", req.getPayout_id()));
		}
		if(StringUtils.hasText(req.getUtr())){
			filter.addKVR(KVR.eq("bank_ref_no", req.getUtr()));
		}
		if(StringUtils.hasText(req.getMe_order_ref_number())){
			filter.addKVR(KVR.eq("me_order_ref_number", req.getMe_order_ref_number()));
		}
		if(StringUtils.hasText(req.getAccount_holder_name())){
			// Account holder name and bank name use a like match. The other text fields require an
			// exact match.
			filter.addKVR(KVR.like("account_holder_name", req.getAccount_holder_name()));
		}
		if(StringUtils.hasText(req.getAccount_number())){
			filter.addKVR(KVR.eq("account_number", req.getAccount_number()));
		}
		if(StringUtils.hasText(req.getIfsc())){
			filter.addKVR(KVR.eq("ifsc", req.getIfsc()));
		}

		if(StringUtils.hasText(req.getStatus())){
			Payout.Status status = Payout.Status.getStatusByValue(req.getStatus());
			if(status == null){
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS);
			}
			filter.addKVR(KVR.eq("status_id", status.getStatus_id()));
		}
		
		if(StringUtils.hasText(req.getDebit_account_number())){
			filter.addKVR(KVR.eq("debit_account_number", req.getDebit_account_number()));
		}
		if(StringUtils.hasText(req.getPayment_mode())){
			// Payment mode is upper-cased before lookup, so matching is case-insensitive. The enum
			// name is what gets stored in the filter.
			Paymode paymode = Paymode.getByValue(req.getPayment_mode().toUpperCase());
			if(paymode == null){
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_PAYMENT_MODE);
			}
			filter.addKVR(KVR.eq("txn_type",paymode.name()));
		}
		if(StringUtils.hasText(req.getSource())){
			Payout_DetailsCB.PayoutSourceCB source = Payout_DetailsCB.PayoutSourceCB.getBySource(req.getSource());
			if(source == null){
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_SOURCE_TYPE);
			}
			filter.addKVR(KVR.eq("source",source.getSource_code()));
		}
		
		// Only "CB", in any case, narrows by debit account. Other values are ignored.
		if(StringUtils.hasText(req.getDebit_account()) && req.getDebit_account().equalsIgnoreCase("CB")) {
			filter.addKVR(KVR.eq("debit_account","CB"));
		}
		if(StringUtils.hasText(req.getBank_name())) {
			filter.addKVR(KVR.like("bank_name", req.getBank_name()));
		}
		// Deleted rows are always excluded, whatever other criteria are set.
		filter.addKVR(KVR.eq("deleted", false));
		
		log.info("filter: {}",filter);
		return filter;
	}

	public DAOFilter getCommissionCBMisFilter(CommisionCBMisReqBean bean) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Both this and the commission_id condition target txn_id and are ANDed. When both are
		// given, a row must satisfy both.
		if(!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("txn_id", bean.getSelected_records()));
		}
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
		
		boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter,"");
		// Returns null instead of a filter when the partner check fails, so callers must test for
		// null before querying.
		if(!validPartner)
			return null;
		
		if(StringUtils.hasText(bean.getCommission_id())) {
			filter.addKVR(KVR.eq("txn_id", bean.getCommission_id()));
		}
		
		if(StringUtils.hasText(bean.getStatus())) {
			// Any status text other than the REVERSED value is treated as SUCCESS, so an unknown
			// status still narrows to successful rows.
			if(bean.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus())) {
				filter.addKVR(KVR.eq("status", Commission.CommissionStatus.REVERSED.getStatus()));
			}else {
				filter.addKVR(KVR.eq("status", Commission.CommissionStatus.SUCCESS.getStatus()));
			}
		}
		
		if(StringUtils.hasText(bean.getDebit_type())) {
			// Any debit type other than MANUAL is treated as REAL_TIME.
			if(bean.getDebit_type().equals(Commission.CommissionType.MANUAL.getType())) {
				filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.MANUAL.getType()));
			}else {
				filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.REAL_TIME.getType()));
			}
		}
		
		if(!CollectionUtils.isEmpty(bean.getTnx_codes())) {
			List<Integer> knownTxnCodes = CommonUtils.convertS2L(TransactionStatus.getTxnCodesList());
			// Every requested code must be a known transaction code. One unknown code rejects the
			// whole request.
			if(!knownTxnCodes.containsAll(bean.getTnx_codes())) {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_TRANSACTION_CODE.getUserMessage());
			}
			filter.addKVR(KVR.in("tnx_code", bean.getTnx_codes()));
		}
		
		// Newest modifications come first.
		filter.setOrderBy(new OrderBy(OrderType.DESC,Arrays.asList("modification_date")));
		return filter;
	}

	/**
	 * Maps commission rows to response beans in input order. A merchant that is missing or deleted
	 * gives a null merchant to setAgReMeMis.
	 */
	public List<CommisionCBMisRespBean> getCommissionCBMisData(List<Commission_CB> commissions_List) throws JsonProcessingException {
		
		List<CommisionCBMisRespBean> response_list = new ArrayList<CommisionCBMisRespBean>();
		Set<String> user_ids = new HashSet<String>();
		Set<String> me_ids = new HashSet<String>();
		Map<String, String> user_map = new HashMap<String, String>();
		Map<String, Merchant> mapMe = new HashMap<String, Merchant>();
		
		commissions_List.stream()
				.forEach(e -> {
					if (StringUtils.hasText(e.getCreated_by()))
						user_ids.add(e.getCreated_by());
					if (StringUtils.hasText(e.getModified_by()))
						user_ids.add(e.getModified_by());
					me_ids.add(e.getMe_id());
				});

		// The user lookup is skipped when no row has a creator or modifier. Names then fall back
		// to raw ids.
		if(!CollectionUtils.isEmpty(user_ids)) {
			DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
			filterU.addProjections("name");
			filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
			
			List<Users> users = usersService.find(filterU);
			if (!CollectionUtils.isEmpty(users)) {
				users.stream()
						.forEach(e -> user_map.put(e.getId(), e.getName()));
			}
		}
		
		// Only non-deleted merchants are loaded, so commissions of deleted merchants get no
		// merchant details.
		if(!CollectionUtils.isEmpty(me_ids)) {
			DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
			filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
			filterMe.addKVR(KVR.eq("deleted", false));
			List<Merchant> listMe = merchantService.find(filterMe);
			if(!CollectionUtils.isEmpty(listMe)) {
				mapMe.putAll(listMe.stream().collect(Collectors.toMap(e->e.getId(), e->e)));
			}
		}
		
		commissions_List.stream().forEach(e -> {
			CommisionCBMisRespBean response = new CommisionCBMisRespBean();

			Merchant merchant = mapMe.get(e.getMe_id());
			
			response.setAgReMeMis(merchant);
			response.setDebit_amount("0.00");
			response.setCredit_amount("0.00");
			// Codes 175 and 178 fill the debit column; every other code, including 176 and 177,
			// fills the credit column. The unused column stays "0.00".
			if(e.getTnx_code() == 175 || e.getTnx_code() == 178)
				response.setDebit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
			else
				response.setCredit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
			response.setCommission_id(e.getTxn_id());
			response.setComment(e.getRemark());
			response.setStatus(e.getStatus());
			response.setTnx_code(e.getTnx_code());
			String txn_code = "";
			int code  = e.getTnx_code();
			
			// A code outside 175 to 178 leaves the commission type as an empty string.
			switch (code) {
				case 175:
					txn_code = code + " - Debit";
					break;

				case 176:
					txn_code = code + " - Debit Reversal";
					break;

				case 177:
					txn_code = code + " - Credit";
					break;

				case 178:
					txn_code = code + " - Credit Reversal";
					break;
			}
			response.setCommission_type(txn_code);
			
			// A blank creator is shown as "System Admin". An id with no matching user falls back
			// to the raw id.
			String reqBy = StringUtils.hasText(e.getCreated_by()) 
					? user_map.get(e.getCreated_by()) == null ? e.getCreated_by() : user_map.get(e.getCreated_by()) 
					: "System Admin";
			response.setRequested_by(reqBy);
			
			String modBy = StringUtils.hasText(e.getModified_by()) 
					? user_map.get(e.getModified_by()) == null ? e.getModified_by() : user_map.get(e.getModified_by()) 
					: "System Admin";
					
			response.setRequested_by(reqBy);
			response.setCommission_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
			response.setCreated_by(user_map.get(e.getCreated_by()));
			response.setDebit_type(e.getDebit_type());
			response.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
			response.setModified_by(modBy);
			// Base amount and GST are summed in paise before conversion. For example, 10000 + 1800
			// gives 11800 paise. All eight amount fields must be non-null, because longValue() is
			// called on each.
			response.setAg_payable(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getAg_payable().longValue() + e.getAg_payable_GST().longValue()))));
			response.setRe_payable(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getRe_payable().longValue() + e.getRe_payable_GST().longValue()))));
			response.setIncome(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getIncome().longValue() + e.getIncome_GST().longValue()))));
			response.setPg_payable(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getPg_payable().longValue() + e.getPg_payable_GST().longValue()))));
			// The reversal comment is copied only for reversed commissions.
			if (e.getStatus() != null) {
				if (e.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus()))
					response.setReversal_comment(e.getReversal_remark());
			}
			
			response_list.add(response);
		});
		
		return response_list;
	}
	
	/**
	 * Shared by every instance and call, and entries are never removed. A code is cached only when
	 * its row was found, so an unknown code hits the database again on each call.
	 */
	static Map<String, String> me_map = new HashMap<>();

	static Map<String, String> re_map = new HashMap<>();
	
	static Map<String, String> ag_map = new HashMap<>();

	/**
	 * Resolves display names for the given merchant, aggregator and reseller codes. Blank codes
	 * are skipped, and any name that cannot be resolved is left null.
	 */
	public AgReMeName getAgReMe(String me_code, String ag_code, String re_code) {

		AgReMeName agremeName= new AgReMeName();
		String agName=null;
		String reName=null;
		String meName=null;
		
		MerchantService meService= new MerchantService();
		ResellerService reService= new ResellerService();
		AggregatorService agService= new AggregatorService();

		/* Merchant */
		if(StringUtils.hasText(me_code)) {

			// A cache hit sets only the merchant name. The aggregator and reseller names then come
			// only from ag_code and re_code.
			if(me_map.containsKey(me_code)) {
				meName = me_map.get(me_code);
			}
			else {
				try {
					DAOFilter filterME = new DAOFilter(DAOFilterType.AND);
					filterME.addKVR(KVR.eq("code", me_code));
					// Only the three name columns are loaded. The aggregator and reseller names
					// stored on the merchant row serve as fallbacks for the sections below.
					filterME.addProjections("name", "ag_name", "re_name");
					Merchant me= meService.findOne(filterME);
					if(null != me) {
						meName = me.getName();
						agName = me.getAg_name();
						reName = me.getRe_name();
						me_map.put(me_code, meName);
					}else {
						meName = null;
					}
				} catch (JsonProcessingException e) {

					e.printStackTrace();
				}
			}
		}

		/* Aggregator */
		if(StringUtils.hasText(ag_code)) {

			// When ag_code is given, it replaces any aggregator name taken from the merchant row.
			// If no aggregator matches, that name is cleared to null.
			if(ag_map.containsKey(ag_code)) {
				agName = ag_map.get(ag_code);
			}else {
				try {

					DAOFilter filterAG = new DAOFilter(DAOFilterType.AND);
					filterAG.addKVR(KVR.eq("code", ag_code));
					filterAG.addProjections("name");
					Aggregator ag = agService.findOne(filterAG);
					if(null != ag) {
						agName = ag.getName();
						ag_map.put(ag_code, agName);
					}else {
						agName = null;
					}
				} catch (JsonProcessingException e) {

					e.printStackTrace();
				}
			}
		}

		/* Reseller */
		if(StringUtils.hasText(re_code)) {

			// Same override rule as the aggregator: a given re_code that matches nothing clears
			// the reseller name taken from the merchant row.
			if(re_map.containsKey(re_code)) {
				reName = re_map.get(re_code);
			}else {
				try {

					DAOFilter filterRE = new DAOFilter(DAOFilterType.AND);
					filterRE.addKVR(KVR.eq("code", re_code));
					filterRE.addProjections("name");
					Reseller re = reService.findOne(filterRE);
					if( null != re ) {
						reName = re.getName();
						re_map.put(re_code, reName);
					}else {
						reName = null;
					}
				} catch (JsonProcessingException e) {

					e.printStackTrace();
				}
			}
		}

		agremeName.setMe_name(meName);
		agremeName.setAg_name(agName);
		agremeName.setRe_name(reName);

		return agremeName;
	}

	/**
	 * Builds the balance report filter over non-deleted rows, newest creation first.
	 */
	public DAOFilter getMerchantEOCBalanceMisFilter(@NonNull EOCBalanceReqRes bean) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addProjections("wt_openning_balance","wt_closing_balance", "wb_final_balance", "me_code","me_name","aggr_id","last_txn_date","id");
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		filter.addKVR(KVR.eq("deleted", false));

		if(!CollectionUtils.isEmpty(bean.getSelected_records()))
			filter.addKVR(KVR.in("id",bean.getSelected_records())); 

		// Applied only when both dates are present. They must be ISO yyyy-MM-dd, or
		// LocalDate.parse throws. The range runs inclusively from midnight of from_date to the
		// last nanosecond of to_date.
		if(StringUtils.hasText(bean.getFrom_date()) && StringUtils.hasText(bean.getTo_date())) {
			LocalDate from = LocalDate.parse(bean.getFrom_date());
			LocalDate to = LocalDate.parse(bean.getTo_date());
			filter.addKVR(KVR.gtEq("last_txn_date", from.atTime(LocalTime.MIN)));
			filter.addKVR(KVR.ltEq("last_txn_date", to.atTime(LocalTime.MAX))); 
		}

		if(StringUtils.hasText(bean.getMe_code()))
			filter.addKVR(KVR.eq("me_code", bean.getMe_code()));

		return filter;
	}

	/**
	 * Maps balance rows to response beans. An empty input gives a new empty list.
	 */
	public List<EverydayClosingOpneingBal_resp> getMerchantEOCBalanceMisData(@NonNull List<EverydayOpeningAndClosingBalance> list_eocb) throws JsonProcessingException, ParseException {

		List<EverydayClosingOpneingBal_resp> listData=new ArrayList<>();
		EOCBalanceReqRes respData= new EOCBalanceReqRes();

		if(CollectionUtils.isEmpty(list_eocb)) {
			return listData;
		}

		DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

		for(EverydayOpeningAndClosingBalance eocb : list_eocb) {

			EverydayClosingOpneingBal_resp respBean= new EverydayClosingOpneingBal_resp();
			respBean.setMe_code(eocb.getMe_code());
			respBean.setMe_name(eocb.getMe_name());
			// Long.valueOf needs an integer string here, so a value such as "100.5" throws
			// NumberFormatException.
			respBean.setWb_final_balance(CommonUtils.paiseToRupee(Long.valueOf(eocb.getWb_final_balance())));
			respBean.setId(eocb.getId());
			// The value is parsed as BigDecimal, and longValue then drops any fraction toward
			// zero, so "1050.75" becomes 1050 before conversion.
			respBean.setWt_closing_balance(CommonUtils.paiseToRupee(new BigDecimal(eocb.getWt_closing_balance()).longValue()));
			respBean.setWt_openning_balance(CommonUtils.paiseToRupee(new BigDecimal(eocb.getWt_openning_balance()).longValue()));
			// Only the date part is kept, and the time of day is discarded.
			respBean.setLast_txn_date(eocb.getLast_txn_date().format(dateTimeFormatter));
			listData.add(respBean);
		}

		respData.setEverydayClosingOpneingBal_resp(listData);
		return listData;
	}

	/**
	 * Builds the fund request filter over non-deleted rows, newest modification first. The id,
	 * date and field criteria are all combined with AND.
	 */
	public DAOFilter getFundRequestMisFilter(@NonNull FindAllVaBean bean) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);

		/*If specific records with given ids are required */  
		if(!CollectionUtils.isEmpty(bean.getSelected_records()))
			filter.addKVR(KVR.in("id",bean.getSelected_records()));

		/* date filter */
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

		/* other filter */
		if(StringUtils.hasText(bean.getUtr_no()))
			filter.addKVR(KVR.eq("utr_no", bean.getUtr_no()));
		if(StringUtils.hasText(bean.getWallet_txn_id()))
			filter.addKVR(KVR.eq("wallet_txn_id", bean.getWallet_txn_id()));
		if(StringUtils.hasText(bean.getStatus()))
			filter.addKVR(KVR.eq("status", bean.getStatus()));
		if(StringUtils.hasText(bean.getMerchant()))
			filter.addKVR(KVR.eq("entity_id", bean.getMerchant()));
		
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filter.addKVR(KVR.eq("deleted", false));

		return filter;
	}

	public List<LoadMoneyNotify> getFundRequestMisData(List<LoadMoneyNotify> listLMR) {
		
		List<LoadMoneyNotify> responseList = new ArrayList<>();
		try {

			if(CollectionUtils.isEmpty(listLMR))
				return responseList;

			/* Fetching list of merchants */
			Set<String> setM= new HashSet<>();
			// The set removes duplicate entity ids, so each merchant is queried once.
			listLMR.stream().forEach(e->setM.add(e.getEntity_id()));
			DAOFilter filterM= new DAOFilter(DAOFilterType.AND);
			filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(setM)));
			List<Merchant> listM= merchantService.find(filterM);
			if(CollectionUtils.isEmpty(listM))
				return responseList;

			/* Creating merchant map with code as key */
			Map<String,Merchant> mapM= new HashMap<>();
			// Merchants are fetched by id but keyed by code. Each row is matched through its
			// me_code, not its entity_id.
			listM.stream().forEach(e->mapM.put(e.getCode(), e));

			for(LoadMoneyNotify load_money : listLMR) {
				
				LoadMoneyNotify bean = new LoadMoneyNotify();
				bean.setId(load_money.getId());
				Merchant m = mapM.get(load_money.getMe_code());
				bean.setBank_name(load_money.getBank_name());
				bean.setUtr_no(load_money.getUtr_no());
				bean.setWallet_txn_id(load_money.getWallet_txn_id());
				bean.setStatus(load_money.getStatus());
				bean.setModified_by(load_money.getModified_by());
				bean.setCreated_by(load_money.getCreated_by());
				bean.setModification_date_str(load_money.getModification_date_str());
				bean.setCreation_date_str(load_money.getCreation_date_str());
				bean.setEntity_id(load_money.getEntity_id());
				bean.setMe_code(m.getCode());
				bean.setMe_name(m.getName());
				bean.setComment(load_money.getComment());
				bean.setAmount(load_money.getAmount());
				bean.setAttachment_url(load_money.getAttachment_url());
				bean.setSource_acc_no(load_money.getSource_acc_no());
				// File name and size are copied only as a pair.
				if(null != load_money.getFile_name() && null != load_money.getFile_size()) {
					bean.setFile_name(load_money.getFile_name());
					bean.setFile_size(load_money.getFile_size());
				}

				responseList.add(bean);
			}
		}catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return responseList;
	}
	
	/**
	 * Transaction date runs from fromDate inclusive to toDate exclusive. Both are always applied,
	 * as given.
	 */
	public DAOFilter getAccountStmtFilter(BankingReportsReq bean) throws JsonProcessingException {

		log.info("to set filter");
		
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addKVR(KVR.gtEq("transaction_date", bean.getFromDate()));
		filter.addKVR(KVR.lt("transaction_date", bean.getToDate()));
		
		log.info("after date is set");
		if(StringUtils.hasText(bean.getMe()))
			filter.addKVR(KVR.eq("me_code", bean.getMe()));
		if(StringUtils.hasText(bean.getAccountNo()))
			filter.addKVR(KVR.eq("account_number", bean.getAccountNo()));
		
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		
		return filter;
	}

	public List<DBS_Account_StmtRespBean> getDBSReportData(List<DBS_Account_Stmt> dbsAccStmt_list) {
		
		log.info("to set data in misUTIls");
		List<DBS_Account_StmtRespBean> responseList = new ArrayList<>();
		try {

			for(DBS_Account_Stmt dbsAccStmt : dbsAccStmt_list) {
				
				// Rows carrying an error code are left out of the report.
				if(null == dbsAccStmt.getError_code()) {
					
					DBS_Account_StmtRespBean resp = new DBS_Account_StmtRespBean();
					
					resp.setAccount_name(dbsAccStmt.getAccount_name());
					resp.setAccount_number(dbsAccStmt.getAccount_number());
					resp.setAccount_currency(dbsAccStmt.getAccount_currency());
					resp.setBank_swift_BIC_code(dbsAccStmt.getBank_swift_BIC_code());
					resp.setTransaction_amount(dbsAccStmt.getTransaction_amount());
					resp.setTransaction_date(dbsAccStmt.getTransaction_date());
					resp.setCredit_debit_indicator(dbsAccStmt.getCredit_debit_indicator());
					
					responseList.add(resp);
				}
			}
		}catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return responseList;
	}
	
	/**
	 * Adds a half-open transaction_date range only when both bounds are non-blank. The values are
	 * passed as strings. The prefix is prepended to the field name, so "s." gives
	 * "s.transaction_date". The same filter is returned.
	 */
	public DAOFilter setDateFilterForMIS(String from_date, String to_date, DAOFilter filter, String prefix) {
		
		log.info("to set date filter for MIS");
		
		boolean fromDateBlank = SecurePayUtilities.isBlank(from_date);
		boolean toDateBlank = SecurePayUtilities.isBlank(to_date);

		if (!fromDateBlank && !toDateBlank) {
			filter.addKVR(KVR.gtEq(prefix+"transaction_date", from_date));
			filter.addKVR(KVR.lt(prefix+"transaction_date", to_date));
		}
		return filter;
	}
}
