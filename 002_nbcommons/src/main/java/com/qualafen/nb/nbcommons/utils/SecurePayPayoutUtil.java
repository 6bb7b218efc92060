/*
 * Sends merchant payouts to a bank remittance endpoint and records each step on the payout.
 * generatePayoutRequest checks the merchant and resolves the bank configured for the payout's
 * transfer type. It then builds a request bean, which processPayoutRequest encrypts with the
 * bank's key; the payout is marked bank-posted, the request is posted, and the reply is decrypted
 * and saved as an audit row. The reply's status is mapped to a sub-status and saved, and only a
 * success triggers a merchant webhook, sent directly or through Kafka depending on admin
 * properties. The class also offers a reversal call and two lookups of banks by paymode.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SecurePayPayoutBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.beans.WebhookProcessData;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.WebhookEvent;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Api_Req_Response;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_Api_Req_ResponseService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * A Spring singleton with field injection, so every concurrent async payout shares the services
 * and property values below; fields hold no per-payout state.
 */
@Slf4j
@Component
public class SecurePayPayoutUtil {

    /**
     * Static alias of the Lombok logger. Its name, the class's fully qualified name, is what
     * getShortIdentifier passes to every update, audit row, Kafka message and mail as the source
     * identifier.
     */
    private static Logger logger = log;

    private String getShortIdentifier() {
        return logger.getName();
    }

    @Autowired
    private Paymode_ConfigurationService paymode_ConfigurationService;

    @Autowired
    private Bank_MasterService bank_MasterService;

    @Autowired
    private MerchantService merchant_service;

    @Autowired
    private Payout_DetailsService payout_Details_service;

    @Autowired
    private Payout_Api_Req_ResponseService payout_Api_Req_ResService;

    @Autowired
    private CommunicationUtils communicationUtils;

    @Autowired
    private KafkaUtils kafkaUtils;

    /**
     * Endpoint that processPayment posts every encrypted payout to.
     */
    @Value("${nb.remittance.url}")
    private String remitUrl;

    /**
     * Debit account placed on every outgoing payout request.
     */
    @Value("${nb.remittance.virtual.acc}")
    private String virtual_acc;

    /**
     * Beneficiary postal code sent for every payee, set in prepareSecurePayBean.
     */
    @Value("${nb.remittance.postal.code}")
    private String postal_code;

    /**
     * With ag_id and email_to, addresses the remittance-down alert mail sent from
     * handleExceptionDuringPayout.
     */
    @Value("${nb.ag_code}")
    private String ag_code;

    @Value("${nb.ag_id}")
    private String ag_id;

    @Value("${nb.remittance.down.alerts.to}")
    private String email_to;

    /**
     * Endpoint for processReversalrequest, which posts unencrypted JSON there.
     */
    @Value("${nb.remittance.reversal}")
    private String remitReversalUrl;

    @Autowired
    private WebhookSendingUtility webhookSendingUtility;

    @Autowired
    private PropertiesService propertiesService;

    /**
     * HTML escaping is off, so characters such as < or & in names and remarks go into the
     * encrypted JSON as they are.
     */
    private final Gson gson = GsonProvider.getGsonWithHtmlEscapingDisabled();


    /**
     * Runs on Spring's async executor when called through the bean proxy, so the caller does not
     * wait on the bank. It stops early on an unknown merchant or a missing bank config, saving
     * REQUEST_VALIDATION_FAILED with a reason each time. Otherwise the payout ends at a final or
     * pending sub-status. An error in processPayoutRequest yields an empty bean, and
     * updatePayoutStatus treats its null status as pending.
     */
    @Async
    public void generatePayoutRequest(Payout_Details payout) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException {
        Merchant merchant = validateMerchantAndBank(payout);
        if (merchant == null) return;

        // Looked up by the payout's transfer type. Null means no active config, a paymode that is
        // not enabled, or no positive bank id.
        Bank_Master bankDetails = getBankDetails(merchant.getId(), payout.getTxn_type());
        if (bankDetails == null) {
            markPayoutValidationFailed(payout, "Paymode not configured");
            return;
        }

        SecurePayPayoutBean securePayBean = buildSecurePayPayoutBean(payout, merchant, bankDetails);

        SecurePayPayoutBean response = processPayoutRequest(securePayBean, payout, bankDetails);

        log.info("Bank response: {}", response);
        updatePayoutStatus(payout, response);

        // The webhook goes out only on SUCCESS; failed and pending payouts notify no one here.
        if (Payout.Status.SUCCESS.name().equals(response.getStatus())) {
            sendWebhookOrKafka(payout);
        }
    }

