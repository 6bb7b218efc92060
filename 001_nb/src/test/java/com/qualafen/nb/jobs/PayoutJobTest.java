/*
 * Sets up a merchant that can pay out by IMPS and NEFT, loads its wallet, and drives payouts
 * through validation, storage and processing. It then checks the stored status, the fee and the
 * wallet balance. The helper pay runs the same three steps for every single payout and rereads the
 * stored row, so each assertion sees what processing wrote. Amounts are held in hundredths of a
 * rupee, so a request of 2500.00 is debited as 250000 plus FEE. Other tests cover refusals, a
 * reversal, bill payouts built from stored purchases, and a remittance call to a socket that never
 * replies.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.qualafen.nb.nbcommons.beans.Bank_Config;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SecurePayPayoutBean;
import com.qualafen.nb.nbcommons.beans.SinglePayoutReqBean;
import com.qualafen.nb.nbcommons.beans.SpocDetails;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Bank_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Config_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.LienMarkAmount;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Contact;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Purchase;
import com.qualafen.nb.nbcommons.persistence.entityService.Aggregator_Bank_Configuration_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_Config_PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.LienMarkAmountEntityService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Rejected_Payout_ReqService;
import com.qualafen.nb.nbcommons.persistence.entityService.Vas_Contact_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Vas_Purchase_Service;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.SecurePayPayoutUtil;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.http.HttpTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Payouts from a merchant's wallet: validated, debited at the balance management stand-in, posted
 * to the remittance stand-in and stored with its reply; refused and reversed as the code says.
 */
class PayoutJobTest extends MerchantFixtures {

	/** The fee of every payout here: 10 rupees, plus 18 % GST. */
	private static final long FEE = 1000 + 180;

	@Autowired
	private Bank_MasterService banks;
	@Autowired
	private Bank_Config_PropertiesService bankConfigs;
	@Autowired
	private Aggregator_Bank_Configuration_Service aggregatorBanks;
	@Autowired
	private Paymode_ConfigurationService paymodeConfigs;
	@Autowired
	private Merchant_Velocity_RulesService velocities;
	@Autowired
	private Merchant_Fee_StructureService feeStructures;
	@Autowired
	private Payout_DetailsService payoutDetails;
	@Autowired
	private Rejected_Payout_ReqService rejected;
	@Autowired
	private SecurePayPayoutUtil securePay;
	@Autowired
	private Vas_Contact_Service vendors;
	@Autowired
	private Vas_Purchase_Service purchases;
	@Autowired
	private LienMarkAmountEntityService liens;

