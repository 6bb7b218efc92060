package com.qualafen.nb.nbcommons.utils;

import static com.qualafen.nb.nbcommons.enums.Regex.valAndReplace;
import static com.qualafen.nb.nbcommons.spi.persistence.KVR.eq;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.BeanForCBFees;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.beans.SingleCbPayoutReqBean;
import com.qualafen.nb.nbcommons.enums.CbPayoutResponse;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.Regex;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Rejected_Payout_Req;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.persistence.entityService.Rejected_Payout_ReqService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Optional;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Payout helpers: validating and recording connected banking payout requests,
 * computing fee commissions and building rejection entries.
 */
@Slf4j
@Component
public class PayoutsUtil {

    @Autowired
    private Rejected_Payout_ReqService rejected_Payout_ReqService;

    public static final BigDecimal HUNDRED = new BigDecimal(100);
    @Autowired
    private Merchant_Fee_StructureService merchant_Fee_StructureService;
    @Autowired
    private Payout_DetailsServiceCB payout_DetailsServiceCB;

    /**
     * Cleans every request field, cuts each to its length limit, saves a failed CB payout row,
     * then throws PoxObjectIllegalArgumentException carrying the saved row. It never returns
     * normally.
     */
    private void valFailedForCbPayout(SingleCbPayoutReqBean req, AgReMe agReMe, Error error, Payout_Details.PayoutSource source) throws JsonProcessingException {
        log.info("valFailedForCbPayout method started.");

        String contact_name = valAndReplace(req.getContact_name(), Regex.NB_NAME);
        String account_no = valAndReplace(req.getBeneficiery_account_no(), Regex.NB_ACCOUTN_NO);
        String debit_account_no = valAndReplace(req.getDebit_account_number(), Regex.NB_ACCOUTN_NO);
        String ifsc = valAndReplace(req.getBeneficiery_ifsc_code(), Regex.NB_IFSC_CODE);
        String mobile_no = valAndReplace(req.getMobile_no(), Regex.NB_MOBILE_NO);
        Paymode paymode = Paymode.getByValue(req.getTransaction_type());
        String email_id = valAndReplace(req.getEmail_id(), Regex.NB_EMAIL_ID);
        String order_ref_no = valAndReplace(req.getOrder_ref_no(), Regex.NB_ORDER_REF_NO);
        String vpa = valAndReplace(req.getBeneficiery_upi(), Regex.NB_UPI_ID);

        // An amount that fails the NB_AMOUNT pattern is recorded as "0.00" instead of the raw
        // text, so the value converted below is a known numeric string.
        String amount = Regex.validate(req.getAmount(), Regex.NB_AMOUNT) ? req.getAmount() : "0.00";

        String remark = valAndReplace(req.getRemark(), Regex.NB_REMARKS);

        // A field longer than its limit is cut to a prefix. A value of exactly the limit length
        // passes unchanged.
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
        // A recognised paymode is stored as its enum name. Any other value is cleaned like the
        // other fields.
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
        // The row is created before the throw so the exception carries the persisted object back
        // to the caller.
        Payout_DetailsCB payout_obj = payout_DetailsServiceCB.create(payout_Details, getShortIdentifier(), agReMe.getMe_code());

        log.info("valFailedForCbPayout method ended.");
        throw new PoxObjectIllegalArgumentException(error, payout_obj);
    }

