// Stand-in for the SMS gateways (Kaleyra, AWS Pinpoint) at the url of a Sms_Entity_Mapping row,
// which are not part of this code.
package com.qualafen.stubs;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Takes the JSON message that Without_Kafka_SmsSending_BLSService posts (the Kaleyra fields to,
 * sender, body, template_id or the AWS fields toNumber, SenderID, message, templateID), logs it and
 * answers 200 with a new message id in the shape that the Kaleyra sender reads.
 */
@RestController
public class SmsGatewayStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(SmsGatewayStandIn.class);

	private final AtomicLong lastId = new AtomicLong();

	@PostMapping("/sms-gateway")
	public Map<String, Object> send(@RequestBody JsonNode sms) {
		// A missing or empty recipient still gets a message id and a 200, whereas a real gateway
		// refuses a message with no number to send to.
		String to = sms.has("to") ? sms.path("to").asText() : sms.path("toNumber").asText();
		String messageId = "SMS" + lastId.incrementAndGet();
		LOGGER.info("sms message_id={} to={} sender={} template={} body={}", messageId, to,
				sms.has("sender") ? sms.path("sender").asText() : sms.path("SenderID").asText(),
				sms.has("template_id") ? sms.path("template_id").asText() : sms.path("templateID").asText(),
				sms.has("body") ? sms.path("body").asText() : sms.path("message").asText());
		return Map.of("data", List.of(Map.of("message_id", messageId, "recipient", to)));
	}
}
