/*
 * Checks the MIS report helpers against rows that each test stores for itself: merchants, payouts,
 * wallet transactions, aggregators, resellers, roles, user mappings and webhook mappers. Every
 * report is exercised the same way. The helper builds a DAOFilter from a request bean, the entity
 * or maker-checker service finds rows with it, sometimes by page, and the helper converts them to
 * report beans whose fields are compared. A random prefix set before each test goes into names and
 * codes and is used as a like pattern or exact value, which keeps other rows out. Entities with an
 * open maker-checker process get a marker in the normal report or are read through a separate
 * process filter.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.beans.AggregatorMisBean;
import com.qualafen.nb.nbcommons.beans.AggregatorMisRespBean;
import com.qualafen.nb.nbcommons.beans.FindAllPayoutBean;
import com.qualafen.nb.nbcommons.beans.FindAllRoleReqBean;
import com.qualafen.nb.nbcommons.beans.ManageRoleReq;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.beans.Module_ConfigReqBean;
import com.qualafen.nb.nbcommons.beans.ResellerMisBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.bean.portal.ManageUserBean;
import com.qualafen.nb.nbcommons.bean.portal.Module_ConfigMISResBean;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Transaction;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService.MaChDet;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Module_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.RoleService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.persistence.entityService.Wallet_TransactionService;
import com.qualafen.nb.nbcommons.persistence.entityService.Webhook_Merchant_MapperService;
import com.qualafen.nb.nbcommons.utils.AggregatorMisUtils;
import com.qualafen.nb.nbcommons.utils.ConfigMisUtils;
import com.qualafen.nb.nbcommons.utils.FindAllRoleService;
import com.qualafen.nb.nbcommons.utils.MisUtils;
import com.qualafen.nb.nbcommons.utils.ResellerMisUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * MIS reports: rows stored first, then the report's filter, the find of the asked page and the
 * conversion to report rows.
 */
class MisReportJobTest extends WithStandIns {

	/**
	 * LocalDate.toString gives yyyy-MM-dd text, the form in which the report beans take their from
	 * and to dates.
	 */
	private static final String TODAY = LocalDate.now().toString();

	@Autowired
	private MisUtils misUtils;

	@Autowired
	private AggregatorMisUtils aggregatorMisUtils;

	@Autowired
	private ResellerMisUtils resellerMisUtils;

	@Autowired
	private ConfigMisUtils configMisUtils;

	@Autowired
	private FindAllRoleService findAllRoleService;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private Merchant_StatusService merchantStatusService;

	@Autowired
	private Payout_DetailsService payoutService;

	@Autowired
	private Wallet_TransactionService walletService;

	@Autowired
	private AggregatorService aggregatorService;

	@Autowired
	private ResellerService resellerService;

	@Autowired
	private RoleService roleService;

	@Autowired
	private Module_ConfigurationService moduleConfigurationService;

	@Autowired
	private UsersService usersService;

	@Autowired
	private User_MappingService mappingService;

	@Autowired
	private Webhook_Merchant_MapperService webhookMapperService;

	@Autowired
	private MakerCheckerService<String, Aggregator, AggregatorService> aggregatorMachService;

	@Autowired
	private MakerCheckerService<String, Reseller, ResellerService> resellerMachService;

	@Autowired
	private MakerCheckerService<String, Role, RoleService> roleMachService;

	@Autowired
	private MakerCheckerService<String, Webhook_Merchant_Mapper, Webhook_Merchant_MapperService> webhookMachService;

	private String prefix;
	private Users maker;
	private Aggregator aggregator;
	/**
	 * JUnit creates a new instance for each test, so this list starts empty before storeMerchants
	 * fills it.
	 */
	private final List<Merchant> merchants = new ArrayList<>();

