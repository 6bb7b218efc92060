package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.bean.portal.BeanForCBFees;
import com.qualafen.nb.nbcommons.bean.portal.ConnectedBankingPaymodes;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SingleCbPayoutReqBean;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedBankingBean;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedRemitReqBean;
import com.qualafen.nb.nbcommons.enums.BankService;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Connected_Banking_Config;
import com.qualafen.nb.nbcommons.persistence.entity.FundTransferStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Module_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.persistence.entityService.User_Bank_Details_CB_V2Service;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utility.ManageBalanceCall;
import com.qualafen.nb.nbcommons.utils.BalanceEnquiryCBValidationV2;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Connected-banking payouts: the fee and the amount debited at the balance management stand-in,
 * the transfer posted from the merchant's own account at the remittance stand-in, the debit
 * reversed through ManageBalanceCall; and the account checks of a balance enquiry.
 */
class ConnectedBankingPayoutJobTest extends MerchantFixtures {

	/**
	 * The only account linked for the merchant; every payout debits it, and the enquiry test
	 * compares against it.
	 */
	private static final String DEBIT_ACCOUNT = "50200012345678";

	@Autowired
	private Bank_MasterService banks;
	@Autowired
	private Paymode_ConfigurationService paymodeConfigs;
	@Autowired
	private User_Bank_Details_CB_V2Service userBanks;
	@Autowired
	private Merchant_Fee_StructureService feeStructures;
	@Autowired
	private Payout_DetailsServiceCB payoutDetails;
	@Autowired
	private Module_ConfigurationService moduleConfigs;
	@Autowired
	private ManageBalanceCall manageBalance;
	@Autowired
	private BalanceEnquiryCBValidationV2 balanceEnquiry;

	/**
	 * Set by cbMerchant and read by request, pay and the enquiry test, so cbMerchant must run
	 * first in every test; each call takes a fresh bank code.
	 */
	private int bank;

	/**
	 * A merchant whose account at a connected bank may pay by IMPS and NEFT, for a fee of 1 %.
	 */
	private Merchant cbMerchant() throws Exception {
		Merchant m = merchant("Connected shop");
		bank = bankCode();
		List<Paymodes> paymodes = List.of(paymode(Paymode.IMPS), paymode(Paymode.NEFT));
		Bank_Master master = new Bank_Master();
		master.setCode(bank);
		master.setName("CB bank " + bank);
		master.setStatus(true);
		master.setService_type(BankService.CB);
		master.setPaymodes(paymodes);
		// The bank needs two posting fields: api_user comes from the bank's own properties and
		// corp_id from the merchant's bank-wise config below. The enquiry test expects both in
		// bank_specific_data.
		master.setBank_posting_fields(List.of("corp_id", "api_user"));
		master.setProperties(Map.of("api_user", "shop"));
		banks.create(master, "ConnectedBankingPayoutJobTest", "tester");
		// Enables the same two paymodes for this merchant at this bank; the paymodes on the bank
		// master alone are not the whole setup.
		Paymode_Configuration config = new Paymode_Configuration();
		config.setAgReMe(new AgReMe(m));
		config.setStatus(true);
		ConnectedBankingPaymodes cbPaymodes = new ConnectedBankingPaymodes();
		cbPaymodes.setBank_id(bank);
		cbPaymodes.setPaymodes(paymodes);
		config.setCb_paymodes(List.of(cbPaymodes));
		paymodeConfigs.create(config, "ConnectedBankingPayoutJobTest", "tester");
		User_Bank_Details_CB_V2 userBank = new User_Bank_Details_CB_V2();
		userBank.setMe_code(m.getCode());
		User_Bank_Details_CB_V2.Bank_Configuration_CB bankConfig = new User_Bank_Details_CB_V2.Bank_Configuration_CB();
		bankConfig.setBank_id(bank);
		bankConfig.setBank_wise_config(Map.of("corp_id", "CORP1"));
		User_Bank_Details_CB_V2.Account_CB account = new User_Bank_Details_CB_V2.Account_CB();
		account.setAccount_number(DEBIT_ACCOUNT);
		account.setAccount_holder_name("Connected shop Pvt Ltd");
		account.setIfsc("HDFC0000001");
		// An active account, which the payouts use and the balance enquiry accepts.
		account.setStatus(true);
		bankConfig.setAccounts(List.of(account));
		userBank.setBank_configuration(List.of(bankConfig));
		userBanks.create(userBank, "ConnectedBankingPayoutJobTest", "tester");
		Merchant_Fee_Structure fees = new Merchant_Fee_Structure();
		fees.setAgReMe(new AgReMe(m));
		// No generic paymode fees, so the fee comes only from the cb_fees entry for this bank.
		fees.setPaymode_fee(List.of());
		BeanForCBFees cbFees = new BeanForCBFees();
		cbFees.setBank_id(bank);
		// At 1 %, an IMPS payout of 2500.00 (250000 in balance units) carries a fee of 2500.
		cbFees.setFee_by_paymode(fee("PERCENTAGE", 0, BigDecimal.ONE, Paymode.IMPS, Paymode.NEFT));
		fees.setCb_fees(List.of(cbFees));
		feeStructures.create(fees, "ConnectedBankingPayoutJobTest", "tester");
		return m;
	}