	/**
	 * A merchant that may pay out by IMPS and NEFT through a bank of its aggregator, with velocity
	 * limits and a flat fee.
	 */
	private Merchant payoutMerchant() throws Exception {
		Merchant m = merchant("Payout shop");
		AgReMe agReMe = new AgReMe(m);
		// Each call stores a new bank with its own code, client id and key, so every test gets a
		// bank that no other test touches.
		int code = bankCode();
		String clientId = unique("CLIENT");
		Bank_Master bank = new Bank_Master();
		bank.setCode(code);
		bank.setName("Bank " + code);
		bank.setStatus(true);
		bank.setProperties(Map.of("SpayoutClientId", clientId, "SpayoutEncryKey", unique("key-")));
		banks.create(bank, "PayoutJobTest", "tester");
		Bank_Config_Properties config = new Bank_Config_Properties();
		config.setName(bank.getName());
		config.setConfig_code("CFG" + code);
		config.setConfig_status(true);
		// The created configuration is kept because its id links each paymode below to this bank
		// configuration.
		config = bankConfigs.create(config, "PayoutJobTest", "tester");
		Aggregator_Bank_Configuration aggregatorBank = new Aggregator_Bank_Configuration();
		aggregatorBank.setAg_id(m.getAg_id());
		aggregatorBank.setAg_code(m.getAg_code());
		Bank_Config bankConfig = new Bank_Config();
		bankConfig.setBank_id(code);
		// The aggregator's bank list holds only this bank, named by its code.
		aggregatorBank.setBank_config(List.of(bankConfig));
		aggregatorBanks.create(aggregatorBank, "PayoutJobTest", "tester");

		Paymode_Configuration paymodes = new Paymode_Configuration();
		paymodes.setAgReMe(agReMe);
		paymodes.setStatus(true);
		List<Paymodes> list = new ArrayList<>();
		// There is one entry per paymode, each pointing at the same bank and configuration; no
		// other paymode gets an entry here.
		for (Paymode paymode : List.of(Paymode.IMPS, Paymode.NEFT)) {
			Paymodes p = new Paymodes();
			p.setPaymode(paymode);
			p.setPaymode_id(paymode.getPaymode_id());
			p.setStatus(true);
			p.setBank_id(code);
			p.setConfig_id(config.getId());
			list.add(p);
		}
		paymodes.setMe_paymodes(list);
		paymodeConfigs.create(paymodes, "PayoutJobTest", "tester");
		Merchant_Velocity_Rules velocity = new Merchant_Velocity_Rules();
		velocity.setAgReMe(agReMe);
		// The per-payout range and the daily count per beneficiary are set wide enough for every
		// payout in these tests.
		velocity.setPer_txn_min_amount_limit(100L);
		velocity.setPer_txn_max_amount_limit(10000000L);
		velocity.setPer_bene_daily_count_limit(1000L);
		velocities.create(velocity, "PayoutJobTest", "tester");
		Merchant_Fee_Structure fees = new Merchant_Fee_Structure();
		fees.setAgReMe(agReMe);
		// Both paymodes carry the same flat fee, so every payout here costs FEE whatever its
		// paymode.
		fees.setPaymode_fee(flatFee(1000, Paymode.IMPS, Paymode.NEFT));
		feeStructures.create(fees, "PayoutJobTest", "tester");
		return m;
	}

	private static SinglePayoutReqBean request(String paymode, String amount, String orderRef) {
		// Every request debits the virtual-account wallet and pays the same beneficiary account
		// and IFSC, so only the paymode, amount and order reference vary between payouts.
		return SinglePayoutReqBean.builder().debit_account_type("VA").transaction_type(paymode).amount(amount)
				.order_ref_no(orderRef).contact_name("Ravi Kumar").mobile_no("9812345678").email_id("ravi@example.com")
				.beneficiery_account_no("123456789012").beneficiery_ifsc_code("HDFC0001234").build();
	}

	/** Validates, stores and processes one payout as the payout service does; returns it as stored. */
	private Payout_Details pay(Merchant m, SinglePayoutReqBean request) throws Exception {
		// Validation turns the request into an unsaved payout record; it throws for a request it
		// refuses outright, as the repeated order reference below does.
		Payout_Details payout = payouts.validateReqBeforepayout(request, new AgReMe(m), "tester",
				Payout_Details.PayoutSource.SINGLE_PAYOUT, false);
		payout = payoutDetails.create(payout, "PayoutJobTest", "tester");
		// Processing is handed the stored record, which already has its id; the row is then read
		// again so the caller gets whatever processing stored.
		payouts.sendToListner(payout);
		return payoutDetails.findById(payout.getId());
	}

	@Test
	void payoutsDebitTheWalletAndStoreTheBanksReply() throws Exception {
		Merchant m = payoutMerchant();
		// 1000000 is 10000.00 rupees in hundredths.
		load(m, 1000000);

		Payout_Details imps = pay(m, request("IMPS", "2500.00", unique("ORD")));
		assertThat(imps.getSub_status()).isEqualTo(Payout.SubStatus.SUCCESS);
		assertThat(imps.getStatus_code()).isEqualTo("0000");
		assertThat(imps.getBank_ref_no()).isNotBlank();
		// The reference is expected to be SP followed by the payout id.
		assertThat(imps.getSpk_ref_no()).isEqualTo("SP" + imps.getPayout_id());
		assertThat(imps.getCommission() + imps.getGst()).isEqualTo(FEE);

		Payout_Details neft = pay(m, request("NEFT", "1200.50", unique("ORD")));
		assertThat(neft.getStatus()).isEqualTo(Payout.Status.PENDING);
		assertThat(neft.getSub_status()).isEqualTo(Payout.SubStatus.PENDING_FROM_BANK);
		assertThat(neft.getStatus_code()).isEqualTo("0001");
		// The NEFT payout is debited even though it is still pending: 1000000 - (250000 + 1180) -
		// (120050 + 1180) = 627590.
		assertThat(balance(m)).isEqualTo(1000000 - (250000 + FEE) - (120050 + FEE));
	}