	/**
	 * Three merchants of a new aggregator: an online one, an offline one with approved details and
	 * an offline one not yet authorised. The merchant service's create needs the key store, so the
	 * rows go to the persistence server directly.
	 */
	@BeforeEach
	void storeMerchants() throws Exception {
		// The prefix is "Mis" plus 8 random characters, 11 in all. The merchant report strips it,
		// together with the following space, from each name.
		prefix = "Mis" + UUID.randomUUID().toString().substring(0, 8);
		Users user = new Users();
		user.setName("Mis Maker");
		// This stored user's id is passed as the creator everywhere, so reports can resolve it to
		// the name Mis Maker.
		maker = usersService.create(user, "MisReportJobTest", "tester");
		Aggregator newAggregator = new Aggregator();
		newAggregator.setName(prefix + " Agg");
		newAggregator.setCode(prefix);
		newAggregator.setAg_status(Aggregator.AggregatorStatus.ACTIVE.getAgg_id());
		aggregator = aggregatorService.create(newAggregator, "MisReportJobTest", maker.getId());
		for (int i = 1; i <= 3; i++) {
			Merchant merchant = new Merchant();
			merchant.setName(prefix + " Shop " + i);
			merchant.setAg_id(aggregator.getId());
			merchant.setStatus(true);
			// i=1 is online and authorised; i=2 is offline and authorised, with its details
			// approved below; i=3 is offline and not authorised.
			merchant.setAuth_status(i != 3);
			merchant.setOnline(i == 1);
			merchant = merchantService.create(merchant, "MisReportJobTest", maker.getId());
			merchants.add(merchant);
			Merchant_Status status = new Merchant_Status();
			status.setMe_id(merchant.getId());
			if (i == 2) {
				status.setDetails_done(Merchant_Status.MaChStatus.APPROVED);
			}
			merchantStatusService.create(status, "MisReportJobTest", maker.getId());
		}
	}

	/**
	 * Restricts every merchant report to this test's merchants with a like pattern on the prefix.
	 * Each row is then shortened to name|channel|kyc|status, so for example "Mis1a2b3c4d Shop 3"
	 * becomes "Shop 3".
	 */
	private List<String> merchantReport(MerchantMisReqBean request, int page, int size) throws Exception {
		request.setMerchant(prefix + "%");
		return misUtils.getMerchantMisData(merchantService.find(misUtils.getMerchantMisFilter(request), page, size))
				.stream().map(r -> r.getMe_name().substring(prefix.length() + 1) + "|" + r.getChannel() + "|"
						+ r.getKyc_status() + "|" + r.getStatus())
				.toList();
	}

	@Test
	void merchantReportGivesTheAskedPageRangeAndStatus() throws Exception {
		MerchantMisReqBean today = new MerchantMisReqBean();
		today.setFrom_date(TODAY);
		today.setTo_date(TODAY);
		// Rows come newest first: page 0 of size 2 holds Shop 3 then Shop 2, and page 1 holds Shop
		// 1. The unauthorised Shop 3 shows Inactive for both KYC and status. Shop 2's approved
		// details give KYC Approved. The online Shop 1 shows channel DMO with Min KYC.
		assertThat(merchantReport(today, 0, 2)).containsExactly("Shop 3|Offline|Inactive|Inactive",
				"Shop 2|Offline|Approved|Incomplete");
		assertThat(merchantReport(today, 1, 2)).containsExactly("Shop 1|DMO|Min KYC|Incomplete");

		MerchantMisReqBean approved = new MerchantMisReqBean();
		approved.setKyc_status("Approved");
		assertThat(merchantReport(approved, 0, 10)).containsExactly("Shop 2|Offline|Approved|Incomplete");
		MerchantMisReqBean online = new MerchantMisReqBean();
		// Channel matching ignores case, so "dmo" selects the online merchant.
		online.setChannel("dmo");
		assertThat(merchantReport(online, 0, 10)).containsExactly("Shop 1|DMO|Min KYC|Incomplete");
		// A date range one year back finds nothing, because every row was created today.
		MerchantMisReqBean lastYear = new MerchantMisReqBean();
		lastYear.setFrom_date(LocalDate.now().minusYears(1).toString());
		lastYear.setTo_date(LocalDate.now().minusYears(1).toString());
		assertThat(merchantReport(lastYear, 0, 10)).isEmpty();
		MerchantMisReqBean wrongChannel = new MerchantMisReqBean();
		wrongChannel.setChannel("Kiosk");
		// An unknown channel fails while the filter is being built, before any find runs.
		assertThatThrownBy(() -> misUtils.getMerchantMisFilter(wrongChannel)).hasMessage("Invalid Channel.");
	}

