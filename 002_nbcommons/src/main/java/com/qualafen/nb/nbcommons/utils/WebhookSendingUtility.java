/*
 * Sends one merchant webhook for a payout or load-money transaction and builds a record of the
 * attempt. webhookSendingProcessing starts an AND filter that excludes deleted rows.
 * findPayoutOrLoadMoney adds the id match for the request's source and loads at most one entity.
 * getWebhookData checks that the merchant subscribes to the requested event, and sendWebhookAlert
 * encrypts and posts the payload, returning an unsaved record. The caller stamps that record and
 * saves it, so nothing is stored when the transaction, subscription or merchant is missing.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.beans.ServiceReqRes;
import com.qualafen.nb.nbcommons.beans.WebHookForMerchant;
import com.qualafen.nb.nbcommons.beans.WebhookProcessData;
import com.qualafen.nb.nbcommons.beans.Webhook_Event;
import com.qualafen.nb.nbcommons.enums.WebhookEvent;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Webhook_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.persistence.entityService.Load_Money_RequestService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Webhook_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Webhook_Merchant_MapperService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import okhttp3.Response;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.NonNull;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class WebhookSendingUtility {
	
	
	private String getShortIdentifier() {
		return log.getName();
	}

	
	@Autowired private Payout_DetailsService payout_DetailsService;
	@Autowired private Load_Money_RequestService load_Money_RequestService;
	@Autowired private Webhook_Merchant_MapperService webhook_merchant_mapperservice;
	@Autowired private MerchantService merchantService;
	@Autowired private Merchant_Webhook_DetailsService merchant_webhook_detailsservice;

	/**
	 * Called through the Spring proxy, this runs on an executor: the caller returns at once and
	 * never sees exceptions thrown here. At most one of the two branches runs, because only the
	 * entity for the request's source is loaded.
	 */
	@Async
	public void webhookSendingProcessing(@NonNull WebhookProcessData process_data) throws ClassNotFoundException, JsonProcessingException  {

		log.info("Request is {}::",process_data);
		WebHookForMerchant mwb = new WebHookForMerchant();
		WebHookForMerchant.TransactionDetails transDetail = new WebHookForMerchant.TransactionDetails();
		WebHookForMerchant.TransactionData transData = new WebHookForMerchant.TransactionData();
		Payout_Details payout_details = null;    ///// within this method, if payout det is found
		Load_Money_Request load_money_request = null; ///// or if LM is found

		Merchant_Webhook_Details merchant_webhook_details = null;

		Webhook_Merchant_Mapper webhookData = null; 
		// findPayoutOrLoadMoney appends its id condition to this same filter, so a row must be
		// both non-deleted and match the transaction id.
		DAOFilter filters = new DAOFilter(DAOFilterType.AND);
		filters.addKVR(KVR.eq("deleted", false));
		// The list holds two slots and at least one of them is null; null fails instanceof, so
		// only a found entity is assigned.
		List<Object> data_list = findPayoutOrLoadMoney(process_data, filters);
		for (Object data :data_list) {
			if (data instanceof Payout_Details) {
				payout_details = (Payout_Details) data;
			}else if (data instanceof Load_Money_Request) {
				load_money_request = (Load_Money_Request) data;
			}
		}
/// Only for Payouts
		if(payout_details != null) { ///// When data is found and then it'll process further by sending webhook to merchant
			log.info("me_id is {}::",payout_details.getMe_id());
			// Null unless a non-deleted mapping subscribes to this event type; then no payload is
			// built and nothing is saved.
			webhookData = getWebhookData(payout_details.getMe_id(), process_data.getType());
			if(webhookData != null) {
				WebhookEvent webhookType = WebhookEvent.getEventByValue(process_data.getType());
				transDetail.setAccountHolderName(payout_details.getAccount_holder_name());
				transDetail.setAccountNo(payout_details.getAccount_number());
				transDetail.setBankRefNo(payout_details.getBank_ref_no());
				transDetail.setBankTransactionRefNo(payout_details.getBank_txn_ref_no());
				// "NA" when the type number matches no WebhookEvent constant.
				transDetail.setChangeflag(webhookType != null ? webhookType.getName() :"NA");
				transDetail.setIfscCode(payout_details.getIfsc());
				transDetail.setModificationdate(payout_details.getModification_date_str());
				transDetail.setOrderRefNo(payout_details.getMe_order_ref_number());
				transDetail.setSpkRefNo(payout_details.getSpk_ref_no());
				transDetail.setStatusCode(payout_details.getStatus_code());
				transDetail.setStatusDesc(payout_details.getStatus_desc());
				transDetail.setTxn_InitiateDate(payout_details.getCreation_date_str());
				// The converted amount is rendered with String.valueOf on a double, so 125.5 is
				// sent as "125.5" and 100 as "100.0".
				transDetail.setTxnAmount(String.valueOf(CommonUtils.paiseToRupee(payout_details.getAmount()).doubleValue()));
				transDetail.setTxnId(payout_details.getPayout_id());
				transDetail.setTxnStatus(payout_details.getStatus().name());
				transDetail.setTxnType(payout_details.getTxn_type());
				transDetail.setUserId(payout_details.getMe_id());
				transDetail.setUserName(payout_details.getMe_name());
				transData.setPaymentType("PAYOUT");
				transData.setUserId(payout_details.getMe_code());
				mwb.setTransactionData(transData);
				mwb.setTransactionDetails(transDetail);
				// Null when the merchant record is missing, which skips both the link below and
				// the final save.
				merchant_webhook_details  = sendWebhookAlert(payout_details.getMe_id(),mwb,webhookData);
				if(merchant_webhook_details != null) {
					merchant_webhook_details.setAgReMe(payout_details);
				}
				
			}else {
				log.info("No Webhook Data Found for payout");
			}
		}
 
/// Only for LoadMoney
		if(load_money_request != null) { ///// When data is found and then it'll process further by sending webhook to merchant
			log.info("me_id is {}::",load_money_request.getMe_id());
			// Fills fewer fields than the payout branch: it sets no changeflag, account or IFSC.
			// The bank reference slot holds the request's txn_id, and txnId holds the wallet
			// transaction id.
			webhookData = getWebhookData(load_money_request.getMe_id(), process_data.getType());
			if(webhookData != null) {
				transDetail.setTxnId(load_money_request.getWallet_txn_id());
				transDetail.setBankRefNo(load_money_request.getTxn_id());
				transDetail.setTxnAmount(String.valueOf(CommonUtils.paiseToRupee(load_money_request.getTxn_amount()).doubleValue()));
				transDetail.setTxn_InitiateDate(load_money_request.getCreation_date_str());
				transDetail.setModificationdate(load_money_request.getModification_date_str());
				transDetail.setUserId(load_money_request.getMe_id());
				transDetail.setTxnStatus(load_money_request.getStatus().getStatus());
				transData.setPaymentType("LOADMONEY");
				transData.setUserId(load_money_request.getMe_code());
				mwb.setTransactionData(transData);
				mwb.setTransactionDetails(transDetail);				
				merchant_webhook_details  = sendWebhookAlert(load_money_request.getMe_id(),mwb,webhookData);
				
				if(merchant_webhook_details != null) {
					merchant_webhook_details.setAgReMe(load_money_request);
				}
			}else {
				log.info("No Webhook Data Found for loadMoney");
			}
		}
		
		// The fields common to both kinds are stamped from the request only once a record exists,
		// then the record is saved with the logger name and "System".
		if(merchant_webhook_details != null) {
			merchant_webhook_details.setWebhook_type(process_data.getType());
			merchant_webhook_details.setFrom_point(process_data.getFrom_point());
			merchant_webhook_details.setTxn_id(process_data.getTxnId());
			merchant_webhook_detailsservice.create(merchant_webhook_details, getShortIdentifier(),"System");
		}
	}
	
	
	
	
	/**
	 * Returns [loadMoney, payout], and the kind not selected stays null. "PAYOUT" matches
	 * payout_id and "LM" matches wallet_txn_id against the request txnId. Any other source leaves
	 * both null, and a null source makes the String switch throw NullPointerException.
	 */
	private List<Object> findPayoutOrLoadMoney(WebhookProcessData process_data ,DAOFilter filters) throws ClassNotFoundException, JsonProcessingException {
		List<Object> list = new ArrayList<>();
		Load_Money_Request load_money_request = null;
		Payout_Details payout_details = null;
		switch (process_data.getFromSource()) {
		case "PAYOUT":
			filters.addKVR(KVR.eq("payout_id", process_data.getTxnId()));
			payout_details = payout_DetailsService.findOne(filters);
			break;
		case "LM":
			filters.addKVR(KVR.eq("wallet_txn_id", process_data.getTxnId()));
			load_money_request = load_Money_RequestService.findOne(filters);
			break;
		}
		list.add(load_money_request);
		list.add(payout_details);
		return list;
	}
	
	

	/**
	 * Returns the merchant's non-deleted mapping only if one of its subscribed events resolves
	 * through getEventByValue to the number type; otherwise returns null.
	 */
	private Webhook_Merchant_Mapper getWebhookData(String me_id, int type ) throws JsonProcessingException {
		DAOFilter filterWB =new DAOFilter(DAOFilterType.AND);
		filterWB.addKVR(KVR.eq("me_id",me_id));
		filterWB.addKVR(KVR.eq("deleted", false));
		Webhook_Merchant_Mapper webhook_merchant = webhook_merchant_mapperservice.findOne(filterWB);
		log.info("webhook_mapper is {}",webhook_merchant);
		if(webhook_merchant != null) {
			List<Webhook_Event > webhook_event = webhook_merchant.getWebhook_event();
			boolean anyMatch = webhook_event.stream().anyMatch(we -> WebhookEvent.getEventByValue(we.getEvent().getEvent()).getEvent().intValue() == type);
			if(anyMatch) {
				log.info("Match found for event");
				return webhook_merchant;
			}
			
		}
		return null;
	}
	
	
	/**
	 * Serializes the payload with Jackson and decrypts the merchant key with the master key. It
	 * encrypts the JSON with that merchant key and wraps the ciphertext as a ServiceReqRes
	 * payload. Returns null only for an unknown merchant; send failures go into the record instead
	 * of being thrown.
	 */
	private Merchant_Webhook_Details sendWebhookAlert(String me_id ,WebHookForMerchant webhookData ,Webhook_Merchant_Mapper webhook_mapper) throws JsonProcessingException {
		ServiceReqRes req = new ServiceReqRes();
		Merchant_Webhook_Details merchant_webhook_details = new Merchant_Webhook_Details();
		Gson gson = GsonProvider.getGson();
		// Stays 0 unless a response object arrives, so a stored 0 means no HTTP reply.
		int responseStsCode =0;
		Merchant me = merchantService.findById(me_id);
		if(me != null) {
			ObjectMapper mapper = new ObjectMapper();
			String webhookDataJson = null ;
			webhookDataJson = mapper.writeValueAsString(webhookData);
			String decryptedMasterKey = SecurePayUtilities.getMasterKey();
			String decrypted_merchant_key = SecurePayCryptoUtils.decrypt(me.getEncryption_key(), decryptedMasterKey);
			String encryptedResponse = SecurePayCryptoUtils.encrypt(webhookDataJson, decrypted_merchant_key);
			req.setPayload(encryptedResponse);
			// With HTML escaping off, Gson writes characters such as '=' and '<' literally rather
			// than as Unicode escapes, so the ciphertext reaches the body unchanged.
			String request_payload = gson.newBuilder().disableHtmlEscaping().create().toJson(req);
			ResponseEntity<String> webhookResponse = null;
			try {
				Response serverToServerOkHttp = ApiClientUtils.serverToServerOkHttps(webhook_mapper.getWebhook_url(), request_payload);
				// A null response gets send_status 2 and no reason. Status 1 means any response
				// arrived, whatever its HTTP code.
				if(serverToServerOkHttp == null) {
					log.info("send failed for merchant {}::",me.getId());
					merchant_webhook_details.setSend_status(2);
				}else {
					merchant_webhook_details.setSend_status(1);
					merchant_webhook_details.setReason("Send successfully");
					responseStsCode = serverToServerOkHttp.code();
					log.info("Resposne from merchant for webhook {} , {}",serverToServerOkHttp.body(),serverToServerOkHttp.toString());
					log.info("send successfully for merchant {}::",me.getId());
				}
			} catch (Exception e) {
				// Any exception is stored as status 2 with its message, and status_code remains 0.
				merchant_webhook_details.setSend_status(2);
				merchant_webhook_details.setReason(e.getMessage());
				log.error("Exception:: Failed while sending for merchant {}, {}",me.getId(),ExceptionUtils.getStackTrace(e));
			}
			merchant_webhook_details.setWebhook_url(webhook_mapper.getWebhook_url());
			merchant_webhook_details.setStatus_code(responseStsCode);
			merchant_webhook_details.setEnc_webhook_data(request_payload);
			merchant_webhook_details.setWebhook_data(webhookDataJson);
			return merchant_webhook_details;
		}
		
		return null;
	}


}