	@Test
	void aMerchantWithoutItsOwnPerTransactionMaximumGetsTheConfiguredOne() throws Exception {
		Merchant m = payoutMerchant();
		load(m, 1000000);
		// Clearing the merchant's own maximum leaves the configured limit in force, and a 2500.00
		// payout must still succeed under it.
		Merchant_Velocity_Rules velocity = velocities.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", m.getId())));
		velocity.setPer_txn_max_amount_limit(null);
		velocities.update(velocity.getId(), velocity, "PayoutJobTest", "tester");

		assertThat(pay(m, request("IMPS", "2500.00", unique("ORD"))).getSub_status()).isEqualTo(Payout.SubStatus.SUCCESS);
	}

	@Test
	void aBankThatAcceptsTheConnectionButNeverAnswersTimesOut() throws Exception {
		// Port 0 takes a free port; the socket listens but is never accepted or answered, so the
		// connection opens and the request waits until the client raises its timeout. The outer
		// three-minute bound fails the test rather than letting it hang if no timeout comes.
		try (ServerSocket silentBank = new ServerSocket(0)) {
			String remitUrl = "http://localhost:" + silentBank.getLocalPort() + "/remittance/remit";
			assertTimeoutPreemptively(Duration.ofMinutes(3), () -> assertThatThrownBy(
					() -> SecurePayPayoutUtil.processPayment(remitUrl, "{}")).isInstanceOf(HttpTimeoutException.class));
		}
	}

	@Test
	void aPayoutAboveTheBalanceLessTheLienAndARepeatedOrderReferenceAreRefused() throws Exception {
		Merchant m = payoutMerchant();
		load(m, 100000);

		// 1000.00 is 100000, and with the 1180 fee it needs 101180 against a balance of 100000.
		// The payout therefore fails before reaching the bank, with no bank reference and no
		// debit.
		Payout_Details tooBig = pay(m, request("IMPS", "1000.00", unique("ORD")));
		assertThat(tooBig.getStatus()).isEqualTo(Payout.Status.FAILED);
		assertThat(tooBig.getStatus_code()).isEqualTo(Error.PAY_INSUFFECIENT_BALANCE.getCode());
		assertThat(tooBig.getBank_ref_no()).isNull();
		assertThat(balance(m)).isEqualTo(100000);

		String orderRef = unique("ORD");
		pay(m, request("IMPS", "100.00", orderRef));
		// The second request reuses the order reference of the one just paid and is thrown out at
		// validation with EO553. The refused request is recorded once under that reference.
		assertThatThrownBy(() -> pay(m, request("IMPS", "50.00", orderRef))).isInstanceOf(PoxIllegalArgumentException.class)
				.extracting("err").isEqualTo(Error.EO553);
		assertThat(rejected.countByFilter(new DAOFilter(DAOFilterType.AND, KVR.eq("me_order_ref_number", orderRef)))).isEqualTo(1);
		// Only the first 100.00 is debited: 100000 - 10000 - 1180 = 88820.
		assertThat(balance(m)).isEqualTo(100000 - 10000 - FEE);

		LienMarkAmount lien = new LienMarkAmount();
		lien.setMeId(m.getId());
		lien.setLienAmount(80000L);
		// A lien of 80000 leaves 88820 - 80000 = 8820 usable, which is below the 11180 that
		// another 100.00 needs, so that payout fails and the balance stays put.
		liens.create(lien, "PayoutJobTest", "tester");
		Payout_Details underLien = pay(m, request("IMPS", "100.00", unique("ORD")));
		assertThat(underLien.getStatus_code()).isEqualTo(Error.PAY_INSUFFECIENT_BALANCE.getCode());
		assertThat(balance(m)).isEqualTo(100000 - 10000 - FEE);
	}

