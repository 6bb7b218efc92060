package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.Bank_VerificationReqBean;
import com.qualafen.nb.nbcommons.beans.Bank_VerificationResBean;
import com.qualafen.nb.nbcommons.beans.PaymodeConfigBean;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Document_Verification_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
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
import lombok.extern.slf4j.Slf4j;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class MisUtils {

	public static final Logger logger = log;
	
	@Autowired
	private UsersService usersService;
	@Autowired
	private MerchantService merchantService;
	@Autowired
	private Bank_MasterService bank_MasterService;
	
	/**
	 * Builds one PaymodeConfigBean per configuration, in input order. User ids are resolved to
	 * names, and merchant hierarchy fields are copied from a single batched merchant query.
	 */
	public List<PaymodeConfigBean> getPaymodeConfigRes(List<Paymode_Configuration> listPC) throws JsonProcessingException {

		List<PaymodeConfigBean> resList = new ArrayList<>();
		
		Set<String> userIds = new HashSet<>();
		Set<Integer> bankIds = new HashSet<>();
		Map<String, String> mapU = new HashMap<>();
		Map<Integer, String> mapBank = new HashMap<>();
		Map<String, Merchant> mapMe = new HashMap<>();
		
		Set<String> meIds = listPC.stream().map(e -> e.getMe_id() ).collect(Collectors.toSet()); 
		
		listPC.stream().forEach(e->{
			bankIds.addAll(e.getMe_paymodes().stream().map(Paymodes::getBank_id).collect(Collectors.toSet()));
		});
		userIds.addAll(listPC.stream().map(BaseEntity::getCreated_by).collect(Collectors.toSet()));
		userIds.addAll(listPC.stream().map(BaseEntity::getModified_by).collect(Collectors.toSet()));
		// created_by or modified_by may be null, and HashSet keeps a null entry, so it is removed
		// before the id list is built.
		userIds.remove(null);

		if (!CollectionUtils.isEmpty(userIds)) {
			DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
			filterU.addKVR(KVR.in("id", CommonUtils.convertS2L(userIds)));
			List<Users> listU = usersService.find(filterU);
			if (!CollectionUtils.isEmpty(listU)) {
				// Collectors.toMap throws IllegalStateException on a repeated id and
				// NullPointerException on a null name.
				mapU.putAll(listU.stream().collect(Collectors.toMap(BaseEntity::getId, Users::getName)));
			}
		}
		
		DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
		filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
		// Deleted merchants are left out of mapMe, so a configuration pointing at one finds no
		// merchant in the lookup below.
		filterMe.addKVR(KVR.eq("deleted", Boolean.FALSE));
		filterMe.addProjections("name","code","ag_code","ag_name","ag_id","re_name","re_code","re_id");
		List<Merchant> listM = merchantService.find(filterMe);
		if(!CollectionUtils.isEmpty(listM)) {
			mapMe.putAll(listM.stream().collect(Collectors.toMap(e-> e.getId(), e-> e)));
		}
		
		// Null bank ids come from paymodes without a bank and must not reach the code IN filter.
		bankIds.remove(null);
		
		if(!bankIds.isEmpty()) {
			// getBankMaster throws when no active, undeleted bank matches, which aborts the whole
			// listing.
			List<Bank_Master> bankMaster = getBankMaster(CommonUtils.convertS2L(bankIds));
			if (!bankMaster.isEmpty()) {
				mapBank.putAll(bankMaster.stream().collect(Collectors.toMap(
						Bank_Master::getCode,Bank_Master::getName))
						);
			}
		}

		listPC.stream().forEach(e -> {
			PaymodeConfigBean bean = new PaymodeConfigBean();

			Merchant merchant = mapMe.get(e.getMe_id());
			logger.info("me_id: {}", merchant.getId());
			bean.setAgReMeMis(merchant);

			// A user id with no matching user is shown as the raw id instead of a name.
			String cb = mapU.containsKey(e.getCreated_by()) ? mapU.get(e.getCreated_by()) : e.getCreated_by();
			String mb = mapU.containsKey(e.getModified_by()) ? mapU.get(e.getModified_by()) : e.getModified_by();
			String remarks = mapU.containsKey(e.getRemarks()) ? mapU.get(e.getRemarks()) : e.getRemarks();

			bean.setId(e.getId());
			bean.setCreated_by(cb);
			bean.setRemarks(remarks);
			bean.setModified_by(mb);
			bean.setCreation_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
			bean.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
			bean.setPaymode_status(e.getStatus() ? "ENABLED" : "DISABLED");

			List<PaymodeConfigBean.Paymodes_res> paymodes = new ArrayList<>();
			List<String> assigned_paymodes = new ArrayList<>();

			e.getMe_paymodes().stream().forEach(m -> {
				PaymodeConfigBean.Paymodes_res pay = new PaymodeConfigBean.Paymodes_res();
				pay.setBank_id(m.getBank_id());
				pay.setPaymode(m.getPaymode().name());
				// Blank config code or id values stay unset on the response instead of being
				// copied as empty text.
				if(StringUtils.hasText(m.getConfig_code())) {
					pay.setConfig_code(m.getConfig_code());
				}
				if(StringUtils.hasText(m.getConfig_id())) {
					pay.setConfig_id(m.getConfig_id());
				}
				Bank_Master bankMObj = null;
				try {
					DAOFilter daoFilterMe = new DAOFilter(DAOFilterType.AND);
					daoFilterMe.addKVR(KVR.eq("code", m.getBank_id()));
					bankMObj = bank_MasterService.findOne(daoFilterMe);
				} catch (JsonProcessingException e1) {
					log.error("Exception : {}",e1.getMessage());
				}
				// "NA" covers both a bank code with no Bank_Master row and a failed lookup.
				pay.setBank_name(bankMObj != null ? bankMObj.getName() : "NA");
				paymodes.add(pay);
				assigned_paymodes.add(m.getPaymode().name());
			});
			if (!CollectionUtils.isEmpty(assigned_paymodes)) {
				bean.setAssigned_paymodes(String.join(", ", assigned_paymodes));
			}
			
			// Any paymode other than IMPS, RTGS or NEFT resets all six flag fields to NA, and a
			// later IMPS, RTGS or NEFT entry sets its own pair again, so the result depends on
			// list order. For example, [IMPS, UPI] leaves IMPS as NA, while [UPI, IMPS] leaves
			// IMPS as the bank name with YES.
			paymodes.stream().forEach(mObj -> {
				if (mObj.getPaymode().equalsIgnoreCase("IMPS") ||
						mObj.getPaymode().equalsIgnoreCase("RTGS") ||
						mObj.getPaymode().equalsIgnoreCase("NEFT")) {
					
					if (mObj.getPaymode().equalsIgnoreCase("IMPS")) {
						bean.setImps_bank(mObj.getBank_name());
						bean.setImps_paymode("YES");
					}
					if (mObj.getPaymode().equalsIgnoreCase("RTGS")) {
						bean.setRtgs_bank(mObj.getBank_name());
						bean.setRtgs_paymode("YES");
					}
					if (mObj.getPaymode().equalsIgnoreCase("NEFT")) {
						bean.setNeft_bank(mObj.getBank_name());
						bean.setNeft_paymode("YES");
					}
					
				}else { 
					bean.setImps_bank("NA");
					bean.setImps_paymode("NA");
					bean.setRtgs_bank("NA");
					bean.setRtgs_paymode("NA");
					bean.setNeft_bank("NA");
					bean.setNeft_paymode("NA");
				}
				
			});
			// After the loop, any pair still unset becomes NA/NA, so none of the three bank or
			// paymode fields is ever null or empty in the response.
			String imps_bank = bean.getImps_bank();
			if(imps_bank == null || imps_bank.isEmpty()) {
				bean.setImps_bank("NA");
				bean.setImps_paymode("NA");
			}
			String rtgs_bank = bean.getRtgs_bank();
			if(rtgs_bank == null || rtgs_bank.isEmpty()) {
				bean.setRtgs_bank("NA");
				bean.setRtgs_paymode("NA");
			}
			String neft_bank = bean.getNeft_bank();
			if(neft_bank == null || neft_bank.isEmpty()) {
				bean.setNeft_bank("NA");
				bean.setNeft_paymode("NA");
			}
			
			bean.setPaymodes(paymodes);
			// Notes are never null. Blank remarks become an empty string.
			bean.setNotes(StringUtils.hasText(e.getRemarks()) ? e.getRemarks() : "");
			resList.add(bean);
		});

		return resList;

	}
	
	/**
	 * A null or empty list adds no code restriction, so all active, undeleted banks are returned.
	 * An empty result always throws PoxIllegalArgumentException.
	 */
	public List<Bank_Master> getBankMaster(List<Integer> bankIds) throws JsonProcessingException{
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		
		if (!CollectionUtils.isEmpty(bankIds)) {
			filter.addKVR(KVR.in("code", bankIds));
		}
		
		filter.addKVR(KVR.eq("deleted", Boolean.FALSE));
		filter.addKVR(KVR.eq("status", Boolean.TRUE));
		
		List<Bank_Master> listBM = bank_MasterService.find(filter);
		
		if (CollectionUtils.isEmpty(listBM)) {
			throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
		}
		
		return listBM;
	}

	/**
	 * Merchant name, code and status criteria are resolved to merchant ids first, and the wallet
	 * filter then matches on me_id. Rows are ordered newest modification first.
	 */
	public DAOFilter getMerchantWalletBalMisFilter(@NonNull Bank_VerificationReqBean bean) throws JsonProcessingException{
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addProjections("me_id","me_code","final_balance","lien_amount");
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filter.addKVR(KVR.eq("deleted", Boolean.FALSE));
		
		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("me_code", bean.getSelected_records()));
		}

		if (StringUtils.hasText(bean.getAggregator())) {
			filter.addKVR(KVR.eq("ag_code", bean.getAggregator()));
		}

		if (StringUtils.hasText(bean.getReseller())) {
			filter.addKVR(KVR.eq("re_code", bean.getReseller()));
		}
		
		if (StringUtils.hasText(bean.getMerchant()) || StringUtils.hasText(bean.getStatus())) {
			DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
			filterM.addProjections("id");
			// Only merchants with auth_status true can match the merchant or status criteria.
			filterM.addKVR(KVR.eq("auth_status", Boolean.TRUE));
			if (StringUtils.hasText(bean.getMerchant())) {
				DAOFilterNode2 node2M = new DAOFilterNode2(DAOFilterType.OR);
				node2M.addKVR(KVR.like("name", bean.getMerchant()));
				node2M.addKVR(KVR.eq("code", bean.getMerchant()));
				filterM.addNodes(node2M);
			}

			if (StringUtils.hasText(bean.getStatus())) {
				// ACTIVE must match exactly, while BLOCKED is compared ignoring case. Any other
				// non-blank status throws before any query runs.
				if (bean.getStatus().equals(StatusType.ACTIVE.getStatus())) {
					filterM.addKVR(KVR.eq("status", true));
				} else if (bean.getStatus().equalsIgnoreCase(StatusType.BLOCKED.getStatus())) {
					filterM.addKVR(KVR.eq("status", false));
				} else {
					throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
				}
			}

			List<Merchant> listM = merchantService.find(filterM);

			// An empty merchant match throws instead of returning the filter, so the wallet query
			// is never run without the merchant or status restriction once one was requested.
			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
			}

			Set<String> me_ids = listM.stream().map(BaseEntity::getId).collect(Collectors.toSet());
			log.info("Size of merchants found is: "+listM.size());
			filter.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
			// Only in this branch are wallet rows without a me_code excluded.
			filter.addKVR(KVR.isNotNull("me_code"));
		}
		return filter;
	}

	/**
	 * An empty input returns an empty list without querying. Wallet rows whose merchant is not
	 * found are skipped, and output follows the input order.
	 */
	public List<Bank_VerificationResBean> getMerchantWalletBalMisData(@NonNull List<Wallet_Balance> listWB) throws JsonProcessingException{
		List<Bank_VerificationResBean> listData = new ArrayList<>();

		if (CollectionUtils.isEmpty(listWB)) {
			return listData;
		}

		List<String> me_ids = listWB.stream().map(e -> e.getMe_id()).collect(Collectors.toList());

		DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
		filterM.addProjections("name","status");
		filterM.addKVR(KVR.in("id", me_ids));
		List<Merchant> listM = merchantService.find(filterM);
		log.info("Size of merchants found is: "+listM.size());
		Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, e -> e));

		for (Wallet_Balance wallet_Balance : listWB) {
			Merchant dbMe = mapM.get(wallet_Balance.getMe_id());
			if (dbMe == null) {
				continue;
			}
			Bank_VerificationResBean respBean = new Bank_VerificationResBean();
			// me_id in the response carries the merchant code, not the internal id.
			respBean.setMe_id(wallet_Balance.getMe_code());
			respBean.setMe_name(dbMe.getName());
			// Stored balances are in paise and are converted to rupees for display.
			respBean.setBalance(CommonUtils.paiseToRupee(wallet_Balance.getFinal_balance()));
			respBean.setLien_amount(CommonUtils.paiseToRupee(wallet_Balance.getLien_amount()));
			respBean.setStatus(dbMe.isStatus() ? StatusType.ACTIVE.getStatus() : StatusType.BLOCKED.getStatus());
			listData.add(respBean);
		}
		return listData;
	}

	public DAOFilter getBankVerificationMisFilter(@NonNull Bank_VerificationReqBean bean) throws JsonProcessingException {
		// Only documents of these two types are listed, newest first.
		String[] types_dvd = { "Bank Verification", "Surepass bene verification" };
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		filter.addProjections("entity_id", "creation_date_str","deleted","creation_date","type","ui_responsedata","provider");
		
		filter.addKVR(KVR.in("type", Arrays.asList(types_dvd)));
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
		filter.addKVR(KVR.eq("deleted", Boolean.FALSE));
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			// Here selected_records holds document ids, not merchant codes as in the wallet
			// filter.
			filter.addKVR(KVR.in("id", bean.getSelected_records()));
		}
		
		if (StringUtils.hasText(bean.getMerchant())) {

			// This lookup matches the code exactly or the name by pattern, with no deleted or
			// auth_status restriction. No match throws instead of returning an empty result.
			DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
			filterMe.addProjections("name", "code");
			DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
			node2.addKVR(KVR.eq("code", bean.getMerchant()));
			node2.addKVR(KVR.like("name", bean.getMerchant()));
			filterMe.addNodes(node2);

			List<Merchant> listM = merchantService.find(filterMe);

			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
			}
			log.info("Size of merchant list is: {}", listM.size());

			List<String> list_me_ids = new ArrayList<>();
			listM.stream().forEach(e -> list_me_ids.add(e.getId()));
			filter.addKVR(KVR.in("entity_id", list_me_ids));

		}
		
		if (StringUtils.hasText(bean.getAggregator())) {
			DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
			node2.addKVR(KVR.eq("ag_id", bean.getAggregator()));
			node2.addKVR(KVR.eq("ag_code", bean.getAggregator()));
			filter.addNodes(node2);
						
		}
		
		if (StringUtils.hasText(bean.getReseller())) {
			DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
			node2.addKVR(KVR.eq("re_id", bean.getReseller()));
			node2.addKVR(KVR.eq("re_code", bean.getReseller()));
			filter.addNodes(node2);
		}
		
		// Only these two category labels add a condition. Any other category is ignored rather
		// than rejected.
		if(StringUtils.hasText(bean.getCategory())) {
			if (bean.getCategory().equals("VAN Whitelisting")) {
				filter.addKVR(KVR.eq("ui_responsedata.verification_type", "pene"));
			} else if (bean.getCategory().equals("Bene Verification")) {
				filter.addKVR(KVR.eq("ui_responsedata.verification_type", "bene"));
			}
		}
		
		// SUCCESS means active equals "yes" and FAILED means anything else. Any other status value
		// adds no condition.
		if (StringUtils.hasText(bean.getStatus())) {
			if (bean.getStatus().equalsIgnoreCase(Bank_VerificationResBean.BankVerificationStatus.SUCCESS.getStatus())) {
				filter.addKVR(KVR.eq("ui_responsedata.active", "yes"));
			} else if (bean.getStatus().equalsIgnoreCase(Bank_VerificationResBean.BankVerificationStatus.FAILED.getStatus())) {
				filter.addKVR(KVR.notEq("ui_responsedata.active", "yes"));
			}
		}
		
		return filter;
	}

	/**
	 * Builds one row per verification record, in input order. An exception anywhere, such as a
	 * null ui_responsedata or active value, ends the loop, and the rows built so far are returned.
	 */
	public List<Bank_VerificationResBean> getBankVerificationMisData(List<Document_Verification_Details> listDVD) {
		
		List<String> list_me_ids = new ArrayList<>();
		
		List<Bank_VerificationResBean> bank_VerificationList = new ArrayList<Bank_VerificationResBean>();
		try {	
			Map<String, Merchant> mapM = new HashMap<>();
			listDVD.stream().forEach(e1->{
				if(StringUtils.hasText(e1.getEntity_id())) {
					list_me_ids.add(e1.getEntity_id());
				}
			});

			if(!CollectionUtils.isEmpty(list_me_ids)) {
				DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
				filterM.addProjections("name", "code");
				filterM.addKVR(KVR.in("id", list_me_ids));
				List<Merchant> listM = merchantService.find(filterM);

				// When entity ids exist but no merchant matches any of them, the result is empty
				// and every record is dropped. Records whose merchant alone is missing are kept
				// with no merchant code or name.
				if (CollectionUtils.isEmpty(listM)) {
					return bank_VerificationList;
				}
				mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, e1 -> e1));
			}


			for (Document_Verification_Details dvd : listDVD) {
				Merchant merchant = null;
				if (!CollectionUtils.isEmpty(mapM) && mapM.containsKey(dvd.getEntity_id())) {
					merchant = mapM.get(dvd.getEntity_id());
				}
				Bank_VerificationResBean bankVBean = new Bank_VerificationResBean();

				if (merchant != null && StringUtils.hasText(merchant.getCode())) {
					bankVBean.setMe_id(merchant.getCode());
				}
				if (merchant != null && StringUtils.hasText(merchant.getName())) {
					bankVBean.setMe_name(merchant.getName());
				}

				// This mapping must stay the reverse of the category filter in
				// getBankVerificationMisFilter. Any other verification_type leaves the category
				// unset.
				String verification_type = dvd.getUi_responsedata().getVerification_type();
				if (verification_type.equals("pene")) {
					bankVBean.setCategory("VAN Whitelisting");
				} else if (verification_type.equals("bene")) {
					bankVBean.setCategory("Bene Verification");
				}
				bankVBean.setProvider(dvd.getProvider());
				bankVBean.setVerification_date(dvd.getCreation_date_str());
				
				if(dvd.getUi_responsedata().getAudit_trail()!=null) {
					bankVBean.setUtr(dvd.getUi_responsedata().getAudit_trail().getRrn_value());
				}
				
				if (dvd.getUi_responsedata().getActive().equalsIgnoreCase("yes")) {
					bankVBean.setStatus(Bank_VerificationResBean.BankVerificationStatus.SUCCESS.getStatus());
				} else {
					bankVBean.setStatus(Bank_VerificationResBean.BankVerificationStatus.FAILED.getStatus());
				}
				bankVBean.setAccount_no(dvd.getUi_responsedata().getAccount_no());
				bankVBean.setIfsc(dvd.getUi_responsedata().getIfsc_code());
				bankVBean.setId(dvd.getId());
				bank_VerificationList.add(bankVBean);
			}

		} catch (Exception e) {
			e.getMessage();
		}
		return bank_VerificationList;
	}

}
