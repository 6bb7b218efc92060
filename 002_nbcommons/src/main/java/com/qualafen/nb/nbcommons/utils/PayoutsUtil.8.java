package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BalanceManagementBean;
import com.qualafen.nb.nbcommons.beans.BalanceManagementResponse;
import com.qualafen.nb.nbcommons.beans.SingleCbPayoutReqBean;
import com.qualafen.nb.nbcommons.beans.connectedBanking.ConnectedRemitReqBean;
import com.qualafen.nb.nbcommons.enums.BankService;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.Regex;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;
import org.apache.tomcat.util.ExceptionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Spring-managed helper that records connected-banking (CB) payouts, validates them and moves them
 * through the balance-management call.
 */
@Slf4j
@Component
public class PayoutsUtil {
    @Autowired
    private SecurePayCbPayoutUtil securePayCbPayoutUtil;
    @Autowired
    private Bank_MasterService bank_MasterService;
    @Autowired
    private Payout_DetailsServiceCB payout_DetailsServiceCB;

    /**
     * Always ends by throwing PoxObjectIllegalArgumentException with the saved record, so callers
     * never continue after it returns.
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
        final Paymode paymode = Paymode.getByValue(req.getTransaction_type());
        String remark;
        String email_id;
        String order_ref_no;
        String vpa;
        String amount;
        email_id = Regex.valAndReplace(req.getEmail_id(), Regex.NB_EMAIL_ID);
        order_ref_no = Regex.valAndReplace(req.getOrder_ref_no(), Regex.NB_ORDER_REF_NO);
        vpa = Regex.valAndReplace(req.getBeneficiery_upi(), Regex.NB_UPI_ID);
        // An amount that fails NB_AMOUNT becomes "0.00", so the BigDecimal parse further down gets
        // a parseable value.
        amount = Regex.validate(req.getAmount(), Regex.NB_AMOUNT) ? req.getAmount() : "0.00";
        remark = Regex.valAndReplace(req.getRemark(), Regex.NB_REMARKS);
        final DAOFilter filterbm = new DAOFilter(DAOFilterType.AND);
        filterbm.addKVR(KVR.eq("service_type", BankService.CB.name()));
        filterbm.addKVR(KVR.eq("code", req.getBank_id()));
        filterbm.addKVR(KVR.eq("deleted", false));
        // When no non-deleted CB bank matches the bank id, bank_master is null and the record gets
        // no bank name.
        final Bank_Master bank_master = bank_MasterService.findOne(filterbm);
//      truncate the cleaned fields to their maximum lengths
        req.setContact_name(contact_name.length() > 120 ? contact_name.substring(0, 119) : contact_name);
        req.setRemark(remark.length() > 355 ? remark.substring(0, 354) : remark);
        req.setBeneficiery_account_no(account_no.length() > 50 ? account_no.substring(0, 49) : account_no);
        req.setDebit_account_number(debit_account_no.length() > 50 ? debit_account_no.substring(0, 49) : debit_account_no);
        req.setBeneficiery_ifsc_code(ifsc.length() > 11 ? ifsc.substring(0, 10) : ifsc);
        req.setMobile_no(mobile_no.length() > 12 ? mobile_no.substring(0, 11) : mobile_no);
        // A recognised paymode is stored as its enum name; any other value keeps the regex-cleaned
        // raw text.
        req.setTransaction_type(paymode == null ? Regex.valAndReplace(req.getTransaction_type(), Regex.NB_PAYMODE) : paymode.name());
        req.setEmail_id(email_id.length() > 100 ? email_id.substring(0, 99) : email_id);
        req.setOrder_ref_no(order_ref_no.length() > 50 ? order_ref_no.substring(0, 49) : order_ref_no);
        req.setBeneficiery_upi(vpa.length() > 100 ? vpa.substring(0, 99) : vpa);
        req.setAmount(amount.length() > 13 ? amount.substring(0, 12) : amount);
        log.info("regex validation completed.");
        Payout_DetailsCB payout_Details = new Payout_DetailsCB();
        payout_Details.setAgReMe(agReMe);
        payout_Details.setAccount_holder_name(req.getBene_account_holder_name());
        payout_Details.setDebit_account(req.getDebit_account_type());
        payout_Details.setAccount_number(req.getBeneficiery_account_no());
        payout_Details.setDebit_account_number(req.getDebit_account_number());
        payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        payout_Details.setTxn_type(req.getTransaction_type());
        // Only CB_PAYOUT_API amounts go through rupeeToPaise. Other sources take longValue, which
        // drops the fraction, so "12.50" is stored as 12.
        if (source == Payout_DetailsCB.PayoutSourceCB.CB_PAYOUT_API) {
            BigDecimal amount_in_rupee = new BigDecimal(req.getAmount());
            payout_Details.setAmount(CommonUtils.rupeeToPaise(amount_in_rupee));
        } else {
            BigDecimal amount_in_rupee = new BigDecimal(req.getAmount());
            payout_Details.setAmount(amount_in_rupee.longValue());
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
        payout_Details.setUpi_address(vpa);
        // The failed request is saved with REQUEST_VALIDATION_FAILED before the throw, so the
        // rejection stays on record.
        Payout_DetailsCB payout_obj = payout_DetailsServiceCB.create(payout_Details, getShortIdentifier(), agReMe.getMe_code());
        log.info("valFailedForCbPayout method ended.");
        throw new PoxObjectIllegalArgumentException(error, payout_obj);
    }

    /**
     * Only the duplicate order reference check runs here.
     */
    private void validateCBPaymentReqFromDb(SingleCbPayoutReqBean req
            , AgReMe agReMe, Paymode transaction_type, String cud_by
            , Payout_DetailsCB.PayoutSourceCB source, boolean withBene
    ) throws JsonProcessingException {
        // validate Duplicate order_ref_no
        validateCBDuplicateOrderRef(req, agReMe, cud_by, source);
    }

