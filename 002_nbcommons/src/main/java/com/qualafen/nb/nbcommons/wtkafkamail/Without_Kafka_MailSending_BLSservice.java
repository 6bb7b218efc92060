/*
 * Turns one stored Email_Pool row into a sent email and writes the outcome back to that row.
 * mailProcessing splits the row's pipe-separated fields into a NotificationMailBean, resolves the
 * aggregator that picks the template directory, renders the template and passes the bean to
 * sendMail. sendMail loads the priority-1 Email_Properties for the aggregator into the static
 * email_Properties field, then dispatches on its channel to SMTP, SINCH or AWSPINPOINT delivery.
 * Each delivery method reads that shared field, so it must be set before they run. A "Success"
 * reply marks the row S and anything else marks it F.
 */
package com.qualafen.nb.nbcommons.wtkafkamail;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Email_Pool;
import com.qualafen.nb.nbcommons.persistence.entity.Email_Properties;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Email_PoolService;
import com.qualafen.nb.nbcommons.persistence.entityService.Email_PropertiesService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.ApiClientUtils;
import com.qualafen.nb.nbcommons.utils.CommonUtils;
import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;
import com.qualafen.nb.nbcommons.utils.SecurePayUtilities;
import com.qualafen.nb.nbcommons.wtkafkasms.ConsumerUtil;
import com.qualafen.nb.nbcommons.wtkafkasms.ServiceResponses;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.NonNull;
import org.springframework.messaging.MessagingException;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring component whose asynchronous entry point is mailProcessing; the other methods are private
 * steps it drives, and they share the static email_Properties field.
 */
@Slf4j
@Component
public class Without_Kafka_MailSending_BLSservice {
	/**
	 * Target directory that CommonUtils.downloadFile receives for every S3 URL; the downloaded
	 * local paths become attachments.
	 */
	@Value("${nb.mail.attachment.basepath}")
	private String attachment_base_path;

	/**
	 * Format pattern filled with an aggregator code by String.format. The template file name is
	 * appended with no separator, so the formatted path must already end with one.
	 */
	@Value("${nb.mail.template.basepath}")
	private String mailTemplateBasePath;

	@Value("${api.key}")
	private String apiKeyAWS;

	@Value("${mail.url}")
	private String mailUrlAWS;

	/**
	 * Aggregator code used when the pool row has no ag_id, and again by sendMail when the bean has
	 * no ag_code.
	 */
	@Value("${nb.ag_code}")
	private String defaultAg;

	@Value("${spring.profiles.active}")
	private String activeProfile;
	@Autowired
	private Email_PoolService emailPoolService;

	@Autowired
	private Email_PropertiesService email_PropertiesService;
	@Autowired
	private AggregatorService aggregatorService;
	/**
	 * Static, so it is shared by every instance and every call. setSMTPProperties and sendMail
	 * write it; callMailSMTP, its authenticator, createParamMail, sendMailSinch and sendMailAWS
	 * read it.
	 */
	private static Email_Properties email_Properties;
	/**
	 * The logger name is passed as the updater identifier on every emailPoolService.update call.
	 */
	private String getShortIdentifier()
	{
		return log.getName();
	}

