/*
 * Runs offline merchant creation against stored prerequisites and checks every row it leaves
 * behind. The test stores an aggregator and two merchant activities, one for each of the PAYOUT
 * and VAS groups, and wraps a module configuration for those groups in a plan. It passes the plan
 * and a minimal merchant bean to createMerchantOffline. It then reads back the merchant, and the
 * status, theme and module configuration rows filtered by the merchant's id.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.beans.MeUserBean;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.Group_Master;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.persistence.entity.Activity_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Add_Money_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.persistence.entityService.Activity_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Module_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Theme_ConfigurationService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.MerchantUserCreationUtil;
import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;
import com.qualafen.nb.nbcommons.utils.SecurePayUtilities;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A merchant created offline is stored with its code, its key encrypted under the master key from
 * the key store, its status and theme rows and one module configuration.
 */
class MerchantOfflineJobTest extends WithStandIns {

	@Autowired
	private MerchantUserCreationUtil merchantUserCreationUtil;

	@Autowired
	private AggregatorService aggregatorService;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private Merchant_StatusService merchant_StatusService;

	@Autowired
	private Theme_ConfigurationService theme_ConfigurationService;

	@Autowired
	private Module_ConfigurationService module_ConfigurationService;

	@Autowired
	private Activity_MasterService activity_MasterService;

	@Test
	void anOfflineMerchantIsStoredWithItsCodeAndKey() throws Exception {
		// The aggregator code is fixed, so the merchant's ag_code can be compared with a literal.
		// The bean gives only ag_id, so the code is derived from that id.
		Aggregator ag = new Aggregator();
		ag.setCode("AGOFF");
		ag.setName("Offline Aggregator");
		ag = aggregatorService.create(ag, "MerchantOfflineJobTest", "tester");
		List<Integer> activities = new ArrayList<>();
		// One activity is stored per group, limited to the merchant user type. The ids are
		// collected for comparison with the stored module configuration.
		for (Group_Master group : List.of(Group_Master.PAYOUT, Group_Master.VAS)) {
			Activity_Master activity = new Activity_Master();
			activity.setName("offline " + group);
			activity.setGroup_id(group.getGroup_id());
			activity.setUser_types(List.of(UserType.MERCHANT.getValue()));
			activities.add(activity_MasterService.create(activity, "MerchantOfflineJobTest", "tester").getId());
		}
		// The configuration names the same two groups as the activities, plus an empty add-money
		// configuration.
		Module_Configuration config = new Module_Configuration();
		config.setGroups(List.of(Group_Master.PAYOUT, Group_Master.VAS));
		config.setAdd_money_config(new Add_Money_Config());
		Plans plans = new Plans();
		plans.setModule_config(config);
		// The bean gives only the aggregator id, name and PAN. The code, key, online flag and
		// onboarding status all come from the creation.
		MeUserBean bean = new MeUserBean();
		bean.setAg_id(ag.getId());
		bean.setName("Lotus Foods");
		bean.setCompany_pan("ABCDE1234F");

		Merchant created = merchantUserCreationUtil.createMerchantOffline(bean, "tester", plans);

		Merchant stored = merchantService.findById(created.getId());
		// The code is checked only by pattern, because part of it is generated.
		assertThat(stored.getCode()).matches("SNEO[A-Za-z0-9]{3}\\d{3}[A-Za-z0-9]{4}");
		assertThat(stored.getName()).isEqualTo("Lotus Foods");
		assertThat(stored.getAg_code()).isEqualTo("AGOFF");
		// Offline creation leaves the online flag false and records these two onboarding steps, in
		// this order.
		assertThat(stored.isOnline()).isFalse();
		assertThat(stored.getOnBoarding_status()).containsExactly(Constants.ONBOARDING_STATUS.BUSINESS_OVERVIEW,
				Constants.ONBOARDING_STATUS.USER_DETAILS);
		// The stored key decrypts under the master key to a Base64 string, which decodes to
		// exactly 32 bytes.
		String key = SecurePayCryptoUtils.decrypt(stored.getEncryption_key(), SecurePayUtilities.getMasterKey());
		assertThat(Base64.getDecoder().decode(key)).hasSize(32);

		DAOFilter byMerchant = new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", created.getId()));
		// The status row carries the new merchant code.
		assertThat(merchant_StatusService.findOne(byMerchant).getMe_code()).isEqualTo(stored.getCode());
		// The theme row is created with this header colour.
		assertThat(theme_ConfigurationService.findOne(byMerchant).getHeader_color()).isEqualTo("#1f6feb");
		// Exactly one module configuration row is written for the merchant.
		List<Module_Configuration> configs = module_ConfigurationService.find(byMerchant);
		assertThat(configs).hasSize(1);
		// Either id may be one that the job withholds (BANKING, ADD_MONEY), never both.
		assertThat(configs.get(0).getActivities()).containsAnyElementsOf(activities);
	}
}
