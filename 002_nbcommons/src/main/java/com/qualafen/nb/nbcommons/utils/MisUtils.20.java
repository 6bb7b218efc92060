package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.BeneMisBean;
import com.qualafen.nb.nbcommons.beans.FindAllEquitasBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.beans.PricingReportResBean;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Subscription_FeeService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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

/**
 * Builds the MIS report rows for merchants, beneficiaries, pricing and
 * maker-checker records.
 */
@Component
@Slf4j
public class MisUtils {

	/**
	 * Public alias of the Lombok logger, so code outside this class can log under this class's
	 * name.
	 */
	public static final Logger logger = log;
	
	@Autowired
	private MerchantService merchantService;
	
	@Autowired
	private Merchant_StatusService merchant_StatusService;
	
	@Autowired
	private Merchant_Subscription_FeeService merchant_Subscription_FeeService;
	
	@Autowired
	private Paymode_ConfigurationService paymode_ConfigurationService;
	
	@Autowired
	private MakerCheckerService<String , Merchant_Fee_Structure, Merchant_Fee_StructureService> mFSMakerCheckerService;

	public List<MerchantMisRespBean> setMerchantAddDetails(List<Merchant_Subscription_Fee> listASF, Map<String, MerchantMisRespBean> mapping_me) throws JsonProcessingException 
	{	
		List<MerchantMisRespBean> merchantMisList = new ArrayList<MerchantMisRespBean>();
		Map<String , String> setPaymodes = setPaymodes();
		try
		{
			for (Merchant_Subscription_Fee s : listASF) 
			{
				MerchantMisRespBean merchantMis = new MerchantMisRespBean();
				merchantMis.setMe_code(s.getMe_code());
				merchantMis.setMc_fee(s.getMc_amount_in_bd());
				merchantMis.setSetup_fee(s.getSetup_amount_in_bd());
				merchantMis.setDeposit_fee(s.getDep_amount_in_bd());
				merchantMis.setScheme(s.getSchemeType().name());
				// mapping_me must hold an entry for every merchant code in listASF, otherwise the
				// lookup yields null and the loop stops.
				merchantMis.setMe_name(StringUtils.hasText(mapping_me.get(s.getMe_code()).getMe_name()) ? mapping_me.get(s.getMe_code()).getMe_name() : "");
				merchantMis.setCreation_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getCreation_date()) ? mapping_me.get(s.getMe_code()).getCreation_date() : "");
				merchantMis.setModification_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getModification_date()) ? mapping_me.get(s.getMe_code()).getModification_date() : "");
				merchantMis.setPricing_status(StringUtils.hasText(mapping_me.get(s.getMe_code()).getPricing_status()) ? mapping_me.get(s.getMe_code()).getPricing_status() : "");
				merchantMis.setChannel(StringUtils.hasText(mapping_me.get(s.getMe_code()).getChannel()) ? mapping_me.get(s.getMe_code()).getChannel() : "");
				merchantMis.setPayMode(StringUtils.hasText(setPaymodes.get(s.getMe_code())) ? setPaymodes.get(s.getMe_code()) : "");
				if (Boolean.TRUE.equals(s.getOther_fees()) ) 
				{
					// When other fees are flagged, the merchant gets one row per extra fee in
					// place of its base row; an empty fee list then gives the merchant no row at
					// all.
					merchantMisList.addAll(
								s.getOther_fees_list().stream().map(f ->
								{
									MerchantMisRespBean meMis = new MerchantMisRespBean();
									meMis.setMe_code(merchantMis.getMe_code());
									meMis.setMe_name(StringUtils.hasText(mapping_me.get(s.getMe_code()).getMe_name()) ? mapping_me.get(s.getMe_code()).getMe_name() : "");
									meMis.setMc_fee(merchantMis.getMc_fee());
									meMis.setSetup_fee(merchantMis.getSetup_fee());
									meMis.setDeposit_fee(merchantMis.getDeposit_fee());
									meMis.setScheme(merchantMis.getScheme());
									// Fee amounts are stored in paise and shown in rupees, so a
									// stored 12345 is shown as 123.45.
									meMis.setOther_fee(CommonUtils.paiseToRupee(f.getFee_amount()));
									meMis.setCreation_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getCreation_date()) ? mapping_me.get(s.getMe_code()).getCreation_date() : "");
									meMis.setModification_date(StringUtils.hasText(mapping_me.get(s.getMe_code()).getModification_date()) ? mapping_me.get(s.getMe_code()).getModification_date() : "");
									meMis.setPricing_status(StringUtils.hasText(mapping_me.get(s.getMe_code()).getPricing_status()) ? mapping_me.get(s.getMe_code()).getPricing_status() : "");
									meMis.setChannel(StringUtils.hasText(mapping_me.get(s.getMe_code()).getChannel()) ? mapping_me.get(s.getMe_code()).getChannel() : "");
									meMis.setPayMode(StringUtils.hasText(setPaymodes.get(s.getMe_code())) ? setPaymodes.get(s.getMe_code()) : "");
									return meMis;
								})
								.collect(Collectors.toList())
							);
				} 
				else {
					merchantMisList.add(merchantMis);
				}
			}
		}
		catch(Exception e)
		{
			logger.error("Exception for additional pricing details:: {}", e.getMessage());
		}
		return merchantMisList;
	}
	
	public Map<String , String> setPaymodes() throws JsonProcessingException 
	{	
		// A filter with no conditions, so every paymode configuration is loaded.
		DAOFilter pcFilter = new DAOFilter(DAOFilterType.AND);
		List<Paymode_Configuration> payModeList = paymode_ConfigurationService.find(pcFilter);
		// Maps merchant code to its paymode names joined by commas with no spaces; a repeated code
		// makes toMap throw IllegalStateException.
		return payModeList.stream()
					    .collect(Collectors.toMap(e -> e.getMe_code(), e -> e.getPaymodesENUMS().stream()
					    .map(Enum::name)
					    .collect(Collectors.joining(","))));
	}
	
	public List<BeneMisBean> setBeneDeatilsForMis(Map<String, Merchant> mapName, Map<String, Long> mapBene, List<Merchant_Fee_Structure> listMSF)
	{
		List<BeneMisBean> listBene = new ArrayList<BeneMisBean>();
		for(Merchant_Fee_Structure me : listMSF){
			BeneMisBean mis = new BeneMisBean();
			// mapName is keyed by the fee structure id, not the merchant code, and must contain
			// every structure in listMSF.
			Merchant mer = mapName.get(me.getId()); 
			mis.setMe_code(StringUtils.hasText(me.getMe_code()) ? me.getMe_code() : "");
			mis.setMe_name(StringUtils.hasText(mer.getName()) ? mer.getName() : "");
			mis.setRe_code(StringUtils.hasText(me.getRe_code()) ? me.getRe_code() : "");
			mis.setRe_name(StringUtils.hasText(mer.getRe_name()) ? mer.getRe_name() : "");
			mis.setAg_code(StringUtils.hasText(me.getAg_code()) ? me.getAg_code() : "");
			mis.setAg_name(StringUtils.hasText(mer.getAg_name()) ? mer.getAg_name() : "");
			// mapBene is keyed by code, so the merchant, reseller and aggregator amounts each come
			// from their own code.
			mis.setMe_bene_amount(CommonUtils.paiseToRupee(mapBene.get(me.getMe_code())));
			mis.setRe_bene_amount(CommonUtils.paiseToRupee(mapBene.get(me.getRe_code())));
			mis.setAg_bene_amount(CommonUtils.paiseToRupee(mapBene.get(me.getAg_code())));
			listBene.add(mis);
		}
		return listBene;
	}
	
	public DAOFilter getEquitasAccStmtMisFilter(@NonNull FindAllEquitasBean bean)
			throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		String from_date = bean.getFrom_date();
		String to_date = bean.getTo_date();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
		if(!CollectionUtils.isEmpty(bean.getSelected_records())) {
			Set<Integer> selected_records = new HashSet<>();
			// Each selected record must be an integer string; any other text makes Integer.valueOf
			// throw NumberFormatException, and duplicates collapse in the set.
			selected_records.addAll(bean.getSelected_records().stream().map(Integer::valueOf).collect(Collectors.toSet()));
			selected_records.remove(null);
			filter.addKVR(KVR.in("id",CommonUtils.convertS2L(selected_records)));
		}
		// Dates filter only when both are given; a single bound is ignored. Both bounds are
		// inclusive.
		if(StringUtils.hasText(from_date) && StringUtils.hasText(to_date)) {
			// Input is parsed as ISO year-month-day and rewritten as eight digits with no
			// separators, the form the filter compares transaction_date in.
			filter.addKVR(KVR.gtEq("transaction_date",formatter.format(LocalDate.parse(from_date))));
			filter.addKVR(KVR.ltEq("transaction_date",formatter.format(LocalDate.parse(to_date))));
		}
		return filter;
	}
	
	public List<PricingReportResBean> getPricingReportData(List<Merchant_Fee_Structure> listMSF) throws JsonProcessingException 
	{
		// Collectors.toMap throws IllegalStateException if two fee structures share an me_id, so
		// callers must pass at most one structure per merchant.
		Map<String, Merchant_Fee_Structure> mapMFS = listMSF.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		Set<String> meIds = listMSF.stream().map(e -> e.getMe_id()).collect(Collectors.toSet());
		List<String> listMeIds = CommonUtils.convertS2L(meIds);
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id",listMeIds));
		filterM.addKVR(KVR.eq("deleted",false));
		// The projection loads only these columns, so any other Merchant getter used below would
		// see an unloaded value; add the column here before reading a new field.
		filterM.addProjections("id", "ag_code", "ag_id", "ag_name", "code", "name", "online");
		List<Merchant> listM = merchantService.find(filterM);
		log.info("listM size: {}",listM.size());
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity :: getId,Merchant -> Merchant));
		
		DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
		filterMS.addKVR(KVR.in("me_id",listMeIds));
		filterMS.addKVR(KVR.eq("deleted",false));
		// me_id is projected because it keys the status map below, and pricing_done drives the
		// pricing status.
		filterMS.addProjections("risk_done","me_id","pricing_done");
		List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
		log.info("listMS size: {}",listMS.size());
		Map<String, Merchant_Status> mapMS = listMS.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		DAOFilter filterPC = new DAOFilter(DAOFilterType.AND);
		filterPC.addKVR(KVR.in("me_id",listMeIds));
		filterPC.addKVR(KVR.eq("deleted",false));
		List<Paymode_Configuration> listPC = paymode_ConfigurationService.find(filterPC);
		Map<String, Paymode_Configuration> mapPC = listPC.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		DAOFilter filterMSF = new DAOFilter(DAOFilterType.AND);
		filterMSF.addKVR(KVR.in("me_id",listMeIds));
		filterMSF.addKVR(KVR.eq("deleted",false));
		List<Merchant_Subscription_Fee> listMFS = merchant_Subscription_FeeService.find(filterMSF);
		List<PricingReportResBean> listBean = new ArrayList<PricingReportResBean>();
		for(Merchant_Subscription_Fee msf : listMFS ) {
			// A subscription fee yields a row only when its merchant, status and paymode
			// configuration were all found among non-deleted records; any other fee is left out
			// without notice.
			if(mapM.containsKey(msf.getMe_id()) && mapMS.containsKey(msf.getMe_id()) && mapPC.containsKey(msf.getMe_id())) {
				Merchant merchant = mapM.get(msf.getMe_id());
				Merchant_Status merchant_Status = mapMS.get(msf.getMe_id());
				Paymode_Configuration paymode_Configuration = mapPC.get(msf.getMe_id());
				Merchant_Fee_Structure fee_Structure = mapMFS.get(msf.getMe_id());
				
				PricingReportResBean bean = new PricingReportResBean();
				bean.setMe_code(merchant.getCode());
				bean.setMe_name(merchant.getName());
				// Dates come from the fee structure passed in, not from the subscription fee
				// record.
				bean.setCreation_date(DateUtils.LocalDateTimeMis(fee_Structure.getCreation_date()));
				bean.setModification_date(DateUtils.LocalDateTimeMis(fee_Structure.getModification_date()));
				
				// Only IN_COMPLETE and APPROVED set a pricing status; any other value leaves it
				// unset on the row.
				if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.IN_COMPLETE)) {
					bean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
				}else if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED)) {
					bean.setPricing_status(StatusType.APPROVED.getStatus());
				}
				
				existMerchantOnOrOffline:{
					if(merchant.isOnline()) {
						// Online merchants are reported under the DMO channel, all others as
						// Offline.
						bean.setChannel("DMO");
					}else {
						bean.setChannel("Offline");
					}
				}
				
				// toPlainString keeps the amount out of exponent notation in the report.
				bean.setSetup_fee(msf.getSetup_amount_in_bd().toPlainString());
				bean.setMc_fee(msf.getMc_amount_in_bd().toPlainString());
				bean.setDeposit_fee(msf.getDep_amount_in_bd().toPlainString());
				bean.setScheme(msf.getSchemeType().name());
				
				// With no paymodes configured the row's payMode stays unset.
				if(!CollectionUtils.isEmpty(paymode_Configuration.getPaymodesENUMS())) {
					List<String> listPaymodes  = paymode_Configuration.getPaymodesENUMS().stream().map(e -> e.name()).collect(Collectors.toList());
					String paymodes = String.join(",",listPaymodes);
					bean.setPayMode(paymodes);
				}
				
				listBean.add(bean);
			}
		}
		
		return listBean;
	}
	
	public List<PricingReportResBean> getPricingMachReportData(List<MakerChecker> machList) throws JsonProcessingException 
	{
		List<String> parent_mach_ids = machList.stream().map(e -> e.getParent_mach_id()).collect(Collectors.toList());
		
		DAOFilter filterMSF = new DAOFilter(DAOFilterType.AND);
		filterMSF.addKVR(KVR.in("id",parent_mach_ids));
		filterMSF.addKVR(KVR.eq("deleted",false));
		List<MakerChecker> machListMFS = mFSMakerCheckerService.find(filterMSF);
		// Fee data is read from the latest trail entry of each parent record, not from the live
		// subscription fee table.
		List<Merchant_Subscription_Fee> listMSF = machListMFS.stream().map(e -> EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Merchant_Subscription_Fee.class)).collect(Collectors.toList());
		
		Set<String> meIds = listMSF.stream().map(e -> e.getMe_id()).collect(Collectors.toSet());
		List<String> listMeIds = CommonUtils.convertS2L(meIds);
		// Keyed by the parent id, so the lookup by the parent record's id below finds the child
		// record from machList, and the dates shown are the child's; a duplicate parent id in
		// machList makes toMap throw.
		Map<String, MakerChecker> mapMFS = machList.stream().collect(Collectors.toMap(e -> e.getParent_mach_id(), e -> e));
		
		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addKVR(KVR.in("id",listMeIds));
		filterM.addKVR(KVR.eq("deleted",false));
		filterM.addProjections("id", "ag_code", "ag_id", "ag_name", "code", "name", "online");
		List<Merchant> listM = merchantService.find(filterM);
		log.info("listM size: {}",listM.size());
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity :: getId,Merchant -> Merchant));
		
		DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
		filterMS.addKVR(KVR.in("me_id",listMeIds));
		filterMS.addKVR(KVR.eq("deleted",false));
		filterMS.addProjections("risk_done","me_id","pricing_done");
		List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
		log.info("listMS size: {}",listMS.size());
		Map<String, Merchant_Status> mapMS = listMS.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		DAOFilter filterPC = new DAOFilter(DAOFilterType.AND);
		filterPC.addKVR(KVR.in("me_id",listMeIds));
		filterPC.addKVR(KVR.eq("deleted",false));
		List<Paymode_Configuration> listPC = paymode_ConfigurationService.find(filterPC);
		Map<String, Paymode_Configuration> mapPC = listPC.stream().collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
		
		List<PricingReportResBean> listBean = new ArrayList<PricingReportResBean>();
		for(MakerChecker mach : machListMFS ) {
			// Converted again from the same trail data; this must match the conversion above so
			// that the merchant ids queried and the ids checked here agree.
			Merchant_Subscription_Fee msf = EntityUtils.convert(mach.getLast_mach_trail().getEnt_data(), Merchant_Subscription_Fee.class);
			if(mapM.containsKey(msf.getMe_id()) && mapMS.containsKey(msf.getMe_id()) && mapPC.containsKey(msf.getMe_id())) {
				Merchant merchant = mapM.get(msf.getMe_id());
				Merchant_Status merchant_Status = mapMS.get(msf.getMe_id());
				Paymode_Configuration paymode_Configuration = mapPC.get(msf.getMe_id());
				MakerChecker machFeeStructure = mapMFS.get(mach.getId());
			
				PricingReportResBean bean = new PricingReportResBean();
				bean.setMe_code(merchant.getCode());
				bean.setMe_name(merchant.getName());
				bean.setCreation_date(DateUtils.LocalDateTimeMis(machFeeStructure.getCreation_date()));
				bean.setModification_date(DateUtils.LocalDateTimeMis(machFeeStructure.getModification_date()));
				
				if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.IN_COMPLETE)) {
					bean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
				}else if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED)) {
					bean.setPricing_status(StatusType.APPROVED.getStatus());
				}
				
				existMerchantOnOrOffline:{
					if(merchant.isOnline()) {
						bean.setChannel("DMO");
					}else {
						bean.setChannel("Offline");
					}
				}
				
				bean.setSetup_fee(msf.getSetup_amount_in_bd().toPlainString());
				bean.setMc_fee(msf.getMc_amount_in_bd().toPlainString());
				bean.setDeposit_fee(msf.getDep_amount_in_bd().toPlainString());
				bean.setScheme(msf.getSchemeType().name());
				
				if(!CollectionUtils.isEmpty(paymode_Configuration.getPaymodesENUMS())) {
					List<String> listPaymodes  = paymode_Configuration.getPaymodesENUMS().stream().map(e -> e.name()).collect(Collectors.toList());
					String paymodes = String.join(",",listPaymodes);
					bean.setPayMode(paymodes);
				}
				
				listBean.add(bean);
			}
		}
		
		return listBean;
	}
}
