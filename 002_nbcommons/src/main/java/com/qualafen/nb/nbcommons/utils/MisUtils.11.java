package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.FindAllPayoutBean;
import com.qualafen.nb.nbcommons.beans.PayoutDetailsBean;
import com.qualafen.nb.nbcommons.enums.Banks;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.NonNull;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
public class MisUtils {

    public static final Logger logger = MisUtils.log;

    @Autowired
    private MerchantService merchantService;

    /**
     * Builds an AND filter for the payout list from the request. Blank fields add no condition,
     * and an unknown source, status or payment mode throws PoxIllegalArgumentException.
     */
    public DAOFilter getPayoutMisFilter(@NonNull FindAllPayoutBean req, AgReMe agReMe)
            throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        DAOFilterNode2 filterNode2 = new DAOFilterNode2(DAOFilterType.OR);

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            Set<Integer> selected_records = new HashSet<>();
            try {
                // Each selected id must parse as an Integer. Any failure becomes one "Invalid
                // records selected." error. Collecting into a set drops duplicates, so "7" and
                // "07" both give 7.
                selected_records.addAll(req.getSelected_records().stream().map(e -> Integer.valueOf(e))
                        .collect(Collectors.toSet()));
            } catch (Exception e) {
                throw new PoxIllegalArgumentException("Invalid records selected.");
            }

            selected_records.remove(null);

            filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
        }
        setDateFilterForPayout(req.getFrom_date(), req.getTo_date(), filter);
        if (StringUtils.hasText(req.getMe_order_ref_number())) {
            filter.addKVR(KVR.eq("me_order_ref_number", req.getMe_order_ref_number()));
        }
        if (StringUtils.hasText(req.getPayout_id())) {
            filter.addKVR(KVR.eq("payout_id", req.getPayout_id()));
        }
        if (StringUtils.hasText(req.getAccount_holder_name())) {
            filter.addKVR(KVR.like("account_holder_name", req.getAccount_holder_name()));
        }
        if (StringUtils.hasText(req.getUtr())) {
            filter.addKVR(KVR.eq("bank_ref_no", req.getUtr()));
        }
        if (StringUtils.hasText(req.getBank_name())) {
            filter.addKVR(KVR.eq("bank_name", req.getBank_name()));
        }
        // An account number matches either the bank account or the UPI address. These two checks
        // are ORed in their own node, which is then ANDed with the other conditions. This mirrors
        // the read side, where UPI rows show upi_address as the account number.
        if (StringUtils.hasText(req.getAccount_number())) {
            filterNode2.addKVR(KVR.eq("account_number", req.getAccount_number()));
            filterNode2.addKVR(KVR.eq("upi_address", req.getAccount_number()));
            filter.addNodes(filterNode2);
        }

        // Merchant, reseller and aggregator terms are first resolved against the merchant table.
        // Each term matches on code, on id, or on a like match of the name. The terms are ANDed
        // together, and only the merchant ids are fetched.
        if (StringUtils.hasText(req.getMerchant()) || StringUtils.hasText(req.getReseller())
                || StringUtils.hasText(req.getAggregator())) {
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            if (StringUtils.hasText(req.getMerchant())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.eq("code", req.getMerchant()));
                node.addKVR(KVR.eq("id", req.getMerchant()));
                node.addKVR(KVR.like("name", req.getMerchant()));
                filterMe.addNodes(node);
            }

            if (StringUtils.hasText(req.getReseller())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.eq("re_code", req.getReseller()));
                node.addKVR(KVR.eq("re_id", req.getReseller()));
                node.addKVR(KVR.like("re_name", req.getReseller()));
                filterMe.addNodes(node);
            }

            if (StringUtils.hasText(req.getAggregator())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.eq("ag_code", req.getAggregator()));
                node.addKVR(KVR.eq("ag_id", req.getAggregator()));
                node.addKVR(KVR.like("ag_name", req.getAggregator()));
                filterMe.addNodes(node);
            }

            filterMe.addProjections("id");

            List<Merchant> listMe = merchantService.find(filterMe);

            // An unmatched merchant, reseller or aggregator ends in BR_NO_RECORDS instead of an IN
            // over an empty list.
            if (CollectionUtils.isEmpty(listMe)) {
                throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }

            List<String> listMId = listMe.stream().map(t -> t.getId()).collect(Collectors.toList());
            filter.addKVR(KVR.in("me_id", listMId));
        }

        // Debit account as VA condition
        if (StringUtils.hasText(req.getDebit_account())
                && req.getDebit_account().equalsIgnoreCase("VA")) {
            filter.addKVR(KVR.eq("debit_account", "VA"));
        }

        // Debit account as not CB condition
        filter.addKVR(KVR.notEqualsKVR("debit_account", "CB"));

        if (StringUtils.hasText(req.getSource())) {
            Payout_Details.PayoutSource source = Payout_Details.PayoutSource.getBySource(req.getSource());
            if (source == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("source", source.getSource_code()));
        }

        if (StringUtils.hasText(req.getStatus())) {
            Payout.Status status = Payout.Status.getStatusByValue(req.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("status_id", status.getStatus_id()));
        }
        if (StringUtils.hasText(req.getPayment_mode())) {
            // The input is uppercased before lookup, so "upi" and "UPI" both match. The stored
            // value is the enum name.
            Paymode paymode = Paymode.getByValue(req.getPayment_mode().toUpperCase());
            if (paymode == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
            }
            filter.addKVR(KVR.eq("txn_type", paymode.name()));
        }

        // Results come back newest first by creation date.
        OrderBy orderBy = new OrderBy();
        orderBy.setKey("creation_date");
        orderBy.setType(OrderType.DESC);
        filter.setOrderBy(orderBy);
        filter.addKVR(KVR.isNotNull("id"));

        agReMe.setFilter(filter, "");
        return filter;
    }

    /**
     * Converts payout rows into response beans. Null or empty input gives an empty list. Any
     * exception stops the loop, is only logged, and the beans built before the failure are still
     * returned, so a caller can get a shortened list without an error.
     */
    public List<PayoutDetailsBean> getPayoutMisData(List<Payout_Details> payout_Details) {

        List<PayoutDetailsBean> responseList = new ArrayList<>();
        try {

            if (CollectionUtils.isEmpty(payout_Details)) {
                return responseList;
            }

            payout_Details.stream().forEach(details -> {

                PayoutDetailsBean bean = EntityUtils.convert(details, PayoutDetailsBean.class);
                bean.setTxn_date_str(details.getTxn_date() == null ? ""
                        : DateUtils.LocalDateTimeMis(details.getTxn_date()));
                // The type check is case-sensitive. For UPI rows the UPI address is shown in the
                // account number column.
                if (details.getTxn_type().equals("UPI")) {
                    bean.setAccount_number(bean.getUpi_address());
                }
                bean.setTxn_date_str(details.getTxn_date() == null ? ""
                        : DateUtils.LocalDateTimeMis(details.getTxn_date()));
                bean.setDate_created(DateUtils.LocalDateTimeMis(details.getCreation_date()));
                bean.setDate_modified(DateUtils.LocalDateTimeMis(details.getModification_date()));
                bean.setAmount_in_rupee("" + details.getAmount_in_bd());
                bean.setPayout_source(
                        Payout_Details.PayoutSource.getBySourceCode(details.getSource()).getSource());
                bean.setTxn_status(details.getStatus().getStatus());

                // Null gst, commission or amount count as zero, so the total is still produced.
                // For example, 1800 + 10000 + 500000 paise gives 511800 paise, which is 5118
                // rupees. toPlainString keeps the result out of exponent notation.
                Long gst = details.getGst() == null ? 0L : details.getGst().longValue();
                Long commission = details.getCommission() == null ? 0L : details.getCommission().longValue();
                Long amount = details.getAmount() == null ? 0L : details.getAmount().longValue();

                bean.setGst_in_rupee(CommonUtils.paiseToRupee(gst).toPlainString());
                bean.setCommission_in_rupee(CommonUtils.paiseToRupee(commission).toPlainString());
                bean.setTotal_amount_in_rupee(CommonUtils.paiseToRupee(gst + commission + amount).toPlainString());
                bean.setTechnicalDeclineFlag(details.getTechnicalDeclineFlag());
                bean.setSpk_ref_no(details.getSpk_ref_no());
                bean.setSpErrCode(details.getSpErrCode());
                responseList.add(bean);

            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return responseList;
    }

    /**
     * Builds a filter over maker-checker records for payouts. Payout fields are reached through
     * the entity data of the last trail entry.
     */
    public DAOFilter getPayoutMisMachFilter(@NonNull FindAllPayoutBean bean)
            throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Payout_Details.class.getSimpleName()));
        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }

        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        // Merchant and aggregator codes are always added, whatever the request holds, unlike
        // reseller, which is added only when it has text.
        filter.addKVR(KVR.eq("last_mach_trail.ent_data.me_code", bean.getMerchant()));
        filter.addKVR(KVR.eq("last_mach_trail.ent_data.ag_code", bean.getAggregator()));
        if (StringUtils.hasText(bean.getReseller())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", bean.getReseller()));
        }
        // Only the first of these that has text is applied, in this order: order ref, payout id,
        // holder name, account number. The others are ignored even when they are filled in.
        if (StringUtils.hasText(bean.getMe_order_ref_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.me_order_ref_number", bean.getMe_order_ref_number()));
        } else if (StringUtils.hasText(bean.getPayout_id())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.payout_id", bean.getPayout_id()));
        } else if (StringUtils.hasText(bean.getAccount_holder_name())) {
            filter.addKVR(KVR.like("last_mach_trail.ent_data.account_holder_name", bean.getAccount_holder_name()));
        } else if (StringUtils.hasText(bean.getAccount_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.account_number", bean.getAccount_number()));
        }

        if (StringUtils.hasText(bean.getSource())) {
            Payout_Details.PayoutSource source = Payout_Details.PayoutSource.getBySource(bean.getSource());
            if (source == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.source", source.getSource_code()));
        }

        if (StringUtils.hasText(bean.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(bean.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException("Invalid status selected");
            }
            // A rejected request is one whose last action was CRJ and whose status is false. Every
            // other known status matches status true.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(KVR.eq("status", true));
            }

        } else {
            // With no status given, only records whose last action is one of these maker or
            // checker actions are listed.
            filter.addKVR(KVR.in("last_user_action",
                    Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.MBL.toString(),
                            MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.MU2.toString(),
                            MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.CRJ.toString(),
                            MaChAction.ActionType.CAP1.toString(), MaChAction.ActionType.CAP2.toString(),
                            MaChAction.ActionType.CAP3.toString())));
        }

        if (StringUtils.hasText(bean.getPayment_mode())) {
            Paymode paymode = Paymode.getByValue(bean.getPayment_mode().toUpperCase());
            if (paymode == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.txn_type", paymode.name()));
        }

        if (StringUtils.hasText(bean.getBank_name())) {
            // The bank name is uppercased and looked up by key. The filter then uses the enum
            // name, not the raw input.
            Banks banks = Banks.findByKey(bean.getBank_name().toUpperCase());
            if (banks == null) {
                throw new PoxIllegalArgumentException(
                        com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_BANK.getUserMessage());
            }
            filter.addKVR(KVR.eq("bank_name", banks.name()));
        }
        // Only an exact, case-sensitive "VA" is accepted here. Any other non-blank value is
        // rejected rather than ignored.
        if (StringUtils.hasText(bean.getDebit_account())) {
            if (!bean.getDebit_account().equals("VA")) {
                throw new PoxIllegalArgumentException("No records found for this debit account type");
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.debit_account", "VA"));
        }

        // Soft-deleted maker-checker records are always left out.
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }

    /**
     * Builds beans from the payout data in each record's last trail entry. Fields that exist only
     * after a payout is executed are set to "NA". Unlike getPayoutMisData, a failure on any record
     * reaches the caller.
     */
    public List<PayoutDetailsBean> getPayoutMisMachData(List<MakerChecker> payout_Details) {
        List<PayoutDetailsBean> responseList = new ArrayList<>();

        payout_Details.stream().forEach(e -> {

            PayoutDetailsBean resp_bean = new PayoutDetailsBean();

            resp_bean = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), PayoutDetailsBean.class);
            resp_bean.setTxn_date_str("NA");
            resp_bean.setBank_ref_no("NA");
            resp_bean.setStatus_desc("NA");
            resp_bean.setPayout_id("NA");
            resp_bean.setDate_modified("NA");
            resp_bean.setDate_created(DateUtils.LocalDateTimeMis(e.getCreation_date()));
            resp_bean.setAmount_in_rupee("" + resp_bean.getAmount_in_bd());
            resp_bean.setPayout_source(
                    Payout_Details.PayoutSource.getBySourceCode(resp_bean.getSource()).getSource());
            // CRJ shows as rejected, and every other last action shows as authorization pending.
            resp_bean.setTxn_status(e.getLast_user_action() == MaChAction.ActionType.CRJ
                    ? MisMachStatus.REJECTED.getDesc()
                    : MisMachStatus.AUTHORIZATION_PENDING.getDesc());

            if (resp_bean.getTxn_type().equals("UPI")) {
                resp_bean.setAccount_number(resp_bean.getUpi_address());
            }
            responseList.add(resp_bean);

        });
        return responseList;
    }

}