	/**
	 * When called through the Spring proxy, this runs on the async executor. synchronized makes
	 * concurrent calls on this bean run one at a time, so one send's email_Properties is not
	 * replaced by another's mid-send. Every failure inside the try is caught and stored on the row
	 * as status F.
	 */
	@Async
	public synchronized void mailProcessing(@NonNull Email_Pool mailPool) throws JsonProcessingException {
		// Created before the try so the catch block can still log its To list.
		NotificationMailBean notificationBean = new NotificationMailBean();
		try {
			log.info("mailProcessing:: Processing mail for request object : {}", mailPool.getId());
			if (StringUtils.hasText(mailPool.getEmail_to())) {
				List<String> receiverList = SecurePayUtilities.getTokenizeString(mailPool.getEmail_to(), '|');
				notificationBean.setTo(receiverList);
			}
			if (StringUtils.hasText(mailPool.getEmail_cc())) {
				List<String> ccList = SecurePayUtilities.getTokenizeString(mailPool.getEmail_cc(), '|');
				notificationBean.setCc(ccList);
			}
			if (StringUtils.hasText(mailPool.getEmail_bcc())) {
				List<String> bccList = SecurePayUtilities.getTokenizeString(mailPool.getEmail_bcc(), '|');
				notificationBean.setBcc(bccList);
			}
			if (StringUtils.hasText(mailPool.getAttachment_location())) {
				List<String> attachementList = SecurePayUtilities.getTokenizeString(mailPool.getAttachment_location(),
						'|');
				notificationBean.setAttachements(attachementList);
			}

			// Each S3 URL is downloaded into attachment_base_path. The local paths are appended to
			// the listed attachments, so both kinds are attached and later deleted.
			if (StringUtils.hasText(mailPool.getS3_url())) {
				List<String> s3Urls = SecurePayUtilities.getTokenizeString(mailPool.getS3_url(), '|');
				List<String> attachementList = new ArrayList<>();
				for (String s3Url : s3Urls) {
					String attachement = CommonUtils.downloadFile(s3Url, attachment_base_path);
					attachementList.add(attachement);
				}
				List<String> attachments = notificationBean.getAttachements();
				attachments.addAll(attachementList);
				notificationBean.setAttachements(attachments);
			}
			// Content values are bound in order as template parameters a0, a1, …; for example
			// "Ravi|1234" gives a0=Ravi and a1=1234.
			if (StringUtils.hasText(mailPool.getContents())) {
				List<String> contentList = SecurePayUtilities.getTokenizeString(mailPool.getContents(), '|');
				for (int i = 0; i < contentList.size(); i++) {
					notificationBean.setParam(String.format("a%d", i), contentList.get(i));
				}
			}
			String vmPath = "";
			Aggregator aggObj=null;
			// With an ag_id, the aggregator is looked up by id and its template directory must
			// exist. Otherwise the defaultAg code is used, with no directory check.
			if (StringUtils.hasText(mailPool.getAg_id())) {
				DAOFilter daoFilterAG = new DAOFilter(DAOFilterType.AND);
				daoFilterAG.addProjections("properties", "code", "name");
				daoFilterAG.addProjections("properties", "code");
				daoFilterAG.addKVR(KVR.eq("id", mailPool.getAg_id()));
				aggObj = aggregatorService.findOne(daoFilterAG);
				// A missing aggregator throws; the catch below records the message as sys_remark
				// with status F.
				if (aggObj == null) {
					log.info("mailProcessing:: Aggregator not found");
					throw new IllegalArgumentException(
							"Aggregator Details not found for Aggregator Id : " + mailPool.getAg_id());
				}
				log.info("mailProcessing:: Aggregator id: " + aggObj.getId());
				// The template directory is the base pattern formatted with this aggregator's
				// code.
				vmPath = String.format(mailTemplateBasePath, aggObj.getCode());
				File f = new File(vmPath);
				// A missing template directory aborts the send the same way, becoming status F
				// with the message as remark.
				if (!f.isDirectory()) {
					log.info("mailProcessing:: vmPath:: ", vmPath);
					log.info("mailProcessing:: Template not found");
					throw new IllegalArgumentException("Template not found for Aggregator : " + aggObj.getCode());
				}
				// Stores the SMTP-channel properties in the shared field; sendMail later replaces
				// them with its own priority-1 lookup.
				setSMTPProperties(aggObj.getCode());
			} else {
				DAOFilter daoFilterAG = new DAOFilter(DAOFilterType.AND);
				daoFilterAG.addProjections("properties", "code", "name");
				daoFilterAG.addKVR(KVR.eq("code", defaultAg));
				aggObj = aggregatorService.findOne(daoFilterAG);
				if (aggObj == null) {
					log.info("mailProcessing:: Aggregator not found");
					throw new IllegalArgumentException("Aggregator Details not found for Aggregator : " + defaultAg);
				}
				vmPath = String.format(mailTemplateBasePath, defaultAg);
				setSMTPProperties(defaultAg);
			}
			log.info("mailProcessing:: Mail template path is : {}", vmPath);
			// The template enum is resolved from template_name. Its subject pattern is used only
			// when the row has no subject, and it is filled with the aggregator name.
			NotificationBean.MailTemplate mailTemplate = NotificationBean.MailTemplate.valueFrom(mailPool.getTemplate_name());
			notificationBean.setMailTemplate(mailTemplate);

			String subject = StringUtils.hasText(mailPool.getSubject()) ? mailPool.getSubject()
					: String.format(mailTemplate.getSubject(), aggObj.getName());

			// The full template file path is the directory path with the template's file name
			// appended directly.
			String mailTemplateFullPath = new StringBuilder(vmPath).append(notificationBean.getMailTemplate().getFile_name()).toString();
			String messageText = ConsumerUtil.createMessageWithTemplate(notificationBean.getParams(), mailTemplateFullPath);
			notificationBean.setFrom(mailPool.getEmail_from());
			notificationBean.setSubject(subject);
			notificationBean.setMessageText(messageText);
			notificationBean.setAg_code(aggObj.getCode());
			notificationBean.setAg_name(aggObj.getName());
			ServiceResponses status = sendMail(notificationBean);
			// Only the exact string "Success" from the delivery methods counts as sent; any other
			// message is stored as the failure remark.
			if ("Success".equals(status.getResponse_msg())) {
				log.info("mailProcessing:: {} :: Mail sent TO:{}", notificationBean.getMailTemplate().toString(),notificationBean.getTo() );
				mailPool.setStatus("S");
				// sendMail returns the sender it actually used in email_to, so the row's
				// email_from is overwritten with that sender.
				if(StringUtils.hasText(status.getEmail_to()))
				{
					mailPool.setEmail_from(status.getEmail_to());
				}
				mailPool.setResponse_id(status.getResponse_id());

			} else {
				mailPool.setStatus("F");
				mailPool.setSys_remark(status.getResponse_msg());
				log.info("mailProcessing:: {}:: Failed to sent Mail TO:{} Error occurred is {}", notificationBean.getMailTemplate().name(), notificationBean.getTo(), status);
			}
			// Contents are cleared before each update, in both paths, so the stored row no longer
			// holds the template parameter values.
			mailPool.setContents(null);
			emailPoolService.update(mailPool.getId(), mailPool, this.getShortIdentifier(), "nb-kafka");
			// Attachment files, both listed and downloaded, are deleted only on this path; when an
			// exception reaches the catch they stay on disk.
			for (String attachedFilePath : notificationBean.getAttachements()) {
				CommonUtils.deleteFile(attachedFilePath);
			}

		} catch (Exception e) {
			// Any exception, including a template or aggregator lookup failure, ends here; its
			// message becomes sys_remark and the row is saved as F.
			log.error("mailProcessing:: Exception:: {}", e.getMessage());
			mailPool.setStatus("F");
			mailPool.setSys_remark(e.getMessage());
			mailPool.setContents(null);
			emailPoolService.update(mailPool.getId(), mailPool, this.getShortIdentifier(), "nb-kafka");
			log.info("mailProcessing:: {}:: Failed to sent Mail TO:{} Error occurred is {}", mailPool.getTemplate_name(), notificationBean.getTo(), e.getMessage());
		}

	}
	/**
	 * Looks up SMTP-channel properties for the aggregator code, falling back to the
	 * MailVmPath.SECUREPAY code. If both lookups return null, the getId call throws a
	 * NullPointerException. That is not a JsonProcessingException, so it escapes to mailProcessing
	 * and the row is marked F.
	 */
	private void setSMTPProperties(@NonNull String ag_code)
	{
		try
		{
			DAOFilter daoFilterAG = new DAOFilter(DAOFilterType.AND);

			daoFilterAG.addKVR(KVR.eq("ag_code", ag_code));
			daoFilterAG.addKVR(KVR.eq("channel", Email_Properties.Channel.SMTP.name()));
			email_Properties = email_PropertiesService.findOne(daoFilterAG);
			if (email_Properties == null) {
				// use central  smtp mailer
				daoFilterAG = new DAOFilter(DAOFilterType.AND,KVR.eq("ag_code", MailVmPath.SECUREPAY.getAg_code()),KVR.eq("channel", Email_Properties.Channel.SMTP.name()));
				email_Properties = email_PropertiesService.findOne(daoFilterAG);
			}
			log.info("Email_Properties id is : "+ email_Properties.getId());
		}
		catch (JsonProcessingException e)
		{
			log.error("setSMTPProperties:: Exception:: {}", e.getMessage());
		}
	}

