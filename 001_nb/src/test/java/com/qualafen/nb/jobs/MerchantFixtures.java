/*
 * Base class for job tests that need merchants with wallets. merchant(String) stores a new
 * aggregator, a commission merchant linked back to it by code, and the named merchant, each
 * merchant with its own wallet row. load posts a credit through the payouts utility, and balance
 * reads the wallet's final balance back. fee and flatFee build pricing lists in which every given
 * paymode gets the same single slab.
 */
package com.qualafen.nb.jobs;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Wallet_BalanceService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.utils.PayoutsUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Merchants under their own aggregator, created through the entity services, with wallets that
 * the balance management stand-in keeps.
 */
abstract class MerchantFixtures extends WithStandIns {

	/** Bank codes, unique in the shared store. */
	private static final AtomicInteger BANK_CODES = new AtomicInteger(1000);

	@Autowired
	protected AggregatorService aggregators;

	@Autowired
	protected MerchantService merchants;

	@Autowired
	protected Wallet_BalanceService wallets;

	@Autowired
	protected PayoutsUtil payouts;

	/**
	 * Returns the prefix plus the first 8 characters of a random UUID. For example, unique("AG")
	 * gives AG followed by 8 hex digits, which keeps names, codes and load ids apart across runs
	 * in the shared store.
	 */
	protected static String unique(String prefix) {
		return prefix + UUID.randomUUID().toString().substring(0, 8);
	}

	/**
	 * The counter starts at 1000, so the first call returns 1001 and the next 1002. Being atomic,
	 * it never hands out the same value twice within one JVM.
	 */
	protected static int bankCode() {
		return BANK_CODES.incrementAndGet();
	}

	/**
	 * A merchant of a new aggregator whose commission is credited to a merchant of its own; both
	 * have an empty wallet.
	 */
	protected Merchant merchant(String name) throws Exception {
		// The aggregator is stored first because both merchants copy its stored id and code.
		Aggregator ag = new Aggregator();
		ag.setName(unique("Aggregator "));
		ag.setCode(unique("AG"));
		ag = aggregators.create(ag, "MerchantFixtures", "tester");
		// The commission merchant is created before the aggregator refers to it. The aggregator is
		// then updated with that merchant's code, and the named merchant is created last.
		Merchant commission = merchant(ag, "Commission account");
		ag.setCommissionCreditId(commission.getCode());
		aggregators.update(ag.getId(), ag, "MerchantFixtures", "tester");
		return merchant(ag, name);
	}

	/**
	 * Stores the merchant first, then a wallet bound to its stored id and code. The code exists
	 * only after create, so these two steps cannot be swapped.
	 */
	private Merchant merchant(Aggregator ag, String name) throws Exception {
		Merchant m = new Merchant();
		m.setName(name);
		m.setLegal_name(name + " Pvt Ltd");
		m.setAg_id(ag.getId());
		m.setAg_code(ag.getCode());
		m.setCompany_phone("9876543210");
		m.setBusiness_type_name("Private Limited");
		m = merchants.create(m, "MerchantFixtures", "tester");
		Wallet_Balance wallet = new Wallet_Balance();
		wallet.setMe_id(m.getId());
		wallet.setMe_code(m.getCode());
		wallet.setAg_id(ag.getId());
		wallet.setAg_code(ag.getCode());
		wallets.create(wallet, "MerchantFixtures", "tester");
		return m;
	}

	/**
	 * Reverses the link set in merchant(String): the aggregator's commission credit id is a
	 * merchant code, and that merchant is found with findOne.
	 */
	protected Merchant commissionAccount(Merchant m) throws Exception {
		String code = aggregators.findById(m.getAg_id()).getCommissionCreditId();
		return merchants.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("code", code)));
	}

	/** Loads money (txn code 17) into the merchant's wallet through the balance management service. */
	protected void load(Merchant m, long paise) {
		// The amount is sent as a decimal string of paise, so 5000 becomes "5000". Each call uses
		// a fresh unique id.
		BalanceManagementBean bean = new BalanceManagementBean();
		bean.setAction("CR");
		bean.setTxnCode(TransactionStatus.LOAD_MONEY_CR.getId());
		bean.setUniqueId(unique("LOAD"));
		bean.setTxnAmount(String.valueOf(paise));
		bean.setMe_id(m.getId());
		bean.setMe_code(m.getCode());
		payouts.callBalanceManagementService(PGV2Request.getRequest(bean, "MerchantFixtures"));
	}

	/**
	 * findOne expects a single wallet per merchant; merchant() creates exactly one.
	 */
	protected long balance(Merchant m) throws Exception {
		return wallets.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("me_id", m.getId()))).getFinal_balance();
	}

	/** One fee slab for every amount, for each of the paymodes. */
	protected static List<BeanForPricing> fee(String type, long flat, BigDecimal percent, Paymode... paymodes) {
		// The slab covers amounts from 0 to 100000000.
		Fee_Slab slab = new Fee_Slab();
		slab.setFee_type(type);
		slab.setSlab_from(0L);
		slab.setSlab_to(100000000L);
		slab.setFlat_value(flat);
		slab.setPercent_value(percent);
		// The fee type id is taken from the type string set just above, so setFee_type must come
		// first.
		slab.setFee_type_id(slab.getFeeType().getFee_id());
		// Each paymode gets its own pricing bean, and all of them share the one slab instance.
		// Passing no paymodes yields an empty list.
		return List.of(paymodes).stream().map(p -> new BeanForPricing(p.getPaymode_id(), true, List.of(slab))).toList();
	}

	protected static List<BeanForPricing> flatFee(long paise, Paymode... paymodes) {
		// Sets only a flat value with a zero percent; for example, flatFee(500, ...) gives a slab
		// with flat value 500.
		return fee("FLAT", paise, BigDecimal.ZERO, paymodes);
	}
}
