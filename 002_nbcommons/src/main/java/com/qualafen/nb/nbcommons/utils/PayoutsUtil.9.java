package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.BalanceManagementResponse;
import com.qualafen.nb.nbcommons.beans.SingleCbPayoutReqBean;
import com.qualafen.nb.nbcommons.beans.SinglePayoutReqBean;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedRemitReqBean;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedRemitReqBean.TransactionDetailsCb;
import com.qualafen.nb.nbcommons.enums.BankService;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Bank_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Config_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB.PayoutSourceCB;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2.Account_CB;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2.Bank_Configuration_CB;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Aggregator_Bank_Configuration_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_Config_PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.persistence.entityService.User_Bank_Details_CB_V2Service;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Entry points for connected-banking payouts: wallet debit or credit through the balance
 * management service, checks on bank and merchant account configuration, and building the remit
 * request sent to the bank.
 */
@Component
@Slf4j
public class PayoutsUtil {

	@Autowired
	private SecurePayPayoutUtil securePayPayoutUtil;
	
	@Autowired
	private SecurePayCbPayoutUtil securePayCbPayoutUtil;
	
	@Autowired
	private Bank_MasterService bank_MasterService;
	
	@Autowired
	private AggregatorService aggregatorService;
	
	@Autowired
	private User_Bank_Details_CB_V2Service user_Bank_Details_CBService;
	
	@Autowired
	private Payout_DetailsServiceCB payout_DetailsServiceCB; 
	
	@Autowired
	private Aggregator_Bank_Configuration_Service aggregator_Bank_Configuration_Service;
	
	@Autowired
	private Bank_Config_PropertiesService bank_Config_PropertiesService;
	
	
	
	/**
	 * Only transaction codes 146 (debit) and 147 (credit) set the txn code and action; any other
	 * code leaves both unset on the bean. A BM1000 reply moves the payout to PENDING /
	 * WALLET_DEBITED before the bank request is generated. BM1001 and all unknown or failed
	 * replies persist the outcome and throw. BM1002 returns the response without touching the
	 * payout.
	 */
	public PGV2Response createWalletTransactionEntry(Payout_DetailsCB payout_Details,AgReMe agReMe,Long walletBalance,Integer Bankid,ConnectedRemitReqBean remit_req_data,int transactionCode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException {
		log.info("Inside CreateWalletTransactionEntry of CB");
		
		PGV2Response response = null;
		// Any exception while building or sending the request is only logged. The response then
		// stays null, and the null check below turns it into a TECHNICAL_ERROR failure.
		try {
			BalanceManagementBean bean;
			bean = new BalanceManagementBean();
			if (transactionCode == 146) {
				bean.setTxnCode(146);
				bean.setAction(TransactionStatus.CB_PAYOUT_DR.getAction());
			}

			if (transactionCode == 147) {
				bean.setTxnCode(147);
				bean.setAction(TransactionStatus.CB_PAYOUT_CR.getAction());
			}
			
			// String concatenation turns a null amount into the text "null" rather than throwing.
			bean.setTxnAmount(payout_Details.getAmount()+"");
			bean.setUniqueId(payout_Details.getPayout_id());
			
			bean.setPayeedtl(payout_Details.getMobile_number());
			bean.setResptxnid(payout_Details.getPayout_id());
			bean.setMe_id(agReMe.getMe_id());
			bean.setAg_id(agReMe.getAg_id());

			if (StringUtils.hasText(agReMe.getMe_code())) {
				bean.setMe_code(agReMe.getMe_code());
			}
			if (StringUtils.hasText(agReMe.getMe_name())) {
				bean.setMe_name(agReMe.getMe_name());
			}
			if (StringUtils.hasText(agReMe.getAg_code())) {
				bean.setAg_code(agReMe.getAg_code());
			}
			if (StringUtils.hasText(agReMe.getAg_name())) {
				bean.setAg_name(agReMe.getAg_name());
			}

			if (StringUtils.hasText(agReMe.getRe_id())) {
				bean.setRe_id(agReMe.getRe_id());
			}
			if (StringUtils.hasText(agReMe.getRe_code())) {
				bean.setRe_code(agReMe.getRe_code());
			}
			if (StringUtils.hasText(agReMe.getRe_name())) {
				bean.setRe_name(agReMe.getRe_name());
			}
			// A null commission or GST throws here. The catch above absorbs it, so the payout ends
			// as a technical failure.
			bean.setCommission(payout_Details.getCommission().toString());
			bean.setGst(payout_Details.getGst().toString());
			bean.setPayout_reference_id(payout_Details.getPayout_id());

			PGV2Request request = PGV2Request.getRequest(bean, getShortIdentifier());
			log.info("callBalanceManagementService:: start time of CB:: {}", LocalDateTime.now());
			response = callBalanceManagementService(request);
		} catch (Exception e) {
			log.info("Exception in calling Balance Mangement Service in CB "+e.getMessage(),e);
		}
				// Logged on every path, including after a caught exception.
				log.info("callBalanceManagementService:: end time:: {}", LocalDateTime.now());

				if (response == null || response.getResponseData() == null) {
					updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
					throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
				} 
				log.info("balance call started of CB:>>>>>>>>>>>" + LocalDateTime.now());
				BalanceManagementResponse responseDataObject = response
						.getGenericResponseDataObject(BalanceManagementResponse.class);
				log.info("responseDataObject: ", responseDataObject);
				log.info("balance call ended of CB:>>>>>>>>>>>" + LocalDateTime.now());
				Error resCode = null;
				// An error code that names no Error constant, or a null one, makes valueOf throw.
				// It is caught and handled as a missing code.
				try {
					resCode = Error.valueOf(responseDataObject.getErrCode());
				} catch (Exception ex) {
					log.error("error occurred during balance procedure called ");
				}
				if (resCode == null) {
					updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
					throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
				}
				switch (resCode) {
				case BM1000: {
					payout_Details = updatePDCB(payout_Details, Payout.Status.PENDING,Payout.SubStatus.WALLET_DEBITED);
					 securePayCbPayoutUtil.generateCbPayoutRequest(payout_Details,remit_req_data,Bankid);
					break;
				}
				case BM1001: {
					// The status code is set before updatePDCB, so it is saved in the same update
					// as the rejection.
					payout_Details.setStatus_code("0008");
					updatePDCB(payout_Details, Payout.Status.REJECTED, Payout.SubStatus.INSUFFICIENT_BALANCE);
					throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);
				}
				// Nothing is persisted for this code, and the response goes back to the caller as
				// is.
				case BM1002: {
					break;
				}
				default:
					updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
					throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
				}
		return response;
	}
	
