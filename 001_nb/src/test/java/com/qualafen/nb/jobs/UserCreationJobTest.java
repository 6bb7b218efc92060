/*
 * Drives the reseller and merchant user-creation utilities against the database and checks the
 * rows they leave: resellers, users, user mappings, roles, approval configurations, maker-checker
 * requests and invitations. Before every test a fresh aggregator is stored, and an unsaved
 * requester is given a role that belongs to it. Reseller onboarding either stores at once or waits
 * for approval, depending on whether an approval configuration for that activity exists, so the
 * test that adds one removes it in a finally block. Merchant user creation copies a plan's roles
 * and approvals onto each merchant and links the user to each merchant through a mapping of its
 * own.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.MeUserBean;
import com.qualafen.nb.nbcommons.beans.ReUserReqResBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.Activity;
import com.qualafen.nb.nbcommons.enums.InviteType;
import com.qualafen.nb.nbcommons.enums.Permissions;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.Role_Activity_Permission;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Approval_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.InvitationsService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.PlansService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.RoleService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.utils.MerchantUserCreationUtil;
import com.qualafen.nb.nbcommons.utils.ResellerUserCreationUtil;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

/**
 * Reseller and merchant user creation, as a service that depends on the library runs it.
 */
class UserCreationJobTest extends WithStandIns {

	@Autowired
	private ResellerUserCreationUtil resellerUserCreation;

	@Autowired
	private MerchantUserCreationUtil merchantUserCreation;

	@Autowired
	private AggregatorService aggregatorService;

	@Autowired
	private ResellerService resellerService;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private UsersService usersService;

	@Autowired
	private User_MappingService mappingService;

	@Autowired
	private RoleService roleService;

	@Autowired
	private PlansService plansService;

	@Autowired
	private Approval_ConfigurationService appConfService;

	@Autowired
	private MakerCheckerService<String, Reseller, ResellerService> resellerMachService;

	@Autowired
	private InvitationsService invitationsService;

	/**
	 * Both fields are replaced before every test, so no test sees another test's aggregator.
	 */
	private Aggregator aggregator;
	private UsersBean requester;

	@BeforeEach
	void storeAggregator() throws Exception {
		Aggregator newAggregator = new Aggregator();
		newAggregator.setName("Creation Agg");
		// A random six-character suffix keeps aggregator codes distinct across tests that share
		// one database.
		newAggregator.setCode("AG" + UUID.randomUUID().toString().substring(0, 6));
		newAggregator.setDomain("http://localhost:8080");
		newAggregator.setAg_status(Aggregator.AggregatorStatus.ACTIVE.getAgg_id());
		aggregator = aggregatorService.create(newAggregator, "UserCreationJobTest", "tester");
		// The role is built but never stored; it only gives the requester a user type and an
		// aggregator id.
		Role role = new Role();
		role.setId("role-requester");
		role.setUser_type_id(UserType.AGGREGATOR.getValue());
		role.setAg_id(aggregator.getId());
		requester = new UsersBean();
		requester.setId("user-requester");
		requester.setName("Requester");
		requester.setRole(role);
	}

	/**
	 * The mobile number comes from the nanosecond clock so each call differs, and the notification
	 * address is given in mixed case.
	 */
	private ReUserReqResBean resellerRequest(String code) {
		ReUserReqResBean bean = new ReUserReqResBean();
		bean.setAg_id(aggregator.getId());
		bean.setRe_code(code);
		bean.setBusiness_legal_name(code + " Traders");
		bean.setName(code + " Owner");
		bean.setMobile_no(String.valueOf(System.nanoTime()));
		bean.setEmail_id(code.toLowerCase() + "@example.com");
		bean.setNotification_email_id(code + "@Notify.example.com");
		return bean;
	}

