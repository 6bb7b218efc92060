package com.qualafen.nb.nbcommons.utils;

import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_CHANNEL;
import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_STATUS;
import static org.springframework.util.StringUtils.hasText;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.AccountStmtResBean;
import com.qualafen.nb.nbcommons.beans.FindAllPayoutBean;
import com.qualafen.nb.nbcommons.beans.FindAllVaBean;
import com.qualafen.nb.nbcommons.beans.LoadMoneyResBean;
import com.qualafen.nb.nbcommons.enums.CategoryType;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request.LoadMoneyChannel;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request.LoadMoneyStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Transaction;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.Payout_DetailsServiceCB;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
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
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class MisUtils {
  public static final Logger logger = log;
  @Autowired private UsersService usersService;
  @Autowired private MerchantService merchantService;
  @Autowired private Payout_DetailsService payout_DetailsService;
  @Autowired private Payout_DetailsServiceCB payout_DetailsServiceCB;

  /**
   * Builds the load-money MIS query from the optional search fields. Returns null when the partner
   * criteria match nothing, and throws on an unknown channel or status.
   */
  public DAOFilter getLoadMoneyMisFilter(@NonNull FindAllVaBean bean) throws JsonProcessingException {
    DAOFilter filter = new DAOFilter(DAOFilterType.AND);

    if (!CollectionUtils.isEmpty(bean.getSelected_records())) filter.addKVR(KVR.in("id", bean.getSelected_records()));

    setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

    boolean validPartner =
        isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
    // A null filter tells the caller that the partner criteria matched nothing, so no query should
    // run.
    if (!validPartner) return null;

    if (StringUtils.hasText(bean.getUtr_no())) filter.addKVR(KVR.eq("txn_id", bean.getUtr_no()));

    if (StringUtils.hasText(bean.getWallet_txn_id()))
      filter.addKVR(KVR.eq("wallet_txn_id", bean.getWallet_txn_id()));

    if (StringUtils.hasText(bean.getBank())) filter.addKVR(KVR.like("bank_name", bean.getBank()));

    if (StringUtils.hasText(bean.getChannel())) {
      LoadMoneyChannel channel = LoadMoneyChannel.getType(bean.getChannel());
      // An unknown channel is rejected as a bad request instead of being ignored.
      if (channel == null)
        throw new PoxBadRequestException(BR_INVALID_CHANNEL.getUserMessage());
      // Channel is matched on its stored channel value, while status below is matched on the enum
      // name.
      filter.addKVR(KVR.eq("channel", channel.getChannel()));
    }

    if (StringUtils.hasText(bean.getStatus())) {
      LoadMoneyStatus status = LoadMoneyStatus.getStatus(bean.getStatus());
      if (status == null)
        throw new PoxBadRequestException(BR_INVALID_STATUS.getUserMessage());
      filter.addKVR(KVR.eq("status", status.name()));
    }
    // Newest modifications come first.
    filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList(new String[] {"modification_date"})));

    // Soft-deleted requests are always excluded.
    filter.addKVR(KVR.eq("deleted", false));

    return filter;
  }

  /**
   * Builds response rows for load-money requests, resolving merchant details and creator/modifier
   * names in bulk. Rows whose merchant is not found are left out.
   */
  public List<LoadMoneyResBean> getLoadMoneyMisData(List<Load_Money_Request> listLMR) {
    List<LoadMoneyResBean> responseList = new ArrayList<LoadMoneyResBean>();
    try {
      // Empty or null input returns an empty list without querying.
      if (CollectionUtils.isEmpty(listLMR)) return responseList;
      Set<String> setM = new HashSet<>();
      Set<String> user_ids = new HashSet<>();
      Map<String, String> user_map = new HashMap<>();
      listLMR.stream()
          .forEach(
              e -> {
                setM.add(e.getMe_id());
                if (StringUtils.hasText(e.getCreated_by())) user_ids.add(e.getCreated_by());
                if (StringUtils.hasText(e.getModified_by())) user_ids.add(e.getModified_by());
              });
      DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
      filterU.addProjections("name");
      filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
      List<Users> users = usersService.find(filterU);
      if (!CollectionUtils.isEmpty(users)) users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));

      DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
      filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(setM)));
      List<Merchant> listM = merchantService.find(filterM);

      // If no merchant is found, every row is dropped and an empty list is returned.
      if (CollectionUtils.isEmpty(listM)) return responseList;
      Map<String, Merchant> mapM = new HashMap<>();
      listM.stream().forEach(e -> mapM.put(e.getId(), e));
      for (Load_Money_Request load_money : listLMR) {
        LoadMoneyResBean bean = new LoadMoneyResBean();
        if (!mapM.containsKey(load_money.getMe_id())) continue;
        Merchant m = mapM.get(load_money.getMe_id());
        bean.setId(load_money.getId());
        bean.setAg_id(load_money.getAg_code());
        bean.setAg_name(hasText(m.getAg_name()) ? m.getAg_name() : load_money.getAg_name());
        if (StringUtils.hasText(load_money.getRe_code())) bean.setRe_id(m.getRe_code());
        if (StringUtils.hasText(m.getRe_name()))
          bean.setRe_name(hasText(m.getRe_name()) ? m.getRe_name() : load_money.getRe_name());
        if (StringUtils.hasText(load_money.getVa_number())) bean.setVa_number(load_money.getVa_number());
        bean.setChannel(load_money.getChannel());
        bean.setCreation_date(DateUtils.LocalDateTimeMis(load_money.getCreation_date()));
        bean.setModification_date(DateUtils.LocalDateTimeMis(load_money.getModification_date()));
        bean.setFirst_name(m.getName());
        bean.setLegal_name(m.getLegal_name());
        bean.setMe_id(m.getCode());
        bean.setMerchant_id(m.getId());
        bean.setMe_name(m.getName());
        bean.setTxn_amt(String.valueOf(CommonUtils.paiseToRupee(load_money.getTxn_amount())));
        bean.setUtr_no(load_money.getTxn_id());
        bean.setWallet_txn_id(load_money.getWallet_txn_id());
        bean.setStatus(load_money.getStatus().getStatus());
        bean.setComment(
            !StringUtils.hasText(load_money.getRemark()) ? "" : load_money.getRemark());
        bean.setMapped_bank(load_money.getBank_name());
        // A missing or unknown creator id is shown as "System Admin"; the same applies to the
        // modifier.
        if (user_map.containsKey(load_money.getCreated_by()))
          bean.setCreated_by(user_map.get(load_money.getCreated_by()));
        else bean.setCreated_by("System Admin");
        if (user_map.containsKey(load_money.getModified_by()))
          bean.setModified_by(user_map.get(load_money.getModified_by()));
        else bean.setModified_by("System Admin");
        responseList.add(bean);
      }
    } catch (Exception e) {
      logger.error("Exception:: {}", e.getMessage());
    }
    return responseList;
  }

  /**
   * Builds the wallet statement query. Returns null when the partner search finds no merchant, and
   * throws when a UTR or ref number finds no payout or the source is unknown.
   */
  public DAOFilter getWalletTransactionMisFilter(@NonNull FindAllPayoutBean bean)
      throws JsonProcessingException {
    DAOFilter filter = new DAOFilter(DAOFilterType.AND);

    if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
      Set<Integer> selected_records = new HashSet<>();
      selected_records.addAll(
          bean.getSelected_records().stream().map(Integer::valueOf).collect(Collectors.toSet()));
      // Integer.valueOf throws NumberFormatException on a non-numeric selected record before this
      // line, so a bad id fails the whole request.
      selected_records.remove(null);
      filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
    }

    setDateFilterForPayout(bean.getFrom_date(), bean.getTo_date(), filter);

    // The partner fields are first turned into merchant ids. Each field matches code, id or name
    // (OR), and the fields given are combined with AND.
    if (hasText(bean.getMerchant()) || hasText(bean.getReseller()) || hasText(bean.getAggregator())) {
      DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
      if (StringUtils.hasText(bean.getMerchant())) {
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("code", bean.getMerchant()));
        node.addKVR(KVR.eq("id", bean.getMerchant()));
        node.addKVR(KVR.like("name", bean.getMerchant()));
        filterMe.addNodes(node);
      }
      if (StringUtils.hasText(bean.getReseller())) {
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("re_code", bean.getReseller()));
        node.addKVR(KVR.eq("re_id", bean.getReseller()));
        node.addKVR(KVR.like("re_name", bean.getReseller()));
        filterMe.addNodes(node);
      }
      if (StringUtils.hasText(bean.getAggregator())) {
        DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
        node.addKVR(KVR.eq("ag_code", bean.getAggregator()));
        node.addKVR(KVR.eq("ag_id", bean.getAggregator()));
        node.addKVR(KVR.like("ag_name", bean.getAggregator()));
        filterMe.addNodes(node);
      }
      filterMe.addProjections("id");
      List<Merchant> listMe = merchantService.find(filterMe);

      // A null filter means no merchant matched the partner criteria. Callers must treat it as an
      // empty result, not as "no filter".
      if (CollectionUtils.isEmpty(listMe)) return null;
      List<String> listMId = listMe.stream().map(e -> e.getId()).collect(Collectors.toList());
      filter.addKVR(KVR.in("me_id", listMId));
    }

    // Search by order ref no or UTR: look up the matching payouts and filter
    // the wallet transactions by their payout ids.
    if (hasText(bean.getUtr()) || hasText(bean.getMe_order_ref_number())) {
      DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
      filterPD.addProjections("bank_ref_no", "me_order_ref_number", "payout_id");
      // When both a ref number and a UTR are given, the ref number wins and the UTR is ignored.
      if (hasText(bean.getMe_order_ref_number()))
        filterPD.addKVR(KVR.eq("me_order_ref_number", bean.getMe_order_ref_number()));
      else filterPD.addKVR(KVR.eq("bank_ref_no", bean.getUtr()));
      List<Payout_Details> payout_details = payout_DetailsService.find(filterPD);
      // Unlike the partner search, an unmatched ref number or UTR is rejected as a bad request
      // instead of returning null.
      if (CollectionUtils.isEmpty(payout_details))
        throw new PoxBadRequestException(Error.BR_NO_RECORDS);
      List<String> list_ids =
          payout_details.stream().map(e -> e.getPayout_id()).collect(Collectors.toList());
      // Wallet transactions store the payout_id in txn_id, which is why payout ids are matched
      // against txn_id here.
      filter.addKVR(KVR.in("txn_id", list_ids));
    } else {

      // The payout id is used only when neither UTR nor ref number is supplied.
      if (StringUtils.hasText(bean.getPayout_id())) filter.addKVR(KVR.eq("txn_id", bean.getPayout_id()));
    }

    if (StringUtils.hasText(bean.getSource())) {
      CategoryType source = CategoryType.getByValue(bean.getSource());
      if (source == null)
        throw new PoxIllegalArgumentException(Error.BR_INVALID_CATEGORY.getUserMessage());
      filter.addKVR(KVR.in("txn_code", source.getTxn_codes()));
    }

    // Rows whose txn_id begins with these prefixes are kept out of the statement.
    filter.addKVR(KVR.not_starts_with("txn_id", "DCOMM"));
    filter.addKVR(KVR.not_starts_with("txn_id", "REVDCOMM%"));

    filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList(new String[] {"id"})));
    filter.addKVR(KVR.isNotNull("id"));
    return filter;
  }

  /**
   * Maps wallet transactions to statement rows, enriching payout debits with regular or CB payout
   * details. Amounts are converted from paise for display.
   */
  public List<AccountStmtResBean> getWalletTransactionMisData(@NonNull List<Wallet_Transaction> listWT)
      throws JsonProcessingException {
    List<AccountStmtResBean> responseList = new ArrayList<AccountStmtResBean>();
    if (CollectionUtils.isEmpty(listWT)) {
      return responseList;
    }

    // Only PAYOUT_DR and CB_PAYOUT_DR rows are looked up; all other rows get no payout details and
    // fall back to the remark and "NA".
    List<String> pay_ids =
        listWT.stream()
            .filter(
                e ->
                    e.getTxn_code() == TransactionStatus.PAYOUT_DR.getId()
                        || e.getTxn_code() == TransactionStatus.CB_PAYOUT_DR.getId())
            .map(e -> e.getTxn_id())
            .collect(Collectors.toList());
    Map<String, Payout_Details> mapPD = new HashMap<>();
    if (!CollectionUtils.isEmpty(pay_ids)) {
      DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
      filterPD.addKVR(KVR.in("payout_id", pay_ids));
      List<Payout_Details> listPD = payout_DetailsService.find(filterPD);
      if (!CollectionUtils.isEmpty(listPD))
        mapPD = listPD.stream().collect(Collectors.toMap(e -> e.getPayout_id(), e -> e));
    }

    Map<String, Payout_DetailsCB> CB_mapPD = new HashMap<>();
    if (!CollectionUtils.isEmpty(pay_ids)) {
      DAOFilter filterPD = new DAOFilter(DAOFilterType.AND);
      filterPD.addKVR(KVR.in("payout_id", pay_ids));
      List<Payout_DetailsCB> listPD = payout_DetailsServiceCB.find(filterPD);
      if (!CollectionUtils.isEmpty(listPD))
        CB_mapPD = listPD.stream().collect(Collectors.toMap(e -> e.getPayout_id(), e -> e));
    }

    for (Wallet_Transaction wallet : listWT) {
      String category = CategoryType.getCategoryByCode(wallet.getTxn_code());
      Payout_Details details = mapPD.get(wallet.getTxn_id());
      // The placeholder stays non-null, so when no regular payout detail matches, the CB lookup
      // result decides whether the CB branch or the remark/"NA" branch fills the row.
      Payout_DetailsCB detailsCB = new Payout_DetailsCB();
      // CB payout details are used only when no regular payout detail exists for this txn_id.
      if (details == null) detailsCB = CB_mapPD.get(wallet.getTxn_id());
      AccountStmtResBean u = new AccountStmtResBean();
      u.setId(wallet.getId().toString());
      u.setMe_code(hasText(wallet.getMe_code()) ? wallet.getMe_code() : null);
      u.setMe_name(hasText(wallet.getMe_name()) ? wallet.getMe_name() : null);
      u.setAg_code(hasText(wallet.getAg_code()) ? wallet.getAg_code() : null);
      u.setAg_name(hasText(wallet.getAg_name()) ? wallet.getAg_name() : null);
      u.setRe_code(hasText(wallet.getRe_code()) ? wallet.getRe_code() : null);
      u.setRe_name(hasText(wallet.getRe_name()) ? wallet.getRe_name() : null);
      u.setId(String.valueOf(wallet.getId()));
      u.setTxn_date((DateUtils.LocalDateTimeMisWithInt(wallet.getCreation_date())));
      u.setUtr(wallet.getTxn_id());

      log.info("Txn_code:: {} fr id:: {}", wallet.getTxn_code(), wallet.getId());

      TransactionStatus txn_type = TransactionStatus.getByValue(wallet.getTxn_code());
      // Rows with an unrecognised txn_code are dropped from the statement entirely, after being
      // logged.
      if (txn_type == null) {
        continue;
      }
      String debit = "0";
      String credit = "0";

      // Charges (gst + commission) are added to the debit or credit side depending on the type
      switch (txn_type) {
        case CB_COMMISSION_DEBIT:
        case COMMISSION_DEBIT:
        case LOAD_MONEY_DR:
        case PAYOUT_DR:
        case COMMISSION_SECUREPAY_DEBIT:
        case ADJUSTMENT_DEBIT:
        case TECHNICAL_ADJUSTMENT_DEBIT:
          debit =
            String.valueOf(
              CommonUtils.paiseToRupee(
                Long.valueOf(wallet.getGst() + wallet.getCommission() + wallet.getTxn_debit())));
          credit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_credit())));
          break;
        case CB_PAYOUT_DR:
          debit = String.valueOf(
            CommonUtils.paiseToRupee(Long.valueOf(wallet.getGst() + wallet.getCommission())));
          credit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_credit())));
          break;
        case CB_PAYOUT_CR:
          credit = String.valueOf(
            CommonUtils.paiseToRupee(Long.valueOf(wallet.getGst() + wallet.getCommission())));
          debit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_debit())));
          break;
        case CB_COMMISSION_CREDIT:
        case COMMISSION_CREDIT:
        case LOAD_MONEY_CR:
        case PAYOUT_CR:
        case COMMISSION_SECUREPAY_CREDIT:
        case ADJUSTMENT_CREDIT:
        case TECHNICAL_ADJUSTMENT_CREDIT:
          credit =
            String.valueOf(
              CommonUtils.paiseToRupee(
                Long.valueOf(wallet.getGst() + wallet.getCommission() + wallet.getTxn_credit())));
          debit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_debit())));
          break;
        // Only the debit is set here; the credit keeps its "0" default.
        case BENE_COMMISSION:
          debit = String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getTxn_debit())));
          break;
      }

      u.setCredit(credit);
      u.setDebit(debit);
      u.setClosing_bal(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getClosing_bal()))));
      u.setCategory(category == null ? "NA" : category);

      u.setCharges(
          String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(wallet.getGst() + wallet.getCommission()))));
      // This holds the same gst + commission total as the charges field, as a plain decimal
      // string.
      u.setTotal_amount_in_rupee(
          CommonUtils.paiseToRupee(wallet.getGst() + wallet.getCommission()).toPlainString());

      if (details != null) {
        u.setOrder_ref_no(details.getMe_order_ref_number());
        u.setDesc(details.getStatus_desc());
        Paymode mode = Paymode.getByValue(details.getTxn_type());
        u.setPaymode(mode == null ? "NA" : mode.name());
      } else if (detailsCB != null)
      {
        u.setOrder_ref_no(detailsCB.getMe_order_ref_number());
        u.setDesc(detailsCB.getStatus_desc());
        Paymode mode = Paymode.getByValue(detailsCB.getTxn_type());
        u.setPaymode(mode == null ? "NA" : mode.name());
      }
      else {
        u.setOrder_ref_no("NA");
        if (StringUtils.hasText(wallet.getRemark())) u.setDesc(wallet.getRemark());
        else u.setDesc("NA");
        u.setPaymode("NA");
      }
      responseList.add(u);
    }
    return responseList;
  }

}
