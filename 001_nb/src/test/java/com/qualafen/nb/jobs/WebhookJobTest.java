/*
 * Drives WebhookSendingUtility.webhookSendingProcessing with a source, a transaction id and an
 * event type. It then checks the Merchant_Webhook_Details rows stored under that id, the "received
 * <path> body=" lines in the output captured by OutputCaptureExtension, and the payload after
 * decryption. subscribed stores a merchant with one Webhook_Merchant_Mapper whose URL ends in the
 * merchant's code, and payout builds a successful payout on top of it. details reverses both
 * layers of encryption around the delivered payload.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.beans.WebhookProcessData;
import com.qualafen.nb.nbcommons.beans.Webhook_Event;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.WebhookEvent;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request.LoadMoneyStatus;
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
import com.qualafen.nb.nbcommons.utils.CommunicationUtils;
import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;
import com.qualafen.nb.nbcommons.utils.SecurePayUtilities;
import com.qualafen.nb.nbcommons.utils.WebhookSendingUtility;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.web.context.WebServerApplicationContext;

/**
 * A payout's webhook reaches the merchant's webhook_url encrypted with the merchant's own key, and
 * an alert reaches the URL it is given.
 */
@ExtendWith(OutputCaptureExtension.class)
class WebhookJobTest extends WithStandIns {

	@Autowired
	private WebhookSendingUtility webhookSendingUtility;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private Payout_DetailsService payout_DetailsService;

	@Autowired
	private Load_Money_RequestService load_Money_RequestService;

	@Autowired
	private Webhook_Merchant_MapperService webhook_Merchant_MapperService;

	@Autowired
	private Merchant_Webhook_DetailsService merchant_Webhook_DetailsService;

	@Autowired
	private CommunicationUtils communicationUtils;

	private String receiver(String path) {
		return "http://localhost:" + ((WebServerApplicationContext) standIns).getWebServer().getPort() + "/receiver/" + path;
	}

	private Merchant subscribed(WebhookEvent subscribed) throws Exception {
		Merchant merchant = new Merchant();
		merchant.setName("Kiran Traders");
		// Only the name is set; the code used in the webhook URL comes from the merchant that
		// create returns.
		merchant = merchantService.create(merchant, "WebhookJobTest", "tester");
		Webhook_Merchant_Mapper mapper = new Webhook_Merchant_Mapper();
		mapper.setMe_id(merchant.getId());
		mapper.setWebhook_url(receiver("merchant/" + merchant.getCode()));
		Webhook_Event event = new Webhook_Event();
		event.setEvent(subscribed);
		// Exactly one subscribed event, so sending a different event type for this merchant is the
		// unsubscribed case.
		mapper.setWebhook_event(List.of(event));
		webhook_Merchant_MapperService.create(mapper, "WebhookJobTest", "tester");
		return merchant;
	}

	private Payout_Details payout(WebhookEvent subscribed) throws Exception {
		Merchant merchant = subscribed(subscribed);
		Payout_Details payout = new Payout_Details();
		payout.setMe_id(merchant.getId());
		payout.setMe_code(merchant.getCode());
		payout.setMe_name(merchant.getName());
		payout.setDebit_account("VA0001");
		// Amount in minor units: 125050 is expected to arrive as txnAmount "1250.5", that is,
		// divided by 100 with the trailing zero dropped.
		payout.setAmount(125050L);
		payout.setStatus(Payout.Status.SUCCESS);
		payout.setAccount_holder_name("Ravi Kumar");
		payout.setAccount_number("1234567890");
		payout.setIfsc("HDFC0000001");
		payout.setTxn_type("IMPS");
		return payout_DetailsService.create(payout, "WebhookJobTest", "tester");
	}

	private List<Merchant_Webhook_Details> send(String source, String txnId, WebhookEvent type) throws Exception {
		WebhookProcessData data = new WebhookProcessData();
		data.setFromSource(source);
		data.setTxnId(txnId);
		data.setType(type.getEvent());
		data.setFrom_point("WebhookJobTest");
		webhookSendingUtility.webhookSendingProcessing(data);
		// Reads back every delivery row for the transaction id, so an empty list means nothing was
		// recorded for it.
		return merchant_Webhook_DetailsService.find(new DAOFilter(DAOFilterType.AND, KVR.eq("txn_id", txnId)));
	}

