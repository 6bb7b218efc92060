/*
 * Validates payout requests, builds payout entities from them and moves them through fee, velocity
 * and wallet checks to the balance management service, for both standard payouts and
 * connected-banking (CB) payouts. Field checks return a PayoutResponse or CbPayoutResponse, which
 * is mapped to an API or web Error. Database checks then fill vendor, bill or beneficiary data
 * into the request bean. A rejection is saved as a failed payout row or a Rejected_Payout_Req row
 * and then thrown. Accepted requests become Payout_Details or Payout_DetailsCB entities:
 * commission and GST come from the merchant's fee slabs, and the amount is checked against the
 * wallet balance less any lien and against the merchant velocity rules, which fall back to
 * configured defaults. processPayout and processCBPayout post to the balance service, read the
 * error code it returns and set the payout to pending, rejected or failed.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.bean.portal.BeanForCBFees;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.BalanceManagementResponse;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SingleCbPayoutReqBean;
import com.qualafen.nb.nbcommons.beans.SinglePayoutReqBean;
import com.qualafen.nb.nbcommons.beans.SpocDetails;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedRemitReqBean.TransactionDetailsCb;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedRemitReqBean;
import com.qualafen.nb.nbcommons.enums.BankService;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.CbPayoutResponse;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.FeeType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.PayoutResponse;
import com.qualafen.nb.nbcommons.enums.Regex;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Bank_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Config_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Account;
import com.qualafen.nb.nbcommons.persistence.entity.LienMarkAmount;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB.PayoutSourceCB;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Rejected_Payout_Req;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2.Account_CB;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2.Bank_Configuration_CB;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Contact;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Purchase;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Aggregator_Bank_Configuration_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_Config_PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.Beneficiary_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.LienMarkAmountEntityService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.persistence.entityService.Rejected_Payout_ReqService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_Bank_Details_CB_V2Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Vas_Contact_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Vas_Purchase_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Wallet_BalanceService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.tomcat.util.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import reactor.core.publisher.Mono;

import static com.qualafen.nb.nbcommons.enums.CbPayoutResponse.*;
import static com.qualafen.nb.nbcommons.enums.Regex.valAndReplace;
import static com.qualafen.nb.nbcommons.spi.persistence.KVR.eq;

/**
 * Spring creates one instance of this component by default, so ipMap and aggCommissionIds hold
 * state shared by every caller of the bean.
 */
@Component
@Slf4j
public class PayoutsUtil {

    /**
     * The Lombok logger exposed under a public name; its name also serves as the source identifier
     * passed to every create and update call in this class.
     */
    public static final Logger LOGGER = log;
    /**
     * Host and port are handed together to WebClientConfiguration when
     * callBalanceManagementService builds its client.
     */
    @Value("${balance.management.host}")
    private String bal_manage_host;
    @Value("${balance.management.port}")
    private String bal_manage_port;

    /**
     * The cumulative limits are checked only under MIN_KYC_SCHEME. They are compared with sums and
     * counts of stored Payout_Details rows, so they are in the same unit as the stored amount.
     */
    @Value("${nb.velocity.cumulativeamount}")
    private Long cumulative_amount_limit;
    @Value("${nb.velocity.cumulativecount}")
    private Long cumulative_count_limit;
    /**
     * Per-transaction defaults, used when the merchant's velocity rule has no positive value of
     * its own.
     */
    @Value("${nb.velocity.maxamount}")
    private Long max_amount_limit;
    @Value("${nb.velocity.minamount}")
    private Long min_amount_limit;
    /**
     * Per-day defaults, read by resolveVelocityLimits in the batch path.
     */
    @Value("${nb.velocity.perday.maxamount}")
    private Long max_amount_limit_per_day;
    @Value("${nb.velocity.perday.maxcount}")
    private Long max_count_limit_per_day;
    /**
     * Applied only to PAYOUT_API payouts, as the number allowed in the last minute.
     */
    @Value("${nb.velocity.permin.maxcount}")
    private Long max_count_limit_per_min;
    /**
     * Default daily count of payouts to one beneficiary account.
     */
    @Value("${nb.velocity.maxcount.peraccount.perday}")
    private Long max_count_per_account_per_day;

    /**
     * Aggregator code and id placed on block-IP alert mails sent through CommunicationUtils.
     */
    @Value("${nb.ag_code}")
    private String admin_ag_code;
    @Value("${nb.ag_id}")
    private String admin_ag_id;

    /**
     * Endpoint that sendAlertForBlockIps posts its JSON alert to.
     */
    @Value("${nb.notification.webhook_url}")
    private String webhook_url;

    @Autowired
    private Merchant_Velocity_RulesService merchant_Velocity_RulesService;
    @Autowired
    private Payout_DetailsService payout_DetailsService;
    @Autowired
    private Rejected_Payout_ReqService rejected_Payout_ReqService;
    @Autowired
    private Beneficiary_AccountService beneficiary_AccountService;
    @Autowired
    private Paymode_ConfigurationService paymode_ConfigurationService;
    @Autowired
    private Wallet_BalanceService wallet_BalanceService;
    @Autowired
    private Merchant_StatusService merchant_StatusService;

    /**
     * Queried for maker-checker records whose stored entity already uses an order reference; its
     * fields sit under the pre prefix.
     */
    @Autowired
    private MakerCheckerService<String, Payout_Details, Payout_DetailsService> pdMakerCheckerService;

    /**
     * Returns the logger's name; every service create and update call in this class passes it as
     * the caller identifier.
     */
    protected String getShortIdentifier() {
        return LOGGER.getName();
    }

    // IP address -> time it was first stored
    private Map<String, LocalTime> ipMap = new HashMap<>();
    @Autowired
    private CommunicationUtils communicationUtils;
    @Autowired
    private SecurePayPayoutUtil securePayPayoutUtil;
    @Autowired
    private SecurePayCbPayoutUtil securePayCbPayoutUtil;
    @Autowired
    private LienMarkAmountEntityService lienMarkAmountEntityService;
    /**
     * Path prefix for fields nested in a maker-checker record. It is passed to
     * setFilterForHierarchy and prepended to me_order_ref_number, so the hierarchy and order-ref
     * conditions apply to the entity data that the checker record stores.
     */
    private String pre = "last_mach_trail.ent_data.";
    /**
     * Divisor used to turn a percent fee value into an amount.
     */
    public static final BigDecimal HUNDRED = new BigDecimal(100);
    @Autowired
    private Merchant_Fee_StructureService merchant_Fee_StructureService;
    @Autowired
    private Bank_MasterService bank_MasterService;
    @Autowired
    private Vas_Purchase_Service vas_Purchase_Service;
    @Autowired
    private Vas_Contact_Service vas_Contact_Service;
    @Autowired
    private AggregatorService aggregatorService;
    @Autowired
    private User_Bank_Details_CB_V2Service user_Bank_Details_CBService;
    @Autowired
    private Payout_DetailsServiceCB payout_DetailsServiceCB;

    @Autowired
    private Aggregator_Bank_Configuration_Service aggregator_Bank_Configuration_Service;
    @Autowired
    private Bank_Config_PropertiesService bank_Config_PropertiesService;

    /**
     * Cache from aggregator id to commission credit id. fetchAndValidateCommissionCrId fills it,
     * and the scheduler started in the constructor clears it every 24 hours.
     */
    Map<String, String> aggCommissionIds = new HashMap<>();
    /**
     * Placeholder written into blank text fields before a rejection is saved.
     */
    private static final String NA = "NA";
    /**
     * Default amount text for a blank amount on a rejected request.
     */
    private static final String DEFAULT_AMOUNT = "00";
    private static final String DEFAULT_REMARK = "Vendor Payment";

    /**
     * Starts a single-thread scheduler that is never shut down here. Its first run is immediate
     * (initial delay 0), then it runs every 24 hours, so a cached commission id lasts at most
     * until the next clear.
     */
    PayoutsUtil() {
        /*clearing the cached aggregator commission ids once a day*/
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        // clear() only drops cached entries; the next lookup for an aggregator queries
        // AggregatorService again and repopulates the entry.
        Runnable refreshTask = () -> aggCommissionIds.clear();
        scheduler.scheduleAtFixedRate(refreshTask, 0L, 24L, TimeUnit.HOURS);
    }

    /**
     * Batch path. Every request is checked field by field first, then against bill records, the
     * paymode configuration, the bank setup and the wallet. Payout entities are built only after
     * that, fees are applied, the total is checked against the balance and the velocity rules run.
     * Any failure throws without saving a rejection row, so one bad request rejects the whole
     * list.
     */
    public List<Payout_Details> validateReqListBeforepayout(
        List<SinglePayoutReqBean> req,
        AgReMe agReMe,
        Payout_Details.PayoutSource source,boolean withBene,String ip) throws JsonProcessingException {
        /*validating data from request*/
        for(SinglePayoutReqBean bean : req) {
            // The caller's IP is stamped on each bean first, so createPayoutObjFromReq can copy it
            // to requester_ip.
            bean.setIp(ip);
            // A non-null Error stops the batch at the first invalid request, in list order.
            com.qualafen.nb.nbcommons.enums.Error error = validateReqForPayout(bean, source, withBene);
            if (error != null) {
                throw new PoxIllegalArgumentException(error);
            }
        }
        /*validating data from db*/
        validateReqFromDbForBill(req, agReMe, source);
        // Runs after the bill lookup, which has passed every request through
        // validateTxnDetailsForPayout and set its amount. Duplicates collapse: three IMPS requests
        // and one NEFT request give {IMPS, NEFT}.
        Set<Paymode> listPaymodes=req.stream().map(e->Paymode.getByValue(e.getTransaction_type().toUpperCase())).collect(Collectors.toSet());
        DAOFilter filterPC=createFilterForMerchant(agReMe);
        // createFilterForMerchant scopes the search to the caller's hierarchy and to rows that are
        // not deleted.
        Paymode_Configuration paymode_Configuration = paymode_ConfigurationService.findOne(filterPC);

        /*checking whether merchant allowed to transact or not*/
        if (paymode_Configuration == null) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        // A null status passes this check; only an explicit false rejects.
        if (Boolean.FALSE.equals(paymode_Configuration.getStatus())) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        // Every paymode in the batch must be enabled for the merchant. A single disabled paymode
        // rejects the whole batch with EO552.
        if (!paymode_Configuration.getPaymodesENUMS().containsAll(listPaymodes)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        List<String> paymodes=listPaymodes.stream().map(e->e.name()).collect(Collectors.toList());
        // Bank rows for the merchant and the batch paymodes. An empty result, or any row named "NO
        // BANK" in any case, rejects with EO552.
        List<Bank_Master> listBank = securePayPayoutUtil.getBankDetails(agReMe.getMe_id(), paymodes);
        if (CollectionUtils.isEmpty(listBank)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        boolean hasNoBank = listBank.stream().anyMatch(e->e.getName().equalsIgnoreCase("NO BANK"));
        if (hasNoBank) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }

        // The wallet is matched on me_id, while the lien lookup further down uses the field name
        // meId.
        DAOFilter filterWB=new DAOFilter(DAOFilterType.AND);
        filterWB.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
        filterWB.addKVR(KVR.eq("deleted", false));
        Wallet_Balance wallet_Balance = wallet_BalanceService.findOne(filterWB);

        if (wallet_Balance == null) {
            throw new PoxIllegalArgumentException("Wallet not found for this merchant!","Wallet not found for this merchant!");
        }


        // Entities are built only after every check that needs no computed amount has passed.
        List<Payout_Details> listPD = createPayoutListFromReq(req, agReMe, source);

        /*calculating commission*/
        commissionCheck(listPD, agReMe);

        /*calculating lien mark*/
        long lienAmount = 0l;
        DAOFilter filterLM=new DAOFilter(DAOFilterType.AND);
        filterLM.addKVR(KVR.eq("meId", agReMe.getMe_id()));
        // The merchant's lien, if a record exists, is held back from the usable balance.
        LienMarkAmount lienMarkAmountD = lienMarkAmountEntityService.findOne(filterLM);
        if (lienMarkAmountD != null ) {
            // A missing, zero or negative lien counts as 0, so it can never raise the usable
            // balance.
            lienAmount = CommonUtils.hasPositiveValue(lienMarkAmountD.getLienAmount()) ? lienMarkAmountD.getLienAmount().longValue() : 0l;
        }

        // commissionCheck has set commission and GST on each entity by this point; the three sums
        // read those values. Summing unboxed Longs means a null amount, commission or GST would
        // throw.
        long totalAmount = listPD.stream().map(e -> e.getAmount()).collect(Collectors.summarizingLong(e -> e)).getSum();
        long totalCommission = listPD.stream().map(e -> e.getCommission()).collect(Collectors.summarizingLong(e -> e)).getSum();
        long totalGst = listPD.stream().map(e -> e.getGst()).collect(Collectors.summarizingLong(e -> e)).getSum();
        /*final balance available after lien mark calculation*/
        Long final_balance = wallet_Balance.getFinal_balance() - lienAmount;
        // Example: amounts 7000 and 3000, commissions 100 and 50, GST 18 and 9 give 10000 + 150 +
        // 27 = 10177.
        Long totalTxnAmount = totalAmount + totalCommission + totalGst;

        /*checking for insufficient balance*/
        if (!(final_balance != null && final_balance.compareTo(totalTxnAmount) != -1)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PAY_INSUFFECIENT_BALANCE);
        }

        // The velocity rules see only the summed payout amounts; commission and GST are not part
        // of totalAmount.
        fullVelocityCheck(listPD, totalAmount, agReMe);
        return listPD;

    }

    /**
     * Parses each request amount and paymode and builds one unsaved Payout_Details per request, in
     * request order.
     */
    private List<Payout_Details> createPayoutListFromReq(@NonNull List<SinglePayoutReqBean> req, @NonNull AgReMe agReMe, @NonNull Payout_Details.PayoutSource source) {
        List<Payout_Details> listPD = new ArrayList<>();
        for(SinglePayoutReqBean bean: req){
            // The amount string is rounded half-up to two decimals: "12.345" becomes 12.35 and "7"
            // becomes 7.00.
            BigDecimal debit_amount = new BigDecimal(bean.getAmount()).setScale(2, RoundingMode.HALF_UP);
            Paymode transaction_type = Paymode.getByValue(bean.getTransaction_type().toUpperCase());
            Payout_Details payout_Details = createPayoutObjFromReq(bean, agReMe, debit_amount, transaction_type, source);
            listPD.add(payout_Details);
        }
        return listPD;
    }
    /**
     * Single-payout path. Unlike the batch path, every failure goes through createErrEntry, which
     * saves a rejection (a failed payout row for PAYOUT_API, a Rejected_Payout_Req otherwise) and
     * always throws. So each check below only runs when all earlier checks have passed.
     */
    public Payout_Details validateReqBeforepayout(
            SinglePayoutReqBean req,
            AgReMe agReMe,
            String cud_by,
            Payout_Details.PayoutSource source,boolean withBene) throws JsonProcessingException {
        /*validating data from request*/
        com.qualafen.nb.nbcommons.enums.Error error = validateReqForPayout(req, source,withBene);
        // createErrEntry never returns normally, so the parsing below only sees requests whose
        // fields were valid.
        if (error != null) {
            createErrEntry(req, cud_by, agReMe, error, source);
        }

        // Upper-casing lets "imps" and "IMPS" resolve to the same Paymode.
        Paymode transaction_type = Paymode.getByValue(req.getTransaction_type().toUpperCase());
        BigDecimal debit_amount = new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP);

        /*validating data from db*/
        validateReqFromDb(req, agReMe, transaction_type, cud_by, source,withBene);

        // One paymode configuration per merchant, found under the hierarchy and not deleted.
        DAOFilter filterPC=createFilterForMerchant(agReMe);
        Paymode_Configuration paymode_Configuration = paymode_ConfigurationService.findOne(filterPC);

