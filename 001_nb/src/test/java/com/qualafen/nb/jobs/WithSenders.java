/*
 * Gives job tests that send mail or SMS an aggregator whose sender settings are all keyed by its
 * code. These are an SMTP Email_Properties row on GreenMail's port and an Sms_Entity_Mapping on
 * the /sms-gateway path of the standIns web server, with an ONE_TIME_PASSWORD template linked to
 * that mapping. withoutKafka changes a shared property row, and mailsTo reads back what GreenMail
 * received.
 */
package com.qualafen.nb.jobs;

import com.icegreen.greenmail.util.GreenMail;
import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Email_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Entity_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Template;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Email_PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sms_Entity_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sms_TemplateService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;

import jakarta.mail.internet.MimeMessage;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.context.WebServerApplicationContext;

/**
 * An aggregator whose mail goes through SMTP to the stand-ins' mail server and whose SMS go to the
 * stand-in gateway, as its operators would set it up.
 */
abstract class WithSenders extends WithStandIns {

	@Autowired
	private AggregatorService aggregatorService;

	@Autowired
	private Email_PropertiesService email_PropertiesService;

	@Autowired
	private Sms_Entity_MappingService sms_Entity_MappingService;

	@Autowired
	private Sms_TemplateService sms_TemplateService;

	@Autowired
	private PropertiesService propertiesService;

	protected Aggregator aggregator() throws Exception {
		// A random code, "AG" plus eight UUID characters, so each call stores a distinct
		// aggregator.
		return aggregator("AG" + UUID.randomUUID().toString().substring(0, 8));
	}

	protected Aggregator aggregator(String code) throws Exception {
		Aggregator ag = new Aggregator();
		ag.setCode(code);
		ag.setName("Aggregator " + code);
		ag.setDomain(code.toLowerCase() + ".example.com");
		ag.setAg_status(Aggregator.AggregatorStatus.ACTIVE.getAgg_id());
		ag = aggregatorService.create(ag, "WithSenders", "tester");

		Email_Properties mail = new Email_Properties();
		mail.setAg_code(code);
		mail.setPriority(1);
		mail.setChannel(Email_Properties.Channel.SMTP);
		mail.setMail_email("noreply@" + ag.getDomain());
		mail.setSmtp_host("localhost");
		// GreenMail's SMTP port is read at call time, so any port the server started on is used.
		mail.setSmtp_port(String.valueOf(standIns.getBean(GreenMail.class).getSmtp().getPort()));
		mail.setSmtp_auth("true");
		mail.setSmtp_starttls_enable("false");
		mail.setSmtp_transport_protocol("smtp");
		mail.setSmtp_username("mailer");
		// The password is stored encrypted under the key from the EMAIL_PASSWORD environment
		// variable, not as plain text.
		mail.setSmtp_password(SecurePayCryptoUtils.encrypt("mailer-password", System.getenv("EMAIL_PASSWORD")));
		email_PropertiesService.create(mail, "WithSenders", "tester");

		Sms_Entity_Mapping sms = new Sms_Entity_Mapping();
		sms.setAg_code(code);
		sms.setPriority(1);
		sms.setChannel(Sms_Entity_Mapping.Channel.KALEYRA);
		sms.setSender_id("NBSMS");
		sms.setApi_key("gateway-key");
		sms.setUrl("http://localhost:" + ((WebServerApplicationContext) standIns).getWebServer().getPort() + "/sms-gateway");
		// Reassigned to the stored mapping because the template below needs its id.
		sms = sms_Entity_MappingService.create(sms, "WithSenders", "tester");
		Sms_Template template = new Sms_Template();
		// Ties the OTP template to this aggregator's SMS mapping by id.
		template.setSms_mapping_id(sms.getId());
		template.setTemplate_name("ONE_TIME_PASSWORD");
		template.setTemplate_id("TPL-OTP");
		sms_TemplateService.create(template, "WithSenders", "tester");
		return ag;
	}

	/**
	 * Sets the Properties row WITHOUT_KAFKA_FLAG, which every mail and SMS reads.
	 */
	protected void withoutKafka(String flag) throws Exception {
		// Upserts by key: it creates the row on first use and otherwise updates the existing row
		// by id, so repeated calls add no rows. Because the row is shared, the last flag set stays
		// in force for later tests.
		Properties row = propertiesService.findOne(new DAOFilter(DAOFilterType.AND, KVR.eq("key", "WITHOUT_KAFKA_FLAG")));
		if (row == null) {
			row = new Properties();
			row.setKey("WITHOUT_KAFKA_FLAG");
			row.setVal(flag);
			propertiesService.create(row, "WithSenders", "tester");
		} else {
			row.setVal(flag);
			propertiesService.update(row.getId(), row, "WithSenders", "tester");
		}
	}

	/**
	 * The messages that the stand-ins' mail server received for this address.
	 */
	protected static List<MimeMessage> mailsTo(String address) throws Exception {
		// Scans every message GreenMail holds and keeps those with a recipient whose string form
		// equals the address exactly, case included; a message whose recipients cannot be read is
		// skipped instead of failing the call.
		return Arrays.stream(standIns.getBean(GreenMail.class).getReceivedMessages()).filter(m -> {
			try {
				return Arrays.stream(m.getAllRecipients()).anyMatch(r -> r.toString().equals(address));
			} catch (Exception e) {
				return false;
			}
		}).toList();
	}
}
