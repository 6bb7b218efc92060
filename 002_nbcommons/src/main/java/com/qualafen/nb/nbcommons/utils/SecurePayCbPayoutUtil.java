/*
 * Sends a fund-transfer payout request to a configured remittance endpoint on a background thread
 * and records the outcome on the payout record. generateCbPayoutRequest looks up the bank and
 * fills the request bean from the payout and bank data. It then calls processPayoutrequest, which
 * saves the payout as posted to the bank, POSTs the JSON, maps the reply to a status and stores
 * the request and response. Finally it copies non-blank reference fields back and saves the payout
 * as success or pending. When the HTTP call fails, an alert email is sent instead of an exception,
 * and the payout ends up pending.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.beans.SecurePayCbPayoutBean;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedRemitReqBean;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Config_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Api_Req_Response;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantConfigProperties_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_Api_Req_ResponseService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class SecurePayCbPayoutUtil {

	private static Logger logger = log;

	/**
	 * The logger name serves as the source identifier passed to every update and create call in
	 * this class.
	 */
	private String getShortIdentifier() {
		return logger.getName();
	}

	@Autowired
	private MerchantConfigProperties_Service merchantConfigPropertiesService;

	@Autowired
	private Bank_MasterService bank_MasterService;

	@Autowired
	private Payout_Api_Req_ResponseService payout_Api_Req_ResService;

	@Autowired
	private CommunicationUtils communicationUtils;

	@Autowired
	private Payout_DetailsServiceCB payout_DetailsServiceCB;

	/**
	 * Base URL of the endpoint that processPayoutrequest posts the serialized request to.
	 */
	@Value("${nb.remittance.cbApi.url}") 
	private String remitCbUrl;
	
	@Value("${nb.remittance.virtual.acc}")
	private String virtual_acc;
	
	@Value("${nb.remittance.postal.code}")
	private String postal_code;
	
	@Value("${nb.ag_code}")
	private String ag_code;

	@Value("${nb.ag_id}")
	private String ag_id;
	
	/**
	 * Recipient of the remittance-down alert mail sent from the catch block of
	 * processPayoutrequest.
	 */
	@Value("${nb.remittance.down.alerts.to}")
	private String email_to;
	
	
	/**
	 * When invoked through the Spring proxy, this runs on an async executor, so callers get no
	 * result and don't see its exceptions; the outcome is visible only through the saved payout
	 * record.
	 */
	@Async
	public void generateCbPayoutRequest(Payout_DetailsCB payout, ConnectedRemitReqBean remit_req_data, Integer bank_id) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException {

		Bank_Master bankDetails=getBankDetails(bank_id);
		// A bank code that matches no row, or only a deleted one, is saved as a validation
		// failure, and no request is sent.
		if(bankDetails==null) {
			payout.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
			payout.setStatus_desc("Bank not configured");
			payout_DetailsServiceCB.update(payout.getId(), payout, getShortIdentifier(), "System Admin");
			return ;
		}
		remit_req_data.setBankName(bankDetails.getName());
		remit_req_data.setServiceType("FT");
		// Only AXIS_CB consults the merchant's isCIbPayment setting: "true" gives isRIB 0 and
		// "false" gives 1. With no row or any other value, isRIB keeps whatever the incoming bean
		// held. Every other bank gets 0.
		if(bankDetails.getName().equalsIgnoreCase("AXIS_CB")) {
			DAOFilter filterMcon = new DAOFilter(DAOFilterType.AND);
			filterMcon.addKVR(KVR.eq("me_code", payout.getMe_code()));
			filterMcon.addKVR(KVR.eq("bankName", bankDetails.getName()));
			filterMcon.addKVR(KVR.eq("cust_key", "isCIbPayment"));
			Merchant_Config_Properties merchConf= merchantConfigPropertiesService.findOne(filterMcon);
			if(merchConf != null && merchConf.getCust_value().equalsIgnoreCase("true")) {
				remit_req_data.setIsRIB(0);
			}else if(merchConf != null && merchConf.getCust_value().equalsIgnoreCase("false")) {
				remit_req_data.setIsRIB(1);
			}
		}else {
			remit_req_data.setIsRIB(0);
		}
		
        ConnectedRemitReqBean.TransactionDetailsCb transaction_det_cb=remit_req_data.getTransactionDetailscb();
        // The payout amount is held in paise and is sent in rupees, as the string form of the
        // converted value.
        transaction_det_cb.setTransactionAmount(CommonUtils.paiseToRupee(payout.getAmount()).toString());
        
		remit_req_data.setMerchantId(payout.getMe_code());
		remit_req_data.setMerchantName(payout.getMe_name());
		remit_req_data.setAggregatorId(payout.getAg_id());
		remit_req_data.setAggregatorName(payout.getAg_name());
		remit_req_data.setPayoutId(payout.getPayout_id());
		remit_req_data.setTxnType(payout.getTxn_type());
		remit_req_data.setIp(payout.getRequester_ip());
		
		SecurePayCbPayoutBean response = processPayoutrequest(remit_req_data,payout,bankDetails);
		
		// Each field is overwritten only when the response carries non-blank text, so values
		// already on the payout survive when the bank omits them.
		if(StringUtils.hasText(response.getBankRefNo())) {
			payout.setBank_ref_no(response.getBankRefNo());
		}
		if(StringUtils.hasText(response.getSpRefNo())) {
			payout.setSpk_ref_no(response.getSpRefNo());
		}
		if(StringUtils.hasText(response.getCode())) {
			payout.setStatus_code(response.getCode());
		}
		if(StringUtils.hasText(response.getBankResponseCode())) {
			payout.setBank_response_code(response.getBankResponseCode());
		}
		if(StringUtils.hasText(response.getBankTransactionRefNo())) {
			payout.setBank_txn_ref_no(response.getBankTransactionRefNo());
		}
		// Only the SUCCESS status set by processPayoutrequest finalizes the payout. Everything
		// else becomes PENDING_FROM_BANK rather than a failure, including an empty bean left by an
		// exception or an unrecognised desc/code pair.
		if(StringUtils.hasText(response.getStatus()) && response.getStatus().equals(Payout.Status.SUCCESS.name())) {
			payout.setSub_status(Payout.SubStatus.SUCCESS);
			payout.setStatus_desc(Payout.SubStatus.SUCCESS.getDesc());
		}else{
			payout.setSub_status(Payout.SubStatus.PENDING_FROM_BANK);
			payout.setStatus_desc(Payout.SubStatus.PENDING_FROM_BANK.getDesc());
		}
		payout_DetailsServiceCB.update(payout.getId(), payout, getShortIdentifier(), "System Admin");
	}

	public SecurePayCbPayoutBean processPayoutrequest(ConnectedRemitReqBean remit_req_data,
			Payout_DetailsCB payout,Bank_Master bankDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException {

		// Starts as an empty bean, so an exception before parsing still returns a non-null object
		// with blank fields.
		SecurePayCbPayoutBean beanResponse = new SecurePayCbPayoutBean();
		try {
			log.info("Bank name for processing transaction :: {} Payout Id for Transaction :: {}", remit_req_data.getBankName(), payout.getPayout_id());

			Gson gson = GsonProvider.getGsonWithHtmlEscapingDisabled();
			String requestString = gson.toJson(remit_req_data);
			log.info(" == Request securepay Cbpayout process fund == " + requestString);
			
			// The payout is saved as BANK_POSTED before the HTTP call, so a crash or hang during
			// the call leaves a record showing the request went out.
			payout.setBank_name(bankDetails.getName());
			payout.setTxn_date(LocalDateTime.now());
			payout.setSub_status(Payout.SubStatus.BANK_POSTED);
			payout.setStatus_desc(Payout.SubStatus.BANK_POSTED.getDesc());
			payout_DetailsServiceCB.update(payout.getId(), payout, getShortIdentifier(), "System Admin");
			
			
			// block() waits for the whole body on this thread. A network failure or an error
			// status raises an exception that the catch below turns into an alert mail.
			String remitReponse = WebClientConfiguration.getCustomWebClient(remitCbUrl).post().bodyValue(requestString)
					.retrieve().bodyToMono(String.class).log().block();
			beanResponse = gson.fromJson(remitReponse, SecurePayCbPayoutBean.class);
			log.info(" == response after beanbinding securepay Cbpayout processFund == " +beanResponse.toString());
			
			// The desc/code pairs map as follows: SUCCESS with 0000 becomes SUCCESS. FAILED with
			// 0002 is treated as an unknown outcome, so it becomes PENDING with code 0001 rather
			// than a failure. PENDING with 0001 stays PENDING. Desc is compared case-insensitively
			// with the enum's getStatus text. Any other pair leaves the status as parsed from the
			// reply.
			if(beanResponse.getDesc().equalsIgnoreCase(Payout.Status.SUCCESS.getStatus()) && beanResponse.getCode().equalsIgnoreCase("0000")) {
				beanResponse.setStatus(Payout.Status.SUCCESS.name());
				beanResponse.setStatusCode(beanResponse.getStatusCode());
			}
			else if(beanResponse.getDesc().equalsIgnoreCase(Payout.Status.FAILED.getStatus()) && beanResponse.getCode().equalsIgnoreCase("0002"))
			{
				log.debug(" ==== checked for unknown failed case ===== ");
				beanResponse.setStatus(Payout.Status.PENDING.name());
				beanResponse.setStatusCode("0001");
			}
			else if(beanResponse.getDesc().equalsIgnoreCase(Payout.Status.PENDING.getStatus()) && beanResponse.getCode().equalsIgnoreCase("0001"))
			{
				log.debug(" ==== checked for pending case ===== ");
				beanResponse.setStatus(Payout.Status.PENDING.name());
				beanResponse.setStatusCode("0001");
			}
			else
			{
				beanResponse.setDesc(beanResponse.getDesc());
				beanResponse.setCode(beanResponse.getCode());
			}

			// The audit row stores the raw reply with the status code and description appended
			// after " == ". It is written only when nothing earlier in the try has thrown.
			savePayoutReqRes(remit_req_data,requestString,remitReponse.concat(" == ").concat("outer Response + "+beanResponse.getStatusCode()+","+beanResponse.getStatusDesc()),"Process CB_FT API");
			
		} catch (Exception e) {
			// Every exception is absorbed here, so the caller always receives a bean and decides
			// pending versus success from its status alone.
			log.error("Exception while generatePayOutCbRequest ProcessFund :: {}", ExceptionUtils.getStackTrace(e));
			log.error("Error while generatePayOutCbRequest ProcessFund ======= >" + "Error[" + e.getMessage() + "]", e);
			
			// send remittance down alert email
			log.info("====== Sending Email on Remittance Down =======");
			// The exception message becomes the mail body, sent under the aggregator code and id
			// from configuration.
			CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder.builder()
					.agCode(ag_code)
					.agId(ag_id)
					.emailTo(email_to).subject("Remittance Down")
					.content(e.getMessage()).templateName(NotificationBean.MailTemplate.REMITTANCE_DOWN_ALERTS)
					.inSource(getShortIdentifier()).cudBy("System Admin")
					.cudOperation(CUDOperation.CREATE).build();
	
			// A mail failure is only logged, so the alert path itself never propagates an
			// exception.
			try {
				communicationUtils.doMailProcess(mail);
			} catch (JsonProcessingException | IllegalAccessException | InvocationTargetException
					| NoSuchMethodException | InstantiationException e1) {
				log.error("Exception:: {}",ExceptionUtils.getStackTrace(e1));
			}
		}
		return beanResponse != null ? beanResponse : new SecurePayCbPayoutBean();
	}

	/**
	 * Matches on the bank code plus deleted = false. generateCbPayoutRequest treats a null result
	 * as "Bank not configured".
	 */
	public Bank_Master getBankDetails(Integer bank_id) throws JsonProcessingException {
		DAOFilter daoFilterBM = new DAOFilter(DAOFilterType.AND);
		daoFilterBM.addKVR(KVR.eq("code", bank_id));
		daoFilterBM.addKVR(KVR.eq("deleted", false));
		return bank_MasterService.findOne(daoFilterBM);
	}
	
	
	/**
	 * Writes one audit row per call, keyed by the payout id as orderId and created under the
	 * "nb-kafka" user.
	 */
	private void savePayoutReqRes(ConnectedRemitReqBean remit_req_data,String requestString,String response,String apiName) throws JsonProcessingException {
		Payout_Api_Req_Response payoutApiReqRes = new Payout_Api_Req_Response();
		payoutApiReqRes.setOrderId(remit_req_data.getPayoutId());
		payoutApiReqRes.setUser_id(remit_req_data.getUserId());
		payoutApiReqRes.setAggregator_id(remit_req_data.getAggregatorId());
		payoutApiReqRes.setRequest_json(requestString);
		payoutApiReqRes.setResponse_json(response);
		payoutApiReqRes.setApi_type(apiName);
		payoutApiReqRes.setCreation_date(LocalDateTime.now());
		payout_Api_Req_ResService.create(payoutApiReqRes, getShortIdentifier(), "nb-kafka");
	}
}