    /**
     * Matches on both aggregator id and merchant id, so a merchant id under another aggregator
     * counts as not found.
     */
    private Merchant validateMerchantAndBank(Payout_Details payout) throws JsonProcessingException {
        DAOFilter daoFilterM = new DAOFilter(DAOFilterType.AND);
        daoFilterM.addKVR(KVR.eq("ag_id", payout.getAg_id()));
        daoFilterM.addKVR(KVR.eq("id", payout.getMe_id()));
        Merchant merchant = merchant_service.findOne(daoFilterM);

        if (merchant == null) {
            markPayoutValidationFailed(payout, "Merchant not found");
            return null;
        }
        return merchant;
    }

    /**
     * Sets only the sub-status and description; the payout's main status is left as it was.
     */
    private void markPayoutValidationFailed(Payout_Details payout, String reason) throws JsonProcessingException {
        payout.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
        payout.setStatus_desc(reason);
        payout_Details_service.update(payout.getId(), payout, getShortIdentifier(), "System Admin");
    }

    /**
     * Maps payout and merchant data into the request. Bank-specific fields (bank id, client id,
     * guid, postal code) are added later by prepareSecurePayBean.
     */
    private SecurePayPayoutBean buildSecurePayPayoutBean(Payout_Details payout, Merchant merchant, Bank_Master bankDetails) {
        MisUtils utils = new MisUtils();
        AgReMeName agReMeName = utils.getAgReMe(null, merchant.getAg_code(), null);

        SecurePayPayoutBean bean = new SecurePayPayoutBean();
        bean.setOrderNo(payout.getPayout_id());
        bean.setBeneMobileNo(payout.getMobile_number());
        bean.setBeneEmailId(payout.getEmail_id());
        // Converted by CommonUtils.paiseToRupee before sending.
        bean.setAmount(CommonUtils.paiseToRupee(payout.getAmount()));
        bean.setBankName(bankDetails.getName());
        bean.setCurrencyCode("INR");
        bean.setBeneName(payout.getAccount_holder_name());
        bean.setBeneAccountNo(payout.getAccount_number());
        bean.setBeneIfsc(payout.getIfsc());
        bean.setTransfer_type(payout.getTxn_type());
        bean.setUserId(merchant.getId());
        bean.setUserCode(merchant.getCode());
        bean.setAggregtorId(merchant.getAg_id());
        bean.setAggregatorCode(merchant.getAg_code());
        bean.setUserName(merchant.getName());
        bean.setAggName(agReMeName.getAg_name());
        bean.setNote(merchant.getLegal_name());
        bean.setAdditionalField2(payout.getRemarks());
        // A null or blank UPI address is sent as the literal NA rather than left out.
        bean.setVirtaulAddress(StringUtils.hasText(payout.getUpi_address()) ? payout.getUpi_address() : "NA");
        bean.setDebitVirtualAccountNo(virtual_acc);
        bean.setBank_properties(payout.getProperties());
        bean.setConfig_id(payout.getConfig_id());
        bean.setConfig_code(payout.getConfig_code());
        bean.setBeneAddress1("Address1");
        return bean;
    }

