// Stand-in for the remittance service (remitservice), which posts transfers to the banks and is not
// part of this code.
package com.qualafen.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Records each transfer, reversal and contact in memory and answers from the request. A transfer
 * to a well-formed beneficiary (account number and IFSC, or UPI address for UPI) is done at once
 * for IMPS and UPI (code 0000) and pending for NEFT and RTGS (0001); a malformed beneficiary fails
 * (0002) and a repeated order fails (0003). The fund call of SecurePayPayoutUtil is encrypted with
 * the key that the bank configuration (Bank_Master properties SpayoutClientId and SpayoutEncryKey,
 * read from the persistence-server stand-in's store) gives its client id. A reversal credits the
 * order's wallet debit back through the balance management stand-in, once.
 */
@RestController
@RequestMapping("/remittance")
public class RemittanceStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(RemittanceStandIn.class);

	private static final Pattern ACCOUNT = Pattern.compile("^[0-9]{9,18}$");
	private static final Pattern IFSC = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
	private static final Pattern VPA = Pattern.compile("^[a-zA-Z0-9._-]{2,256}@[a-zA-Z]{2,64}$");
	private static final Pattern MOBILE = Pattern.compile("^[6-9][0-9]{9}$");

	private final ObjectMapper mapper = new ObjectMapper();
	private final AtomicLong lastRef = new AtomicLong(100000000000L);
	private final Map<String, String> transfers = new ConcurrentHashMap<>();
	private final Map<String, JsonNode> contacts = new ConcurrentHashMap<>();
	private final DaoServiceStub store;
	private final BalanceManagementStandIn balance;

	public RemittanceStandIn(DaoServiceStub store, BalanceManagementStandIn balance) {
		this.store = store;
		this.balance = balance;
	}

	/**
	 * SecurePayPayoutUtil's fund transfer: {clientId, encryptedDetails} in, {status, statusCode,
	 * statusDesc, encryptedDetails} out, each details part a SecurePayPayoutBean.
	 */
	@PostMapping("/remit")
	public ResponseEntity<Map<String, Object>> remit(@RequestBody String body,
			@RequestHeader(name = "request_id", required = false) String requestId) throws Exception {
		JsonNode envelope = mapper.readTree(body);
		String clientId = envelope.path("clientId").asText();
		String key = store.rows("Bank_Master").stream().map(b -> b.path("properties"))
				.filter(p -> clientId.equals(p.path("SpayoutClientId").asText())).map(p -> p.path("SpayoutEncryKey").asText())
				.findFirst().orElse(null);
		if (key == null) {
			LOGGER.info("request_id={} remit refused: unknown client {}", requestId, clientId);
			return ResponseEntity.status(401).body(Map.of("status", "FAILED", "statusDesc", "Unknown client"));
		}
		JsonNode transfer = mapper.readTree(SecurePayCryptoUtils.decrypt(envelope.path("encryptedDetails").asText(), key));
		String[] result = transfer(transfer.path("orderNo").asText(), transfer.path("transfer_type").asText(),
				transfer.path("beneAccountNo").asText(), transfer.path("beneIfsc").asText(),
				transfer.path("virtaulAddress").asText());
		ObjectNode details = mapper.createObjectNode();
		details.put("orderNo", transfer.path("orderNo").asText());
		details.set("amount", transfer.path("amount"));
		details.put("bankRefNo", result[3]);
		details.put("bankTransactionRefNo", result[3]);
		details.put("spRefNo", "SP" + transfer.path("orderNo").asText());
		details.put("bankResponseCode", result[1]);
		LOGGER.info("request_id={} remit order={} {} {} to {}: {} {}", requestId, transfer.path("orderNo").asText(),
				transfer.path("transfer_type").asText(), transfer.path("amount").asText(),
				transfer.path("beneAccountNo").asText(), result[0], result[2]);
		return ResponseEntity.ok(Map.of("status", result[0], "statusCode", result[1], "statusDesc", result[2],
				"encryptedDetails", SecurePayCryptoUtils.encrypt(details.toString(), key)));
	}

	/**
	 * SecurePayPayoutUtil's reversal: {orderNo, userId} in, {status, statusCode, statusDesc} out.
	 */
	@PostMapping("/reversal")
	public Map<String, Object> reversal(@RequestBody String body,
			@RequestHeader(name = "request_id", required = false) String requestId) throws Exception {
		String orderNo = mapper.readTree(body).path("orderNo").asText();
		String[] result;
		ObjectNode debit = store.rows("Wallet_Transaction").stream()
				.filter(t -> t.path("txn_id").asText().equals(orderNo) && t.path("txn_debit").asLong() > 0).findFirst()
				.orElse(null);
		if (!transfers.containsKey(orderNo) || debit == null) {
			result = new String[] { "FAILED", "0002", "No transfer for this order" };
		} else {
			ObjectNode credit = debit.deepCopy();
			credit.put("action", "CR");
			credit.put("txnCode", TransactionStatus.PAYOUT_CR.getId());
			credit.put("uniqueId", "REV" + orderNo);
			credit.put("txnAmount", debit.path("txn_debit").asText());
			credit.remove(List.of("commission", "gst"));
			credit.put("payout_reference_id", orderNo);
			String[] booked = balance.book(credit);
			result = "BM1000".equals(booked[0]) ? new String[] { "SUCCESS", "0000", "Transfer reversed" }
					: new String[] { "FAILED", "0002", "Reversal not booked: " + booked[1] };
		}
		LOGGER.info("request_id={} reversal order={} by {}: {} {}", requestId, orderNo,
				mapper.readTree(body).path("userId").asText(), result[0], result[2]);
		return Map.of("orderNo", orderNo, "status", result[0], "statusCode", result[1], "statusDesc", result[2]);
	}

	/**
	 * SecurePayCbPayoutUtil's connected-banking transfer: a ConnectedRemitReqBean in, a
	 * SecurePayCbPayoutBean out (desc and code carry the outcome).
	 */
	@PostMapping("/cb")
	public Map<String, Object> cb(@RequestBody String body,
			@RequestHeader(name = "request_id", required = false) String requestId) throws Exception {
		JsonNode request = mapper.readTree(body);
		JsonNode details = request.path("transactionDetailscb");
		String[] result = transfer(request.path("payoutId").asText(), request.path("txnType").asText(),
				details.path("receiverAccountNo").asText(), details.path("receiverIfscCode").asText(), "");
		String desc = "0000".equals(result[1]) ? "Success" : "0001".equals(result[1]) ? "Pending" : "Failed";
		LOGGER.info("request_id={} cb payout={} {} {} from {} to {}: {} {}", requestId, request.path("payoutId").asText(),
				request.path("txnType").asText(), details.path("transactionAmount").asText(),
				details.path("senderAccountNo").asText(), details.path("receiverAccountNo").asText(), desc, result[2]);
		return Map.of("payoutId", request.path("payoutId").asText(), "code", result[1], "desc", desc, "statusCode",
				result[1], "statusDesc", result[2], "BankRefNo", result[3], "bankTransactionRefNo", result[3],
				"bankResponseCode", result[1], "spRefNo", "SP" + request.path("payoutId").asText());
	}

	/**
	 * PayGCommonUtils' contact registration: a PayGBean in, the same with status and statusDesc
	 * ("success", or "failed" with the reason) and the contact's PayoutCustomerkeyId out.
	 */
	@PostMapping("/payg")
	public JsonNode payg(@RequestBody String body, @RequestHeader(name = "request_id", required = false) String requestId)
			throws Exception {
		ObjectNode contact = (ObjectNode) mapper.readTree(body);
		String refused = contact.path("AuthKey").asText().isBlank() || contact.path("AuthKeyToken").asText().isBlank()
				? "Merchant key not given"
				: !MOBILE.matcher(contact.path("MobileNo").asText()).matches() ? "Invalid mobile number" : null;
		contact.put("status", refused == null ? "success" : "failed");
		contact.put("statusDesc", refused == null ? "success" : refused);
		if (refused == null) {
			contact.put("PayoutCustomerkeyId", "PAYG" + contact.path("UserId").asText());
			contacts.put(contact.path("UserId").asText(), contact);
		}
		LOGGER.info("request_id={} payg contact user={} mobile={}: {}", requestId, contact.path("UserId").asText(),
				contact.path("MobileNo").asText(), contact.path("statusDesc").asText());
		return contact;
	}

	/**
	 * Status, code, description and bank reference of one transfer, recorded under its order.
	 */
	private String[] transfer(String order, String paymode, String account, String ifsc, String vpa) {
		String ref = String.valueOf(lastRef.incrementAndGet());
		boolean wellFormed = "UPI".equals(paymode) ? VPA.matcher(vpa).matches()
				: ACCOUNT.matcher(account).matches() && IFSC.matcher(ifsc).matches();
		if (order.isBlank() || transfers.putIfAbsent(order, ref) != null) {
			return new String[] { "FAILED", "0003", "Duplicate order number", ref };
		}
		if (!wellFormed) {
			return new String[] { "FAILED", "0002", "Invalid beneficiary details", ref };
		}
		if ("NEFT".equals(paymode) || "RTGS".equals(paymode)) {
			return new String[] { "PENDING", "0001", "Transfer accepted, settles with the next batch", ref };
		}
		return new String[] { "SUCCESS", "0000", "Transfer successful", ref };
	}
}
