/*
 * Turns SMS and e-mail requests into pool records that are created, updated or deleted through the
 * pool services. The nested SmsBuilder and MailBuilder collect request fields and turn them into
 * Sms_Pool or Email_Pool entities. doSmsProcess and doMailProcess dispatch on the builder's CUD
 * operation. A created record is then handed either to a direct sending service or to a Kafka
 * producer, depending on the WITHOUT_KAFKA_FLAG property. sendAlertsOnTeams is separate: it posts
 * a MessageCard JSON payload to a given webhook URL.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.NotificationBean.MailTemplate;
import com.qualafen.nb.nbcommons.beans.NotificationBean.SmsTemplate;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Email_Pool;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Pool;
import com.qualafen.nb.nbcommons.persistence.entityService.Email_PoolService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sms_PoolService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.wtkafkamail.Without_Kafka_MailSending_BLSservice;
import com.qualafen.nb.nbcommons.wtkafkasms.Without_Kafka_SmsSending_BLSService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import lombok.Builder;
import lombok.NonNull;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton; the injected pool, property, Kafka and direct-send services are shared by
 * every call, and the class holds no per-request state.
 */
@Slf4j
@Component
public class CommunicationUtils {

    @Autowired
    private Sms_PoolService sPoolService;

    @Autowired
    private Email_PoolService ePoolService;

    @Autowired
    private KafkaUtils kafkaUtils;

    @Autowired
    private Without_Kafka_SmsSending_BLSService withoutKafkaSmsService;

    @Autowired
    private Without_Kafka_MailSending_BLSservice withoutKafkaMailService;

    @Autowired
    private PropertiesService propertiesService;

    @ToString(callSuper = true)
    @Builder
    public static final class SmsBuilder {
        private String entity_id;
        @NonNull
        private String agId;
        @NonNull
        private String agCode;
        @NonNull
        private String smsTo;
        @NonNull
        private SmsTemplate templateName;
        private String me_name;
        private String ag_name;
        private String content;
        private String meId;
        private String meCode;
        private String etoken;
        private String epaymentUrl;
        @NonNull
        private String inSource;
        @NonNull
        private String cudBy;
        @Builder.Default
        private CUDOperation cudOperation = CUDOperation.CREATE;

        /**
         * Builds a fresh Sms_Pool from the builder fields, and is skipped by JSON serialization.
         * Optional text fields become "" instead of null, so a builder with only the required
         * fields gives empty contents, token, payment URL, ME id and ME code.
         */
        @JsonIgnore
        public Sms_Pool getSms() {
            Sms_Pool smsPool = new Sms_Pool();

            MisUtils utils = new MisUtils();
            // The agent and ME display names come from this lookup keyed by meCode and agCode, not
            // from the builder's me_name or ag_name fields.
            AgReMeName agReMeName = utils.getAgReMe(meCode, agCode, null);
            // Each new SMS row starts with status "P" and the bulk flag off.
            smsPool.setStatus("P");
            smsPool.setBulk_flag(false);
            smsPool.setAg_id(agId);
            smsPool.setAg_code(agCode);
            smsPool.setAg_name(agReMeName.getAg_name());
            smsPool.setMe_name(agReMeName.getMe_name());
            smsPool.setSms_to(smsTo);
            // templateName is @NonNull, so toString() here cannot hit a null; createSmsPool later
            // maps this string back through SmsTemplate.valueFrom.
            smsPool.setTemplate_name(templateName.toString());
            smsPool.setContents(content == null ? "" : content);
            smsPool.setToken(etoken == null ? "" : etoken);
            smsPool.setPayment_url(epaymentUrl == null ? "" : epaymentUrl);
            smsPool.setMe_id(meId == null ? "" : meId);
            smsPool.setMe_code(meCode == null ? "" : meCode);
            return smsPool;
        }
    }

    @ToString(callSuper = true)
    @Builder
    public static final class MailBuilder {
        private String entity_id;
        @NonNull
        private String agId;
        @NonNull
        private String agCode;
        @NonNull
        private String emailTo;
        @NonNull
        private String subject;
        @NonNull
        private MailTemplate templateName;
        private String cc;
        private String bcc;
        private String s3_url;
        private String attachmentLocation;
        private String content;
        private String meId;
        private String meCode;
        private String meName;
        private String ag_name;
        private String etoken;
        private String epaymentUrl;
        private String dbStoreContents;
        private String accstatementDate;
        @NonNull
        private String inSource;
        @NonNull
        private String cudBy;
        @Builder.Default
        private CUDOperation cudOperation = CUDOperation.CREATE;