    /**
     * Copies each non-null reference and code from the reply, so a null field keeps whatever the
     * payout already held.
     */
    private void updatePayoutStatus(Payout_Details payout, SecurePayPayoutBean response) throws JsonProcessingException {
        Optional.ofNullable(response.getBankRefNo()).ifPresent(payout::setBank_ref_no);
        Optional.ofNullable(response.getSpRefNo()).ifPresent(payout::setSpk_ref_no);
        Optional.ofNullable(response.getStatusCode()).ifPresent(payout::setStatus_code);
        Optional.ofNullable(response.getBankResponseCode()).ifPresent(payout::setBank_response_code);
        Optional.ofNullable(response.getBankTransactionRefNo()).ifPresent(payout::setBank_txn_ref_no);
        Optional.ofNullable(response.getTechnicalDeclineFlag()).ifPresent(payout::setTechnicalDeclineFlag);
        if (response.getSpErrCode() != null) {
            payout.setSpErrCode(response.getSpErrCode());
        }

        String status = response.getStatus();
        // Only FAILED changes the main status; SUCCESS and pending change only the sub-status. Any
        // status other than SUCCESS or FAILED, including the null of an empty error bean, counts
        // as pending.
        if (Payout.Status.SUCCESS.name().equals(status)) {
            payout.setSub_status(Payout.SubStatus.SUCCESS);
            payout.setStatus_desc(Payout.SubStatus.SUCCESS.getDesc());
        } else if (Payout.Status.FAILED.name().equals(status)) {
            payout.setSub_status(Payout.SubStatus.FAILED_FROM_BANK);
            payout.setStatus_desc(Payout.SubStatus.FAILED_FROM_BANK.getDesc());
            payout.setStatus(Payout.Status.FAILED);
        } else {
            // Overwrites any status code copied above, so a pending payout always stores 0001.
            payout.setStatus_code(DEFAULT_PENDING_CODE);
            payout.setSub_status(Payout.SubStatus.PENDING_FROM_BANK);
            payout.setStatus_desc(Payout.SubStatus.PENDING_FROM_BANK.getDesc());
        }

        // Runs after the branch, so a description from the bank replaces the sub-status
        // description just set.
        Optional.ofNullable(response.getStatusDesc()).ifPresent(payout::setStatus_desc);
        payout_Details_service.update(payout.getId(), payout, getShortIdentifier(), "System Admin");
    }

    /**
     * Builds the event once and sends it either straight to the merchant or through the
     * NB_MERCHANT_WEBHOOK_PROCESS topic; each failure path ends on Kafka.
     */
    private void sendWebhookOrKafka(Payout_Details payout) {
        log.info("inside Webhook for payout {}", payout.getPayout_id());
        WebhookProcessData webhookProcessData = new WebhookProcessData();
        webhookProcessData.setFromSource("PAYOUT");
        // Uses the bank name written by markPayoutAsBankPosted; a bank named ABC gives
        // ABC_DIRECT_POSTING.
        webhookProcessData.setFrom_point(payout.getBank_name() + "_DIRECT_POSTING");
        webhookProcessData.setTxnId(payout.getPayout_id());
        webhookProcessData.setType(WebhookEvent.TXN_WEBHOOK_P2S.getEvent());

        try {
            List<String> propL = List.of("NEED_TO_EXECUTE_KAFKA", "WEBHOOK_WITHOUT_KAFKA_MECODES");

            DAOFilter filterWC = new DAOFilter(DAOFilterType.AND);
            filterWC.addKVR(KVR.eq("ag_code", "ADMIN"));
            filterWC.addKVR(KVR.in("key", propL));

            List<Properties> config = propertiesService.find(filterWC);
            Map<String, String> configMap = convertToMap(config);

            String executeFlag = configMap.get("NEED_TO_EXECUTE_KAFKA");
            // Split on commas without trimming, so " M2" does not match M2. If the property is
            // missing, get returns null, split throws, and the catch below sends through Kafka.
            List<String> me_codes_list = Arrays.asList(configMap.get("WEBHOOK_WITHOUT_KAFKA_MECODES").split(","));

            // Direct sending needs both the flag equal to Y in any case and the merchant code in
            // the list. Example: with flag y and list M1,M2, code M2 goes direct and code M3 goes
            // to Kafka.
            if ("Y".equalsIgnoreCase(executeFlag) && me_codes_list.contains(payout.getMe_code())) {
                log.info("Sending webhook directly for payout {}", payout.getPayout_id());
                webhookSendingUtility.webhookSendingProcessing(webhookProcessData);
            } else {
                log.info("Sending webhook via Kafka for payout {}", payout.getPayout_id());
                kafkaUtils.sendMessageToProducer("NB_MERCHANT_WEBHOOK_PROCESS",
                        webhookProcessData, getShortIdentifier(), webhookProcessData.getFrom_point());
            }
        } catch (Exception e) {
            // Covers property lookup errors and a failing direct send alike, so the webhook is
            // still queued.
            log.error("Error while sending webhook, fallback to Kafka: {}", e.getMessage());
            kafkaUtils.sendMessageToProducer("NB_MERCHANT_WEBHOOK_PROCESS",
                    webhookProcessData, getShortIdentifier(), webhookProcessData.getFrom_point());
        }
    }

