/*
 * Drives CommunicationUtils.doMailProcess and doSmsProcess with the one-time-password templates.
 * withoutKafka from WithSenders sets WITHOUT_KAFKA_FLAG, which chooses between sending straight to
 * the mail server and gateway and handing the pool row to the NB_EMAIL and NB_SMS topics. Sent
 * mail is read back with mailsTo, while a sent SMS shows only in the captured console output.
 * record() reads a topic from its start to find the row with a given id. Each test sets the flag
 * itself before sending, and random recipient addresses keep the mail counts of different tests
 * apart.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.qualafen.nb.nbcommons.beans.NotificationBean.MailTemplate;
import com.qualafen.nb.nbcommons.beans.NotificationBean.SmsTemplate;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Email_Pool;
import com.qualafen.nb.nbcommons.persistence.entity.Invitations;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Pool;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.Email_PoolService;
import com.qualafen.nb.nbcommons.persistence.entityService.InvitationsService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sms_PoolService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.CommonUtils;
import com.qualafen.nb.nbcommons.utils.CommunicationUtils;
import com.qualafen.nb.nbcommons.utils.MerchantUserCreationUtil;

import jakarta.mail.internet.MimeMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * A mail and an SMS with their template filled, sent straight to the mail server and the gateway
 * when WITHOUT_KAFKA_FLAG is Y, and handed to NB_EMAIL and NB_SMS otherwise; only a hash of an OTP
 * is stored.
 */
@ExtendWith(OutputCaptureExtension.class)
class MailAndSmsJobTest extends WithSenders {

	@Autowired
	private CommunicationUtils communicationUtils;

	@Autowired
	private Email_PoolService email_PoolService;

	@Autowired
	private Sms_PoolService sms_PoolService;

	@Autowired
	private MerchantUserCreationUtil merchantUserCreationUtil;

	@Autowired
	private UsersService usersService;

	@Autowired
	private PropertiesService propertiesService;

	@Autowired
	private InvitationsService invitationsService;

	/**
	 * Fills the OTP template with the given code for the aggregator's id and code. The result is
	 * cast to Email_Pool, the pool row the process created, which still holds the plain contents.
	 */
	private Email_Pool mail(Aggregator ag, String to, String otp) throws Exception {
		return (Email_Pool) communicationUtils.doMailProcess(CommunicationUtils.MailBuilder.builder().agId(ag.getId())
				.agCode(ag.getCode()).emailTo(to).subject("Your one time password")
				.templateName(MailTemplate.ONE_TIME_PASSWORD).content(otp).inSource("MailAndSmsJobTest").cudBy("tester")
				.build());
	}

	/**
	 * Sends to a fixed ten-digit number, which the gateway output shows with a +91 prefix. The
	 * result is cast to Sms_Pool.
	 */
	private Sms_Pool sms(Aggregator ag, String otp) throws Exception {
		return (Sms_Pool) communicationUtils.doSmsProcess(CommunicationUtils.SmsBuilder.builder().agId(ag.getId())
				.agCode(ag.getCode()).smsTo("9876543210").templateName(SmsTemplate.ONE_TIME_PASSWORD).content(otp)
				.inSource("MailAndSmsJobTest").cudBy("tester").build());
	}

	@Test
	void withoutKafkaTheMailAndSmsReachTheirServersFilledFromTheGivenValues(CapturedOutput output) throws Exception {
		Aggregator ag = aggregator();
		withoutKafka("Y");
		String to = UUID.randomUUID() + "@example.com";

		Email_Pool mail = mail(ag, to, "482913");
		List<MimeMessage> received = mailsTo(to);
		assertThat(received).hasSize(1);
		assertThat(received.get(0).getSubject()).isEqualTo("Your one time password");
		// The sender is a noreply address on the aggregator's domain, and the stored row records
		// the same sender.
		assertThat(received.get(0).getFrom()[0].toString()).isEqualTo("noreply@" + ag.getDomain());
		assertThat(GreenMailUtil.getBody(received.get(0))).contains("Your one time password is 482913.");
		Email_Pool stored = email_PoolService.findById(mail.getId());
		// "S" marks a row sent directly.
		assertThat(stored.getStatus()).isEqualTo("S");
		assertThat(stored.getEmail_from()).isEqualTo("noreply@" + ag.getDomain());

		Sms_Pool sms = sms(ag, "730146");
		// The captured output shows the prefixed number, the sender id NBSMS, the template TPL-OTP
		// and the filled body.
		assertThat(output).contains("to=+919876543210 sender=NBSMS template=TPL-OTP body=Your one time password is 730146.");
		Sms_Pool storedSms = sms_PoolService.findById(sms.getId());
		assertThat(storedSms.getStatus()).isEqualTo("S");
		assertThat(storedSms.getResponse_id()).startsWith("SMS");
		// After a direct send the stored SMS keeps no contents at all, and its response id starts
		// with "SMS".
		assertThat(storedSms.getContents()).isNull();
	}

