package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.CommisionCBMisReqBean;
import com.qualafen.nb.nbcommons.beans.CommisionCBMisRespBean;
import com.qualafen.nb.nbcommons.beans.FindAllPayoutBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.enums.TransactionStatus;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Commission;
import com.qualafen.nb.nbcommons.persistence.entity.Commission_CB;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Subscription_FeeService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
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

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * MIS report helpers that build filters and response beans for fund transfers,
 * commissions and merchant pricing.
 */
@Slf4j
@Component
public class MisUtils {

	/**
	 * Builds one report bean per fee row, in input order. Rows whose merchant is missing or
	 * deleted, or which have no status row, are skipped without error.
	 */
	public List<MerchantMisRespBean> setPricingDetailsData(List<Merchant_Subscription_Fee> listMSF) throws JsonProcessingException {

		Set<String> meIds = listMSF.stream().map(e->e.getMe_id()).collect(Collectors.toSet());
		// Null ids are dropped so the IN lists below never contain null.
		meIds.remove(null);
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
		filterM.addKVR(KVR.eq("deleted", false));
		filterM.addProjections("id","ag_code","ag_id","ag_name","code","name","online");
		List<Merchant> listM = merchantService.find(filterM);
		log.info("listM size: {}",listM.size());
		Map<String,Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, Merchant->Merchant));
		
		
		DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
		filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
		filterMS.addKVR(KVR.eq("deleted", false));
		filterMS.addProjections("risk_done","me_id","pricing_done");
		List<Merchant_Status> listMS= merchant_StatusService.find(filterMS);
		log.info("listMS size: {}",listMS.size());
		// Collectors.toMap throws IllegalStateException if two status rows share a me_id.
		Map<String,Merchant_Status> mapMS = listMS.stream().collect(Collectors.toMap(e->e.getMe_id(), e->e));
		
		Map<String,String> mapCM = new HashMap<String, String>();
		
		Set<String> users_ids = listMSF.stream().map(e -> e.getCreated_by()).collect(Collectors.toSet());
		// Creators and modifiers share one lookup. Ids with no user row keep their raw id in the
		// output.
		users_ids.addAll(listMSF.stream().map(e -> e.getModified_by()).collect(Collectors.toSet()));
		users_ids.remove(null);
		
		if(!CollectionUtils.isEmpty(users_ids)) {
			DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
			daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
			daoFilterCB.addProjections("id","name");
			List<Users> listU = usersService.find(daoFilterCB);
			if(!CollectionUtils.isEmpty(listU)) {
				log.info("listU size: {}",listU.size());
				mapCM.putAll(listU.stream().collect(Collectors.toMap(BaseEntity::getId, Users::getName)));
			}
		}

		Set<String> entIds = listMSF.stream().map(BaseEntity::getId).collect(Collectors.toSet());
		entIds.remove(null);
		
		DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
		filterMach.addKVR(KVR.in("entity_id", CommonUtils.convertS2L(entIds)));
		// Only active maker-checker entries count. A fee whose id appears here is flagged with
		// is_mach.
		filterMach.addKVR(KVR.eq("status",true));
		filterMach.addProjections("entity_id");
		List<String> listIds = new ArrayList<>();
		List<MakerChecker> listMach = msfMakerCheckerService.find(filterMach);
		if(!CollectionUtils.isEmpty(listMach)) {
			listIds = listMach.stream().map(e->e.getEntity_id().toString()).collect(Collectors.toList());
		}
		
		
		List<MerchantMisRespBean> merchantResBean = new ArrayList<>();
		for (Merchant_Subscription_Fee merchant_Subscription_Fee : listMSF) {
			
			Merchant merchant = mapM.get(merchant_Subscription_Fee.getMe_id());
			if(merchant == null) {
				continue;
			}
			
			Merchant_Status merchant_Status = mapMS.get(merchant.getId());
			if(merchant_Status == null) {
				continue;
			}
			
			AgReMe tempAgReMe = new AgReMe(merchant);
			
			MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
			merchantReportBean.setAgReMe(tempAgReMe);
			merchantReportBean.setCreated_by(mapCM.containsKey(merchant_Subscription_Fee.getCreated_by()) ? 
					mapCM.get(merchant_Subscription_Fee.getCreated_by()):
						merchant_Subscription_Fee.getCreated_by());
			
			merchantReportBean.setModified_by(mapCM.containsKey(merchant_Subscription_Fee.getModified_by()) ? 
					mapCM.get(merchant_Subscription_Fee.getModified_by()) :
						merchant_Subscription_Fee.getModified_by());
			
			// Any pricing state other than APPROVED is reported as verification pending, including
			// rejected or unset states.
			if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED)){
				merchantReportBean.setPricing_status(StatusType.APPROVED.getStatus());
			}else{
				merchantReportBean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
			}
			
			merchantReportBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Subscription_Fee.getCreation_date()));
			merchantReportBean.setModification_date(DateUtils.LocalDateTimeMis(merchant_Subscription_Fee.getModification_date()));
			// Online merchants are labelled "DMO"; all others are labelled "Offline".
			merchantReportBean.setChannel(merchant.isOnline() ? "DMO":"Offline");
			Merchant_Status.Risk risk_status = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
			// A risk value with no matching enum leaves risk_status unset.
			if(risk_status != null){
				merchantReportBean.setRisk_status(risk_status.getRisk_status());
			}
			merchantReportBean.setIs_mach(listIds.contains(merchant_Subscription_Fee.getId()));
			
			merchantReportBean.setEntity_id(merchant_Subscription_Fee.getId());
			merchantResBean.add(merchantReportBean);
		}
		return merchantResBean;
	}
	
	/**
	 * Builds an AND filter for fund-transfer reports. A status, payment mode or source that does
	 * not resolve to a known value throws rather than being ignored.
	 */
	public DAOFilter getFundTransferMisFilter(FindAllPayoutBean req, AgReMe agReMe) throws JsonProcessingException {

		log.info("req for getFundTransferMisFilter: {}",req);
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);
		agReMe.setFilter(filter,"");
		
		// Every selected record must parse as an integer. One bad entry, including null, rejects
		// the whole request.
		if(!CollectionUtils.isEmpty(req.getSelected_records())){
			Set<Integer> selected_records = new HashSet<Integer>();
			try{
				selected_records.addAll(req.getSelected_records().stream()
						.map(e->Integer.valueOf(e))
						.collect(Collectors.toSet()));
			}catch (Exception e) {
				throw new PoxIllegalArgumentException("Invalid records selected.");
			}
			
	        selected_records.remove(null);
			log.info("selected_records: {}",selected_records);
			filter.addKVR(KVR.in("id", CommonUtils.convertS2L(selected_records)));
		}
		
		if(StringUtils.hasText(req.getPayout_id())){
			filter.addKVR(KVR.eq("payout_id", req.getPayout_id()));
		}
		if(StringUtils.hasText(req.getUtr())){
			filter.addKVR(KVR.eq("bank_ref_no", req.getUtr()));
		}
		if(StringUtils.hasText(req.getMe_order_ref_number())){
			filter.addKVR(KVR.eq("me_order_ref_number", req.getMe_order_ref_number()));
		}
		if(StringUtils.hasText(req.getAccount_holder_name())){
			// Account holder name and bank name use a like match. The other text fields require an
			// exact match.
			filter.addKVR(KVR.like("account_holder_name", req.getAccount_holder_name()));
		}
		if(StringUtils.hasText(req.getAccount_number())){
			filter.addKVR(KVR.eq("account_number", req.getAccount_number()));
		}
		if(StringUtils.hasText(req.getIfsc())){
			filter.addKVR(KVR.eq("ifsc", req.getIfsc()));
		}

		if(StringUtils.hasText(req.getStatus())){
			Payout.Status status = Payout.Status.getStatusByValue(req.getStatus());
			if(status == null){
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS);
			}
			filter.addKVR(KVR.eq("status_id", status.getStatus_id()));
		}
		
		if(StringUtils.hasText(req.getDebit_account_number())){
			filter.addKVR(KVR.eq("debit_account_number", req.getDebit_account_number()));
		}
		if(StringUtils.hasText(req.getPayment_mode())){
			// Payment mode is upper-cased before lookup, so matching is case-insensitive. The enum
			// name is what gets stored in the filter.
			Paymode paymode = Paymode.getByValue(req.getPayment_mode().toUpperCase());
			if(paymode == null){
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_PAYMENT_MODE);
			}
			filter.addKVR(KVR.eq("txn_type",paymode.name()));
		}
		if(StringUtils.hasText(req.getSource())){
			Payout_DetailsCB.PayoutSourceCB source = Payout_DetailsCB.PayoutSourceCB.getBySource(req.getSource());
			if(source == null){
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_SOURCE_TYPE);
			}
			filter.addKVR(KVR.eq("source",source.getSource_code()));
		}
		
		// Only "CB", in any case, narrows by debit account. Other values are ignored.
		if(StringUtils.hasText(req.getDebit_account()) && req.getDebit_account().equalsIgnoreCase("CB")) {
			filter.addKVR(KVR.eq("debit_account","CB"));
		}
		if(StringUtils.hasText(req.getBank_name())) {
			filter.addKVR(KVR.like("bank_name", req.getBank_name()));
		}
		// Deleted rows are always excluded, whatever other criteria are set.
		filter.addKVR(KVR.eq("deleted", false));
		
		log.info("filter: {}",filter);
		return filter;
	}

	public DAOFilter getCommissionCBMisFilter(CommisionCBMisReqBean bean) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Both this and the commission_id condition target txn_id and are ANDed. When both are
		// given, a row must satisfy both.
		if(!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("txn_id", bean.getSelected_records()));
		}
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
		
		boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter,"");
		// Returns null instead of a filter when the partner check fails, so callers must test for
		// null before querying.
		if(!validPartner)
			return null;
		
		if(StringUtils.hasText(bean.getCommission_id())) {
			filter.addKVR(KVR.eq("txn_id", bean.getCommission_id()));
		}
		
		if(StringUtils.hasText(bean.getStatus())) {
			// Any status text other than the REVERSED value is treated as SUCCESS, so an unknown
			// status still narrows to successful rows.
			if(bean.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus())) {
				filter.addKVR(KVR.eq("status", Commission.CommissionStatus.REVERSED.getStatus()));
			}else {
				filter.addKVR(KVR.eq("status", Commission.CommissionStatus.SUCCESS.getStatus()));
			}
		}
		
		if(StringUtils.hasText(bean.getDebit_type())) {
			// Any debit type other than MANUAL is treated as REAL_TIME.
			if(bean.getDebit_type().equals(Commission.CommissionType.MANUAL.getType())) {
				filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.MANUAL.getType()));
			}else {
				filter.addKVR(KVR.eq("debit_type", Commission.CommissionType.REAL_TIME.getType()));
			}
		}
		
		if(!CollectionUtils.isEmpty(bean.getTnx_codes())) {
			List<Integer> convertS2L = CommonUtils.convertS2L(TransactionStatus.getTxnCodesList());
			// Every requested code must be a known transaction code. One unknown code rejects the
			// whole request.
			if(!convertS2L.containsAll(bean.getTnx_codes())) {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_TRANSACTION_CODE.getUserMessage());
			}
			filter.addKVR(KVR.in("tnx_code", bean.getTnx_codes()));
		}
		
		// Newest modifications come first.
		filter.setOrderBy(new OrderBy(OrderType.DESC,Arrays.asList("modification_date")));
		return filter;
	}

	/**
	 * Maps commission rows to response beans in input order. A merchant that is missing or deleted
	 * gives a null merchant to setAgReMeMis.
	 */
	public List<CommisionCBMisRespBean> getCommissionCBMisData(List<Commission_CB> commissions_List) throws JsonProcessingException {
		
		List<CommisionCBMisRespBean> response_list = new ArrayList<CommisionCBMisRespBean>();
		Set<String> user_ids = new HashSet<String>();
		Set<String> me_ids = new HashSet<String>();
		Map<String, String> user_map = new HashMap<String, String>();
		Map<String, Merchant> mapMe = new HashMap<String, Merchant>();
		
		commissions_List.stream()
				.forEach(e -> {
					if (StringUtils.hasText(e.getCreated_by()))
						user_ids.add(e.getCreated_by());
					if (StringUtils.hasText(e.getModified_by()))
						user_ids.add(e.getModified_by());
					me_ids.add(e.getMe_id());
				});

		// The user lookup is skipped when no row has a creator or modifier. Names then fall back
		// to raw ids.
		if(!CollectionUtils.isEmpty(user_ids)) {
			DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
			filterU.addProjections("name");
			filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
			
			List<Users> users = usersService.find(filterU);
			if (!CollectionUtils.isEmpty(users)) {
				users.stream()
						.forEach(e -> user_map.put(e.getId(), e.getName()));
			}
		}
		
		// Only non-deleted merchants are loaded, so commissions of deleted merchants get no
		// merchant details.
		if(!CollectionUtils.isEmpty(me_ids)) {
			DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
			filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
			filterMe.addKVR(KVR.eq("deleted", false));
			List<Merchant> listMe = merchantService.find(filterMe);
			if(!CollectionUtils.isEmpty(listMe)) {
				mapMe.putAll(listMe.stream().collect(Collectors.toMap(e->e.getId(), e->e)));
			}
		}
		
		commissions_List.stream().forEach(e -> {
			CommisionCBMisRespBean response = new CommisionCBMisRespBean();

			Merchant merchant = mapMe.get(e.getMe_id());
			
			response.setAgReMeMis(merchant);
			response.setDebit_amount("0.00");
			response.setCredit_amount("0.00");
			// Codes 175 and 178 fill the debit column; every other code, including 176 and 177,
			// fills the credit column. The unused column stays "0.00".
			if(e.getTnx_code() == 175 || e.getTnx_code() == 178)
				response.setDebit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
			else
				response.setCredit_amount(String.valueOf(CommonUtils.paiseToRupee(e.getAmount())));
			response.setCommission_id(e.getTxn_id());
			response.setComment(e.getRemark());
			response.setStatus(e.getStatus());
			response.setTnx_code(e.getTnx_code());
			String txn_code = "";
			int code  = e.getTnx_code();
			
			// A code outside 175 to 178 leaves the commission type as an empty string.
			switch (code) {
				case 175:
					txn_code = code + " - Debit";
					break;

				case 176:
					txn_code = code + " - Debit Reversal";
					break;

				case 177:
					txn_code = code + " - Credit";
					break;

				case 178:
					txn_code = code + " - Credit Reversal";
					break;
			}
			response.setCommission_type(txn_code);
			
			// A blank creator is shown as "System Admin". An id with no matching user falls back
			// to the raw id.
			String reqBy = StringUtils.hasText(e.getCreated_by()) 
					? user_map.get(e.getCreated_by()) == null ? e.getCreated_by() : user_map.get(e.getCreated_by()) 
					: "System Admin";
			response.setRequested_by(reqBy);
			
			String modBy = StringUtils.hasText(e.getModified_by()) 
					? user_map.get(e.getModified_by()) == null ? e.getModified_by() : user_map.get(e.getModified_by()) 
					: "System Admin";
					
			response.setRequested_by(reqBy);
			response.setCommission_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
			response.setCreated_by(user_map.get(e.getCreated_by()));
			response.setDebit_type(e.getDebit_type());
			response.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
			response.setModified_by(modBy);
			// Base amount and GST are summed in paise before conversion. For example, 10000 + 1800
			// gives 11800 paise. All eight amount fields must be non-null, because longValue() is
			// called on each.
			response.setAg_payable(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getAg_payable().longValue() + e.getAg_payable_GST().longValue()))));
			response.setRe_payable(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getRe_payable().longValue() + e.getRe_payable_GST().longValue()))));
			response.setIncome(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getIncome().longValue() + e.getIncome_GST().longValue()))));
			response.setPg_payable(String.valueOf(CommonUtils.paiseToRupee(Long.valueOf(e.getPg_payable().longValue() + e.getPg_payable_GST().longValue()))));
			// The reversal comment is copied only for reversed commissions.
			if (e.getStatus() != null) {
				if (e.getStatus().equals(Commission.CommissionStatus.REVERSED.getStatus()))
					response.setReversal_comment(e.getReversal_remark());
			}
			
			response_list.add(response);
		});
		
		return response_list;
	}
	
	@Autowired
	private UsersService usersService;
	
	@Autowired 
	private MerchantService merchantService;
	
	@Autowired
	private Merchant_StatusService merchant_StatusService;
	
	static Map<String, String> me_map = new HashMap<>();

	static Map<String, String> re_map = new HashMap<>();
	
	static Map<String, String> ag_map = new HashMap<>();
	
	@Autowired
	private MakerCheckerService<String, Merchant_Subscription_Fee, Merchant_Subscription_FeeService> msfMakerCheckerService;

}