    /**
     * Copies the request into a Rejected_Payout_Req flagged as a connected banking request, with
     * the source always SINGLE_PAYOUT. It then always throws PoxIllegalArgumentException.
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
        payment_Req.setSource(Payout_Details.PayoutSource.SINGLE_PAYOUT.getSource());
        payment_Req.setRequester_ip(req.getIp());
        payment_Req.setConnected_banking_req(true);
        rejected_Payout_ReqService.create(payment_Req, getShortIdentifier(), cud_by);

        throw new PoxIllegalArgumentException(error);
    }

    /**
     * Counts existing CB payouts matching agReMe's hierarchy filter and this order reference. Any
     * match at all, even one, goes down the EO553 error path, which throws.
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
     * Finds the merchant fee structure, takes the CB fee entry for bank_id, then the slab for the
     * paymode and amount. It writes the commission and GST onto payout_Details. Each lookup miss
     * marks the payout REQUEST_VALIDATION_FAILED and reports E1007 through sendErrorForVelocity.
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

        // Only the first fee entry whose bank matches bank_id is used, so further entries for the
        // same bank are ignored.
        Optional<BeanForCBFees> fees = merchant_Fee_Structure.getCb_fees().stream().filter(e -> e.getBank_id() == bank_id).findFirst();
        if (fees.isEmpty()) {
            log.info("commissionCBCheck:: Fees from Cb fees not found");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payout_Details, Error.E1007, "System Admin");
        }

        BeanForCBFees beanForCBFees = fees.get();

        // here we need to find slabs for given paymode
        Optional<Fee_Slab> slabs = getSlabs(beanForCBFees.getFee_by_paymode(), payout_Details.getTxn_type().toUpperCase(), payout_Details.getAmount());

        if (slabs.isEmpty()) {
            log.info("commissionCBCheck:: Pricing not configured");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocity(payout_Details, Error.E1007, "System Admin");
        }

        Long fee = 0L;
        Long gst;
        Long gstFee = 18L;
        Fee_Slab slab = slabs.get();
        // Flat and percent values are taken as whole numbers through longValue(), and a null flat
        // value counts as 0.
        Long flatValue = (slab.getFlat_value() != null) ?  slab.getFlat_value().longValue() : 0;
        Long percentage = slab.getPercent_value().longValue();
        Long percentValueDB = (percentage != null) ? percentage : 0;
        BigDecimal amt = BigDecimal.valueOf(payout_Details.getAmount().longValue());
        BigDecimal per = BigDecimal.valueOf(percentValueDB.longValue());
        // Percent of the stored amount, rounded half-up to a whole unit. For example, 150000 at 2
        // gives 3000, 12345 at 1 gives 123.45 → 123, and 12350 at 1 gives 123.5 → 124.
        Long percentValue = (amt.multiply(per))
                .divide(HUNDRED, 0, RoundingMode.HALF_UP)
                .longValue();


        // With flat 500 and percent 3000, FLAT gives 500, PERCENTAGE gives 3000, MIXED gives 3500,
        // HIGHER_OF gives 3000 and LOWER_OF gives 500. Any fee type not listed leaves the fee at
        // 0.
        switch (slab.getFeeType()) {
            case FLAT -> fee = flatValue;
            case PERCENTAGE -> fee = percentValue;
            case MIXED -> fee = (flatValue + percentValue);
            case HIGHER_OF -> {
                long minValue = Math.max(flatValue, percentValue);
                fee = minValue;
            }
            case LOWER_OF -> {
                long minValue = Math.min(flatValue, percentValue);
                fee = minValue;
            }
        }

        gst = 0L;
        if (fee > 0) {
            // GST is 18 percent of the fee with the remainder dropped. Fee 3500 gives 63000 / 100
            // = 630, and fee 55 gives 990 / 100 = 9. A zero fee skips this and keeps GST at 0.
            gst = Long.divideUnsigned((gstFee * fee), 100);
        }
        payout_Details.setCommission(fee);
        payout_Details.setGst(gst);
    }

    /**
     * A null result means the request passed. Otherwise the same response maps to its API error
     * for CB_PAYOUT_API and to its web error for every other source.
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
     * Builds the rejection data first, then records the failure. Both branches reach
     * valFailedForCbPayout, which throws, so this method never returns normally.
     */
    private void createCbPayoutErrEntry(SingleCbPayoutReqBean req, String cud_by, AgReMe agReMe, Error error, Payout_DetailsCB.PayoutSourceCB source) throws JsonProcessingException {
        log.info("createCbPayoutErrEntry method started.");
        log.info("error: {}", error);
        log.info("source: {}", source);
        buildCbReqRejection(req);
        if (source == Payout_DetailsCB.PayoutSourceCB.CB_PAYOUT_API) {
            valFailedForCbPayout(req, agReMe, error, source);
        }else {
            valFailedForCbPayout(req, agReMe, error, source);
            createRCbPayoutObj(req, agReMe,error,cud_by);
        }
    }

    /**
     * Same fee and GST calculation as the Payout_Details overload, applied to a Payout_DetailsCB
     * and reporting through sendErrorForVelocityCB.
     */
    @Async
    private void commissionCBCheck(Payout_DetailsCB payout_Details, @NonNull Integer bank_id) throws JsonProcessingException {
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
        }
        log.info("merchant_Fee_Structure date :"+merchant_Fee_Structure.toString());
        if (CollectionUtils.isEmpty(merchant_Fee_Structure.getCb_fees())) {
            log.info("commissionCBCheck:: Cb fees of merchant fee structure not found");
            payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
            sendErrorForVelocityCB(payout_Details, Error.E1007, "System Admin");
        }

        // Only the first fee entry for bank_id is used.
        Optional<BeanForCBFees> fees = merchant_Fee_Structure.getCb_fees().stream().filter(e -> e.getBank_id() == bank_id).findFirst();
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
        // Slab values follow the same rules as the other overload: a null flat value counts as 0
        // and both values are truncated to whole numbers.
        Fee_Slab slab = slabs.get();
        Long flatValue = (slab.getFlat_value() != null) ?  slab.getFlat_value().longValue() : 0;
        Long percentage = slab.getPercent_value().longValue();
        Long percentValueDB = (percentage != null) ? percentage : 0;
        BigDecimal amt = BigDecimal.valueOf(payout_Details.getAmount().longValue());
        BigDecimal per = BigDecimal.valueOf(percentValueDB.longValue());
        // Rounded half-up to a whole unit, so 150000 at 2 percent gives 3000.
        Long percentValue = (amt.multiply(per))
                .divide(HUNDRED, 0, RoundingMode.HALF_UP)
                .longValue();


        switch (slab.getFeeType()) {
            case FLAT -> fee = flatValue;
            case PERCENTAGE -> fee = percentValue;
            case MIXED -> fee = (flatValue + percentValue);
            case HIGHER_OF -> {
                long minValue = Math.max(flatValue, percentValue);
                fee = minValue;
            }
            case LOWER_OF -> {
                long minValue = Math.min(flatValue, percentValue);
                fee = minValue;
            }
        }

        gst = 0L;
        if (fee > 0) {
            // 18 percent of the fee, truncated. A fee of 3500 gives 630.
            gst = Long.divideUnsigned((gstFee * fee), 100);
        }
        payout_Details.setCommission(fee);
        payout_Details.setGst(gst);
    }
}
