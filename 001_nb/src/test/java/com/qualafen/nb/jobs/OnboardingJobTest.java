/*
 * Drives the merchant onboarding helpers through the injected Spring beans: bank account checks,
 * then document upload and business details with settings, then registration of a remittance
 * contact. Each test first stores the records the helpers read through the entity services, such
 * as a fee structure, a payout bank, a plan and a merchant status. It then calls the helper and
 * reads back what was written, matching on me_id. The second test needs a fixed call order:
 * documents are saved first, and the bean that saveMerchantDocuments returns is passed into every
 * later setMerchantDetails call.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.bean.portal.SaveMeSettingsBean;
import com.qualafen.nb.nbcommons.beans.AddContact;
import com.qualafen.nb.nbcommons.beans.Bank_AccountBean;
import com.qualafen.nb.nbcommons.beans.MerchantBean;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SavePersonalDetailsBean;
import com.qualafen.nb.nbcommons.beans.VerifyDocumentRequestBean;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Bene_Verfication_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Subscription_FeeService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.PlansService;
import com.qualafen.nb.nbcommons.persistence.entityService.Virtual_AccountService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.utils.DocumentUtils;
import com.qualafen.nb.nbcommons.utils.MerchantOnboardingCommonUtils;
import com.qualafen.nb.nbcommons.utils.PayGCommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

/**
 * Onboarding a merchant: bank accounts verified at the verification stand-in, documents and business details saved with the one-time
 * set-up, settings, and a PayG contact registered at the remittance stand-in.
 */
class OnboardingJobTest extends MerchantFixtures {

	@Autowired
	private MerchantOnboardingCommonUtils onboarding;
	@Autowired
	private DocumentUtils documents;
	@Autowired
	private PayGCommonUtils payG;
	@Autowired
	private Merchant_Fee_StructureService merchantFees;
	@Autowired
	private Bank_MasterService banks;
	@Autowired
	private PlansService plans;
	@Autowired
	private Merchant_StatusService statuses;
	@Autowired
	private DocumentsService storedDocuments;
	@Autowired
	private Merchant_Velocity_RulesService velocities;
	@Autowired
	private Merchant_Subscription_FeeService subscriptions;
	@Autowired
	private Paymode_ConfigurationService paymodeConfigs;
	@Autowired
	private Virtual_AccountService virtualAccounts;

	/**
	 * Builds a verification request for merchant m. The type chooses the kind of check ("bene" or
	 * "self" here), and only the account number and IFSC change between calls.
	 */
	private static Bank_AccountBean account(Merchant m, String type, String accountNo, String ifsc) {
		Bank_AccountBean bean = new Bank_AccountBean();
		bean.setEntity_id(m.getId());
		bean.setName("Ravi Kumar");
		bean.setAccount_no(accountNo);
		bean.setIfsc_code(ifsc);
		bean.setVerification_type(type);
		return bean;
	}

	@Test
	void bankAccountsAreVerified() throws Exception {
		Merchant m = merchant("Verifying shop");
		// The merchant's fee structure is stored before any verification, with a beneficiary fee
		// of 500 and a flat IMPS fee of 1000, so it already exists when verifyBank runs.
		Merchant_Fee_Structure fees = new Merchant_Fee_Structure();
		fees.setAgReMe(new AgReMe(m));
		fees.setBene_fee(500L);
		fees.setPaymode_fee(flatFee(1000, Paymode.IMPS));
		merchantFees.create(fees, "OnboardingJobTest", "tester");

		// A well-formed beneficiary account comes back with HTTP OK, and the JSON in the response
		// data echoes the account number that was sent.
		PGV2ApiResponse bene = onboarding.verifyBank(account(m, "bene", "123456789012", "HDFC0001234"));
		assertThat(bene.getStatus()).isEqualTo(HttpStatus.OK);
		assertThat(JsonParser.parseString(bene.getResponseData()).getAsJsonObject().get("account_no").getAsString())
				.isEqualTo("123456789012");
		assertThat(onboarding.verifyBank(account(m, "self", "987654321098", "SBIN0004321")).getStatus())
				.isEqualTo(HttpStatus.OK);
		// An IFSC of 8 characters, against 11 in the other calls, is refused with BR_INVALID_IFSC.
		// This failure shows up in the response code, so the check reads that code and not the
		// HTTP status.
		assertThat(onboarding.verifyBank(account(m, "bene", "123456789012", "HDFC1234")).getResponseCode())
				.isEqualTo(Error.BR_INVALID_IFSC.getCode());

		// The module config is built one level at a time, so the partner name sits under module,
		// then beneficiary config, then verification config, which is where verifyBankforBene is
		// given it.
		Module_Configuration module = new Module_Configuration();
		module.setBeneficiary_config(new Beneficiary_Config());
		module.getBeneficiary_config().setBene_verfication_config(new Bene_Verfication_Config());
		module.getBeneficiary_config().getBene_verfication_config().setPartner_name("SIGNZY");
		assertThat(onboarding.verifyBankforBene(account(m, "bene", "555566667777", "ICIC0004321"), module).getStatus())
				.isEqualTo(HttpStatus.OK);
	}