        /*checking whether merchant allowed to transact or not*/
        if (paymode_Configuration == null) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO552, source);
        }

        // Only reached with a non-null configuration, because the rejection above throws.
        if (Boolean.FALSE.equals(paymode_Configuration.getStatus())) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO552, source);
        }

        // The requested paymode must be in the merchant's enabled list, or the request is rejected
        // with EO552.
        if (!paymode_Configuration.getPaymodesENUMS().contains(transaction_type)) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO552, source);
        }

        // Resolves the bank for this merchant and paymode, and checks that the aggregator's bank
        // configuration includes it.
        Bank_Master bankDetails = validateBankConfiguration(req, agReMe, cud_by, source, transaction_type);
        // Takes the config_id of the first merchant paymode entry whose paymode id matches the
        // request and whose config_id is set.
        Optional<String> config_id = paymode_Configuration.getMe_paymodes().stream()
                .filter(pay -> pay.getPaymode_id().intValue() == transaction_type.getPaymode_id())
                .map(Paymodes::getConfig_id)
                .filter(Objects::nonNull)
                .findFirst();

        // No config id rejects with EO556, so the get() calls below always see a value.
        if (config_id.isEmpty()) {
            log.info("No configuration found in paymodes for");
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO556, source);
        }

        // The bank configuration must be active, match the config id and carry the resolved bank's
        // name.
        Bank_Config_Properties bankConfigDetails = findBankConfigDetails(config_id.get(), bankDetails);
        if (bankConfigDetails == null) {
            log.info("No bank Configuration Found");
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO556, source);
        }

        // Copied onto the request so that createPayoutObjFromReq carries config id, code and
        // properties onto the entity.
        req.setConfig_id(config_id.get());
        req.setConfig_code(bankConfigDetails.getConfig_code());
        req.setProperties(bankConfigDetails.getProperties());

        // This entity has no id and no commission yet. If a velocity rule fails,
        // sendErrorForVelocity saves it as a new row only when its source is PAYOUT_API.
        Payout_Details payout_Details = createPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

        // Single-payout velocity checks; a failure saves or updates the entity and throws.
        fullVelocityCheck(payout_Details, agReMe);

        // Returns a new entity built from the same request values rather than the one passed to
        // the velocity check.
        return createPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

    }

    /**
     * Same merchant-scoped lookup as the payout paths, but a missing configuration throws directly
     * and saves no rejection row.
     */
    public Paymode_Configuration getPaymodeConfig(AgReMe agReMe) throws JsonProcessingException {
        log.info("getPaymodeConfig method started!");
        DAOFilter filterPC=createFilterForMerchant(agReMe);
        Paymode_Configuration pmodeConfig = paymode_ConfigurationService.findOne(filterPC);
        if (pmodeConfig == null) {
            throw new PoxIllegalArgumentException("Paymode config not found!","Paymode config not found!");
        }
        log.info("Paymode Configuration found:",pmodeConfig);
        return pmodeConfig;
    }

    /**
     * Maps request fields onto a new, unsaved Payout_Details without validating them; callers have
     * validated before calling.
     */
    private Payout_Details createPayoutObjFromReq(SinglePayoutReqBean req, AgReMe agReMe, BigDecimal debit_amount, Paymode transaction_type, Payout_Details.PayoutSource source) {

        Payout_Details payout_Details = new Payout_Details();
        payout_Details.setAgReMe(agReMe);
        payout_Details.setAccount_holder_name(req.getContact_name());
        payout_Details.setDebit_account(req.getDebit_account_type());
        // A UPI payout carries only the UPI address. Any other paymode carries the account number
        // and IFSC instead, so the unused destination fields stay null.
        if (transaction_type == Paymode.UPI) {
            payout_Details.setUpi_address(req.getBeneficiery_upi());
        } else {
            payout_Details.setAccount_number(req.getBeneficiery_account_no());
            payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        }
        payout_Details.setTxn_type(transaction_type.name());
        // The rupee amount is converted by rupeeToPaise; every amount check and sum in this class
        // uses the converted value.
        payout_Details.setAmount(CommonUtils.rupeeToPaise(debit_amount));
        payout_Details.setEmail_id(StringUtils.hasText(req.getEmail_id()) ? req.getEmail_id() : null);
        payout_Details.setMobile_number(req.getMobile_no());
        payout_Details.setMe_order_ref_number(req.getOrder_ref_no());
        // Blank narration and remark are stored as null, and non-blank ones are trimmed.
        payout_Details.setTransaction_narration(StringUtils.hasText(req.getTransaction_narration()) ? req.getTransaction_narration().trim() : null);
        payout_Details.setRemarks(StringUtils.hasText(req.getRemark()) ? req.getRemark().trim() : null);
        payout_Details.setSource(source.getSource_code());
        payout_Details.setRequester_ip(req.getIp());
        // For sources other than bill and vendor payouts, the request's vendor_id goes to
        // contact_id. For those two sources, the request's bene_account_id goes to bene_id
        // instead.
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT && source != Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            payout_Details.setContact_id(req.getVendor_id());
        } else {
            payout_Details.setBene_id(StringUtils.hasText(req.getBene_account_id()) ? req.getBene_account_id() : null);
        }
        // For bill payouts, validateReqFromDbForBill has already replaced the instrument id with
        // the purchase's entity id.
        if(source == Payout_Details.PayoutSource.BILL_PAYOUT){
            payout_Details.setInstrument_id(req.getInstrument_id());

        }

        // Config fields are null unless validateReqBeforepayout copied them onto the request
        // first.
        payout_Details.setConfig_id(req.getConfig_id());
        payout_Details.setConfig_code(req.getConfig_code());
        payout_Details.setProperties(req.getProperties());
        return payout_Details;
    }

    // Validation and rejection logic for single, bulk, bill and vendor payouts, and the
    // helpers that record failed payout requests.


    private void validateReqFromDbForBill(List<SinglePayoutReqBean> req, AgReMe agReMe, Payout_Details.PayoutSource source) throws JsonProcessingException {

        // Loads every purchase named by the batch, checks each one is a due bill with a known
        // vendor, then overwrites each request's order ref, amount, contact and bank details from
        // those records and validates the result. The request's own amount and contact fields are
        // discarded.
        List<String> instrumentIds = req.stream().map(e -> e.getInstrument_id()).collect(Collectors.toList());

        DAOFilter filterVP = new DAOFilter(DAOFilterType.AND);
        filterVP.addKVR(KVR.in("instrument_id", instrumentIds));
        filterVP.addKVR(KVR.eq("deleted", false));
        // Purchases outside the caller's hierarchy are not found, so they count as missing.
        agReMe.setFilterForHierarchy(filterVP, "");

        List<Vas_Purchase> listVP = this.vas_Purchase_Service.find(filterVP);
        // No matching purchase at all rejects with E0102.
        if (CollectionUtils.isEmpty(listVP)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0102);
        }

        List<String> dbInstrumentIds = listVP.stream().map(e -> e.getInstrument_id()).collect(Collectors.toList());
        // If any requested instrument id has no purchase record, the batch is rejected with E0104.
        // Duplicate ids in the request still pass this check.
        if (!dbInstrumentIds.containsAll(instrumentIds)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0104);
        }


        // Every matched purchase must be typed BILL; a null type also rejects, with E0107.
        boolean is_not_bill = listVP.stream().anyMatch(e -> e.getInstrumentType() == null || e.getInstrumentType() != Vas_Purchase.PurchaseInstrumentType.BILL);
        if (is_not_bill)
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0107);

        // Every matched purchase must be in DUE status, or the batch is rejected with E0103.
        boolean invalidStatus = listVP.stream().anyMatch(e -> Vas_Purchase.PurchaseStatus.DUE != e.getPurchaseStatus());
        if (invalidStatus) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0103);
        }

        // Collectors.toMap throws IllegalStateException if two purchases share an instrument id.
        Map<String, Vas_Purchase> mapVP = listVP.stream().collect(Collectors.toMap(e -> e.getInstrument_id(), e -> e));

        List<String> vendorIds = listVP.stream().map(Vas_Purchase::getVendor_id).collect(Collectors.toList());

        DAOFilter filterVC = new DAOFilter(DAOFilterType.AND);
        filterVC.addKVR(KVR.eq("deleted", false));
        // Vendors are matched on entity id, not on contact_id as in the vendor payout path.
        filterVC.addKVR(KVR.in("id", vendorIds));
        List<Vas_Contact> listVC = this.vas_Contact_Service.find(filterVC);
        if (CollectionUtils.isEmpty(listVC)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0103);
        }

        // Keyed by entity id, which is what Vas_Purchase.getVendor_id holds.
        Map<String, Vas_Contact> mapVC = listVC.stream().collect(Collectors.toMap(BaseEntity::getId, e -> e));

        for (SinglePayoutReqBean request : req) {

            Vas_Purchase vas_Purchase = mapVP.get(request.getInstrument_id());
            if (vas_Purchase == null)
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0102);

            Vas_Contact vas_Contact = mapVC.get(vas_Purchase.getVendor_id());
            if (vas_Contact == null)
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0105);


            // The postfix for the next order ref starts at 1 and becomes one more than the numeric
            // suffix of the purchase's latest order id.
            Long postfix = 1l;
            String instrument_id = vas_Purchase.getInstrument_id();


            Integer last_postfix = 1;
            List<String> vas_order_ids = vas_Purchase.getOrder_ids();

            if (!CollectionUtils.isEmpty(vas_order_ids)) {

                // Sorts the list returned by getOrder_ids in natural String order, then takes the
                // last element as the latest order id.
                Collections.sort(vas_order_ids);

                String last_order_id = vas_order_ids.get(vas_order_ids.size() - 1);
                // Takes the text after the last underscore. For "INV7_2" the text is "2", which
                // gives postfix 3. A suffix that is not numeric leaves last_postfix at 1, which
                // gives postfix 2.
                String substring = last_order_id.substring(last_order_id.lastIndexOf("_") + 1);

                if (SecurePayRegExpUtils.isNumeric(substring))
                    last_postfix = Integer.parseInt(substring);

                postfix = postfix + last_postfix;
            }

            // The instrument id and postfix are joined with no separator, and the result is bumped
            // until no payout in the hierarchy uses it.
            String order_id = validateDuplicateOrderRefForBill(instrument_id, postfix, agReMe, source);
            request.setOrder_ref_no(order_id);
            // The payout amount is always the purchase total, whatever amount the request sent.
            request.setAmount(vas_Purchase.getTotal_amount().toString());
            // The vendor's contact marked as default supplies the name, e-mail and mobile. No
            // default contact rejects with E0106.
            Optional<SpocDetails> primarySpoc = vas_Contact.getSpoc_details().stream().filter(e -> e.getIs_default() !=null && e.getIs_default()).findFirst();

            if (!primarySpoc.isPresent()) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0106);
            }

            SpocDetails spocDetails = primarySpoc.get();
            request.setContact_name(spocDetails.getContact_name());
            request.setEmail_id(spocDetails.getEmail_id());

            String mobile_number = spocDetails.getMobile_number();

            // Keeps only the last ten characters of a longer mobile number, so "+911234567890"
            // becomes "1234567890".
            request.setMobile_no(mobile_number.length() > 10 ? mobile_number.subSequence(mobile_number.length() - 10, mobile_number.length()).toString() : mobile_number);

            request.setBeneficiery_upi(vas_Contact.getUpi_id());
            request.setBeneficiery_account_no(vas_Contact.getAccount_number());
            request.setBeneficiery_ifsc_code(vas_Contact.getIfsc_code());
            // The request's instrument id is replaced by the purchase's entity id, which
            // createPayoutObjFromReq then stores.
            request.setInstrument_id(vas_Purchase.getId());

            // The amount check also validates the order ref generated above.
            PayoutResponse checkAmount = validateAmountForPayout(request, vas_Purchase.getTotal_amount());
            if (checkAmount != null) {

                throw new PoxIllegalArgumentException(checkAmount.getWeb_err());
            }

            PayoutResponse checkContact = validateContactInfo(request);
            if (checkContact != null) {

                throw new PoxIllegalArgumentException(checkContact.getWeb_err());
            }

            // Checks the paymode and destination details copied from the vendor record, and the
            // paymode limits on the purchase total.
            PayoutResponse checkTxnDetails = validateTxnDetailsForPayout(request, vas_Purchase.getTotal_amount());
            if (checkTxnDetails != null) {

                throw new PoxIllegalArgumentException(checkTxnDetails.getWeb_err());
            }
        }

    }

    /**
     * Fills contact and bank details for vendor payouts, or for saved beneficiaries on the other
     * sources, and then checks the order ref is not already used. Rejections either throw directly
     * or go through createErrEntry, which always throws.
     */
    private void validateReqFromDb(SinglePayoutReqBean req, AgReMe agReMe, Paymode transaction_type, String cud_by, Payout_Details.PayoutSource source, boolean withBene) throws JsonProcessingException {
        switch (source) {

            case VENDOR_PAYOUT:

                // Vendor payout: the vendor is looked up by contact_id within the caller's
                // hierarchy, and its data replaces what the request sent.
                DAOFilter filterVC = new DAOFilter(DAOFilterType.AND);

                filterVC.addKVR(KVR.eq("contact_id", req.getVendor_id()));

                filterVC.addKVR(KVR.eq("deleted", false));

                agReMe.setFilterForHierarchy(filterVC, "");

                Vas_Contact vas_Contact = this.vas_Contact_Service.findOne(filterVC);

                // An unknown vendor throws E0109 directly, with no rejection row saved.
                if (vas_Contact == null) {
                    throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0109);
                }

                req.setContact_name(vas_Contact.getAccount_holder_name());

                // Uses the first contact in the list, whether or not it is marked default. An
                // empty contact list throws IndexOutOfBoundsException.
                SpocDetails spocDetails = vas_Contact.getSpoc_details().get(0);

                req.setMobile_no(spocDetails.getMobile_number());
                req.setEmail_id(spocDetails.getEmail_id());

                req.setBeneficiery_account_no(vas_Contact.getAccount_number());

                req.setBeneficiery_ifsc_code(vas_Contact.getIfsc_code());

                PayoutResponse checkContact = validateContactInfo(req);
                if (checkContact != null) {

                    throw new PoxIllegalArgumentException(checkContact.getWeb_err());
                }

                // validateReq skipped contact and paymode checks for vendor payouts, so they run
                // here on the copied data.
                PayoutResponse checkTxnDetails = validateTxnDetailsForPayout(req, new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP));
                if (checkTxnDetails != null) {

                    throw new PoxIllegalArgumentException(checkTxnDetails.getWeb_err());
                }
                break;

            case SINGLE_PAYOUT:
            case BULK_PAYOUT:

            case PAYOUT_API:

                // Single, bulk and API payouts look up a saved beneficiary only when a
                // bene_account_id is given and the caller allows it. Otherwise the request keeps
                // its own contact and bank fields.
                if (!StringUtils.hasText(req.getBene_account_id()) || !withBene)
                    break;

                DAOFilter filterBA = new DAOFilter(DAOFilterType.AND);
                // Hierarchy conditions are added before the category and the projections.
                agReMe.setFilterForHierarchy(filterBA, "");

                // The category and projected fields depend on the paymode: UPI beneficiaries are
                // searched by VPA data, all other paymodes by bank account data.
                if (transaction_type == Paymode.UPI) {
                    filterBA.addKVR(KVR.eq("category_type", "UPI"));
                    filterBA.addProjections("vpa", "bene_management_id", "code");
                } else {
                    filterBA.addKVR(KVR.eq("category_type", "BANK"));
                    filterBA.addProjections("account_holder_name", "account_no", "ifsc_code", "bene_management_id", "code");
                }

                // The given id may be either the beneficiary's code or its entity id.
                DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
                node2.addKVR(KVR.eq("code", req.getBene_account_id()));
                node2.addKVR(KVR.eq("id", req.getBene_account_id()));
                filterBA.addNodes(node2);

                Beneficiary_Account beneficiary_Account = null;
                // A lookup error is printed and treated the same as "not found".
                try {
                    beneficiary_Account = beneficiary_AccountService.findOne(filterBA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing beneficiary is rejected with the API or web variant of
                // MISSING_INVALID_BENE, depending on the source. createErrEntry throws, so the
                // reads below always have a beneficiary.
                if (beneficiary_Account == null) {
                    com.qualafen.nb.nbcommons.enums.Error err = source == Payout_Details.PayoutSource.PAYOUT_API ? PayoutResponse.MISSING_INVALID_BENE.getApi_err() : PayoutResponse.MISSING_INVALID_BENE.getWeb_err();
                    createErrEntry(req, cud_by, agReMe, err, source);
                }

                // The beneficiary's code, not the id the caller sent, becomes bene_id on the
                // request.
                req.setContact_name(beneficiary_Account.getAccount_holder_name());
                req.setMobile_no(beneficiary_Account.getBeneficiary_phone());
                req.setEmail_id(beneficiary_Account.getBeneficiary_email());
                req.setBeneficiery_account_no(beneficiary_Account.getAccount_no());
                req.setBeneficiery_ifsc_code(beneficiary_Account.getIfsc_code());
                req.setBene_id(beneficiary_Account.getCode());
                break;

            default:
                break;
        }

        // Runs for every source, after the switch, so the order ref is checked even when no
        // database lookup happened.
        log.info(" Checking validateDuplicateOrderRef");
        validateDuplicateOrderRef(req, agReMe, cud_by, source);
    }

    /**
     * Builds an order reference from the instrument id and the postfix, moving to the next
     * postfix while a payout already uses the reference.
     *
     * @return String - Returns unique String
     */

    public String validateDuplicateOrderRefForBill(@NonNull final String instrument_id, @NonNull final Long postfix, @NonNull final AgReMe agReMe, @NonNull final Payout_Details.PayoutSource source) throws JsonProcessingException {

        // The postfix is appended after the instrument id: "INV12" and 8 give
        // "INV128". Each taken reference costs one count query and one more level of recursion.
        String order_ref_no = instrument_id.concat(postfix.toString());
        DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
        // Uniqueness is checked only within the caller's hierarchy; another merchant may use the
        // same reference.
        agReMe.setFilterForHierarchy(filterPD, "");
        filterPD.addKVR(KVR.eq("me_order_ref_number", order_ref_no));
        int count = this.payout_DetailsService.countByFilter(filterPD);
        if (count > 0)
            return validateDuplicateOrderRefForBill(instrument_id, postfix + 1L, agReMe, source);

        return order_ref_no;
    }

    /**
     * Rejects an order ref already used by a saved payout (EO553) or by a maker-checker record
     * with status true (EO554). Each rejection goes through createErrEntry and throws.
     */
    public void validateDuplicateOrderRef(SinglePayoutReqBean req, AgReMe agReMe, String cud_by, Payout_Details.PayoutSource source) throws JsonProcessingException {

        DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterPD, "");
        filterPD.addKVR(KVR.eq("me_order_ref_number", req.getOrder_ref_no()));
        int count = payout_DetailsService.countByFilter(filterPD);
        if (count > 0) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO553, source);
        }

        DAOFilter filterPDMach = new DAOFilter(DAOFilterType.AND);
        // The hierarchy conditions are applied under the pre prefix, so they match fields inside
        // the checker record's stored entity.
        agReMe.setFilterForHierarchy(filterPDMach, pre);
        filterPDMach.addKVR(KVR.eq("status", true));
        filterPDMach.addKVR(KVR.eq(pre + "me_order_ref_number", req.getOrder_ref_no()));
        int machCount = pdMakerCheckerService.countByFilter(filterPDMach);
        if (machCount > 0) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO554, source);
        }
    }

    /**
     * Batch form of the duplicate check. Any single match in the list throws, and no rejection row
     * is saved.
     */
    public void validateDuplicateOrderRef(List<SinglePayoutReqBean> req, AgReMe agReMe, Payout_Details.PayoutSource source) throws JsonProcessingException {
        List<String> order_ids = req.stream().map(e -> e.getOrder_ref_no()).collect(Collectors.toList());
        DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterPD, "");
        // One IN query covers the whole list. A reference repeated inside the request itself is
        // not caught here.
        filterPD.addKVR(KVR.in("me_order_ref_number", order_ids));
        int count = payout_DetailsService.countByFilter(filterPD);
        if (count > 0) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO553);
        }

        DAOFilter filterPDMach = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterPDMach, pre);
        filterPDMach.addKVR(KVR.eq("status", true));
        filterPDMach.addKVR(KVR.in(pre + "me_order_ref_number", order_ids));
        int machCount = pdMakerCheckerService.countByFilter(filterPDMach);
        if (machCount > 0) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO554);
        }
    }

    /**
     * Always ends in an exception. PAYOUT_API rejections are saved as failed Payout_Details rows;
     * every other source saves a Rejected_Payout_Req row.
     */
    private void createErrEntry(SinglePayoutReqBean req, String cud_by, AgReMe agReMe, com.qualafen.nb.nbcommons.enums.Error error, Payout_Details.PayoutSource source) throws JsonProcessingException {
        log.info("createRPR method started.");
        log.info("error: {}", error);
        log.info("source: {}", source);
        // Placeholders go in first, so the sanitising and the saved row never see blank text
        // fields.
        buildReqRejection(req);
        if (source == Payout_Details.PayoutSource.PAYOUT_API) {
            valFailedForAPIPayout(req, agReMe, error, source);

        } else {
            createRPRObj(req, agReMe, error, cud_by);
        }
    }

    /**
     * Cleans the request fields by regex, cuts them to length, saves them as a failed payout with
     * sub-status REQUEST_VALIDATION_FAILED and the error's code and message, and then throws. The
     * request bean itself is overwritten with the cleaned values.
     */
    private void valFailedForAPIPayout(final SinglePayoutReqBean req, final AgReMe agReMe, com.qualafen.nb.nbcommons.enums.Error error, Payout_Details.PayoutSource source) throws JsonProcessingException {
        log.info("valFailedForAPIPayout method started.");
        // Dots and slashes are removed from the name before the regex clean. buildReqRejection has
        // already run, so the name is at least "NA" and never null here.
        String contact_name = Regex.valAndReplace(req.getContact_name().replaceAll("[./]", ""), Regex.NB_NAME);
        String account_no = Regex.valAndReplace(req.getBeneficiery_account_no(), Regex.NB_ACCOUTN_NO);
        String ifsc = Regex.valAndReplace(req.getBeneficiery_ifsc_code(), Regex.NB_IFSC_CODE);
        String mobile_no = Regex.valAndReplace(req.getMobile_no(), Regex.NB_MOBILE_NO);
        // The paymode is looked up without upper-casing. When it resolves, its enum name is
        // stored; otherwise the regex-cleaned raw text is stored.
        Paymode paymode = Paymode.getByValue(req.getTransaction_type());
        String email_id = Regex.valAndReplace(req.getEmail_id(), Regex.NB_EMAIL_ID);
        String order_ref_no = Regex.valAndReplace(req.getOrder_ref_no(), Regex.NB_ORDER_REF_NO);
        String vpa = Regex.valAndReplace(req.getBeneficiery_upi(), Regex.NB_UPI_ID);
        // An amount that fails the NB_AMOUNT pattern is replaced by "0.00", so the BigDecimal
        // parse further down has a number to work with.
        String amount = Regex.validate(req.getAmount(), Regex.NB_AMOUNT) ? req.getAmount() : "0.00";
        String remark = Regex.valAndReplace(req.getRemark(), Regex.NB_REMARKS);
        // Each cleaned field is cut when it is longer than the column size given in its check.
        req.setContact_name(contact_name.length() > 120 ? contact_name.substring(0, 119) : contact_name);
        req.setRemark(remark.length() > 355 ? remark.substring(0, 354) : remark);
        req.setBeneficiery_account_no(account_no.length() > 50 ? account_no.substring(0, 49) : account_no);
        req.setBeneficiery_ifsc_code(ifsc.length() > 11 ? ifsc.substring(0, 10) : ifsc);
        req.setMobile_no(mobile_no.length() > 12 ? mobile_no.substring(0, 11) : mobile_no);
        req.setTransaction_type(paymode == null ? Regex.valAndReplace(req.getTransaction_type(), Regex.NB_PAYMODE) : paymode.name());
        req.setEmail_id(email_id.length() > 100 ? email_id.substring(0, 99) : email_id);
        req.setOrder_ref_no(order_ref_no.length() > 50 ? order_ref_no.substring(0, 49) : order_ref_no);
        req.setBeneficiery_upi(vpa.length() > 100 ? vpa.substring(0, 99) : vpa);
        req.setAmount(amount.length() > 13 ? amount.substring(0, 12) : amount);
        log.info("regex validation completed.");
        log.info("valFailedForAPIPayout singlePayout ");
        Payout_Details payout_Details = new Payout_Details();
        payout_Details.setAgReMe(agReMe);
        payout_Details.setAccount_holder_name(req.getContact_name());
        payout_Details.setDebit_account(req.getDebit_account_type());
        payout_Details.setAccount_number(req.getBeneficiery_account_no());
        payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        payout_Details.setTxn_type(req.getTransaction_type());
        BigDecimal amount_in_rupee = new BigDecimal(req.getAmount());
        payout_Details.setAmount(CommonUtils.rupeeToPaise(amount_in_rupee));
        payout_Details.setEmail_id(req.getEmail_id());
        payout_Details.setMobile_number(req.getMobile_no());
        payout_Details.setMe_order_ref_number(req.getOrder_ref_no());
        payout_Details.setRemarks(StringUtils.hasText(req.getRemark()) ? req.getRemark().trim() : null);
        // The rejection reason is kept on the row as sub-status, status code and status
        // description.
        payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        payout_Details.setSource(source.getSource_code());
        payout_Details.setRequester_ip(req.getIp());
        payout_Details.setBene_id(StringUtils.hasText(req.getBene_account_id()) ? req.getBene_account_id() : null);

        Payout_Details payout_obj = null;
        log.info("valFailedForAPIPayout method Commit");
        // A failed save is logged and the exception is still thrown, carrying a null payout
        // object.
        try {
            payout_obj = payout_DetailsService.create(payout_Details, getShortIdentifier(), agReMe.getMe_code());
        } catch (Exception e) {
            log.error("After Commit valFailedForAPIPayout method ended {}", e.getMessage(), e);
        }
        log.info("valFailedForAPIPayout method ended.");
        throw new PoxObjectIllegalArgumentException(error, payout_obj);
    }

    /**
     * Builds a request bean back from a stored payout. Null narration, remark and UPI address
     * become "NA". Any exception during the build returns an empty bean instead.
     */
    public SinglePayoutReqBean pdToReq(Payout_Details payout_details) {
        SinglePayoutReqBean singlePayoutReq;
        try {
            // The amount is the stored value as returned by rupeeToPaise, turned into a String
            // without converting it back.
            singlePayoutReq = SinglePayoutReqBean.builder().contact_name(payout_details.getAccount_holder_name())
                    .beneficiery_account_no(payout_details.getAccount_number())
                    .beneficiery_ifsc_code(payout_details.getIfsc())
                    .mobile_no(payout_details.getMobile_number())
                    .transaction_type(payout_details.getTxn_type())
                    .email_id(payout_details.getEmail_id())
                    .order_ref_no(payout_details.getMe_order_ref_number())
                    .amount(payout_details.getAmount() + "")
                    .transaction_narration(payout_details.getTransaction_narration() == null ? NA : payout_details.getTransaction_narration())
                    .remark(payout_details.getRemarks() == null ? NA : payout_details.getRemarks())
                    .beneficiery_upi(payout_details.getUpi_address() == null ? NA : payout_details.getUpi_address())
                    .build();
        } catch (Exception ex) {

            singlePayoutReq = new SinglePayoutReqBean();
        }

        return singlePayoutReq;
    }

    /**
     * Replaces each blank text field on the request with "NA", a blank amount with "00" and a
     * blank remark with "Vendor Payment", so the rejection record never holds an empty value. The
     * debit account type, bene id and IP are left as they are.
     */
    private void buildReqRejection(SinglePayoutReqBean singlePayoutReqBean) {
        log.info("buildReqRejection started.");

        // Each getter is paired with its setter, so a single loop can fill every blank field with
        // the same placeholder.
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
                setter.accept(NA);
            }
        });

        if (!StringUtils.hasText(singlePayoutReqBean.getAmount())) {
            singlePayoutReqBean.setAmount(DEFAULT_AMOUNT);
        }

        if (!StringUtils.hasText(singlePayoutReqBean.getRemark())) {
            singlePayoutReqBean.setRemark(DEFAULT_REMARK);
        }

        log.info("buildReqRejection ended.");

    }

    /**
     * Saves a non-API rejection with the request as cleaned by buildReqRejection, then throws the
     * Error. Saving happens first, so the row exists even though the caller only sees the
     * exception.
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
        // The source is recorded as SINGLE_PAYOUT for every rejection saved through this method,
        // whatever path produced it.
        payout_Req.setSource(Payout_Details.PayoutSource.SINGLE_PAYOUT.getSource());
        payout_Req.setRequester_ip(payoutReq.getIp());

        rejected_Payout_ReqService.create(payout_Req, getShortIdentifier(), cud_by);
        throw new PoxIllegalArgumentException(error);
    }

    /**
     * Returns null when the request passes. Otherwise it picks the API or web Error from the
     * PayoutResponse, depending on whether the source is PAYOUT_API.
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

    /**
     * Runs the field checks in a fixed order and returns the first failure. The checks cover the
     * debit account, instrument id, amount and order ref, remark, beneficiary id, vendor id,
     * contact, and paymode with limits. Which checks apply depends on the source.
     */
    private PayoutResponse validateReq(SinglePayoutReqBean singlePayoutReqBean, @NonNull Payout_Details.PayoutSource source, boolean fromBene) throws JsonProcessingException {
        log.info("validateReqForPayout method started!");
        // Every source except PAYOUT_API must send debit_account_type "VA", in any case.
        if (source != Payout_Details.PayoutSource.PAYOUT_API) {
            if (!StringUtils.hasText(singlePayoutReqBean.getDebit_account_type()) || !singlePayoutReqBean.getDebit_account_type().equalsIgnoreCase("VA")) {
                return PayoutResponse.INVALID_DEBIT_ACC;
            }
        }

        // A bill payout needs an instrument id, because its amount and contact come from the
        // purchase record.
        if (source == Payout_Details.PayoutSource.BILL_PAYOUT) {
            if (!StringUtils.hasText(singlePayoutReqBean.getInstrument_id())) {
                return PayoutResponse.MISSING_INSTRUMENT_ID;
            }
        }
        BigDecimal amount = null;
        // Bill payouts skip the amount and order-ref checks here; validateReqFromDbForBill sets
        // and checks both later.
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT) {
            PayoutResponse pr = validateAmountForPayout(singlePayoutReqBean, amount);
            if (pr != null) {
                return pr;
            } else {
                // validateAmountForPayout does not return the parsed value, so the amount is
                // parsed again here for the paymode limits.
                amount = new BigDecimal(singlePayoutReqBean.getAmount()).setScale(2, RoundingMode.HALF_UP);
            }
        }

        // A remark is optional, but one that is given must match the payout remark pattern.
        if (StringUtils.hasText(singlePayoutReqBean.getRemark())) {
            if (!SecurePayRegExpUtils.isPayoutRemark(singlePayoutReqBean.getRemark())) {
                return PayoutResponse.INVALID_REMARK;
            }
        }

        // With fromBene set, an API request must name a beneficiary.
        if (fromBene && source == Payout_Details.PayoutSource.PAYOUT_API) {
            if (!StringUtils.hasText(singlePayoutReqBean.getBene_account_id())) {
                return PayoutResponse.MISSING_MISSING_BENE;
            }
        }

        // A vendor payout without vendor_id throws E0108 directly instead of returning a response,
        // so the single path saves no rejection row for it.
        if (source == Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            if (!StringUtils.hasText(singlePayoutReqBean.getVendor_id())) {
                throw new PoxIllegalArgumentException(Error.E0108);
            }
        }

        // contact details are only validated when no beneficiary id is given
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT && source != Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            // Contact details are checked only when no beneficiary id is given and the source is
            // neither bill nor vendor. For those two sources the contact comes from the database
            // later.
            if (!StringUtils.hasText(singlePayoutReqBean.getBene_account_id())) {
                PayoutResponse cipr = validateContactInfo(singlePayoutReqBean);
                if (cipr != null) {
                    return cipr;
                }
            }
        }
        // For bill and vendor payouts the paymode checks run later, on data taken from the
        // database.
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT && source != Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            PayoutResponse txn = validateTxnDetailsForPayout(singlePayoutReqBean, amount);
            if (txn != null) {
                return txn;
            }
        }
        return null;
    }

    /**
     * Checks the amount text and the order ref. Despite its name, this also covers the order
     * reference, so every caller of it validates both.
     */
    private PayoutResponse validateAmountForPayout(SinglePayoutReqBean singlePayoutReq, BigDecimal amount) {
        if (!StringUtils.hasText(singlePayoutReq.getAmount())) {
            return PayoutResponse.MISSING_AMOUNT;
        }
        if (!SecurePayRegExpUtils.isPayoutAmount(singlePayoutReq.getAmount())) {
            return PayoutResponse.INVALID_AMOUNT;
        }

        // This assignment stays inside the method; callers parse the amount again themselves.
        amount = new BigDecimal(singlePayoutReq.getAmount()).setScale(2, RoundingMode.HALF_UP);
        // After rounding, the amount must also pass hasPositiveValueForPayout, or it is rejected
        // as INVALID_AMOUNT.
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

    /**
     * Requires a name and an Indian mobile number; e-mail is optional but must be valid when
     * present. The trimmed name is written back to the request.
     */
    private PayoutResponse validateContactInfo(SinglePayoutReqBean singlePayoutReqBean) {
        String name = singlePayoutReqBean.getContact_name();
        if (!StringUtils.hasText(name)) {
            return PayoutResponse.INVALID_NAME;
        }
        // The name is trimmed before the pattern check, so leading or trailing spaces alone do not
        // reject it.
        name = name.trim();
        if (!SecurePayRegExpUtils.isPayoutName(name)) {
            return PayoutResponse.INVALID_NAME;
        }
        singlePayoutReqBean.setContact_name(name);

        String mobile = singlePayoutReqBean.getMobile_no();
        // A blank mobile number and one failing isMobileNumberIN give the same error,
        // INVALID_MOBILE_NO.
        if (!StringUtils.hasText(mobile) || !SecurePayRegExpUtils.isMobileNumberIN(mobile)) {
            return PayoutResponse.INVALID_MOBILE_NO;
        }
        String email = singlePayoutReqBean.getEmail_id();
        if (StringUtils.hasText(email) && !SecurePayRegExpUtils.isEmail(email)) {
            return PayoutResponse.INVALID_EMAIL;
        }
        return null;
    }

    /**
     * Resolves the paymode, checks the destination details for it, and applies the amount limits
     * for bank paymodes.
     */
    private PayoutResponse validateTxnDetailsForPayout(SinglePayoutReqBean singlePayoutReqBean, BigDecimal amount) {
        String txnTypeRaw = singlePayoutReqBean.getTransaction_type();
        if (!StringUtils.hasText(txnTypeRaw)) {
            return PayoutResponse.INVALID_TXN_TYPE;
        }
        // Trimming and upper-casing are used only for the lookup; the request keeps the text it
        // was sent with.
        txnTypeRaw = txnTypeRaw.trim().toUpperCase();
        Paymode txnType = Paymode.getByValue(txnTypeRaw);
        if (txnType == null) {
            return PayoutResponse.INVALID_TXN_TYPE;
        }
        // UPI returns straight away, so no upper amount limit is applied to UPI on this path.
        if (txnType == Paymode.UPI) {
            return validateUpiTransaction(singlePayoutReqBean);
        } else {
            PayoutResponse bankValidation = validateBankAccountDetails(singlePayoutReqBean);
            if (bankValidation != null) return bankValidation;
        }
        // The amount passed in is null only for bill payouts, and validateReq skips this method
        // for those.
        return validateAmountLimits(txnType, amount);
    }

    /**
     * With a beneficiary id given, the UPI address is taken from the stored beneficiary later, so
     * nothing is checked here.
     */
    private PayoutResponse validateUpiTransaction(SinglePayoutReqBean singlePayoutReqBean) {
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

    /**
     * Bank paymodes need an account number of at most 50 characters and a valid IFSC. The IFSC is
     * trimmed, upper-cased and written back before its pattern check.
     */
    private PayoutResponse validateBankAccountDetails(SinglePayoutReqBean singlePayoutReqBean) {
        if (StringUtils.hasText(singlePayoutReqBean.getBene_account_id()))
            return null;
        String accountNo = singlePayoutReqBean.getBeneficiery_account_no();
        if (!StringUtils.hasText(accountNo)) {
            return PayoutResponse.MISSING_ACC_NO;
        }
        // A number that matches the account pattern but is longer than 50 characters is still
        // rejected.
        if (!SecurePayRegExpUtils.isAccountNO(accountNo) || accountNo.length() > 50) {
            return PayoutResponse.INVALID_ACC_NO;
        }
        String ifsc = singlePayoutReqBean.getBeneficiery_ifsc_code();
        if (!StringUtils.hasText(ifsc)) {
            return PayoutResponse.INVALID_IFSC;
        }
        // Normalising first means "  sbin0001234 " is checked as "SBIN0001234".
        ifsc = ifsc.trim().toUpperCase();
        singlePayoutReqBean.setBeneficiery_ifsc_code(ifsc);
        if (!SecurePayRegExpUtils.isIfscCode(ifsc)) {
            return PayoutResponse.INVALID_IFSC;
        }
        return null;
    }

    /**
     * Limits compare the rupee amount from the request. IMPS is capped at 500000, RTGS needs at
     * least 200000 and NEFT is capped at 30000000; other paymodes have no limit here.
     */
    private PayoutResponse validateAmountLimits(Paymode txnType, BigDecimal amount) {
        return switch (txnType) {
            // "500000.00" passes for IMPS and "500000.01" fails. An RTGS amount of 150000.00 fails
            // because it is below the floor.
            case IMPS -> amount.compareTo(new BigDecimal(500000)) > 0 ? PayoutResponse.INVALID_AMOUNT_IMPS : null;
            case RTGS -> amount.compareTo(new BigDecimal(200000)) < 0 ? PayoutResponse.INVALID_AMOUNT_RTGS : null;
            case NEFT -> amount.compareTo(new BigDecimal(30000000)) > 0 ? PayoutResponse.INVALID_AMOUNT_NEFT : null;
            default -> null;
        };
    }

    /**
     * Builds a text naming the blocked IP, the user and the affected merchants, then posts it as
     * JSON with a title and text to the configured webhook and waits for the reply.
     */
    public void sendAlertForBlockIps(List<Webhook_Merchant_Mapper> listWMM, String ip, String meId, String meName) {
        String content = null;
        String merchants = "";
        if (CollectionUtils.isEmpty(listWMM)) {
            content = ip + " Ip Block by userId : " + meId + " : " + meName + " Effected Merchants : NAN ";
        } else {
            for (Webhook_Merchant_Mapper w : listWMM) {
                // Merchant names are joined with " ,": names A, B and C give "A ,B ,C". With no
                // mappings the list reads "NAN".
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
        // block() waits for the reply. By default retrieve() turns 4xx and 5xx replies into an
        // error, so those throw instead of reaching the status check.
        Mono<ResponseEntity<Void>> response = WebClientConfiguration.getCustomWebClient(webhook_url).post().bodyValue(json).retrieve().toBodilessEntity();

        // Any status other than 200, including other 2xx codes, is only logged.
        if (response.block().getStatusCode() != HttpStatus.OK) {
            log.error("===Failed to send webhook===");
        }

    }

    /**
     * A blank recipient throws BR_EMAIL_MANDATE before anything is built. Errors while building or
     * sending the mail are logged, not rethrown.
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
     * Records when an IP is first seen. Returns "101" if the IP is already stored and "100" if it
     * was stored by this call. Entries older than ten minutes are removed at the start of each
     * call; synchronized keeps the HashMap consistent between callers.
     */
    public synchronized String mapCallForBlockIp(String ip, String meId) {
        log.info("=== START mapCallForBlockIp() === IP: {} | ME_ID: {}", ip, meId);

        // Starts as "100" and changes only when the IP is already present. An exception inside the
        // method still returns the current value.
        StringBuilder str = new StringBuilder("100");
        LocalTime now = LocalTime.now();

        try {
            if (!ipMap.isEmpty()) {
                for (Iterator<Map.Entry<String, LocalTime>> iterator = ipMap.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, LocalTime> entry = iterator.next();

                    String key = entry.getKey();
                    LocalTime value = entry.getValue();

                    // Minutes are measured from the stored time of day to now.
                    long minutes = Duration.between(value, now).toMinutes();

                    log.info("IP: {} | Stored: {} | Now: {} | Minutes Elapsed: {}", key, value, now, minutes);

                    // Example: an IP stored at 10:00 and seen again at 10:05 stays (5 minutes), so
                    // the call returns "101". At 10:12 the entry is removed first (12 minutes),
                    // then stored again, so the call returns "100".
                    if (minutes >= 10) {
                        log.info("Removing expired IP: {}", key);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while looping over the entries.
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

    /**
     * Runs processPayout, logging the payout id for the checked exceptions it lists. Runtime
     * exceptions are not caught here.
     */
    public void sendToListner(@NonNull Payout_Details payout_Details) throws JsonProcessingException, ClassNotFoundException {
        try {

            processPayout(payout_Details);

        } catch (JsonProcessingException | InvocationTargetException | NoSuchMethodException | InstantiationException e) {
            log.error("payout id:: {}", payout_Details.getPayout_id());
        }
    }


    /**
     * The order of the steps matters. The commission id is checked and the velocity checks run
     * first. Building the balance bean then sets commission and GST on the payout, and the wallet
     * check reads them. Only after that is the balance service called and its reply applied.
     */
    @Async
    public void processPayout(@NonNull Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException {
        try {
            log.info("Starting processPayout for payoutId: {}", payoutDetails.getPayout_id());

            // An aggregator without a commission credit id is marked REJECTED with ERR_COMM_01,
            // and the exception stops the processing.
            validateAggregatorCommissionId(payoutDetails);
            fullVelocityCheck(payoutDetails, new AgReMe(payoutDetails));

            // Also sets commission and GST on payoutDetails, which validateWalletAndBalance needs
            // next.
            BalanceManagementBean balanceManagementBean = populateBalanceManagementBean(payoutDetails);

            validateWalletAndBalance(payoutDetails, balanceManagementBean);

            PGV2Request pgv2Request = PGV2Request.getRequest(balanceManagementBean, getShortIdentifier());
            PGV2Response pgv2Response = callBalanceManagementService(pgv2Request);

            handleBalanceResponse(pgv2Response, payoutDetails);

        } catch (Exception ex) {
            // Any exception from the steps above ends here, including those thrown after a
            // REJECTED or PENDING update. The last status written is then FAILED with
            // TECHNICAL_ERROR.
            log.error("Exception in processPayout for payoutId: {}", payoutDetails.getPayout_id(), ex);
            updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
        }
    }

    /**
     * Returns the aggregator's commission credit id, from the cache when present, or otherwise
     * from the database, which also fills the cache.
     */
    private String validateAggregatorCommissionId(Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException {
        AgReMe agReMe = new AgReMe(payoutDetails);
        String agid = agReMe.getAg_id();

        // A null result means either not cached yet or cleared by the daily refresh.
        String commissionCrId = aggCommissionIds.getOrDefault(agid, null);

        if (commissionCrId == null) {
            commissionCrId = fetchAndValidateCommissionCrId(agid, payoutDetails);
        }
        log.info("Final commissionCrId: {}", commissionCrId);
        return commissionCrId;
    }

    /**
     * Loads the aggregator by id. An empty commission credit id marks the payout REJECTED with
     * status code "0008" and throws; a non-empty one is cached and returned.
     */
    private String fetchAndValidateCommissionCrId(String agid,Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException{
        DAOFilter daoFilter = new DAOFilter(DAOFilterType.AND);
        daoFilter.addKVR(KVR.eq("id",agid));
        // A missing aggregator makes the next line throw NullPointerException, which processPayout
        // catches.
        Aggregator aggregator = aggregatorService.findOne(daoFilter);
        String commissionCrId= aggregator.getCommissionCreditId();

        if (!StringUtils.isEmpty(commissionCrId)){
            aggCommissionIds.put(agid, commissionCrId);
            log.info("Fetched commissionCrId: {}", commissionCrId);
            return commissionCrId;
        }
        else {
            // The status code is set first so that updatePD saves it together with the REJECTED
            // status.
            payoutDetails.setStatus_code("0008");
            updatePD(payoutDetails, Payout.Status.REJECTED, Payout.SubStatus.ERR_COMM_01);
            throw new PoxObjectIllegalArgumentException(Error.ERR_COMM_01, payoutDetails);
        }
    }

    /**
     * Fills the balance request from the payout and its hierarchy, using PAYOUT_DR as the
     * transaction code and action. The payout id is used as the unique id, response transaction id
     * and reference. Optional hierarchy fields are copied only when they have text.
     */
    private BalanceManagementBean populateBalanceManagementBean(Payout_Details payoutDetails) throws JsonProcessingException {
        AgReMe agReMe = new AgReMe(payoutDetails);
        BalanceManagementBean bean = new BalanceManagementBean();
        // The amount is sent as the text of the stored amount value.
        bean.setTxnAmount(String.valueOf(payoutDetails.getAmount()));
        bean.setUniqueId(payoutDetails.getPayout_id());
        bean.setTxnCode(TransactionStatus.PAYOUT_DR.getId());
        bean.setAction(TransactionStatus.PAYOUT_DR.getAction());
        bean.setPayeedtl(payoutDetails.getMobile_number());
        bean.setResptxnid(payoutDetails.getPayout_id());

        bean.setMe_id(agReMe.getMe_id());
        bean.setAg_id(agReMe.getAg_id());

        if(StringUtils.hasText(agReMe.getMe_code()))
            bean.setMe_code(agReMe.getMe_code());

        if(StringUtils.hasText(agReMe.getMe_name()))
            bean.setMe_name(agReMe.getMe_name());

        if(StringUtils.hasText(agReMe.getAg_code()))
            bean.setAg_code(agReMe.getAg_code());

        if(StringUtils.hasText(agReMe.getAg_name()))
            bean.setAg_name(agReMe.getAg_name());

        if(StringUtils.hasText(agReMe.getRe_id()))
            bean.setRe_id(agReMe.getRe_id());

        if(StringUtils.hasText(agReMe.getRe_code()))
            bean.setRe_code(agReMe.getRe_code());

        if(StringUtils.hasText(agReMe.getRe_name()))
            bean.setRe_name(agReMe.getRe_name());

        // commissionCheck sets commission and GST on payoutDetails and returns the same object; a
        // failed fee lookup throws through sendErrorForVelocity.
        Payout_Details payoutDetailsComm = commissionCheck(payoutDetails);
        bean.setCommission(payoutDetailsComm.getCommission().toString());
        bean.setGst(payoutDetailsComm.getGst().toString());
        bean.setPayout_reference_id(payoutDetails.getPayout_id());

        return bean;
    }

    /**
     * The usable balance is the wallet final_balance less the lien. It must be at least amount
     * plus commission plus GST, or the payout is marked REJECTED with INSUFFICIENT_BALANCE and the
     * error is thrown.
     */
    private void validateWalletAndBalance(Payout_Details payoutDetails, BalanceManagementBean bean) throws PoxIllegalArgumentException, JsonProcessingException {
        AgReMe agReMe = new AgReMe(payoutDetails);
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
        filter.addKVR(KVR.eq("deleted", false));

        Wallet_Balance walletBalance = wallet_BalanceService.findOne(filter);

        if (walletBalance == null)
            throw new PoxIllegalArgumentException("Wallet not found for this merchant!", "Wallet not found for this merchant!");

        // calculateLienAmount returns 0 when no lien record exists and never returns a negative
        // value.
        long lienAmount = calculateLienAmount(agReMe);

        long totalTxnAmount = payoutDetails.getAmount() + payoutDetails.getCommission() + payoutDetails.getGst();
        long finalBalance = walletBalance.getFinal_balance() - lienAmount;

        // Example: final_balance 20000 with a lien of 5000 leaves 15000. Amount 14000, commission
        // 800 and GST 144 total 14944, which passes; an amount of 14100 gives 15044 and is
        // rejected.
        if (finalBalance < totalTxnAmount) {
            payoutDetails.setStatus_code("0008");
            updatePD(payoutDetails, Payout.Status.REJECTED, Payout.SubStatus.INSUFFICIENT_BALANCE);
            throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);
        }
    }

    /**
     * Reads the merchant's lien by meId and clamps it at 0 with Math.max.
     */
    private long calculateLienAmount(AgReMe agReMe) throws JsonProcessingException {
        DAOFilter lienFilter = new DAOFilter(DAOFilterType.AND);
        lienFilter.addKVR(KVR.eq("meId", agReMe.getMe_id()));
        LienMarkAmount lienMarkAmount = lienMarkAmountEntityService.findOne(lienFilter);

        if (lienMarkAmount != null)
            return Math.max(0L, lienMarkAmount.getLienAmount().longValue());

        return 0L;
    }

    /**
     * Applies the balance service's reply. BM1000 sets PENDING with WALLET_DEBITED and sends the
     * payout to the bank. BM1001 sets REJECTED for insufficient balance and throws. BM1002 changes
     * nothing. Any other code, or one that cannot be read, sets FAILED with TECHNICAL_ERROR and
     * throws.
     */
    private void handleBalanceResponse(PGV2Response response, Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException {
        if (response.getResponseData() == null) {
            updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
            throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
        }

        // The response data is converted into a BalanceManagementResponse before its error code is
        // read.
        BalanceManagementResponse responseData = response.getGenericResponseDataObject(BalanceManagementResponse.class);
        Error resCode = getErrorCode(responseData);

        if (resCode == null) {
            updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
            throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
        }

        switch (resCode) {
            case BM1000:
                updatePD(payoutDetails, Payout.Status.PENDING, Payout.SubStatus.WALLET_DEBITED);
                // The payout is saved as PENDING before the bank request is generated, so that
                // request starts from the stored state.
                securePayPayoutUtil.generatePayoutRequest(payoutDetails);
                break;
            case BM1001:
                updatePD(payoutDetails, Payout.Status.REJECTED, Payout.SubStatus.INSUFFICIENT_BALANCE);
                throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);
            // BM1002 leaves the payout's status as it is and throws nothing.
            case BM1002:
                break;
            default:
                updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
                throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
        }
    }

    /**
     * Maps the reply's error code text to the Error constant with the same name. A null or unknown
     * code is logged and gives null.
     */
    private Error getErrorCode(BalanceManagementResponse responseData) {
        try {
            return Error.valueOf(responseData.getErrCode());
        } catch (Exception e) {
            log.error("Error occurred while parsing error code from balance response.");

        }
        return null;
    }

    /**
     * Batch velocity checks, run in this order: per-transaction amount, per-beneficiary count,
     * per-minute count for API batches, per-day value and volume, then cumulative limits for
     * MIN_KYC_SCHEME. The first failure throws, and nothing is saved.
     */
    private void fullVelocityCheck(List<Payout_Details> payouts, Long totalAmount, AgReMe agReMe) throws JsonProcessingException {
        Merchant_Velocity_Rules velocity = getMerchantVelocity(agReMe);
        VelocityLimits limits = resolveVelocityLimits(velocity);

        validatePerTxnLimits(payouts, limits);
        validatePerBeneficiaryLimits(payouts, agReMe, limits);
        validatePerMinuteLimits(payouts, agReMe, limits);
        validatePerDayLimits(velocity, payouts, totalAmount, agReMe, limits);
        // Unlike the single-payout path, the cumulative limits here do not depend on the
        // merchant's KYC status.
        validateCumulativeLimits(velocity, totalAmount, agReMe);
    }

    /**
     * Effective limits for one batch check, each already resolved to the merchant's value or the
     * configured default. Amounts are in the stored payout unit.
     */
    private record VelocityLimits(long perTxnMax, long perTxnMin, long perBeneMaxCount,
                                   long perMinuteCount, long perDayCount, long perDayAmount) {
    }

    /**
     * When is_per_txn_limit is true, positive merchant values are used, and a missing or
     * non-positive value falls back to the configured default. When the flag is false or null,
     * the configured defaults apply. The per-day limits ignore the flag: they use a positive
     * merchant value, else the default.
     */
    private VelocityLimits resolveVelocityLimits(Merchant_Velocity_Rules velocity) {
        // Example: with is_per_txn_limit true and a merchant maximum of 0, the check fails and
        // max_amount_limit applies. With a maximum of 250000, 250000 is used.
        long perTxnMax = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_max_amount_limit())
                ? velocity.getPer_txn_max_amount_limit().longValue() : max_amount_limit)
                : max_amount_limit;

        long perTxnMin = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_min_amount_limit())
                ? velocity.getPer_txn_min_amount_limit().longValue() : min_amount_limit)
                : min_amount_limit;

        long perBeneMaxCount = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValue(velocity.getPer_bene_daily_count_limit())
                ? velocity.getPer_bene_daily_count_limit().longValue() : max_count_per_account_per_day)
                : max_count_per_account_per_day;

        long perMinuteCount = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValue(velocity.getPer_minute_txn_count_limit())
                ? velocity.getPer_minute_txn_count_limit().longValue() : max_count_limit_per_min)
                : max_count_limit_per_min;

        // Per-day limits do not depend on is_per_txn_limit, as the javadoc says.
        long perDayCount = CommonUtils.hasPositiveValue(velocity.getPer_day_txn_count_limit())
                ? velocity.getPer_day_txn_count_limit() : max_count_limit_per_day;

        long perDayAmount = CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_day_txn_amount_limit())
                ? velocity.getPer_day_txn_amount_limit() : max_amount_limit_per_day;

        return new VelocityLimits(perTxnMax, perTxnMin, perBeneMaxCount, perMinuteCount, perDayCount, perDayAmount);
    }

    /**
     * Every payout is compared with the maximum before any is compared with the minimum. So a
     * batch with one payout too large and another too small fails with E1001.
     */
    private void validatePerTxnLimits(List<Payout_Details> payouts, VelocityLimits limits) {
        payouts.stream()
                .filter(p -> p.getAmount() > limits.perTxnMax())
                .findFirst()
                .ifPresent(p -> { throw new PoxIllegalArgumentException(Error.E1001); });

        payouts.stream()
                .filter(p -> p.getAmount() < limits.perTxnMin())
                .findFirst()
                .ifPresent(p -> { throw new PoxIllegalArgumentException(Error.E1004); });
    }

    /**
     * Counts saved PENDING or SUCCESS payouts per account number. Payouts count only when their
     * IFSC matches the batch entry. A count above the limit rejects with E1003; payouts within the
     * batch itself are not counted.
     */
    private void validatePerBeneficiaryLimits(List<Payout_Details> payouts, AgReMe agReMe,
                                               VelocityLimits limits) throws JsonProcessingException {
        List<String> accountNumbers = payouts.stream()
                .map(Payout_Details::getAccount_number)
                .toList();

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        LocalDateTime now = LocalDateTime.now();
        // The window runs from 24 hours before now to the end of today.
        filter.addKVR(KVR.gtEq("creation_date", now.minusDays(1)));
        filter.addKVR(KVR.ltEq("creation_date", LocalDate.now().atTime(LocalTime.MAX)));
        filter.addKVR(KVR.in("status_id", Arrays.asList(Payout.Status.PENDING.getStatus_id(), Payout.Status.SUCCESS.getStatus_id())));

        DAOFilterNode2 orNode = new DAOFilterNode2(DAOFilterType.OR);
        orNode.addKVR(KVR.in("account_number", accountNumbers));
        filter.addNodes(orNode);
        agReMe.setFilterForHierarchy(filter, "");

        List<Payout_Details> existing = payout_DetailsService.find(filter);
        if (!CollectionUtils.isEmpty(existing)) {
            // Grouping by account number lets each batch entry find its earlier payouts in a
            // single map lookup.
            Map<String, List<Payout_Details>> groupedByAcc = existing.stream()
                    .collect(Collectors.groupingBy(Payout_Details::getAccount_number));

            for (Payout_Details payout : payouts) {
                List<Payout_Details> list = groupedByAcc.get(payout.getAccount_number());
                if (list != null) {
                    long countByAccount = list.stream()
                            .filter(l -> l.getIfsc().equals(payout.getIfsc()))
                            .count();
                    // Strictly above the limit: with a limit of 3, three earlier payouts pass and
                    // four reject.
                    if (countByAccount > limits.perBeneMaxCount()) {
                        throw new PoxIllegalArgumentException(Error.E1003);
                    }
                }
            }
        }
    }

    /**
     * Applies only when the first payout's source is PAYOUT_API, so the list must not be empty.
     * Payouts already saved under this batch's own ids are excluded from the count.
     */
    private void validatePerMinuteLimits(List<Payout_Details> payouts, AgReMe agReMe,
                                          VelocityLimits limits) throws JsonProcessingException {
        // Only the first entry's source is checked; a batch is assumed to come from one source.
        if (!payouts.get(0).getSource().equals(Payout_Details.PayoutSource.PAYOUT_API.getSource_code()))
            return;

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.gtEq("creation_date", LocalDateTime.now().minusMinutes(1)));

        // Entities built from requests have no payout id yet, so usually nothing is excluded.
        List<String> payoutIds = payouts.stream()
                .map(Payout_Details::getPayout_id)
                .filter(StringUtils::hasText)
                .toList();
        if (!CollectionUtils.isEmpty(payoutIds)) {
            filter.addKVR(KVR.nin("payout_id", payoutIds));
        }
        agReMe.setFilterForHierarchy(filter, "");
        long countPerMin = payout_DetailsService.countByFilter(filter);

        // A count equal to the limit already rejects: with a limit of 10 and 10 payouts in the
        // last minute, the batch fails with E1002.
        if (countPerMin >= limits.perMinuteCount()) {
            throw new PoxIllegalArgumentException(Error.E1002);
        }
    }

    /**
     * Runs only when the merchant turns on the value or volume flag. Today's payouts that are not
     * REJECTED are loaded. The count covers only saved payouts, while the amount adds the batch
     * total to the saved sum.
     */
    private void validatePerDayLimits(Merchant_Velocity_Rules velocity, List<Payout_Details> payouts,
                                       Long totalAmount, AgReMe agReMe, VelocityLimits limits) throws JsonProcessingException {
        boolean checkValueLimit = Boolean.TRUE.equals(velocity.getIs_value_limit());
        boolean checkVolumeLimit = Boolean.TRUE.equals(velocity.getIs_volume_limit());

        // With both flags off or null, no query runs.
        if (!checkValueLimit && !checkVolumeLimit) return;

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        // Everything since midnight except REJECTED counts, including FAILED payouts.
        filter.addKVR(KVR.notEq("status_id", Payout.Status.REJECTED.getStatus_id()));
        filter.addKVR(KVR.gtEq("creation_date", LocalDate.now().atStartOfDay()));
        agReMe.setFilterForHierarchy(filter, "");

        List<Payout_Details> todayList = payout_DetailsService.find(filter);
        long countPerDay = todayList.size();
        // Example: 900000 already saved today plus a batch of 150000 gives 1050000, which exceeds
        // a daily limit of 1000000 and fails with E1009.
        long amountPerDay = todayList.stream().mapToLong(Payout_Details::getAmount).sum() + totalAmount;

        // The volume check comes first; when it fails, the value check is not reached.
        if (checkVolumeLimit && limits.perDayCount() < countPerDay) {
            throw new PoxIllegalArgumentException(Error.E1008);
        } else if (checkValueLimit && limits.perDayAmount() < amountPerDay) {
            throw new PoxIllegalArgumentException(Error.E1009);
        }
    }

    /**
     * Applies only under MIN_KYC_SCHEME. Every saved payout in the hierarchy is counted, with no
     * date limit, and the batch total is added to the amount sum.
     */
    private void validateCumulativeLimits(Merchant_Velocity_Rules velocity, Long totalAmount,
                                           AgReMe agReMe) throws JsonProcessingException {
        if (velocity.getSchemeType() != Merchant_Velocity_Rules.VelocityScheme.MIN_KYC_SCHEME)
            return;

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        // Only amount and me_id are projected, because only the amount is read.
        filter.addProjections("amount", "me_id");
        agReMe.setFilterForHierarchy(filter, "");

        List<Payout_Details> cumulativeList = payout_DetailsService.find(filter);

        // With no saved payouts at all, neither cumulative limit is checked.
        if (!CollectionUtils.isEmpty(cumulativeList)) {
            long sum = cumulativeList.stream()
                    .mapToLong(Payout_Details::getAmount)
                    .sum() + totalAmount;

            if (sum > cumulative_amount_limit) {
                throw new PoxIllegalArgumentException(Error.E1005);
            }
            // The count limit is reached at equality: with a limit of 50 and 50 saved payouts, the
            // next batch fails with E1006.
            if (cumulativeList.size() >= cumulative_count_limit) {
                throw new PoxIllegalArgumentException(Error.E1006);
            }
        }
    }

    /**
     * Single-payout variant. Its limit getters use a positive merchant value, else the configured
     * default.
     */
    private void fullVelocityCheck(Payout_Details payoutDetails, AgReMe agReMe) throws JsonProcessingException {
        // Failures here go through sendErrorForVelocity, which saves or updates the payout before
        // throwing. Order: amount limits, per-account and per-minute counts, daily value and
        // volume, then KYC limits.
        Merchant_Velocity_Rules velocity = getMerchantVelocity(agReMe);
        Long perTxnMaxAmount = getTransactionMaxAmount(velocity);
        Long perTxnMinAmount = getTransactionMinAmount(velocity);
        Long perBeneMaxCount = getBeneficiaryMaxCount(velocity);
        Long perMinuteCount = getTransactionPerMinuteLimit(velocity);

        checkTransactionAmountLimits(payoutDetails, perTxnMaxAmount, perTxnMinAmount);
        checkDailyTransactionLimits(payoutDetails, agReMe, velocity, perBeneMaxCount, perMinuteCount);
        checkVolumeAndValueLimits(payoutDetails, velocity);
        checkKycLimits(payoutDetails, velocity);
    }

    /**
     * Returns the merchant's positive per-transaction max, else the configured default. The same
     * pattern applies to the three getters below.
     */
    private Long getTransactionMaxAmount(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_max_amount_limit())
                ? velocity.getPer_txn_max_amount_limit().longValue() : max_amount_limit;
    }

    private Long getTransactionMinAmount(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_min_amount_limit())
                ? velocity.getPer_txn_min_amount_limit().longValue() : min_amount_limit;
    }

    private Long getBeneficiaryMaxCount(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValue(velocity.getPer_bene_daily_count_limit())
                ? velocity.getPer_bene_daily_count_limit().longValue() : max_count_per_account_per_day;
    }

    private Long getTransactionPerMinuteLimit(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValue(velocity.getPer_minute_txn_count_limit())
                ? velocity.getPer_minute_txn_count_limit().longValue() : max_count_limit_per_min;
    }


    /**
     * Throws E1001 above the maximum and E1004 below the minimum; an amount equal to either limit
     * passes.
     */
    private void checkTransactionAmountLimits(Payout_Details payoutDetails, Long perTxnMaxAmount, Long perTxnMinAmount) throws JsonProcessingException {
        Long amount = payoutDetails.getAmount();

        if (amount.compareTo(perTxnMaxAmount) > 0) {
            sendErrorForVelocity(payoutDetails, Error.E1001, "System Admin");
        }

        if (amount.compareTo(perTxnMinAmount) < 0) {
            sendErrorForVelocity(payoutDetails, Error.E1004, "System Admin");
        }
    }

    /**
     *
     * This method is used to check the number of times the payout is being done to the account.
     * If the transactions from this accounts on that day has crossed the limit then reject the txn.
     * If source is api then we are checking how many times the txn are coming in 1 minute, and if it reached the limit then reject it.
     *
     * @param payoutDetails
     * @param agReMe
     * @param velocity
     * @throws JsonProcessingException
     */
    private void checkDailyTransactionLimits(Payout_Details payoutDetails, AgReMe agReMe, Merchant_Velocity_Rules velocity, Long perBeneMaxCount, Long perMinuteCount) throws JsonProcessingException {
        // A count equal to the limit rejects: with a limit of 5 and five payouts today to the same
        // account or UPI address, a sixth fails with E1003.
        long txnPerAccount = getTransactionCountForAccountToday(payoutDetails);
        if (txnPerAccount >= perBeneMaxCount) {
            sendErrorForVelocity(payoutDetails, Error.E1003, "System Admin");
        }

        // The per-minute check only applies to payouts from PAYOUT_API.
        if(payoutDetails.getSource().equals(Payout_Details.PayoutSource.PAYOUT_API.getSource_code())){

            long countPerMin = getTransactionCountForLastMinute(payoutDetails);
            // The check is limit <= count, so reaching the limit already rejects.
            if (perMinuteCount.compareTo(countPerMin) <= 0) {
                sendErrorForVelocity(payoutDetails, Error.E1002, "System Admin");
            }

        }

    }

    /**
     * Counts the payouts that match createFilterForDailyTransactions: today's PENDING or SUCCESS
     * payouts to the same account number or UPI address.
     */
    private long getTransactionCountForAccountToday(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = createFilterForDailyTransactions(payoutDetails);
        return payout_DetailsService.countByFilter(filter);
    }

    /**
     * Shared by the per-account count and the daily totals, so all three use the same window,
     * statuses and destination match.
     */
    private DAOFilter createFilterForDailyTransactions(Payout_Details payoutDetails) throws JsonProcessingException {
        LocalDateTime startOfDay = LocalDate.now().atStartOfDay();
        LocalDateTime endOfDay = LocalDate.now().atTime(LocalTime.MAX);

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.gtEq("creation_date", startOfDay));
        filter.addKVR(KVR.ltEq("creation_date", endOfDay));
        // The status ids are cast to int, so the IN list holds int values.
        filter.addKVR(KVR.in("status_id", Arrays.asList((int) Payout.Status.PENDING.getStatus_id(), (int) Payout.Status.SUCCESS.getStatus_id())));
        // A payout that is already saved is left out, so it does not count against itself.
        if(StringUtils.hasText(payoutDetails.getPayout_id()))
            filter.addKVR(KVR.notEq("payout_id", payoutDetails.getPayout_id()));

        // Matches on account number or UPI address. A payout carries only one of the two,
        // depending on its paymode.
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("account_number", payoutDetails.getAccount_number()));
        node.addKVR(KVR.eq("upi_address", payoutDetails.getUpi_address()));
        filter.addNodes(node);

        return filter;
    }

    /**
     * Counts payouts created in the last minute, leaving out this payout when it already has an
     * id.
     */
    private long getTransactionCountForLastMinute(Payout_Details payoutDetails) {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.gtEq("creation_date", LocalDateTime.now().minusMinutes(1)));
        if(StringUtils.hasText(payoutDetails.getPayout_id()))
            filter.addKVR(KVR.notEq("payout_id", payoutDetails.getPayout_id()));
        return payout_DetailsService.countByFilter(filter);
    }

    /**
     * This method is used for check the volume limit and value limit.
     * If the count of transactions that has done today is more than the limit, we should not process it.
     * If the amount value of the payouts has crossed the limit, the payout is rejected as velocity failed.
     *
     * @param payoutDetails
     * @param velocity
     * @throws JsonProcessingException
     */
    private void checkVolumeAndValueLimits(Payout_Details payoutDetails, Merchant_Velocity_Rules velocity) throws JsonProcessingException {
        // A null flag counts as false.
        boolean checkValueLimit = velocity.getIs_value_limit() != null && velocity.getIs_value_limit();
        boolean checkVolumeLimit = velocity.getIs_volume_limit() != null && velocity.getIs_volume_limit();

        if (checkValueLimit || checkVolumeLimit) {
            // Both totals come from the destination filter, so they cover today's payouts to this
            // payout's account or UPI address. Two queries fetch the same rows.
            Long dailyAmount = getTotalAmountForToday(payoutDetails);
            Long dailyCount = getTotalTransactionCountForToday(payoutDetails);

            // The merchant's own per-day limits are used directly here; there is no default to
            // fall back on. A count of 11 against a limit of 10 fails with E1008.
            if (checkVolumeLimit && velocity.getPer_day_txn_count_limit() < dailyCount) {
                sendErrorForVelocity(payoutDetails, Error.E1008, "System Admin");
            }

            if (checkValueLimit && velocity.getPer_day_txn_amount_limit() < dailyAmount) {
                sendErrorForVelocity(payoutDetails, Error.E1009, "System Admin");
            }
        }
    }

    /**
     * Sum of the amounts of the rows matched by the daily filter.
     */
    private Long getTotalAmountForToday(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = createFilterForDailyTransactions(payoutDetails);
        List<Payout_Details> transactions = payout_DetailsService.find(filter);
        return transactions.stream().map(Payout_Details::getAmount).collect(Collectors.summarizingLong(Long::longValue)).getSum();
    }

    private Long getTotalTransactionCountForToday(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = createFilterForDailyTransactions(payoutDetails);
        List<Payout_Details> transactions = payout_DetailsService.find(filter);
        return (long) transactions.size();
    }

    /**
     * This method is used to check the KYC limits.
     *
     * Under a minimum kyc scheme, if the full KYC is not done for the me_id then the limits are checked.
     * The cumulative amount of payouts should not be greater than some limit. And the number of payouts should not cross
     * a number.
     *
     * @param payoutDetails
     * @param velocity
     * @throws JsonProcessingException
     */
    private void checkKycLimits(Payout_Details payoutDetails, Merchant_Velocity_Rules velocity) throws JsonProcessingException {
        // Other scheme types skip the cumulative checks entirely.
        if (velocity.getSchemeType() == Merchant_Velocity_Rules.VelocityScheme.MIN_KYC_SCHEME) {

            // The merchant counts as full KYC only when its status record shows details_done as
            // APPROVED.
            boolean fullKyc = isFullKyc(payoutDetails);

            if (!fullKyc) {
                // Full KYC is not done, so the cumulative limits apply.
                checkCumulativeAmountLimit(payoutDetails);
                checkCumulativeCountLimit(payoutDetails);

            }
        }

    }

    /**
     * Looks up the merchant status by me_id among rows that are not deleted. No record means the
     * merchant is not full KYC.
     */
    private boolean isFullKyc(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));
        filter.addKVR(KVR.eq("deleted", false));

        Merchant_Status merchantStatus = merchant_StatusService.findOne(filter);
        return merchantStatus != null && merchantStatus.getDetails_done() == Merchant_Status.MaChStatus.APPROVED;
    }

    /**
     * Sums every saved payout amount of the merchant, with no date or status filter. The current
     * payout is not included, and a sum above the limit fails with E1005.
     */
    private void checkCumulativeAmountLimit(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addProjections("amount", "me_id");
        // Rows with a null amount are skipped, so the Long sum never unboxes null.
        filter.addKVR(KVR.isNotNull("amount"));
        filter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));

        List<Payout_Details> transactions = payout_DetailsService.find(filter);
        Long totalAmount = transactions.stream().map(Payout_Details::getAmount).collect(Collectors.summingLong(Long::longValue));

        if (totalAmount.compareTo(cumulative_amount_limit) > 0) {
            sendErrorForVelocity(payoutDetails, Error.E1005, "System Admin");
        }
    }

    /**
     * Counts every saved payout of the merchant that has an amount; a count equal to the limit
     * fails with E1006.
     */
    private void checkCumulativeCountLimit(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));
        filter.addKVR(KVR.isNotNull("amount"));

        List<Payout_Details> transactions = payout_DetailsService.find(filter);

        if (transactions.size() >= cumulative_count_limit) {
            sendErrorForVelocity(payoutDetails, Error.E1006, "System Admin");
        }
    }

    /**
     * Sets status, sub-status and the sub-status description, then saves through the service as
     * "System Admin". Returns the entity the service hands back.
     */
    private Payout_Details updatePD(Payout_Details payout_Details, Payout.Status status, Payout.SubStatus subStatus) throws JsonProcessingException {
        payout_Details.setStatus(status);
        payout_Details.setSub_status(subStatus);
        payout_Details.setStatus_desc(subStatus.getDesc());
        payout_Details = payout_DetailsService.update(payout_Details.getId(), payout_Details, getShortIdentifier(),"System Admin");
        return payout_Details;
    }

    /**
     * A merchant with no velocity rules cannot make payouts; the lookup throws "Merchant Status
     * Invalid".
     */
    public Merchant_Velocity_Rules getMerchantVelocity(AgReMe agReMe) throws JsonProcessingException {
        DAOFilter filterS = createFilterForMerchant(agReMe);
        Merchant_Velocity_Rules merchant_Velocity_Rules = merchant_Velocity_RulesService.findOne(filterS);
        if(merchant_Velocity_Rules == null){
            throw new PoxIllegalArgumentException("Merchant Status Invalid", "Merchant Status Invalid");
        }
        return merchant_Velocity_Rules;
    }

    /**
     * Base filter for merchant-level configuration: the caller's hierarchy conditions plus deleted
     * == false.
     */
    public DAOFilter createFilterForMerchant(AgReMe agReMe) throws JsonProcessingException {
        DAOFilter filterS=new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterS,"");
        filterS.addKVR(KVR.eq("deleted",false));

        return filterS;
    }

    /**
     * Marks the payout as failed with the given error, saves it, and always throws. Commission and
     * GST are reset to 0 before saving.
     */
    private void sendErrorForVelocity(Payout_Details payout_Details,Error error, String cud_by) throws JsonProcessingException {
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        // REQUEST_VALIDATION_FAILED, set by the fee checks before they call this, is kept; any
        // other sub-status becomes VELOCITY_FAILED.
        payout_Details.setSub_status(payout_Details.getSub_status() == Payout.SubStatus.REQUEST_VALIDATION_FAILED ? Payout.SubStatus.REQUEST_VALIDATION_FAILED : Payout.SubStatus.VELOCITY_FAILED);
        payout_Details.setCommission(0L);
        payout_Details.setGst(0L);

        // A payout with no id is created only for the PAYOUT_API and CONNECTED_BANKING sources. A
        // saved payout is updated whatever its source. A payout with no id from another source is
        // not saved.
        if (CommonUtils.isEmpty(payout_Details.getId()) && payout_Details.getPayoutSource() == Payout_Details.PayoutSource.PAYOUT_API) {
            payout_DetailsService.create(payout_Details, getShortIdentifier(), cud_by);
        } else if (CommonUtils.isEmpty(payout_Details.getId()) && payout_Details.getPayoutSource() == Payout_Details.PayoutSource.CONNECTED_BANKING) {
            payout_DetailsService.create(payout_Details, getShortIdentifier(), cud_by);
        } else if (!CommonUtils.isEmpty(payout_Details.getId())) {
            payout_DetailsService.update(payout_Details.getId(), payout_Details, getShortIdentifier(), cud_by);
        }

        // Carries the payout with the exception, so the caller can report the saved entity.
        throw new PoxObjectIllegalArgumentException(error, payout_Details);
    }



    /**
     * Posts the request to the balance management service and waits for the reply. The request id
     * from MDC is reused so the call can be traced under the same id, and a random UUID is used
     * when there is none.
     */
    public PGV2Response callBalanceManagementService(PGV2Request request){

        // Check if MDC has a request_id, otherwise generate a new UUID
        String requestId = StringUtils.hasText(MDC.get("request_id"))
                ? MDC.get("request_id") : UUID.randomUUID().toString();

        // By default retrieve() turns 4xx and 5xx replies into an error signal, so block() throws
        // for those instead of returning.
        ResponseEntity<PGV2Response> block = WebClientConfiguration.getCustomWebClient(bal_manage_host, bal_manage_port).post()
                .uri("balance-management-service-nb-1-0/balanceManagementService")
                .bodyValue(request)
                .headers(t -> t.add("request_id", requestId))
                .retrieve()
                .toEntity(PGV2Response.class)
                .block();

        // A null entity gives a null result. Callers check for null or for null response data
        // before reading the reply.
        if (block == null)
            return null;

        return block.getBody();
    }


    /**
     *
     * This commission check can process multiple payouts at a time.
     * This method sets the commission and gst value on each of the given payouts.
     *
     * @param listPD
     * @param agReMe
     * @throws JsonProcessingException
     */
    @Async
    private void commissionCheck(List<Payout_Details> listPD, AgReMe agReMe) throws JsonProcessingException {
        log.info("commissionCheck:: Started for me_id: {}", agReMe.getMe_id());

        // Merchant Fee Structure
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filter,"");
        filter.addKVR(KVR.eq("deleted", false));
        // One fee structure is fetched for the merchant and used for every payout in the batch.
        Merchant_Fee_Structure feeStructure = merchant_Fee_StructureService.findOne(filter);

        if (feeStructure == null) {
            throw new PoxIllegalArgumentException(Error.E1007);
        }

        // GST is 18 percent of the commission.
        final long GST_RATE = 18;

        for (Payout_Details payout : listPD) {
            log.info("commissionCheck:: Processing payout_id: {}", payout.getPayout_id());

            // The slab is picked by the payout's upper-cased paymode and its amount.
            Optional<Fee_Slab> slabOpt = getSlabs(
                    feeStructure.getPaymode_fee(),
                    payout.getTxn_type().toUpperCase(),
                    payout.getAmount()
            );

            // A payout with no matching slab rejects the whole batch with E1007.
            if (slabOpt.isEmpty()) {
                throw new PoxIllegalArgumentException(Error.E1007);
            }

            Fee_Slab slab = slabOpt.get();
            // A null flat value counts as 0.
            long flatValue = Optional.ofNullable(slab.getFlat_value()).orElse(0L);
            // percent_value keeps its fraction, so 1.75 is applied as 1.75.
            BigDecimal percentValueDB = Optional.ofNullable(slab.getPercent_value()).orElse(BigDecimal.ZERO);

            BigDecimal amount = BigDecimal.valueOf(payout.getAmount());
            // The percent fee is amount × percent / 100, rounded half-up to a whole unit.
            long percentageFee = amount
                    .multiply(percentValueDB)
                    .divide(HUNDRED, 0, RoundingMode.HALF_UP)
                    .longValue();

            // Example: amount 200000, flat value 1500 and percent 2.5 give a percent fee of 5000.
            // FLAT gives 1500, PERCENTAGE 5000, MIXED 6500, HIGHER_OF 5000 and LOWER_OF 1500. For
            // MIXED the GST is 18 × 6500 / 100 = 1170.
            long commission = switch (slab.getFeeType()) {
                case FLAT -> flatValue;
                case PERCENTAGE -> percentageFee;
                case MIXED -> flatValue + percentageFee;
                case HIGHER_OF -> Math.max(flatValue, percentageFee);
                case LOWER_OF -> Math.min(flatValue, percentageFee);
                default -> 0L;
            };

            // Calculate GST
            long gst = (commission > 0) ? (GST_RATE * commission)/100 : 0;

            // Commission and GST are written onto each entity; the balance check in
            // validateReqListBeforepayout sums them.
            payout.setCommission(commission);
            payout.setGst(gst);
        }

        log.info("commissionCheck:: Completed for {} payouts", listPD.size());
    }

    /**
     * Sets commission and GST on a single payout and returns the same object. A missing fee
     * structure or slab is saved as REQUEST_VALIDATION_FAILED with E1007 and thrown.
     */
    @Async
    private Payout_Details commissionCheck(Payout_Details payoutDetails) throws JsonProcessingException {
        final long GST_RATE = 18;
        log.info("Commission check started for ME_ID: {}", payoutDetails.getMe_id());

        DAOFilter daoFilter = new DAOFilter(DAOFilterType.AND);
        AgReMe agReMe = new AgReMe(payoutDetails);
        agReMe.setFilterForHierarchy(daoFilter,"");
        // The me_id condition is added on top of the hierarchy filter.
        daoFilter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));
        Merchant_Fee_Structure feeStructure = merchant_Fee_StructureService.findOne(daoFilter);

        log.info("Merchant Fee Structure: {}", feeStructure);
        // sendErrorForVelocity always throws, so the code below only sees a non-null fee
        // structure.
        if (feeStructure == null) {
            payoutDetails.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payoutDetails, Error.E1007, "System Admin");
        }

        List<BeanForPricing> pricingData = feeStructure.getPaymode_fee();
        // With no pricing list, or a paymode that cannot be resolved, the payout is returned with
        // its commission and GST as they were.
        if (pricingData == null) return payoutDetails;

        Paymode txnType = Paymode.getByValue(payoutDetails.getTxn_type().toUpperCase());
        if (txnType == null) return payoutDetails;

        // getSlabs is used here only to check that some slab matches; the loop below finds the
        // slab again and computes the fee.
        Optional<Fee_Slab> matchingSlabOpt = getSlabs(pricingData, payoutDetails.getTxn_type().toUpperCase(), payoutDetails.getAmount());

        if (matchingSlabOpt.isEmpty()) {
            payoutDetails.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payoutDetails, Error.E1007, "System Admin");
            return payoutDetails;
        }

        long commission = 0L;
        long gst = 0L;

        // Compute Commission and GST based on matching slab
        for (BeanForPricing pricing : pricingData) {
            // The paymode is matched by paymode id here, while getSlabs matches it by name.
            if (pricing.getPaymode_id() == txnType.getPaymode_id() && pricing.getSlabs() != null) {
                for (Fee_Slab slab : pricing.getSlabs()) {

                    long amount = payoutDetails.getAmount();
                    long percentInPaise;
                    long flatValue; 

                    // Same range rule as getSlabs: the lower bound is excluded and the upper bound
                    // included.
                    if (slab.getSlab_from() < amount && slab.getSlab_to() >= amount) {

                        // The percent is applied to the amount converted by paiseToRupee, and the
                        // result is converted back by rupeeToPaise. So the fee is in the same unit
                        // as the stored amount.
                        BigDecimal percentAmount = Optional.ofNullable(slab.getPercent_value()).orElse(BigDecimal.ZERO).divide(HUNDRED).multiply(CommonUtils.paiseToRupee(amount));
                        percentInPaise = CommonUtils.rupeeToPaise(percentAmount);

                        // The flat value is unboxed without a null check.
                        flatValue = slab.getFlat_value(); 

                        FeeType feeType = FeeType.valueFromId(slab.getFee_type_id());
                        // A slab whose fee type id does not resolve is skipped, and the loop tries
                        // the next slab.
                        if(feeType==null)continue;
                        commission = switch (feeType) {
                            case FLAT -> flatValue;
                            case PERCENTAGE -> percentInPaise;
                            case MIXED -> percentInPaise + flatValue;
                            case HIGHER_OF -> Math.max(percentInPaise, flatValue);
                            case LOWER_OF -> Math.min(percentInPaise, flatValue);
                        };


                        // floorDiv keeps the whole-unit part: a commission of 1250 gives 18 × 1250
                        // / 100 = 225.
                        gst = Math.floorDiv(GST_RATE* commission, 100);

                        log.info("FeeType: {}, Commission: {}, GST: {}", feeType, commission, gst);

                        // Only the first matching slab in a pricing entry is used.
                        break;
                    }
                }
            }
        }

        // With no slab matched in the loop, commission and GST are both written as 0.
        payoutDetails.setCommission(commission);
        payoutDetails.setGst(gst);

        return payoutDetails;
    }

    /**
     * Returns the first slab, across the pricing entries whose paymode name equals the given text,
     * for which slab_from < amount <= slab_to.
     */
    private Optional<Fee_Slab> getSlabs(List<BeanForPricing> paymode_fee, String paymode, Long amount) {
        Predicate<Fee_Slab> from = eP -> eP.getSlab_from().compareTo(amount) == -1;
        Predicate<Fee_Slab> to0 = eP -> eP.getSlab_to().compareTo(amount) == 0;
        Predicate<Fee_Slab> to1 = eP -> eP.getSlab_to().compareTo(amount) == 1;
        Predicate<Fee_Slab> to = to1.or(to0);

        // Example: slabs (0, 100000] and (100000, 500000]. An amount of 100000 matches the first,
        // 100001 matches the second, and 0 or 500001 matches none, which gives an empty Optional.
        Predicate<Fee_Slab> slabCheck = from.and(to);
         return paymode_fee.stream().filter(e -> e.getPaymode().name().equals(paymode)).flatMap(e -> e.getSlabs().stream()).filter(slabCheck).findFirst();
    }

	/**
	 * Connected-banking single payout. Each check either passes or calls createCbPayoutErrEntry,
	 * which saves a failed Payout_DetailsCB and always throws, so later steps can rely on earlier
	 * results. The built entity carries the commission and GST computed from the merchant's CB
	 * fees.
	 */
	public Payout_DetailsCB validateReqBeforeCbPayout(SingleCbPayoutReqBean req, AgReMe agReMe, String cud_by,
			PayoutSourceCB source, boolean withBene) throws JsonProcessingException {
		Error error = validateReqForCbPayout(req, source, withBene);
		// Field-level failures are saved and thrown before any database lookup runs.
		if (error != null) {
			createCbPayoutErrEntry(req, cud_by, agReMe, error, source);
		}
		// Check bank_id
		if (req.getBank_id() == null || req.getBank_id() == 0) {
			// A bank id of null or 0 is rejected with BR_BANK_ID_MANDATE.
			log.info("validateReqBeforeCbPayout :: bank_id is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_BANK_ID_MANDATE, source);
		}

		// Check whether the given bank_id is connected to connected banking.
		DAOFilter filterbm = new DAOFilter(DAOFilterType.AND);
		// The bank must be a CB-service bank whose code equals the request's bank id and that is
		// not deleted.
		filterbm.addKVR(KVR.eq("service_type", BankService.CB.name()));
		filterbm.addKVR(KVR.eq("code", req.getBank_id()));
		filterbm.addKVR(KVR.eq("deleted", false));

		Bank_Master bank_master = bank_MasterService.findOne(filterbm);
		if (bank_master == null) {
			log.info("validateReqBeforeCbPayout :: bank_master is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_INVALID_BANK, source); // Error Invalid bank Payment rejected
		}
		// Check whether the transaction_type is Empty
		if (req.getTransaction_type() == null) {
			// A null type is rejected here, before upper-casing would throw on it.
			log.info("validateReqBeforeCbPayout :: Transaction type is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.E0494, source); // E0494 -> Transaction type is empty.
		}

		// Check whether the bank_master has the transaction_type as an active
		// payment mode.
		Paymode transaction_type = Paymode.getByValue(req.getTransaction_type().toUpperCase());

		// The bank's own paymode list must hold the requested paymode with status true.
		Optional<Paymodes> optional = bank_master.getPaymodes().stream()
				.filter(e -> e.getPaymode() == transaction_type && e.getStatus()).findFirst();
		if (optional.isEmpty()) {
			log.info("validateReqBeforeCbPayout :: paymode is not configured with the respective bank");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_PM_CONFIG_WITH_BANK, source);
		}

		// Check if the payment mode is active or not in payment mode table,
		// check if the Respective paymode is active for the user or not.
		DAOFilter filterPC = createFilterForMerchant(agReMe);
		// The merchant's paymode configuration must exist and must not have status false.
		Paymode_Configuration paymode_Configuration = paymode_ConfigurationService.findOne(filterPC);
		if (paymode_Configuration == null) {
			log.info("validateReqBeforeCbPayout :: paymode_Configuration is empty");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.EO552, source);
		}
		if (Boolean.FALSE.equals(paymode_Configuration.getStatus())) {
			log.info("validateReqBeforeCbPayout :: paymode status is false...");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.EO552, source);
		}
		// Check for the paymode in CB paymode list.
		Map<Integer, List<Paymode>> cbPaymodeENUMS = paymode_Configuration.getCBPaymodeENUMS();
		// The merchant's CB paymodes are kept per bank id; the request's bank id must have an
		// entry.
		Optional<Map.Entry<Integer, List<Paymode>>> paymode = cbPaymodeENUMS.entrySet().stream()
				.filter(e -> e.getKey().equals(req.getBank_id())).findFirst();
		if (paymode.isEmpty()) {
			log.info("validateReqBeforeCbPayout :: paymode not found...");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_PMODE_NOT_CONFIGURED, source);
		}
		Map.Entry<Integer, List<Paymode>> cb_bank = paymode.get();
		// The requested paymode must be in the list configured for that bank.
		if (!cb_bank.getValue().contains(transaction_type)) {
			log.info("validateReqBeforeCbPayout :: Selected paymode is not configured with the respective bank");
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_PM_CONFIG_WITH_BANK, source);
		}
		// Checks only that the order ref is not already used by a CB payout in the hierarchy.
		validateCBPaymentReqFromDb(req, agReMe, transaction_type, cud_by, source, withBene);
		BigDecimal debit_amount = new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP);
		// This first entity is used to compute the fees; its commission and GST come from the
		// request and are null at this point.
		Payout_DetailsCB payout_Details = createCbPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

		DAOFilter filterWB = new DAOFilter(DAOFilterType.AND);
		filterWB.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
		filterWB.addKVR(KVR.eq("deleted", false));

		// A missing wallet is rejected with BR_WALLET_NOT_FOUND, so the balance read below always
		// has a wallet.
		Wallet_Balance wallet_Balance = wallet_BalanceService.findOne(filterWB);
		if (wallet_Balance == null) {
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.BR_WALLET_NOT_FOUND, source);
		}

		// Fills commission and GST on the entity from the merchant's CB fees for this bank.
		commissionCBCheck(payout_Details, req.getBank_id());
		log.info("validateReqForCbPayout:: commission:: {} and gst:: {}", payout_Details.getCommission(),
				payout_Details.getGst());
		// Copied onto the request so that the entity built at the end carries the same fees.
		req.setCommission(payout_Details.getCommission());
		req.setGst(payout_Details.getGst());

		long lienAmount = 0;
		DAOFilter filterLM = new DAOFilter(DAOFilterType.AND);
		filterLM.addKVR(KVR.eq("meId", agReMe.getMe_id()));
		LienMarkAmount lienMarkAmountD = lienMarkAmountEntityService.findOne(filterLM);
		if (lienMarkAmountD != null) {
			// A missing or non-positive lien counts as 0.
			lienAmount = CommonUtils.hasPositiveValue(lienMarkAmountD.getLienAmount())
					? lienMarkAmountD.getLienAmount().longValue()
					: 0;
		}
		Long total_deduction = payout_Details.getCommission() + payout_Details.getGst();
		Long total_balance_with_lien = wallet_Balance.getFinal_balance() - lienAmount;
		// Only commission plus GST is compared here. Example: commission 500 and GST 90 against a
		// balance of 10000 less a lien of 9500 gives 590 >= 500, so the request is rejected.
		if (total_deduction >= total_balance_with_lien) {
			// check for Wallet balance:
			log.info("validateReqForCbPayout:: Insufficient balance in user wallet and finalBalance is :: {} ",
					wallet_Balance.getFinal_balance());
			createCbPayoutErrEntry(req, cud_by, agReMe, Error.PAY_INSUFFECIENT_BALANCE, source);
		}
		// Builds the returned entity from the request, which now holds the computed fees.
		return createCbPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

	}

	/**
	 * Field checks for CB payouts, returning the first failure. They cover debit account type,
	 * amount and order ref, remark, beneficiary id, contact details when there is no beneficiary,
	 * paymode, destination details and the paymode limits. The contact name and IFSC are written
	 * back trimmed.
	 */
	private CbPayoutResponse validateCbReq(SingleCbPayoutReqBean req, @NonNull PayoutSourceCB source, boolean withBene)
			throws JsonProcessingException {
		log.info("validateCbReq method started!");
		// Only CB_SINGLE payouts must send debit_account_type "CB".
		if (source == PayoutSourceCB.SINGLE_PAYOUT) {
			if (!StringUtils.hasText(req.getDebit_account_type())
					|| !req.getDebit_account_type().equalsIgnoreCase("CB")) {
				return INVALID_DEBIT_ACC;
			}
		}
		if (!StringUtils.hasText(req.getAmount())) {
			return MISSING_AMOUNT;
		}
		if (!SecurePayRegExpUtils.isPayoutAmount(req.getAmount())) {
			return INVALID_AMOUNT;
		}
		BigDecimal amount = new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP);
		if (!CommonUtils.hasPositiveValueForPayout(amount)) {
			return INVALID_AMOUNT;
		}

		if (!StringUtils.hasText(req.getOrder_ref_no())) {
			return MISSING_ORDER_REF;
		}

		// "NA" and "null" in any case are treated as a missing order ref.
		if (req.getOrder_ref_no().equalsIgnoreCase("NA") || req.getOrder_ref_no().equalsIgnoreCase("null")) {
			return MISSING_ORDER_REF;
		}
		if (!SecurePayRegExpUtils.isPayoutOrderRefNo(req.getOrder_ref_no())) {
			return INVALID_ORDER_REF;
		}
		if (StringUtils.hasText(req.getRemark())) {
			if (!SecurePayRegExpUtils.isPayoutRemark(req.getRemark())) {
				return INVALID_REMARK;
			}
		}
		// With withBene set, API requests must name a beneficiary.
		if (withBene && source == PayoutSourceCB.CB_PAYOUT_API && !StringUtils.hasText(req.getBene_account_id())) {
			return MISSING_MISSING_BENE;
		}
		// With a beneficiary id, contact details are not checked here.
		if (!StringUtils.hasText(req.getBene_account_id())) {
			if (!StringUtils.hasText(req.getContact_name())) {
				return INVALID_NAME;
			}
			req.setContact_name(req.getContact_name().trim());
			if (!SecurePayRegExpUtils.isPayoutName(req.getContact_name())) {
				return INVALID_NAME;
			}
			if (!StringUtils.hasText(req.getMobile_no())) {
				return INVALID_MOBILE_NO;
			}
			if (!SecurePayRegExpUtils.isMobileNumberIN(req.getMobile_no())) {
				return INVALID_MOBILE_NO;
			}
			if (StringUtils.hasText(req.getEmail_id())) {
				// An e-mail longer than 100 characters is rejected before its pattern is checked.
				if (req.getEmail_id().length() > 100) {
					return INVALID_EMAIL;
				}
				if (!SecurePayRegExpUtils.isEmail(req.getEmail_id())) {
					return INVALID_EMAIL;
				}
			}
		}

		if (!StringUtils.hasText(req.getTransaction_type())) {
			return INVALID_TXN_TYPE;
		}
		Paymode transaction_type = Paymode.getByValue(req.getTransaction_type().toUpperCase());
		if (transaction_type == null) {
			return INVALID_TXN_TYPE;
		}
		// With a beneficiary id, UPI and account details are not checked either.
		if (transaction_type == Paymode.UPI) {
			if (!StringUtils.hasText(req.getBene_account_id())) {
				if (!StringUtils.hasText(req.getBeneficiery_upi())) {
					return INVALID_UPI;
				}
				if (!SecurePayRegExpUtils.validateUpiID(req.getBeneficiery_upi())) {
					return INVALID_UPI;
				}
			}
		} else {
			if (!StringUtils.hasText(req.getBene_account_id())) {
				if (!StringUtils.hasText(req.getBeneficiery_account_no())) {
					return MISSING_ACC_NO;
				}
				// Both the beneficiary and debit account numbers must be present and match the
				// account pattern. Either failure returns MISSING_ACC_NO.
				if (!SecurePayRegExpUtils.isAccountNO(req.getBeneficiery_account_no())) {
					return MISSING_ACC_NO;
				}
				if (!StringUtils.hasText(req.getDebit_account_number())) {
					return MISSING_ACC_NO;
				}
				if (!SecurePayRegExpUtils.isAccountNO(req.getDebit_account_number())) {
					return MISSING_ACC_NO;
				}
				if (req.getBeneficiery_account_no().length() > 50) {
					return INVALID_ACC_NO;
				}
				if (!StringUtils.hasText(req.getBeneficiery_ifsc_code())) {
					return INVALID_IFSC;
				}
				// The IFSC is normalised before its pattern check, and the request keeps the
				// normalised value.
				req.setBeneficiery_ifsc_code(req.getBeneficiery_ifsc_code().trim().toUpperCase());
				if (!SecurePayRegExpUtils.isIfscCode(req.getBeneficiery_ifsc_code())) {
					return INVALID_IFSC;
				}
			}
		}

		// Limits compare the rupee amount rounded to two decimals. Unlike the standard path, UPI
		// is capped at 100000 here.
		switch (transaction_type) {
		case IMPS:
			if (amount.compareTo(new BigDecimal(500000)) > 0) {
				return INVALID_AMOUNT_IMPS;
			}
			break;
		case RTGS:
			if (amount.compareTo(new BigDecimal(200000)) < 0) {
				return INVALID_AMOUNT_RTGS;
			}
			break;
		case NEFT:
			if (amount.compareTo(new BigDecimal(30000000)) > 0) {
				return INVALID_AMOUNT_NEFT;
			}
			break;
		case UPI:
			// UPI limit
			if (amount.compareTo(new BigDecimal(100000)) > 0) {
				// "100000.00" passes for UPI and "100000.01" fails.
				return INVALID_AMOUNT_UPI;
			}
			break;
		default:
			break;
		}

		return null;
	}

	/**
	 * Overload for the standard PayoutSource. CONNECTED_BANKING saves a failed Payout_DetailsCB;
	 * other sources save a Rejected_Payout_Req flagged as connected banking. Both paths throw.
	 */
	private void createCbPayoutErrEntry(SingleCbPayoutReqBean req, String cud_by, AgReMe agReMe, Error error,
			Payout_Details.PayoutSource source) throws JsonProcessingException {
		log.info("createCbPayoutErrEntry method started.");
		log.info("error: {}", error);
		log.info("source: {}", source);
		// Fill missing request fields with placeholders for the rejection record.
		buildCbReqRejection(req);
		// Placeholders are filled first, so the cleaning that follows does not work on blank text
		// fields.
		if (source == Payout_Details.PayoutSource.CONNECTED_BANKING) {
			valFailedForCbPayout(req, agReMe, error, source);
		} else {
			// Create payout_details_cb
			createRCbPayoutObj(req, agReMe, error, cud_by);
		}
	}

	/**
	 * Fills blank CB request fields with "NA", "00" or "Vendor Payment" before a rejection is
	 * saved. The debit account number is not filled.
	 */
	private void buildCbReqRejection(SingleCbPayoutReqBean req) {
		log.info("setCbReqForRejection method started.");
		if (!StringUtils.hasText(req.getContact_name())) {
			req.setContact_name(NA);
		}
		if (!StringUtils.hasText(req.getBeneficiery_account_no())) {
			req.setBeneficiery_account_no(NA);
		}
		if (!StringUtils.hasText(req.getBeneficiery_ifsc_code())) {
			req.setBeneficiery_ifsc_code(NA);
		}
		if (!StringUtils.hasText(req.getMobile_no())) {
			req.setMobile_no(NA);
		}
		if (!StringUtils.hasText(req.getTransaction_type())) {
			req.setTransaction_type(NA);
		}
		if (!StringUtils.hasText(req.getEmail_id())) {
			req.setEmail_id(NA);
		}
		if (!StringUtils.hasText(req.getOrder_ref_no())) {
			req.setOrder_ref_no(NA);
		}
		if (!StringUtils.hasText(req.getAmount())) {
			req.setAmount(DEFAULT_AMOUNT);
		}
		if (!StringUtils.hasText(req.getTransaction_narration())) {
			req.setTransaction_narration(NA);
		}
		if (!StringUtils.hasText(req.getRemark())) {
			req.setRemark(DEFAULT_REMARK);
		}
		if (!StringUtils.hasText(req.getBeneficiery_upi())) {
			req.setBeneficiery_upi(NA);
		}
		log.info("setCbReqForRejection method ended.");
	}

    /**
     * Payout helpers: validating and recording connected banking payout requests,
     * computing fee commissions and building rejection entries.
     */

    private void valFailedForCbPayout(SingleCbPayoutReqBean req, AgReMe agReMe, Error error, Payout_Details.PayoutSource source) throws JsonProcessingException {
        // Cleans and cuts the request fields as the API rejection path does, with the debit
        // account number added. Saves a failed Payout_DetailsCB and throws; an exception from the
        // save replaces the validation error.
        log.info("valFailedForCbPayout method started.");

        // Each value passes through Regex.valAndReplace with its field's pattern before it is
        // stored.
        String contact_name = valAndReplace(req.getContact_name(), Regex.NB_NAME);
        String account_no = valAndReplace(req.getBeneficiery_account_no(), Regex.NB_ACCOUTN_NO);
        String debit_account_no = valAndReplace(req.getDebit_account_number(), Regex.NB_ACCOUTN_NO);
        String ifsc = valAndReplace(req.getBeneficiery_ifsc_code(), Regex.NB_IFSC_CODE);
        String mobile_no = valAndReplace(req.getMobile_no(), Regex.NB_MOBILE_NO);
        Paymode paymode = Paymode.getByValue(req.getTransaction_type());
        String email_id = valAndReplace(req.getEmail_id(), Regex.NB_EMAIL_ID);
        String order_ref_no = valAndReplace(req.getOrder_ref_no(), Regex.NB_ORDER_REF_NO);
        String vpa = valAndReplace(req.getBeneficiery_upi(), Regex.NB_UPI_ID);

        // An amount that fails the NB_AMOUNT pattern is replaced by "0.00".
        String amount = Regex.validate(req.getAmount(), Regex.NB_AMOUNT) ? req.getAmount() : "0.00";

        String remark = valAndReplace(req.getRemark(), Regex.NB_REMARKS);

        req.setContact_name(contact_name.length() > 120 ? contact_name.substring(0, 119)
                : contact_name);
        req.setRemark(remark.length() > 355 ? remark.substring(0, 354)
                : remark);
        req.setBeneficiery_account_no(account_no.length() > 50 ? account_no.substring(0, 49)
                : account_no);
        req.setDebit_account_number(debit_account_no.length() > 50 ? debit_account_no.substring(0, 49)
                : debit_account_no);
        req.setBeneficiery_ifsc_code(ifsc.length() > 11 ? ifsc.substring(0, 10)
                : ifsc);
        req.setMobile_no(mobile_no.length() > 12 ? mobile_no.substring(0, 11)
                : mobile_no);
        // A known paymode is stored by its enum name; otherwise the cleaned raw text is stored.
        req.setTransaction_type(paymode == null ? valAndReplace(req.getTransaction_type(), Regex.NB_PAYMODE)
                : paymode.name());
        req.setEmail_id(email_id.length() > 100 ? email_id.substring(0, 99)
                : email_id);
        req.setOrder_ref_no(order_ref_no.length() > 50 ? order_ref_no.substring(0, 49)
                : order_ref_no);
        req.setBeneficiery_upi(vpa.length() > 100 ? vpa.substring(0, 99)
                : vpa);
        req.setAmount(amount.length() > 13 ? amount.substring(0, 12)
                : amount);
        log.info("regex validation completed.");

        Payout_DetailsCB payout_Details = new Payout_DetailsCB();
        payout_Details.setAgReMe(agReMe);
        payout_Details.setAccount_holder_name(req.getContact_name());
        payout_Details.setDebit_account(req.getDebit_account_type());
        payout_Details.setAccount_number(req.getBeneficiery_account_no());
        payout_Details.setDebit_account_number(req.getDebit_account_number());
        payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        payout_Details.setTxn_type(req.getTransaction_type());
        BigDecimal amount_in_rupee = new BigDecimal(req.getAmount());
        // The cleaned rupee text is converted with rupeeToPaise, the same way as accepted payouts.
        payout_Details.setAmount(CommonUtils.rupeeToPaise(amount_in_rupee));
        payout_Details.setEmail_id(req.getEmail_id());
        payout_Details.setMobile_number(req.getMobile_no());
        payout_Details.setMe_order_ref_number(req.getOrder_ref_no());
        payout_Details.setRemarks(StringUtils.hasText(req.getRemark()) ? req.getRemark().trim() : null);
        payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        payout_Details.setSource(source.getSource_code());
        payout_Details.setRequester_ip(req.getIp());
        // The save runs before the throw, so the rejection is stored whatever the caller does with
        // the exception.
        Payout_DetailsCB payout_obj = payout_DetailsServiceCB.create(payout_Details, getShortIdentifier(), agReMe.getMe_code());

        log.info("valFailedForCbPayout method ended.");
        throw new PoxObjectIllegalArgumentException(error, payout_obj);
    }

    /**
     * Saves a rejected CB request and throws the Error. Account holder name comes from
     * account_holder_name, not from contact_name.
     */
    private void createRCbPayoutObj(SingleCbPayoutReqBean req, AgReMe agReMe, Error error, String cud_by) throws JsonProcessingException {
        Rejected_Payout_Req payment_Req = new Rejected_Payout_Req();
        payment_Req.setAccount_holder_name(req.getAccount_holder_name());
        payment_Req.setAccount_number(req.getBeneficiery_account_no());
        payment_Req.setDebit_account_number(req.getDebit_account_number());
        payment_Req.setIfsc(req.getBeneficiery_ifsc_code());
        payment_Req.setMobile_number(req.getMobile_no());
        payment_Req.setPaymode(req.getTransaction_type());
        payment_Req.setEmail_id(req.getEmail_id());
        payment_Req.setMe_order_ref_number(req.getOrder_ref_no());
        payment_Req.setAmount(req.getAmount());
        payment_Req.setTransaction_narration(req.getTransaction_narration());
        payment_Req.setRemarks(req.getRemark());
        payment_Req.setUpi_address(req.getBeneficiery_upi());
        payment_Req.setBene_id(StringUtils.hasText(req.getBene_account_id()) ? req.getBene_account_id() : null);
        payment_Req.setAgReMe(agReMe);
        payment_Req.setStatus_code(error.getCode());
        payment_Req.setStatus_desc(error.getErrorMessage());
        // Every rejection from this method is recorded with source SINGLE_PAYOUT and the
        // connected-banking flag set.
        payment_Req.setSource(Payout_Details.PayoutSource.SINGLE_PAYOUT.getSource());
        payment_Req.setRequester_ip(req.getIp());
        payment_Req.setConnected_banking_req(true);
        rejected_Payout_ReqService.create(payment_Req, getShortIdentifier(), cud_by);

        throw new PoxIllegalArgumentException(error);
    }

    /**
     * Counts CB payouts in the hierarchy with the same order ref; one match saves a rejection with
     * EO553 and throws. Standard payouts are not searched.
     */
    public void validateCBDuplicateOrderRef(SingleCbPayoutReqBean req, AgReMe agReMe, String cud_by, Payout_Details.PayoutSource source) throws JsonProcessingException {
        log.debug("connected bankind orderref num = " +req.getOrder_ref_no());
        DAOFilter filterCB = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterCB, "");
        filterCB.addKVR(eq("me_order_ref_number", req.getOrder_ref_no()));
        int count = payout_DetailsServiceCB.countByFilter(filterCB);
        if (count > 0) {
            createCbPayoutErrEntry(req, cud_by, agReMe, Error.EO553, source);
        }
    }

    /**
     * Fee calculation for a standard payout from the merchant's CB fees for one bank. Each missing
     * piece sets REQUEST_VALIDATION_FAILED and throws E1007 through sendErrorForVelocity. Fee
     * types outside the five listed leave the fee at 0.
     */
    @Async
    private void commissionCBCheck(Payout_Details payout_Details, @NonNull Integer bank_id) throws JsonProcessingException {
        log.info("commissionCBCheck:: me_id = {}", payout_Details.getMe_id());
        // MFS Service
        DAOFilter daoMFS = new DAOFilter(DAOFilterType.AND);
        AgReMe agreme = new AgReMe(payout_Details);
        agreme.setFilterForHierarchy(daoMFS, "");
        daoMFS.addKVR(eq("me_id", payout_Details.getMe_id()));
        Merchant_Fee_Structure merchant_Fee_Structure = merchant_Fee_StructureService.findOne(daoMFS);
        // sendErrorForVelocity throws, so the code below only sees a fee structure.
        if (merchant_Fee_Structure == null) {
            log.info("commissionCBCheck:: Merchant fee structure not found for this merchant {}", payout_Details.getMe_id());
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payout_Details, Error.E1007, "System Admin");
        }
        log.info("merchant_Fee_Structure date :"+merchant_Fee_Structure.toString());
        if (CollectionUtils.isEmpty(merchant_Fee_Structure.getCb_fees())) {
            log.info("commissionCBCheck:: Cb fees of merchant fee structure not found");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payout_Details, Error.E1007, "System Admin");
        }

        // Uses the first CB fee entry whose bank id equals the given id.
        Optional<BeanForCBFees> fees = merchant_Fee_Structure.getCb_fees().stream().filter(e -> Objects.equals(e.getBank_id(), bank_id)).findFirst();
        if (fees.isEmpty()) {
            log.info("commissionCBCheck:: Fees from Cb fees not found");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payout_Details, Error.E1007, "System Admin");
        }

        BeanForCBFees beanForCBFees = fees.get();

        // here we need to find slabs for given paymode
        Optional<Fee_Slab> slabs = getSlabs(beanForCBFees.getFee_by_paymode(), payout_Details.getTxn_type().toUpperCase(), payout_Details.getAmount());

        // No slab for the paymode and amount gives E1007.
        if (slabs.isEmpty()) {
            log.info("commissionCBCheck:: Pricing not configured");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payout_Details, Error.E1007, "System Admin");
        }

        Long fee = 0L;
        Long gst;
        Long gstFee = 18L;
        Fee_Slab slab = slabs.get();
        Long flatValue = (slab.getFlat_value() != null) ?  slab.getFlat_value().longValue() : 0;
        // longValue drops the fraction of the percent, so 1.75 is applied as 1.
        Long percentage = slab.getPercent_value().longValue();
        Long percentValueDB = (percentage != null) ? percentage : 0;
        BigDecimal amt = BigDecimal.valueOf(payout_Details.getAmount().longValue());
        BigDecimal per = BigDecimal.valueOf(percentValueDB.longValue());
        // Example: amount 80000 with percent 1.75, applied as 1, gives 800; the overload for
        // Payout_DetailsCB would give 1400.
        Long percentValue = (amt.multiply(per))
                .divide(HUNDRED, 0, RoundingMode.HALF_UP)
                .longValue();


        // No default branch: any other fee type leaves fee at its initial 0, which also means GST
        // stays 0.
        switch (slab.getFeeType()) {
            case FLAT -> fee = flatValue;
            case PERCENTAGE -> fee = percentValue;
            case MIXED -> fee = (flatValue + percentValue);
            case HIGHER_OF -> {
                fee = Math.max(flatValue, percentValue);
            }
            case LOWER_OF -> {
                fee = Math.min(flatValue, percentValue);
            }
        }

        gst = 0L;
        if (fee > 0) {
            // For the positive values reached here, divideUnsigned gives the same result as
            // ordinary integer division: a fee of 950 gives 171.
            gst = Long.divideUnsigned((gstFee * fee), 100);
        }
        payout_Details.setCommission(fee);
        payout_Details.setGst(gst);
    }

    /**
     * Returns null when the request passes. Otherwise CB_PAYOUT_API requests get the API Error and
     * other sources the web Error.
     */
    public Error validateReqForCbPayout(SingleCbPayoutReqBean req, @NonNull Payout_DetailsCB.PayoutSourceCB source, boolean withBene) throws JsonProcessingException {
        log.info("validateReqForCbPayout method started!");
        CbPayoutResponse cbPayoutResponse = validateCbReq(req, source, withBene);
        if (cbPayoutResponse == null) {
            return null;
        }
        if (source == Payout_DetailsCB.PayoutSourceCB.CB_PAYOUT_API) {
            return cbPayoutResponse.getApi_err();
        }
        return cbPayoutResponse.getWeb_err();
    }

    /**
     * Overload for PayoutSourceCB. Both branches start with valFailedForCbPayout, which saves a
     * failed Payout_DetailsCB and throws.
     */
    private void createCbPayoutErrEntry(SingleCbPayoutReqBean req, String cud_by, AgReMe agReMe, Error error, Payout_DetailsCB.PayoutSourceCB source) throws JsonProcessingException {
        log.info("createCbPayoutErrEntry method started.");
        log.info("error: {}", error);
        log.info("source: {}", source);
        buildCbReqRejection(req);
        // valFailedForCbPayout throws, so the call after it in the other branch is not reached.
        if (source == Payout_DetailsCB.PayoutSourceCB.CB_PAYOUT_API) {
            valFailedForCbPayout(req, agReMe, error, source);
        }else {
            valFailedForCbPayout(req, agReMe, error, source);
            createRCbPayoutObj(req, agReMe,error,cud_by);
        }
    }

    /**
     * Fee and GST calculation like the Payout_Details overload, but keeping fractional percent
     * values, applied to a Payout_DetailsCB and reporting through sendErrorForVelocityCB.
     */
    @Async
    private void commissionCBCheck(Payout_DetailsCB payout_Details, @NonNull Integer bank_id) throws JsonProcessingException {
        // Failures here are saved through sendErrorForVelocityCB, which creates a Payout_DetailsCB
        // row only for CB_PAYOUT_API payouts without an id.
        log.info("commissionCBCheck:: me_id = {}", payout_Details.getMe_id());
        // MFS Service
        DAOFilter daoMFS = new DAOFilter(DAOFilterType.AND);
        AgReMe agreme = new AgReMe(payout_Details);
        agreme.setFilterForHierarchy(daoMFS, "");
        daoMFS.addKVR(eq("me_id", payout_Details.getMe_id()));
        Merchant_Fee_Structure merchant_Fee_Structure = merchant_Fee_StructureService.findOne(daoMFS);
        if (merchant_Fee_Structure == null) {
            log.info("commissionCBCheck:: Merchant fee structure not found for this merchant {}", payout_Details.getMe_id());
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocityCB(payout_Details, Error.E1007, "System Admin");
        }
        log.info("merchant_Fee_Structure date :"+merchant_Fee_Structure.toString());
        if (CollectionUtils.isEmpty(merchant_Fee_Structure.getCb_fees())) {
            log.info("commissionCBCheck:: Cb fees of merchant fee structure not found");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocityCB(payout_Details, Error.E1007, "System Admin");
        }

        // Uses the first CB fee entry for the given bank id.
        Optional<BeanForCBFees> fees = merchant_Fee_Structure.getCb_fees().stream().filter(e -> Objects.equals(e.getBank_id(), bank_id)).findFirst();
        if (fees.isEmpty()) {
            log.info("commissionCBCheck:: Fees from Cb fees not found");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocityCB(payout_Details, Error.E1007, "System Admin");
        }

        BeanForCBFees beanForCBFees = fees.get();

        // here we need to find slabs for given paymode
        Optional<Fee_Slab> slabs = getSlabs(beanForCBFees.getFee_by_paymode(), payout_Details.getTxn_type().toUpperCase(), payout_Details.getAmount());

        if (slabs.isEmpty()) {
            log.info("commissionCBCheck:: Pricing not configured");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocityCB(payout_Details, Error.E1007, "System Admin");
        }

        Long fee = 0L;
        Long gst;
        Long gstFee = 18L;
        // A null flat or percent value counts as 0. The flat value is truncated to a whole number
        // and the percent value keeps its fraction.
        Fee_Slab slab = slabs.get();
        Long flatValue = (slab.getFlat_value() != null) ?  slab.getFlat_value().longValue() : 0;
        BigDecimal percentage = slab.getPercent_value();
        BigDecimal percentValueDB = (percentage != null) ? percentage : BigDecimal.ZERO;
        BigDecimal amt = BigDecimal.valueOf(payout_Details.getAmount().longValue());
        BigDecimal per = percentValueDB;
        // Example: amount 80000, percent 0.5 and flat 500 give a percent fee of 400. HIGHER_OF
        // gives 500, and GST is 18 × 500 / 100 = 90.
        Long percentValue = (amt.multiply(per))
                .divide(HUNDRED, 0, RoundingMode.HALF_UP)
                .longValue();


        // Fee types outside the five listed leave fee at 0.
        switch (slab.getFeeType()) {
            case FLAT -> fee = flatValue;
            case PERCENTAGE -> fee = percentValue;
            case MIXED -> fee = (flatValue + percentValue);
            case HIGHER_OF -> {
                fee = Math.max(flatValue, percentValue);
            }
            case LOWER_OF -> {
                fee = Math.min(flatValue, percentValue);
            }
        }

        gst = 0L;
        if (fee > 0) {
            gst = Long.divideUnsigned((gstFee * fee), 100);
        }
        payout_Details.setCommission(fee);
        payout_Details.setGst(gst);
    }


    /**
     * Overload for PayoutSourceCB: cleans and cuts the fields, adds the bank name, debit IFSC and
     * cleaned UPI address, saves a failed Payout_DetailsCB and throws.
     */
    private void valFailedForCbPayout(final SingleCbPayoutReqBean req, final AgReMe agReMe
            , final Error error, final Payout_DetailsCB.PayoutSourceCB source
    ) throws JsonProcessingException {
        log.info("valFailedForCbPayout method started.");
        final String contact_name = Regex.valAndReplace(req.getContact_name(), Regex.NB_NAME);
        final String account_no = Regex.valAndReplace(req.getBeneficiery_account_no(), Regex.NB_ACCOUTN_NO);
        final String debit_account_no = Regex.valAndReplace(req.getDebit_account_number(), Regex.NB_ACCOUTN_NO);
        final String ifsc = Regex.valAndReplace(req.getBeneficiery_ifsc_code(), Regex.NB_IFSC_CODE);
        final String mobile_no = Regex.valAndReplace(req.getMobile_no(), Regex.NB_MOBILE_NO);
        // The paymode is resolved without upper-casing, so only exact enum names match.
        final Paymode paymode = Paymode.getByValue(req.getTransaction_type());
        String remark;
        String email_id;
        String order_ref_no;
        String vpa;
        String amount;
        email_id = Regex.valAndReplace(req.getEmail_id(), Regex.NB_EMAIL_ID);
        order_ref_no = Regex.valAndReplace(req.getOrder_ref_no(), Regex.NB_ORDER_REF_NO);
        vpa = Regex.valAndReplace(req.getBeneficiery_upi(), Regex.NB_UPI_ID);
        amount = Regex.validate(req.getAmount(), Regex.NB_AMOUNT) ? req.getAmount() : "0.00";
        remark = Regex.valAndReplace(req.getRemark(), Regex.NB_REMARKS);
        // The bank is looked up only to copy its name onto the rejection row; an unknown bank
        // leaves the name unset.
        final DAOFilter filterbm = new DAOFilter(DAOFilterType.AND);
        filterbm.addKVR(KVR.eq("service_type", BankService.CB.name()));
        filterbm.addKVR(KVR.eq("code", req.getBank_id()));
        filterbm.addKVR(KVR.eq("deleted", false));
        final Bank_Master bank_master = bank_MasterService.findOne(filterbm);
//      truncate the cleaned fields to their maximum lengths
        req.setContact_name(contact_name.length() > 120 ? contact_name.substring(0, 119) : contact_name);
        req.setRemark(remark.length() > 355 ? remark.substring(0, 354) : remark);
        req.setBeneficiery_account_no(account_no.length() > 50 ? account_no.substring(0, 49) : account_no);
        req.setDebit_account_number(debit_account_no.length() > 50 ? debit_account_no.substring(0, 49) : debit_account_no);
        req.setBeneficiery_ifsc_code(ifsc.length() > 11 ? ifsc.substring(0, 10) : ifsc);
        req.setMobile_no(mobile_no.length() > 12 ? mobile_no.substring(0, 11) : mobile_no);
        req.setTransaction_type(paymode == null ? Regex.valAndReplace(req.getTransaction_type(), Regex.NB_PAYMODE) : paymode.name());
        req.setEmail_id(email_id.length() > 100 ? email_id.substring(0, 99) : email_id);
        req.setOrder_ref_no(order_ref_no.length() > 50 ? order_ref_no.substring(0, 49) : order_ref_no);
        req.setBeneficiery_upi(vpa.length() > 100 ? vpa.substring(0, 99) : vpa);
        req.setAmount(amount.length() > 13 ? amount.substring(0, 12) : amount);
        log.info("regex validation completed.");
        Payout_DetailsCB payout_Details = new Payout_DetailsCB();
        payout_Details.setAgReMe(agReMe);
        // Account holder name comes from bene_account_holder_name on this path.
        payout_Details.setAccount_holder_name(req.getBene_account_holder_name());
        payout_Details.setDebit_account(req.getDebit_account_type());
        payout_Details.setAccount_number(req.getBeneficiery_account_no());
        payout_Details.setDebit_account_number(req.getDebit_account_number());
        payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        payout_Details.setTxn_type(req.getTransaction_type());
        // Amounts from every source go through rupeeToPaise, so "12.50" keeps its fraction.
        if (source == Payout_DetailsCB.PayoutSourceCB.CB_PAYOUT_API) {
            BigDecimal amount_in_rupee = new BigDecimal(req.getAmount());
            payout_Details.setAmount(CommonUtils.rupeeToPaise(amount_in_rupee));
        } else {
            BigDecimal amount_in_rupee = new BigDecimal(req.getAmount());
            payout_Details.setAmount(CommonUtils.rupeeToPaise(amount_in_rupee));
        }
        payout_Details.setEmail_id(req.getEmail_id());
        payout_Details.setMobile_number(req.getMobile_no());
        payout_Details.setMe_order_ref_number(req.getOrder_ref_no());

        if (bank_master != null) {
            payout_Details.setBank_name(bank_master.getName());
        }
        payout_Details.setRemarks(StringUtils.hasText(req.getRemark()) ? req.getRemark().trim() : null);
        payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        payout_Details.setSource(source.getSource_code());
        payout_Details.setRequester_ip(req.getIp());
        payout_Details.setDebit_ifsc(req.getDebit_ifsc());
        // The cleaned UPI address is stored whatever the paymode.
        payout_Details.setUpi_address(vpa);
        Payout_DetailsCB payout_obj = payout_DetailsServiceCB.create(payout_Details, getShortIdentifier(), agReMe.getMe_code());
        log.info("valFailedForCbPayout method ended.");
        throw new PoxObjectIllegalArgumentException(error, payout_obj);
    }

    /**
     * Database checks for a CB request; at present only the duplicate order ref check.
     */
    private void validateCBPaymentReqFromDb(SingleCbPayoutReqBean req
            , AgReMe agReMe, Paymode transaction_type, String cud_by
            , Payout_DetailsCB.PayoutSourceCB source, boolean withBene
    ) throws JsonProcessingException {
        // validate Duplicate order_ref_no
        validateCBDuplicateOrderRef(req, agReMe, cud_by, source);
    }

    /**
     * Same CB duplicate check as the PayoutSource overload, but rejections go through the
     * PayoutSourceCB error path.
     */
    public void validateCBDuplicateOrderRef(SingleCbPayoutReqBean req, AgReMe agReMe, String cud_by, Payout_DetailsCB.PayoutSourceCB source) throws JsonProcessingException {
        log.debug("connected bankind orderref num = " + req.getOrder_ref_no());
        DAOFilter filterCB = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterCB, "");
        filterCB.addKVR(KVR.eq("me_order_ref_number", req.getOrder_ref_no()));
        int count = payout_DetailsServiceCB.countByFilter(filterCB);
        if (count > 0) {
            createCbPayoutErrEntry(req, cud_by, agReMe, Error.EO553, source);
        }
    }

    /**
     * Maps a validated CB request onto a new, unsaved Payout_DetailsCB. Commission and GST are
     * taken from the request, so validateReqBeforeCbPayout copies them onto the request before its
     * final call here.
     */
    private Payout_DetailsCB createCbPayoutObjFromReq(SingleCbPayoutReqBean req,
                                                      AgReMe agReMe, final BigDecimal debit_amount,
                                                      Paymode transaction_type,
                                                      Payout_DetailsCB.PayoutSourceCB source) throws JsonProcessingException {
        Payout_DetailsCB payout_Details = new Payout_DetailsCB();
        // The bank is looked up by CB service type and bank id only to copy its name.
        DAOFilter filterbm = new DAOFilter(DAOFilterType.AND);
        filterbm.addKVR(KVR.eq("service_type", BankService.CB.name()));
        filterbm.addKVR(KVR.eq("code", req.getBank_id()));
        filterbm.addKVR(KVR.eq("deleted", false));
        final Bank_Master bank_master = bank_MasterService.findOne(filterbm);
        if (bank_master != null) {
            payout_Details.setBank_name(bank_master.getName());
        }
        payout_Details.setAgReMe(agReMe);
        payout_Details.setAccount_holder_name(req.getAccount_holder_name());
        payout_Details.setDebit_account(req.getDebit_account_type());
        payout_Details.setDebit_account_number(req.getDebit_account_number());
        // New CB payouts start with status code "0001".
        payout_Details.setStatus_code("0001");
        // UPI payouts keep only the UPI address; other paymodes keep only the account number and
        // IFSC.
        if (transaction_type == Paymode.UPI) {
            payout_Details.setUpi_address(req.getBeneficiery_upi());
        } else {
            payout_Details.setAccount_number(req.getBeneficiery_account_no());
            payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        }
        payout_Details.setTxn_type(transaction_type.name());
        payout_Details.setAmount(CommonUtils.rupeeToPaise(debit_amount));
        payout_Details.setCommission(req.getCommission());
        payout_Details.setGst(req.getGst());
        payout_Details.setEmail_id(StringUtils.hasText(req.getEmail_id()) ? req.getEmail_id() : null);
        payout_Details.setMobile_number(req.getMobile_no());
        payout_Details.setMe_order_ref_number(req.getOrder_ref_no());
        payout_Details.setTransaction_narration(StringUtils.hasText(req.getTransaction_narration()) ? req.getTransaction_narration().trim() : null);
        payout_Details.setRemarks(StringUtils.hasText(req.getRemark()) ? req.getRemark().trim() : null);
        payout_Details.setSource(source.getSource_code());
        payout_Details.setRequester_ip(req.getIp());
        payout_Details.setBene_id(StringUtils.hasText(req.getBene_account_id()) ? req.getBene_account_id() : null);
        return payout_Details;
    }

    /**
     * Runs processCBPayout and logs the checked exceptions it lists. Runtime exceptions, including
     * the rejection exceptions thrown after a status update, reach the caller.
     */
    public void sendToCbListner(final Payout_DetailsCB payout_Details,
                                         final AgReMe agReMe,
                                         final Long walletBalance,
                                         final Integer Bankid, ConnectedRemitReqBean connected_req_bean, int transactionCode) throws JsonProcessingException {
        try{

            processCBPayout(payout_Details,agReMe,walletBalance,Bankid, connected_req_bean, transactionCode);

        }catch(JsonProcessingException | InvocationTargetException | NoSuchMethodException |
               InstantiationException e){
            // unwrapInvocationTargetException logs the underlying cause rather than the reflective
            // wrapper.
            log.error("Exception:: {}", ExceptionUtils.unwrapInvocationTargetException(e));
            log.error("payout id:: {}", payout_Details.getPayout_id());
        }
    }


