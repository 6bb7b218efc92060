/*
 * Publishes objects to Kafka topics inside a PGV2KafkaRequest envelope. Each public call wraps the
 * object with its source, message type, simple class name and Gson JSON. The private send passes
 * the envelope to KafkaTemplate and attaches logging callbacks to the returned future without
 * waiting for it. The list variant repeats this once per element.
 */
package com.qualafen.nb.nbcommons.utils;

import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.spi.service.PGV2KafkaRequest;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class KafkaUtils {

	@Autowired
	private KafkaTemplate<Object, Object> kafkaTemplate;

	public void sendMessageToProducer(@NonNull String topic_name, @NonNull Object object, String inSource, String type) {

		PGV2KafkaRequest convertRequestObj = convertObjectToKafkaRequest(object, inSource, type);
		sendMessageToProducer(topic_name, convertRequestObj);
	}

	public void sendListOfMessagesToProducer(@NonNull String topic_name, @NonNull List<?> objectList, String inSource, String type) {
		// Messages are handed over one at a time in list order, and a failed element does not stop
		// the rest.
		for (Object object : objectList) {
			sendMessageToProducer(topic_name, object, inSource, type);
		}
	}

	private PGV2KafkaRequest convertObjectToKafkaRequest(Object obj, String inSource, String type) {

		return PGV2KafkaRequest
				.kafkaBuilder()
				.source(inSource)
				.requestDataType(obj.getClass().getSimpleName())
				.requestData(GsonProvider.getGson().toJson(obj))
				.messageType(type)
				.build();
	}

	@Async
	private void sendMessageToProducer(@NonNull String topic_name, @NonNull Object object) {
		@NonNull
		CompletableFuture<SendResult<Object, Object>> future = kafkaTemplate.send(topic_name, object);

		future.thenAccept(result -> {
			log.info("Sent message=[" + object + "] with offset=[" + result.getRecordMetadata().offset() + "]");
		}).exceptionally(ex -> {
			log.error("Unable to send message=[" + object + "] due to : " + ex.getMessage());
			// Returning null lets the exceptionally stage complete normally after the failure is
			// logged.
			return null;
		});
	}
}