	/**
	 * Selects the priority-1 properties for the bean's ag_code, or for defaultAg, and overwrites
	 * the shared field. A null result returns an explanatory message without sending. Any
	 * exception from the chosen channel becomes the response message, so callers always receive a
	 * ServiceResponses and never an exception.
	 */
	private ServiceResponses sendMail(@NonNull NotificationMailBean notificationBean) throws ClassNotFoundException
	{
		ServiceResponses response_data = new ServiceResponses();
		try
		{
			DAOFilter filter = new DAOFilter(DAOFilterType.AND);
			filter.addKVR(KVR.eq("priority", 1));
			if (StringUtils.hasText(notificationBean.getAg_code())) {
				filter.addKVR(KVR.eq("ag_code", notificationBean.getAg_code()));
			} else {
				filter.addKVR(KVR.eq("ag_code", defaultAg));
			}
			email_Properties  = email_PropertiesService.findOne(filter);
			if(email_Properties == null)
			{
				log.info("sendMail:: email_Properties is null");
				response_data.setResponse_msg("No Email Properties Found for Aggregator : "+ notificationBean.getAg_code());
				return response_data;
			}

			// A non-empty mail_email configured for the aggregator overrides the sender taken from
			// the pool row.
			notificationBean.setFrom(StringUtils.hasText(email_Properties.getMail_email()) ? email_Properties.getMail_email() : notificationBean.getFrom());
			log.info("Sending email from to users {}", notificationBean.getFrom());
			// The channel chooses the transport; a channel not listed here falls back to SINCH.
			switch (email_Properties.getChannel()) {
				case SINCH:
					response_data = this.sendMailSinch(notificationBean);
					break;
				case SMTP:
					response_data = this.callMailSMTP(notificationBean);
					break;
				case AWSPINPOINT:
					response_data = this.sendMailAWS(notificationBean);
					break;
				default:
					response_data = this.sendMailSinch(notificationBean);
			}
			// The email_to field is reused to hand the chosen sender back to mailProcessing.
			response_data.setEmail_to(notificationBean.getFrom());
			return response_data;

		}
		catch(Exception e)
		{
			log.error("sendMail:: Exception:: {}", e.getMessage());
			response_data.setResponse_msg(e.getMessage());
			return response_data;
		}

	}
	/**
	 * Builds a jakarta.mail session from the SMTP settings in the shared properties. The stored
	 * password is decrypted with the key from the EMAIL_PASSWORD environment variable. The method
	 * returns "Success" only after Transport.send completes.
	 */
	private ServiceResponses callMailSMTP(@NonNull NotificationMailBean notificationBean)
	{
		ServiceResponses response = new ServiceResponses();
		try
		{
			String envPassword =System.getenv("EMAIL_PASSWORD");
			String decryptedPassword = SecurePayCryptoUtils.decrypt(email_Properties.getSmtp_password(),envPassword);
			Properties properties = new Properties();
			properties.put("mail.smtp.host", email_Properties.getSmtp_host());
			properties.put("mail.smtp.port", email_Properties.getSmtp_port());
			properties.put("mail.smtp.starttls.enable", email_Properties.getSmtp_starttls_enable());
			properties.put("mail.smtp.auth", email_Properties.getSmtp_auth());
			properties.put("mail.transport.protocol", email_Properties.getSmtp_transport_protocol());
			// When the server asks for authentication, the authenticator supplies the configured
			// username and the decrypted password.
			Session session = Session.getInstance(
					properties,
					new Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(email_Properties.getSmtp_username(), decryptedPassword);
						}
					}
			);
			// createParamMail returns null or a partly built message if building fails; a null
			// then makes Transport.send throw, which the generic handler reports.
			MimeMessage message = createParamMail(notificationBean, session);
			Transport.send(message);
			log.info("Email sent successfully.");
			response.setResponse_msg("Success");
		}
		catch (MessagingException e) {
			log.error("MessagingException while sending email: {}", e.getMessage(), e);
			response.setResponse_msg("Email sending failed: " + e.getMessage());
		}
		catch (Exception e)
		{
			log.error("Unexpected exception in callMailSMTP: {}", e.getMessage(), e);
			response.setResponse_msg("Unexpected error: " + e.getMessage());
		}
		return response;

	}
	/**
	 * Builds the MIME message. The From header always comes from the properties' mail_email, not
	 * the bean. Recipient lists are joined with commas and parsed, and the body is one HTML part
	 * inside multipart/mixed, with one extra part per attachment file. On any exception the error
	 * is logged and the message is returned as far as it was built.
	 */
	private MimeMessage createParamMail(NotificationMailBean notificationBean,Session session) {
		MimeMessage message =null;
		try {
			String recipients = String.join(",", notificationBean.getTo());
			message = new MimeMessage(session);
			message.setSubject(notificationBean.getSubject(),"UTF-8");
			message.setFrom(new InternetAddress(email_Properties.getMail_email()));
			message.setRecipients(Message.RecipientType.TO,InternetAddress.parse(recipients));
			if (!CollectionUtils.isEmpty(notificationBean.getCc())) {
				String cc = String.join(",", notificationBean.getCc());
				message.setRecipients(Message.RecipientType.CC,InternetAddress.parse(cc));
			}
			if (!CollectionUtils.isEmpty(notificationBean.getBcc())) {
				String bcc = String.join(",", notificationBean.getBcc());
				message.setRecipients(Message.RecipientType.BCC,InternetAddress.parse(bcc));
			}
			MimeBodyPart htmlMBP = new MimeBodyPart();
			htmlMBP.setContent(notificationBean.getMessageText(), "text/html; charset=UTF-8");
			MimeMultipart msg = new MimeMultipart("mixed");
			msg.addBodyPart(htmlMBP);
			if (!CollectionUtils.isEmpty(notificationBean.getAttachements())) {
				for (String attachment : notificationBean.getAttachements()) {
					MimeBodyPart att = new MimeBodyPart();
					att.attachFile(attachment);
					msg.addBodyPart(att);
				}
			}
			message.setContent(msg);
		} catch (Exception e) {
			log.error("createParamMail:: sendMailService:: Exception:: {}", e.getMessage());
		}

		return message;

	}
	/**
	 * Builds the SINCH JSON request, with one recipients entry holding the to, cc and bcc arrays,
	 * and POSTs it to the configured URL with the stored token as the Authorization header.
	 */
	private ServiceResponses sendMailSinch(@NonNull NotificationMailBean notifyBean) throws IOException {
		ServiceResponses response_data = new ServiceResponses();
		HttpHeaders headers = new HttpHeaders();
		headers.set("Authorization", email_Properties.getToken());
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Cache-Control", "no-cache");
		JsonObject requestObject = new JsonObject();
		JsonObject replyToObject = new JsonObject();
		replyToObject.addProperty("email", email_Properties.getMail_email());
		replyToObject.addProperty("name", "Reply To");
		JsonObject contentObject = new JsonObject();
		contentObject.addProperty("html", notifyBean.getMessageText());
		JsonObject from = this.getReceiverJson(notifyBean.getFrom());
		requestObject.addProperty("subject", notifyBean.getSubject());
		requestObject.add("from", from);
		requestObject.add("reply_to", replyToObject);
		requestObject.add("content", contentObject);
		JsonObject recipientObject = new JsonObject();
		JsonObject xAPIheader = new JsonObject();
		// A random suffix from 0 to 9999 is appended to the fixed prefix and sent as the unique
		// argument.
		String uniqueArgs = "SAFEX" + new SecureRandom().nextInt(10000);
		xAPIheader.addProperty("x-APIheader", uniqueArgs);
		recipientObject.add("unique_arguments", xAPIheader);
		JsonArray toArray = this.getArrayReceiverJson(notifyBean.getTo());
		recipientObject.add("to", toArray);
		log.info("sendMailSinch:: SINCH Email TO: {}", toArray);
		if (!CollectionUtils.isEmpty(notifyBean.getCc())) {
			JsonArray ccArray = this.getArrayReceiverJson(notifyBean.getCc());
			recipientObject.add("cc", ccArray);
			log.info("sendMailSinch:: SINCH Email CC: {} ", ccArray);
		}

		if (!CollectionUtils.isEmpty(notifyBean.getBcc())) {
			JsonArray bccArray = this.getArrayReceiverJson(notifyBean.getBcc());
			recipientObject.add("bcc", bccArray);
			log.info("sendMailSinch:: SINCH Email BCC: {} ", bccArray);
		}

		JsonArray recipientsArray = new JsonArray();
		recipientsArray.add(recipientObject);
		requestObject.add("recipients", recipientsArray);
		if (!CollectionUtils.isEmpty(notifyBean.getAttachements())) {
			log.info("sendMailSinch:: Sich Attachement : {}", notifyBean.getAttachements());
			JsonArray attachmentsArray = new JsonArray();
			for (String attachment : notifyBean.getAttachements()) {
				JsonObject attachmentObject = new JsonObject();
				Path attachmentPath = Paths.get(attachment);
				log.info("sendMailSinch:: {}", attachmentPath.toAbsolutePath());
				Path fileName = attachmentPath.getFileName();
				log.info("sendMailSinch:: file name: " + attachmentPath.toAbsolutePath());
				attachmentObject.addProperty("name", fileName.toString());
				long fileSize = Files.size(attachmentPath);
				log.info("sendMailSinch:: file size: " + fileSize);
				// 5 * 1024 * 1024 = 5,242,880 bytes. A larger file throws before any request is
				// sent, and sendMail turns that exception into the failure message.
				long maxSize = 5 * 1024 * 1024;
				if (fileSize > maxSize) {
					throw new IllegalArgumentException("File size exceeds the limit of 5 MB.");
				} else {
					// Each file's bytes are Base64-encoded inline into the request body.
					byte[] attachmentBytes = Files.readAllBytes(attachmentPath);
					String attachmentContent = Base64.getEncoder().encodeToString(attachmentBytes);
					attachmentObject.addProperty("content", attachmentContent);
					attachmentObject.addProperty("disposition", "attachment");
					attachmentsArray.add(attachmentObject);
				}
			}

			requestObject.add("attachments", attachmentsArray);
		}

		log.info("sendMailSinch:: requestObject >> {}", requestObject);
		String jsonRequest = GsonProvider.getGson().toJson(requestObject);
		log.debug("sendMailSinch:: request before posting: {}", jsonRequest);
		log.info("sendMailSinch:: ==== email send by Sinch API === ");
		ResponseEntity<String> response = ApiClientUtils.serverToServerPOST(email_Properties.getUrl(), headers, jsonRequest);
		// A null response from ApiClientUtils is reported as "Failed".
		if (response == null) {
			response_data.setResponse_msg("Failed");
			return response_data;
		}
		log.info("sendMailSinch:: response status: {} response body:  {}", response.getStatusCode(), response.getBody());
		// The body must be a JSON object with a request_id. If request_id is absent, getAsString
		// throws, and sendMail turns that into the failure message. Only status 200 counts as
		// "Success".
		JsonObject responseBody = JsonParser.parseString(response.getBody()).getAsJsonObject();
		response_data.setResponse_id(responseBody.get("request_id").getAsString());
		response_data.setResponse_msg(HttpStatus.OK.equals(response.getStatusCode()) ? "Success" : "Failed");
		return response_data;
	}
	/**
	 * Maps each address, in order, to an email/name object via getReceiverJson.
	 */
	private JsonArray getArrayReceiverJson(List<String> receivers) {
		JsonArray array = new JsonArray();
		for (String receiver : receivers) {
			array.add(this.getReceiverJson(receiver));
		}

		return array;
	}
	private JsonObject getReceiverJson(String receiver) {
		JsonObject jObject = new JsonObject();
		jObject.addProperty("email", receiver);
		jObject.addProperty("name", receiver.substring(0, receiver.indexOf('@')));
		return jObject;
	}
	/**
	 * Posts a flat JSON body with the x-api-key header from the properties. Only the To list,
	 * joined with commas, is included; cc, bcc and attachments are not part of this payload. No
	 * response id is recorded, and only status 200 yields "Success".
	 */
	private ServiceResponses sendMailAWS(@NonNull NotificationMailBean notificationBean) {
		ServiceResponses response_data = new ServiceResponses();
		String to = String.join(",", notificationBean.getTo());
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("fromEmail", notificationBean.getFrom());
		jsonObject.addProperty("toEmail", to);
		jsonObject.addProperty("subject", notificationBean.getSubject());
		jsonObject.addProperty("message", notificationBean.getMessageText());
		HttpHeaders headers = new HttpHeaders();
		headers.add("x-api-key", email_Properties.getApi_key());
		headers.setContentType(MediaType.APPLICATION_JSON);

		ResponseEntity<String> response = ApiClientUtils.serverToServerPOST(email_Properties.getUrl(), headers, jsonObject.toString());
		if (response == null) {
			response_data.setResponse_msg("Failed");
			return response_data;
		}
		log.info("sendViaAWSPinPoint:: After send response body is {} and response status is {}", response.getBody(), response.getStatusCode());
		response_data.setResponse_msg(HttpStatus.OK.equals(response.getStatusCode()) ? "Success" : "Failed");
		return response_data;
	}
}