	/**
	 * Sets the sub-status and its description, then saves through the service with "System Admin"
	 * as the actor. Returns the stored entity as the service gives it back.
	 */
	private Payout_DetailsCB updatePDCB(Payout_DetailsCB payout_Details,Payout.Status status, Payout.SubStatus subStatus) throws JsonProcessingException {
		payout_Details.setSub_status(subStatus);
		payout_Details.setStatus_desc(subStatus.getDesc());
		return payout_DetailsServiceCB.update(payout_Details.getId(), payout_Details, getShortIdentifier(), "System Admin");
	}
	
	/**
	 * Returns the aggregator's domain only when a stored aggregator's doaminInput equals the input
	 * exactly. With no match, a null doaminInput, or a lookup error, the input comes back
	 * unchanged.
	 */
	public String replaceDomain(String changDoaminInput) {
		log.info("EXTRACTED DOMAIN :: {}", changDoaminInput);
		DAOFilter daoaggr = new DAOFilter(DAOFilterType.AND);
		daoaggr.addKVR(KVR.eq("doaminInput", changDoaminInput));
		try {
			Aggregator aggData = aggregatorService.findOne(daoaggr);
			if(aggData == null) {return changDoaminInput;}
			String domain = aggData.getDomain();
			String doaminInput = aggData.getDoaminInput();
			if(doaminInput == null) {
				return changDoaminInput;
			} else if(doaminInput.equals(changDoaminInput)) {
				log.info("SET DOMAIN FROM >> DOMAIN :: {}", domain);
				return domain;
			}else {
				log.info("SET DOMAIN FROM >> CHANGDOAMININPUT :: {}" ,changDoaminInput);
				return changDoaminInput;
			}
		} catch (JsonProcessingException e) {
			log.error("Error while getting aggrigator data ::"+e.getMessage());
			return changDoaminInput;
		}
	}
	
	public ConnectedRemitReqBean validateAndSetCBBankSpecificData(String me_id, SingleCbPayoutReqBean reqBean,
			AgReMe agReMe, PayoutSourceCB source,Boolean withBene) throws Exception {
		/*******************
		 * bank_master validation
		 *****************/
		DAOFilter filterbm = new DAOFilter(DAOFilterType.AND);
		// A bank qualifies only if it is a CB service with this code, has posting fields defined,
		// and is not deleted.
		filterbm.addKVR(KVR.eq("service_type", BankService.CB.name()));
		filterbm.addKVR(KVR.eq("code", reqBean.getBank_id()));
		filterbm.addKVR(KVR.isNotNull("bank_posting_fields"));
		filterbm.addKVR(KVR.eq("deleted", false));
		Bank_Master bank_master = bank_MasterService.findOne(filterbm);
		if (bank_master == null) {
			log.info("validateReqBeforeCbPayout :: bank_master is empty");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.BR_INVALID_BANK, source);
		}
		