	@Test
	void documentsAndBusinessDetailsSetTheMerchantUpOnce() throws Exception {
		// The bank is active and marked default for payout. The paymode assertion further down
		// expects every paymode the merchant ends up with to carry this bank's code.
		Bank_Master payoutBank = new Bank_Master();
		payoutBank.setCode(bankCode());
		payoutBank.setName("Default bank " + payoutBank.getCode());
		payoutBank.setAlias("DB");
		payoutBank.setStatus(true);
		payoutBank.setDefault_for_payout(true);
		payoutBank.setVa_required_reg(false);
		payoutBank.setVa_prefix_reg("SHOP");
		payoutBank.setVa_max_length(16);
		payoutBank.setDefault_va_active(true);
		banks.create(payoutBank, "OnboardingJobTest", "tester");
		// The plan carries velocity rules, a fee structure with a flat IMPS fee of 900, a
		// subscription fee and an IMPS-only paymode list with no bank id. The counts after
		// setMerchantDetails show that one of each is set up for the merchant.
		Plans plan = new Plans();
		plan.setPlan_name("Basic");
		plan.setMerchant_velocity_rules(new Merchant_Velocity_Rules());
		Merchant_Fee_Structure planFees = new Merchant_Fee_Structure();
		planFees.setPaymode_fee(flatFee(900, Paymode.IMPS));
		plan.setMerchant_fee_structure(planFees);
		plan.setMerchant_subscription_fee(new Merchant_Subscription_Fee());
		Paymodes imps = new Paymodes();
		imps.setPaymode(Paymode.IMPS);
		imps.setPaymode_id(Paymode.IMPS.getPaymode_id());
		imps.setStatus(true);
		plan.setPaymode_config(new Paymode_Configuration());
		plan.getPaymode_config().setMe_paymodes(new ArrayList<>(List.of(imps)));
		plan = plans.create(plan, "OnboardingJobTest", "tester");
		// The merchant starts on this plan at SIGNUP_VERIFIED. A Merchant_Status row holding the
		// old name is stored so that the rename made with the details can be seen there too.
		Merchant m = merchant("New shop");
		m.setPlan_id(plan.getId());
		m.setOnBoarding_status(new ArrayList<>(List.of(Constants.ONBOARDING_STATUS.SIGNUP_VERIFIED)));
		Merchant_Status status = new Merchant_Status();
		status.setMe_id(m.getId());
		status.setMe_name(m.getName());
		status = statuses.create(status, "OnboardingJobTest", "tester");

		// Each upload's response data is a JSON string. Its value is collected and handed to
		// saveMerchantDocuments, which stores one document per entry: two uploads give a count of
		// 2 for this me_id.
		List<String> uploads = new ArrayList<>();
		for (String type : List.of("Company Pan Card", "Certificate Of Incorporation")) {
			VerifyDocumentRequestBean upload = new VerifyDocumentRequestBean();
			upload.setEntity_id(m.getId());
			upload.setDocument_type(type);
			upload.setFile_name(unique("doc") + ".pdf");
			upload.setFile_size("2048");
			upload.setReq_user_id("tester");
			uploads.add(JsonParser.parseString(documents.uploadToFileUploadDocuments(upload).getResponseData()).getAsString());
		}
		SavePersonalDetailsBean saved = onboarding.saveMerchantDocuments(m, uploads, "tester");
		assertThat(storedDocuments.countByFilter(new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", m.getId())))).isEqualTo(2);

		// A successful call renames the merchant to the legal name in both Merchant and
		// Merchant_Status and adds BUSINESS_DETAILS to the onboarding status.
		MerchantBean details = new MerchantBean();
		details.setLegal_name("New Shop Private Limited");
		details.setCin("U12345MH2020PTC123456");
		details.setNote("Sells books");
		assertThat(onboarding.setMerchantDetails(details, m, saved, "Private Limited", "tester").getStatus())
				.isEqualTo(HttpStatus.OK);
		Merchant stored = merchants.findById(m.getId());
		assertThat(stored.getName()).isEqualTo("New Shop Private Limited");
		assertThat(stored.getCin()).isEqualTo("U12345MH2020PTC123456");
		assertThat(stored.getOnBoarding_status()).contains(Constants.ONBOARDING_STATUS.BUSINESS_DETAILS);
		assertThat(statuses.findById(status.getId()).getMe_name()).isEqualTo("New Shop Private Limited");
		// Exactly one velocity, fee, subscription and virtual account row per me_id shows that the
		// set-up from the plan happened once.
		DAOFilter ofMerchant = new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", m.getId()));
		assertThat(velocities.countByFilter(ofMerchant)).isEqualTo(1);
		assertThat(merchantFees.countByFilter(ofMerchant)).isEqualTo(1);
		assertThat(subscriptions.countByFilter(ofMerchant)).isEqualTo(1);
		assertThat(virtualAccounts.countByFilter(ofMerchant)).isEqualTo(1);
		// The plan's IMPS entry had no bank id. After set-up, every paymode carries the default
		// payout bank's code.
		assertThat(paymodeConfigs.findOne(ofMerchant).getMe_paymodes()).extracting(Paymodes::getBank_id)
				.containsOnly(payoutBank.getCode());

		// A second call whose note contains angle brackets is refused with BR_FAILED_ME_DET. The
		// stored remarks still hold the first note under business_details, so the refused call did
		// not overwrite it.
		details.setNote("Sells <books>");
		assertThat(onboarding.setMerchantDetails(details, stored, saved, "Private Limited", "tester").getResponseCode())
				.isEqualTo(Error.BR_FAILED_ME_DET.getCode());
		assertThat(merchants.findById(m.getId()).getRemarks()).containsEntry("business_details", "Sells books");

		// manageSettings returns the settings applied to the stored merchant, and the product
		// updates flag set here comes back true.
		SaveMeSettingsBean settings = new SaveMeSettingsBean();
		settings.setProduct_updates_flag(true);
		assertThat(onboarding.manageSettings(settings, stored).getProduct_updates_flag()).isTrue();
	}

	@Test
	void aPayGContactIsRegisteredForAMerchantWithAValidMobile() throws Exception {
		Merchant m = merchant("PayG shop");
		AddContact contact = new AddContact();
		contact.setMe_id(m.getId());
		contact.setAuth_key("key-1");
		contact.setAuth_token("token-1");
		contact.setMe_key_id("merchant-key-1");

		// With a valid company phone and full credentials, the first call answers
		// PAYG_ME_CONFIG_ADDED. The reply's PayoutCustomerkeyId is "PAYG" followed by the merchant
		// id, so merchant id 42 gives PAYG42.
		PGV2ApiResponse added = payG.addContact(contact, m);
		assertThat(added.getResponseCode()).isEqualTo(Error.PAYG_ME_CONFIG_ADDED.getCode());
		assertThat(JsonParser.parseString(added.getResponseData()).getAsJsonObject().get("PayoutCustomerkeyId").getAsString())
				.isEqualTo("PAYG" + m.getId());
		// A five-digit company phone is not accepted as a mobile, so the same contact now gets
		// PAYG_ME_CONFIG_VER.
		m.setCompany_phone("12345");
		assertThat(payG.addContact(contact, m).getResponseCode()).isEqualTo(Error.PAYG_ME_CONFIG_VER.getCode());
		// The phone is still 12345 here, yet a single-space auth key gives PAYG_AUTH_KEY_MANDATE,
		// so the blank-key check answers ahead of the mobile check.
		contact.setAuth_key(" ");
		assertThat(payG.addContact(contact, m).getResponseCode()).isEqualTo(Error.PAYG_AUTH_KEY_MANDATE.getCode());
	}
}