/**
 * Posts a CB debit or credit to the balance service and applies the reply. BM1000 sets PENDING and
 * sends the bank request. BM1001 sets REJECTED and throws. BM1002 leaves the status. Anything
 * else, a missing reply or an unreadable code sets FAILED and throws. The reply is returned for
 * BM1000 and BM1002.
 */
public PGV2Response processCBPayout(Payout_DetailsCB payout_Details,
                                                      AgReMe agReMe,
                                                      Long walletBalance,
                                                      Integer Bankid, ConnectedRemitReqBean remit_req_data,
                                                      int transactionCode
) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException {

    log.info("Inside CreateWalletTransactionEntry of CB");
    PGV2Response response = null;
    try {
        BalanceManagementBean bean = new BalanceManagementBean();
        // transactionCode selects CB_PAYOUT_DR or CB_PAYOUT_CR. Any other value leaves the
        // transaction code and action unset on the bean.
        if (transactionCode == TransactionStatus.CB_PAYOUT_DR.getId()) {
            bean.setTxnCode(TransactionStatus.CB_PAYOUT_DR.getId());
            bean.setAction(TransactionStatus.CB_PAYOUT_DR.getAction());
        }
        if (transactionCode == TransactionStatus.CB_PAYOUT_CR.getId()) {
            bean.setTxnCode(TransactionStatus.CB_PAYOUT_CR.getId());
            bean.setAction(TransactionStatus.CB_PAYOUT_CR.getAction());
        }
        // The stored amount is sent as its text form, with no conversion.
        bean.setTxnAmount(payout_Details.getAmount() + "");
        bean.setUniqueId(payout_Details.getPayout_id());
        bean.setPayeedtl(payout_Details.getMobile_number());
        bean.setResptxnid(payout_Details.getPayout_id());
        bean.setMe_id(agReMe.getMe_id());
        bean.setAg_id(agReMe.getAg_id());
        if (StringUtils.hasText(agReMe.getMe_code())) {
            bean.setMe_code(agReMe.getMe_code());
        }
        if (StringUtils.hasText(agReMe.getMe_name())) {
            bean.setMe_name(agReMe.getMe_name());
        }
        if (StringUtils.hasText(agReMe.getAg_code())) {
            bean.setAg_code(agReMe.getAg_code());
        }
        if (StringUtils.hasText(agReMe.getAg_name())) {
            bean.setAg_name(agReMe.getAg_name());
        }
        if (StringUtils.hasText(agReMe.getRe_id())) {
            bean.setRe_id(agReMe.getRe_id());
        }
        if (StringUtils.hasText(agReMe.getRe_code())) {
            bean.setRe_code(agReMe.getRe_code());
        }
        if (StringUtils.hasText(agReMe.getRe_name())) {
            bean.setRe_name(agReMe.getRe_name());
        }

        bean.setCommission(payout_Details.getCommission().toString());
        bean.setGst(payout_Details.getGst().toString());
        bean.setPayout_reference_id(payout_Details.getPayout_id());
        PGV2Request request = PGV2Request.getRequest(bean, getShortIdentifier());

        log.info("callBalanceManagementService:: start time of CB:: {}", LocalDateTime.now());
        response = callBalanceManagementService(request);

    } catch (Exception e) {
        // Errors while building or sending the request are only logged; response stays null and
        // the FAILED branch below handles it.
        log.info("Exception in calling Balance Mangement Service in CB " + e.getMessage(), e);
    }
    log.info("callBalanceManagementService:: end time:: {}", LocalDateTime.now());
    // No reply, or a reply without data, sets FAILED with TECHNICAL_ERROR and throws.
    if (response == null || response.getResponseData() == null) {
        updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
        throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
    }
    log.info("balance call started of CB:>>>>>>>>>>>" + LocalDateTime.now());
    BalanceManagementResponse responseDataObject = response.getGenericResponseDataObject(BalanceManagementResponse.class);
    log.info("responseDataObject: {}", responseDataObject);
    log.info("balance call ended of CB:>>>>>>>>>>>" + LocalDateTime.now());
    Error resCode = null;
    try{
        // valueOf maps the code text to the Error constant of the same name; null or unknown text
        // leaves resCode null.
        resCode = Error.valueOf(responseDataObject.getErrCode());
    }catch (Exception ex){
        log.error("error occurred during balance procedure called ");
    }
    if(resCode == null){
        updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
        throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
    }
    switch (resCode) {
        case BM1000:
            // The PENDING state is saved first, and the saved entity is what
            // generateCbPayoutRequest receives.
            payout_Details = updatePDCB(
                    payout_Details
                    , Payout.Status.PENDING
                    , Payout.SubStatus.WALLET_DEBITED);
            securePayCbPayoutUtil.generateCbPayoutRequest(payout_Details, remit_req_data, Bankid);
            break;

        case BM1001:
            // The status code is set before updatePDCB, so it is saved along with REJECTED.
            payout_Details.setStatus_code("0008");
            updatePDCB(
                    payout_Details
                    , Payout.Status.REJECTED
                    , Payout.SubStatus.INSUFFICIENT_BALANCE);
            throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);

        case BM1002:
            break;
        default:
            updatePDCB(
                    payout_Details
                    , Payout.Status.FAILED
                    , Payout.SubStatus.TECHNICAL_ERROR);
            throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);

    }


    return response;
}


    /**
     * CB form of sendErrorForVelocity. It keeps REQUEST_VALIDATION_FAILED or sets VELOCITY_FAILED,
     * zeroes the fees, saves the payout, and always throws.
     */
    private void sendErrorForVelocityCB(
            Payout_DetailsCB payout_Details,
            Error error,
            String cud_by
    ) throws JsonProcessingException {
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        payout_Details.setSub_status(
                payout_Details.getSub_status() == Payout.SubStatus.REQUEST_VALIDATION_FAILED
                        ? Payout.SubStatus.REQUEST_VALIDATION_FAILED
                        : Payout.SubStatus.VELOCITY_FAILED
        );
        payout_Details.setCommission(0L);
        payout_Details.setGst(0L);
        // Without an id, a row is created only for CB_PAYOUT_API. A saved payout is updated
        // whatever its source; anything else is not saved.
        if (CommonUtils.isEmpty(payout_Details.getId()) &&
                payout_Details.getPayoutSource() == Payout_DetailsCB.PayoutSourceCB.CB_PAYOUT_API) {
            payout_DetailsServiceCB.create(payout_Details, getShortIdentifier(), cud_by);
        } else if (!CommonUtils.isEmpty(payout_Details.getId())) {
            payout_DetailsServiceCB.update(payout_Details.getId(), payout_Details, getShortIdentifier(), cud_by);
        }

        throw new PoxObjectIllegalArgumentException(error, payout_Details);
    }

	
	
	
	/**
	 * Follows the same steps as processCBPayout: builds the balance request for CB_PAYOUT_DR or
	 * CB_PAYOUT_CR, posts it, and maps the reply code to PENDING, REJECTED, unchanged or FAILED.
	 */
	public PGV2Response createWalletTransactionEntry(Payout_DetailsCB payout_Details,AgReMe agReMe,Long walletBalance,Integer Bankid,ConnectedRemitReqBean remit_req_data,int transactionCode) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException {
		log.info("Inside CreateWalletTransactionEntry of CB");
		
		PGV2Response response = null;
		try {
			BalanceManagementBean bean;
			bean = new BalanceManagementBean();
			if (transactionCode == TransactionStatus.CB_PAYOUT_DR.getId()) {
				bean.setTxnCode(TransactionStatus.CB_PAYOUT_DR.getId());
				bean.setAction(TransactionStatus.CB_PAYOUT_DR.getAction());
			}

			if (transactionCode == TransactionStatus.CB_PAYOUT_CR.getId()) {
				bean.setTxnCode(TransactionStatus.CB_PAYOUT_CR.getId());
				bean.setAction(TransactionStatus.CB_PAYOUT_CR.getAction());
			}
			
			bean.setTxnAmount(payout_Details.getAmount()+"");
			bean.setUniqueId(payout_Details.getPayout_id());
			
			bean.setPayeedtl(payout_Details.getMobile_number());
			bean.setResptxnid(payout_Details.getPayout_id());
			bean.setMe_id(agReMe.getMe_id());
			bean.setAg_id(agReMe.getAg_id());

			if (StringUtils.hasText(agReMe.getMe_code())) {
				bean.setMe_code(agReMe.getMe_code());
			}
			if (StringUtils.hasText(agReMe.getMe_name())) {
				bean.setMe_name(agReMe.getMe_name());
			}
			if (StringUtils.hasText(agReMe.getAg_code())) {
				bean.setAg_code(agReMe.getAg_code());
			}
			if (StringUtils.hasText(agReMe.getAg_name())) {
				bean.setAg_name(agReMe.getAg_name());
			}

			if (StringUtils.hasText(agReMe.getRe_id())) {
				bean.setRe_id(agReMe.getRe_id());
			}
			if (StringUtils.hasText(agReMe.getRe_code())) {
				bean.setRe_code(agReMe.getRe_code());
			}
			if (StringUtils.hasText(agReMe.getRe_name())) {
				bean.setRe_name(agReMe.getRe_name());
			}
			bean.setCommission(payout_Details.getCommission().toString());
			bean.setGst(payout_Details.getGst().toString());
			bean.setPayout_reference_id(payout_Details.getPayout_id());

			PGV2Request request = PGV2Request.getRequest(bean, getShortIdentifier());
			log.info("callBalanceManagementService:: start time of CB:: {}", LocalDateTime.now());
			response = callBalanceManagementService(request);
		} catch (Exception e) {
			log.info("Exception in calling Balance Mangement Service in CB "+e.getMessage(),e);
		}
				log.info("callBalanceManagementService:: end time:: {}", LocalDateTime.now());

				// A request that failed or had no data gives FAILED with TECHNICAL_ERROR.
				if (response == null || response.getResponseData() == null) {
					updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
					throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
				} 
				log.info("balance call started of CB:>>>>>>>>>>>" + LocalDateTime.now());
				BalanceManagementResponse responseDataObject = response
						.getGenericResponseDataObject(BalanceManagementResponse.class);
				log.info("responseDataObject: ", responseDataObject);
				log.info("balance call ended of CB:>>>>>>>>>>>" + LocalDateTime.now());
				Error resCode = null;
				try {
					resCode = Error.valueOf(responseDataObject.getErrCode());
				} catch (Exception ex) {
					log.error("error occurred during balance procedure called ");
				}
				if (resCode == null) {
					updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
					throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
				}
				switch (resCode) {
				case BM1000: {
					payout_Details = updatePDCB(payout_Details, Payout.Status.PENDING,Payout.SubStatus.WALLET_DEBITED);
					 securePayCbPayoutUtil.generateCbPayoutRequest(payout_Details,remit_req_data,Bankid);
					break;
				}
				case BM1001: {
					payout_Details.setStatus_code("0008");
					updatePDCB(payout_Details, Payout.Status.REJECTED, Payout.SubStatus.INSUFFICIENT_BALANCE);
					throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);
				}
				case BM1002: {
					break;
				}
				default:
					updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
					throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
				}
		return response;
	}
	
	/**
	 * Sets the status it is given, the sub-status and its description, then saves through the
	 * service with "System Admin" as the actor. Returns the stored entity as the service gives it back.
	 */
	private Payout_DetailsCB updatePDCB(Payout_DetailsCB payout_Details,Payout.Status status, Payout.SubStatus subStatus) throws JsonProcessingException {
		payout_Details.setStatus(status);
		payout_Details.setSub_status(subStatus);
		payout_Details.setStatus_desc(subStatus.getDesc());
		return payout_DetailsServiceCB.update(payout_Details.getId(), payout_Details, getShortIdentifier(), "System Admin");
	}
	
	/**
	 * Looks up an aggregator by its doaminInput field. If one is found whose doaminInput equals
	 * the input, its domain is returned; in every other case, including a lookup error, the input
	 * is returned unchanged.
	 */
	public String replaceDomain(String changDoaminInput) {
		log.info("EXTRACTED DOMAIN :: {}", changDoaminInput);
		DAOFilter daoaggr = new DAOFilter(DAOFilterType.AND);
		// The field name doaminInput is matched exactly as written.
		daoaggr.addKVR(KVR.eq("doaminInput", changDoaminInput));
		try {
			Aggregator aggData = aggregatorService.findOne(daoaggr);
			if(aggData == null) {return changDoaminInput;}
			String domain = aggData.getDomain();
			String doaminInput = aggData.getDoaminInput();
			// An aggregator found with a null doaminInput leaves the input as it is.
			if(doaminInput == null) {
				return changDoaminInput;
			} else if(doaminInput.equals(changDoaminInput)) {
				log.info("SET DOMAIN FROM >> DOMAIN :: {}", domain);
				return domain;
			}else {
				log.info("SET DOMAIN FROM >> CHANGDOAMININPUT :: {}" ,changDoaminInput);
				return changDoaminInput;
			}
		} catch (JsonProcessingException e) {
			log.error("Error while getting aggrigator data ::"+e.getMessage());
			return changDoaminInput;
		}
	}
	
	/**
	 * Checks that the bank is a CB bank with posting fields, and that the merchant has bank
	 * details for it. It then merges the bank, account and merchant settings and builds the
	 * remittance request from them. Every failure saves a CB rejection as "System Admin" and
	 * throws.
	 */
	public ConnectedRemitReqBean validateAndSetCBBankSpecificData(String me_id, SingleCbPayoutReqBean reqBean,
			AgReMe agReMe, PayoutSourceCB source,Boolean withBene) throws Exception {
		/*******************
		 * bank_master validation
		 *****************/
		DAOFilter filterbm = new DAOFilter(DAOFilterType.AND);
		filterbm.addKVR(KVR.eq("service_type", BankService.CB.name()));
		filterbm.addKVR(KVR.eq("code", reqBean.getBank_id()));
		// Only banks with bank_posting_fields set qualify, because those fields list the keys the
		// merged config must contain.
		filterbm.addKVR(KVR.isNotNull("bank_posting_fields"));
		filterbm.addKVR(KVR.eq("deleted", false));
		Bank_Master bank_master = bank_MasterService.findOne(filterbm);
		if (bank_master == null) {
			log.info("validateReqBeforeCbPayout :: bank_master is empty");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.BR_INVALID_BANK, source);
		}
		
		/*****************
		 * User_bank_det validation
		 **********************/
		DAOFilter filterUBD = new DAOFilter(DAOFilterType.AND);
		filterUBD.addKVR(KVR.eq("me_code", agReMe.getMe_code()));
		// The merchant's bank details are matched by me_code and by a bank id nested in
		// bank_configuration.
		filterUBD.addKVR(KVR.eq("bank_configuration.bank_id", reqBean.getBank_id()));
		User_Bank_Details_CB_V2 user_bank_det = user_Bank_Details_CBService.findOne(filterUBD);
		if (user_bank_det == null) {
			log.info("validateReqBeforeCbPayout :: user_bank_det is empty");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_UBD_NULL, source);
		}
		
		/*****************
		 * All CB validation 
		 **********************/
		List<Bank_Configuration_CB> user_bank_config = new ArrayList<>();
		Map<String, Object> map_bank_config = new HashMap<>();

		List<Account_CB> list_accounts = new ArrayList<>();
		Map<String, Account_CB> map_account_nos = new HashMap<>();
		// The empty collections are filled inside validateCBBankSpecificData; map_bank_config then
		// holds the merged settings passed to populateCBData.
		Account_CB account_det_cb = validateCBBankSpecificData(me_id, reqBean, agReMe, user_bank_config, map_bank_config, list_accounts, map_account_nos, user_bank_det,bank_master,source);
		
		return populateCBData(map_bank_config,account_det_cb,reqBean,agReMe,bank_master);
	}
	
	/**
	 * Builds the merged config in layers, where a later putAll overwrites keys of an earlier one.
	 * The merchant's bank-wise config comes first, then the bank master properties, then the debit
	 * account's own config. It checks the debit account and that every required posting field is
	 * present, and returns that account.
	 */
	private Account_CB validateCBBankSpecificData(String me_id, SingleCbPayoutReqBean reqBean, AgReMe agReMe,
			List<Bank_Configuration_CB> user_bank_config, 
			Map<String, Object> map_bank_config,List<Account_CB> list_accounts, Map<String, Account_CB> map_account_nos,User_Bank_Details_CB_V2 user_bank_det, Bank_Master bank_master,PayoutSourceCB source) throws JsonProcessingException {
		Account_CB account_det_cb = new Account_CB();
		if (user_bank_det == null) {
			log.info("validateReqBeforeCbPayout :: user_bank_det is empty");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.USER_NOT_FOUND_FOR_CB, source);
		}
		
		// Every bank configuration entry with this bank id adds its settings and accounts, so
		// several entries merge into one map and one list.
		List<Bank_Configuration_CB> list_bank_config = user_bank_det.getBank_configuration();
		for (Bank_Configuration_CB bank_config : list_bank_config) {
			if (Objects.equals(bank_config.getBank_id(), reqBean.getBank_id())) {
				map_bank_config.putAll(bank_config.getBank_wise_config());
				list_accounts.addAll(bank_config.getAccounts());
			}
		}
		
		// No bank-wise settings for this bank rejects with BR_CB_FLOW_INCOMPLETE.
		if(map_bank_config.isEmpty()) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.BR_CB_FLOW_INCOMPLETE, source);
		}
		
		if(org.springframework.util.CollectionUtils.isEmpty(bank_master.getProperties())) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.BR_CB_FLOW_INCOMPLETE, source);
		}
		
		// Example: if "mode" is "A" in the merchant's settings and "B" in the bank properties, the
		// merged value is "B". Account config can overwrite it again later.
		map_bank_config.putAll(bank_master.getProperties());

		if(CollectionUtils.isEmpty(list_accounts)) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_ACC_LIST_EMPTY, source);
		}
		
		// Accounts are indexed by account number; if two share a number, the later one wins.
		list_accounts.stream().forEach(e -> map_account_nos.put(e.getAccount_number(), e));

		if(CollectionUtils.isEmpty(map_account_nos.keySet())) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_ACC_DATA_EMPTY, source);
		}
		// The debit account in the request must be one of the merchant's accounts for this bank,
		// or the request is rejected with CB0_REQUESTED_ACC_NO_INVALID.
		if (map_account_nos.containsKey(reqBean.getDebit_account_number())) {
		} else {
			log.info("Debit account number is not mapped with Merchant");
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_REQUESTED_ACC_NO_INVALID, source);
		}

		account_det_cb = map_account_nos.get(reqBean.getDebit_account_number());
		// An inactive debit account rejects with CB0_REQUESTED_ACC_NO_INVACTIVE.
		if(!account_det_cb.isStatus()) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_REQUESTED_ACC_NO_INVACTIVE, source);
		}
		// The sender's name and IFSC come from the account record and are written onto the
		// request.
		reqBean.setAccount_holder_name(account_det_cb.getAccount_holder_name());
		reqBean.setDebit_ifsc(account_det_cb.getIfsc());
		
		Map<String, Object> account_wise_config = account_det_cb.getAccount_wise_config();
		
		// Account-level settings override the bank-wide ones for any shared keys.
		if(!org.springframework.util.CollectionUtils.isEmpty(account_wise_config))
		map_bank_config.putAll(account_wise_config);
		
		List<String> bank_posting_fields = bank_master.getBank_posting_fields();
		log.info("validateCBBankSpecificData:: bank_posting_fields: {}", bank_posting_fields);
		log.info("validateCBBankSpecificData:: merchant map_bank_config: {}", map_bank_config.keySet());
		Set<String> keySet = map_bank_config.keySet();
		List<String> merchant_keys = CommonUtils.convertS2L(keySet);
		
		// Every posting field the bank requires must be a key in the merged config. Example:
		// required fields {x, y} with merged keys {x, z} rejects with CB0_MISSING_MANDATORY_DET.
		boolean contains_keys = merchant_keys.containsAll(bank_posting_fields);
		log.info("validateCBBankSpecificData:: contains_keys: {}", contains_keys);
		if(!contains_keys) {
			createCbPayoutErrEntry(reqBean, "System Admin", agReMe, Error.CB0_MISSING_MANDATORY_DET, source);
		}
		
		return account_det_cb;
	}

	/**
	 * Builds the remittance request: the merged config becomes its bank properties, the receiver
	 * comes from the request, and the sender from the debit account record.
	 */
	private ConnectedRemitReqBean populateCBData(Map<String, Object> map_bank_config, Account_CB account_det_cb,
			SingleCbPayoutReqBean reqBean, AgReMe agReMe, Bank_Master bank_master) throws Exception {
		ConnectedRemitReqBean remit_req_bean = new ConnectedRemitReqBean();
		remit_req_bean.setBankConfigProperties(map_bank_config);		
		// TransactionDetailsCb is an inner class, so it is created through the remittance bean
		// instance.
		TransactionDetailsCb transac_det = remit_req_bean.new TransactionDetailsCb();
		transac_det.setReceiverAccountholderName(reqBean.getBene_account_holder_name());
		transac_det.setReceiverAccountNo(reqBean.getBeneficiery_account_no());
		transac_det.setReceiverIfscCode(reqBean.getBeneficiery_ifsc_code());
		transac_det.setSenderAccountNo(reqBean.getDebit_account_number());
		transac_det.setSenderAccountholderName(account_det_cb.getAccount_holder_name());
		transac_det.setSenderIfscCode(account_det_cb.getIfsc());
		remit_req_bean.setTransactionDetailscb(transac_det);
		return remit_req_bean;
	}
	
	
	/**
	 * Finds the aggregator's bank configuration by ag_id and ag_code among rows that are not
	 * deleted; returns null when none exists.
	 */
	private Aggregator_Bank_Configuration getAggBankConfig(AgReMe agReMe) throws JsonProcessingException {
		DAOFilter filterABC = new DAOFilter(DAOFilterType.AND);
		filterABC.addKVR(KVR.eq("ag_id", agReMe.getAg_id()));
		filterABC.addKVR(KVR.eq("ag_code", agReMe.getAg_code()));
		filterABC.addKVR(KVR.eq("deleted", false));
		return aggregator_Bank_Configuration_Service.findOne(filterABC);
	}
	
	/**
	 * Resolves the merchant's bank for the paymode and checks that the aggregator has a
	 * configuration for that bank code. Failures save a rejection through createErrEntry and
	 * throw; the result is never null.
	 */
	public Bank_Master validateBankConfiguration(SinglePayoutReqBean req,AgReMe agReMe, String cud_by, Payout_Details.PayoutSource source, Paymode transaction_type) throws JsonProcessingException {
		Bank_Master bankDetails = securePayPayoutUtil.getBankDetails(agReMe.getMe_id(),transaction_type.name());
		// A missing bank or one named "NO BANK" in any case gives EO552.
		if (bankDetails == null || org.apache.commons.lang3.StringUtils.equalsIgnoreCase(bankDetails.getName(), "NO BANK")) {
			createErrEntry(req, cud_by, agReMe, Error.EO552,source);
		}
		Aggregator_Bank_Configuration aggregator_Bank_Configuration = getAggBankConfig(agReMe);
		if(aggregator_Bank_Configuration == null || CollectionUtils.isEmpty(aggregator_Bank_Configuration.getBank_config())) {
			createErrEntry(req, cud_by, agReMe, Error.CON_02,source);
		}
		// The aggregator's entry must have a bank_id equal to the bank's code, or the request is
		// rejected with CON_02.
		boolean hasAggConfig = aggregator_Bank_Configuration.getBank_config().stream()
				.anyMatch(e -> e.getBank_id().equals(bankDetails.getCode()));
		if(!hasAggConfig) {
			createErrEntry(req, cud_by, agReMe, Error.CON_02,source);
		}
		return bankDetails;
	}
	
	/**
	 * Finds an active bank configuration with the given id whose name equals the bank's name;
	 * returns null when none matches.
	 */
	private Bank_Config_Properties findBankConfigDetails(String config_id, Bank_Master bankDetails)
			throws JsonProcessingException {
		DAOFilter filterBC = new DAOFilter(DAOFilterType.AND);
		filterBC.addKVR(KVR.eq("config_status", true));
		filterBC.addKVR(KVR.eq("id", config_id));
		filterBC.addKVR(KVR.eq("name", bankDetails.getName()));
		return bank_Config_PropertiesService.findOne(filterBC);
	}
}