	/**
	 * Every payout carries 1800 GST and 500 commission on top of its amount. Its order ref is the
	 * prefix plus the mode, which the wallet statement shows later.
	 */
	private Payout_Details payout(Merchant merchant, String mode, long amount, int status, String debitAccount)
			throws Exception {
		Payout_Details payout = new Payout_Details();
		payout.setMe_id(merchant.getId());
		payout.setAg_id(aggregator.getId());
		payout.setTxn_type(mode);
		payout.setAccount_number("0011223344");
		payout.setUpi_address("shop@upi");
		payout.setAmount(amount);
		payout.setGst(1800L);
		payout.setCommission(500L);
		payout.setSource(Payout_Details.PayoutSource.SINGLE_PAYOUT.getSource_code());
		payout.setStatus_id(status);
		payout.setDebit_account(debitAccount);
		payout.setTxn_date(LocalDateTime.now());
		payout.setMe_order_ref_number(prefix + mode);
		return payoutService.create(payout, "MisReportJobTest", maker.getId());
	}

	@Test
	void payoutAndWalletStatementReportsConvertTheStoredRows() throws Exception {
		// Three payouts use debit account VA and one uses CB. The CB payout is the newest, yet it
		// is absent from page 0 of the report below.
		Payout_Details upi = payout(merchants.get(0), "UPI", 10000, Payout.Status.SUCCESS.getStatus_id(), "VA");
		Payout_Details imps = payout(merchants.get(0), "IMPS", 20000, Payout.Status.FAILED.getStatus_id(), "VA");
		payout(merchants.get(1), "NEFT", 30000, Payout.Status.SUCCESS.getStatus_id(), "VA");
		payout(merchants.get(0), "IMPS", 40000, Payout.Status.SUCCESS.getStatus_id(), "CB");

		FindAllPayoutBean all = new FindAllPayoutBean();
		all.setFrom_date(TODAY);
		AgReMe scope = new AgReMe(aggregator);
		// The total in rupees is amount plus GST plus commission, divided by 100: 30000+1800+500 =
		// 32300 paise gives 323, and 20000 gives 223. Page 0 therefore holds the NEFT row and the
		// failed IMPS row, newest first.
		assertThat(misUtils.getPayoutMisData(payoutService.find(misUtils.getPayoutMisFilter(all, scope), 0, 2)))
				.extracting(r -> r.getAccount_number() + "|" + r.getTotal_amount_in_rupee() + "|" + r.getTxn_status() + "|"
						+ r.getPayout_source())
				.containsExactly("0011223344|323|Success|Single Payout", "0011223344|223|Failed|Single Payout");
		FindAllPayoutBean successfulUpi = new FindAllPayoutBean();
		successfulUpi.setMerchant(merchants.get(0).getId());
		successfulUpi.setStatus("Success");
		successfulUpi.setPayment_mode("upi");
		// For a UPI payout, the account number column shows the UPI address instead.
		assertThat(misUtils.getPayoutMisData(payoutService.find(misUtils.getPayoutMisFilter(successfulUpi, scope))))
				.extracting(r -> r.getPayout_id() + "|" + r.getAccount_number())
				.containsExactly(upi.getPayout_id() + "|shop@upi");

		Merchant merchant = merchants.get(0);
		// Only debit rows get GST and commission, as set in wallet(); credit rows have none.
		wallet(merchant, TransactionStatus.PAYOUT_DR, upi.getPayout_id(), 10000, 0);
		wallet(merchant, TransactionStatus.PAYOUT_CR, imps.getPayout_id(), 0, 20000);
		wallet(merchant, TransactionStatus.LOAD_MONEY_CR, "LM-1", 0, 50000);
		wallet(merchant, TransactionStatus.COMMISSION_DEBIT, "DCOMM-1", 100, 0);
		FindAllPayoutBean statement = new FindAllPayoutBean();
		statement.setMerchant(merchant.getId());
		statement.setFrom_date(TODAY);
		statement.setTo_date(TODAY);
		// The debit 123 is (10000+1800+500)/100, while the credits 200 and 500 are their paise
		// divided by 100. The commission debit row is absent, and the other three come newest
		// first. Only the UPI debit shows an order ref and paymode, and they match the payout it
		// names.
		assertThat(misUtils.getWalletTransactionMisData(walletService.find(misUtils.getWalletTransactionMisFilter(statement), 0, 10)))
				.extracting(r -> r.getUtr() + "|" + r.getCategory() + "|" + r.getDebit() + "|" + r.getCredit() + "|"
						+ r.getOrder_ref_no() + "|" + r.getPaymode())
				.containsExactly("LM-1|Load Money|0|500|NA|NA", imps.getPayout_id() + "|Payout|0|200|NA|NA",
						upi.getPayout_id() + "|Payout|123|0|" + prefix + "UPI|UPI");
		FindAllPayoutBean byOrder = new FindAllPayoutBean();
		byOrder.setMerchant(merchant.getId());
		byOrder.setMe_order_ref_number(prefix + "UPI");
		// Filtering by order ref keeps only the wallet row of that payout.
		assertThat(misUtils.getWalletTransactionMisData(walletService.find(misUtils.getWalletTransactionMisFilter(byOrder))))
				.extracting(r -> r.getUtr()).containsExactly(upi.getPayout_id());
	}