	/**
	 * Without an approval configuration for reseller onboarding the reseller and its user mapping
	 * are stored at once; with one, both wait as maker-checker requests, the mapping as a child of
	 * the reseller's.
	 */
	@Test
	void resellerOnboardingWaitsForApprovalOnlyWhenConfigured() throws Exception {
		String direct = "RD" + UUID.randomUUID().toString().substring(0, 6);
		ReUserReqResBean now = resellerRequest(direct);
		MakerCheckerBean stored = resellerUserCreation.createResellerOfflineMaCh(now, requester);
		assertThat(resellerService.findById((String) stored.getEntity_id()).getCode()).isEqualTo(direct);
		// The owner keeps the request's email id. Its mapping is expected to carry the
		// notification address in lower case, the legal name as the reseller name, and the
		// invite-sent status.
		Users owner = resellerUserCreation.createReUser(stored, now, requester, null);
		assertThat(owner.getEmail_id()).isEqualTo(now.getEmail_id());
		assertThat(mappingService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("user_id", owner.getId()))))
				.extracting(m -> m.getRe_code() + "|" + m.getRe_name() + "|" + m.getEmail_id() + "|" + m.getStatusType())
				.containsExactly(direct + "|" + direct + " Traders|" + direct.toLowerCase() + "@notify.example.com|INVITE_SENT");

		// The configuration has no aggregator or merchant set, and its single approval level names
		// a checker role that differs from the requester's.
		Approval_Configuration conf = new Approval_Configuration();
		conf.setActivity_id(Activity.RESELLER_ONBOARDING.getActivity_id());
		conf.setApproval_config_type(Approval_Configuration.ApprovalConfigType.GENERAL);
		conf.setApproval_entity_type(Approval_Configuration.ApprovalEntity.ROLE);
		conf.setStatus(true);
		Approval_Configuration.ACRule rule = new Approval_Configuration.ACRule();
		rule.setMax_level(1);
		rule.setLevel_1(List.of("role-checker"));
		conf.setRule_non_fin(rule);
		conf = appConfService.create(conf, "UserCreationJobTest", "tester");
		// The finally block deletes the configuration so that later onboarding, in this test or
		// others, is stored at once again.
		try {
			String waiting = "RW" + UUID.randomUUID().toString().substring(0, 6);
			ReUserReqResBean later = resellerRequest(waiting);
			MakerCheckerBean request = resellerUserCreation.createResellerOfflineMaCh(later, requester);
			// The request is expected to stop at the MCR action, with no reseller yet stored under
			// its code.
			assertThat(request.getLast_user_action()).isEqualTo(ActionType.MCR);
			assertThat(resellerService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("code", waiting)))).isEmpty();
			// The user is still created, but no mapping is stored. The mapping instead waits as
			// the one maker-checker child of the reseller request, listed both as a child record
			// and by its child type on the parent.
			Users laterOwner = resellerUserCreation.createReUser(request, later, requester, null);
			assertThat(mappingService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("user_id", laterOwner.getId()))))
					.isEmpty();
			List<MakerChecker> children = resellerMachService.findAllMaChChildren(request.getId());
			assertThat(children).extracting(MakerChecker::getEntity_type).containsExactly("User_Mapping");
			assertThat(resellerMachService.findById(request.getId()).getChildren()).extracting(Enum::name)
					.containsExactly("USER_MAPPING");
		} finally {
			appConfService.delete(conf.getId(), "UserCreationJobTest", "tester");
		}
	}

	@Test
	void aResellerEditOfOnlyItsTradeNameIsStored() throws Exception {
		String code = "RT" + UUID.randomUUID().toString().substring(0, 6);
		ReUserReqResBean bean = resellerRequest(code);
		// PAN and business type are set at creation, so the later edit changes only the trade
		// name.
		bean.setCompany_pan("ABCFE1234G");
		bean.setBusiness_type_name("Partnership");
		MakerCheckerBean stored = resellerUserCreation.createResellerOfflineMaCh(bean, requester);
		Reseller reseller = resellerService.findById((String) stored.getEntity_id());

		bean.setBusiness_trade_name(code + " Stores");
		// With no approval configuration in place, the edit is expected in the stored reseller at
		// once.
		resellerUserCreation.editReBusinessDetailsMach(bean, null, requester, reseller);
		assertThat(resellerService.findById(reseller.getId()).getTrade_name()).isEqualTo(code + " Stores");
	}

	/**
	 * Stores a plan with two roles that both view the user profile, plus a user-profile approval
	 * configuration with an empty rule; the plan is read back by id so the caller gets it as
	 * stored.
	 */
	private Plans plan() throws Exception {
		Role_Activity_Permission permission = new Role_Activity_Permission();
		permission.setActivity_id(Activity.USER_PROFILE.getActivity_id());
		permission.setPermissions(List.of(Permissions.VIEW.getPermission_id()));
		Role admin = new Role();
		admin.setName("Admin");
		admin.setRole_permissions(List.of(permission));
		Role viewer = new Role();
		viewer.setName("Viewer");
		viewer.setRole_permissions(List.of(permission));
		Approval_Configuration approvals = new Approval_Configuration();
		approvals.setActivity_id(Activity.USER_PROFILE.getActivity_id());
		approvals.setStatus(true);
		approvals.setRule_non_fin(new Approval_Configuration.ACRule());
		Plans plan = new Plans();
		plan.setPlan_name("Basic");
		plan.setRole(List.of(admin, viewer));
		plan.setApproval_config(approvals);
		return plansService.findById(plansService.create(plan, "UserCreationJobTest", "tester").getId());
	}

	private Merchant merchant(boolean online) throws Exception {
		Merchant merchant = new Merchant();
		merchant.setName(online ? "Online Shop" : "Offline Shop");
		merchant.setAg_id(aggregator.getId());
		merchant.setAg_code(aggregator.getCode());
		merchant.setStatus(true);
		merchant.setOnline(online);
		return merchantService.create(merchant, "UserCreationJobTest", "tester");
	}

	@Test
	void merchantUserGetsTheDefaultRolesApprovalsAndAMappingPerMerchant() throws Exception {
		// The same checks run for an online and an offline merchant; only the mapping status and
		// the verified flag are expected to differ.
		for (boolean online : List.of(true, false)) {
			Merchant merchant = merchant(online);
			MeUserBean bean = new MeUserBean();
			bean.setAg_id(aggregator.getId());
			bean.setName(online ? "Mona Online" : "Omar Offline");
			bean.setMobile_no(String.valueOf(System.nanoTime()));
			bean.setEmail_id(UUID.randomUUID() + "@Example.com");
			Users user = merchantUserCreation.createUser(merchant, bean, "tester", plan());

			// The plan's two roles are expected as copies scoped to this merchant.
			List<Role> roles = roleService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", merchant.getId())));
			assertThat(roles).extracting(Role::getName).containsExactlyInAnyOrder("Admin", "Viewer");
			String adminId = roles.stream().filter(r -> r.getName().equals("Admin")).findFirst().get().getId();
			// Although the plan's rule is empty, the merchant gets a GENERAL and an UNBLOCK
			// configuration, each with the merchant's Admin role as its only first-level approver.
			assertThat(appConfService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", merchant.getId()))))
					.extracting(c -> c.getApproval_config_type() + "|" + c.getRule_non_fin().getLevel_1())
					.containsExactlyInAnyOrder("GENERAL|[" + adminId + "]", "UNBLOCK|[" + adminId + "]");
			User_Mapping mapping = mappingService
					.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", merchant.getId())));
			assertThat(mapping.getRole_id()).isEqualTo(adminId);
			// An online merchant's user is active and verified at once; an offline one stays
			// invite-sent and unverified.
			assertThat(mapping.getStatusType()).isEqualTo(
					online ? User_Mapping.UserMapingStatus.ACTIVE : User_Mapping.UserMapingStatus.INVITE_SENT);
			Users stored = usersService.findById(user.getId());
			assertThat(stored.getDefault_mapping_id()).isEqualTo(mapping.getId());
			assertThat(stored.getIs_verified()).isEqualTo(online);
			// The company mail is compared with the user's stored email, not with the mixed-case
			// address in the bean.
			assertThat(merchantService.findById(merchant.getId()).getCompany_mail()).isEqualTo(stored.getEmail_id());

			Merchant second = merchant(online);
			// Adding the same user to a second merchant creates one more mapping, leaving that
			// user with exactly one mapping per merchant.
			User_Mapping added = merchantUserCreation.updateUser(second, aggregator.getId(), bean, stored, "tester", plan());
			assertThat(added.getMe_id()).isEqualTo(second.getId());
			assertThat(mappingService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("user_id", user.getId()))))
					.extracting(User_Mapping::getMe_id).containsExactlyInAnyOrder(merchant.getId(), second.getId());
		}
	}

	@Test
	void anEmailAlreadyUsedIsRefused() throws Exception {
		// One user already holds the email, while a second user has only a mobile number and no
		// email.
		Users taken = new Users();
		taken.setName("Taken");
		taken.setEmail_id(UUID.randomUUID() + "@example.com");
		taken = usersService.create(taken, "UserCreationJobTest", "tester");
		Users owner = new Users();
		owner.setName("Owner");
		owner.setMobile_no(String.valueOf(System.nanoTime()));
		owner = usersService.create(owner, "UserCreationJobTest", "tester");

		MeUserBean bean = new MeUserBean();
		bean.setMobile_no(owner.getMobile_no());
		bean.setEmail_id(taken.getEmail_id());
		// The request names the second user by mobile number and asks for the taken email. The
		// reply is a bad request, and the second user's email stays unset.
		PGV2ApiResponse reply = merchantUserCreation.saveDmoBusinessOverview(bean, merchant(true), requester);
		assertThat(reply.getStatus()).isEqualTo(HttpStatus.BAD_REQUEST);
		assertThat(reply.getUserMessage()).isEqualTo("Email Id already exists!");
		assertThat(usersService.findById(owner.getId()).getEmail_id()).isNull();
	}

	@Test
	void aSavedBusinessOverviewInvitesTheMerchantUser() throws Exception {
		Merchant merchant = merchant(true);
		MeUserBean bean = new MeUserBean();
		bean.setAg_id(aggregator.getId());
		bean.setName("Dia Digital");
		bean.setMobile_no(String.valueOf(System.nanoTime()));
		bean.setEmail_id(UUID.randomUUID() + "@example.com");
		merchantUserCreation.createUser(merchant, bean, "tester", plan());

		// A different email from the one used at creation is submitted, together with the merchant
		// read again from the database.
		bean.setEmail_id(UUID.randomUUID() + "@example.com");
		PGV2ApiResponse reply = merchantUserCreation.saveDmoBusinessOverview(bean, merchantService.findById(merchant.getId()), requester);
		assertThat(reply.getStatus()).isEqualTo(HttpStatus.OK);
		// After the save, exactly one USER invitation is stored for this merchant.
		assertThat(invitationsService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", merchant.getId()),
				KVR.eq("type", InviteType.USER.name())))).hasSize(1);
	}
}
