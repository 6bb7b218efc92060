/*
 * Checks that UsersService.create returns quickly with a stored user that has an id and a
 * lowercased email, and that this user's history then shows up on the NB_SAVE_HISTORY topic of the
 * embedded broker. The topic is read from its start until a Users record with that id appears or
 * ten seconds pass. Each record value is a JSON request whose requestData field is itself a JSON
 * string, so it is parsed twice to reach the id.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonParser;
import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * A write of an entity with history returns at once and its history reaches NB_SAVE_HISTORY.
 */
class HistoryOnKafkaJobTest extends WithStandIns {

	@Autowired
	private UsersService usersService;

	@Test
	void createdUserReturnsAtOnceAndReachesTheHistoryTopic() throws Exception {
		Users user = new Users();
		user.setName("Asha Rao");
		user.setEmail_id("Asha@Example.com");
		long start = System.nanoTime();
		Users stored = usersService.create(user, "HistoryOnKafkaJobTest", "tester");
		// The clock runs around create alone, so time spent later delivering the history to the
		// topic does not count toward the five seconds.
		assertThat(Duration.ofNanos(System.nanoTime() - start)).isLessThan(Duration.ofSeconds(5));
		assertThat(stored.getId()).isNotNull();
		// The email was given in mixed case and comes back lowercased, so create changes the
		// address before storing it.
		assertThat(stored.getEmail_id()).isEqualTo("asha@example.com");

		EmbeddedKafkaBroker broker = standIns.getBean(EmbeddedKafkaBroker.class);
		// Manual assign with seekToBeginning reads partition 0 from its first offset, so a record
		// written before this consumer existed is still seen; no committed offset of the group is
		// used.
		try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<String, String>(
				KafkaTestUtils.consumerProps("history-test", "false", broker)).createConsumer()) {
			TopicPartition partition = new TopicPartition("NB_SAVE_HISTORY", 0);
			consumer.assign(List.of(partition));
			consumer.seekToBeginning(List.of(partition));
			List<String> users = new ArrayList<>();
			long deadline = System.currentTimeMillis() + 10000;
			// Polls in 500 ms steps and stops as soon as the id is collected; after ten seconds
			// the loop ends and the assertion below fails instead of hanging.
			while (System.currentTimeMillis() < deadline && !users.contains(stored.getId())) {
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
					var request = JsonParser.parseString(record.value()).getAsJsonObject();
					// Other entity types share this topic, so only records whose requestDataType
					// is "Users" are unpacked.
					if ("Users".equals(request.get("requestDataType").getAsString())) {
						users.add(JsonParser.parseString(request.get("requestData").getAsString()).getAsJsonObject()
								.get("id").getAsString());
					}
				}
			}
			assertThat(users).contains(stored.getId());
		}
	}
}
