// Stand-in for the SMTP mail server of an aggregator's Email_Properties row, which is not part of
// this code; the server is a real SMTP server (GreenMail, run in-process).
package com.qualafen.stubs;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.Part;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Runs an SMTP server on stand-ins.smtp.port (0 takes a free port), where an Email_Properties row
 * points with smtp_host and smtp_port, and logs each message it receives: to, subject and the text
 * of its body.
 */
@Configuration
public class MailStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(MailStandIn.class);

	@Bean(initMethod = "start", destroyMethod = "stop")
	public GreenMail smtpServer(@Value("${stand-ins.smtp.port}") int port) {
		ServerSetup setup = new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP);
		// Any user name and password logs in, as the mailer's own account.
		GreenMail greenMail = new GreenMail(port == 0 ? setup.dynamicPort() : setup)
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		MessageDeliveryHandler delivery = greenMail.getUserManager().getMessageDeliveryHandler();
		greenMail.getUserManager().setMessageDeliveryHandler((message, address) -> {
			try {
				LOGGER.info("mail to={} subject={} body={}", address.getEmail(), message.getMessage().getSubject(),
						text(message.getMessage()));
			} catch (Exception e) {
				LOGGER.info("mail to={} unreadable: {}", address.getEmail(), e.getMessage());
			}
			// Mail is handed on to GreenMail's own delivery handler, which keeps it in this
			// process's in-memory mailboxes; unlike a relaying SMTP server, nothing is ever passed
			// on to the recipient's domain.
			return delivery.handle(message, address);
		});
		return greenMail;
	}

	/**
	 * The text parts of the message, with each attachment named in brackets.
	 */
	private static String text(Part part) throws Exception {
		if (part.getFileName() != null) {
			return "[attachment " + part.getFileName() + "]";
		}
		if (part.getContent() instanceof Multipart multipart) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < multipart.getCount(); i++) {
				text.append(i == 0 ? "" : " ").append(text(multipart.getBodyPart(i)));
			}
			return text.toString();
		}
		return String.valueOf(part.getContent()).trim().replaceAll("\\s*\\R\\s*", " ");
	}
}
