package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.groups.Tuple.tuple;

import com.qualafen.nb.nbcommons.beans.CommissionCalculationBean;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Commission;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.PG_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entityService.Aggregator_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.CommissionService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.PG_Fee_StructureService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.CommissionCalculation;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Commission from stored fee structures: the shares of a payout's fee, and the fee for adding a
 * beneficiary booked through the balance management stand-in.
 */
class CommissionJobTest extends MerchantFixtures {

	@Autowired
	private CommissionCalculation commissions;
	@Autowired
	private Merchant_Fee_StructureService merchantFees;
	@Autowired
	private Aggregator_Fee_StructureService aggregatorFees;
	@Autowired
	private PG_Fee_StructureService gatewayFees;
	@Autowired
	private CommissionService commissionRows;

	/**
	 * Merchant side of both tests: a flat IMPS fee of 1000 and a beneficiary fee of 500. Returns
	 * the stored entity, which the second test passes on.
	 */
	private Merchant_Fee_Structure fees(Merchant m) throws Exception {
		Merchant_Fee_Structure fees = new Merchant_Fee_Structure();
		fees.setAgReMe(new AgReMe(m));
		fees.setBene_fee(500L);
		fees.setPaymode_fee(flatFee(1000, Paymode.IMPS));
		return merchantFees.create(fees, "CommissionJobTest", "tester");
	}

	@Test
	void aPayoutsFeeIsSharedBetweenGatewayPlatformAndAggregator() throws Exception {
		Merchant m = merchant("Commission shop");
		fees(m);
		Aggregator_Fee_Structure aggregatorFee = new Aggregator_Fee_Structure();
		aggregatorFee.setAg_id(m.getAg_id());
		aggregatorFee.setPaymode_fee(flatFee(600, Paymode.IMPS));
		aggregatorFees.create(aggregatorFee, "CommissionJobTest", "tester");
		PG_Fee_Structure gatewayFee = new PG_Fee_Structure();
		// A unique gateway code, so that this test's gateway structure is the only one under that
		// code.
		gatewayFee.setPg_code(unique("Gateway bank "));
		gatewayFee.setPaymode_fee(flatFee(250, Paymode.IMPS));
		gatewayFees.create(gatewayFee, "CommissionJobTest", "tester");
		Payout_Details payout = new Payout_Details();
		payout.setAgReMe(new AgReMe(m));
		payout.setTxn_type("IMPS");
		payout.setAmount(250000L);
		// Uses the gateway code stored above as the payout's bank name, tying the payout to that
		// gateway structure.
		payout.setBank_name(gatewayFee.getPg_code());

		// Worked split: gateway 250; platform 600 − 250 = 350; aggregator 1000 − 600 = 400, with
		// GST on it of 72, which is 18 % of 400.
		CommissionCalculationBean shares = commissions.commisionTransfer(payout);
		assertThat(shares.getPaymentgatewayShare()).isEqualTo(250);
		assertThat(shares.getSecurePayShare()).isEqualTo(600 - 250);
		assertThat(shares.getAggregatorShare()).isEqualTo(1000 - 600);
		assertThat(shares.getAggregatorShareGST()).isEqualTo(72);
	}

	@Test
	void theBeneficiaryFeeMovesFromTheMerchantToTheCommissionAccountWhenTheWalletCoversIt() throws Exception {
		Merchant m = merchant("Bene shop");
		Merchant_Fee_Structure fees = fees(m);
		Merchant commissionAccount = commissionAccount(m);

		// With an empty wallet the call returns "1002" and nothing reaches the commission account.
		assertThat(commissions.commissionForBeneAddition(m, fees)).isEqualTo("1002");
		assertThat(balance(commissionAccount)).isZero();

		// After 1000 is loaded, the same call returns "1000" and the charge goes through.
		load(m, 1000);
		assertThat(commissions.commissionForBeneAddition(m, fees)).isEqualTo("1000");
		// 690 in total; the merchant drops from 1000 to 310 and the commission account rises by
		// the same 690.
		long charged = 100 + 500 + 90;
		assertThat(balance(m)).isEqualTo(1000 - charged);
		assertThat(balance(commissionAccount)).isEqualTo(charged);
		// Two commission rows under the aggregator id, one for the merchant debit and one for the
		// commission credit, each carrying the full 690.
		assertThat(commissionRows.find(new DAOFilter(DAOFilterType.AND, KVR.eq("ag_id", m.getAg_id()))))
				.extracting(Commission::getTnx_code, Commission::getAmount)
				.containsExactlyInAnyOrder(tuple(TransactionStatus.BENE_COMMISSION.getId(), charged),
						tuple(TransactionStatus.COMMISSION_SECUREPAY_CREDIT.getId(), charged));
	}
}