	@Test
	void aReversalCreditsTheWalletBackOnce() throws Exception {
		Merchant m = payoutMerchant();
		load(m, 500000);
		Payout_Details payout = pay(m, request("IMPS", "2000.00", unique("ORD")));
		// 200000 plus the 1180 fee leaves 298820.
		assertThat(balance(m)).isEqualTo(500000 - 200000 - FEE);
		UsersBean requester = new UsersBean();
		requester.setId("ops-1");

		// The reversal restores the full 500000, fee included; a second reversal of the same
		// payout fails and credits nothing.
		SecurePayPayoutBean reversal = securePay.processReversalrequest(requester, payout);
		assertThat(reversal.getStatus()).isEqualTo("SUCCESS");
		assertThat(balance(m)).isEqualTo(500000);
		assertThat(securePay.processReversalrequest(requester, payout).getStatus()).isEqualTo("FAILED");
		assertThat(balance(m)).isEqualTo(500000);
	}

	@Test
	void billsArePaidAsTheirPurchasesSayWhenTheWalletCoversThem() throws Exception {
		Merchant m = payoutMerchant();
		Vas_Contact vendor = new Vas_Contact();
		vendor.setAg_id(m.getAg_id());
		vendor.setMe_id(m.getId());
		vendor.setAccount_holder_name("Paper Mills");
		vendor.setAccount_number("445566778899");
		vendor.setIfsc_code("UTIB0000123");
		SpocDetails spoc = new SpocDetails();
		spoc.setIs_default(true);
		spoc.setContact_name("Meena Iyer");
		spoc.setMobile_number("919876501234");
		vendor.setSpoc_details(List.of(spoc));
		vendor = vendors.create(vendor, "PayoutJobTest", "tester");
		// Two due bills of 1500.00 and 2200.00 are stored for the same vendor; their instrument
		// ids are kept in order to build the bill requests.
		List<String> invoices = new ArrayList<>();
		for (String amount : List.of("1500.00", "2200.00")) {
			Vas_Purchase purchase = new Vas_Purchase();
			purchase.setAg_id(m.getAg_id());
			purchase.setMe_id(m.getId());
			purchase.setInstrument_id(unique("INV"));
			purchase.setInstrumentType(Vas_Purchase.PurchaseInstrumentType.BILL);
			purchase.setVendor_id(vendor.getId());
			purchase.setTotal_amount(new BigDecimal(amount));
			purchase.setStatus(Vas_Purchase.PurchaseStatus.DUE.getId());
			invoices.add(purchases.create(purchase, "PayoutJobTest", "tester").getInstrument_id());
		}
		// 370000 covers the two bills but not their two fees of 1180, so the whole list is
		// refused.
		load(m, 370000);
		assertThatThrownBy(() -> payouts.validateReqListBeforepayout(bills(invoices), new AgReMe(m),
				Payout_Details.PayoutSource.BILL_PAYOUT, false, "10.0.0.1")).extracting("err")
				.isEqualTo(Error.PAY_INSUFFECIENT_BALANCE);

		// Adding 2 * FEE = 2360 is expected to cover both fees, after which the list validates.
		load(m, 2 * FEE);
		List<Payout_Details> validated = payouts.validateReqListBeforepayout(bills(invoices), new AgReMe(m),
				Payout_Details.PayoutSource.BILL_PAYOUT, false, "10.0.0.1");
		// Amount, order reference and mobile number come from the stored purchases and vendor, not
		// from the request. Each order reference is the instrument id with 1 appended, and each
		// amount is the bill total in hundredths. The mobile number is the default contact's
		// number without its leading 91.
		assertThat(validated).extracting(Payout_Details::getMe_order_ref_number).containsExactly(invoices.get(0) + "1",
				invoices.get(1) + "1");
		assertThat(validated).extracting(Payout_Details::getAmount).containsExactly(150000L, 220000L);
		assertThat(validated).extracting(Payout_Details::getMobile_number).containsOnly("9876501234");
	}

	/**
	 * Each bill request names only the wallet, the paymode and the instrument id.
	 */
	private static List<SinglePayoutReqBean> bills(List<String> invoices) {
		return invoices.stream().map(invoice -> SinglePayoutReqBean.builder().debit_account_type("VA")
				.transaction_type("IMPS").instrument_id(invoice).build()).toList();
	}
}
