package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BankingReportsReq;
import com.qualafen.nb.nbcommons.beans.FindAllAddMoneyMIS;
import com.qualafen.nb.nbcommons.beans.FindAllPayoutBean;
import com.qualafen.nb.nbcommons.beans.LienMarkAmount_req;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Acc_Statement_ReqRes;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Lien_Marked_Amount;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Lien_Mark_AmountService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Builds DAOFilter queries for the MIS and banking report screens and copies statement rows into
 * response beans. Request fields that are null or blank add no condition.
 */
@Component
@Slf4j
public class MisUtils {

	public static final Logger logger = LoggerFactory.getLogger(MisUtils.class);

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private ResellerService resellerService;

	@Autowired
	private AggregatorService aggregatorService;
	
	@Autowired
	private Lien_Mark_AmountService lienMarkAmountService;

	/** The default page. */
	@Value("${default.page}")
	private int default_page;

	/** The default size. */
	@Value("${default.size}")
	private int default_size;

	/**
	 * Narrows daoFilter to the partners that match the given names, codes or ids. It returns true
	 * with no change when all three are blank, and false when no non-deleted partner matches.
	 */
	public boolean isValidPartner(String merchant, String reseller, String aggregator, DAOFilter daoFilter, String prefix)
			throws JsonProcessingException {
		if (!StringUtils.hasText(merchant) && !StringUtils.hasText(reseller) && !StringUtils.hasText(aggregator))
			return true;
		if (daoFilter == null)
			daoFilter = new DAOFilter(DAOFilterType.AND);
		// Only the most specific level given becomes the filter key: merchant, else reseller, else
		// aggregator. Any higher levels also supplied only narrow which merchants or resellers
		// match.
		if (StringUtils.hasText(merchant)) {
			DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(merchant)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("code", merchant));
				node.addKVR(KVR.eq("id", merchant));
				node.addKVR(KVR.like("name", merchant));
				node.addKVR(KVR.like("legal_name", merchant));
				filterMe.addNodes(node);
			}
			if (StringUtils.hasText(reseller)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("re_code", reseller));
				node.addKVR(KVR.eq("re_id", reseller));
				node.addKVR(KVR.like("re_name", reseller));
				filterMe.addNodes(node);
			}
			if (StringUtils.hasText(aggregator)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("ag_code", aggregator));
				node.addKVR(KVR.eq("ag_id", aggregator));
				node.addKVR(KVR.like("ag_name", aggregator));
				filterMe.addNodes(node);
			}
			// Only ids are needed to build the IN condition, so only the id column is projected.
			filterMe.addProjections("id");
			filterMe.addKVR(KVR.eq("deleted", false));
			List<Merchant> listMe = merchantService.find(filterMe);
			if (CollectionUtils.isEmpty(listMe)) {
				log.info("isValidPartner:: {}", false);
				return false;
			}
			List<String> meIds = listMe.stream().map(merchant1 -> merchant1.getId()).collect(Collectors.toList());
			// The prefix is prepended as is, so it must carry any separator the caller's query
			// needs.
			daoFilter.addKVR(KVR.in(prefix + "me_id", meIds));
		} else if (StringUtils.hasText(reseller)) {
			DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(reseller)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("code", reseller));
				node.addKVR(KVR.eq("id", reseller));
				node.addKVR(KVR.like("name", reseller));
				filterRe.addNodes(node);
			}
			if (StringUtils.hasText(aggregator)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("ag_code", aggregator));
				node.addKVR(KVR.eq("ag_id", aggregator));
				node.addKVR(KVR.like("ag_name", aggregator));
				filterRe.addNodes(node);
			}
			filterRe.addProjections("id");
			filterRe.addKVR(KVR.eq("deleted", false));
			List<Reseller> listRe = resellerService.find(filterRe);
			if (CollectionUtils.isEmpty(listRe)) {
				log.info("isValidPartner:: {}", false);
				return false;
			}
			List<String> reIds = listRe.stream().map(reseller1 -> reseller1.getId()).collect(Collectors.toList());
			daoFilter.addKVR(KVR.in(prefix + "re_id", reIds));
		} else {
			DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
			if (StringUtils.hasText(aggregator)) {
				DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
				node.addKVR(KVR.eq("code", aggregator));
				node.addKVR(KVR.eq("id", aggregator));
				node.addKVR(KVR.like("name", aggregator));
				filterAg.addNodes(node);
			}
			filterAg.addProjections("id");
			filterAg.addKVR(KVR.eq("deleted", false));
			List<Aggregator> listAg = aggregatorService.find(filterAg);
			if (CollectionUtils.isEmpty(listAg)) {
				log.info("isValidPartner:: {}", false);
				return false;
			}
			List<String> agIds = listAg.stream().map(aggregator1 -> aggregator1.getId()).collect(Collectors.toList());
			daoFilter.addKVR(KVR.in(prefix + "ag_id", agIds));
		}
		return true;
	}

	/**
	 * Returns one page of lien-marked amounts for a merchant, or for all merchants when me_id is
	 * "ALL".
	 */
	public List<Lien_Marked_Amount> getLienMarkAmountDetails(LienMarkAmount_req req) throws JsonProcessingException {

		String meid = req.getMe_id();
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);

		int page = req.getPage(), size = req.getSize();
		// A size of 0 replaces both page and size with the configured defaults, even when a page
		// was sent.
		if (size == 0) {
			page = default_page;
			size = default_size;
		}
		boolean isAnyFilter = false;
		if (null != req.getFrom_date() && null != req.getTo_date()) {
			isAnyFilter = true;
			// Both dates must be ISO yyyy-MM-dd, or LocalDate.parse throws DateTimeParseException.
			// The range is applied only when both dates are present.
			LocalDate from = LocalDate.parse(req.getFrom_date());
			LocalDate to = LocalDate.parse(req.getTo_date());
			// The lower bound is the last instant of the day before from, so a from date of D
			// starts at D-1 23:59:59.999999999. The upper bound covers all of to, up to its last
			// instant.
			filterM.addKVR(KVR.gtEq("creation_date", from.minusDays(1).atTime(LocalTime.MAX)));
			filterM.addKVR(KVR.ltEq("creation_date", to.atTime(LocalTime.MAX)));
		}
		// A null me_id is not equal to "ALL", so it adds a me_id = null condition rather than
		// selecting all merchants.
		if (!org.apache.commons.lang3.StringUtils.equals(meid, "ALL")) {
			isAnyFilter = true;
			log.info("Inside get by UID data -> getLienMarkAmountDetails() ::" + meid);
			filterM.addKVR(KVR.eq("me_id", meid));
			// GET_BAL limits the result to the lien sub-status, and only when a single merchant is
			// asked for.
			if ("GET_BAL".equals(req.getReqType())) {
				filterM.addKVR(KVR.eq("status.sub_status", StatusType.LAM_LIEN_SUB.getStatus()));
			}
		}
		List<Lien_Marked_Amount> LmaList = new ArrayList<>();

		if (!isAnyFilter)
			LmaList = lienMarkAmountService.findAll();
		
		LmaList = lienMarkAmountService.find(filterM, page, size);
		
		for(Lien_Marked_Amount l:LmaList) {
			l.getLien_amount_in_bd();
		}

		return LmaList;

	}

	/**
	 * Every non-blank request field is ANDed as an exact match. Deleted rows are always excluded,
	 * and the newest modification comes first.
	 */
	public DAOFilter getAddMoneyMisFilter(FindAllAddMoneyMIS req) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		if (StringUtils.hasText(req.getUtr())) {
			filter.addKVR(KVR.eq("ag_ref", req.getUtr()));
		}
		if (StringUtils.hasText(req.getTxn_id())) {
			filter.addKVR(KVR.eq("txn_id", req.getTxn_id()));
		}
		if (StringUtils.hasText(req.getAggregator())) {
			filter.addKVR(KVR.eq("ag_code", req.getAggregator()));
		}
		if (StringUtils.hasText(req.getReseller())) {
			filter.addKVR(KVR.eq("re_code", req.getReseller()));
		}
		if (StringUtils.hasText(req.getMerchant())) {
			filter.addKVR(KVR.eq("me_code", req.getMerchant()));
		}
		if (req.getStatus() != null) {
			filter.addKVR(KVR.eq("txn_status", req.getStatus()));
		}
		if (!CollectionUtils.isEmpty(req.getSelected_records())) {
			filter.addKVR(KVR.in("id", req.getSelected_records()));
		}
		OrderBy orderBy = new OrderBy();
		orderBy.setKey("modification_date");
		orderBy.setType(OrderType.DESC);
		filter.setOrderBy(orderBy);
		filter.addKVR(KVR.eq("deleted", false));
		return filter;
	}

	/**
	 * Filter for account statement rows. serviceName is always fixed to AccountStatement, and rows
	 * are sorted by tranDate, newest first.
	 */
	public DAOFilter getAccStmtFilter(@NonNull BankingReportsReq bean) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);

		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("id", bean.getSelected_records()));
		}
		if (StringUtils.hasText(bean.getAccountNo())) {
			filter.addKVR(KVR.eq("accountId", bean.getAccountNo()));
		}
		if (StringUtils.hasText(bean.getPartnerUserId())) {
			filter.addKVR(KVR.eq("partnerUserId", bean.getPartnerUserId()));
		}
		if (StringUtils.hasText(bean.getUserId())) {
			filter.addKVR(KVR.eq("userId", bean.getUserId()));
		}

		// Both bounds are parsed from dd-MM-yyyy and carry time 00:00:00. For example, 07-11-2023
		// becomes 2023-11-07 00:00:00. SimpleDateFormat is lenient by default, so an out-of-range
		// day such as 32 rolls into the next month instead of failing.
		if (StringUtils.hasText(bean.getFromDate())) {
			// converting dd-MM-yyyy string to yyyy-MM-dd HH:mm:ss string
			String fromDate = null;
			try {
				Date originalDate = new SimpleDateFormat("dd-MM-yyyy").parse(bean.getFromDate());
				fromDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(originalDate);
			} catch (Exception e) {
				logger.error("Exception:: {}", e.getMessage());
			}
			filter.addKVR(KVR.gtEq("tranDate", fromDate));
		}

		if (StringUtils.hasText(bean.getToDate())) {
			// converting dd-MM-yyyy string to yyyy-MM-dd HH:mm:ss string
			String toDate = null;
			try {
				Date originalDate = new SimpleDateFormat("dd-MM-yyyy").parse(bean.getToDate());
				toDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(originalDate);
			} catch (Exception e) {
				logger.error("Exception:: {}", e.getMessage());
			}
			filter.addKVR(KVR.ltEq("tranDate", toDate));
		}

		if (StringUtils.hasText(bean.getBankName())) {
			filter.addKVR(KVR.eq("bankName", bean.getBankName()));
		}

		filter.addKVR(KVR.eq("serviceName", "AccountStatement"));

		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("tranDate")));

		return filter;
	}

	/**
	 * Copies only the two dates, reformatted by DateUtils, and the five text fields into new
	 * beans. All other fields stay unset. A null or empty list gives an empty list.
	 */
	public List<Acc_Statement_ReqRes> getAccStmtReport(List<Acc_Statement_ReqRes> listAccStmt) {
		List<Acc_Statement_ReqRes> responseList = new ArrayList<>();
		// Any exception while copying is logged, and the rows built so far are returned. No
		// exception reaches the caller.
		try {
			if (CollectionUtils.isEmpty(listAccStmt)) {
				return responseList;
			}
			for (Acc_Statement_ReqRes accStmtBean : listAccStmt) {
				Acc_Statement_ReqRes bean = new Acc_Statement_ReqRes();
				
          if(StringUtils.hasText(accStmtBean.getTranDate()))
					bean.setTranDate(DateUtils.LocalDateTimeMis(accStmtBean.getTranDate()));
					
					if(StringUtils.hasText(accStmtBean.getPostedDate()))
					bean.setPostedDate(DateUtils.LocalDateTimeMis(accStmtBean.getPostedDate()));
					
				if (StringUtils.hasText(accStmtBean.getChequeNumber()))
					bean.setChequeNumber(accStmtBean.getChequeNumber());

				if (StringUtils.hasText(accStmtBean.getTxnParticulars()))
					bean.setTxnParticulars(accStmtBean.getTxnParticulars());

				if (StringUtils.hasText(accStmtBean.getDebitAmount()))
					bean.setDebitAmount(accStmtBean.getDebitAmount());

				if (StringUtils.hasText(accStmtBean.getCreditAmount()))
					bean.setCreditAmount(accStmtBean.getCreditAmount());

				if (StringUtils.hasText(accStmtBean.getBalance()))
					bean.setBalance(accStmtBean.getBalance());

				responseList.add(bean);
			};
			
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}
		return responseList;
	}
	
	/**
	 * Same conditions as the account statement filter, but with no date range, and serviceName
	 * fixed to MiniStatement.
	 */
	public DAOFilter getMiniStmtFilter(@NonNull BankingReportsReq bean) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);

		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("id", bean.getSelected_records()));
		}
		if (StringUtils.hasText(bean.getAccountNo())) {
			filter.addKVR(KVR.eq("accountId", bean.getAccountNo()));
		}
		if (StringUtils.hasText(bean.getPartnerUserId())) {
			filter.addKVR(KVR.eq("partnerUserId", bean.getPartnerUserId()));
		}
		if (StringUtils.hasText(bean.getUserId())) {
			filter.addKVR(KVR.eq("userId", bean.getUserId()));
		}
		if (StringUtils.hasText(bean.getServiceName())) {
			filter.addKVR(KVR.eq("serviceName", bean.getServiceName()));
		}
		if (StringUtils.hasText(bean.getBankName())) {
			filter.addKVR(KVR.eq("bankName", bean.getBankName()));
		}

		filter.addKVR(KVR.eq("serviceName", "MiniStatement"));

		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("tranDate")));

		return filter;
	}

	/**
	 * Same copy rules as getAccStmtReport, applied to mini statement rows.
	 */
	public List<Acc_Statement_ReqRes> getMiniStmtReport(List<Acc_Statement_ReqRes> listAccStmt) {
		List<Acc_Statement_ReqRes> responseList = new ArrayList<>();
		try {
			if (CollectionUtils.isEmpty(listAccStmt)) {
				return responseList;
			}
			for (Acc_Statement_ReqRes accStmtBean : listAccStmt) {
				Acc_Statement_ReqRes bean = new Acc_Statement_ReqRes();

				if (StringUtils.hasText(accStmtBean.getTranDate()))
					bean.setTranDate(DateUtils.LocalDateTimeMis(accStmtBean.getTranDate()));

				if (StringUtils.hasText(accStmtBean.getPostedDate()))
					bean.setPostedDate(DateUtils.LocalDateTimeMis(accStmtBean.getPostedDate()));

				if (StringUtils.hasText(accStmtBean.getChequeNumber()))
					bean.setChequeNumber(accStmtBean.getChequeNumber());

				if (StringUtils.hasText(accStmtBean.getTxnParticulars()))
					bean.setTxnParticulars(accStmtBean.getTxnParticulars());

				if (StringUtils.hasText(accStmtBean.getDebitAmount()))
					bean.setDebitAmount(accStmtBean.getDebitAmount());

				if (StringUtils.hasText(accStmtBean.getCreditAmount()))
					bean.setCreditAmount(accStmtBean.getCreditAmount());

				if (StringUtils.hasText(accStmtBean.getBalance()))
					bean.setBalance(accStmtBean.getBalance());

				responseList.add(bean);
			}
			;

		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}
		return responseList;
	}

	/**
	 * Builds the payout MIS filter. agReMe must not be null, because its me_id is read without a
	 * check. Rows are sorted by creation_date, newest first.
	 */
	public DAOFilter getCBPayoutMisFilter(@NonNull FindAllPayoutBean bean, AgReMe agReMe)
			throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			// Every selected record must parse as an integer, or the whole request is rejected.
			// Duplicates collapse in the set.
			Set<Integer> selected_records = new HashSet<>();
			try {
				selected_records.addAll(bean.getSelected_records().stream().map(e -> Integer.valueOf(e))
						.collect(Collectors.toSet()));
			} catch (Exception e) {
				throw new PoxIllegalArgumentException("Invalid records selected.");
			}
			selected_records.remove(null);
			filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
		}
		setDateFilterForCB(bean.getFrom_date(), bean.getTo_date(), filter, "");
		if (StringUtils.hasText(agReMe.getMe_id()))
			filter.addKVR(KVR.eq("me_id", agReMe.getMe_id()));
		// Only the first non-blank of these five reference fields is used, in this order. The rest
		// are ignored even if they are sent.
		if (StringUtils.hasText(bean.getMe_order_ref_number()))
			filter.addKVR(KVR.eq("me_order_ref_number", bean.getMe_order_ref_number()));
		else if (StringUtils.hasText(bean.getAccount_holder_name()))
			filter.addKVR(KVR.eq("account_holder_name", bean.getAccount_holder_name()));
		else if (StringUtils.hasText(bean.getAccount_number()))
			filter.addKVR(KVR.eq("account_number", bean.getAccount_number()));
		else if (StringUtils.hasText(bean.getPayout_id()))
			filter.addKVR(KVR.eq("payout_id", bean.getPayout_id()));
		else if (StringUtils.hasText(bean.getUtr()))
			filter.addKVR(KVR.eq("bank_ref_no", bean.getUtr()));

		if (StringUtils.hasText(bean.getStatus())) {
			// An unknown status, source or payment mode is rejected with its own error instead of
			// being dropped from the filter.
			Payout.Status status = Payout.Status.getStatusByValue(bean.getStatus());
			if (status == null) {
				throw new PoxIllegalArgumentException(Error.PA_INVALID_STATUS_TYPE.getUserMessage());
			}
			filter.addKVR(KVR.eq("status_id", status.getStatus_id()));
		}
		if (StringUtils.hasText(bean.getSource())) {
			Payout_DetailsCB.PayoutSourceCB source = Payout_DetailsCB.PayoutSourceCB.getBySource(bean.getSource());
			if (source == null) {
				throw new PoxIllegalArgumentException(Error.PA_INVALID_SOURCE_TYPE.getUserMessage());
			}
			filter.addKVR(KVR.eq("source", Integer.valueOf(source.getSource_code())));
		}
		if (StringUtils.hasText(bean.getDebit_account()))
			filter.addKVR(KVR.eq("debit_account_number", bean.getDebit_account()));
		if (StringUtils.hasText(bean.getPayment_mode())) {
			// The payment mode is upper-cased before lookup, so the input is matched without
			// regard to case.
			Paymode paymode = Paymode.getByValue(bean.getPayment_mode().toUpperCase());
			if (paymode == null) {
				throw new PoxIllegalArgumentException(Error.PA_INVALID_PAYMENT_MODE.getUserMessage());
			}
			filter.addKVR(KVR.eq("txn_type", paymode.name()));
		}
		if (StringUtils.hasText(bean.getBank_name()))
			filter.addKVR(KVR.eq("bank_name", bean.getBank_name()));
		// The merchant value is matched against either me_id or me_code.
		if (StringUtils.hasText(bean.getMerchant())) {
			DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
			node.addKVR(KVR.eq("me_id", bean.getMerchant()));
			node.addKVR(KVR.eq("me_code", bean.getMerchant()));
			filter.addNodes(node);
		}
		if (StringUtils.hasText(bean.getSpk_ref_no()))
			filter.addKVR(KVR.eq("spk_ref_no", bean.getSpk_ref_no()));

		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		log.info("filter: {}", filter);
		return filter;
	}

}