	/**
	 * Stores one wallet transaction. GST 1800 and commission 500 are set only when debit is above
	 * zero.
	 */
	private void wallet(Merchant merchant, TransactionStatus code, String txnId, long debit, long credit) throws Exception {
		Wallet_Transaction transaction = new Wallet_Transaction();
		transaction.setMe_id(merchant.getId());
		transaction.setTxn_code(code.getId());
		transaction.setTxn_id(txnId);
		transaction.setTxn_debit(debit);
		transaction.setTxn_credit(credit);
		transaction.setGst(debit > 0 ? 1800 : 0);
		transaction.setCommission(debit > 0 ? 500 : 0);
		walletService.create(transaction, "MisReportJobTest", maker.getId());
	}

	@Test
	void aggregatorResellerAndConfigurationReportsMarkRowsUnderMakerChecker() throws Exception {
		// The new aggregator goes only into a creation process, so it is not yet a stored
		// aggregator.
		MaChDet det = new MaChDet(maker.getId(), null, maker.getName(), null);
		Aggregator pending = new Aggregator();
		pending.setName(prefix + " New Agg");
		aggregatorMachService.createMaChForEntity(aggregatorService, pending, null, ActionType.MCR, "new", det,
				"MisReportJobTest", maker.getId(), Aggregator.class);
		AggregatorMisBean aggregators = new AggregatorMisBean();
		aggregators.setAggregator(prefix + "%");
		// The report on stored rows sees only the active aggregator, and shows its creator's name
		// resolved from the maker id.
		assertThat(aggregatorMisUtils.getAggregatorMisData(aggregatorService.find(aggregatorMisUtils.getAggregatorMisFilter(aggregators))))
				.extracting(r -> r.getAg_name() + "|" + r.getStatus() + "|" + r.getCreated_by())
				.containsExactly(prefix + " Agg|Active|Mis Maker");
		// The same request, now with status Authorization Pending, goes to the process filter. The
		// pending creation reads as req_type Creation.
		aggregators.setStatus("Authorization Pending");
		List<AggregatorMisRespBean> pendingRows = aggregatorMisUtils.getAggregatorMisMachData(aggregatorMachService
				.convert(aggregatorMachService.find(aggregatorMisUtils.getAggregatorMisMachFilter(aggregators)), null));
		assertThat(pendingRows).extracting(r -> r.getAg_name() + "|" + r.getReq_type() + "|" + r.getStatus() + "|"
				+ r.getCreated_by()).containsExactly(prefix + " New Agg|Creation|Authorization Pending|Mis Maker");

		List<Reseller> resellers = new ArrayList<>();
		// Both resellers are stored directly under the prefix as aggregator code; only the second
		// then gets a rename process.
		for (String name : List.of("Quiet", "Edited")) {
			Reseller reseller = new Reseller();
			reseller.setName(prefix + " " + name);
			reseller.setAg_code(prefix);
			reseller.setStatus(true);
			resellers.add(resellerService.create(reseller, "MisReportJobTest", maker.getId()));
		}
		Reseller edited = resellerService.findById(resellers.get(1).getId());
		edited.setName(prefix + " Renamed");
		resellerMachService.createMaChForEntity(resellerService, edited, null, ActionType.MU1, "rename", det,
				"MisReportJobTest", maker.getId(), Reseller.class);
		ResellerMisBean ofAggregator = new ResellerMisBean();
		ofAggregator.setAggregator(prefix);
		// Rows come newest first. The reseller with an open modification shows status Active(UM)
		// and still its stored name.
		assertThat(resellerMisUtils.getResellerMisData(resellerService.find(resellerMisUtils.getResellerMisFilter(ofAggregator), 0, 5)))
				.extracting(r -> r.getRe_name() + "|" + r.getStatus())
				.containsExactly(prefix + " Edited|Active(UM)", prefix + " Quiet|Active");
		// Req type Modify selects the open modification process, which reports the requested name
		// instead.
		ofAggregator.setReq_type("Modify");
		assertThat(resellerMisUtils.getResellerMisMachData(resellerMachService
				.convert(resellerMachService.find(resellerMisUtils.getResellerMisMachFilter(ofAggregator)), null)))
				.extracting(r -> r.getRe_name() + "|" + r.getReq_type() + "|" + r.getStatus())
				.containsExactly(prefix + " Renamed|Modify|Authorization Pending");

		Module_Configuration configuration = new Module_Configuration();
		configuration.setMe_id(merchants.get(0).getId());
		configuration.setAg_id(aggregator.getId());
		moduleConfigurationService.create(configuration, "MisReportJobTest", maker.getId());
		Module_ConfigReqBean ofMerchant = new Module_ConfigReqBean();
		ofMerchant.setMerchant(merchants.get(0).getId());
		// No process exists for this configuration, so is_mach is false. The merchant, aggregator
		// and creator names are all resolved from ids.
		assertThat(configMisUtils.getManageConfigData(moduleConfigurationService.find(configMisUtils.getManageConfigFilter(ofMerchant, false))))
				.extracting(Module_ConfigMISResBean::getMe_name, Module_ConfigMISResBean::getAg_name,
						Module_ConfigMISResBean::getCreated_by, Module_ConfigMISResBean::is_mach)
				.containsExactly(org.assertj.core.groups.Tuple.tuple(prefix + " Shop 1", prefix + " Agg", "Mis Maker", false));
	}