	private static Paymodes paymode(Paymode paymode) {
		Paymodes p = new Paymodes();
		p.setPaymode(paymode);
		p.setPaymode_id(paymode.getPaymode_id());
		p.setStatus(true);
		return p;
	}

	/**
	 * The amount is a decimal string; 2500.00 becomes a debit of 250000 plus fees, and the bank id
	 * comes from the field set by cbMerchant.
	 */
	private SingleCbPayoutReqBean request(String paymode, String amount, String orderRef) {
		SingleCbPayoutReqBean req = new SingleCbPayoutReqBean();
		req.setDebit_account_type("CB");
		req.setTransaction_type(paymode);
		req.setAmount(amount);
		req.setOrder_ref_no(orderRef);
		req.setContact_name("Ravi Kumar");
		req.setBene_account_holder_name("Ravi Kumar");
		req.setMobile_no("9812345678");
		req.setBeneficiery_account_no("123456789012");
		req.setBeneficiery_ifsc_code("ICIC0001234");
		req.setDebit_account_number(DEBIT_ACCOUNT);
		req.setBank_id(bank);
		return req;
	}

	/** Validates, stores and processes one payout (debit txn code 146); returns it as stored. */
	private Payout_DetailsCB pay(Merchant m, SingleCbPayoutReqBean req) throws Exception {
		AgReMe agReMe = new AgReMe(m);
		// Builds the bank-side remittance request for the merchant's account, with the
		// bank-specific fields filled in.
		ConnectedRemitReqBean remit = payouts.validateAndSetCBBankSpecificData(m.getId(), req, agReMe,
				Payout_DetailsCB.PayoutSourceCB.SINGLE_PAYOUT, false);
		// Builds the payout row that is stored next; the send step works on the stored copy.
		Payout_DetailsCB payout = payouts.validateReqBeforeCbPayout(req, agReMe, "tester",
				Payout_DetailsCB.PayoutSourceCB.SINGLE_PAYOUT, false);
		payout = payoutDetails.create(payout, "ConnectedBankingPayoutJobTest", "tester");
		try {
			payouts.sendToCbListner(payout, agReMe, balance(m), bank, remit, TransactionStatus.CB_PAYOUT_DR.getId());
		} finally {
			// Reloads the row so the caller sees the status, bank reference and commission written
			// during sending; an exception from sending still reaches the caller.
			payout = payoutDetails.findById(payout.getId());
		}
		return payout;
	}

	/**
	 * Reverses a payout's debit by payout id. The repeat and missing-debit cases below show it
	 * credits back at most once and throws when no debit exists.
	 */
	private void reverse(Payout_DetailsCB payout) {
		FundTransferStatus transfer = new FundTransferStatus();
		transfer.setPayout_Id(payout.getPayout_id());
		manageBalance.validateWalletBalanceCB(payout.getPayout_id(), payout, transfer);
	}

	@Test
	void connectedBankingPayoutsAreDebitedPostedAndReversedOnce() throws Exception {
		Merchant m = cbMerchant();
		// Balance after both payouts: IMPS 250000 + 2500 + 450, NEFT 120000 + 1200 + 216, where
		// the GST on the fee is 18 % (450 on 2500, 216 on 1200).
		load(m, 1000000);

		Payout_DetailsCB imps = pay(m, request("IMPS", "2500.00", unique("CBO")));
		assertThat(imps.getSub_status()).isEqualTo(Payout.SubStatus.SUCCESS);
		assertThat(imps.getBank_ref_no()).isNotBlank();
		assertThat(imps.getAccount_holder_name()).isEqualTo("Connected shop Pvt Ltd");
		// The commission stored is the 1 % fee, 2500, without its GST.
		assertThat(imps.getCommission()).isEqualTo(2500);
		Payout_DetailsCB neft = pay(m, request("NEFT", "1200.00", unique("CBO")));
		// NEFT stays pending at the bank with status code 0001, yet it is already debited, as the
		// balance check below shows.
		assertThat(neft.getSub_status()).isEqualTo(Payout.SubStatus.PENDING_FROM_BANK);
		assertThat(neft.getStatus_code()).isEqualTo("0001");
		assertThat(balance(m)).isEqualTo(1000000 - (250000 + 2500 + 450) - (120000 + 1200 + 216));

		// The second reversal changes nothing; only the IMPS total of 252950 comes back, leaving
		// 1000000 − 121416 = 878584.
		reverse(imps);
		reverse(imps);
		assertThat(balance(m)).isEqualTo(1000000 - (120000 + 1200 + 216));
		// A payout id with no debit behind it makes the reversal throw instead of crediting.
		Payout_DetailsCB neverDebited = new Payout_DetailsCB();
		neverDebited.setPayout_id(unique("CBPAY"));
		neverDebited.setMe_code(m.getCode());
		assertThatThrownBy(() -> reverse(neverDebited)).isInstanceOf(ManageBalanceCall.WalletValidationException.class);
	}