	@Test
	void withKafkaTheMailAndSmsGoToTheirTopicsAndTheStoredRowsKeepOnlyTheOtpHash() throws Exception {
		Aggregator ag = aggregator();
		withoutKafka("N");
		String to = UUID.randomUUID() + "@example.com";

		Email_Pool mail = mail(ag, to, "118822");
		Sms_Pool sms = sms(ag, "553311");
		// The returned row still holds the plain OTP, while the stored row holds its SHA-256 hash
		// and stays "P" because nothing has been sent yet.
		assertThat(mail.getContents()).isEqualTo("118822");
		assertThat(email_PoolService.findById(mail.getId()).getContents()).isEqualTo(CommonUtils.hashingSHA256("118822"));
		assertThat(email_PoolService.findById(mail.getId()).getStatus()).isEqualTo("P");
		assertThat(sms_PoolService.findById(sms.getId()).getContents()).isEqualTo(CommonUtils.hashingSHA256("553311"));
		// With the flag at N the mail server receives nothing directly.
		assertThat(mailsTo(to)).isEmpty();

		// The topic message carries the plain OTP, so the hash exists only in the database row.
		assertThat(record("NB_EMAIL", mail.getId()).get("contents").getAsString()).isEqualTo("118822");
		assertThat(record("NB_SMS", sms.getId()).get("contents").getAsString()).isEqualTo("553311");
	}

	@Test
	void aMailThatCannotBeSentIsMarkedFailedWithItsReason() throws Exception {
		// This aggregator is never stored. The mail row is still created and marked "F", with the
		// failed lookup in sys_remark, and no exception reaches the caller.
		Aggregator unknown = new Aggregator();
		unknown.setId("no-such-aggregator");
		unknown.setCode("AGNONE");
		withoutKafka("Y");

		Email_Pool mail = mail(unknown, UUID.randomUUID() + "@example.com", "990011");
		Email_Pool stored = email_PoolService.findById(mail.getId());
		assertThat(stored.getStatus()).isEqualTo("F");
		assertThat(stored.getSys_remark()).isEqualTo("Aggregator Details not found for Aggregator Id : no-such-aggregator");
	}

	@Test
	void aMailWithoutAnAggregatorGoesThroughTheDefaultAggregator() throws Exception {
		// Stores an aggregator with code AG001. With an empty id, code and subject, the process
		// falls back to it and uses the template's own subject.
		aggregator("AG001");
		withoutKafka("Y");
		String to = UUID.randomUUID() + "@example.com";

		Email_Pool mail = (Email_Pool) communicationUtils.doMailProcess(CommunicationUtils.MailBuilder.builder().agId("").agCode("").emailTo(to).subject("")
				.templateName(MailTemplate.ONE_TIME_PASSWORD).content("246810").inSource("MailAndSmsJobTest").cudBy("tester")
				.build());
		assertThat(email_PoolService.findById(mail.getId()).getStatus()).isEqualTo("S");
		assertThat(mailsTo(to).get(0).getSubject()).isEqualTo("One Time Password");
	}

	@Test
	void aVerificationMailLinksTheBaseUrlThePathAndTheToken() throws Exception {
		Aggregator ag = aggregator();
		withoutKafka("Y");
		// The link is the BASE_URL value, then "/verify-email/", then the invitation token with
		// '/' replaced by '*'. The invitation is found by the new email held in ent_data.
		Properties baseUrl = new Properties();
		baseUrl.setKey("BASE_URL");
		baseUrl.setVal("https://portal.example.com");
		propertiesService.create(baseUrl, "MailAndSmsJobTest", "tester");
		Users user = new Users();
		user.setName("Vera");
		user = usersService.create(user, "MailAndSmsJobTest", "tester");
		String to = UUID.randomUUID() + "@example.com";

		merchantUserCreationUtil.sendVerificationEmail(user, to, ag.getCode(), ag.getId());
		Invitations invitation = invitationsService.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("ent_data.new_email_id", to)));
		assertThat(GreenMailUtil.getBody(mailsTo(to).get(0)))
				.contains("Hi Vera, please confirm your email address: https://portal.example.com/verify-email/"
						+ invitation.getToken().replace('/', '*'));
	}

	/**
	 * The pool row that reached the topic under the given id.
	 */
	private JsonObject record(String topic, String id) {
		// Each value's requestData is a JSON string, and each one is parsed and matched by id. If
		// no match appears within ten seconds the method returns null, and the caller's get then
		// throws.
		EmbeddedKafkaBroker broker = standIns.getBean(EmbeddedKafkaBroker.class);
		try (Consumer<String, String> consumer = new DefaultKafkaConsumerFactory<String, String>(
				KafkaTestUtils.consumerProps("mail-sms-test", "false", broker)).createConsumer()) {
			TopicPartition partition = new TopicPartition(topic, 0);
			consumer.assign(List.of(partition));
			consumer.seekToBeginning(List.of(partition));
			long deadline = System.currentTimeMillis() + 10000;
			while (System.currentTimeMillis() < deadline) {
				List<JsonObject> rows = new ArrayList<>();
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
					rows.add(JsonParser.parseString(JsonParser.parseString(record.value()).getAsJsonObject()
							.get("requestData").getAsString()).getAsJsonObject());
				}
				for (JsonObject row : rows) {
					if (id.equals(row.get("id").getAsString())) {
						return row;
					}
				}
			}
			return null;
		}
	}
}