	@Test
	void rolesAndPendingRoleRequestsOfTheAskedAggregator() throws Exception {
		for (String name : List.of("admin", "ops")) {
			Role role = new Role();
			role.setName(name);
			role.setUser_type_id(UserType.AGGREGATOR.getValue());
			role.setAg_id(aggregator.getId());
			// admin gets the DEFAULT role type and ops gets type 2.
			role.setRole_type_id("admin".equals(name) ? Role.RoleType.DEFAULT.getType() : 2);
			roleService.create(role, "MisReportJobTest", maker.getId());
		}
		// The requester holds only a super-aggregator role; every lookup below is made on its
		// behalf.
		Role superRole = new Role();
		superRole.setUser_type_id(UserType.SUPER_AGGREGATOR.getValue());
		UsersBean requester = new UsersBean();
		requester.setId(maker.getId());
		requester.setRole(superRole);
		ManageRoleReq roles = new ManageRoleReq();
		roles.setUser_type("aggregator");
		roles.setAg_id(aggregator.getId());
		assertThat(findAllRoleService.findAllRole(roles, requester, false)).extracting(Role::getName)
				.containsExactlyInAnyOrder("admin", "ops");
		// With the flag true, the result narrows to the DEFAULT-type role admin.
		assertThat(findAllRoleService.findAllRole(roles, requester, true)).extracting(Role::getName).containsExactly("admin");

		Role requested = new Role();
		requested.setName(prefix + " auditor");
		requested.setUser_type_id(UserType.AGGREGATOR.getValue());
		requested.setAg_id(aggregator.getId());
		requested.setRole_type_id(2);
		roleMachService.createMaChForEntity(roleService, requested, null, ActionType.MCR, "new",
				new MaChDet(maker.getId(), null, maker.getName(), null), "MisReportJobTest", maker.getId(), Role.class);
		FindAllRoleReqBean pending = new FindAllRoleReqBean();
		pending.setUser_type("aggregator");
		pending.setAggregator(aggregator.getId());
		pending.setFrom_date(TODAY);
		pending.setTo_date(TODAY);
		// Pending role requests of the aggregator are found within today's range. The role name is
		// read from each process's last trail.
		assertThat(findAllRoleService.findAllMach(pending, requester))
				.extracting(m -> roleMachService.convertLastMachTrailToClassType(m, Role.class).getName())
				.containsExactly(prefix + " auditor");
		// A role name pattern that matches nothing makes findAllMach throw, rather than return an
		// empty list.
		pending.setRole_name("nobody%");
		assertThatThrownBy(() -> findAllRoleService.findAllMach(pending, requester)).hasMessage("No Records found!");
	}
	/**
	 * Stores a user and an active mapping of that user type to the aggregator. It adds the
	 * reseller or merchant only when one is given; null leaves those fields unset.
	 */
	private void mapping(UserType type, Merchant merchant, Reseller reseller) throws Exception {
		Users user = new Users();
		user.setName(prefix + " " + type.name());
		user = usersService.create(user, "MisReportJobTest", maker.getId());
		User_Mapping mapping = new User_Mapping();
		mapping.setUser_id(user.getId());
		mapping.setUser_code(user.getCode());
		mapping.setUser_type_id(type.getValue());
		mapping.setStatus(User_Mapping.UserMapingStatus.ACTIVE.getUser_mapping_status_id());
		mapping.setAg_id(aggregator.getId());
		mapping.setAg_code(aggregator.getCode());
		if (reseller != null) {
			mapping.setRe_id(reseller.getId());
			mapping.setRe_code(reseller.getCode());
		}
		if (merchant != null) {
			mapping.setMe_id(merchant.getId());
			mapping.setMe_code(merchant.getCode());
		}
		mappingService.create(mapping, "MisReportJobTest", maker.getId());
	}

