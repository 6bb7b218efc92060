package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.beans.SinglePayoutReqBean;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.PayoutResponse;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Rejected_Payout_Req;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.persistence.entityService.Rejected_Payout_ReqService;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import reactor.core.publisher.Mono;

@Slf4j
@Component
public class PayoutsUtil {

    @Value("${nb.ag_code}")
    private String admin_ag_code;

    @Value("${nb.ag_id}")
    private String admin_ag_id;

    @Value("${nb.notification.webhook_url}")
    private String webhook_url;

    @Autowired
    private Rejected_Payout_ReqService rejected_Payout_ReqService;

    // IP address -> time it was first stored
    private Map<String, LocalTime> ipMap = new HashMap<>();

    @Autowired
    private CommunicationUtils communicationUtils;

    Map<String, String> aggCommissionIds = new HashMap<>();

    /**
     * Null narration, remark and UPI address become "NA". If building throws, an empty bean is
     * returned instead of the exception.
     */
    public SinglePayoutReqBean pdToReq(Payout_Details payout_details) {
        SinglePayoutReqBean singlePayoutReq;
        try {
            singlePayoutReq = SinglePayoutReqBean.builder().contact_name(payout_details.getAccount_holder_name())
                    .beneficiery_account_no(payout_details.getAccount_number())
                    .beneficiery_ifsc_code(payout_details.getIfsc())
                    .mobile_no(payout_details.getMobile_number())
                    .transaction_type(payout_details.getTxn_type())
                    .email_id(payout_details.getEmail_id())
                    .order_ref_no(payout_details.getMe_order_ref_number())
                    .amount(payout_details.getAmount() + "")
                    .transaction_narration(payout_details.getTransaction_narration() == null ? "NA" : payout_details.getTransaction_narration())
                    .remark(payout_details.getRemarks() == null ? "NA" : payout_details.getRemarks())
                    .beneficiery_upi(payout_details.getUpi_address() == null ? "NA" : payout_details.getUpi_address())
                    .build();
        } catch (Exception ex) {

            singlePayoutReq = new SinglePayoutReqBean();
        }

        return singlePayoutReq;
    }

    /**
     * Fills blank fields with "NA", a blank amount with "00" and a blank remark with "Vendor
     * Payment", so the rejection record has a value in each field. Each field is handled on its
     * own, so the map's iteration order does not matter.
     */
    private void buildReqRejection(SinglePayoutReqBean singlePayoutReqBean) {
        log.info("buildReqRejection started.");

        Map<Supplier<String>, Consumer<String>> fieldsToCheck = Map.ofEntries(
                Map.entry((Supplier<String>) singlePayoutReqBean::getContact_name, (Consumer<String>) singlePayoutReqBean::setContact_name),
                Map.entry((Supplier<String>) singlePayoutReqBean::getBeneficiery_account_no, (Consumer<String>) singlePayoutReqBean::setBeneficiery_account_no),
                Map.entry((Supplier<String>) singlePayoutReqBean::getBeneficiery_ifsc_code, (Consumer<String>) singlePayoutReqBean::setBeneficiery_ifsc_code),
                Map.entry((Supplier<String>) singlePayoutReqBean::getMobile_no, (Consumer<String>) singlePayoutReqBean::setMobile_no),
                Map.entry((Supplier<String>) singlePayoutReqBean::getTransaction_type, (Consumer<String>) singlePayoutReqBean::setTransaction_type),
                Map.entry((Supplier<String>) singlePayoutReqBean::getEmail_id, (Consumer<String>) singlePayoutReqBean::setEmail_id),
                Map.entry((Supplier<String>) singlePayoutReqBean::getOrder_ref_no, (Consumer<String>) singlePayoutReqBean::setOrder_ref_no),
                Map.entry((Supplier<String>) singlePayoutReqBean::getTransaction_narration, (Consumer<String>) singlePayoutReqBean::setTransaction_narration),
                Map.entry((Supplier<String>) singlePayoutReqBean::getBeneficiery_upi, (Consumer<String>) singlePayoutReqBean::setBeneficiery_upi)
        );

        fieldsToCheck.forEach((getter, setter) -> {
            if (!StringUtils.hasText(getter.get())) {
                setter.accept("NA");
            }
        });

        if (!StringUtils.hasText(singlePayoutReqBean.getAmount())) {
            singlePayoutReqBean.setAmount("00");
        }

        if (!StringUtils.hasText(singlePayoutReqBean.getRemark())) {
            singlePayoutReqBean.setRemark("Vendor Payment");
        }

        log.info("buildReqRejection ended.");

    }

