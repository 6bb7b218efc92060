/*
 * Drives reseller and merchant maker-checker processes through the autowired services and checks
 * what ends up stored. Each test builds its own entities with random names or a random aggregator
 * id and filters by them, so rows left in the shared store by other tests do not disturb the
 * assertions. The helpers build unsaved resellers, users holding one role, and a stored one-level
 * approval configuration based on roles. Tests pass these to the create and update calls, then
 * read back the process with findById or the entity with find. Within a test the steps must run in
 * the order written, because each assertion depends on the process state the previous call left.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration.ApprovalConfigType;
import com.qualafen.nb.nbcommons.persistence.entity.Documents;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entityService.Approval_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService.MaChDet;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.EditMaChUtil;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Maker-checker processes on an entity, as a service that depends on the library runs them.
 */
class MakerCheckerJobTest extends WithStandIns {

	/**
	 * Maker details reused by every create call. The maker fills the first and third slots; the
	 * checker details in the first test fill the second and fourth instead.
	 */
	private static final MaChDet MAKER = new MaChDet("maker-1", null, "Maker One", null);

	/**
	 * Process service typed for resellers and used by the first three tests; the merchant-typed
	 * one below is used only by the last test.
	 */
	@Autowired
	private MakerCheckerService<String, Reseller, ResellerService> machService;

	@Autowired
	private MakerCheckerService<String, Merchant, MerchantService> merchantMachService;

	@Autowired
	private ResellerService resellerService;

	@Autowired
	private Approval_ConfigurationService appConfService;

	@Autowired
	private EditMaChUtil editMaChUtil;

	/**
	 * Builds an unsaved reseller. A maker-checker create stores it either at once or only after
	 * approval; some tests instead store it directly through the reseller service.
	 */
	private Reseller reseller(String name, String agId) {
		Reseller reseller = new Reseller();
		reseller.setName(name);
		reseller.setAg_id(agId);
		return reseller;
	}

	/**
	 * Stores an active GENERAL approval configuration for the given activity, with a single level
	 * that any user holding checkerRole can approve. Only the non-financial rule is set, which
	 * matches the non-financial create and update calls in the first test.
	 */
	private Approval_Configuration approvalConfiguration(int activity, String checkerRole) throws Exception {
		Approval_Configuration conf = new Approval_Configuration();
		conf.setActivity_id(activity);
		conf.setApproval_config_type(ApprovalConfigType.GENERAL);
		conf.setApproval_entity_type(Approval_Configuration.ApprovalEntity.ROLE);
		conf.setStatus(true);
		Approval_Configuration.ACRule rule = new Approval_Configuration.ACRule();
		rule.setMax_level(1);
		rule.setLevel_1(List.of(checkerRole));
		conf.setRule_non_fin(rule);
		return appConfService.create(conf, "MakerCheckerJobTest", "tester");
	}

	/**
	 * Builds an aggregator-type user whose only role id is roleId. Both the configuration lookup
	 * by user and the approval check go by this role: role-checker matches the configured level
	 * and role-other does not.
	 */
	private UsersBean user(String id, String roleId) {
		UsersBean user = new UsersBean();
		user.setId(id);
		user.setName(id);
		Role role = new Role();
		role.setId(roleId);
		role.setUser_type_id(UserType.AGGREGATOR.getValue());
		user.setRole(role);
		return user;
	}

