package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BankingReportsReq;
import com.qualafen.nb.nbcommons.beans.DBS_Account_StmtRespBean;
import com.qualafen.nb.nbcommons.beans.EverydayClosingOpneingBal_resp;
import com.qualafen.nb.nbcommons.beans.FindAllVaBean;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.DBS_Account_Stmt;
import com.qualafen.nb.nbcommons.persistence.entity.EOCBalanceReqRes;
import com.qualafen.nb.nbcommons.persistence.entity.EverydayOpeningAndClosingBalance;
import com.qualafen.nb.nbcommons.persistence.entity.LoadMoneyNotify;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.expression.ParseException;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class MisUtils {

	public static final Logger logger = LoggerFactory.getLogger(MisUtils.class);

	@Autowired
	private MerchantService merchantService;

	/**
	 * Shared by every instance and call, and entries are never removed. A code is cached only when
	 * its row was found, so an unknown code hits the database again on each call.
	 */
	static Map<String, String> me_map = new HashMap<>();
	static Map<String, String> re_map = new HashMap<>();
	static Map<String, String> ag_map = new HashMap<>();

	/**
	 * Resolves display names for the given merchant, aggregator and reseller codes. Blank codes
	 * are skipped, and any name that cannot be resolved is left null.
	 */
	public AgReMeName getAgReMe(String me_code, String ag_code, String re_code) {

		AgReMeName agremeName= new AgReMeName();
		String agName=null;
		String reName=null;
		String meName=null;
		
		MerchantService meService= new MerchantService();
		ResellerService reService= new ResellerService();
		AggregatorService agService= new AggregatorService();

		/* Merchant */
		if(StringUtils.hasText(me_code)) {

			// A cache hit sets only the merchant name. The aggregator and reseller names then come
			// only from ag_code and re_code.
			if(me_map.containsKey(me_code)) {
				meName = me_map.get(me_code);
			}
			else {
				try {
					DAOFilter filterME = new DAOFilter(DAOFilterType.AND);
					filterME.addKVR(KVR.eq("code", me_code));
					// Only the three name columns are loaded. The aggregator and reseller names
					// stored on the merchant row serve as fallbacks for the sections below.
					filterME.addProjections("name", "ag_name", "re_name");
					Merchant me= meService.findOne(filterME);
					if(null != me) {
						meName = me.getName();
						agName = me.getAg_name();
						reName = me.getRe_name();
						me_map.put(me_code, meName);
					}else {
						meName = null;
					}
				} catch (JsonProcessingException e) {

					e.printStackTrace();
				}
			}
		}

		/* Aggregator */
		if(StringUtils.hasText(ag_code)) {

			// When ag_code is given, it replaces any aggregator name taken from the merchant row.
			// If no aggregator matches, that name is cleared to null.
			if(ag_map.containsKey(ag_code)) {
				agName = ag_map.get(ag_code);
			}else {
				try {

					DAOFilter filterAG = new DAOFilter(DAOFilterType.AND);
					filterAG.addKVR(KVR.eq("code", ag_code));
					filterAG.addProjections("name");
					Aggregator ag = agService.findOne(filterAG);
					if(null != ag) {
						agName = ag.getName();
						ag_map.put(ag_code, agName);
					}else {
						agName = null;
					}
				} catch (JsonProcessingException e) {

					e.printStackTrace();
				}
			}
		}

		/* Reseller */
		if(StringUtils.hasText(re_code)) {

			// Same override rule as the aggregator: a given re_code that matches nothing clears
			// the reseller name taken from the merchant row.
			if(re_map.containsKey(re_code)) {
				reName = re_map.get(re_code);
			}else {
				try {

					DAOFilter filterRE = new DAOFilter(DAOFilterType.AND);
					filterRE.addKVR(KVR.eq("code", re_code));
					filterRE.addProjections("name");
					Reseller re = reService.findOne(filterRE);
					if( null != re ) {
						reName = re.getName();
						re_map.put(re_code, reName);
					}else {
						reName = null;
					}
				} catch (JsonProcessingException e) {

					e.printStackTrace();
				}
			}
		}

		agremeName.setMe_name(meName);
		agremeName.setAg_name(agName);
		agremeName.setRe_name(reName);

		return agremeName;
	}

	/**
	 * Builds the balance report filter over non-deleted rows, newest creation first.
	 */
	public DAOFilter getMerchantEOCBalanceMisFilter(@NonNull EOCBalanceReqRes bean) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addProjections("wt_openning_balance","wt_closing_balance", "wb_final_balance", "me_code","me_name","aggr_id","last_txn_date","id");
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		filter.addKVR(KVR.eq("deleted", false));

		if(!CollectionUtils.isEmpty(bean.getSelected_records()))
			filter.addKVR(KVR.in("id",bean.getSelected_records())); 

		// Applied only when both dates are present. They must be ISO yyyy-MM-dd, or
		// LocalDate.parse throws. The range runs inclusively from midnight of from_date to the
		// last nanosecond of to_date.
		if(StringUtils.hasText(bean.getFrom_date()) && StringUtils.hasText(bean.getTo_date())) {
			LocalDate from = LocalDate.parse(bean.getFrom_date());
			LocalDate to = LocalDate.parse(bean.getTo_date());
			filter.addKVR(KVR.gtEq("last_txn_date", from.atTime(LocalTime.MIN)));
			filter.addKVR(KVR.ltEq("last_txn_date", to.atTime(LocalTime.MAX))); 
		}

		if(StringUtils.hasText(bean.getMe_code()))
			filter.addKVR(KVR.eq("me_code", bean.getMe_code()));

		return filter;
	}

	/**
	 * Maps balance rows to response beans. An empty input gives a new empty list.
	 */
	public List<EverydayClosingOpneingBal_resp> getMerchantEOCBalanceMisData(@NonNull List<EverydayOpeningAndClosingBalance> list_eocb) throws JsonProcessingException, ParseException {

		List<EverydayClosingOpneingBal_resp> listData=new ArrayList<>();
		EOCBalanceReqRes respData= new EOCBalanceReqRes();

		if(CollectionUtils.isEmpty(list_eocb)) {
			return listData;
		}

		DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

		for(EverydayOpeningAndClosingBalance eocb : list_eocb) {

			EverydayClosingOpneingBal_resp respBean= new EverydayClosingOpneingBal_resp();
			respBean.setMe_code(eocb.getMe_code());
			respBean.setMe_name(eocb.getMe_name());
			// Long.valueOf needs an integer string here, so a value such as "100.5" throws
			// NumberFormatException.
			respBean.setWb_final_balance(CommonUtils.paiseToRupee(Long.valueOf(eocb.getWb_final_balance())));
			respBean.setId(eocb.getId());
			// The value is parsed as BigDecimal, and longValue then drops any fraction toward
			// zero, so "1050.75" becomes 1050 before conversion.
			respBean.setWt_closing_balance(CommonUtils.paiseToRupee(new BigDecimal(eocb.getWt_closing_balance()).longValue()));
			respBean.setWt_openning_balance(CommonUtils.paiseToRupee(new BigDecimal(eocb.getWt_openning_balance()).longValue()));
			// Only the date part is kept, and the time of day is discarded.
			respBean.setLast_txn_date(eocb.getLast_txn_date().format(dateTimeFormatter));
			listData.add(respBean);
		}

		respData.setEverydayClosingOpneingBal_resp(listData);
		return listData;
	}

	/**
	 * Builds the fund request filter over non-deleted rows, newest modification first. The id,
	 * date and field criteria are all combined with AND.
	 */
	public DAOFilter getFundRequestMisFilter(@NonNull FindAllVaBean bean) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);

		/*If specific records with given ids are required */  
		if(!CollectionUtils.isEmpty(bean.getSelected_records()))
			filter.addKVR(KVR.in("id",bean.getSelected_records()));

		/* date filter */
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

		/* other filter */
		if(StringUtils.hasText(bean.getUtr_no()))
			filter.addKVR(KVR.eq("utr_no", bean.getUtr_no()));
		if(StringUtils.hasText(bean.getWallet_txn_id()))
			filter.addKVR(KVR.eq("wallet_txn_id", bean.getWallet_txn_id()));
		if(StringUtils.hasText(bean.getStatus()))
			filter.addKVR(KVR.eq("status", bean.getStatus()));
		if(StringUtils.hasText(bean.getMerchant()))
			filter.addKVR(KVR.eq("entity_id", bean.getMerchant()));
		
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filter.addKVR(KVR.eq("deleted", false));

		return filter;
	}

	public List<LoadMoneyNotify> getFundRequestMisData(List<LoadMoneyNotify> listLMR) {
		
		List<LoadMoneyNotify> responseList = new ArrayList<>();
		try {

			if(CollectionUtils.isEmpty(listLMR))
				return responseList;

			/* Fetching list of merchants */
			Set<String> setM= new HashSet<>();
			// The set removes duplicate entity ids, so each merchant is queried once.
			listLMR.stream().forEach(e->setM.add(e.getEntity_id()));
			DAOFilter filterM= new DAOFilter(DAOFilterType.AND);
			filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(setM)));
			List<Merchant> listM= merchantService.find(filterM);
			if(CollectionUtils.isEmpty(listM))
				return responseList;

			/* Creating merchant map with code as key */
			Map<String,Merchant> mapM= new HashMap<>();
			// Merchants are fetched by id but keyed by code. Each row is matched through its
			// me_code, not its entity_id.
			listM.stream().forEach(e->mapM.put(e.getCode(), e));

			for(LoadMoneyNotify load_money : listLMR) {
				
				LoadMoneyNotify bean = new LoadMoneyNotify();
				bean.setId((String) load_money.getId());
				Merchant m = mapM.get(load_money.getMe_code());
				bean.setBank_name(load_money.getBank_name());
				bean.setUtr_no(load_money.getUtr_no());
				bean.setWallet_txn_id(load_money.getWallet_txn_id());
				bean.setStatus(load_money.getStatus());
				bean.setModified_by(load_money.getModified_by());
				bean.setCreated_by(load_money.getCreated_by());
				bean.setModification_date_str(load_money.getModification_date_str());
				bean.setCreation_date_str(load_money.getCreation_date_str());
				bean.setEntity_id(load_money.getEntity_id());
				bean.setMe_code(m.getCode());
				bean.setMe_name(m.getName());
				bean.setComment(load_money.getComment());
				bean.setAmount(load_money.getAmount());
				bean.setAttachment_url(load_money.getAttachment_url());
				bean.setSource_acc_no(load_money.getSource_acc_no());
				// File name and size are copied only as a pair.
				if(null != load_money.getFile_name() && null != load_money.getFile_size()) {
					bean.setFile_name(load_money.getFile_name());
					bean.setFile_size(load_money.getFile_size());
				}

				responseList.add(bean);
			}
		}catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return responseList;
	}
	
	/**
	 * Transaction date runs from fromDate inclusive to toDate exclusive. Both are always applied,
	 * as given.
	 */
	public DAOFilter getAccountStmtFilter(BankingReportsReq bean) throws JsonProcessingException {

		log.info("to set filter");
		
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addKVR(KVR.gtEq("transaction_date", bean.getFromDate()));
		filter.addKVR(KVR.lt("transaction_date", bean.getToDate()));
		
		log.info("after date is set");
		if(StringUtils.hasText(bean.getMe()))
			filter.addKVR(KVR.eq("me_code", bean.getMe()));
		if(StringUtils.hasText(bean.getAccountNo()))
			filter.addKVR(KVR.eq("account_number", bean.getAccountNo()));
		
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		
		return filter;
	}

	public List<DBS_Account_StmtRespBean> getDBSReportData(List<DBS_Account_Stmt> dbsAccStmt_list) {
		
		log.info("to set data in misUTIls");
		List<DBS_Account_StmtRespBean> responseList = new ArrayList<>();
		try {

			for(DBS_Account_Stmt dbsAccStmt : dbsAccStmt_list) {
				
				// Rows carrying an error code are left out of the report.
				if(null == dbsAccStmt.getError_code()) {
					
					DBS_Account_StmtRespBean resp = new DBS_Account_StmtRespBean();
					
					resp.setAccount_name(dbsAccStmt.getAccount_name());
					resp.setAccount_number(dbsAccStmt.getAccount_number());
					resp.setAccount_currency(dbsAccStmt.getAccount_currency());
					resp.setBank_swift_BIC_code(dbsAccStmt.getBank_swift_BIC_code());
					resp.setTransaction_amount(dbsAccStmt.getTransaction_amount());
					resp.setTransaction_date(dbsAccStmt.getTransaction_date());
					resp.setCredit_debit_indicator(dbsAccStmt.getCredit_debit_indicator());
					
					responseList.add(resp);
				}
			}
		}catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return responseList;
	}
	
	/**
	 * Adds a half-open transaction_date range only when both bounds are non-blank. The values are
	 * passed as strings. The prefix is prepended to the field name, so "s." gives
	 * "s.transaction_date". The same filter is returned.
	 */
	public DAOFilter setDateFilterForMIS(String from_date, String to_date, DAOFilter filter, String prefix) {
		
		log.info("to set date filter for MIS");
		
		boolean fDate = SecurePayUtilities.isBlank(from_date);
		boolean tDate = SecurePayUtilities.isBlank(to_date);

		if (!fDate && !tDate) {
			filter.addKVR(KVR.gtEq(prefix+"transaction_date", from_date));
			filter.addKVR(KVR.lt(prefix+"transaction_date", to_date));
		}
		return filter;
	}
	
}
