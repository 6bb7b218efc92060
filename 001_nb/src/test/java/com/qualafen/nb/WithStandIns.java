package com.qualafen.nb;

import com.qualafen.stubs.StandIns;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The program's own context beside the stand-ins, both started once for every test class that
 * extends this one; the stand-ins stop with the JVM.
 */
@SpringBootTest(classes = AuthServiceNbApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class WithStandIns {

	/**
	 * Static so it outlives individual test classes; nothing here closes it.
	 */
	protected static ConfigurableApplicationContext standIns;

	@DynamicPropertySource
	static void standIns(DynamicPropertyRegistry registry) {
		if (standIns == null) {
			// Port 0 lets the web server, Kafka and SMTP each take a free port, so parallel or
			// repeated runs do not clash.
			standIns = StandIns.start("--server.port=0", "--stand-ins.kafka.port=0", "--stand-ins.smtp.port=0");
		}
		registry.add("webClientDAO.port", () -> ((WebServerApplicationContext) standIns).getWebServer().getPort());
		registry.add("spring.kafka.bootstrap-servers", () -> standIns.getBean(EmbeddedKafkaBroker.class).getBrokersAsString());
		int port = ((WebServerApplicationContext) standIns).getWebServer().getPort();
		String standInsUrl = "http://localhost:" + port;
		registry.add("balance.management.host", () -> standInsUrl);
		// This setting takes a bare port, not a URL.
		registry.add("signzyservice.port", () -> port);
		registry.add("verify.url", () -> standInsUrl + "/verification/api/v1/");
		registry.add("nb.remittance.url", () -> standInsUrl + "/remittance/remit");
		registry.add("nb.remittance.reversal", () -> standInsUrl + "/remittance/reversal");
		registry.add("nb.remittance.cbApi.url", () -> standInsUrl + "/remittance/cb");
		registry.add("nb.remittance.payg.url", () -> standInsUrl + "/remittance/payg");
		// The tests run in 001_nb, not in the repository root that these settings start from.
		registry.add("keyStoreFilePath", () -> "src/main/resources/keystore/nb.jks");
		registry.add("nb.mail.template.basepath", () -> "src/main/resources/templates/mail/");
		registry.add("nb.sms.template.basepath", () -> "src/main/resources/templates/sms/");
		registry.add("nb.notification.webhook_url", () -> standInsUrl + "/receiver/notification");
		// The AWS SDK's own settings, read when FileDataUtils builds its S3 client.
		System.setProperty("aws.endpointUrl", "http://127.0.0.1:" + port + "/s3");
		System.setProperty("aws.accessKeyId", "local");
		System.setProperty("aws.secretAccessKey", "local");
	}
}