	/**
	 * Decrypts the merchant's stored encryption_key with the master key, then uses that merchant
	 * key to decrypt the "payload" member of the stored encrypted data and returns its
	 * transactionDetails object.
	 */
	private JsonObject details(Merchant_Webhook_Details sent, String me_id) throws Exception {
		String merchantKey = SecurePayCryptoUtils.decrypt(merchantService.findById(me_id).getEncryption_key(),
				SecurePayUtilities.getMasterKey());
		String payload = JsonParser.parseString(sent.getEnc_webhook_data()).getAsJsonObject().get("payload").getAsString();
		return JsonParser.parseString(SecurePayCryptoUtils.decrypt(payload, merchantKey)).getAsJsonObject()
				.getAsJsonObject("transactionDetails");
	}

	@Test
	void aPayoutWebhookIsDeliveredEncryptedWithTheMerchantsKey(CapturedOutput output) throws Exception {
		Payout_Details payout = payout(WebhookEvent.TXN_WEBHOOK_P2S);
		List<Merchant_Webhook_Details> sent = send("PAYOUT", payout.getPayout_id(), WebhookEvent.TXN_WEBHOOK_P2S);

		assertThat(sent).hasSize(1);
		// A send status of 1 with HTTP status 200 marks the delivery as accepted by the URL.
		assertThat(sent.get(0).getSend_status()).isEqualTo(1);
		assertThat(sent.get(0).getStatus_code()).isEqualTo(200);
		assertThat(output).contains("received /receiver/merchant/" + payout.getMe_code() + " body={\"payload\":");
		JsonObject details = details(sent.get(0), payout.getMe_id());
		assertThat(details.get("txnId").getAsString()).isEqualTo(payout.getPayout_id());
		assertThat(details.get("txnAmount").getAsString()).isEqualTo("1250.5");
		// P2S matches the TXN_WEBHOOK_P2S event the payout was sent under.
		assertThat(details.get("changeflag").getAsString()).isEqualTo("P2S");
	}

	@Test
	void aMerchantNotSubscribedToTheEventGetsNoWebhook(CapturedOutput output) throws Exception {
		Payout_Details payout = payout(WebhookEvent.TXN_WEBHOOK_P2F);
		// The merchant subscribed to P2F but the payout is sent as P2S, so no row is stored, "No
		// Webhook Data Found for payout" is logged and the receiver sees nothing.
		List<Merchant_Webhook_Details> stored = send("PAYOUT", payout.getPayout_id(), WebhookEvent.TXN_WEBHOOK_P2S);
		assertThat(stored).isEmpty();
		assertThat(output).contains("No Webhook Data Found for payout").doesNotContain("received /receiver/merchant/" + payout.getMe_code());
	}

	@Test
	void aLoadMoneyWebhookIsDeliveredWithItsAmount(CapturedOutput output) throws Exception {
		Merchant merchant = subscribed(WebhookEvent.ACCEPT_LOAD_MONEY);
		Load_Money_Request load = new Load_Money_Request();
		load.setMe_id(merchant.getId());
		load.setMe_code(merchant.getCode());
		load.setWallet_txn_id("WT" + System.nanoTime());
		// 50025 is expected as txnAmount "500.25", and SUCCESS as txnStatus "Success".
		load.setTxn_amount(50025L);
		load.setStatus(LoadMoneyStatus.SUCCESS);
		load = load_Money_RequestService.create(load, "WebhookJobTest", "tester");

		// Load money uses source "LM" and is looked up by wallet_txn_id, which nanoTime keeps
		// distinct between runs.
		List<Merchant_Webhook_Details> sent = send("LM", load.getWallet_txn_id(), WebhookEvent.ACCEPT_LOAD_MONEY);

		assertThat(sent).hasSize(1);
		assertThat(sent.get(0).getSend_status()).isEqualTo(1);
		assertThat(output).contains("received /receiver/merchant/" + merchant.getCode());
		JsonObject details = details(sent.get(0), merchant.getId());
		assertThat(details.get("txnAmount").getAsString()).isEqualTo("500.25");
		assertThat(details.get("txnStatus").getAsString()).isEqualTo("Success");
	}

	@Test
	void anAlertReachesTheUrlItIsGiven(CapturedOutput output) {
		// The quotes in the message must reach the receiver JSON-escaped inside activityTitle; in
		// the Java literal, \\\" is the text backslash followed by a quote.
		communicationUtils.sendAlertsOnTeams("Remittance \"down\" at 10:00", receiver("alerts"));
		assertThat(output).contains("received /receiver/alerts body=").contains("\"activityTitle\": \"Remittance \\\"down\\\" at 10:00\"");
	}
}