	@Test
	void aDebitAboveTheBalanceAndARepeatedOrderReferenceAreRefused() throws Exception {
		Merchant m = cbMerchant();
		// 1000.00 needs 100000 + 1000 + 180 = 101180, more than the 100000 loaded, so the debit is
		// refused.
		load(m, 100000);

		String orderRef = unique("CBO");
		assertThatThrownBy(() -> pay(m, request("IMPS", "1000.00", orderRef))).isInstanceOf(PoxIllegalArgumentException.class)
				.extracting("err").isEqualTo(Error.PAY_INSUFFECIENT_BALANCE);
		// The payout was stored before sending, so the refusal leaves a REJECTED row with
		// sub-status INSUFFICIENT_BALANCE and no debit.
		Payout_DetailsCB refused = payoutDetails.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("me_order_ref_number", orderRef)));
		assertThat(refused.getStatus()).isEqualTo(Payout.Status.REJECTED);
		assertThat(refused.getSub_status()).isEqualTo(Payout.SubStatus.INSUFFICIENT_BALANCE);
		assertThat(balance(m)).isEqualTo(100000);

		// Reusing the order reference is refused even though the first payout was rejected, and
		// the stored rows still show the first request's amount.
		assertThatThrownBy(() -> pay(m, request("IMPS", "10.00", orderRef))).isInstanceOf(PoxObjectIllegalArgumentException.class)
				.extracting("err").isEqualTo(Error.EO553);
		assertThat(payoutDetails.find(new DAOFilter(DAOFilterType.AND, KVR.eq("me_order_ref_number", orderRef))))
				.extracting(Payout_DetailsCB::getAmount).contains(1000L);
		assertThat(balance(m)).isEqualTo(100000);
	}

	@Test
	void aBalanceEnquiryTakesOnlyAnAccountLinkedAtAnActiveConnectedBank() throws Exception {
		Merchant m = cbMerchant();
		// Connected banking must be active for the merchant, with this bank linked under an alias,
		// for the enquiry to go ahead.
		Module_Configuration module = new Module_Configuration();
		module.setAgReMe(new AgReMe(m));
		Connected_Banking_Config connected = new Connected_Banking_Config();
		connected.setConnected_banking_active(true);
		Connected_Banking_Config.Banks_CB linked = new Connected_Banking_Config.Banks_CB();
		linked.setBank_id(bank);
		linked.setAlias("CBB");
		connected.setBanks(List.of(linked));
		module.setConnected_banking_config(connected);
		moduleConfigs.create(module, "ConnectedBankingPayoutJobTest", "tester");
		ConnectedBankingBean enquiry = new ConnectedBankingBean();
		enquiry.setBank_id(bank);
		enquiry.setAccount_number(DEBIT_ACCOUNT);

		// With the linked account, the reply merges the merchant code with the bank's posting
		// fields from both sources.
		var merged = JsonParser.parseString(balanceEnquiry.balancevalidationCB(null, enquiry, m)).getAsJsonObject();
		assertThat(merged.get("me_code").getAsString()).isEqualTo(m.getCode());
		assertThat(merged.getAsJsonObject("bank_specific_data").keySet()).containsExactlyInAnyOrder("corp_id", "api_user");
		// An account number that is not linked at this bank is refused with
		// CB0_REQUESTED_ACC_NO_INVALID.
		enquiry.setAccount_number("999999999");
		assertThatThrownBy(() -> balanceEnquiry.balancevalidationCB(null, enquiry, m)).extracting("err")
				.isEqualTo(Error.CB0_REQUESTED_ACC_NO_INVALID);
	}
}