		/*****************
		 * User_bank_det validation
		 **********************/
		DAOFilter filterUBD = new DAOFilter(DAOFilterType.AND);
		filterUBD.addKVR(KVR.eq("me_code", agReMe.getMe_code()));
		filterUBD.addKVR(KVR.eq("bank_configuration.bank_id", reqBean.getBank_id()));
		User_Bank_Details_CB_V2 user_bank_det = user_Bank_Details_CBService.findOne(filterUBD);
		if (user_bank_det == null) {
			log.info("validateReqBeforeCbPayout :: user_bank_det is empty");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_UBD_NULL, source);
		}
		
		/*****************
		 * All CB validation 
		 **********************/
		List<Bank_Configuration_CB> user_bank_config = new ArrayList<>();
		Map<String, Object> map_bank_config = new HashMap<>();

		List<Account_CB> list_accounts = new ArrayList<>();
		Map<String, Account_CB> map_account_nos = new HashMap<>();
		Account_CB account_det_cb = validateCBBankSpecificData(me_id, reqBean, agReMe, user_bank_config, map_bank_config, list_accounts, map_account_nos, user_bank_det,bank_master,source);
		
		ConnectedRemitReqBean remit_req_data = new ConnectedRemitReqBean();
		remit_req_data = populateCBData(map_bank_config,account_det_cb,reqBean,agReMe,bank_master);
		return remit_req_data;
	}
	
	/**
	 * Merge order sets precedence for the same key. The merchant's bank-wise config goes in first,
	 * the bank master properties overwrite it, and the debit account's own config overwrites both.
	 * Example: "x" set to 1 in bank-wise config, 2 in bank master and 3 on the account ends as 3.
	 */
	private Account_CB validateCBBankSpecificData(String me_id, SingleCbPayoutReqBean reqBean, AgReMe agReMe,
			List<Bank_Configuration_CB> user_bank_config, 
			Map<String, Object> map_bank_config,List<Account_CB> list_accounts, Map<String, Account_CB> map_account_nos,User_Bank_Details_CB_V2 user_bank_det, Bank_Master bank_master,PayoutSourceCB source) throws JsonProcessingException {
		Account_CB account_det_cb = new Account_CB();
		if (user_bank_det == null) {
			log.info("validateReqBeforeCbPayout :: user_bank_det is empty");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.USER_NOT_FOUND_FOR_CB, source);
		}
		
		List<Bank_Configuration_CB> list_bank_config = user_bank_det.getBank_configuration();
		// Every bank configuration with the requested bank id contributes. If there are several,
		// later ones overwrite earlier keys, and all their accounts are collected.
		for (Bank_Configuration_CB bank_config : list_bank_config) {
			if (bank_config.getBank_id() == reqBean.getBank_id()) {
				map_bank_config.putAll(bank_config.getBank_wise_config());
				list_accounts.addAll(bank_config.getAccounts());
			}
		}
		
		if(map_bank_config.isEmpty()) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.BR_CB_FLOW_INCOMPLETE, source);
		}
		
		if(org.springframework.util.CollectionUtils.isEmpty(bank_master.getProperties())) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.BR_CB_FLOW_INCOMPLETE, source);
		}
		
		map_bank_config.putAll(bank_master.getProperties());

		if(CollectionUtils.isEmpty(list_accounts)) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_ACC_LIST_EMPTY, source);
		}
		
		// With duplicate account numbers, the last account in the list is the one kept.
		list_accounts.stream().forEach(e -> map_account_nos.put(e.getAccount_number(), e));

		if(CollectionUtils.isEmpty(map_account_nos.keySet())) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_ACC_DATA_EMPTY, source);
		}
		if (map_account_nos.containsKey(reqBean.getDebit_account_number())) {
		} else {
			log.info("Debit account number is not mapped with Merchant");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_REQUESTED_ACC_NO_INVALID, source);
		}

		account_det_cb = map_account_nos.get(reqBean.getDebit_account_number());
		if(!account_det_cb.isStatus()) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_REQUESTED_ACC_NO_INVACTIVE, source);
		}
		// Fills the caller's request bean with the debit account's holder name and IFSC, so later
		// steps read them from reqBean.
		reqBean.setAccount_holder_name(account_det_cb.getAccount_holder_name());
		reqBean.setDebit_ifsc(account_det_cb.getIfsc());
		
		Map<String, Object> account_wise_config = account_det_cb.getAccount_wise_config();
		
		if(!org.springframework.util.CollectionUtils.isEmpty(account_wise_config))
		map_bank_config.putAll(account_wise_config);
		
		List<String> bank_posting_fields = bank_master.getBank_posting_fields();
		log.info("validateCBBankSpecificData:: bank_posting_fields: {}", bank_posting_fields);
		log.info("validateCBBankSpecificData:: merchant map_bank_config: {}", map_bank_config.keySet());
		Set<String> keySet = map_bank_config.keySet();
		List<String> merchant_keys = CommonUtils.convertS2L(keySet);
		
		// Only key presence is checked; a posting field mapped to a null value still passes.
		// Example: posting fields [a, b] against merged keys {a, b, c} passes, and against {a, c}
		// fails.
		boolean contains_keys = merchant_keys.containsAll(bank_posting_fields);
		log.info("validateCBBankSpecificData:: contains_keys: {}", contains_keys);
		if(!contains_keys) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_MISSING_MANDATORY_DET, source);
		}
		
		return account_det_cb;
	}

	/**
	 * Sender details come from the requested debit account and its stored record. Receiver details
	 * come from the beneficiary fields of the request.
	 */
	private ConnectedRemitReqBean populateCBData(Map<String, Object> map_bank_config, Account_CB account_det_cb,
			SingleCbPayoutReqBean reqBean, AgReMe agReMe, Bank_Master bank_master) throws Exception {
		ConnectedRemitReqBean remit_req_bean = new ConnectedRemitReqBean();
		remit_req_bean.setBankConfigProperties(map_bank_config);		
		TransactionDetailsCb transac_det = remit_req_bean.new TransactionDetailsCb();
		transac_det.setReceiverAccountholderName(reqBean.getBene_account_holder_name());
		transac_det.setReceiverAccountNo(reqBean.getBeneficiery_account_no());
		transac_det.setReceiverIfscCode(reqBean.getBeneficiery_ifsc_code());
		transac_det.setSenderAccountNo(reqBean.getDebit_account_number());
		transac_det.setSenderAccountholderName(account_det_cb.getAccount_holder_name());
		transac_det.setSenderIfscCode(account_det_cb.getIfsc());
		remit_req_bean.setTransactionDetailscb(transac_det);
		return remit_req_bean;
	}
	
	
	/**
	 * Matches on both aggregator id and code, excluding deleted rows.
	 */
	private Aggregator_Bank_Configuration getAggBankConfig(AgReMe agReMe) throws JsonProcessingException {
		DAOFilter filterABC = new DAOFilter(DAOFilterType.AND);
		filterABC.addKVR(KVR.eq("ag_id", agReMe.getAg_id()));
		filterABC.addKVR(KVR.eq("ag_code", agReMe.getAg_code()));
		filterABC.addKVR(KVR.eq("deleted", false));
		return aggregator_Bank_Configuration_Service.findOne(filterABC);
	}
	
	/**
	 * A bank named "NO BANK" (any case) counts the same as having no bank. The aggregator must
	 * also have a bank config entry whose bank_id equals the bank master's code.
	 */
	public Bank_Master validateBankConfiguration(SinglePayoutReqBean req,AgReMe agReMe, String cud_by, Payout_Details.PayoutSource source, Paymode transaction_type) throws JsonProcessingException {
		Bank_Master bankDetails = securePayPayoutUtil.getBankDetails(agReMe.getMe_id(),transaction_type.name());
		if (bankDetails == null || org.apache.commons.lang3.StringUtils.equalsIgnoreCase(bankDetails.getName(), "NO BANK")) {
			createErrEntry(req, cud_by, agReMe, Error.EO552,source);
		}
		Aggregator_Bank_Configuration aggregator_Bank_Configuration = getAggBankConfig(agReMe);
		if(aggregator_Bank_Configuration == null || CollectionUtils.isEmpty(aggregator_Bank_Configuration.getBank_config())) {
			createErrEntry(req, cud_by, agReMe, Error.CON_02,source);
		}
		boolean hasAggConfig = aggregator_Bank_Configuration.getBank_config().stream()
				.anyMatch(e -> e.getBank_id().equals(bankDetails.getCode()));
		if(!hasAggConfig) {
			createErrEntry(req, cud_by, agReMe, Error.CON_02,source);
		}
		return bankDetails;
	}
	
	/**
	 * Finds an active config row by id that also matches the bank's name. Returns null when none
	 * matches.
	 */
	private Bank_Config_Properties findBankConfigDetails(String config_id, Bank_Master bankDetails)
			throws JsonProcessingException {
		DAOFilter filterBC = new DAOFilter(DAOFilterType.AND);
		filterBC.addKVR(KVR.eq("config_status", true));
		filterBC.addKVR(KVR.eq("id", config_id));
		filterBC.addKVR(KVR.eq("name", bankDetails.getName()));
		Bank_Config_Properties bc_gt = bank_Config_PropertiesService.findOne(filterBC);
		return bc_gt;
	}
	
}
