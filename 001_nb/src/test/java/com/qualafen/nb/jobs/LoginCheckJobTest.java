/*
 * Tests the login, activity, switch and hierarchy checks of UsersService against rows stored
 * before each test. storeUserWithTwoRoles stores a new aggregator with its own domain, an
 * SA_DOMAIN property if none exists, and admin and viewer roles that may VIEW and EDIT
 * USER_PROFILE. It also stores an active, mail-verified user mapped to both roles. The shared
 * request carries the aggregator's domain as Host, a fixed user agent and a fixed remote address.
 * The login checks use these values, and they are what User_Login records. Unique domains, mobile
 * numbers and emails keep one test's rows apart from another's.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.Activity;
import com.qualafen.nb.nbcommons.enums.Permissions;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.Role_Activity_Permission;
import com.qualafen.nb.nbcommons.persistence.entity.User_Login;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.RoleService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_LoginService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

/**
 * Login, activity and switch checks of UsersService on users, mappings and roles stored first.
 */
class LoginCheckJobTest extends WithStandIns {

	@Autowired
	private UsersService usersService;

	@Autowired
	private AggregatorService aggregatorService;

	@Autowired
	private RoleService roleService;

	@Autowired
	private User_MappingService mappingService;

	@Autowired
	private User_LoginService loginService;

	@Autowired
	private PropertiesService propertiesService;

	/**
	 * JUnit makes a new test instance for each test by default, so each test gets a fresh request
	 * and the headers added in setup never pile up.
	 */
	private final MockHttpServletRequest request = new MockHttpServletRequest();

	private Aggregator aggregator;
	private Role admin;
	private Role viewer;
	private Users user;
	private User_Mapping viewerMapping;

	/**
	 * Each role is stored active for aggregator users of this aggregator, with VIEW and EDIT on
	 * USER_PROFILE only. The access-denied checks rely on DELETE and REPORTS being absent.
	 */
	private Role role(String name) throws Exception {
		Role role = new Role();
		role.setName(name);
		role.setUser_type_id(UserType.AGGREGATOR.getValue());
		role.setAg_id(aggregator.getId());
		role.setStatus(true);
		Role_Activity_Permission permission = new Role_Activity_Permission();
		permission.setActivity_id(Activity.USER_PROFILE.getActivity_id());
		permission.setPermissions(List.of(Permissions.VIEW.getPermission_id(), Permissions.EDIT.getPermission_id()));
		role.setRole_permissions(List.of(permission));
		return roleService.create(role, "LoginCheckJobTest", "tester");
	}

	/**
	 * Reads user.getId(), so setup must store the user before any mapping. Each mapping is ACTIVE
	 * under the current aggregator.
	 */
	private User_Mapping mapping(Role role) throws Exception {
		User_Mapping mapping = new User_Mapping();
		mapping.setUser_id(user.getId());
		mapping.setRole_id(role.getId());
		mapping.setAg_id(aggregator.getId());
		mapping.setUser_type_id(UserType.AGGREGATOR.getValue());
		mapping.setStatus(User_Mapping.UserMapingStatus.ACTIVE.getUser_mapping_status_id());
		return mappingService.create(mapping, "LoginCheckJobTest", "tester");
	}

