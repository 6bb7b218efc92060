/*
 * Reverses a payout debit by posting a credit entry to a balance-management HTTP service.
 * validateWalletBalanceCB is the entry point: it counts wallet transactions through
 * Wallet_TransactionService to confirm the original debit exists and no reversal credit exists
 * yet. It then calls validateWalletBalancePayoutCB, which builds a BalanceManagementBean, wraps it
 * in a PGV2Request and sends it through callBalanceManagementService. The reply's error code is
 * mapped through the Error enum into a WalletBalanceResponse, and any code other than BM1000's
 * makes validateWalletBalanceCB throw WalletValidationException.
 */
package com.qualafen.nb.nbcommons.utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.BalanceManagementResponse;
import com.qualafen.nb.nbcommons.beans.WalletBalanceResponse;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.persistence.entity.FundTransferStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entityService.Wallet_TransactionService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;
import com.qualafen.nb.nbcommons.utils.PayoutsUtil;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class ManageBalanceCall {

	private static final Logger logger = LogManager.getLogger(ManageBalanceCall.class);
	private static String LOGGER_PREFIX = "=== CBStatusCheckProcessing === ";
	private static String LOGGER_PREFIX_ERROR = LOGGER_PREFIX + "ERROR == ";

	/**
	 * Full endpoint URL; it is used unchanged as the POST target, with no path appended.
	 */
	@Value("${balance.management.host}")
	private String balanceManagementUrl;

	@Autowired
	Wallet_TransactionService wallet_TransactionService;

	@Autowired
	PayoutsUtil payoutsUtil;

	/**
	 * LogManager.getLogger(Class) names the logger after the fully qualified class name, so that
	 * name is what PGV2Request.getRequest receives as the caller identifier.
	 */
	protected String getShortIdentifier() {
		return logger.getName();
	}

	/**
	 * Builds the log suffix from getSp_ref_no, although the label reads payoutid.
	 */
	private String addPayoutId(FundTransferStatus fundTransferCB) {
		return " :: for payoutid:" + fundTransferCB.getSp_ref_no() + " :: ";
	}

	/**
	 * Serializes the request with Gson, POSTs it as JSON and returns only the body, which may be
	 * null. A new RestTemplate with the default error handler is created per call, so a 4xx or 5xx
	 * reply throws instead of returning.
	 */
	private PGV2Response callBalanceManagementService(PGV2Request request) {

		logger.info("==== Inside callBalanceManagementAPI ====");
		String balanceAPIrequest = new Gson().toJson(request);
		ResponseEntity<PGV2Response> responseFromServer = null;
		RestTemplate restTemplate = new RestTemplate();
		logger.info("==== balanceMgmtAPIrequest :" + balanceAPIrequest);
		logger.info("balMgmtURL === " + balanceManagementUrl);

		HttpHeaders headers = new HttpHeaders();
		headers.add("accept", "application/json");
		headers.setContentType(MediaType.APPLICATION_JSON);
		// fromHttpUrl rejects a value that is not an absolute http or https URL with
		// IllegalArgumentException, so a bad property fails here on every call.
		UriComponents builder = UriComponentsBuilder.fromHttpUrl(balanceManagementUrl).build();
		HttpEntity<String> entity = new HttpEntity<String>(balanceAPIrequest, headers);
		responseFromServer = restTemplate.exchange(builder.toString(), HttpMethod.POST, entity, PGV2Response.class);
		if (responseFromServer == null) {
			return null;
		}
		return responseFromServer.getBody();
	}

	/**
	 * Builds a credit ("CR") entry with txn code CB_PAYOUT_CR for the payout amount, keyed by
	 * "REV" plus the payout id; for example, payout id P123 gives uniqueId REVP123. The same
	 * payout id also fills resptxnid and payout_reference_id.
	 */
	public WalletBalanceResponse validateWalletBalancePayoutCB(Payout_DetailsCB payout_Details) {
		WalletBalanceResponse balanceResponse = new WalletBalanceResponse();
		String revPayo = "REV" + payout_Details.getPayout_id();
		BalanceManagementBean bean = new BalanceManagementBean();
		bean.setTxnAmount("" + payout_Details.getAmount());
		bean.setUniqueId(revPayo);
		bean.setTxnCode(TransactionStatus.CB_PAYOUT_CR.getId());
		bean.setAction("CR");
		bean.setPayeedtl(payout_Details.getMobile_number());
		bean.setResptxnid(payout_Details.getPayout_id());
		bean.setMe_id(payout_Details.getMe_id());
		bean.setAg_id(payout_Details.getAg_id());
		bean.setPayout_reference_id(payout_Details.getPayout_id());
		// A null commission or GST is sent as the text "0" rather than left empty.
		bean.setCommission(payout_Details.getCommission() == null ? "0" : payout_Details.getCommission().toString());
		bean.setGst(payout_Details.getGst() == null ? "0" : payout_Details.getGst().toString());

		// Each of these optional codes and names is copied only when it has non-whitespace text;
		// null or blank values leave the bean's own default untouched.
		if (StringUtils.hasText(payout_Details.getMe_code())) {
			bean.setMe_code(payout_Details.getMe_code());
		}
		if (StringUtils.hasText(payout_Details.getMe_name())) {
			bean.setMe_name(payout_Details.getMe_name());
		}
		if (StringUtils.hasText(payout_Details.getAg_code())) {
			bean.setAg_code(payout_Details.getAg_code());
		}
		if (StringUtils.hasText(payout_Details.getAg_name())) {
			bean.setAg_name(payout_Details.getAg_name());
		}
		if (StringUtils.hasText(payout_Details.getRe_id())) {
			bean.setRe_id(payout_Details.getRe_id());
		}
		if (StringUtils.hasText(payout_Details.getRe_code())) {
			bean.setRe_code(payout_Details.getRe_code());
		}
		if (StringUtils.hasText(payout_Details.getRe_name())) {
			bean.setRe_name(payout_Details.getRe_name());
		}
		PGV2Request request = PGV2Request.getRequest(bean, getShortIdentifier());
		PGV2Response response = callBalanceManagementService(request);
		// A reply without responseData is reported as "1004" with no description.
		if (response.getResponseData() == null) {
			balanceResponse.setErrCode("1004");
			return balanceResponse;
		}

		// Round-trips responseData through JSON so that it becomes a typed
		// BalanceManagementResponse, whatever its runtime type. HTML escaping is disabled when
		// parsing.
		String strE = new Gson().toJson(response.getResponseData());
		BalanceManagementResponse responseDataObject = new GsonBuilder().disableHtmlEscaping().create().fromJson(strE,
				BalanceManagementResponse.class);

		// errCode must exactly match an Error constant name. For example, "BM1000" maps to
		// Error.BM1000, whose code and message are copied. An unknown name makes valueOf throw
		// IllegalArgumentException, and that case, like a null errCode, falls back to "1004".
		com.qualafen.nb.nbcommons.enums.Error resCode = null;
		if (responseDataObject.getErrCode() != null) {
			try {
				resCode = com.qualafen.nb.nbcommons.enums.Error.valueOf(responseDataObject.getErrCode());
			} catch (IllegalArgumentException e) {
				resCode = null;
			}
		}
		if (resCode == null) {
			balanceResponse.setErrCode("1004");
		} else {
			balanceResponse.setErrCode(resCode.getCode());
			balanceResponse.setErrDesc(resCode.getErrorMessage());
		}
		return balanceResponse;
	}

	/**
	 * Entry point. It requires a CB_PAYOUT_DR wallet row whose txn_id equals revTxnId and whose
	 * userid equals paBean's me_code, and throws if none exists. If a matching CB_PAYOUT_CR
	 * reversal is already present, it returns without posting, so repeated calls do not post a
	 * second credit. Otherwise it posts the credit and throws unless the returned code equals
	 * BM1000's.
	 */
	public void validateWalletBalanceCB(String revTxnId, Payout_DetailsCB paBean, FundTransferStatus fundTransferBean) {

		// check whether normal entry has been done in wallet or not

		DAOFilter daofilterpayoutexist = new DAOFilter(DAOFilterType.AND);
		daofilterpayoutexist.addKVR(KVR.eq("txn_id", revTxnId));
		daofilterpayoutexist.addKVR(KVR.eq("userid", paBean.getMe_code()));
		// txn_code is matched as the decimal string of the enum id, not as a number.
		daofilterpayoutexist.addKVR(KVR.eq("txn_code", Integer.toString(TransactionStatus.CB_PAYOUT_DR.getId())));
		int payoutexist = wallet_TransactionService.countByFilter(daofilterpayoutexist);
		// if entry exist then only we can proceed and check reversal exist or not
		if (payoutexist != 0) {

			// In this case we also need to check reversal exist or not, it should not
			// duplicate

			String revTxnIdcb = "REV" + fundTransferBean.getPayout_Id();
			DAOFilter daofilterreversalExist = new DAOFilter(DAOFilterType.AND);
			daofilterreversalExist.addKVR(KVR.eq("txn_id", revTxnIdcb));
			daofilterreversalExist.addKVR(KVR.eq("userid", paBean.getMe_code()));
			daofilterreversalExist.addKVR(KVR.eq("txn_code", Integer.toString(TransactionStatus.CB_PAYOUT_CR.getId())));
			int reversalExist = wallet_TransactionService.countByFilter(daofilterreversalExist);
			// if entry does not exist then only we allow to have reversal

			if (reversalExist == 0) {
				WalletBalanceResponse walletBalanceResponse = validateWalletBalancePayoutCB(paBean);
				// commons-lang StringUtils.equals is null-safe, so a null errCode counts as a
				// failure and throws.
				if (!org.apache.commons.lang3.StringUtils.equals(walletBalanceResponse.getErrCode(), com.qualafen.nb.nbcommons.enums.Error.BM1000.getCode())) {
					logger.error(LOGGER_PREFIX_ERROR
							+ "While reversing debit in payout::Possible Mismatch between Fundtransfer and PayoutDetailsCB status::Fetching data from bulkpayout while status modification =="
							+ addPayoutId(fundTransferBean));
					throw new WalletValidationException(
							"Error during wallet balance validation: Possible Mismatch between Fundtransfer and PayoutDetailsCB status.");

				}
			}

		} else {
			throw new WalletValidationException("Payout entry not exist for CB ");
		}

	}

	// Custom exception class
	public class WalletValidationException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		/**
		 * The enclosing class is not static, so constructing this exception outside
		 * ManageBalanceCall needs an enclosing instance. Because it is unchecked, it propagates
		 * without being declared.
		 */
		public WalletValidationException(String message) {
			super(message);
		}
	}
}
