package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.BalanceManagementResponse;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.LienMarkAmount;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.LienMarkAmountEntityService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Wallet_BalanceService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class PayoutsUtil {

    @Value("${nb.velocity.maxamount}")
    private Long max_amount_limit;

    @Value("${nb.velocity.minamount}")
    private Long min_amount_limit;

    @Value("${nb.velocity.permin.maxcount}")
    private Long max_count_limit_per_min;

    @Value("${nb.velocity.perday.maxamount}")
    private Long max_amount_limit_per_day;

    @Value("${nb.velocity.perday.maxcount}")
    private Long max_count_limit_per_day;

    @Value("${nb.velocity.maxcount.peraccount.perday}")
    private Long max_count_per_account_per_day;

    @Value("${nb.velocity.cumulativeamount}")
    private Long cumulative_amount_limit;

    @Value("${nb.velocity.cumulativecount}")
    private Long cumulative_count_limit;

    @Autowired
    private Payout_DetailsService payout_DetailsService;

    @Autowired
    private Wallet_BalanceService wallet_BalanceService;

    @Autowired
    private SecurePayPayoutUtil securePayPayoutUtil;

    @Autowired
    private LienMarkAmountEntityService lienMarkAmountEntityService;

    @Autowired
    private AggregatorService aggregatorService;

    /**
     * Keyed by aggregator id, holding the last non-empty commission credit id read for it. Only
     * fetchAndValidateCommissionCrId writes it, and entries are never removed.
     */
    Map<String , String > aggCommissionIds = new HashMap<>();

    /**
     * Looks up the aggregator by id and returns its commission credit id. An empty or null id
     * rejects the payout with ERR_COMM_01 and throws with the payout attached, so the caller gets
     * the rejected record.
     */
    private String fetchAndValidateCommissionCrId(String agid,Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException{
        DAOFilter daoFilter = new DAOFilter(DAOFilterType.AND);
        daoFilter.addKVR(KVR.eq("id",agid));
        Aggregator aggregator = aggregatorService.findOne(daoFilter);
        String commissionCrId= aggregator.getCommissionCreditId();

        if (!StringUtils.isEmpty(commissionCrId)){
            aggCommissionIds.put(agid, commissionCrId);
            log.info("Fetched commissionCrId: {}", commissionCrId);
            return commissionCrId;
        }
        else {
            // The status code is set before updatePD so it is already on the record when the
            // rejection is applied.
            payoutDetails.setStatus_code("0008");
            updatePD(payoutDetails, Payout.Status.REJECTED, Payout.SubStatus.ERR_COMM_01);
            throw new PoxObjectIllegalArgumentException(Error.ERR_COMM_01, payoutDetails);
        }
    }

    /**
     * Builds the wallet-debit request. The payout id is used as unique id, response transaction id
     * and payout reference id, so one payout maps to one debit. Blank hierarchy fields are skipped
     * and keep the bean's own values.
     */
    private BalanceManagementBean populateBalanceManagementBean(Payout_Details payoutDetails) throws JsonProcessingException {
        AgReMe agReMe = new AgReMe(payoutDetails);
        BalanceManagementBean bean = new BalanceManagementBean();
        bean.setTxnAmount(String.valueOf(payoutDetails.getAmount()));
        bean.setUniqueId(payoutDetails.getPayout_id());
        bean.setTxnCode(46);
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

        // Commission and GST come from the object commissionCheck returns, and both must be
        // non-null there.
        Payout_Details payoutDetailsComm = commissionCheck(payoutDetails);
        bean.setCommission(payoutDetailsComm.getCommission().toString());
        bean.setGst(payoutDetailsComm.getGst().toString());
        bean.setPayout_reference_id(payoutDetails.getPayout_id());

        return bean;
    }

    /**
     * A missing or deleted wallet throws without changing the payout's status. Insufficient
     * balance marks it REJECTED first.
     */
    private void validateWalletAndBalance(Payout_Details payoutDetails, BalanceManagementBean bean) throws PoxIllegalArgumentException, JsonProcessingException {
        AgReMe agReMe = new AgReMe(payoutDetails);
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
        filter.addKVR(KVR.eq("deleted", false));

        Wallet_Balance walletBalance = wallet_BalanceService.findOne(filter);

        if (walletBalance == null)
            throw new PoxIllegalArgumentException("Wallet not found for this merchant!", "Wallet not found for this merchant!");

        long lienAmount = calculateLienAmount(agReMe);

        // The required amount includes fees and is compared with balance less lien. For example,
        // final balance 10,000 and lien 2,000 leave 8,000. Amount 7,500 + commission 300 + GST 54
        // = 7,854 passes, and amount 7,700 gives 8,054, which is rejected. An exact match passes.
        long totalTxnAmount = payoutDetails.getAmount() + payoutDetails.getCommission() + payoutDetails.getGst();
        long finalBalance = walletBalance.getFinal_balance() - lienAmount;

        if (finalBalance < totalTxnAmount) {
            payoutDetails.setStatus_code("0008");
            updatePD(payoutDetails, Payout.Status.REJECTED, Payout.SubStatus.INSUFFICIENT_BALANCE);
            throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);
        }
    }

    /**
     * With no lien row the lien is 0. A negative lien is clamped to 0 (e.g. -500 gives 0), so a
     * lien can only lower the available balance.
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
     * Maps the balance service reply onto the payout's status. Missing data or an unknown error
     * code is treated as a technical failure: FAILED, then throw.
     */
    private void handleBalanceResponse(PGV2Response response, Payout_Details payoutDetails) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, InstantiationException, ClassNotFoundException {
        if (response.getResponseData() == null) {
            updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
            throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
        }

        BalanceManagementResponse responseData = response.getGenericResponseDataObject(BalanceManagementResponse.class);
        Error resCode = getErrorCode(responseData);

        if (resCode == null) {
            updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
            throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
        }

        switch (resCode) {
            case BM1000:
                // The payout is marked PENDING/WALLET_DEBITED before the bank request is
                // generated, so the debit is recorded even if request generation throws.
                updatePD(payoutDetails, Payout.Status.PENDING, Payout.SubStatus.WALLET_DEBITED);
                securePayPayoutUtil.generatePayoutRequest(payoutDetails);
                break;
            case BM1001:
                updatePD(payoutDetails, Payout.Status.REJECTED, Payout.SubStatus.INSUFFICIENT_BALANCE);
                throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);
            // BM1002 leaves the payout's status unchanged and returns normally.
            case BM1002:
                break;
            default:
                updatePD(payoutDetails, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
                throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
        }
    }

    /**
     * Error.valueOf throws on an unknown or null name, and a null responseData also throws here.
     * All of these are caught and return null, which the caller turns into a technical failure.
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
     * Batch velocity check. Checks run in this order, and the first breach throws, so later checks
     * are not evaluated. The per-transaction checks need no query. totalAmount is added to stored
     * sums and is never derived from payouts here.
     */
    private void fullVelocityCheck(List<Payout_Details> payouts, Long totalAmount, AgReMe agReMe) throws JsonProcessingException {
        Merchant_Velocity_Rules velocity = getMerchantVelocity(agReMe);
        VelocityLimits limits = resolveVelocityLimits(velocity);

        validatePerTxnLimits(payouts, limits);
        validatePerBeneficiaryLimits(payouts, agReMe, limits);
        validatePerMinuteLimits(payouts, agReMe, limits);
        validatePerDayLimits(velocity, payouts, totalAmount, agReMe, limits);
        validateCumulativeLimits(velocity, totalAmount, agReMe);
    }

    private record VelocityLimits(long perTxnMax, long perTxnMin, long perBeneMaxCount,
                                   long perMinuteCount, long perDayCount, long perDayAmount) {
    }

    /**
     * When is_per_txn_limit is true, merchant values are used, and a missing or non-positive value
     * becomes 0. A 0 per-transaction max rejects every positive amount. A 0 per-minute count
     * rejects every API batch, because count >= 0 always holds. When the flag is false or null,
     * the configured defaults apply instead. The per-day limits ignore the flag: they use a
     * positive merchant value, else the default.
     */
    private VelocityLimits resolveVelocityLimits(Merchant_Velocity_Rules velocity) {
        long perTxnMax = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_max_amount_limit())
                ? velocity.getPer_txn_max_amount_limit().longValue() : 0L)
                : max_amount_limit;

        long perTxnMin = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_min_amount_limit())
                ? velocity.getPer_txn_min_amount_limit().longValue() : 0L)
                : min_amount_limit;

        long perBeneMaxCount = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValue(velocity.getPer_bene_daily_count_limit())
                ? velocity.getPer_bene_daily_count_limit().longValue() : 0L)
                : max_count_per_account_per_day;

        long perMinuteCount = Boolean.TRUE.equals(velocity.getIs_per_txn_limit())
                ? (CommonUtils.hasPositiveValue(velocity.getPer_minute_txn_count_limit())
                ? velocity.getPer_minute_txn_count_limit().longValue() : 0L)
                : max_count_limit_per_min;

        long perDayCount = CommonUtils.hasPositiveValue(velocity.getPer_day_txn_count_limit())
                ? velocity.getPer_day_txn_count_limit() : max_count_limit_per_day;

        long perDayAmount = CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_day_txn_amount_limit())
                ? velocity.getPer_day_txn_amount_limit() : max_amount_limit_per_day;

        return new VelocityLimits(perTxnMax, perTxnMin, perBeneMaxCount, perMinuteCount, perDayCount, perDayAmount);
    }

    /**
     * Both bounds are inclusive: an amount equal to max or min passes. Only the first offender
     * triggers, and the error does not say which payout it was.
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
     * Counts earlier PENDING or SUCCESS payouts to the same account and IFSC. The window runs from
     * 24 hours ago to the end of today. Payouts in the current batch are not counted, not even
     * against each other.
     */
    private void validatePerBeneficiaryLimits(List<Payout_Details> payouts, AgReMe agReMe,
                                               VelocityLimits limits) throws JsonProcessingException {
        List<String> accountNumbers = payouts.stream()
                .map(Payout_Details::getAccount_number)
                .toList();

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        LocalDateTime now = LocalDateTime.now();
        filter.addKVR(KVR.gtEq("creation_date", now.minusDays(1)));
        filter.addKVR(KVR.ltEq("creation_date", LocalDate.now().atTime(LocalTime.MAX)));
        filter.addKVR(KVR.in("status_id", Arrays.asList(Payout.Status.PENDING.getStatus_id(), Payout.Status.SUCCESS.getStatus_id())));

        DAOFilterNode2 orNode = new DAOFilterNode2(DAOFilterType.OR);
        orNode.addKVR(KVR.in("account_number", accountNumbers));
        filter.addNodes(orNode);
        agReMe.setFilterForHierarchy(filter, "");

        List<Payout_Details> existing = payout_DetailsService.find(filter);
        if (!CollectionUtils.isEmpty(existing)) {
            Map<String, List<Payout_Details>> groupedByAcc = existing.stream()
                    .collect(Collectors.groupingBy(Payout_Details::getAccount_number));

            for (Payout_Details payout : payouts) {
                List<Payout_Details> list = groupedByAcc.get(payout.getAccount_number());
                if (list != null) {
                    long countByAccount = list.stream()
                            .filter(l -> l.getIfsc().equals(payout.getIfsc()))
                            .count();
                    // Strict comparison: with a limit of 3, an account with exactly 3 earlier
                    // payouts still passes.
                    if (countByAccount > limits.perBeneMaxCount()) {
                        throw new PoxIllegalArgumentException(Error.E1003);
                    }
                }
            }
        }
    }

    /**
     * The whole batch is judged by the first payout's source, so the list must be non-empty. Only
     * PAYOUT_API batches are limited.
     */
    private void validatePerMinuteLimits(List<Payout_Details> payouts, AgReMe agReMe,
                                          VelocityLimits limits) throws JsonProcessingException {
        if (!payouts.get(0).getSource().equals(Payout_Details.PayoutSource.PAYOUT_API.getSource_code()))
            return;

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.gtEq("creation_date", LocalDateTime.now().minusMinutes(1)));

        List<String> payoutIds = payouts.stream()
                .map(Payout_Details::getPayout_id)
                .filter(StringUtils::hasText)
                .toList();
        if (!CollectionUtils.isEmpty(payoutIds)) {
            // The batch's own ids are excluded so rows of this batch that are already stored do
            // not count against it.
            filter.addKVR(KVR.nin("payout_id", payoutIds));
        }
        agReMe.setFilterForHierarchy(filter, "");
        long countPerMin = payout_DetailsService.countByFilter(filter);

        // Here the limit is reached, not exceeded: with a limit of 5 and 5 payouts in the last
        // minute, the batch is rejected. The batch's size is not added.
        if (countPerMin >= limits.perMinuteCount()) {
            throw new PoxIllegalArgumentException(Error.E1002);
        }
    }

    /**
     * Runs only if the value or volume flag is set. It counts every payout since midnight that is
     * not REJECTED.
     */
    private void validatePerDayLimits(Merchant_Velocity_Rules velocity, List<Payout_Details> payouts,
                                       Long totalAmount, AgReMe agReMe, VelocityLimits limits) throws JsonProcessingException {
        boolean checkValueLimit = Boolean.TRUE.equals(velocity.getIs_value_limit());
        boolean checkVolumeLimit = Boolean.TRUE.equals(velocity.getIs_volume_limit());

        if (!checkValueLimit && !checkVolumeLimit) return;

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.notEq("status_id", Payout.Status.REJECTED.getStatus_id()));
        filter.addKVR(KVR.gtEq("creation_date", LocalDate.now().atStartOfDay()));
        agReMe.setFilterForHierarchy(filter, "");

        List<Payout_Details> todayList = payout_DetailsService.find(filter);
        long countPerDay = todayList.size();
        // The count excludes the batch but the amount includes totalAmount. For example, limit
        // 100,000, today 95,000, totalAmount 6,000 gives 101,000, which is rejected with E1009. An
        // exact match passes.
        long amountPerDay = todayList.stream().mapToLong(Payout_Details::getAmount).sum() + totalAmount;

        // Volume is checked first, so when both are exceeded only E1008 is raised.
        if (checkVolumeLimit && limits.perDayCount() < countPerDay) {
            throw new PoxIllegalArgumentException(Error.E1008);
        } else if (checkValueLimit && limits.perDayAmount() < amountPerDay) {
            throw new PoxIllegalArgumentException(Error.E1009);
        }
    }

    /**
     * Applies only to MIN_KYC_SCHEME. It has no date or status filter, so every stored payout in
     * the hierarchy counts. Only amount and me_id are projected.
     */
    private void validateCumulativeLimits(Merchant_Velocity_Rules velocity, Long totalAmount,
                                           AgReMe agReMe) throws JsonProcessingException {
        if (velocity.getSchemeType() != Merchant_Velocity_Rules.VelocityScheme.MIN_KYC_SCHEME)
            return;

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addProjections("amount", "me_id");
        agReMe.setFilterForHierarchy(filter, "");

        List<Payout_Details> cumulativeList = payout_DetailsService.find(filter);

        // With no earlier payouts nothing is checked, so totalAmount is never compared on its own.
        if (!CollectionUtils.isEmpty(cumulativeList)) {
            long sum = cumulativeList.stream()
                    .mapToLong(Payout_Details::getAmount)
                    .sum() + totalAmount;

            // Example: limit 50,000, stored 48,000, totalAmount 3,000 gives 51,000, which is
            // rejected. The count check uses stored rows only, and reaching the limit rejects.
            if (sum > cumulative_amount_limit) {
                throw new PoxIllegalArgumentException(Error.E1005);
            }
            if (cumulativeList.size() >= cumulative_count_limit) {
                throw new PoxIllegalArgumentException(Error.E1006);
            }
        }
    }

    /**
     * Single-payout variant. Its limit getters read merchant values only and never fall back to
     * the configured defaults.
     */
    private void fullVelocityCheck(Payout_Details payoutDetails, AgReMe agReMe) throws JsonProcessingException {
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
     * Returns the merchant's positive per-transaction max, else 0. The same pattern applies to the
     * three getters below.
     */
    private Long getTransactionMaxAmount(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_max_amount_limit())
                ? velocity.getPer_txn_max_amount_limit().longValue() : 0L;
    }

    private Long getTransactionMinAmount(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValueForPayoutInPaise(velocity.getPer_txn_min_amount_limit())
                ? velocity.getPer_txn_min_amount_limit().longValue() : 0L;
    }

    private Long getBeneficiaryMaxCount(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValue(velocity.getPer_bene_daily_count_limit())
                ? velocity.getPer_bene_daily_count_limit().longValue() : 0L;
    }

    private Long getTransactionPerMinuteLimit(Merchant_Velocity_Rules velocity) {
        return CommonUtils.hasPositiveValue(velocity.getPer_minute_txn_count_limit())
                ? velocity.getPer_minute_txn_count_limit().longValue() : 0L;
    }

}
