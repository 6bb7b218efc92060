package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.FindAllPayoutBean;
import com.qualafen.nb.nbcommons.beans.LienListMisReqBean;
import com.qualafen.nb.nbcommons.beans.MerchantDumpReportBean;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.PayoutDetailsCBBean;
import com.qualafen.nb.nbcommons.enums.Banks;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Bank;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details.PayoutSource;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Report_Download;
import com.qualafen.nb.nbcommons.persistence.entity.Sales_Person;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Virtual_Account;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sales_PersonService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.persistence.entityService.Virtual_AccountService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * MIS report builders and filter builders for merchants, payouts and liens.
 */
@Slf4j
@Component
public class MisUtils {
    public static final Logger logger = MisUtils.log;

    @Autowired
    private MerchantService merchantService;

    @Autowired
    private UsersService usersService;

    @Autowired
    private Merchant_StatusService merchant_StatusService;

    @Autowired
    private Bank_MasterService bank_MasterService;

    @Autowired
    private Sales_PersonService sales_PersonService;

    @Autowired
    private Virtual_AccountService virtual_AccountService;

    @Autowired
    private Paymode_ConfigurationService paymode_ConfigurationService;

    /**
     * Maps each callback payout record to a report row. A null or empty input gives an empty list.
     * Any exception inside the loop is logged, and the rows built up to that point are returned,
     * so the result can be shorter than the input.
     */
    public List<PayoutDetailsCBBean> getCBPayoutMisData(List<Payout_DetailsCB> payout_Details) {
        List<PayoutDetailsCBBean> responseList = new ArrayList<>();
        try {
            if (CollectionUtils.isEmpty(payout_Details))
                return responseList;
            payout_Details.stream().forEach(details -> {
                PayoutDetailsCBBean bean = EntityUtils.convert(details, PayoutDetailsCBBean.class);

                // A missing transaction date shows as a blank cell rather than being passed to the
                // formatter.
                bean.setTxn_date_str(details.getTxn_date() == null ? "" : DateUtils.LocalDateTimeMis(details.getTxn_date()));
                bean.setDate_created(DateUtils.LocalDateTimeMis(details.getCreation_date()));
                bean.setDate_modified(DateUtils.LocalDateTimeMis(details.getModification_date()));
                bean.setAmount_in_rupee("" + (details.getAmount_in_bd()));
                bean.setAccount_holder_name(details.getAccount_holder_name());
                // For UPI payouts the account-number column carries the UPI address instead. The
                // comparison ignores case. A null transaction type throws here and ends the loop
                // through the catch below.
                if (details.getTxn_type().equalsIgnoreCase("UPI"))
                    bean.setAccount_number(details.getUpi_address());
                else
                    bean.setAccount_number(details.getAccount_number());
                bean.setDebit_account_number(details.getDebit_account_number());
                bean.setIfsc(details.getIfsc());
                bean.setMe_order_ref_number(details.getMe_order_ref_number());
                bean.setPayout_id(details.getPayout_id());
                bean.setTxn_type(details.getTxn_type());
                bean.setBank_ref_no(details.getBank_ref_no());
                bean.setPayout_source(Payout_Details.PayoutSource.getBySourceCode(details.getSource()).getSource());
                bean.setTxn_status(details.getStatus().getStatus());
                bean.setStatus_desc(details.getStatus_desc());

                // Merchant name, merchant code and reference number default to an empty string, so
                // these report cells are never null.
                bean.setMe_name(null != details.getMe_name() ? details.getMe_name() : "");
                bean.setMe_code(null != details.getMe_code() ? details.getMe_code() : "");

                bean.setSpk_ref_no(null != details.getSpk_ref_no() ? details.getSpk_ref_no() : "");

                responseList.add(bean);

            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return responseList;
    }

    /**
     * Builds one dump row per merchant that has a Merchant_Status record, and skips merchants
     * without one. If no statuses exist for the whole list, the result is empty. Each merchant
     * triggers its own lookups for the sales person, virtual account, paymode configuration, one
     * bank per paymode and one user per mapping, so the query count grows with the list size.
     */
    public List<MerchantDumpReportBean> getMerchantDumpReportMis(List<Merchant> merchantList, List<User_Mapping> usermapping) throws JsonProcessingException {
        logger.info("Strat getMerchantDumpReportMis::");
        List<MerchantDumpReportBean> finalList = new ArrayList<>();
        List<String> meIds = new ArrayList<>();
        merchantList.stream().forEach(e -> meIds.add(e.getId()));
        Map<String, Merchant_Status> mapMS = new HashMap<>();
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", meIds));
        List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
        if (CollectionUtils.isEmpty(listMS))
            return finalList;

        // If several status records share a me_id, the one appearing last in the result is kept.
        listMS.stream().forEach(e -> {
            mapMS.put(e.getMe_id(), e);
        });

        for (Merchant m : merchantList) {
            Merchant_Status merchant_Status = mapMS.get(m.getId());
            if (merchant_Status == null) continue;

            MaChStatus details_done = merchant_Status.getDetails_done();
            MaChStatus pricing_done = merchant_Status.getPricing_done();
            MaChStatus velocity_done = merchant_Status.getVelocity_done();

            MerchantDumpReportBean dump = new MerchantDumpReportBean();
            dump.setAg_id(m.getAg_code());
            dump.setAg_name(m.getAg_name());
            if (m.getRe_id() != null) {
                dump.setRe_id(m.getRe_code());
                dump.setRe_name(m.getRe_name());
            }
            dump.setMe_id(m.getCode());
            dump.setMe_name(m.getName());
            if (m.isAuth_status() && m.isStatus()) {
                if (m.isStatus() && m.isAuth_status()) {
                    if (details_done.equals(MaChStatus.COMPLETED))
                        dump.setMerchant_status(StatusType.VERIFICATION_PENDING.getStatus());
                    else if (details_done.equals(MaChStatus.REJECTED))
                        dump.setMerchant_status(StatusType.REJECTED.getStatus());
                    else if (details_done.equals(MaChStatus.IN_COMPLETE))
                        dump.setMerchant_status(StatusType.MIN_KYC.getStatus());
                    else if (details_done.equals(MaChStatus.APPROVED))
                        dump.setMerchant_status(StatusType.APPROVED.getStatus());

                    // This assignment always replaces the one made just above. The row is ACTIVE
                    // only when details, pricing and velocity are all APPROVED, and INCOMPLETE
                    // otherwise.
                    if (details_done.equals(MaChStatus.APPROVED) && pricing_done.equals(MaChStatus.APPROVED) && velocity_done.equals(MaChStatus.APPROVED))
                        dump.setMerchant_status(StatusType.ACTIVE.getStatus());
                    else
                        dump.setMerchant_status(StatusType.INCOMPLETE.getStatus());
                }
            } else if (!m.isStatus())
                dump.setMerchant_status(StatusType.BLOCKED.getStatus());
            else if (!m.isAuth_status())
                dump.setMerchant_status(StatusType.INACTIVE.getStatus());
            dump.setDate_added(m.getCreation_date_str());
            dump.setLive_date(m.getLive_date());
            // Online merchants are reported under the channel label "DMO".
            if (m.isOnline())
                dump.setChannel("DMO");
            else
                dump.setChannel("Offline");
            if (m.getSales_person_id() != null) {
                DAOFilter spfilter = new DAOFilter(DAOFilterType.AND);
                spfilter.addKVR(KVR.eq("id", m.getSales_person_id()));
                Sales_Person sp = sales_PersonService.findOne(spfilter);
                if (sp != null && sp.getName() != null)
                    dump.setSales_person(sp.getName());
            }
            if (m.getInternal_acc_manager() != null)
                dump.setInternal_kam(m.getInternal_acc_manager());
            DAOFilter vafilter = new DAOFilter(DAOFilterType.AND);
            vafilter.addKVR(KVR.eq("me_id", m.getId()));
            Virtual_Account va = virtual_AccountService.findOne(vafilter);
            // Lists the names of the active banks only, joined with commas. The column stays unset
            // when there is no virtual account or its bank list is null. It becomes an empty
            // string when banks exist but none are active.
            if (va != null) {
                List<String> banknames = new ArrayList<>();
                List<Bank> banks = va.getBanks();
                if (banks != null) {
                    for (Bank b : banks) {
                        if (b.isStatus())
                            banknames.add(b.getName());
                    }
                    String bankname = String.join(",", banknames);
                    dump.setActive_va(bankname);
                }
            }
            DAOFilter pcfilter = new DAOFilter(DAOFilterType.AND);
            pcfilter.addKVR(KVR.eq("me_id", m.getId()));
            Paymode_Configuration pc = paymode_ConfigurationService.findOne(pcfilter);
            if (pc != null) {
                List<Paymodes> paymodes = pc.getMe_paymodes();
                if (paymodes != null) {
                    // When several paymodes of the same type resolve to a bank, the last one in
                    // the list sets the column.
                    for (Paymodes p : paymodes) {
                        DAOFilter bankfilter = new DAOFilter(DAOFilterType.AND);
                        bankfilter.addKVR(KVR.eq("code", p.getBank_id()));
                        Bank_Master bm = bank_MasterService.findOne(bankfilter);
                        if (bm != null && bm.getName() != null) {
                            if (p.getPaymode().equals(Paymode.IMPS))
                                dump.setImps_bank(bm.getName());
                            else if (p.getPaymode().equals(Paymode.NEFT))
                                dump.setNeft_bank(bm.getName());
                            else if (p.getPaymode().equals(Paymode.RTGS))
                                dump.setRtgs_bank(bm.getName());
                            else if (p.getPaymode().equals(Paymode.UPI))
                                dump.setUpi_bank(bm.getName());
                        }
                    }
                }
            }
            if (m.getCompany_phone() != null)
                dump.setBusiness_contact(m.getCompany_phone());
            if (m.getCompany_mail() != null)
                dump.setBusiness_email(m.getCompany_mail());

            List<User_Mapping> userslist = new ArrayList<>();
            // Mappings are matched on the merchant's internal id, not its code. The full mapping
            // list is scanned for every merchant.
            for (User_Mapping um : usermapping) {
                if (um.getMe_id().equals(m.getId())) {
                    userslist.add(um);
                }
            }
            if(!CollectionUtils.isEmpty(userslist))
            if (userslist.size()>7){
                userslist.remove(userslist.size()-1);
            }

            List<MerchantDumpReportBean> mDump = new ArrayList<>();
            for (User_Mapping umap : userslist) {

                MerchantDumpReportBean mdp = new MerchantDumpReportBean();
                mdp.setUser1name(umap.getUser_name());
                mdp.setUser1status(User_Mapping.UserMapingStatus.getByStatusId(umap.getStatus()).toString());
                mdp.setUser1email(umap.getEmail_id());

                DAOFilter usrfilter = new DAOFilter(DAOFilterType.AND);
                usrfilter.addKVR(KVR.eq("code", umap.getUser_code()));
                Users user = usersService.findOne(usrfilter);
                if (user != null && user.getMobile_no() != null)
                    mdp.setUser1mobile(user.getMobile_no());
                mDump.add(mdp);
            }
            // User slots are numbered from 1, in the order the mappings appear in the input list.
            int counter = 1;
            for (MerchantDumpReportBean bean : mDump) {
                dump.setDataIn(counter, bean);
                counter++;
            }
            finalList.add(dump);
        }

        return finalList;
    }

    /**
     * Builds the maker-checker filter for payout records whose last trail entry shows REVERSED. It
     * throws PoxIllegalArgumentException for an unknown source, status, payment mode or bank, and
     * for any debit account type other than "VA".
     */
    public DAOFilter getSAPayoutMisMachFilter(@NonNull FindAllPayoutBean bean) throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Payout.Status.REVERSED.name()));

        filter.addKVR(KVR.eq("entity_type", Payout_Details.class.getSimpleName()));

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }

        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