        /**
         * E-mail counterpart of getSms. Optional fields are normalised the same way: a null cc,
         * bcc, attachment, S3 URL, token or accstatementDate is stored as "".
         */
        @JsonIgnore
        public Email_Pool getEmail() {
            Email_Pool emailPool = new Email_Pool();

            MisUtils utils = new MisUtils();
            // Only agCode is passed to the lookup, so just the agent name is taken from it; the ME
            // name is copied from the builder's meName below.
            AgReMeName agReMeName = utils.getAgReMe(null, agCode, null);

            // Every e-mail gets the same fixed sender address regardless of the request.
            emailPool.setEmail_from("notifications@mailer.example");
            emailPool.setStatus("P");

            emailPool.setAg_id(agId);
            emailPool.setAg_code(agCode);
            emailPool.setAg_name(agReMeName.getAg_name());
            emailPool.setEmail_to(emailTo);
            emailPool.setSubject(subject);
            emailPool.setTemplate_name(templateName.toString());
            emailPool.setContents(content == null ? "" : content);
            emailPool.setAttachment_location(attachmentLocation == null ? "" : attachmentLocation);
            emailPool.setEmail_cc(cc == null ? "" : cc);
            emailPool.setEmail_bcc(bcc == null ? "" : bcc);
            emailPool.setToken(etoken == null ? "" : etoken);
            emailPool.setPayment_url(epaymentUrl == null ? "" : epaymentUrl);
            emailPool.setMe_id(meId == null ? "" : meId);
            emailPool.setMe_code(meCode == null ? "" : meCode);
            emailPool.setMe_name(meName == null ? "" : meName);
            emailPool.setS3_url(s3_url == null ? "" : s3_url);
            // DB_Store_Content
            emailPool.setDbStoreContents(dbStoreContents == null ? "" : dbStoreContents);
            emailPool.setAccstatementDate(accstatementDate == null ? "" : accstatementDate);

            return emailPool;
        }
    }

    /**
     * Saves the SMS row, then dispatches the saved entity for sending. The stored contents may
     * differ from what is sent: for ONE_TIME_PASSWORD the row holds a hash and the dispatched
     * object holds the plain text.
     */
    private Sms_Pool createSmsPool(@NonNull Sms_Pool inE,
                                   @NonNull String inSource, @NonNull String cudBy) throws JsonProcessingException {
        SmsTemplate template = SmsTemplate.valueFrom(inE.getTemplate_name());
        String contents = inE.getContents();
        // only a hash of the OTP is stored; the plain contents are restored for sending
        if (template.equals(SmsTemplate.ONE_TIME_PASSWORD)) {
            try {
                // If hashing fails with NoSuchAlgorithmException, the literal "otp" is stored
                // instead, so the row never keeps the plain code.
                String hashOtp = CommonUtils.hashingSHA256(contents);
                inE.setContents(hashOtp);
            } catch (NoSuchAlgorithmException e) {
                inE.setContents("otp");
            }
        }
        // Dispatch happens only when create returns a non-null entity; on null, nothing is sent
        // and null is returned to the caller.
        Sms_Pool smsPoolAfterSave = sPoolService.create(inE, inSource, cudBy);
        if (smsPoolAfterSave != null) {
            // The original contents, saved before hashing, are put back on the returned entity so
            // the recipient gets the real OTP. The database row keeps the hash.
            smsPoolAfterSave.setContents(contents);
            DAOFilter dao = new DAOFilter(DAOFilterType.AND);
            // The send path is read from the properties table on every call. A property value of
            // "Y" or "y" selects direct sending, and any other value selects Kafka.
            dao.addKVR(KVR.eq("key", "WITHOUT_KAFKA_FLAG"));
            Properties p = propertiesService.findOne(dao);
            if (p.getVal().equalsIgnoreCase("Y")) {
	            	logger.info("Sending Sms Without Kafka");
	            withoutKafkaSmsService.smsProcessing(smsPoolAfterSave);
                                                                                                                            
            } else {
            // Publishes to the NB_SMS topic, passing the saved entity's id along with the source.
            kafkaUtils.sendMessageToProducer("NB_SMS", smsPoolAfterSave, inSource, smsPoolAfterSave.getId());
                               
            }
        }
        return smsPoolAfterSave;
    }

