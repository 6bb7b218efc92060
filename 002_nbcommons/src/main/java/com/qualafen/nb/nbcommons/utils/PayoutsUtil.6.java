package com.qualafen.nb.nbcommons.utils;

import static com.qualafen.nb.nbcommons.enums.CbPayoutResponse.*;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SingleCbPayoutReqBean;
import com.qualafen.nb.nbcommons.enums.BankService;
import com.qualafen.nb.nbcommons.enums.CbPayoutResponse;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.LienMarkAmount;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB.PayoutSourceCB;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.LienMarkAmountEntityService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Wallet_BalanceService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class PayoutsUtil {
	@Autowired
	private Paymode_ConfigurationService paymode_ConfigurationService;
	@Autowired
	private Wallet_BalanceService wallet_BalanceService;
	@Autowired
	private LienMarkAmountEntityService lienMarkAmountEntityService;
	@Autowired
	private Bank_MasterService bank_MasterService;

	public Payout_DetailsCB validateReqBeforeCbPayout(SingleCbPayoutReqBean req, AgReMe agReMe, String cud_by,
			PayoutSourceCB source, boolean withBene) throws JsonProcessingException {
		Error error = validateReqForCbPayout(req, source, withBene);
		if (error != null) {
			createCbPayoutErrEntry(req, cud_by, agReMe, error, source);
		}
		// Check bank_id
		if (req.getBank_id() == null || req.getBank_id() == 0) {
			log.info("validateReqBeforeCbPayout :: bank_id is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_BANK_ID_MANDATE, source);
		}

		// Check whether the given bank_id is connected to connected banking.
		DAOFilter filterbm = new DAOFilter(DAOFilterType.AND);
		filterbm.addKVR(KVR.eq("service_type", BankService.CB.name()));
		filterbm.addKVR(KVR.eq("code", req.getBank_id()));
		filterbm.addKVR(KVR.eq("deleted", false));

		Bank_Master bank_master = bank_MasterService.findOne(filterbm);
		if (bank_master == null) {
			log.info("validateReqBeforeCbPayout :: bank_master is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_INVALID_BANK, source); // Error Invalid bank Payment rejected
		}
		// Check whether the transaction_type is Empty
		if (req.getTransaction_type() == null) {
			log.info("validateReqBeforeCbPayout :: Transaction type is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.E0494, source); // E0494 -> Transaction type is empty.
		}

		// Check whether the bank_master has the transaction_type as an active
		// payment mode.
		Paymode transaction_type = Paymode.getByValue(req.getTransaction_type().toUpperCase());

		Optional<Paymodes> optional = bank_master.getPaymodes().stream()
				.filter(e -> e.getPaymode() == transaction_type && e.getStatus()).findFirst();
		if (optional.isEmpty()) {
			log.info("validateReqBeforeCbPayout :: paymode is not configured with the respective bank");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_PM_CONFIG_WITH_BANK, source);
		}

		// Check if the payment mode is active or not in payment mode table,
		// check if the Respective paymode is active for the user or not.
		DAOFilter filterPC = createFilterForMerchant(agReMe);
		Paymode_Configuration paymode_Configuration = paymode_ConfigurationService.findOne(filterPC);
		if (paymode_Configuration == null) {
			log.info("validateReqBeforeCbPayout :: paymode_Configuration is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.EO552, source);
		}
		if (Boolean.FALSE.equals(paymode_Configuration.getStatus())) {
			log.info("validateReqBeforeCbPayout :: paymode status is false...");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.EO552, source);
		}
		// Check for the paymode in CB paymode list.
		Map<Integer, List<Paymode>> cbPaymodeENUMS = paymode_Configuration.getCBPaymodeENUMS();
		Optional<Map.Entry<Integer, List<Paymode>>> paymode = cbPaymodeENUMS.entrySet().stream()
				.filter(e -> e.getKey().equals(req.getBank_id())).findFirst();
		if (paymode.isEmpty()) {
			log.info("validateReqBeforeCbPayout :: paymode not found...");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_PMODE_NOT_CONFIGURED, source);
		}
		Map.Entry<Integer, List<Paymode>> cb_bank = paymode.get();
		if (!cb_bank.getValue().contains(transaction_type)) {
			log.info("validateReqBeforeCbPayout :: Selected paymode is not configured with the respective bank");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_PM_CONFIG_WITH_BANK, source);
		}
		validateCBPaymentReqFromDb(req, agReMe, transaction_type, cud_by, source, withBene);
		BigDecimal debit_amount = new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP);
		Payout_DetailsCB payout_Details = createCbPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

		DAOFilter filterWB = new DAOFilter(DAOFilterType.AND);
		filterWB.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
		filterWB.addKVR(KVR.eq("deleted", false));

		Wallet_Balance wallet_Balance = wallet_BalanceService.findOne(filterWB);
		if (wallet_Balance == null) {
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_WALLET_NOT_FOUND, source);
		}

		commissionCBCheck(payout_Details, req.getBank_id());
		log.info("validateReqForCbPayout:: commission:: {} and gst:: {}", payout_Details.getCommission(),
				payout_Details.getGst());
		req.setCommission(payout_Details.getCommission());
		req.setGst(payout_Details.getGst());

		long lienAmount = 0;
		DAOFilter filterLM = new DAOFilter(DAOFilterType.AND);
		filterLM.addKVR(KVR.eq("meId", agReMe.getMe_id()));
		LienMarkAmount lienMarkAmountD = lienMarkAmountEntityService.findOne(filterLM);
		if (lienMarkAmountD != null) {
			lienAmount = CommonUtils.hasPositiveValue(lienMarkAmountD.getLienAmount())
					? lienMarkAmountD.getLienAmount().longValue()
					: 0;
		}
		Long total_deduction = payout_Details.getCommission() + payout_Details.getGst();
		Long total_balance_with_lien = wallet_Balance.getFinal_balance() - lienAmount;
		if (total_deduction >= total_balance_with_lien) {
			// check for Wallet balance:
			log.info("validateReqForCbPayout:: Insufficient balance in user wallet and finalBalance is :: {} ",
					wallet_Balance.getFinal_balance());
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.PAY_INSUFFECIENT_BALANCE, source);
		}
		return createCbPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

	}

	private CbPayoutResponse validateCbReq(SingleCbPayoutReqBean req, @NonNull PayoutSourceCB source, boolean withBene)
			throws JsonProcessingException {
		log.info("validateCbReq method started!");
		if (source == PayoutSourceCB.SINGLE_PAYOUT) {
			if (!StringUtils.hasText(req.getDebit_account_type())
					|| !req.getDebit_account_type().equalsIgnoreCase("CB")) {
				return INVALID_DEBIT_ACC;
			}
		}
		if (!StringUtils.hasText(req.getAmount())) {
			return MISSING_AMOUNT;
		}
		if (!SecurePayRegExpUtils.isPayoutAmount(req.getAmount())) {
			return INVALID_AMOUNT;
		}
		BigDecimal amount = new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP);
		if (!CommonUtils.hasPositiveValueForPayout(amount)) {
			return INVALID_AMOUNT;
		}

		if (!StringUtils.hasText(req.getOrder_ref_no())) {
			return MISSING_ORDER_REF;
		}

		if (req.getOrder_ref_no().equalsIgnoreCase("NA") || req.getOrder_ref_no().equalsIgnoreCase("null")) {
			return MISSING_ORDER_REF;
		}
		if (!SecurePayRegExpUtils.isPayoutOrderRefNo(req.getOrder_ref_no())) {
			return INVALID_ORDER_REF;
		}
		if (StringUtils.hasText(req.getRemark())) {
			if (!SecurePayRegExpUtils.isPayoutRemark(req.getRemark())) {
				return INVALID_REMARK;
			}
		}
		if (withBene && source == PayoutSourceCB.CB_PAYOUT_API && !StringUtils.hasText(req.getBene_account_id())) {
			return MISSING_MISSING_BENE;
		}
		if (!StringUtils.hasText(req.getBene_account_id())) {
			if (!StringUtils.hasText(req.getContact_name())) {
				return INVALID_NAME;
			}
			req.setContact_name(req.getContact_name().trim());
			if (!SecurePayRegExpUtils.isPayoutName(req.getContact_name())) {
				return INVALID_NAME;
			}
			if (!StringUtils.hasText(req.getMobile_no())) {
				return INVALID_MOBILE_NO;
			}
			if (!SecurePayRegExpUtils.isMobileNumberIN(req.getMobile_no())) {
				return INVALID_MOBILE_NO;
			}
			if (StringUtils.hasText(req.getEmail_id())) {
				if (req.getEmail_id().length() > 100) {
					return INVALID_EMAIL;
				}
				if (!SecurePayRegExpUtils.isEmail(req.getEmail_id())) {
					return INVALID_EMAIL;
				}
			}
		}

		if (!StringUtils.hasText(req.getTransaction_type())) {
			return INVALID_TXN_TYPE;
		}
		Paymode transaction_type = Paymode.getByValue(req.getTransaction_type().toUpperCase());
		if (transaction_type == null) {
			return INVALID_TXN_TYPE;
		}
		if (transaction_type == Paymode.UPI) {
			if (!StringUtils.hasText(req.getBene_account_id())) {
				if (!StringUtils.hasText(req.getBeneficiery_upi())) {
					return INVALID_UPI;
				}
				if (!SecurePayRegExpUtils.validateUpiID(req.getBeneficiery_upi())) {
					return INVALID_UPI;
				}
			}
		} else {
			if (!StringUtils.hasText(req.getBene_account_id())) {
				if (!StringUtils.hasText(req.getBeneficiery_account_no())) {
					return MISSING_ACC_NO;
				}
				if (!SecurePayRegExpUtils.isAccountNO(req.getBeneficiery_account_no())) {
					return MISSING_ACC_NO;
				}
				if (!StringUtils.hasText(req.getDebit_account_number())) {
					return MISSING_ACC_NO;
				}
				if (!SecurePayRegExpUtils.isAccountNO(req.getDebit_account_number())) {
					return MISSING_ACC_NO;
				}
				if (req.getBeneficiery_account_no().length() > 50) {
					return INVALID_ACC_NO;
				}
				if (!StringUtils.hasText(req.getBeneficiery_ifsc_code())) {
					return INVALID_IFSC;
				}
				req.setBeneficiery_ifsc_code(req.getBeneficiery_ifsc_code().trim().toUpperCase());
				if (!SecurePayRegExpUtils.isIfscCode(req.getBeneficiery_ifsc_code())) {
					return INVALID_IFSC;
				}
			}
		}

		switch (transaction_type) {
		case IMPS:
			if (amount.compareTo(new BigDecimal(500000)) > 0) {
				return INVALID_AMOUNT_IMPS;
			}
			break;
		case RTGS:
			if (amount.compareTo(new BigDecimal(200000)) < 0) {
				return INVALID_AMOUNT_RTGS;
			}
			break;
		case NEFT:
			if (amount.compareTo(new BigDecimal(30000000)) > 0) {
				return INVALID_AMOUNT_NEFT;
			}
			break;
		case UPI:
			// UPI limit
			if (amount.compareTo(new BigDecimal(100000)) > 0) {
				return INVALID_AMOUNT_UPI;
			}
			break;
		default:
			break;
		}

		return null;
	}

	private void createCbPayoutErrEntry(SingleCbPayoutReqBean req, String cud_by, AgReMe agReMe, Error error,
			Payout_Details.PayoutSource source) throws JsonProcessingException {
		log.info("createCbPayoutErrEntry method started.");
		log.info("error: {}", error);
		log.info("source: {}", source);
		// Fill missing request fields with placeholders for the rejection record.
		buildCbReqRejection(req);
		if (source == Payout_Details.PayoutSource.CONNECTED_BANKING) {
			valFailedForCbPayout(req, agReMe, error, source);
		} else {
			// Create payout_details_cb
			createRCbPayoutObj(req, agReMe, error, cud_by);
		}
	}

	private void buildCbReqRejection(SingleCbPayoutReqBean req) {
		log.info("setCbReqForRejection method started.");
		if (!StringUtils.hasText(req.getContact_name())) {
			req.setContact_name("NA");
		}
		if (!StringUtils.hasText(req.getBeneficiery_account_no())) {
			req.setBeneficiery_account_no("NA");
		}
		if (!StringUtils.hasText(req.getBeneficiery_ifsc_code())) {
			req.setBeneficiery_ifsc_code("NA");
		}
		if (!StringUtils.hasText(req.getMobile_no())) {
			req.setMobile_no("NA");
		}
		if (!StringUtils.hasText(req.getTransaction_type())) {
			req.setTransaction_type("NA");
		}
		if (!StringUtils.hasText(req.getEmail_id())) {
			req.setEmail_id("NA");
		}
		if (!StringUtils.hasText(req.getOrder_ref_no())) {
			req.setOrder_ref_no("NA");
		}
		if (!StringUtils.hasText(req.getAmount())) {
			req.setAmount("00");
		}
		if (!StringUtils.hasText(req.getTransaction_narration())) {
			req.setTransaction_narration("NA");
		}
		if (!StringUtils.hasText(req.getRemark())) {
			req.setRemark("Vendor Payment");
		}
		if (!StringUtils.hasText(req.getBeneficiery_upi())) {
			req.setBeneficiery_upi("NA");
		}
		log.info("setCbReqForRejection method ended.");
	}

}
