package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.SinglePayoutReqBean;
import com.qualafen.nb.nbcommons.beans.SpocDetails;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.PayoutResponse;
import com.qualafen.nb.nbcommons.enums.Regex;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Contact;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Purchase;
import com.qualafen.nb.nbcommons.persistence.entityService.Beneficiary_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Vas_Contact_Service;
import com.qualafen.nb.nbcommons.persistence.entityService.Vas_Purchase_Service;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

// Validation and rejection logic for single, bulk, bill and vendor payouts, and the
// helpers that record failed payout requests.
@Component
@Slf4j
public class PayoutsUtil {

    @Autowired
    private Payout_DetailsService payout_DetailsService;
    @Autowired
    private Beneficiary_AccountService beneficiary_AccountService;
    @Autowired
    private MakerCheckerService<String, Payout_Details, Payout_DetailsService> pdMakerCheckerService;

    /**
     * Path prefix under which maker-checker trail records hold the payout fields. It is used for
     * the hierarchy filter and the order reference field alike.
     */
    private String pre = "last_mach_trail.ent_data.";
    private Vas_Purchase_Service vas_Purchase_Service;
    @Autowired
    private Vas_Contact_Service vas_Contact_Service;


    /**
     * Checks bill payout requests against their stored purchases and vendors, then fills each
     * request from those records. Any failed check throws, so a batch is only completed when every
     * request passes.
     */
    private void validateReqFromDbForBill(List<SinglePayoutReqBean> req, AgReMe agReMe, Payout_Details.PayoutSource source) throws JsonProcessingException {

        List<String> instrumentIds = req.stream().map(e -> e.getInstrument_id()).collect(Collectors.toList());

        DAOFilter filterVP = new DAOFilter(DAOFilterType.AND);
        filterVP.addKVR(KVR.in("instrument_id", instrumentIds));
        filterVP.addKVR(KVR.eq("deleted", false));
        agReMe.setFilterForHierarchy(filterVP, "");

        List<Vas_Purchase> listVP = this.vas_Purchase_Service.find(filterVP);
        if (CollectionUtils.isEmpty(listVP)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0102);
        }

