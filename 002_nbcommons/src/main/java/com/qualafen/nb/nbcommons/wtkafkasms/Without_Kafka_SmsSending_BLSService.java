/*
 * Sends one SMS pool row through the gateway configured for its merchant or aggregator, then
 * records the outcome on that row. smsProcessing builds a NotificationSmsBean from the row and
 * looks up the entity mapping and template in the database. It renders the message text from a
 * template file, then picks one of three private senders from the mapping's channel. Each sender
 * returns a ServiceResponses, or null when no HTTP response came back, and smsProcessing turns
 * that into status S or F before saving the row. Fields hold only injected services and
 * configuration, so no per-call state is shared between calls.
 */
package com.qualafen.nb.nbcommons.wtkafkasms;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Entity_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Pool;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Template;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sms_Entity_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sms_PoolService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sms_TemplateService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.ApiClientUtils;
import com.qualafen.nb.nbcommons.utils.SecurePayUtilities;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.NonNull;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class Without_Kafka_SmsSending_BLSService {
    @Autowired
    private Sms_PoolService smsPoolService;
    @Autowired
    private Sms_TemplateService sms_TemplateService;
    @Autowired
    private Sms_Entity_MappingService sms_Entity_MappingService;
    @Autowired
    private AggregatorService aggregatorService;
    /**
     * This is a String.format pattern with one placeholder, filled with an aggregator code to
     * locate that aggregator's template folder.
     */
    @Value("${nb.sms.template.basepath}")
    private String templateBasePath;
    /**
     * Fallback aggregator code, used both for the mapping lookup and for the template folder when
     * the row's own values give no match.
     */
    @Value("${nb.ag_code}")
    private String defaultAg;

    /**
     * These constants are read only by sendViaSmsGatewayHub, which uses them instead of the values
     * from the entity mapping.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String SENDER_ID = "YOUR_SENDER_ID";
    private static final String ENTITY_ID = "YOUR_ENTITY_ID";
    private static final String TEMPLATE_ID = "YOUR_TEMPLATE_ID";
    private static final String BASE_URL = "https://www.smsgatewayhub.com/api/mt/SendSMS";
    private static final String PRE_FIX = "91";

    /**
     * The logger name is passed to smsPoolService.update as the identity of whoever changed the
     * row.
     */
    private String getShortIdentifier() {
        return log.getName();
    }

    /**
     * When called through the Spring proxy, this runs on a task executor and the caller does not
     * wait. Every exception is caught inside and recorded on the row, so nothing reaches the
     * caller.
     */
    @Async
    public void smsProcessing(@NonNull Sms_Pool smsPool) throws JsonProcessingException {
        log.info("smsProcessing:: Processing Sms_Pool : {}", smsPool.getId());
        try {
            NotificationSmsBean notificationSmsBean = new NotificationSmsBean();

            NotificationBean.SmsTemplate smsTemplate = NotificationBean.SmsTemplate.valueFrom(smsPool.getTemplate_name());
            notificationSmsBean.setSmsTemplate(smsTemplate);

            if (StringUtils.hasText(smsPool.getSms_to())) {
                notificationSmsBean.setTo(smsPool.getSms_to());
            }

            if (StringUtils.hasText(smsPool.getContents())) {
                List<String> contentList;
                // Each token from the '|'-delimited contents becomes a positional template
                // parameter. For example, "4821|10" gives a0=4821 and a1=10.
                contentList = SecurePayUtilities.getTokenizeString(smsPool.getContents(), '|');
                for (int i = 0; i < contentList.size(); i++) {
                    notificationSmsBean.setParam(String.format("a%d", i), contentList.get(i));
                }
            }

            // The first lookup wants the priority-1 mapping. It is narrowed by me_code and ag_code
            // only when the row has them, so a row with neither matches any priority-1 mapping.
            DAOFilter daoFilterSET = new DAOFilter(DAOFilterType.AND);
            daoFilterSET.addKVR(KVR.eq("priority", 1));
            if (StringUtils.hasText(smsPool.getMe_code()))
                daoFilterSET.addKVR(KVR.eq("me_code", smsPool.getMe_code()));
            if (StringUtils.hasText(smsPool.getAg_code()))
                daoFilterSET.addKVR(KVR.eq("ag_code", smsPool.getAg_code()));

            // Getting SmsMapping details.
            Sms_Entity_Mapping smsEntMapObj = sms_Entity_MappingService.findOne(daoFilterSET);

            // The fallback matches on the default aggregator code alone, with no priority filter.
            // If this lookup or the template lookup returns null, the getter that follows throws,
            // and the catch block marks the row F.
            if (smsEntMapObj == null) {
                DAOFilter daoFilterSETTemp = new DAOFilter(DAOFilterType.AND);
                daoFilterSETTemp.addKVR(KVR.eq("ag_code", defaultAg));
                // Getting SmsMapping details.
               smsEntMapObj = sms_Entity_MappingService.findOne(daoFilterSETTemp);
            }

            log.info("smsProcessing:: Sms Entity Mapping id is: {}", smsEntMapObj.getId());

            // The sender id, entity id, URL and API key all come from the mapping. The AWS and
            // Kaleyra senders read these values from the bean.
            notificationSmsBean.setSenderId(smsEntMapObj.getSender_id());
            notificationSmsBean.setEntityId(smsEntMapObj.getEntity_id());
            notificationSmsBean.setUrl(smsEntMapObj.getUrl());
            notificationSmsBean.setApiKey(smsEntMapObj.getApi_key());

            DAOFilter smsTempFilter = new DAOFilter(DAOFilterType.AND);
            // The template is keyed by both the mapping id and the template name, so each mapping
            // can have its own template id and message type for the same name.
            smsTempFilter.addKVR(KVR.eq("sms_mapping_id", smsEntMapObj.getId()));
            smsTempFilter.addKVR(KVR.eq("template_name", smsPool.getTemplate_name()));
            Sms_Template sms_Template = sms_TemplateService.findOne(smsTempFilter);

            log.info("smsProcessing:: sms_Template id is: {}", sms_Template.getId());

            // Blank values become empty strings, so the senders never get null here.
            notificationSmsBean.setTemplateId(!StringUtils.hasText(sms_Template.getTemplate_id()) ? "" : sms_Template.getTemplate_id());
            notificationSmsBean.setMsgType(!StringUtils.hasText(sms_Template.getMsgType()) ? "" : sms_Template.getMsgType());
            log.info("smsProcessing:: sms_Template id and msgtype is: {} {} ", sms_Template.getTemplate_id(), sms_Template.getMsgType());


            DAOFilter daoFilterAG = new DAOFilter(DAOFilterType.AND);
            // Only the properties and code columns are projected, because only the code is needed
            // to build the folder path.
            daoFilterAG.addProjections("properties", "code");
            daoFilterAG.addKVR(KVR.eq("id", smsPool.getAg_id()));
            Aggregator aggObj = aggregatorService.findOne(daoFilterAG);

            // The aggregator's own folder is used only if it exists as a directory. Otherwise the
            // default aggregator's folder is used. With the pattern "/tpl/%s/" and code AG7, the
            // code checks "/tpl/AG7/".
            String templateBasePathNew = "";
            if (aggObj != null) {
                log.info("smsProcessing:: Aggregator id: {}", aggObj.getId());
                templateBasePathNew = String.format(templateBasePath, aggObj.getCode());
                File f = new File(templateBasePathNew);
                if(!f.isDirectory()) {
                    templateBasePathNew = String.format(templateBasePath, defaultAg);
                }
            } else {
                templateBasePathNew = String.format(templateBasePath, defaultAg);
            }
            log.info("smsProcessing:: templateBasePath: {}", templateBasePathNew);

            // The template file name is appended with no separator, so the formatted base path has
            // to end with one.
            String smsTemplateFullPath = new StringBuilder(templateBasePathNew)
                    .append(notificationSmsBean.getSmsTemplate().getFile_name())
                    .toString();
            log.info("smsProcessing:: Sms template path is: {}", smsTemplateFullPath);

            String messageText = ConsumerUtil.createMessageWithTemplate(notificationSmsBean.getParams(), smsTemplateFullPath);
            notificationSmsBean.setMessageText(messageText);

            log.info("smsProcessing:: {} :: SMS sent TO:{}", notificationSmsBean.getSmsTemplate().name(), notificationSmsBean.getTo());
            ServiceResponses response = null;
            // Any channel other than AWS or KALEYRA goes to SmsGatewayHub. Kaleyra also gets the
            // raw pool contents for its mask field.
            switch (smsEntMapObj.getChannel()) {
                case AWS -> response = sendViaAWSPinPoint(notificationSmsBean);
                case KALEYRA -> response = sendViaKaleyra(notificationSmsBean, smsPool.getContents());
                default -> response = sendViaSmsGatewayHub(notificationSmsBean);
            }
            // The && conditions bind before ||. A row counts as sent only when a response exists
            // and its status is 200 or 202; anything else marks it F.
            if (Objects.isNull(response) || !response.getResponse_code().equals(HttpStatus.OK) && !response.getResponse_code().equals(HttpStatus.ACCEPTED)) {
                log.info("smsProcessing:: {}:: Failed to sent SMS TO:{}", notificationSmsBean.getSmsTemplate().name(), notificationSmsBean.getTo());
                smsPool.setStatus("F");
            } else {
                log.info("smsProcessing:: {} :: SMS sent TO:{}", notificationSmsBean.getSmsTemplate().name(), notificationSmsBean.getTo());
                smsPool.setStatus("S");
                // Only the Kaleyra sender sets a response id. After the other channels this stores
                // null.
                smsPool.setResponse_id(response.getResponse_id());
            }

            // For OTP rows, the contents are cleared before saving, on both the success and
            // failure paths, so the parameters are not saved with the row.
            NotificationBean.SmsTemplate template = NotificationBean.SmsTemplate.valueFrom(smsPool.getTemplate_name());
            if (template.equals(NotificationBean.SmsTemplate.ONE_TIME_PASSWORD)) {
                smsPool.setContents(null);
            }
            // The row is saved whatever the outcome, with the logger name and "nb-kafka" passed as
            // audit values.
            smsPoolService.update(smsPool.getId(), smsPool, getShortIdentifier(), "nb-kafka");
            log.info("smsProcessing:: SMS sent successfully...");
        } catch (Exception e) {
            log.error("smsProcessing:: Exception:: {}", e.getMessage());
            smsPool.setStatus("F");
            // The exception message is kept as the system remark, so the cause of the failure can
            // be seen on the row.
            smsPool.setSys_remark(e.getMessage());
            NotificationBean.SmsTemplate template = NotificationBean.SmsTemplate.valueFrom(smsPool.getTemplate_name());
            if (template.equals(NotificationBean.SmsTemplate.ONE_TIME_PASSWORD)) {
                smsPool.setContents(null);
            }
            smsPoolService.update(smsPool.getId(), smsPool, getShortIdentifier(), "nb-kafka");
        }
    }

    /**
     * This posts a JSON body with the x-api-key header to the mapping's URL. Only the HTTP status
     * is copied into the result, so the response id stays null.
     */
    private ServiceResponses sendViaAWSPinPoint(@NonNull NotificationSmsBean notifyBean) {
        ServiceResponses response_data = new ServiceResponses();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("SenderID", notifyBean.getSenderId());
        jsonObject.addProperty("entityID", notifyBean.getEntityId());
        jsonObject.addProperty("templateID", notifyBean.getTemplateId());
        // A 10-digit number gets "+91" in front, so "9876543210" becomes "+919876543210". Numbers
        // of any other length are sent unchanged.
        jsonObject.addProperty("toNumber", (notifyBean.getTo().length() == 10 ? "+91" + notifyBean.getTo() : notifyBean.getTo()));
        jsonObject.addProperty("message", notifyBean.getMessageText());

        HttpHeaders headers = new HttpHeaders();
        headers.add("x-api-key", notifyBean.getApiKey());
        headers.setContentType(MediaType.APPLICATION_JSON);

        ResponseEntity<String> response = ApiClientUtils.serverToServerPOST(notifyBean.getUrl(), headers, jsonObject.toString());

        if (response == null) {
            return null;
        }
        log.info("sendViaAWSPinPoint:: After send response body is {}", response.getBody());
        response_data.setResponse_code(response.getStatusCode());

        return response_data;
    }

    /**
     * This posts a JSON message to the mapping's URL with an api-key header. The message id is
     * read from the first element of the response's data array.
     */
    private ServiceResponses sendViaKaleyra(@NonNull NotificationSmsBean notifyBean, String poolContent) {
        ServiceResponses response_data = new ServiceResponses();
        JsonObject jsonObject = new JsonObject();

        String msgType = notifyBean.getMsgType();
        String templateId = StringUtils.hasText(notifyBean.getTemplateId()) ? notifyBean.getTemplateId() : "";

        // mask sms code only for OTP SMS template code.
        List<NotificationBean.SmsTemplate> maskTemplate = Arrays.asList(NotificationBean.SmsTemplate.ONE_TIME_PASSWORD);
        // Only ONE_TIME_PASSWORD is in the list, so only OTP messages send the pool contents as
        // mask. All others send an empty string.
        boolean needMask = maskTemplate.contains(notifyBean.getSmsTemplate());

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("api-key", notifyBean.getApiKey());

        jsonObject.addProperty("to", (notifyBean.getTo().length() == 10 ? "+91" + notifyBean.getTo() : notifyBean.getTo()));
        jsonObject.addProperty("sender", notifyBean.getSenderId());
        jsonObject.addProperty("type", msgType);
        jsonObject.addProperty("body", notifyBean.getMessageText());
        jsonObject.addProperty("source", "API");
        jsonObject.addProperty("mask", needMask ? poolContent : "");
        // template_id is added only when a non-blank template id was resolved. Otherwise the key
        // is left out of the JSON.
        if (StringUtils.hasText(notifyBean.getTemplateId()))
            jsonObject.addProperty("template_id", templateId);

        ResponseEntity<String> response = ApiClientUtils.serverToServerPOST(notifyBean.getUrl(), headers, jsonObject.toString());

        if (response == null) {
            return null;
        }
        // A body without a data array, with an empty array, or without message_id makes this
        // throw. The exception propagates to smsProcessing, which marks the row F.
        JsonObject response_jsonObject = JsonParser.parseString(response.getBody()).getAsJsonObject();
        JsonObject jObjectdata = (JsonObject) response_jsonObject.get("data").getAsJsonArray().get(0);
        log.info("sendViaKaleyra:: After send response body is {}", response.getBody());
        response_data.setResponse_code(response.getStatusCode());
        response_data.setResponse_id(jObjectdata.get("message_id").getAsString());

        return response_data;
    }

    /**
     * This sends a GET with every value URL-encoded into the query string. It uses the class
     * constants rather than the mapping's key, sender and template, and the channel, DCS, flash
     * and route flags are fixed.
     */
    private ServiceResponses sendViaSmsGatewayHub(@NonNull NotificationSmsBean notifyBean) {
        ServiceResponses response_data = new ServiceResponses();
        try {
            String charset = StandardCharsets.UTF_8.name();
            // PRE_FIX is always prepended with no length check, so "9876543210" is sent as
            // "919876543210".
            String query = String.format("APIKey=%s&senderid=%s&channel=2&DCS=0&flashsms=0&number=%s&text=%s&route=1&EntityId=%s&dlttemplateid=%s",
                    URLEncoder.encode(API_KEY, charset),
                    URLEncoder.encode(SENDER_ID, charset),
                    URLEncoder.encode(PRE_FIX + notifyBean.getTo(), charset),
                    URLEncoder.encode(notifyBean.getMessageText(), charset),
                    URLEncoder.encode(ENTITY_ID, charset),
                    URLEncoder.encode(TEMPLATE_ID, charset));

            HttpClient client = HttpClient.newHttpClient();
            HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(BASE_URL + "?" + query))
                    .GET()
                    .build();

            // This call blocks until the full body has been read as a string.
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

            if (response == null) {
                return null;
            }

            // The raw status code becomes an HttpStatusCode, and the body is kept as the response
            // message. No response id is set.
            response_data.setResponse_code(HttpStatusCode.valueOf(response.statusCode()));
            response_data.setResponse_msg(response.body());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response_data;
    }

}