        if (StringUtils.hasText(bean.getReseller())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", bean.getReseller()));
        }

        // Only one identifier is applied, the first non-blank in this order: order reference,
        // payout id, account holder name, account number.
        if (StringUtils.hasText(bean.getMe_order_ref_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.me_order_ref_number", bean.getMe_order_ref_number()));
        } else if (StringUtils.hasText(bean.getPayout_id())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.payout_id", bean.getPayout_id()));
        } else if (StringUtils.hasText(bean.getAccount_holder_name())) {
            // The holder name is a like match, while the other identifiers must match exactly.
            filter.addKVR(KVR.like("last_mach_trail.ent_data.account_holder_name", bean.getAccount_holder_name()));
        } else if (StringUtils.hasText(bean.getAccount_number())) {
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.account_number", bean.getAccount_number()));
        }
        if (StringUtils.hasText(bean.getSource())) {
            PayoutSource source = PayoutSource.getBySource(bean.getSource());
            if (source == null) throw new PoxIllegalArgumentException(Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.source", source.getSource_code()));
        }

        if (StringUtils.hasText(bean.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(bean.getStatus());

            if (status == null) throw new PoxIllegalArgumentException("Invalid status selected");

            // REJECTED means a checker rejection action with status false. Every other valid
            // status only requires status true, whatever its value.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(KVR.eq("status", true));
            }

        } else {
            // Without a status, the filter is limited to records whose last action is one of these
            // maker or checker steps.
            filter.addKVR(KVR.in("last_user_action", Arrays.asList(
                    MaChAction.ActionType.MU1.toString(),
                    MaChAction.ActionType.CRJ.toString(),
                    MaChAction.ActionType.CAP1.toString(),
                    MaChAction.ActionType.CAP2.toString(),
                    MaChAction.ActionType.CAP3.toString()
            )));
        }

        if (StringUtils.hasText(bean.getPayment_mode())) {
            // The input is upper-cased before lookup, and the filter stores the enum name, not the
            // raw input.
            Paymode paymode = Paymode.getByValue(bean.getPayment_mode().toUpperCase());
            if (paymode == null) throw new PoxIllegalArgumentException(Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.txn_type", paymode.name()));
        }

        if (StringUtils.hasText(bean.getBank_name())) {
            Banks banks = Banks.findByKey(bean.getBank_name().toUpperCase());
            if (banks == null) throw new PoxIllegalArgumentException(Error.BR_INVALID_BANK.getUserMessage());
            filter.addKVR(KVR.eq("bank_name", banks.name()));
        }

        // Only the exact, case-sensitive value "VA" is accepted.
        if (StringUtils.hasText(bean.getDebit_account())) {
            if (!bean.getDebit_account().equals("VA"))
                throw new PoxIllegalArgumentException("No records found for this debit account type");
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.debit_account", "VA"));
        }

        // Soft-deleted records are always excluded.
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }

    /**
     * Builds the lien report filter. An explicit merchant code takes priority over the aggregator
     * scope taken from the download request. With neither one present, no merchant condition is
     * added.
     */
    public DAOFilter getMerchantLienMisFilter(@NonNull LienListMisReqBean bean, Report_Download report_download) throws JsonProcessingException {

        log.info("inside getMerchantLienMisFilter ");
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        String aggId = report_download.getAg_id();
        List<String> mecodes = new ArrayList<>();
        if (StringUtils.hasText(bean.getMerchant())) {
            filter.addKVR(KVR.eq("me_code", bean.getMerchant()));
        } else if (aggId != null) {
            DAOFilter filterN = new DAOFilter(DAOFilterType.AND);
            // Only the merchant code is needed, so only that field is projected.
            filterN.addProjections("code");
            filterN.addKVR(KVR.eq("ag_id", aggId));
            List<Merchant> merchantList = merchantService.find(filterN);
            if (merchantList.isEmpty())
                return filter;
            merchantList.stream().forEach(e -> {
                mecodes.add(e.getCode());
            });
            filter.addKVR(KVR.in("me_code", mecodes));
        }


        if (StringUtils.hasText(bean.getStatus()) && StringUtils.hasText(bean.getStatus())) {
            String status = "", sub_status = "";
            // "Active" maps to accepted with the lien sub-status, and "Released" maps to accepted
            // with the reversal sub-status. Both comparisons are case-sensitive.
            if (bean.getStatus().equals("Active")) {
                sub_status = StatusType.LAM_LIEN_SUB.getStatus();
                status = StatusType.LAM_ACCEPTED.getStatus();
            } else if (bean.getStatus().equals("Released")) {
                sub_status = StatusType.LAM_REV_SUB.getStatus();
                status = StatusType.LAM_ACCEPTED.getStatus();
            }

            filter.addKVR(KVR.eq("status.sub_status", sub_status));
            filter.addKVR(KVR.eq("status.status", status));

        }

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }


        setDateFilterForPayout(bean.getFrom_date(), bean.getTo_date(), filter);

        // Newest modifications come first.
        OrderBy orderBy = new OrderBy();
        orderBy.setKey("modification_date");
        orderBy.setType(OrderType.DESC);
        filter.setOrderBy(orderBy);
        // Soft-deleted liens are always excluded.
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }


}