    /**
     * Stores the rejected request with the given error and then always throws that error, so
     * callers never continue after it. A blank beneficiary id is stored as null.
     */
    private void createRPRObj(
            SinglePayoutReqBean payoutReq, AgReMe agReMe, Error error, String cud_by
    ) throws JsonProcessingException {
        Rejected_Payout_Req payout_Req = new Rejected_Payout_Req();
        payout_Req.setAccount_holder_name(payoutReq.getContact_name());
        payout_Req.setAccount_number(payoutReq.getBeneficiery_account_no());
        payout_Req.setIfsc(payoutReq.getBeneficiery_ifsc_code());
        payout_Req.setMobile_number(payoutReq.getMobile_no());
        payout_Req.setPaymode(payoutReq.getTransaction_type());
        payout_Req.setEmail_id(payoutReq.getEmail_id());
        payout_Req.setMe_order_ref_number(payoutReq.getOrder_ref_no());
        payout_Req.setAmount(payoutReq.getAmount());
        payout_Req.setTransaction_narration(payoutReq.getTransaction_narration());
        payout_Req.setRemarks(payoutReq.getRemark());
        payout_Req.setUpi_address(payoutReq.getBeneficiery_upi());
        payout_Req.setBene_id(StringUtils.hasText(payoutReq.getBene_account_id()) ? payoutReq.getBene_account_id() : null);
        payout_Req.setAgReMe(agReMe);
        payout_Req.setStatus_code(error.getCode());
        payout_Req.setStatus_desc(error.getErrorMessage());
        payout_Req.setSource(Payout_Details.PayoutSource.SINGLE_PAYOUT.getSource());
        payout_Req.setRequester_ip(payoutReq.getIp());

        rejected_Payout_ReqService.create(payout_Req, getShortIdentifier(), cud_by);
        throw new PoxIllegalArgumentException(error);
    }

    /**
     * Returns null when every check passes. Otherwise it returns the API error for PAYOUT_API and
     * the web error for every other source. A null source fails the Lombok check with
     * NullPointerException.
     */
    public Error validateReqForPayout(SinglePayoutReqBean singlePayoutReqBean, @NonNull Payout_Details.PayoutSource source, boolean fromBene) throws JsonProcessingException {
        log.info("validateReqForPayout method started!");
        PayoutResponse pr = validateReq(singlePayoutReqBean, source, fromBene);
        if (pr == null) {
            return null;
        } else {
            if (source == Payout_Details.PayoutSource.PAYOUT_API) {
                return pr.getApi_err();
            } else {
                return pr.getWeb_err();
            }
        }
    }

    private PayoutResponse validateReq(SinglePayoutReqBean singlePayoutReqBean, @NonNull Payout_Details.PayoutSource source, boolean fromBene) throws JsonProcessingException {
        log.info("validateReqForPayout method started!");
        // Every source except PAYOUT_API must name a debit account type of "VA", compared without
        // regard to case.
        if (source != Payout_Details.PayoutSource.PAYOUT_API) {
            if (!StringUtils.hasText(singlePayoutReqBean.getDebit_account_type()) || !singlePayoutReqBean.getDebit_account_type().equalsIgnoreCase("VA")) {
                return PayoutResponse.INVALID_DEBIT_ACC;
            }
        }

        if (source == Payout_Details.PayoutSource.BILL_PAYOUT) {
            if (!StringUtils.hasText(singlePayoutReqBean.getInstrument_id())) {
                return PayoutResponse.MISSING_INSTRUMENT_ID;
            }
        }
        // Stays null for BILL_PAYOUT. The transaction checks below are skipped for that source, so
        // validateAmountLimits never sees a null amount.
        BigDecimal amount = null;
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT) {
            // Java passes the reference by value, so assigning to the parameter inside
            // validateAmountForPayout does not reach this variable. The amount is parsed again
            // below once validation has passed.
            PayoutResponse pr = validateAmountForPayout(singlePayoutReqBean, amount);
            if (pr != null) {
                return pr;
            } else {
                // Only reached after isPayoutAmount accepted the string, so the BigDecimal
                // constructor gets input that has already been checked.
                amount = new BigDecimal(singlePayoutReqBean.getAmount()).setScale(2, RoundingMode.HALF_UP);
            }
        }

        // The remark is optional and is only pattern-checked when it has text.
        if (StringUtils.hasText(singlePayoutReqBean.getRemark())) {
            if (!SecurePayRegExpUtils.isPayoutRemark(singlePayoutReqBean.getRemark())) {
                return PayoutResponse.INVALID_REMARK;
            }
        }

