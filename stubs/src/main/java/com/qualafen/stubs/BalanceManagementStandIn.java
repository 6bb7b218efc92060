// Stand-in for the balance management service (balance-management-service-nb), which is not part
// of this code.
package com.qualafen.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDateTime;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Debits (DR) and credits (CR) a merchant's wallet: the Wallet_Balance row of its me_id that the
 * persistence-server stand-in holds in memory, as the real service works on the database it
 * shares with the persistence server. A booking moves txnAmount plus the commission and gst sent
 * with it, and is recorded as a Wallet_Transaction under its uniqueId (txn_id, userid = me_code,
 * txn_code). A repeated uniqueId, a debit above the final balance, an unknown wallet or action
 * are refused. PayoutsUtil posts under its path, ManageBalanceCall to balance.management.host
 * itself, so both are served.
 */
@RestController
public class BalanceManagementStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(BalanceManagementStandIn.class);

	private final ObjectMapper mapper = new ObjectMapper();
	private final DaoServiceStub store;

	public BalanceManagementStandIn(DaoServiceStub store) {
		this.store = store;
	}

	/**
	 * A PGV2Request carrying a BalanceManagementBean; the reply is a PGV2Response carrying a
	 * BalanceManagementResponse (response OK and errCode BM1000 on success).
	 */
	@PostMapping({ "/", "/balance-management-service-nb-1-0/balanceManagementService" })
	public Map<String, Object> balanceManagementService(@RequestBody ObjectNode request,
			@RequestHeader(name = "request_id", required = false) String requestId) {
		JsonNode bean = request.path("requestData");
		String[] result = book(bean);
		LOGGER.info("request_id={} source={} {} {} txnCode={} uniqueId={} me_id={}: {} {}", requestId,
				request.path("source").asText(), bean.path("action").asText(), bean.path("txnAmount").asText(),
				bean.path("txnCode").asText(), bean.path("uniqueId").asText(), bean.path("me_id").asText(),
				result[0], result[1]);
		return Map.of("status", "OK", "responseDataType", "BalanceManagementResponse", "responseData",
				Map.of("response", "BM1000".equals(result[0]) ? "OK" : "FAILED", "errCode", result[0], "errDesc",
						result[1]));
	}

	/**
	 * Books one DR or CR; answers the error code and its text.
	 */
	synchronized String[] book(JsonNode bean) {
		String action = bean.path("action").asText();
		String uniqueId = bean.path("uniqueId").asText();
		if (bean.path("txnCode").asInt() <= 0 || !("DR".equals(action) || "CR".equals(action))) {
			return new String[] { "BM1004", "Invalid transaction code." };
		}
		ObjectNode wallet = store.rows("Wallet_Balance").stream()
				.filter(w -> w.path("me_id").asText().equals(bean.path("me_id").asText()) && !w.path("deleted").asBoolean())
				.findFirst().orElse(null);
		if (wallet == null) {
			return new String[] { "BM1005", "Wallet not found." };
		}
		if (uniqueId.isEmpty()
				|| store.rows("Wallet_Transaction").stream().anyMatch(t -> t.path("txn_id").asText().equals(uniqueId))) {
			return new String[] { "BM1002", "Error while updation final balance." };
		}
		long amount = Long.parseLong(bean.path("txnAmount").asText("0")) + Long.parseLong(bean.path("commission").asText("0"))
				+ Long.parseLong(bean.path("gst").asText("0"));
		long balance = wallet.path("final_balance").asLong();
		boolean debit = "DR".equals(action);
		if (debit && amount > balance) {
			return new String[] { "BM1001", "Transaction Amount is greter than available balance." };
		}
		balance += debit ? -amount : amount;
		String now = LocalDateTime.now().toString();
		wallet.put("final_balance", balance);
		wallet.put(debit ? "debit" : "credit", wallet.path(debit ? "debit" : "credit").asLong() + amount);
		wallet.put("last_txn_id", uniqueId);
		wallet.put("last_txn_date", now);
		ObjectNode txn = mapper.createObjectNode();
		for (String field : new String[] { "ag_id", "ag_code", "me_id", "me_code", "me_name", "re_id", "re_code",
				"payout_reference_id", "resptxnid", "payeedtl" }) {
			if (bean.hasNonNull(field)) {
				txn.put(field, bean.path(field).asText());
			}
		}
		txn.put("txn_id", uniqueId);
		txn.put("userid", bean.path("me_code").asText(null));
		txn.put("txn_code", bean.path("txnCode").asInt());
		txn.put(debit ? "txn_debit" : "txn_credit", amount);
		txn.put("commission", Long.parseLong(bean.path("commission").asText("0")));
		txn.put("gst", Long.parseLong(bean.path("gst").asText("0")));
		txn.put("closing_bal", balance);
		txn.put("created_by", "balance-management-service-nb");
		txn.put("creation_date", now);
		txn.put("deleted", false);
		store.insert("Wallet_Transaction", txn);
		return new String[] { "BM1000", "Success" };
	}
}
