// Stand-in for the services that consume the library's Kafka topics, which are not part of this
// code; the broker it reads is a real Kafka broker (Kafka's own KRaft broker, run in-process).
package com.qualafen.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.EmbeddedKafkaKraftBroker;

/**
 * Runs a real Kafka broker on stand-ins.kafka.port (spring.kafka.bootstrap-servers of 001_nb) with
 * the topics that KafkaUtils and CommunicationUtils send to, and logs each record that reaches
 * them, as the consumers of those topics would receive it.
 */
@Configuration
public class KafkaConsumersStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(KafkaConsumersStandIn.class);

	static final String[] TOPICS = { "NB_SAVE_HISTORY", "NB_EMAIL", "NB_SMS", "NB_MERCHANT_WEBHOOK_PROCESS" };

	private final ObjectMapper mapper = new ObjectMapper();

	@Bean
	public EmbeddedKafkaBroker broker(@Value("${stand-ins.kafka.port}") int port) {
		// The KRaft broker takes its port from its listeners, not from kafkaPorts.
		return new EmbeddedKafkaKraftBroker(1, 1, TOPICS).brokerProperty("listeners",
				"EXTERNAL://localhost:" + port + ",CONTROLLER://localhost:0");
	}

	@Bean
	public ConsumerFactory<Object, Object> consumerFactory(EmbeddedKafkaBroker broker) {
		return new DefaultKafkaConsumerFactory<>(Map.of(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG,
				broker.getBrokersAsString(), ConsumerConfig.GROUP_ID_CONFIG, "stand-ins",
				ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest", ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG,
				StringDeserializer.class, ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class));
	}

	/**
	 * Each value is a PGV2KafkaRequest written as JSON.
	 */
	@KafkaListener(topics = { "NB_SAVE_HISTORY", "NB_EMAIL", "NB_SMS", "NB_MERCHANT_WEBHOOK_PROCESS" })
	public void consume(ConsumerRecord<String, String> record) throws Exception {
		JsonNode request = mapper.readTree(record.value());
		LOGGER.info("topic={} requestDataType={} source={} messageType={} requestData={}", record.topic(),
				request.path("requestDataType").asText(), request.path("source").asText(),
				request.path("messageType").asText(), request.path("requestData").asText());
	}
}
