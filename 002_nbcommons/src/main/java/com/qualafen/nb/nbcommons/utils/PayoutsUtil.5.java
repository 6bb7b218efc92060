package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.FeeType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class PayoutsUtil {

    @Value("${balance.management.host}")
    private String bal_manage_host;

    @Value("${balance.management.port}")
    private String bal_manage_port;

    @Autowired
    private Merchant_Velocity_RulesService merchant_Velocity_RulesService;

    @Autowired
    private Payout_DetailsService payout_DetailsService;

    @Autowired
    private Merchant_StatusService merchant_StatusService;

    @Autowired
    private Merchant_Fee_StructureService merchant_Fee_StructureService;


    @Value("${nb.velocity.cumulativeamount}")
    private Long cumulative_amount_limit;

    @Value("${nb.velocity.cumulativecount}")
    private Long cumulative_count_limit;


    private void checkTransactionAmountLimits(Payout_Details payoutDetails, Long perTxnMaxAmount, Long perTxnMinAmount) throws JsonProcessingException {
        Long amount = payoutDetails.getAmount();

        // Amounts equal to either bound pass; above the maximum gives E1001, below the minimum
        // gives E1004.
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
        long txnPerAccount = getTransactionCountForAccountToday(payoutDetails);
        // Uses >=, so with perBeneMaxCount 5 a sixth payout to the account on the same day is
        // rejected.
        if (txnPerAccount >= perBeneMaxCount) {
            sendErrorForVelocity(payoutDetails, Error.E1003, "System Admin");
        }

        if(payoutDetails.getSource().equals(Payout_Details.PayoutSource.PAYOUT_API.getSource_code())){

            long countPerMin = getTransactionCountForLastMinute(payoutDetails);
            if (perMinuteCount.compareTo(countPerMin) == 0) {
                sendErrorForVelocity(payoutDetails, Error.E1002, "System Admin");
            }

        }

    }

    private long getTransactionCountForAccountToday(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = createFilterForDailyTransactions(payoutDetails);
        return payout_DetailsService.countByFilter(filter);
    }

    private DAOFilter createFilterForDailyTransactions(Payout_Details payoutDetails) throws JsonProcessingException {
        // Day bounds come from the default time zone of the JVM.
        LocalDateTime startOfDay = LocalDate.now().atStartOfDay();
        LocalDateTime endOfDay = LocalDate.now().atTime(LocalTime.MAX);

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.gtEq("creation_date", startOfDay));
        filter.addKVR(KVR.ltEq("creation_date", endOfDay));
        // Only PENDING and SUCCESS payouts count toward the daily figures; payouts in any other
        // status are left out.
        filter.addKVR(KVR.in("status_id", Arrays.asList((int) Payout.Status.PENDING.getStatus_id(), (int) Payout.Status.SUCCESS.getStatus_id())));
        // Leaves out the payout's own row, so checking a payout that is already stored does not
        // count it against itself.
        if(StringUtils.hasText(payoutDetails.getPayout_id()))
            filter.addKVR(KVR.notEq("payout_id", payoutDetails.getPayout_id()));

        // Matches a payout to the same account number or to the same UPI address.
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("account_number", payoutDetails.getAccount_number()));
        node.addKVR(KVR.eq("upi_address", payoutDetails.getUpi_address()));
        filter.addNodes(node);

        return filter;
    }

    /**
     * Counts every payout created in the last minute, whatever its account, leaving out this
     * payout's own row.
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
        // A null flag counts as false, so that limit is skipped.
        boolean checkValueLimit = velocity.getIs_value_limit() != null && velocity.getIs_value_limit();
        boolean checkVolumeLimit = velocity.getIs_volume_limit() != null && velocity.getIs_volume_limit();

        if (checkValueLimit || checkVolumeLimit) {
            Long dailyAmount = getTotalAmountForToday(payoutDetails);
            Long dailyCount = getTotalTransactionCountForToday(payoutDetails);

            // Uses a strict <, so with a limit of 10 the day may already hold 10 other payouts; 11
            // rejects.
            if (checkVolumeLimit && velocity.getPer_day_txn_count_limit() < dailyCount) {
                sendErrorForVelocity(payoutDetails, Error.E1008, "System Admin");
            }

            if (checkValueLimit && velocity.getPer_day_txn_amount_limit() < dailyAmount) {
                sendErrorForVelocity(payoutDetails, Error.E1009, "System Admin");
            }
        }
    }

    private Long getTotalAmountForToday(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = createFilterForDailyTransactions(payoutDetails);
        List<Payout_Details> transactions = payout_DetailsService.find(filter);
        // An empty list sums to 0; this payout's own amount is not part of the total.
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
        // The KYC limits apply only under MIN_KYC_SCHEME.
        if (velocity.getSchemeType() == Merchant_Velocity_Rules.VelocityScheme.MIN_KYC_SCHEME) {

            boolean fullKyc = isFullKyc(payoutDetails);

            if (!fullKyc) {
                // Full KYC is not done, so the cumulative limits apply.
                checkCumulativeAmountLimit(payoutDetails);
                checkCumulativeCountLimit(payoutDetails);

            }
        }

    }

    private boolean isFullKyc(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));
        filter.addKVR(KVR.eq("deleted", false));

        Merchant_Status merchantStatus = merchant_StatusService.findOne(filter);
        // With no status row the merchant is treated as not fully verified, so the cumulative
        // limits apply.
        return merchantStatus != null && merchantStatus.getDetails_done() == Merchant_Status.MaChStatus.APPROVED;
    }

    private void checkCumulativeAmountLimit(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addProjections("amount", "me_id");
        // Rows with a null amount are left out, since unboxing one while summing would throw.
        filter.addKVR(KVR.isNotNull("amount"));
        filter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));

        List<Payout_Details> transactions = payout_DetailsService.find(filter);
        Long totalAmount = transactions.stream().map(Payout_Details::getAmount).collect(Collectors.summingLong(Long::longValue));

        // Totals every stored payout of the me_id, with no date bound, and rejects only when the
        // sum exceeds the configured limit.
        if (totalAmount.compareTo(cumulative_amount_limit) > 0) {
            sendErrorForVelocity(payoutDetails, Error.E1005, "System Admin");
        }
    }

    private void checkCumulativeCountLimit(Payout_Details payoutDetails) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));
        filter.addKVR(KVR.isNotNull("amount"));

        List<Payout_Details> transactions = payout_DetailsService.find(filter);

        // Uses >=, so with a limit of 20 the merchant may hold 19 stored payouts before this one
        // is rejected.
        if (transactions.size() >= cumulative_count_limit) {
            sendErrorForVelocity(payoutDetails, Error.E1006, "System Admin");
        }
    }

    private Payout_Details updatePD(Payout_Details payout_Details, Payout.Status status, Payout.SubStatus subStatus) throws JsonProcessingException {
        payout_Details.setSub_status(subStatus);
        payout_Details.setStatus_desc(subStatus.getDesc());
        payout_Details = payout_DetailsService.update(payout_Details.getId(), payout_Details, getShortIdentifier(),"System Admin");
        return payout_Details;
    }

    public Merchant_Velocity_Rules getMerchantVelocity(AgReMe agReMe) throws JsonProcessingException {
        DAOFilter filterS = createFilterForMerchant(agReMe);
        Merchant_Velocity_Rules merchant_Velocity_Rules = merchant_Velocity_RulesService.findOne(filterS);
        // A merchant with no velocity rules row is rejected rather than processed without limits.
        if(merchant_Velocity_Rules == null){
            throw new PoxIllegalArgumentException("Merchant Status Invalid", "Merchant Status Invalid");
        }
        return merchant_Velocity_Rules;
    }

    public DAOFilter createFilterForMerchant(AgReMe agReMe) throws JsonProcessingException {
        DAOFilter filterS=new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterS,"");
        filterS.addKVR(KVR.eq("deleted",false));

        return filterS;
    }

    /**
     * Always ends by throwing, so each check stops at the first rule that fails and the order of
     * the checks decides which error code the payout carries.
     */
    private void sendErrorForVelocity(Payout_Details payout_Details,Error error, String cud_by) throws JsonProcessingException {
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        // Keeps REQUEST_VALIDATION_FAILED when a caller set it beforehand, as the single-payout
        // commissionCheck does; any other sub status becomes VELOCITY_FAILED.
        payout_Details.setSub_status(payout_Details.getSub_status() == Payout.SubStatus.REQUEST_VALIDATION_FAILED ? Payout.SubStatus.REQUEST_VALIDATION_FAILED : Payout.SubStatus.VELOCITY_FAILED);
        payout_Details.setCommission(0L);
        payout_Details.setGst(0L);

        // A payout with no id is created only for the PAYOUT_API and CONNECTED_BANKING sources;
        // one with an id is updated; any other source with no id is not stored before the throw.
        if (CommonUtils.isEmpty(payout_Details.getId()) && payout_Details.getPayoutSource() == Payout_Details.PayoutSource.PAYOUT_API) {
            payout_DetailsService.create(payout_Details, getShortIdentifier(), cud_by);
        } else if (CommonUtils.isEmpty(payout_Details.getId()) && payout_Details.getPayoutSource() == Payout_Details.PayoutSource.CONNECTED_BANKING) {
            payout_DetailsService.create(payout_Details, getShortIdentifier(), cud_by);
        } else if (!CommonUtils.isEmpty(payout_Details.getId())) {
            payout_DetailsService.update(payout_Details.getId(), payout_Details, getShortIdentifier(), cud_by);
        }

        // The exception carries the payout with its error code, description and zeroed fees.
        throw new PoxObjectIllegalArgumentException(error, payout_Details);
    }



    public PGV2Response callBalanceManagementService(PGV2Request request){

        // Check if MDC has a request_id, otherwise generate a new UUID
        String requestId = StringUtils.hasText(MDC.get("request_id"))
                ? MDC.get("request_id") : UUID.randomUUID().toString();

        // Blocks the calling thread until the balance service replies.
        ResponseEntity<PGV2Response> block = WebClientConfiguration.getCustomWebClient(bal_manage_host, bal_manage_port).post()
                .uri("balance-management-service-nb-1-0/balanceManagementService")
                .bodyValue(request)
                .headers(t -> t.add("request_id", requestId))
                .retrieve()
                .toEntity(PGV2Response.class)
                .block();

        // Returns null when no response entity comes back.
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
        Merchant_Fee_Structure feeStructure = merchant_Fee_StructureService.findOne(filter);

        if (feeStructure == null) {
            throw new PoxIllegalArgumentException(Error.E1007);
        }

        // GST is 18 percent of the commission.
        final long GST_RATE = 18;

        for (Payout_Details payout : listPD) {
            log.info("commissionCheck:: Processing payout_id: {}", payout.getPayout_id());

            Optional<Fee_Slab> slabOpt = getSlabs(
                    feeStructure.getPaymode_fee(),
                    payout.getTxn_type().toUpperCase(),
                    payout.getAmount()
            );

            // One payout without a matching slab fails the whole batch; payouts earlier in the
            // list already hold their new values in memory.
            if (slabOpt.isEmpty()) {
                throw new PoxIllegalArgumentException(Error.E1007);
            }

            Fee_Slab slab = slabOpt.get();
            long flatValue = Optional.ofNullable(slab.getFlat_value()).orElse(0L);
            // percent_value is cut to its integer part, so 1.75 is applied as 1.
            long percentValueDB = Optional.ofNullable(slab.getPercent_value()).map(BigDecimal::longValue).orElse(0L);

            BigDecimal amount = BigDecimal.valueOf(payout.getAmount());
            // Example: amount 250000 with percent 2 gives 5000; the division rounds half up to a
            // whole unit.
            long percentageFee = amount
                    .multiply(BigDecimal.valueOf(percentValueDB))
                    .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP)
                    .longValue();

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

            payout.setCommission(commission);
            payout.setGst(gst);
        }

        log.info("commissionCheck:: Completed for {} payouts", listPD.size());
    }

    @Async
    private Payout_Details commissionCheck(Payout_Details payoutDetails) throws JsonProcessingException {
        final long GST_RATE = 18;
        log.info("Commission check started for ME_ID: {}", payoutDetails.getMe_id());

        DAOFilter daoFilter = new DAOFilter(DAOFilterType.AND);
        AgReMe agReMe = new AgReMe(payoutDetails);
        agReMe.setFilterForHierarchy(daoFilter,"");
        daoFilter.addKVR(KVR.eq("me_id", payoutDetails.getMe_id()));
        Merchant_Fee_Structure feeStructure = merchant_Fee_StructureService.findOne(daoFilter);

        log.info("Merchant Fee Structure: {}", feeStructure);

        List<BeanForPricing> pricingData = feeStructure.getPaymode_fee();
        // With no pricing data the payout is returned without commission or GST being set.
        if (pricingData == null) return payoutDetails;

        Paymode txnType = Paymode.getByValue(payoutDetails.getTxn_type().toUpperCase());
        // An unknown paymode also returns the payout unchanged.
        if (txnType == null) return payoutDetails;

        Optional<Fee_Slab> matchingSlabOpt = getSlabs(pricingData, payoutDetails.getTxn_type().toUpperCase(), payoutDetails.getAmount());

        if (matchingSlabOpt.isEmpty()) {
            // Set before the call so sendErrorForVelocity keeps REQUEST_VALIDATION_FAILED instead
            // of VELOCITY_FAILED.
            payoutDetails.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payoutDetails, Error.E1007, "System Admin");
            return payoutDetails;
        }

        long commission = 0L;
        long gst = 0L;

        // Compute Commission and GST based on matching slab
        for (BeanForPricing pricing : pricingData) {
            // Only pricing entries whose paymode id matches the transaction type are used.
            if (pricing.getPaymode_id() == txnType.getPaymode_id() && pricing.getSlabs() != null) {
                for (Fee_Slab slab : pricing.getSlabs()) {

                    long amount = payoutDetails.getAmount();
                    long percentInPaise;
                    long flatValue; 

                    // Same bounds as getSlabs: slab_from is exclusive and slab_to inclusive, so an
                    // amount equal to slab_to belongs to that slab.
                    if (slab.getSlab_from() < amount && slab.getSlab_to() >= amount) {

                        // The percentage is applied to paiseToRupee(amount) and the result goes
                        // back through rupeeToPaise, so the commission stays in the unit of the
                        // amount.
                        BigDecimal percentAmount = slab.getPercent_value().divide(BigDecimal.valueOf(100)).multiply(CommonUtils.paiseToRupee(amount));
                        percentInPaise = CommonUtils.rupeeToPaise(percentAmount);

                        flatValue = slab.getFlat_value(); 

                        FeeType feeType = FeeType.valueFromId(slab.getFee_type_id());
                        // A slab with an unknown fee type id is skipped and the next slab is
                        // tried.
                        if(feeType==null)continue;
                        commission = switch (feeType) {
                            case FLAT -> flatValue;
                            case PERCENTAGE -> percentInPaise;
                            case MIXED -> percentInPaise + flatValue;
                            case HIGHER_OF -> Math.max(percentInPaise, flatValue);
                            case LOWER_OF -> Math.min(percentInPaise, flatValue);
                        };


                        // floorDiv gives the same result as plain division for the non-negative
                        // commissions built here.
                        gst = Math.floorDiv(GST_RATE* commission, 100);

                        log.info("FeeType: {}, Commission: {}, GST: {}", feeType, commission, gst);

                        // Stops at the first matching slab within this entry; a later entry with
                        // the same paymode id would overwrite the result.
                        break;
                    }
                }
            }
        }

        payoutDetails.setCommission(commission);
        payoutDetails.setGst(gst);

        return payoutDetails;
    }

    private Optional<Fee_Slab> getSlabs(List<BeanForPricing> paymode_fee, String paymode, Long amount) {
        // Together these predicates select slab_from < amount <= slab_to, so an amount of 0 fits
        // no slab whose slab_from is 0.
        Predicate<Fee_Slab> from = eP -> eP.getSlab_from().compareTo(amount) == -1;
        Predicate<Fee_Slab> to0 = eP -> eP.getSlab_to().compareTo(amount) == 0;
        Predicate<Fee_Slab> to1 = eP -> eP.getSlab_to().compareTo(amount) == 1;
        Predicate<Fee_Slab> to = to1.or(to0);

        Predicate<Fee_Slab> slapCheck = from.and(to);
         // The paymode enum name must equal the upper-cased transaction type; when slabs overlap,
         // the first one in list order wins.
         Optional<Fee_Slab> feeSlab = paymode_fee.stream().filter(e -> e.getPaymode().name().equals(paymode)).flatMap(e -> e.getSlabs().stream()).filter(slapCheck).findFirst();

         return feeSlab;
    }


}