	@BeforeEach
	void storeUserWithTwoRoles() throws Exception {
		aggregator = new Aggregator();
		aggregator.setName("Login Agg");
		aggregator.setAg_status(Aggregator.AggregatorStatus.ACTIVE.getAgg_id());
		// The nanoTime suffix gives each setup its own domain, so the Host header below resolves
		// to this aggregator alone.
		aggregator.setDomain("login" + System.nanoTime() + ".example.com");
		aggregator = aggregatorService.create(aggregator, "LoginCheckJobTest", "tester");
		// Checked first so that repeated setups store SA_DOMAIN only once.
		if (propertiesService.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("key", "SA_DOMAIN"))) == null) {
			Properties domains = new Properties();
			domains.setKey("SA_DOMAIN");
			domains.setVal("admin.example.com");
			propertiesService.create(domains, "LoginCheckJobTest", "tester");
		}
		admin = role("admin");
		viewer = role("viewer");
		Users newUser = new Users();
		newUser.setName("Login User");
		newUser.setMobile_no(String.valueOf(System.nanoTime()));
		newUser.setEmail_id(UUID.randomUUID() + "@example.com");
		// Stored as a BCrypt hash, while the tests log in with the plain "Secret#1".
		newUser.setPassword(new BCryptPasswordEncoder().encode("Secret#1"));
		newUser.setStatus(Users.UserStatus.ACTIVE.getUser_status_id());
		newUser.setIs_mail_verified(true);
		user = usersService.create(newUser, "LoginCheckJobTest", "tester");
		// Two mappings make the login bean list two entries. Only the viewer mapping is kept,
		// because later tests switch to it and expect it as the default.
		mapping(admin);
		viewerMapping = mapping(viewer);
		request.addHeader("Host", aggregator.getDomain());
		request.addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) Firefox/120.0");
		// The User_Login checks expect exactly this IP, and they expect the browser to be reduced
		// to "Firefox" from this agent string.
		request.setRemoteAddr("81.2.69.142");
	}

	@Test
	void rightPasswordLogsIn() throws Exception {
		// Logs in by email. The returned bean has its password emptied, lists both mappings and
		// resolves the aggregator from the Host header.
		UsersBean bean = usersService.validateUserForLogin(user.getEmail_id(), "Secret#1", null, request, false);
		assertThat(bean.getId()).isEqualTo(user.getId());
		assertThat(bean.getPassword()).isEmpty();
		assertThat(bean.getUser_Mappings()).hasSize(2);
		assertThat(bean.getAggregator().getId()).isEqualTo(aggregator.getId());
	}

	@Test
	void wrongPasswordsCountOnUserLoginUntilTheUserIsBlocked() throws Exception {
		DAOFilter mine = new DAOFilter(DAOFilterType.AND, KVR.eq("user_id", user.getId()));
		// Each of three wrong passwords, given with the user code, raises the same message and
		// adds one to wrong_pass_attempts. Each also records the request's IP, the parsed browser
		// and no location on the same User_Login row.
		for (int attempt = 1; attempt <= 3; attempt++) {
			assertThatThrownBy(() -> usersService.validateUserForLogin(user.getCode(), "wrong", null, request, false))
					.hasMessage("Invalid user name or password!");
			User_Login login = loginService.findOne(mine);
			assertThat(login.getWrong_pass_attempts()).isEqualTo(attempt);
			assertThat(login.getIp_address()).isEqualTo("81.2.69.142");
			assertThat(login.getBrowser_agent()).isEqualTo("Firefox");
			assertThat(login.getLocation()).isNull();
		}
		// The fourth wrong attempt blocks the user: the status becomes SYSTEM_BLOCKED and the
		// attempt counter drops back to zero.
		assertThatThrownBy(() -> usersService.validateUserForLogin(user.getCode(), "wrong", null, request, false))
				.hasMessage("Too many login attempts. User blocked!");
		assertThat(usersService.findById(user.getId()).getStatusEnum()).isEqualTo(Users.UserStatus.SYSTEM_BLOCKED);
		assertThat(loginService.findOne(mine).getWrong_pass_attempts()).isZero();

		// A blocked user fails even with the right password, and login by id and role is refused
		// as well.
		assertThatThrownBy(() -> usersService.validateUserForLogin(user.getCode(), "Secret#1", null, request, false))
				.hasMessageContaining("Account locked");
		assertThatThrownBy(() -> usersService.validateUserForLogin(user.getId(), admin.getId(), request))
				.hasMessage("User Blocked!");
	}

	@Test
	void loginByIdMakesTheRoleMappingTheDefault() throws Exception {
		// Login by user id and role id picks that role's mapping and stores its id as the user's
		// default_mapping_id.
		UsersBean bean = usersService.validateUserForLogin(user.getId(), viewer.getId(), request);
		assertThat(bean.getRole().getId()).isEqualTo(viewer.getId());
		assertThat(usersService.findById(user.getId()).getDefault_mapping_id()).isEqualTo(viewerMapping.getId());
	}

	@Test
	void activityNeedsTheRolesPermissionOnThatActivity() throws Exception {
		// EDIT on USER_PROFILE passes for admin and returns its role and aggregator. DELETE on the
		// same activity and EDIT on REPORTS are both refused, and an unknown role id fails before
		// any permission check because no mapping is found.
		UsersBean bean = usersService.validateUserForActivity(user.getId(), admin.getId(), Permissions.EDIT, Activity.USER_PROFILE.getActivity_id());
		assertThat(bean.getRole().getId()).isEqualTo(admin.getId());
		assertThat(bean.getAggregator().getId()).isEqualTo(aggregator.getId());
		assertThatThrownBy(() -> usersService.validateUserForActivity(user.getId(), admin.getId(), Permissions.DELETE, Activity.USER_PROFILE.getActivity_id()))
				.hasMessage("Access denied!");
		assertThatThrownBy(() -> usersService.validateUserForActivity(user.getId(), admin.getId(), Permissions.EDIT, Activity.REPORTS.getActivity_id()))
				.hasMessage("Access denied!");
		assertThatThrownBy(() -> usersService.validateUserForActivity(user.getId(), "no-such-role", Permissions.EDIT, Activity.USER_PROFILE.getActivity_id()))
				.hasMessage("User mapping not found!");
	}

	@Test
	void switchMovesToAnotherMappingAndActiveHierarchyRefusesABlockedAggregator() throws Exception {
		// Switching from the admin role to the viewer mapping returns the viewer role. Asking
		// again while already on the viewer role is refused.
		UsersBean switched = usersService.validateUserForSwitch(user.getId(), admin.getId(), viewerMapping.getId(), request);
		assertThat(switched.getRole().getId()).isEqualTo(viewer.getId());
		assertThatThrownBy(
				() -> usersService.validateUserForSwitch(user.getId(), viewer.getId(), viewerMapping.getId(), request))
				.hasMessage("You are already operating with the same organization");

		// Blocks the stored aggregator after setup, and validateActiveHierarchy then refuses the
		// admin role even with an empty UsersBean.
		aggregator.setAg_status(Aggregator.AggregatorStatus.BLOCK.getAgg_id());
		aggregatorService.update(aggregator.getId(), aggregator, "LoginCheckJobTest", "tester");
		assertThatThrownBy(() -> usersService.validateActiveHierarchy(admin, new UsersBean(), Permissions.VIEW, false))
				.hasMessage("Aggregator is blocked");
	}
}