    /**
     * The incoming entity gets the target id before the comparison, so the id field matches the
     * stored row. When compareObjects returns true, the update runs. Otherwise the unsaved input
     * is returned and an error line is logged saying there was no change.
     */
    private Sms_Pool updateSmsPool(@NonNull String idE, @NonNull Sms_Pool smsPool, @NonNull String inSource, @NonNull String cudBy) throws JsonProcessingException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Sms_Pool smsPoolAfterSave;
        smsPool.setId(idE);
        Sms_Pool smsPoolFromDb = sPoolService.findById(idE);
        if (SecurePayUtilities.compareObjects(smsPool, smsPoolFromDb)) {
            smsPoolAfterSave = sPoolService.update(idE, smsPool, inSource, cudBy);
        } else {
            smsPoolAfterSave = smsPool;
            logger.error(logger.getName() + " :: updateEmailPool :: No change in record ");
        }
        return smsPoolAfterSave;
    }

    /**
     * Delegates the delete to the SMS pool service and returns its boolean result.
     */
    private boolean deleteSmsPool(@NonNull String idE, @NonNull String inSource, @NonNull String cudBy) throws JsonProcessingException, InstantiationException, IllegalAccessException {
        return sPoolService.delete(idE, inSource, cudBy);
    }

    /**
     * Same flow as createSmsPool, for e-mail. OTP contents are hashed before saving, and for
     * SEND_API_KEY the stored contents are replaced by dbStoreContents. In both cases the original
     * contents are restored on the returned entity.
     */
    private Email_Pool createEmailPool(@NonNull Email_Pool inE, @NonNull String inSource,
                                       @NonNull String cudBy) throws JsonProcessingException {
        MailTemplate template = MailTemplate.valueFrom(inE.getTemplate_name());
        String contents = inE.getContents();
        String db_contents = inE.getDbStoreContents();
        if (template.equals(MailTemplate.ONE_TIME_PASSWORD)) {
            try {
                String hashOtp = CommonUtils.hashingSHA256(contents);
                inE.setContents(hashOtp);
            } catch (NoSuchAlgorithmException e) {
                inE.setContents("otp");
            }
        }

        // Since a template value cannot be both ONE_TIME_PASSWORD and SEND_API_KEY, at most one of
        // these two substitutions applies. A null dbStoreContents has already become "" in
        // getEmail.
        if (template.equals(MailTemplate.SEND_API_KEY)) {
            inE.setContents(db_contents);
        }
        Email_Pool emailPoolAfterSave = ePoolService.create(inE, inSource, cudBy);
        if (emailPoolAfterSave != null) {
            // The contents were captured before either substitution, so the dispatched e-mail
            // carries the request's content and not the hash or the DB copy.
            emailPoolAfterSave.setContents(contents);
            DAOFilter dao = new DAOFilter(DAOFilterType.AND);
            dao.addKVR(KVR.eq("key", "WITHOUT_KAFKA_FLAG"));
            Properties p = propertiesService.findOne(dao);
            if (p.getVal().equalsIgnoreCase("Y")) {
            	logger.info("Sending Email Without Kafka");
            withoutKafkaMailService.mailProcessing(emailPoolAfterSave);
            } else {
            // Kafka path for e-mail, publishing to the NB_EMAIL topic keyed by the saved id.
            kafkaUtils.sendMessageToProducer("NB_EMAIL", emailPoolAfterSave, inSource, emailPoolAfterSave.getId());
            }

        }
        return emailPoolAfterSave;
    }

    /**
     * Same compare-then-update logic as updateSmsPool, applied to the e-mail pool service.
     */
    private Email_Pool updateEmailPool(@NonNull String idE, @NonNull Email_Pool emailPool, @NonNull String inSource, @NonNull String cudBy) throws JsonProcessingException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Email_Pool emailPoolAfterSave;
        emailPool.setId(idE);
        Email_Pool emailPoolFromDb = ePoolService.findById(idE);
        if (SecurePayUtilities.compareObjects(emailPool, emailPoolFromDb)) {
            emailPoolAfterSave = ePoolService.update(idE, emailPool, inSource, cudBy);
        } else {
            emailPoolAfterSave = emailPool;
            logger.error(logger.getName() + " :: updateEmailPool :: No change in record ");
        }
        return emailPoolAfterSave;
    }

    /**
     * Delegates the delete to the e-mail pool service and returns its boolean result.
     */
    private boolean deleteEmailPool(@NonNull String idE, @NonNull String inSource, @NonNull String cudBy) throws JsonProcessingException, InstantiationException, IllegalAccessException {
        return ePoolService.delete(idE, inSource, cudBy);
    }


    /**
     * Entry point for SMS requests. It returns the saved or unchanged Sms_Pool for CREATE and
     * UPDATE, a Boolean for DELETE, and null for any other operation value.
     */
    public Object doSmsProcess(@NonNull SmsBuilder smsBuilder) throws JsonProcessingException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, InstantiationException {
        // The entity, including the agent/ME name lookup, is built before the switch, so it is
        // built even for DELETE, which does not use it.
        @NonNull Sms_Pool inE = smsBuilder.getSms();
        switch (smsBuilder.cudOperation) {
            case CREATE:
                return createSmsPool(inE, smsBuilder.inSource, smsBuilder.cudBy);
            case UPDATE:
                // UPDATE and DELETE need a non-blank entity_id. A blank one raises
                // PoxIllegalArgumentException before any service call.
                if (SecurePayUtilities.isBlank(smsBuilder.entity_id)) {
                    throw new PoxIllegalArgumentException("#update: null id of the entity to be updated", null);
                }
                return updateSmsPool(smsBuilder.entity_id, inE, smsBuilder.inSource, smsBuilder.cudBy);
            case DELETE:
                if (SecurePayUtilities.isBlank(smsBuilder.entity_id)) {
                    throw new PoxIllegalArgumentException("#delete: null id of the entity to be deleted", null);
                }
                return deleteSmsPool(smsBuilder.entity_id, smsBuilder.inSource, smsBuilder.cudBy);
        }
        // Reached only when cudOperation matches none of the three cases above.
        return null;
    }

    /**
     * Static alias for the Lombok-generated log, so both names refer to the same logger.
     */
    private static Logger logger = log;

    /**
     * Entry point for e-mail requests, with the same dispatch and return types as doSmsProcess.
     * The template name is logged first, even for UPDATE and DELETE.
     */
    public Object doMailProcess(@NonNull MailBuilder mailBuilder) throws JsonProcessingException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, InstantiationException {
        logger.info("Email Request for Service:: {} ", mailBuilder.templateName);
        @NonNull Email_Pool inE = mailBuilder.getEmail();
        switch (mailBuilder.cudOperation) {
            case CREATE:
                return createEmailPool(inE, mailBuilder.inSource, mailBuilder.cudBy);
            case UPDATE:
                if (SecurePayUtilities.isBlank(mailBuilder.entity_id)) {
                    throw new PoxIllegalArgumentException("#update: null id of the entity to be updated", null);
                }
                return updateEmailPool(mailBuilder.entity_id, inE, mailBuilder.inSource, mailBuilder.cudBy);
            case DELETE:
                if (SecurePayUtilities.isBlank(mailBuilder.entity_id)) {
                    throw new PoxIllegalArgumentException("#delete: null id of the entity to be deleted", null);
                }
                return deleteEmailPool(mailBuilder.entity_id, mailBuilder.inSource, mailBuilder.cudBy);
        }

        return null;
    }

    /**
     * Posts a MessageCard with the message as both summary and activity title. Each call builds a
     * new OkHttpClient, and the call runs synchronously on the caller's thread.
     */
    public void sendAlertsOnTeams(String message, String url) {
        logger.info(" Message which need to be deliverd :: {} ", message);
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        MediaType mediaType = MediaType.parse("application/json");

        // escape the message so it stays a valid JSON string value
        String safeMessage = String.valueOf(message).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n");

        // Example: the message say "hi" followed by a newline has already become say \"hi\"\n, so
        // the quoted summary and activityTitle stay valid JSON. Note that the summary has a
        // trailing space added inside its quotes.
        String requestContent = "{\r\n    \"@type\": \"MessageCard\",\r\n    \"@context\": \"http://schema.org/extensions\",\r\n    \"themeColor\": \"0076D7\",\r\n    \"summary\": \"" + safeMessage + " \",\r\n    \"sections\": [{\r\n        \r\n        \"activityTitle\": \"" +
                safeMessage +
                "\"\r\n    }]\r\n}";
        RequestBody body = RequestBody.create(requestContent.getBytes(StandardCharsets.UTF_8),
                mediaType);

        Request request = new Request.Builder()
                .url(url)
                .method("POST", body)
                .addHeader("Content-Type", "application/json")
                .build();
        // Stays null if execute() throws IOException. In that case the status log below prints
        // "null" and the method returns normally without rethrowing.
        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            logger.error("error for sending alerts on teams",e.getMessage(),e);
        }

        // Logs the Response object's string form; the HTTP status code is not checked, so a
        // non-2xx reply is only recorded in this log.
        logger.info(" Message notification status:: {} ", String.valueOf(response));

    }

}