        // Only API requests flagged as beneficiary-based must carry a beneficiary id.
        if (fromBene && source == Payout_Details.PayoutSource.PAYOUT_API) {
            if (!StringUtils.hasText(singlePayoutReqBean.getBene_account_id())) {
                return PayoutResponse.MISSING_MISSING_BENE;
            }
        }

        // Unlike the other checks, a missing vendor id throws instead of returning a
        // PayoutResponse.
        if (source == Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            if (!StringUtils.hasText(singlePayoutReqBean.getVendor_id())) {
                throw new PoxIllegalArgumentException(Error.E0108);
            }
        }

        // contact details are only validated when no beneficiary id is given
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT && source != Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            if (!StringUtils.hasText(singlePayoutReqBean.getBene_account_id())) {
                PayoutResponse cipr = validateContactInfo(singlePayoutReqBean);
                if (cipr != null) {
                    return cipr;
                }
            }
        }
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT && source != Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            PayoutResponse txn = validateTxnDetailsForPayout(singlePayoutReqBean, amount);
            if (txn != null) {
                return txn;
            }
        }
        return null;
    }

    private PayoutResponse validateAmountForPayout(SinglePayoutReqBean singlePayoutReq, BigDecimal amount) {
        if (!StringUtils.hasText(singlePayoutReq.getAmount())) {
            return PayoutResponse.MISSING_AMOUNT;
        }
        if (!SecurePayRegExpUtils.isPayoutAmount(singlePayoutReq.getAmount())) {
            return PayoutResponse.INVALID_AMOUNT;
        }

        // Rounds half up to two places, so "10.005" becomes 10.01 before the positive-value check.
        amount = new BigDecimal(singlePayoutReq.getAmount()).setScale(2, RoundingMode.HALF_UP);
        if (!CommonUtils.hasPositiveValueForPayout(amount)) {
            return PayoutResponse.INVALID_AMOUNT;
        }

        if (!StringUtils.hasText(singlePayoutReq.getOrder_ref_no())) {
            return PayoutResponse.MISSING_ORDER_REF;
        } else if (singlePayoutReq.getOrder_ref_no().equalsIgnoreCase("NA") || singlePayoutReq.getOrder_ref_no().equalsIgnoreCase("null")) {
            return PayoutResponse.MISSING_ORDER_REF;
        } else if (!SecurePayRegExpUtils.isPayoutOrderRefNo(singlePayoutReq.getOrder_ref_no())) {
            return PayoutResponse.INVALID_ORDER_REF;
        }

        return null;
    }

    private PayoutResponse validateContactInfo(SinglePayoutReqBean singlePayoutReqBean) {
        String name = singlePayoutReqBean.getContact_name();
        if (!StringUtils.hasText(name)) {
            return PayoutResponse.INVALID_NAME;
        }
        // The trimmed name is written back to the request only after it passes the pattern.
        name = name.trim();
        if (!SecurePayRegExpUtils.isPayoutName(name)) {
            return PayoutResponse.INVALID_NAME;
        }
        singlePayoutReqBean.setContact_name(name);

        String mobile = singlePayoutReqBean.getMobile_no();
        // Mobile number is mandatory; email is checked only when present.
        if (!StringUtils.hasText(mobile) || !SecurePayRegExpUtils.isMobileNumberIN(mobile)) {
            return PayoutResponse.INVALID_MOBILE_NO;
        }
        String email = singlePayoutReqBean.getEmail_id();
        if (StringUtils.hasText(email) && !SecurePayRegExpUtils.isEmail(email)) {
            return PayoutResponse.INVALID_EMAIL;
        }
        return null;
    }

    private PayoutResponse validateTxnDetailsForPayout(SinglePayoutReqBean singlePayoutReqBean, BigDecimal amount) {
        String txnTypeRaw = singlePayoutReqBean.getTransaction_type();
        if (!StringUtils.hasText(txnTypeRaw)) {
            return PayoutResponse.INVALID_TXN_TYPE;
        }
        txnTypeRaw = txnTypeRaw.trim().toUpperCase();
        Paymode txnType = Paymode.getByValue(txnTypeRaw);
        if (txnType == null) {
            return PayoutResponse.INVALID_TXN_TYPE;
        }
        // UPI returns straight away, so UPI payouts never reach validateAmountLimits.
        if (txnType == Paymode.UPI) {
            return validateUpiTransaction(singlePayoutReqBean);
        } else {
            PayoutResponse bankValidation = validateBankAccountDetails(singlePayoutReqBean);
            if (bankValidation != null) return bankValidation;
        }
        return validateAmountLimits(txnType, amount);
    }

    private PayoutResponse validateUpiTransaction(SinglePayoutReqBean singlePayoutReqBean) {
        // A beneficiary id stands in for the UPI address, so no UPI check is made.
        if (StringUtils.hasText(singlePayoutReqBean.getBene_account_id())) {
            return null;
        }
        String upi = singlePayoutReqBean.getBeneficiery_upi();
        if (!StringUtils.hasText(upi)) {
            return PayoutResponse.INVALID_UPI;
        }
        if (!SecurePayRegExpUtils.validateUpiID(upi)) {
            return PayoutResponse.INVALID_UPI;
        }
        return null;
    }

    private PayoutResponse validateBankAccountDetails(SinglePayoutReqBean singlePayoutReqBean) {
        // A beneficiary id stands in for the account number and IFSC, so neither is checked.
        if (StringUtils.hasText(singlePayoutReqBean.getBene_account_id()))
            return null;
        String accountNo = singlePayoutReqBean.getBeneficiery_account_no();
        if (!StringUtils.hasText(accountNo)) {
            return PayoutResponse.MISSING_ACC_NO;
        }
        if (!SecurePayRegExpUtils.isAccountNO(accountNo) || accountNo.length() > 50) {
            return PayoutResponse.INVALID_ACC_NO;
        }
        String ifsc = singlePayoutReqBean.getBeneficiery_ifsc_code();
        if (!StringUtils.hasText(ifsc)) {
            return PayoutResponse.INVALID_IFSC;
        }
        // The IFSC is stored back trimmed and upper-cased before the pattern check, so the request
        // keeps the normalised value even when the check then fails.
        ifsc = ifsc.trim().toUpperCase();
        singlePayoutReqBean.setBeneficiery_ifsc_code(ifsc);
        if (!SecurePayRegExpUtils.isIfscCode(ifsc)) {
            return PayoutResponse.INVALID_IFSC;
        }
        return null;
    }

    /**
     * Amounts are compared after rounding to two places, and compareTo ignores scale, so 500000.00
     * equals 500000. IMPS rejects only amounts above 500000, so 500000.004 rounds to 500000.00 and
     * passes, while 500000.005 rounds to 500000.01 and fails. RTGS rejects amounts below 200000.
     * NEFT rejects amounts above 30000000. UPI and other paymodes have no limit here.
     */
    private PayoutResponse validateAmountLimits(Paymode txnType, BigDecimal amount) {
        return switch (txnType) {
            case IMPS -> amount.compareTo(new BigDecimal(500000)) > 0 ? PayoutResponse.INVALID_AMOUNT_IMPS : null;
            case RTGS -> amount.compareTo(new BigDecimal(200000)) < 0 ? PayoutResponse.INVALID_AMOUNT_RTGS : null;
            case NEFT -> amount.compareTo(new BigDecimal(30000000)) > 0 ? PayoutResponse.INVALID_AMOUNT_NEFT : null;
            default -> null;
        };
    }

    /**
     * Merchant names are joined with " ,", so two names A and B give "A ,B". An empty or null list
     * is reported as "NAN".
     */
    public void sendAlertForBlockIps(List<Webhook_Merchant_Mapper> listWMM, String ip, String meId, String meName) {
        String content = null;
        String merchants = "";
        if (CollectionUtils.isEmpty(listWMM)) {
            content = ip + " Ip Block by userId : " + meId + " : " + meName + " Effected Merchants : NAN ";
        } else {
            for (Webhook_Merchant_Mapper w : listWMM) {
                merchants = "".equals(merchants) ? w.getMe_name() : merchants.concat(" ," + w.getMe_name());
            }
            content = ip + " Ip Block by userId : " + meId + " : " + meName + " Effected Merchants : " + merchants;
        }
        log.info("===Failed to send webhook===");
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("title", "BLOCK IP ALERT");
        reqMap.put("text", content);
        Gson gson = GsonProvider.getGson();
        String json = gson.toJson(reqMap);
        // block() waits for the reply on the calling thread. retrieve() turns 4xx and 5xx replies
        // into an exception from block(), so the check below sees only other non-200 statuses such
        // as 204.
        Mono<ResponseEntity<Void>> response = WebClientConfiguration.getCustomWebClient(webhook_url).post().bodyValue(json).retrieve().toBodilessEntity();

        if (response.block().getStatusCode() != HttpStatus.OK) {
            log.error("===Failed to send webhook===");
        }

    }

    /**
     * A blank recipient throws before anything is sent. Failures while building or sending the
     * mail are only logged.
     */
    public void sendEmailAlert(String content, String to) {
        if (!StringUtils.hasText(to)) {
            throw new PoxIllegalArgumentException(Error.BR_EMAIL_MANDATE.getErrorMessage(), Error.BR_EMAIL_MANDATE.getUserMessage());
        }
        try {
            CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder
                    .builder()
                    .agCode(admin_ag_code)
                    .agId(admin_ag_id)
                    .emailTo(to)
                    .subject("BLOCK IP ALERT")
                    .content(content)
                    .templateName(NotificationBean.MailTemplate.BLOCK_IP)
                    .inSource(getShortIdentifier())
                    .cudBy("System Alert")
                    .cudOperation(CUDOperation.CREATE)
                    .build();
            communicationUtils.doMailProcess(mail);
        } catch (Exception ex) {
            log.error("Exception:: {}", ex.getMessage());
            log.error("error occured while sending notificatio : {} ", ex.getMessage());
        }

    }

    /**
     * Returns "101" when the IP was stored within the last 10 minutes and "100" otherwise, storing
     * the IP on first sight. If an exception occurs, the current value is returned, which is "100"
     * unless it was already replaced.
     */
    public String mapCallForBlockIp(String ip, String meId) {
        log.info("=== START mapCallForBlockIp() === IP: {} | ME_ID: {}", ip, meId);

        StringBuilder str = new StringBuilder("100");
        LocalTime now = LocalTime.now();

        try {
            // Expired entries are purged before the lookup. Otherwise an IP stored 10 or more
            // minutes ago would still be reported as "101".
            if (!ipMap.isEmpty()) {
                for (Iterator<Map.Entry<String, LocalTime>> iterator = ipMap.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, LocalTime> entry = iterator.next();

                    String key = entry.getKey();
                    LocalTime value = entry.getValue();

                    long minutes = Duration.between(value, now).toMinutes();

                    log.info("IP: {} | Stored: {} | Now: {} | Minutes Elapsed: {}", key, value, now, minutes);

                    // At exactly 10 elapsed minutes the entry counts as expired.
                    if (minutes >= 10) {
                        log.info("Removing expired IP: {}", key);
                        iterator.remove();
                    }
                }
            }

            if (ipMap.containsKey(ip)) {
                log.info("IP already exists in map: {}", ip);
                str.replace(0, str.length(), "101");
            } else {
                log.info("Storing new IP: {} at time: {}", ip, now);
                ipMap.put(ip, now);
            }

        } catch (Exception ex) {
            log.error("Error in mapCallForBlockIp: {}", ex.getMessage(), ex);
        }

        return str.toString();
    }

    public void sendToListner(@NonNull Payout_Details payout_Details) throws JsonProcessingException, ClassNotFoundException {
        try {

            processPayout(payout_Details);

        } catch (JsonProcessingException | InvocationTargetException | NoSuchMethodException | InstantiationException e) {
            log.error("payout id:: {}", payout_Details.getPayout_id());
        }
    }


    @Async
    public void processPayout(@NonNull Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException {
        // Any exception in these steps marks the payout FAILED with TECHNICAL_ERROR instead of
        // propagating.
        try {
            log.info("Starting processPayout for payoutId: {}", payoutDetails.getPayout_id());

            validateAggregatorCommissionId(payoutDetails);
            fullVelocityCheck(payoutDetails, new AgReMe(payoutDetails));

            BalanceManagementBean balanceManagementBean = populateBalanceManagementBean(payoutDetails);

            validateWalletAndBalance(payoutDetails, balanceManagementBean);

            PGV2Request pgv2Request = PGV2Request.getRequest(balanceManagementBean, getShortIdentifier());
            PGV2Response pgv2Response = callBalanceManagementService(pgv2Request);

            handleBalanceResponse(pgv2Response, payoutDetails);

        } catch (Exception ex) {
            log.error("Exception in processPayout for payoutId: {}", payoutDetails.getPayout_id(), ex);
            updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
        }
    }

    private String validateAggregatorCommissionId(Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException {
        AgReMe agReMe = new AgReMe(payoutDetails);
        String agid = agReMe.getAg_id();

        // Looks up the commission id by aggregator id and falls back to
        // fetchAndValidateCommissionCrId when none is held. HashMap accepts a null aggregator id
        // as a key.
        String commissionCrId = aggCommissionIds.getOrDefault(agid, null);

        if (commissionCrId == null) {
            commissionCrId = fetchAndValidateCommissionCrId(agid, payoutDetails);
        }
        log.info("Final commissionCrId: {}", commissionCrId);
        return commissionCrId;
    }
}