	@Test
	void userRoleRequestAndIntegrationReportsNameTheirPartnersAndPendingChanges() throws Exception {
		Reseller reseller = new Reseller();
		reseller.setName(prefix + " Reseller");
		reseller.setCode(prefix + "RE");
		reseller = resellerService.create(reseller, "MisReportJobTest", maker.getId());
		mapping(UserType.MERCHANT, merchants.get(0), null);
		mapping(UserType.RESELLER, null, reseller);
		mapping(UserType.AGGREGATOR, null, null);
		ManageUserBean users = new ManageUserBean();
		users.setAggregator(aggregator.getId());
		// The partner name follows the user type: the merchant's name for a merchant user, the
		// reseller's name for a reseller user, and the aggregator's name for an aggregator user.
		assertThat(misUtils.getUserMisData(mappingService.find(misUtils.getUserMisFilter(users))))
				.extracting(r -> r.getUser_type() + "|" + r.getPartner_name())
				.containsExactlyInAnyOrder("Merchant|" + prefix + " Shop 1", "Reseller|" + prefix + " Reseller",
						"Aggregator|" + prefix + " Agg");

		Role requested = new Role();
		requested.setName(prefix + " auditor");
		requested.setUser_type_id(UserType.AGGREGATOR.getValue());
		requested.setAg_id(aggregator.getId());
		requested.setAg_code(aggregator.getCode());
		requested.setRole_type_id(Role.RoleType.DEFAULT.getType());
		MaChDet det = new MaChDet(maker.getId(), null, maker.getName(), null);
		roleMachService.createMaChForEntity(roleService, requested, null, ActionType.MCR, "new", det,
				"MisReportJobTest", maker.getId(), Role.class);
		ManageRoleReq roles = new ManageRoleReq();
		roles.setAggregator(aggregator.getId());
		roles.setUser_type("aggregator");
		// The pending role request names its aggregator as the partner.
		assertThat(misUtils.getRoleMisMaChData(roleMachService.find(misUtils.getRoleMisMatchFilter(roles))))
				.extracting(r -> r.getRole_name() + "|" + r.getPartner_name())
				.containsExactly(prefix + " auditor|" + prefix + " Agg");

		Webhook_Merchant_Mapper mapper = new Webhook_Merchant_Mapper();
		mapper.setMe_id(merchants.get(0).getId());
		mapper.setWhitelist_ip(List.of("10.0.0.1"));
		// The mapper is stored with one IP, then changed only in memory and sent through a
		// modification process.
		mapper = webhookMapperService.create(mapper, "MisReportJobTest", maker.getId());
		mapper.setWhitelist_ip(List.of("10.0.0.2"));
		webhookMachService.createMaChForEntity(webhookMapperService, mapper, null, ActionType.MU1, "new ip", det,
				"MisReportJobTest", maker.getId(), Webhook_Merchant_Mapper.class);
		MerchantMisReqBean integration = new MerchantMisReqBean();
		integration.setMerchant(merchants.get(0).getId());
		// The report shows the stored IP, not the pending one, and flags the open process as true.
		assertThat(misUtils.getIntegrationMisData(webhookMapperService.find(misUtils.getIntegrationMisFilter(integration))))
				.extracting(r -> r.getIp1() + "|" + r.getIs_mach()).containsExactly("10.0.0.1|true");
	}
}