	/**
	 * Finds stored resellers by exact name. Because the names carry a random UUID, the result is
	 * either empty or the single reseller of this test.
	 */
	private List<Reseller> named(String name) throws Exception {
		return resellerService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("name", name)));
	}

	@Test
	void createWaitsForApprovalOnlyWhenAConfigurationIsStored() throws Exception {
		// The first create relies on no approval configuration existing yet for this activity.
		// This number must therefore differ from the one used by the other test that stores a
		// configuration.
		int activity = 9101;
		String name = "Direct " + UUID.randomUUID();
		MakerCheckerBean direct = machService.createMaChForEntityNonFinancalAC(resellerService, reseller(name, "AG-1"), null,
				ActionType.MCR, "", MAKER, "MakerCheckerJobTest", "maker-1", Reseller.class, null, activity, new AgReMe(),
				ApprovalConfigType.GENERAL, true);
		// With no configuration the process is skipped: the returned bean has no process id, yet
		// it carries the id of the reseller, which was written straight away.
		assertThat(direct.getId()).isNull();
		assertThat(named(name)).extracting(Reseller::getId).containsExactly((String) direct.getEntity_id());

		// From here on the same activity has a stored configuration, so the next create for it
		// waits for a checker.
		Approval_Configuration conf = approvalConfiguration(activity, "role-checker");
		assertThat(appConfService.existsAppConfig(new AgReMe(), activity, ApprovalConfigType.GENERAL).getId())
				.isEqualTo(conf.getId());
		UsersBean checker = user("user-checker", "role-checker");
		// The lookup by user matches only when the user's role is in the configured level, so
		// role-checker finds the configuration and role-other, below, gets null.
		assertThat(appConfService.getAppConfigByUsers(checker, activity, ApprovalConfigType.GENERAL).getId())
				.isEqualTo(conf.getId());
		assertThat(appConfService.getAppConfigByUsers(user("user-other", "role-other"), activity,
				ApprovalConfigType.GENERAL)).isNull();

		String waiting = "Waiting " + UUID.randomUUID();
		MakerCheckerBean pending = machService.createMaChForEntityNonFinancalAC(resellerService, reseller(waiting, "AG-1"), null,
				ActionType.MCR, "", MAKER, "MakerCheckerJobTest", "maker-1", Reseller.class, null, activity, new AgReMe(),
				ApprovalConfigType.GENERAL, true);
		// Status true marks an open process. The reseller is not written until the process is
		// approved, so the name search finds nothing.
		assertThat(pending.getStatus()).isTrue();
		assertThat(named(waiting)).isEmpty();

		MakerChecker mach = machService.findById(pending.getId());
		// The next checkers come from level 1 of the stored rule.
		assertThat(mach.getNext_checkers()).containsExactly("role-checker");
		// An approval by a user whose role is not among the next checkers throws. The process
		// stays open, so the checker can still approve it below.
		assertThatThrownBy(() -> machService.updateMaChForEntityNonFinancalAC(resellerService, null, mach, ActionType.CAP, "ok",
				new MaChDet(null, "user-other", null, "Other"), "MakerCheckerJobTest", "user-other", Reseller.class, false,
				activity, user("user-other", "role-other"), ApprovalConfigType.GENERAL, false))
				.hasMessageContaining("Unauthorized User");

		MakerCheckerBean approved = machService.updateMaChForEntityNonFinancalAC(resellerService, null, mach, ActionType.CAP,
				"ok", new MaChDet(null, "user-checker", null, "Checker"), "MakerCheckerJobTest", "user-checker", Reseller.class,
				false, activity, checker, ApprovalConfigType.GENERAL, false);
		// The approval by role-checker completes the only level. The process closes with status
		// false, and the reseller is written under the id the bean reports.
		assertThat(approved.getStatus()).isFalse();
		assertThat(named(waiting)).extracting(Reseller::getId).containsExactly((String) approved.getEntity_id());
	}

	@Test
	void approvalWritesTheChangeAndRejectionLeavesTheEntityUnchanged() throws Exception {
		// A random aggregator id scopes both the stored reseller and the trail filter below to
		// this test.
		String agId = UUID.randomUUID().toString();
		Reseller stored = resellerService.create(reseller("Before", agId), "MakerCheckerJobTest", "tester");

		// The reseller is read back and renamed only in memory. The new name travels inside the
		// process and is not written to the store.
		Reseller renamed = resellerService.findById(stored.getId());
		renamed.setName("Rejected name");
		MakerCheckerBean rejected = machService.createMaChForEntity(resellerService, renamed, null, ActionType.MU1, "rename",
				MAKER, "MakerCheckerJobTest", "maker-1", Reseller.class);
		// Active processes are looked up by entity type name and entity id.
		assertThat(machService.isActiveMaChPresentForEntity("Reseller", stored.getId())).isTrue();
		// While a process is open, a second process for the same entity is refused with this
		// message.
		assertThatThrownBy(() -> machService.createMaChForEntity(resellerService, renamed, null, ActionType.MU1, "again", MAKER,
				"MakerCheckerJobTest", "maker-1", Reseller.class)).hasMessageContaining("ONLY one active MaCh process");
		// A rejection (CRJ) closes the process without writing the pending name. The stored
		// reseller keeps "Before", and the entity has no active process again.
		MakerCheckerBean closed = machService.updateMaChForEntity(resellerService, null, rejected.getId(), ActionType.CRJ, "no",
				MAKER, "MakerCheckerJobTest", "checker-1", Reseller.class, true);
		assertThat(closed.getLast_user_action()).isEqualTo(ActionType.CRJ);
		assertThat(resellerService.findById(stored.getId()).getName()).isEqualTo("Before");
		assertThat(machService.isActiveMaChPresentForEntity("Reseller", stored.getId())).isFalse();

		// A fresh copy is read so the second process starts from the stored state, not from the
		// rejected name.
		Reseller approvedName = resellerService.findById(stored.getId());
		approvedName.setName("Approved name");
		MakerCheckerBean open = machService.createMaChForEntity(resellerService, approvedName, null, ActionType.MU1, "rename",
				MAKER, "MakerCheckerJobTest", "maker-1", Reseller.class);
		// The filter works on the entity data inside each process's last trail entry, so only
		// processes for resellers carrying this agId match.
		DAOFilter mine = new DAOFilter(DAOFilterType.AND, KVR.eq("last_mach_trail.ent_data.ag_id", agId));
		// findAllMaCh lists open processes only. The rejected process is absent, and only the
		// newly opened one is returned.
		assertThat(machService.findAllMaCh(resellerService, mine, Reseller.class)).extracting(MakerCheckerBean::getId)
				.containsExactly(open.getId());
		// An approval (CAP) writes the new name to the stored reseller and closes the process, so
		// the same list then comes back empty.
		machService.updateMaChForEntity(resellerService, null, open.getId(), ActionType.CAP, "ok", MAKER,
				"MakerCheckerJobTest", "checker-1", Reseller.class);
		assertThat(resellerService.findById(stored.getId()).getName()).isEqualTo("Approved name");
		assertThat(machService.findAllMaCh(resellerService, mine, Reseller.class)).isEmpty();
	}

	@Test
	void listsActiveProcessesByPageAndADirectUpdateTerminatesThem() throws Exception {
		String agId = UUID.randomUUID().toString();
		// Three creation processes are opened. None of them stores a reseller before approval, and
		// all carry agId so the filter finds exactly these three.
		for (String name : List.of("First", "Second", "Third")) {
			machService.createMaChForEntity(resellerService, reseller(name, agId), null, ActionType.MCR, "new", MAKER,
					"MakerCheckerJobTest", "maker-1", Reseller.class);
		}
		DAOFilter mine = new DAOFilter(DAOFilterType.AND, KVR.eq("last_mach_trail.ent_data.ag_id", agId));
		// Pages count from 0 and list the newest process first. Page 0 of size 2 holds Third and
		// Second, and page 1 holds the remaining First.
		assertThat(machService.findAllMaChPagination(resellerService, mine, Reseller.class, 0, 2))
				.extracting(b -> ((Reseller) b.getEnt_data()).getName()).containsExactly("Third", "Second");
		assertThat(machService.findAllMaChPagination(resellerService, mine, Reseller.class, 1, 2))
				.extracting(b -> ((Reseller) b.getEnt_data()).getName()).containsExactly("First");

		// This reseller is stored directly, outside maker-checker, so that an update can be opened
		// on it.
		Reseller stored = resellerService.create(reseller("Stored", agId), "MakerCheckerJobTest", "tester");
		Reseller changed = resellerService.findById(stored.getId());
		changed.setName("Pending name");
		MakerCheckerBean pending = machService.createMaChForEntity(resellerService, changed, null, ActionType.MU1, "rename",
				MAKER, "MakerCheckerJobTest", "maker-1", Reseller.class);
		// Updating the entity directly through the entity service, here with its own unchanged
		// stored copy, ends the open process. Its last action becomes TER and it no longer counts
		// as active.
		resellerService.update(stored.getId(), resellerService.findById(stored.getId()), "MakerCheckerJobTest", "tester");
		assertThat(machService.isActiveMaChPresentForEntity("Reseller", stored.getId())).isFalse();
		assertThat(machService.findById(pending.getId()).getLast_user_action()).isEqualTo(ActionType.TER);
	}

	@Test
	void editMaChUtilRevivesARejectedProcessAndTerminatesAnActiveOne() throws Exception {
		// Both processes below carry this configuration id.
		String conf = approvalConfiguration(9102, "role-checker").getId();
		// The merchant is never stored; only its random id links the processes to it.
		Merchant merchant = new Merchant();
		merchant.setId(UUID.randomUUID().toString());
		merchant.setName("Shop");
		// The parent process is built by hand, not through createMaChForEntity, so it can be given
		// a rejected history directly.
		MakerChecker parent = MakerChecker.builder().entity_type("Merchant").entity_id(merchant.getId())
				.first_user_action(ActionType.MU1).approval_config_id(conf).build();
		// The first action carries the merchant data, and the rejection that follows passes null
		// entity data.
		merchantMachService.addMaChActionToMaChEntry(merchant, parent, ActionType.MU1, "edit", MAKER);
		merchantMachService.addMaChActionToMaChEntry(null, parent, ActionType.CRJ, "no", MAKER);
		// The last trail is set before the create, so the stored process already shows the
		// rejection as its latest state.
		parent.setLast_mach_trail(parent.getLastMaChAction());
		String parentId = merchantMachService.create(parent, "MakerCheckerJobTest", "maker-1").getId();
		Documents document = new Documents();
		document.setMe_id(merchant.getId());
		// The child process for a document points to the parent through parent_mach_id and is
		// rejected in the same way.
		MakerChecker child = MakerChecker.builder().entity_type("Documents").parent_mach_id(parentId)
				.first_user_action(ActionType.MCR).approval_config_id(conf).build();
		merchantMachService.addMaChActionToMaChEntry(document, child, ActionType.MCR, "upload", MAKER);
		merchantMachService.addMaChActionToMaChEntry(null, child, ActionType.CRJ, "no", MAKER);
		child.setLast_mach_trail(child.getLastMaChAction());
		String childId = merchantMachService.create(child, "MakerCheckerJobTest", "maker-1").getId();

		Merchant edited = new Merchant();
		edited.setId(merchant.getId());
		edited.setName("Shop edited");
		UsersBean requester = user("user-maker", "role-maker");
		// Reviving the rejected parent with the edited merchant moves both the parent and its
		// child to MU2.
		editMaChUtil.reviveCancelledParentAndChild(merchantMachService.findById(parentId), edited, MAKER, requester);
		MakerChecker revived = merchantMachService.findById(parentId);
		assertThat(revived.getLast_user_action()).isEqualTo(ActionType.MU2);
		// The parent's last trail now holds the edited merchant data, so the converted entity
		// carries the new name.
		assertThat(merchantMachService.convertLastMachTrailToClassType(revived, Merchant.class).getName())
				.isEqualTo("Shop edited");
		assertThat(merchantMachService.findById(childId).getLast_user_action()).isEqualTo(ActionType.MU2);

		// terminateParentAndChild is given the merchant, not a process id. It ends both processes,
		// leaving each with last action TER and status false.
		editMaChUtil.terminateParentAndChild(merchant, requester);
		assertThat(List.of(merchantMachService.findById(parentId), merchantMachService.findById(childId)))
				.allSatisfy(m -> {
					assertThat(m.getLast_user_action()).isEqualTo(ActionType.TER);
					assertThat(m.getStatus()).isFalse();
				});
	}
}