    /**
     * When two rows share a key, the later one in the list wins.
     */
    private Map<String, String> convertToMap(List<Properties> wcpList) {
        Map<String, String> map = new HashMap<>();
        for (Properties wcp : wcpList) {
            map.put(wcp.getKey(), wcp.getVal());
        }
        return map;
    }

    /**
     * Compared with the outer reply's status code in handleResponse. The failed code is accepted
     * in both a four- and a five-digit form, and 0001 is the code that pending payouts store.
     */
    private static final String SUCCESS_CODE = "0000";
    private static final String FAILED_CODE = "0002";
    private static final String FAILED_CODE_ALT = "00002";
    private static final String DEFAULT_PENDING_CODE = "0001";
    private static final String STATUS_SUCCESSFUL = "SUCCESSFUL";


    /**
     * Order matters: bank fields are filled before serializing, the payout is saved as BANK_POSTED
     * before the network call, and the audit row is written only after a reply decrypts. Any
     * exception, from a missing key property to an HTTP error, is caught here. An alert mail is
     * sent and an empty bean is returned, which the caller records as pending.
     */
    public SecurePayPayoutBean processPayoutRequest(SecurePayPayoutBean securePayBean, Payout_Details payout, Bank_Master bankDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException {
        try {
            prepareSecurePayBean(securePayBean, bankDetails);
            String requestJson = gson.toJson(securePayBean);

            // Read from the same bank properties map as the client id; the same key later decrypts
            // the reply.
            String encryKey = bankDetails.getProperties().get("SpayoutEncryKey");

            // Encrypt request
            String payload = SecurePayCryptoUtils.encrypt(requestJson, encryKey);

            // Build the final request object
            SecurePayPayoutBean saBean = new SecurePayPayoutBean();
            // The wire body carries only the client id and the ciphertext, so payee data travels
            // only inside the encrypted part.
            saBean.setClientId(securePayBean.getClientId());
            saBean.setEncryptedDetails(payload);

            String reqPayload = gson.toJson(saBean);

            // Mark payout as posted to bank
            markPayoutAsBankPosted(payout, bankDetails.getName());

            // Call the external API
            String encryptedResponse = processPayment(remitUrl, reqPayload);

            // Decrypt & map response
            SecurePayPayoutBean beanResponse = handleResponse( encryptedResponse,encryKey, securePayBean, payout);

            // Save request/response for audit
            savePayoutReqRes(securePayBean, requestJson, gson.toJson(beanResponse), "Process Fund API");

            return beanResponse;
        } catch (Exception e) {
            handleExceptionDuringPayout(e, payout);
            // Every field is null; updatePayoutStatus turns the null status into
            // PENDING_FROM_BANK.
            return new SecurePayPayoutBean();
        }
    }

    /**
     * Must run before serialization because bank id, guid, client id and postal code are part of
     * the encrypted JSON. The client id is also copied to the outer wrapper.
     */
    private void prepareSecurePayBean(SecurePayPayoutBean securePayBean, Bank_Master bankDetails) {
        log.info("Bank name for processing transaction: {}", securePayBean.getBankName());
        // Only the property names are logged; the values include the encryption key
        log.info("Bank properties: {}", bankDetails.getProperties() != null ? bankDetails.getProperties().keySet() : null);

        String clientId = bankDetails.getProperties().get("SpayoutClientId");

        securePayBean.setBankId(bankDetails.getCode());
        securePayBean.setGuid("NA");
        securePayBean.setClientId(clientId);
        securePayBean.setBenePostalCode(postal_code);

        log.info("BankName={} | Client Id={}", securePayBean.getBankName(), clientId);
    }

    /**
     * Saved before the call, so a timeout or crash mid-request leaves the payout at BANK_POSTED
     * with the bank name and a local-time transaction date.
     */
    private void markPayoutAsBankPosted(Payout_Details payout, String bankName) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException {
        payout.setBank_name(bankName);
        payout.setTxn_date(LocalDateTime.now());
        payout.setSub_status(Payout.SubStatus.BANK_POSTED);
        payout.setStatus_desc(Payout.SubStatus.BANK_POSTED.getDesc());
        payout_Details_service.update(payout.getId(), payout, getShortIdentifier(), "System Admin");
    }

    /**
     * Status, status code and status description come from the outer, unencrypted reply; all other
     * fields come from the decrypted details. A null outer status or code throws, and
     * processPayoutRequest catches it.
     */
    private SecurePayPayoutBean handleResponse(String encryptedResponse,String encryKey, SecurePayPayoutBean securePayBean, Payout_Details payout) {
        log.debug("Encrypted response json securepay payout: {}", encryptedResponse);

        SecurePayPayoutBean pybean = gson.fromJson(encryptedResponse, SecurePayPayoutBean.class);
       String response = SecurePayCryptoUtils.decrypt(pybean.getEncryptedDetails(), encryKey);

        log.debug("JSON response after decrypted securepay payout processFund: {}", response);
        SecurePayPayoutBean beanResponse = gson.fromJson(response, SecurePayPayoutBean.class);

        log.info("Response after bean binding: {}", beanResponse);
        // Example: SUCCESSFUL or SUCCESS with 0000 gives SUCCESS. SUCCESS with any other code
        // falls to the last branch and keeps its own status and code.
        if ((pybean.getStatus().equalsIgnoreCase(STATUS_SUCCESSFUL) || pybean.getStatus().equalsIgnoreCase(Payout.Status.SUCCESS.name()))
                && pybean.getStatusCode().equalsIgnoreCase(SUCCESS_CODE)) {
            beanResponse.setStatus(Payout.Status.SUCCESS.name());
            beanResponse.setStatusCode(pybean.getStatusCode());
        } else if (pybean.getStatus().equalsIgnoreCase(Payout.Status.FAILED.name()) &&
                (pybean.getStatusCode().equalsIgnoreCase(FAILED_CODE) || pybean.getStatusCode().equalsIgnoreCase(FAILED_CODE_ALT))) {
            // For most banks, FAILED with 0002 or 00002 is recorded as PENDING with 0001 rather
            // than as failed. For the one bank name matched here, the decrypted status and code
            // are left as they came.
            if (!securePayBean.getBankName().equalsIgnoreCase("EQUITAS")) {
                beanResponse.setStatus(Payout.Status.PENDING.name());
                beanResponse.setStatusCode(DEFAULT_PENDING_CODE);
            }
        } else {
            // Any other pair passes through, so FAILED with another code reaches
            // updatePayoutStatus and becomes FAILED_FROM_BANK.
            beanResponse.setStatus(pybean.getStatus());
            beanResponse.setStatusCode(pybean.getStatusCode());
        }
        beanResponse.setStatusDesc(pybean.getStatusDesc());
        return beanResponse;
    }

    /**
     * Logs the full stack trace and mails the alert with the exception message as content. A mail
     * failure is only logged, so the caller still gets its empty bean.
     */
    private void handleExceptionDuringPayout(Exception e, Payout_Details payout) {
        log.error("Exception while processPayoutRequest :: {}", ExceptionUtils.getStackTrace(e));
        log.info("Sending Email on Remittance Down");
        CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder.builder().agCode(ag_code)
                .agId(ag_id).emailTo(email_to).subject("Remittance Down " + payout.getPayout_id())
                .content(e.getMessage()).templateName(NotificationBean.MailTemplate.REMITTANCE_DOWN_ALERTS).inSource(getShortIdentifier())
                .cudBy("System Admin").cudOperation(CUDOperation.CREATE).build();

        try {
            communicationUtils.doMailProcess(mail);
        } catch (Exception ex) {
            log.error("Error while sending mail alert :: {}", ExceptionUtils.getStackTrace(ex));
        }
    }


    /**
     * Returns null when the merchant has no active paymode configuration, no paymodes, lacks this
     * paymode, or maps it to a non-positive bank id. The bank is matched on its code column using
     * that bank id.
     */
    public Bank_Master getBankDetails(String me_id, String paymode) throws JsonProcessingException {

        Bank_Master bank = null;

        int paymode_id =  Paymode.getByValue(paymode).getPaymode_id();

        DAOFilter daoFilterPC = new DAOFilter(DAOFilterType.AND);
        daoFilterPC.addKVR(KVR.eq("me_id", me_id));
        daoFilterPC.addKVR(KVR.eq("deleted", false));
        Paymode_Configuration paymode_config = paymode_ConfigurationService.findOne(daoFilterPC);
        if (paymode_config == null)
            return bank;

        if (!CollectionUtils.isEmpty(paymode_config.getMe_paymodes())) {
            if (CollectionUtils.isEmpty(paymode_config.getMe_paymodes()) || paymode_config.getPaymodesENUMS().contains(Paymode.getByValue(paymode_id))) {
                // Collectors.toMap throws IllegalStateException if two entries share a paymode id.
                Map<Integer, Integer> map = paymode_config.getMe_paymodes().stream()
                        .collect(Collectors.toMap(Paymodes::getPaymode_id, Paymodes::getBank_id));
                Integer bank_id = map.get(paymode_id);
                if (CommonUtils.hasPositiveValue(bank_id)) {
                    DAOFilter daoFilterBM = new DAOFilter(DAOFilterType.AND);
                    daoFilterBM.addKVR(KVR.eq("code", bank_id));
                    daoFilterBM.addKVR(KVR.eq("deleted", false));
                    bank = bank_MasterService.findOne(daoFilterBM);
                }
            }
        }
        return bank;
    }

    /**
     * Any unknown paymode string returns an empty list at once, and duplicates by id are dropped.
     * Every requested paymode must be enabled, or the list stays empty. Bank ids are not checked
     * for being positive here. The result is a flat list of banks with no link back to the paymode
     * that chose each one.
     */
    public List<Bank_Master> getBankDetails(String me_id, List<String> paymodes) throws JsonProcessingException {

        List<Bank_Master> listBank = new ArrayList<>();

        List<Integer> paymode_ids = new ArrayList<>();
        List<Paymode> list_paymodes = new ArrayList<>();
        for(String string: paymodes) {
            Paymode paymode = Paymode.getByValue(string);
            if(paymode == null)
                return listBank;
            // Two strings resolving to the same paymode id add it only once.
            if(paymode_ids.contains(paymode.getPaymode_id()))
                continue;
            list_paymodes.add(paymode);
            paymode_ids.add(paymode.getPaymode_id());
        }

        DAOFilter daoFilterPC = new DAOFilter(DAOFilterType.AND);
        daoFilterPC.addKVR(KVR.eq("me_id", me_id));
        daoFilterPC.addKVR(KVR.eq("deleted", false));
        Paymode_Configuration paymode_config = paymode_ConfigurationService.findOne(daoFilterPC);
        if (paymode_config == null)
            return listBank;

        if (!CollectionUtils.isEmpty(paymode_config.getMe_paymodes())) {
            if (CollectionUtils.isEmpty(paymode_config.getMe_paymodes()) || paymode_config.getPaymodesENUMS().containsAll(list_paymodes)) {

                List<Integer> bank_ids = paymode_config.getMe_paymodes().stream().filter(e -> paymode_ids.contains(e.getPaymode_id()))
                        .map(p -> p.getBank_id())
                        .collect(Collectors.toList());

                if (!CollectionUtils.isEmpty(bank_ids)) {
                    DAOFilter daoFilterBM = new DAOFilter(DAOFilterType.AND);
                    daoFilterBM.addKVR(KVR.in("code", bank_ids));
                    daoFilterBM.addKVR(KVR.eq("deleted", false));
                    listBank = bank_MasterService.find(daoFilterBM);
                }
            }
        }
        return listBank;
    }

    /**
     * The stored request is the plaintext JSON before encryption, and the response is the
     * decrypted, status-mapped bean, so both are readable in the audit row.
     */
    private void savePayoutReqRes(SecurePayPayoutBean securePayBean, String requestString,
            String response, String apiName) throws JsonProcessingException {
        Payout_Api_Req_Response payoutApiReqRes = new Payout_Api_Req_Response();
        payoutApiReqRes.setOrderId(securePayBean.getOrderNo());
        payoutApiReqRes.setUser_id(securePayBean.getUserId());
        payoutApiReqRes.setAggregator_id(securePayBean.getAggregtorId());
        payoutApiReqRes.setRequest_json(requestString);
        payoutApiReqRes.setResponse_json(response);
        payoutApiReqRes.setApi_type(apiName);
        payoutApiReqRes.setCreation_date(LocalDateTime.now());
        // Created with nb-kafka as the acting user, whereas the payout updates are made as System
        // Admin.
        payout_Api_Req_ResService.create(payoutApiReqRes, getShortIdentifier(), "nb-kafka");
    }

    
    /**
     * Posts only the order number and the requester's id as plain JSON, then blocks for the reply.
     * The result holds just status, code and description when the reply has a status, and is empty
     * otherwise. If the call fails before a reply is parsed, the returned bean still holds the
     * order number and user id, so callers should check the status rather than whether fields are
     * set.
     */
    public SecurePayPayoutBean processReversalrequest(UsersBean requester, Payout_Details payout) {
        log.info("Init processReversalrequest");
        SecurePayPayoutBean securePayBean = new SecurePayPayoutBean();
        SecurePayPayoutBean beanResponse = new SecurePayPayoutBean();

        try {
            log.info("Payout Id for Reversal:: " + payout.getPayout_id());
            securePayBean.setOrderNo(payout.getPayout_id());
            securePayBean.setUserId(requester.getId());
            Gson gson = GsonProvider.getGsonWithHtmlEscapingDisabled();
            String requestString = gson.toJson(securePayBean);
            log.info(" == Request securepay reversal transaction process == " + requestString);

            String remitResponse = WebClientConfiguration.getCustomWebClient(remitReversalUrl)
                    .post()
                    .bodyValue(requestString)
                    .retrieve()
                    .bodyToMono(String.class)
                    .log()
                    .block();

            log.info(" == response securepay remit reversal == " + remitResponse);

            // From here the returned bean starts empty, so the order number and user id are not
            // carried into the result.
            securePayBean = new SecurePayPayoutBean();
            // An empty body gives null, and the toString call below then throws; the catch at the
            // end handles it.
            beanResponse = gson.fromJson(remitResponse, SecurePayPayoutBean.class);
            log.info(" == response after beanbinding securepay reversal  == " + beanResponse.toString());

            if (beanResponse.getStatus() != null) {
                securePayBean.setStatus(beanResponse.getStatus());
                securePayBean.setStatusCode(beanResponse.getStatusCode());
                securePayBean.setStatusDesc(beanResponse.getStatusDesc());
            }
            else{
                log.error("Error :: status from remit is empty");
            }
        } catch (Exception e) {
            log.error("Error while generateReversalRequest ======= >Error[" + e.getMessage() + "]", e);
        }

        return securePayBean;
    }


    /**
     * One client is shared by all calls and threads, so connections can be reused across payouts.
     */
    private final static HttpClient client = HttpClient.newHttpClient();

    // Generates a synchronous POST request with JSON body. A bank that has not answered within
    // two minutes, the limit of the other bank calls, fails it with HttpTimeoutException.
    public static String processPayment(String url,String paymentJson) throws Exception {

        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(url))
                .header("Content-Type", "application/json")
                .timeout(Duration.ofSeconds(120))
                .POST(HttpRequest.BodyPublishers.ofString(paymentJson, StandardCharsets.UTF_8))
                .build();

        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());


        // Only 200 counts. Any other status, even another 2xx, throws with the body in the
        // message, and processPayoutRequest turns that into an alert mail.
        if (response.statusCode() == 200) {

            return response.body();
        } else {
            throw new RuntimeException("Failed to process payment. HTTP Status: " + response.statusCode() +
                    ", Response Body: " + response.body());
        }
    }
}