        List<String> dbInstrumentIds = listVP.stream().map(e -> e.getInstrument_id()).collect(Collectors.toList());
        // Every requested instrument id must come back from the query, or the request is rejected
        // with E0104.
        if (!dbInstrumentIds.containsAll(instrumentIds)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0104);
        }


        boolean is_not_bill = listVP.stream().anyMatch(e -> e.getInstrumentType() == null || e.getInstrumentType() != Vas_Purchase.PurchaseInstrumentType.BILL);
        if (is_not_bill)
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0107);

        boolean invalidStatus = listVP.stream().anyMatch(e -> Vas_Purchase.PurchaseStatus.DUE != e.getPurchaseStatus());
        if (invalidStatus) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0103);
        }

        // Collectors.toMap throws IllegalStateException on a duplicate key. The same applies to
        // the vendor map below.
        Map<String, Vas_Purchase> mapVP = listVP.stream().collect(Collectors.toMap(e -> e.getInstrument_id(), e -> e));

        List<String> vendorIds = listVP.stream().map(Vas_Purchase::getVendor_id).collect(Collectors.toList());

        DAOFilter filterVC = new DAOFilter(DAOFilterType.AND);
        filterVC.addKVR(KVR.eq("deleted", false));
        filterVC.addKVR(KVR.in("id", vendorIds));
        List<Vas_Contact> listVC = this.vas_Contact_Service.find(filterVC);
        if (CollectionUtils.isEmpty(listVC)) {
            throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0103);
        }

        Map<String, Vas_Contact> mapVC = listVC.stream().collect(Collectors.toMap(BaseEntity::getId, e -> e));

        for (SinglePayoutReqBean request : req) {

            Vas_Purchase vas_Purchase = mapVP.get(request.getInstrument_id());
            if (vas_Purchase == null)
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0102);

            Vas_Contact vas_Contact = mapVC.get(vas_Purchase.getVendor_id());
            if (vas_Contact == null)
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0105);


            // The postfix defaults to 1 when the purchase has no order ids. Otherwise it is one
            // more than the numeric tail of the last sorted order id: "X_7" gives 8. A non-numeric
            // tail such as "X_A" gives 2.
            Long postfix = 1l;
            String instrument_id = vas_Purchase.getInstrument_id();


            Integer last_postfix = 1;
            List<String> vas_order_ids = vas_Purchase.getOrder_ids();

            if (!CollectionUtils.isEmpty(vas_order_ids)) {

                // Sorting is by string value, so the last element is the lexicographically
                // greatest: "X_9" sorts after "X_10".
                Collections.sort(vas_order_ids);

                String last_order_id = vas_order_ids.get(vas_order_ids.size() - 1);
                String substring = last_order_id.substring(last_order_id.lastIndexOf("_") + 1);

                if (SecurePayRegExpUtils.isNumeric(substring))
                    last_postfix = Integer.parseInt(substring);

                postfix = postfix + last_postfix;
            }

            // The reference is the instrument id with the postfix appended and no separator, then
            // moved up until no payout uses it.
            String order_id = validateDuplicateOrderRefForBill(instrument_id, postfix, agReMe, source);
            request.setOrder_ref_no(order_id);
            request.setAmount(vas_Purchase.getTotal_amount().toString());
            Optional<SpocDetails> primarySpoc = vas_Contact.getSpoc_details().stream().filter(e -> e.getIs_default() !=null && e.getIs_default()).findFirst();

            if (!primarySpoc.isPresent()) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0106);
            }

            SpocDetails spocDetails = primarySpoc.get();
            request.setContact_name(spocDetails.getContact_name());
            request.setEmail_id(spocDetails.getEmail_id());

            String mobile_number = spocDetails.getMobile_number();

            // Only the last 10 characters are kept, so a 12-character number loses its first two.
            request.setMobile_no(mobile_number.length() > 10 ? mobile_number.subSequence(mobile_number.length() - 10, mobile_number.length()).toString() : mobile_number);

            request.setBeneficiery_upi(vas_Contact.getUpi_id());
            request.setBeneficiery_account_no(vas_Contact.getAccount_number());
            request.setBeneficiery_ifsc_code(vas_Contact.getIfsc_code());
            // The purchase's own id replaces the instrument id here, after the lookup by
            // instrument id is done.
            request.setInstrument_id(vas_Purchase.getId());

            // Each validator returns null on success. A non-null response is thrown as its web
            // error. Amount is checked first, then contact, then transaction details.
            PayoutResponse checkAmount = validateAmountForPayout(request, vas_Purchase.getTotal_amount());
            if (checkAmount != null) {

                throw new PoxIllegalArgumentException(checkAmount.getWeb_err());
            }

            PayoutResponse checkContact = validateContactInfo(request);
            if (checkContact != null) {

                throw new PoxIllegalArgumentException(checkContact.getWeb_err());
            }

            PayoutResponse checkTxnDetails = validateTxnDetailsForPayout(request, vas_Purchase.getTotal_amount());
            if (checkTxnDetails != null) {

                throw new PoxIllegalArgumentException(checkTxnDetails.getWeb_err());
            }
        }

    }

    /**
     * Fills the request from stored vendor or beneficiary data according to the source. The order
     * reference duplicate check then runs for every source.
     */
    private void validateReqFromDb(SinglePayoutReqBean req, AgReMe agReMe, Paymode transaction_type, String cud_by, Payout_Details.PayoutSource source, boolean withBene) throws JsonProcessingException {
        switch (source) {

            case VENDOR_PAYOUT:

                DAOFilter filterVC = new DAOFilter(DAOFilterType.AND);

                filterVC.addKVR(KVR.eq("contact_id", req.getVendor_id()));

                filterVC.addKVR(KVR.eq("deleted", false));

                agReMe.setFilterForHierarchy(filterVC, "");

                Vas_Contact vas_Contact = this.vas_Contact_Service.findOne(filterVC);

                if (vas_Contact == null) {
                    throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.E0109);
                }

                req.setContact_name(vas_Contact.getAccount_holder_name());

                // Vendor payouts take the first SPOC in the list, while bill payouts look for the
                // one flagged as default.
                SpocDetails spocDetails = vas_Contact.getSpoc_details().get(0);

                req.setMobile_no(spocDetails.getMobile_number());
                req.setEmail_id(spocDetails.getEmail_id());

                req.setBeneficiery_account_no(vas_Contact.getAccount_number());

                req.setBeneficiery_ifsc_code(vas_Contact.getIfsc_code());

                PayoutResponse checkContact = validateContactInfo(req);
                if (checkContact != null) {

                    throw new PoxIllegalArgumentException(checkContact.getWeb_err());
                }

                // The amount is parsed and rounded to two places half up: "10.005" becomes 10.01.
                // A non-numeric amount throws NumberFormatException.
                PayoutResponse checkTxnDetails = validateTxnDetailsForPayout(req, new BigDecimal(req.getAmount()).setScale(2, RoundingMode.HALF_UP));
                if (checkTxnDetails != null) {

                    throw new PoxIllegalArgumentException(checkTxnDetails.getWeb_err());
                }
                break;

            // These sources fall through to the same beneficiary lookup.
            case SINGLE_PAYOUT:
            case BULK_PAYOUT:

            case PAYOUT_API:

                // With no beneficiary account id, or when withBene is false, the request keeps the
                // details it arrived with.
                if (!StringUtils.hasText(req.getBene_account_id()) || !withBene)
                    break;

                DAOFilter filterBA = new DAOFilter(DAOFilterType.AND);
                agReMe.setFilterForHierarchy(filterBA, "");

                if (transaction_type == Paymode.UPI) {
                    filterBA.addKVR(KVR.eq("category_type", "UPI"));
                    filterBA.addProjections("vpa", "bene_management_id", "code");
                } else {
                    filterBA.addKVR(KVR.eq("category_type", "BANK"));
                    filterBA.addProjections("account_holder_name", "account_no", "ifsc_code", "bene_management_id", "code");
                }

                // The given beneficiary account id may match either the beneficiary's code or its
                // id.
                DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
                node2.addKVR(KVR.eq("code", req.getBene_account_id()));
                node2.addKVR(KVR.eq("id", req.getBene_account_id()));
                filterBA.addNodes(node2);

                Beneficiary_Account beneficiary_Account = null;
                // A lookup failure is printed and treated the same as no match.
                try {
                    beneficiary_Account = beneficiary_AccountService.findOne(filterBA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For PAYOUT_API, createErrEntry always ends in an exception, so the lines below
                // are not reached for that source.
                if (beneficiary_Account == null) {
                    // API callers get the API variant of the error code and other sources get the
                    // web variant.
                    com.qualafen.nb.nbcommons.enums.Error err = source == Payout_Details.PayoutSource.PAYOUT_API ? PayoutResponse.MISSING_INVALID_BENE.getApi_err() : PayoutResponse.MISSING_INVALID_BENE.getWeb_err();
                    createErrEntry(req, cud_by, agReMe, err, source);
                }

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

        log.info(" Checking validateDuplicateOrderRef");
        validateDuplicateOrderRef(req, agReMe, cud_by, source);
    }

    /**
     * Builds an order reference from the instrument id and the postfix, moving to the next
     * postfix while a payout already uses the reference.
     *
     * @return String - Returns unique String
     */

    public String validateDuplicateOrderRefForBill(@NonNull final String instrument_id, @NonNull final Long prefix, @NonNull final AgReMe agReMe, @NonNull final Payout_Details.PayoutSource source) throws JsonProcessingException {

        // The value passed as prefix is appended after the instrument id: "INV12" and 8 give
        // "INV128". Each taken reference costs one count query and one more level of recursion.
        String order_ref_no = instrument_id.concat(prefix.toString());
        DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterPD, "");
        filterPD.addKVR(KVR.eq("me_order_ref_number", order_ref_no));
        int count = this.payout_DetailsService.countByFilter(filterPD);
        if (count > 0)
            return validateDuplicateOrderRefForBill(instrument_id, prefix + 1L, agReMe, source);

        return order_ref_no;
    }

    /**
     * An order reference is a duplicate if a payout already has it (EO553) or if an active
     * maker-checker entry holds it (EO554). For PAYOUT_API the first match throws, so the second
     * check is skipped.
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
        // Passing pre makes the hierarchy fields match inside the trail's entity data rather than
        // on the trail itself.
        agReMe.setFilterForHierarchy(filterPDMach, pre);
        filterPDMach.addKVR(KVR.eq("status", true));
        filterPDMach.addKVR(KVR.eq(pre + "me_order_ref_number", req.getOrder_ref_no()));
        int machCount = pdMakerCheckerService.countByFilter(filterPDMach);
        if (machCount > 0) {
            createErrEntry(req, cud_by, agReMe, com.qualafen.nb.nbcommons.enums.Error.EO554, source);
        }
    }

    /**
     * Batch form. A match on any one order reference rejects the whole batch by throwing, and no
     * rejection record is written.
     */
    public void validateDuplicateOrderRef(List<SinglePayoutReqBean> req, AgReMe agReMe, Payout_Details.PayoutSource source) throws JsonProcessingException {
        List<String> order_ids = req.stream().map(e -> e.getOrder_ref_no()).collect(Collectors.toList());
        DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
        agReMe.setFilterForHierarchy(filterPD, "");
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
     * Marks the request as rejected, then records it. API payouts go through
     * valFailedForAPIPayout, which always throws.
     */
    private void createErrEntry(SinglePayoutReqBean req, String cud_by, AgReMe agReMe, com.qualafen.nb.nbcommons.enums.Error error, Payout_Details.PayoutSource source) throws JsonProcessingException {
        log.info("createRPR method started.");
        log.info("error: {}", error);
        log.info("source: {}", source);
        buildReqRejection(req);
        if (source == Payout_Details.PayoutSource.PAYOUT_API) {
            valFailedForAPIPayout(req, agReMe, error, source);

        } else {
            createRPRObj(req, agReMe, error, cud_by);
        }
    }

    /**
     * Cleans each field with its regex and cuts it to its length limit. It then saves a failed
     * payout record and always throws with that record attached. The record is null if the save
     * failed.
     */
    private void valFailedForAPIPayout(final SinglePayoutReqBean req, final AgReMe agReMe, com.qualafen.nb.nbcommons.enums.Error error, Payout_Details.PayoutSource source) throws JsonProcessingException {
        log.info("valFailedForAPIPayout method started.");
        String contact_name = Regex.valAndReplace(req.getContact_name().replaceAll("[./]", ""), Regex.NB_NAME);
        String account_no = Regex.valAndReplace(req.getBeneficiery_account_no(), Regex.NB_ACCOUTN_NO);
        String ifsc = Regex.valAndReplace(req.getBeneficiery_ifsc_code(), Regex.NB_IFSC_CODE);
        String mobile_no = Regex.valAndReplace(req.getMobile_no(), Regex.NB_MOBILE_NO);
        Paymode paymode = Paymode.getByValue(req.getTransaction_type());
        String email_id = Regex.valAndReplace(req.getEmail_id(), Regex.NB_EMAIL_ID);
        String order_ref_no = Regex.valAndReplace(req.getOrder_ref_no(), Regex.NB_ORDER_REF_NO);
        String vpa = Regex.valAndReplace(req.getBeneficiery_upi(), Regex.NB_UPI_ID);
        // An amount that fails the regex becomes "0.00", so the BigDecimal parse below does not
        // fail.
        String amount = Regex.validate(req.getAmount(), Regex.NB_AMOUNT) ? req.getAmount() : "0.00";
        String remark = Regex.valAndReplace(req.getRemark(), Regex.NB_REMARKS);
        // A value over a limit is cut one short of it. A 130-character name keeps its first 119
        // characters.
        req.setContact_name(contact_name.length() > 120 ? contact_name.substring(0, 119) : contact_name);
        req.setRemark(remark.length() > 355 ? remark.substring(0, 354) : remark);
        req.setBeneficiery_account_no(account_no.length() > 50 ? account_no.substring(0, 49) : account_no);
        req.setBeneficiery_ifsc_code(ifsc.length() > 11 ? ifsc.substring(0, 10) : ifsc);
        req.setMobile_no(mobile_no.length() > 12 ? mobile_no.substring(0, 11) : mobile_no);
        // A known paymode is stored by its enum name, and an unknown one is stored as its cleaned
        // raw value.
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
        // A blank remark is stored as null, and any other remark is trimmed.
        payout_Details.setRemarks(StringUtils.hasText(req.getRemark()) ? req.getRemark().trim() : null);
        payout_Details.setSub_status(Payout.SubStatus.REQUEST_VALIDATION_FAILED);
        payout_Details.setStatus_code(error.getCode());
        payout_Details.setStatus_desc(error.getErrorMessage());
        payout_Details.setSource(source.getSource_code());
        payout_Details.setRequester_ip(req.getIp());
        payout_Details.setBene_id(StringUtils.hasText(req.getBene_account_id()) ? req.getBene_account_id() : null);

        Payout_Details payout_obj = null;
        log.info("valFailedForAPIPayout method Commit");
        // A save failure is only logged, so the exception below is still thrown, carrying null.
        try {
            payout_obj = payout_DetailsService.create(payout_Details, getShortIdentifier(), agReMe.getMe_code());
        } catch (Exception e) {
            log.error("After Commit valFailedForAPIPayout method ended {}", e.getMessage(), e);
        }
        log.info("valFailedForAPIPayout method ended.");
        throw new PoxObjectIllegalArgumentException(error, payout_obj);
    }

}
