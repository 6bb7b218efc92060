package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SinglePayoutReqBean;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Config_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.LienMarkAmount;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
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
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class PayoutsUtil {

    public static final Logger LOGGER = log;
    @Value("${balance.management.host}")
    private String bal_manage_host;
    @Value("${balance.management.port}")
    private String bal_manage_port;

    @Value("${nb.velocity.cumulativeamount}")
    private Long cumulative_amount_limit;
    @Value("${nb.velocity.cumulativecount}")
    private Long cumulative_count_limit;
    @Value("${nb.velocity.maxamount}")
    private Long max_amount_limit;
    @Value("${nb.velocity.minamount}")
    private Long min_amount_limit;
    @Value("${nb.velocity.perday.maxamount}")
    private Long max_amount_limit_per_day;
    @Value("${nb.velocity.perday.maxcount}")
    private Long max_count_limit_per_day;
    @Value("${nb.velocity.permin.maxcount}")
    private Long max_count_limit_per_min;
    @Value("${nb.velocity.maxcount.peraccount.perday}")
    private Long max_count_per_account_per_day;

    @Value("${nb.ag_code}")
    private String admin_ag_code;
    @Value("${nb.ag_id}")
    private String admin_ag_id;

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

    @Autowired
    private MakerCheckerService<String, Payout_Details, Payout_DetailsService> pdMakerCheckerService;

    protected String getShortIdentifier() {
        return LOGGER.getName();
    }

    private Map<String, LocalTime> ipMap = new HashMap<>();
    @Autowired
    private CommunicationUtils communicationUtils;
    @Autowired
    private SecurePayPayoutUtil securePayPayoutUtil;
    @Autowired
    private SecurePayCbPayoutUtil securePayCbPayoutUtil;
    @Autowired
    private LienMarkAmountEntityService lienMarkAmountEntityService;
    private String pre = "last_mach_trail.ent_data.";
    public static final BigDecimal HUNDRED = new BigDecimal(100);
    @Autowired
    private Merchant_Fee_StructureService merchant_Fee_StructureService;
    @Autowired
    private Bank_MasterService bank_MasterService;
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

    Map<String, String> aggCommissionIds = new HashMap<>();
    private static final String NA = "NA";
    private static final String DEFAULT_AMOUNT = "00";
    private static final String DEFAULT_REMARK = "Vendor Payment";

    /**
     * The first clear runs at once and then every 24 hours, so cached aggregator commission ids
     * last at most a day. The single-thread scheduler is created per instance and is not stopped
     * here.
     */
    PayoutsUtil() {
        /*clearing the cached aggregator commission ids once a day*/
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        Runnable refreshTask = () -> aggCommissionIds.clear();
        scheduler.scheduleAtFixedRate(refreshTask, 0L, 24L, TimeUnit.HOURS);
    }

    /**
     * Validates a batch and returns one Payout_Details per request in request order. Any failure
     * throws and rejects the whole batch, so nothing is returned for the valid items.
     */
    public List<Payout_Details> validateReqListBeforepayout(
        List<SinglePayoutReqBean> req,
        AgReMe agReMe,
        Payout_Details.PayoutSource source,boolean withBene,String ip) throws JsonProcessingException {
        /*validating data from request*/
        for(SinglePayoutReqBean bean : req) {
            // The IP is stored on each bean first because createPayoutObjFromReq copies
            // req.getIp() into requester_ip.
            bean.setIp(ip);
            com.qualafen.nb.nbcommons.enums.Error error = validateReqForPayout(bean, source, withBene);
            if (error != null) {
                throw new PoxIllegalArgumentException(error);
            }
        }
        /*validating data from db*/
        validateReqFromDbForBill(req, agReMe, source);
        // Transaction types are upper-cased before lookup, so "imps" and "IMPS" map to the same
        // Paymode. The Set keeps each paymode once, however many requests use it.
        Set<Paymode> listPaymodes=req.stream().map(e->Paymode.getByValue(e.getTransaction_type().toUpperCase())).collect(Collectors.toSet());
        DAOFilter filterPC=createFilterForMerchant(agReMe);
        Paymode_Configuration paymode_Configuration = paymode_ConfigurationService.findOne(filterPC);

        /*checking whether merchant allowed to transact or not*/
        if (paymode_Configuration == null) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        if (Boolean.FALSE.equals(paymode_Configuration.getStatus())) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        // Every paymode in the batch must be enabled for the merchant. One disallowed paymode
        // rejects all requests.
        if (!paymode_Configuration.getPaymodesENUMS().containsAll(listPaymodes)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        List<String> paymodes=listPaymodes.stream().map(e->e.name()).collect(Collectors.toList());
        List<Bank_Master> listBank = securePayPayoutUtil.getBankDetails(agReMe.getMe_id(), paymodes);
        if (CollectionUtils.isEmpty(listBank)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }
        // A bank named "NO BANK", in any letter case, blocks the batch even when other banks are
        // configured.
        boolean hasNoBank = listBank.stream().anyMatch(e->e.getName().equalsIgnoreCase("NO BANK"));
        if (hasNoBank) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.EO552);
        }

        // Only the merchant's wallet row that is not marked deleted is used for the balance check.
        DAOFilter filterWB=new DAOFilter(DAOFilterType.AND);
        filterWB.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
        filterWB.addKVR(KVR.eq("deleted", false));
        Wallet_Balance wallet_Balance = wallet_BalanceService.findOne(filterWB);

        if (wallet_Balance == null) {
            throw new PoxIllegalArgumentException("Wallet not found for this merchant!","Wallet not found for this merchant!");
        }


        // Payout objects are built before commission and totals because the sums below read
        // amount, commission and gst from them.
        List<Payout_Details> listPD = createPayoutListFromReq(req, agReMe, source);

        /*calculating commission*/
        commissionCheck(listPD, agReMe);

        /*calculating lien mark*/
        long lienAmount = 0l;
        DAOFilter filterLM=new DAOFilter(DAOFilterType.AND);
        filterLM.addKVR(KVR.eq("meId", agReMe.getMe_id()));
        LienMarkAmount lienMarkAmountD = lienMarkAmountEntityService.findOne(filterLM);
        if (lienMarkAmountD != null ) {
            // A missing, zero or negative lien counts as 0, so it never raises the available
            // balance.
            lienAmount = CommonUtils.hasPositiveValue(lienMarkAmountD.getLienAmount()) ? lienMarkAmountD.getLienAmount().longValue() : 0l;
        }

        // Sums are in the units stored on Payout_Details by createPayoutObjFromReq, which converts
        // amounts with rupeeToPaise.
        long totalAmount = listPD.stream().map(e -> e.getAmount()).collect(Collectors.summarizingLong(e -> e)).getSum();
        long totalCommission = listPD.stream().map(e -> e.getCommission()).collect(Collectors.summarizingLong(e -> e)).getSum();
        long totalGst = listPD.stream().map(e -> e.getGst()).collect(Collectors.summarizingLong(e -> e)).getSum();
        /*final balance available after lien mark calculation*/
        Long final_balance = wallet_Balance.getFinal_balance() - lienAmount;
        Long totalTxnAmount = totalAmount + totalCommission + totalGst;

        /*checking for insufficient balance*/
        if (!(final_balance != null && final_balance.compareTo(totalTxnAmount) != -1)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PAY_INSUFFECIENT_BALANCE);
        }

        // Velocity limits are checked last, after balance, against the whole batch and its total
        // amount.
        fullVelocityCheck(listPD, totalAmount, agReMe);
        return listPD;

    }

    private List<Payout_Details> createPayoutListFromReq(@NonNull List<SinglePayoutReqBean> req, @NonNull AgReMe agReMe, @NonNull Payout_Details.PayoutSource source) {
        List<Payout_Details> listPD = new ArrayList<>();
        for(SinglePayoutReqBean bean: req){
            // The amount is rounded to 2 decimals with HALF_UP before conversion, so "10.005"
            // becomes 10.01.
            BigDecimal debit_amount = new BigDecimal(bean.getAmount()).setScale(2, RoundingMode.HALF_UP);
            Paymode transaction_type = Paymode.getByValue(bean.getTransaction_type().toUpperCase());
            Payout_Details payout_Details = createPayoutObjFromReq(bean, agReMe, debit_amount, transaction_type, source);
            listPD.add(payout_Details);
        }
        return listPD;
    }
    /**
     * The single-request variant reports each failure through createErrEntry with the error code,
     * not by throwing directly as the batch path does.
     */
    public Payout_Details validateReqBeforepayout(
            SinglePayoutReqBean req,
            AgReMe agReMe,
            String cud_by,
            Payout_Details.PayoutSource source,boolean withBene) throws JsonProcessingException {
        /*validating data from request*/
        com.qualafen.nb.nbcommons.enums.Error error = validateReqForPayout(req, source,withBene);
        if (error != null) {
            createErrEntry(req, cud_by, agReMe, error, source);
        }

        Paymode transaction_type = Paymode.getByValue(req.getTransaction_type().toUpperCase());
        BigDecimal debit_amount = new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP);

        /*validating data from db*/
        validateReqFromDb(req, agReMe, transaction_type, cud_by, source,withBene);

        DAOFilter filterPC=createFilterForMerchant(agReMe);
        Paymode_Configuration paymode_Configuration = paymode_ConfigurationService.findOne(filterPC);

        /*checking whether merchant allowed to transact or not*/
        if (paymode_Configuration == null) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO552, source);
        }

        if (Boolean.FALSE.equals(paymode_Configuration.getStatus())) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO552, source);
        }

        if (!paymode_Configuration.getPaymodesENUMS().contains(transaction_type)) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO552, source);
        }

        Bank_Master bankDetails = validateBankConfiguration(req, agReMe, cud_by, source, transaction_type);
        // The config id is the first non-null config_id among the merchant paymodes whose paymode
        // id matches the requested type.
        Optional<String> config_id = paymode_Configuration.getMe_paymodes().stream()
                .filter(pay -> pay.getPaymode_id().intValue() == transaction_type.getPaymode_id())
                .map(Paymodes::getConfig_id)
                .filter(Objects::nonNull)
                .findFirst();

        if (config_id.isEmpty()) {
            log.info("No configuration found in paymodes for");
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO556, source);
        }

        Bank_Config_Properties bankConfigDetails = findBankConfigDetails(config_id.get(), bankDetails);
        if (bankConfigDetails == null) {
            log.info("No bank Configuration Found");
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO556, source);
        }

        // The config fields are set on the request before the payout object is built, because
        // createPayoutObjFromReq copies config_id, config_code and properties from req.
        req.setConfig_id(config_id.get());
        req.setConfig_code(bankConfigDetails.getConfig_code());
        req.setProperties(bankConfigDetails.getProperties());

        Payout_Details payout_Details = createPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

        fullVelocityCheck(payout_Details, agReMe);

        // The returned object is built again from the same request, so it is a separate instance
        // from the one passed to fullVelocityCheck.
        return createPayoutObjFromReq(req, agReMe, debit_amount, transaction_type, source);

    }

    /**
     * Throws when the merchant has no paymode configuration, so callers never receive null.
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
     * Maps one request onto a new, unsaved Payout_Details. Blank email, narration and remark
     * become null. Narration and remark are trimmed.
     */
    private Payout_Details createPayoutObjFromReq(SinglePayoutReqBean req, AgReMe agReMe, BigDecimal debit_amount, Paymode transaction_type, Payout_Details.PayoutSource source) {

        Payout_Details payout_Details = new Payout_Details();
        payout_Details.setAgReMe(agReMe);
        payout_Details.setAccount_holder_name(req.getContact_name());
        payout_Details.setDebit_account(req.getDebit_account_type());
        // UPI payouts carry only the UPI address. Every other paymode carries account number and
        // IFSC, and the UPI address stays unset.
        if (transaction_type == Paymode.UPI) {
            payout_Details.setUpi_address(req.getBeneficiery_upi());
        } else {
            payout_Details.setAccount_number(req.getBeneficiery_account_no());
            payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        }
        payout_Details.setTxn_type(transaction_type.name());
        payout_Details.setAmount(CommonUtils.rupeeToPaise(debit_amount));
        payout_Details.setEmail_id(StringUtils.hasText(req.getEmail_id()) ? req.getEmail_id() : null);
        payout_Details.setMobile_number(req.getMobile_no());
        payout_Details.setMe_order_ref_number(req.getOrder_ref_no());
        payout_Details.setTransaction_narration(StringUtils.hasText(req.getTransaction_narration()) ? req.getTransaction_narration().trim() : null);
        payout_Details.setRemarks(StringUtils.hasText(req.getRemark()) ? req.getRemark().trim() : null);
        payout_Details.setSource(source.getSource_code());
        payout_Details.setRequester_ip(req.getIp());
        // Bill and vendor payouts link the beneficiary through bene_id. All other sources link the
        // vendor id as contact_id.
        if (source != Payout_Details.PayoutSource.BILL_PAYOUT && source != Payout_Details.PayoutSource.VENDOR_PAYOUT) {
            payout_Details.setContact_id(req.getVendor_id());
        } else {
            payout_Details.setBene_id(StringUtils.hasText(req.getBene_account_id()) ? req.getBene_account_id() : null);
        }
        // The instrument id is recorded only for bill payouts.
        if(source == Payout_Details.PayoutSource.BILL_PAYOUT){
            payout_Details.setInstrument_id(req.getInstrument_id());

        }

        payout_Details.setConfig_id(req.getConfig_id());
        payout_Details.setConfig_code(req.getConfig_code());
        payout_Details.setProperties(req.getProperties());
        return payout_Details;
    }

}