    /**
     * The count is limited by the caller's hierarchy filter, so the same order reference under
     * another hierarchy does not count as a duplicate.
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
     * Builds the record without saving it. UPI requests fill only the UPI address; every other
     * paymode fills account number and IFSC instead.
     */
    private Payout_DetailsCB createCbPayoutObjFromReq(SingleCbPayoutReqBean req,
                                                      AgReMe agReMe, final BigDecimal debit_amount,
                                                      Paymode transaction_type,
                                                      Payout_DetailsCB.PayoutSourceCB source) throws JsonProcessingException {
        Payout_DetailsCB payout_Details = new Payout_DetailsCB();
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
        payout_Details.setStatus_code("0001");
        if (transaction_type == Paymode.UPI) {
            payout_Details.setUpi_address(req.getBeneficiery_upi());
        } else {
            payout_Details.setAccount_number(req.getBeneficiery_account_no());
            payout_Details.setIfsc(req.getBeneficiery_ifsc_code());
        }
        payout_Details.setTxn_type(transaction_type.name());
        // debit_amount is taken in rupees and stored after rupeeToPaise.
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
     * The four checked exceptions are only logged together with the payout id. Any other
     * exception, including the rejections thrown by processCBPayout, reaches the caller.
     */
    public void sendToCbListner(final Payout_DetailsCB payout_Details,
                                         final AgReMe agReMe,
                                         final Long walletBalance,
                                         final Integer Bankid, ConnectedRemitReqBean connected_req_bean, int transactionCode) throws JsonProcessingException {
        try{

            processCBPayout(payout_Details,agReMe,walletBalance,Bankid, connected_req_bean, transactionCode);

        }catch(JsonProcessingException | InvocationTargetException | NoSuchMethodException |
               InstantiationException e){
            log.error("Exception:: {}", ExceptionUtils.unwrapInvocationTargetException(e));
            log.error("payout id:: {}", payout_Details.getPayout_id());
        }
    }


/**
 * Asks the balance-management service to debit or credit the wallet, then updates the record from
 * the returned error code.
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
        // Only 146 (CB_PAYOUT_DR) and 147 (CB_PAYOUT_CR) set a txn code and action; any other
        // value sends the bean without them.
        if (transactionCode == 146) {
            bean.setTxnCode(146);
            bean.setAction(TransactionStatus.CB_PAYOUT_DR.getAction());
        }
        if (transactionCode == 147) {
            bean.setTxnCode(147);
            bean.setAction(TransactionStatus.CB_PAYOUT_CR.getAction());
        }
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

        // A null commission or gst throws here. The catch below turns that into a null response,
        // which ends as FAILED / TECHNICAL_ERROR.
        bean.setCommission(payout_Details.getCommission().toString());
        bean.setGst(payout_Details.getGst().toString());
        bean.setPayout_reference_id(payout_Details.getPayout_id());
        PGV2Request request = PGV2Request.getRequest(bean, getShortIdentifier());

        log.info("callBalanceManagementService:: start time of CB:: {}", LocalDateTime.now());
        response = callBalanceManagementService(request);

    } catch (Exception na) {
        log.info("Exception in calling Balance Mangement Service in CB " + na.getMessage(), na);
    }
    log.info("callBalanceManagementService:: end time:: {}", LocalDateTime.now());
    if (response == null || response.getResponseData() == null) {
        updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
        throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
    }
    log.info("balance call started of CB:>>>>>>>>>>>" + LocalDateTime.now());
    BalanceManagementResponse responseDataObject = response.getGenericResponseDataObject(BalanceManagementResponse.class);
    log.info("responseDataObject: {}", responseDataObject);
    log.info("balance call ended of CB:>>>>>>>>>>>" + LocalDateTime.now());
    Error resCode = null;
    // Error.valueOf throws on a null or unknown code, and the call also throws when the response
    // object is null. Both leave resCode null.
    try{
        resCode = Error.valueOf(responseDataObject.getErrCode());
    }catch (Exception ex){
        log.error("error occurred during balance procedure called ");
    }
    if(resCode == null){
        updatePDCB(payout_Details, Payout.Status.FAILED, Payout.SubStatus.TECHNICAL_ERROR);
        throw new PoxIllegalArgumentException(Error.BR_TECHNICAL_PROBLEM);
    }
    switch (resCode) {
        // The record returned by updatePDCB is the one handed to generateCbPayoutRequest, so the
        // bank request goes out only after the record shows the wallet as debited.
        case BM1000:
            payout_Details = updatePDCB(
                    payout_Details
                    , Payout.Status.PENDING
                    , Payout.SubStatus.WALLET_DEBITED);
            securePayCbPayoutUtil.generateCbPayoutRequest(payout_Details, remit_req_data, Bankid);
            break;

        case BM1001:
            // The status code is set before updatePDCB so it is written together with the REJECTED
            // status.
            payout_Details.setStatus_code("0008");
            updatePDCB(
                    payout_Details
                    , Payout.Status.REJECTED
                    , Payout.SubStatus.INSUFFICIENT_BALANCE);
            throw new PoxIllegalArgumentException(Error.PAY_INSUFFECIENT_BALANCE);

        // BM1002 leaves the record as it is and returns the response without throwing.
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
     * Always throws PoxObjectIllegalArgumentException with the record.
     */
    private void sendErrorForVelocityCB(
            Payout_DetailsCB payout_Details,
            Error error,
            String cud_by
    ) throws JsonProcessingException {
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        // An earlier REQUEST_VALIDATION_FAILED is kept; any other sub-status becomes
        // VELOCITY_FAILED.
        payout_Details.setSub_status(
                payout_Details.getSub_status() == Payout.SubStatus.REQUEST_VALIDATION_FAILED
                        ? Payout.SubStatus.REQUEST_VALIDATION_FAILED
                        : Payout.SubStatus.VELOCITY_FAILED
        );
        // Commission and GST are zeroed because no charge applies to a rejected payout.
        payout_Details.setCommission(0L);
        payout_Details.setGst(0L);
        // A record without an id is created only for CB_PAYOUT_API. With an id it is updated. A
        // record with no id from any other source is not saved at all.
        if (CommonUtils.isEmpty(payout_Details.getId()) &&
                payout_Details.getPayoutSource() == Payout_DetailsCB.PayoutSourceCB.CB_PAYOUT_API) {
            payout_DetailsServiceCB.create(payout_Details, getShortIdentifier(), cud_by);
        } else if (!CommonUtils.isEmpty(payout_Details.getId())) {
            payout_DetailsServiceCB.update(payout_Details.getId(), payout_Details, getShortIdentifier(), cud_by);
        }

        throw new PoxObjectIllegalArgumentException(error, payout_Details);
    }

}
