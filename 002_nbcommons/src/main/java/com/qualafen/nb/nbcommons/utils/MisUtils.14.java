package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.CommisionMisReqBean;
import com.qualafen.nb.nbcommons.beans.CommisionMisRespBean;
import com.qualafen.nb.nbcommons.beans.FindAllReconBean;
import com.qualafen.nb.nbcommons.beans.ManageVanBean;
import com.qualafen.nb.nbcommons.beans.VanReportBean;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Bank;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Commission;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Reconciliation_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Virtual_Account;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import lombok.NonNull;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/*
 * Builds the query filters and the report rows for commission, virtual
 * account and reconciliation MIS data.
 */
@Component
public class MisUtils {

    public static final Logger logger = MisUtils.log;

    @Autowired
    private UsersService usersService;

    @Autowired
    private MerchantService merchantService;


    @Autowired
    private Bank_AccountService bank_AccountService;


    /**
     * Returns null, not a filter, when isValidPartner rejects the partner fields, so callers must
     * treat null as "nothing matches". Throws PoxIllegalArgumentException when any requested tnx
     * code is outside TransactionStatus's list.
     */
    public DAOFilter getCommissionMisFilter(CommisionMisReqBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("txn_id", bean.getSelected_records()));
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        // The filter is passed in so partner conditions join the same AND group.
        boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
        if (!validPartner)
            return null;
        if (StringUtils.hasText(bean.getCommission_id()))
            filter.addKVR(KVR.eq("txn_id", bean.getCommission_id()));
        // Any status other than the REVERSED value is turned into SUCCESS, so an unknown status
        // still filters instead of being ignored.
        if (StringUtils.hasText(bean.getStatus())) {
            if (bean.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus()))
                filter.addKVR(KVR.eq("status", Commission.CommissionStatus.REVERSED.getStatus()));
            else
                filter.addKVR(KVR.eq("status", Commission.CommissionStatus.SUCCESS.getStatus()));
        }
        // Any debit type other than MANUAL is turned into REAL_TIME, in the same way as status.
        if (StringUtils.hasText(bean.getDebit_type())) {
            if (bean.getDebit_type().equals(Commission.CommissionType.MANUAL.getType()))
                filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.MANUAL.getType()));
            else
                filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.REAL_TIME.getType()));
        }
        // One unknown code rejects the whole request. Unknown codes are never dropped silently.
        if (!CollectionUtils.isEmpty(bean.getTnx_codes())) {
            List<Integer> convertS2L = CommonUtils.convertS2L(TransactionStatus.getTxnCodesList());
            if (convertS2L.containsAll(bean.getTnx_codes()))
                filter.addKVR(KVR.in("tnx_code", bean.getTnx_codes()));
            else
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_TRANSACTION_CODE.getUserMessage());
        }
        // Newest modification first.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;

    }


    /**
     * Builds one row per commission, in input order. Users and merchants are each fetched in one
     * query and looked up by id, not queried per row.
     */
    public List<CommisionMisRespBean> getCommissionMisData(List<Commission> commissions_List) throws JsonProcessingException {

        List<CommisionMisRespBean> response_list = new ArrayList<>();
        Set<String> user_ids = new HashSet<>();
        Set<String> me_ids = new HashSet<>();
        Map<String, String> user_map = new HashMap<>();
        Map<String, Merchant> mapMe = new HashMap<>();
        commissions_List.stream().forEach(e -> {
            if (StringUtils.hasText(e.getCreated_by()))
                user_ids.add(e.getCreated_by());
            if (StringUtils.hasText(e.getModified_by()))
                user_ids.add(e.getModified_by());
            me_ids.add(e.getMe_id());
        });
        if (!CollectionUtils.isEmpty(user_ids)) {
            DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
            // Only the name is projected. The map holds user id to name.
            filterU.addProjections("name");
            filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
            List<Users> users = usersService.find(filterU);
            if (!CollectionUtils.isEmpty(users))
                users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));
        }
        if (!CollectionUtils.isEmpty(me_ids)) {
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
            // Deleted merchants are left out, so their commissions get a null merchant in
            // setAgReMeMis.
            filterMe.addKVR(KVR.eq("deleted", false));
            List<Merchant> listMe = merchantService.find(filterMe);
            if (!CollectionUtils.isEmpty(listMe))
                mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
        }
        commissions_List.stream().forEach(e -> {
            CommisionMisRespBean response = new CommisionMisRespBean();
            Merchant merchant = mapMe.get(e.getMe_id());
            response.setAgReMeMis(merchant);
            // Both columns start at "0.00", so the column not set below still shows zero.
            response.setDebit_amount("0.00");
            response.setCredit_amount("0.00");
            // Codes 75, 78 and 79 fill the debit column. Every other code, including 76 and 77,
            // fills the credit column.
            if (e.getTnx_code() == 75 || e.getTnx_code() == 78 || e.getTnx_code() == 79)
                response.setDebit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
            else
                response.setCredit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
            response.setCommission_id(e.getTxn_id());
            response.setComment(e.getRemark());
            response.setStatus(e.getStatus());
            response.setTnx_code(e.getTnx_code());
            // Codes outside 75 to 79 leave the commission type as an empty string.
            String txn_code = "";
            int code = e.getTnx_code();
            switch (code) {
                case 75 -> txn_code = code + " - Debit";
                case 76 -> txn_code = code + " - Debit Reversal";
                case 77 -> txn_code = code + " - Credit";
                case 78 -> txn_code = code + " - Credit Reversal";
                case 79 -> txn_code = code + " - Bene Commission";
            }
            response.setCommission_type(txn_code);
            // A blank creator shows as "System Admin". A creator id with no matching user shows
            // the raw id.
            String reqBy = StringUtils.hasText(e.getCreated_by()) ? user_map.get(e.getCreated_by()) == null ? e.getCreated_by() : user_map.get(e.getCreated_by()) : "System Admin";
            response.setRequested_by(reqBy);
            String modBy = StringUtils.hasText(e.getModified_by()) ? user_map.get(e.getModified_by()) == null ? e.getModified_by() : user_map.get(e.getModified_by()) : "System Admin";
            response.setRequested_by(reqBy);
            response.setCommission_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
            response.setCreated_by(user_map.get(e.getCreated_by()));
            response.setDebit_type(e.getDebit_type());
            response.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
            response.setModified_by(modBy);
            // Each payable is the base amount plus its GST part, summed before conversion. For
            // example, 1000 plus 180 is converted as 1180.
            response.setAg_payable(String.valueOf(CommonUtils.paiseToRupee(e.getAg_payable() + e.getAg_payable_GST())));
            response.setRe_payable(String.valueOf(CommonUtils.paiseToRupee(e.getRe_payable() + e.getRe_payable_GST())));
            response.setIncome(String.valueOf(CommonUtils.paiseToRupee(e.getIncome() + e.getIncome_GST())));
            response.setPg_payable(String.valueOf(CommonUtils.paiseToRupee(e.getPg_payable() + e.getPg_payable_GST())));
            // A reversal comment is set only for REVERSED rows. A null status is skipped.
            if (e.getStatus() != null && e.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus()))
                response.setReversal_comment(e.getReversal_remark());
            response_list.add(response);
        });
        return response_list;

    }

    /**
     * Finds the matching merchants first, then limits virtual accounts to their ids. If no
     * merchant matches, no me_id condition is added, and the filter matches every non-deleted
     * virtual account.
     */
    public DAOFilter getVANMisFilter(ManageVanBean bean) throws JsonProcessingException {

        DAOFilter filterVA = new DAOFilter(DAOFilterType.AND);
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        if (StringUtils.hasText(bean.getAggregator())) {
            // Only one of aggregator, reseller or merchant applies, checked in that order. The
            // text must match the id or the code exactly, or the name by like.
            DAOFilterNode2 node2A = new DAOFilterNode2(DAOFilterType.OR);
            node2A.addKVR(KVR.eq("ag_id", bean.getAggregator()));
            node2A.addKVR(KVR.like("ag_name", bean.getAggregator()));
            node2A.addKVR(KVR.eq("ag_code", bean.getAggregator()));
            filterM.addNodes(node2A);
        } else if (StringUtils.hasText(bean.getReseller())) {
            DAOFilterNode2 node2R = new DAOFilterNode2(DAOFilterType.OR);
            node2R.addKVR(KVR.eq("re_id", bean.getReseller()));
            node2R.addKVR(KVR.like("re_name", bean.getReseller()));
            node2R.addKVR(KVR.eq("re_code", bean.getReseller()));
            filterM.addNodes(node2R);
        } else if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilterNode2 node2M = new DAOFilterNode2(DAOFilterType.OR);
            node2M.addKVR(KVR.eq("id", bean.getMerchant()));
            node2M.addKVR(KVR.like("name", bean.getMerchant()));
            node2M.addKVR(KVR.eq("code", bean.getMerchant()));
            filterM.addNodes(node2M);
        }
        // Selected records here are merchant ids, not virtual account ids.
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filterM.addKVR(KVR.in("id", bean.getSelected_records()));
        filterM.addProjections("code");
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);
        if (!CollectionUtils.isEmpty(listM)) {
            Set<String> me_ids = listM.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filterVA.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
        }
        filterVA.addKVR(KVR.eq("deleted", false));
        filterVA.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        return filterVA;
    }

    /**
     * Any exception is logged and swallowed. The caller then gets the rows built so far, possibly
     * none.
     */
    public List<VanReportBean> getVANMisData(List<Virtual_Account> listVA) {
        List<VanReportBean> listVABean = new ArrayList<>();
        try {
            List<String> me_ids = new ArrayList<>();
            Map<String, List<String>> active_va = new HashMap<>();
            Map<String, Merchant> mapM = new HashMap<>();
            listVA.stream().forEach(e1 -> {
                me_ids.add(e1.getMe_id());
                // The active VANs of a virtual account are the names of its banks whose status is
                // true, keyed by virtual account id.
                List<String> active_vans = e1.getBanks().stream().filter(Bank::isStatus).map(Bank::getName).collect(Collectors.toList());
                active_va.put(e1.getId(), active_vans);
            });
            DAOFilter daoFilterMe = new DAOFilter(DAOFilterType.AND);
            // me_ids is a list, so it may hold repeats when merchants own several virtual
            // accounts.
            daoFilterMe.addKVR(KVR.in("id", me_ids));
            daoFilterMe.addKVR(KVR.eq("deleted", false));
            List<Merchant> listMe = merchantService.find(daoFilterMe);
            if (!CollectionUtils.isEmpty(listMe))
                mapM.putAll(listMe.stream().collect(Collectors.toMap(e1 -> e1.getId(), e1 -> e1)));
            DAOFilter filterBA = new DAOFilter(DAOFilterType.AND);
            filterBA.addProjections("me_id", "banks");
            filterBA.addKVR(KVR.in("me_id", me_ids));
            List<Bank_Account> list_bank_acc = bank_AccountService.find(filterBA);
            Map<String, Bank_Account> mapBA = new HashMap<>();
            if (!CollectionUtils.isEmpty(list_bank_acc)) {
                // When several bank account records share a me_id, the last one returned wins.
                list_bank_acc.stream().forEach(e1 -> mapBA.put(e1.getMe_id(), e1));
            }
            for (Virtual_Account va : listVA) {
                List<String> van_list = active_va.get(va.getId());
                VanReportBean van_bean = new VanReportBean();
                Merchant merchant = mapM.get(va.getMe_id());
                van_bean.setAgReMeMis(merchant);
                if (!CollectionUtils.isEmpty(van_list))
                    van_bean.setActive_vans(String.join(",", van_list));
                if (mapBA.containsKey(va.getMe_id())) {
                    List<Bank> banks = mapBA.get(va.getMe_id()).getBanks();
                    if (!CollectionUtils.isEmpty(banks)) {
                        // Up to seven accounts fill the wac1 to wac7 slots by list position.
                        // Further accounts are not shown, and a null entry leaves its slot empty.
                        if (banks.get(0) != null) {
                            Bank bank = banks.get(0);
                            van_bean.setWac1_name(bank.getAccount_holder_name());
                            van_bean.setWac1_no(bank.getAccount_no());
                            van_bean.setWac1_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 1 && banks.get(1) != null) {
                            Bank bank = banks.get(1);
                            van_bean.setWac2_name(bank.getAccount_holder_name());
                            van_bean.setWac2_no(bank.getAccount_no());
                            van_bean.setWac2_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 2 && banks.get(2) != null) {
                            Bank bank = banks.get(2);
                            van_bean.setWac3_name(bank.getAccount_holder_name());
                            van_bean.setWac3_no(bank.getAccount_no());
                            van_bean.setWac3_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 3 && banks.get(3) != null) {
                            Bank bank = banks.get(3);
                            van_bean.setWac4_name(bank.getAccount_holder_name());
                            van_bean.setWac4_no(bank.getAccount_no());
                            van_bean.setWac4_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 4 && banks.get(4) != null) {
                            Bank bank = banks.get(4);
                            van_bean.setWac5_name(bank.getAccount_holder_name());
                            van_bean.setWac5_no(bank.getAccount_no());
                            van_bean.setWac5_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 5 && banks.get(5) != null) {
                            Bank bank = banks.get(5);
                            van_bean.setWac6_name(bank.getAccount_holder_name());
                            van_bean.setWac6_no(bank.getAccount_no());
                            van_bean.setWac6_ifsc(bank.getIfsc_code());
                        }
                        if (banks.size() > 6 && banks.get(6) != null) {
                            Bank bank = banks.get(6);
                            van_bean.setWac7_name(bank.getAccount_holder_name());
                            van_bean.setWac7_no(bank.getAccount_no());
                            van_bean.setWac7_ifsc(bank.getIfsc_code());
                        }
                    }
                }
                listVABean.add(van_bean);
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return listVABean;
    }

    public DAOFilter getReconMisFilter(@NonNull FindAllReconBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);

        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        if (StringUtils.hasText(bean.getRecon_id()))
            filter.addKVR(KVR.eq("recon_id", bean.getRecon_id()));
        if (StringUtils.hasText(bean.getPayout_id()))
            filter.addKVR(KVR.eq("payout_id", bean.getPayout_id()));
        if (StringUtils.hasText(bean.getUtr()))
            filter.addKVR(KVR.eq("utr", bean.getUtr()));
        // Any casing of "Reconciled" selects that status. Any other non-blank value selects every
        // row whose description is not "Reconciled".
        if (StringUtils.hasText(bean.getRecon_status())) {
            if (bean.getRecon_status().equalsIgnoreCase("Reconciled"))
                filter.addKVR(KVR.eq("status_description", "Reconciled"));
            else
                filter.addKVR(KVR.notEq("status_description", "Reconciled"));
        }
        if (StringUtils.hasText(bean.getBank_name()))
            filter.addKVR(KVR.eq("bank_name", bean.getBank_name()));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted", false));
        return filter;

    }

    /**
     * Sets the display fields on the given entities themselves and returns them in a new list. An
     * exception stops the loop, and only the rows done so far are returned.
     */
    public List<Reconciliation_Details> getReconMisData(List<Reconciliation_Details> listRD) {

        List<Reconciliation_Details> finalList = new ArrayList<>();
        try {
            listRD.stream().forEach(e1 -> {
                e1.setCreation_date_str(DateUtils.LocalDateTimeMis(e1.getCreation_date()));
                e1.setModification_date_str(DateUtils.LocalDateTimeMis(e1.getModification_date()));
                // Only an exact, case-sensitive "Reconciled" keeps that label. A null or any other
                // description becomes "Unreconciled".
                if (e1.getStatus_description() != null) {
                    if (e1.getStatus_description().equals("Reconciled"))
                        e1.setStatus("Reconciled");
                    else
                        e1.setStatus("Unreconciled");
                } else
                    e1.setStatus("Unreconciled");
                finalList.add(e1);
            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return finalList;
    }

}
