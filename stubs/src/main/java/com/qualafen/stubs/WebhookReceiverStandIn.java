// Stand-in for the merchants' webhook endpoints (Webhook_Merchant_Mapper.webhook_url) and the
// alert channels that CommunicationUtils.sendAlertsOnTeams posts to, which are not part of this
// code.
package com.qualafen.stubs;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Logs each call under /receiver/ (its path, and its body on one line) and answers 200.
 */
@RestController
public class WebhookReceiverStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(WebhookReceiverStandIn.class);

	@PostMapping("/receiver/**")
	public Map<String, Object> receive(HttpServletRequest request, @RequestBody String body) {
		LOGGER.info("received {} body={}", request.getRequestURI(), body.replaceAll("\\s*\\R\\s*", " "));
		return Map.of("received", request.getRequestURI(), "length", body.length());
	}
}
