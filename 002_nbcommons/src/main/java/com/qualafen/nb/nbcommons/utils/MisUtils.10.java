package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.KycMisBean;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.beans.Webhook_Event;
import com.qualafen.nb.nbcommons.enums.IntegrationStatus;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.persistence.entityService.Webhook_Merchant_MapperService;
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

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class MisUtils {

	/**
	 * Public static alias of the Lombok logger, so code outside this bean can use it.
	 */
	public static final Logger logger = log;

	@Autowired
	private UsersService usersService;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private MakerCheckerService<String, Webhook_Merchant_Mapper, Webhook_Merchant_MapperService> webhookMakerCheckerService;

	@Autowired
	private Merchant_StatusService merchant_StatusService;

	/**
	 * Builds KYC MIS rows for merchant maker-checker entries, looking up all merchants and user
	 * names in one query each. Entries whose merchant is not found are skipped.
	 */
	public List<KycMisBean> getKycMisMaChData(List<MakerCheckerBean> listMch) {
		List<KycMisBean> dataList = new ArrayList<>();
		try {
			Set<String> user_ids = new HashSet<>();
			KycMisBean merchantBean = null;
			if (!CollectionUtils.isEmpty(listMch)) {
				List<String> me_ids = new ArrayList<>();

				listMch.stream().forEach(e -> {
					me_ids.add(String.valueOf(e.getEntity_id()));
					if (StringUtils.hasText(e.getCreated_by())) {
						user_ids.add(e.getCreated_by());
					}

					if (StringUtils.hasText(e.getModified_by())) {
						user_ids.add(e.getModified_by());
					}
				});

				Map<String, String> user_map = new HashMap<>();
				DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
				filterU.addProjections("name");
				filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
				List<Users> users = usersService.find(filterU);
				if (!CollectionUtils.isEmpty(users)) {
					users.stream().forEach(e -> {
						user_map.put(e.getId(), e.getName());
					});
				}

				Map<String, Merchant> merchantMap = new HashMap<>();
				DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
				filterM.addProjections("code", "name", "live_date", "re_id", "re_code", "re_name", "ag_id", "ag_code",
						"ag_name", "online", "creation_date", "modification_date");
				filterM.addKVR(KVR.in("id", me_ids));
				List<Merchant> list = merchantService.find(filterM);
				if (!CollectionUtils.isEmpty(list)) {
					list.stream().forEach(e -> {
						merchantMap.put(e.getId(), e);
					});
				}
				for (MakerCheckerBean mach : listMch) {
					// Entity ids are compared as strings because the merchant map is keyed by the
					// String id.
					Merchant merchant = merchantMap.get(String.valueOf(mach.getEntity_id()));
					if (merchant == null)
						continue;
					merchantBean = new KycMisBean();
					merchantBean.setMach_id(mach.getId());
					merchantBean.setAg_code(merchant.getAg_code());
					merchantBean.setAg_id(merchant.getAg_id());
					merchantBean.setAg_name(merchant.getAg_name());
					merchantBean.setRe_code(merchant.getRe_code());
					merchantBean.setRe_id(merchant.getRe_id());
					merchantBean.setRe_name(merchant.getRe_name());
					merchantBean.setCode(merchant.getCode());
					merchantBean.setId(merchant.getId());
					merchantBean.setName(merchant.getName());
					merchantBean.setCreation_date(mach.getCreation_date_str());
					merchantBean.setModification_date(mach.getModification_date_str());

					// Users not found in the lookup leave the field null rather than showing the
					// raw id.
					if (user_map.containsKey(mach.getCreated_by())) {
						merchantBean.setCreated_by(user_map.get(mach.getCreated_by()));
					}

					if (user_map.containsKey(mach.getModified_by())) {
						merchantBean.setModified_by(user_map.get(mach.getModified_by()));
					}
					merchantBean.setLive_date(merchant.getLive_date());
					merchantBean.setLast_user_action(mach.getLast_user_action());
					// CRJ is shown as rejected; every other last action is shown as pending
					// authorization.
					if (mach.getLast_user_action().equals(MaChAction.ActionType.CRJ)) {
						merchantBean.setKyc_status(MisMachStatus.REJECTED.getDesc());
					} else {
						merchantBean.setKyc_status(MisMachStatus.AUTHORIZATION_PENDING.getDesc());
					}
					// Reseller takes precedence over aggregator. With neither set, belongs_to and
					// entity_name stay unset.
					if (StringUtils.hasText(merchant.getRe_id())) {
						merchantBean.setBelongs_to(UserType.RESELLER.name());
						merchantBean.setEntity_name(merchant.getRe_name());
					} else if (StringUtils.hasText(merchant.getAg_id())) {
						merchantBean.setBelongs_to(UserType.AGGREGATOR.name());
						merchantBean.setEntity_name(merchant.getAg_name());
					}

					merchantBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
					merchantBean.setIs_checker(mach.isChecker());
					dataList.add(merchantBean);
				}
			}

		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}
		return dataList;
	}

	/**
	 * Builds the integration MIS query from the request. It returns null when the partner check
	 * fails and throws when the channel or status is invalid or matches no merchants.
	 */
	public DAOFilter getIntegrationMisFilter(@NonNull MerchantMisReqBean bean) throws JsonProcessingException {
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Every me_id list below is added to this same AND filter, so each one narrows the result
		// further rather than widening it.
		if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
			filter.addKVR(KVR.in("me_id", bean.getSelected_records()));
		}

		// Callers must handle null: it is returned, not thrown, when the partner check fails.
		boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter,
				"");
		if (!validPartner) {
			log.info("getIntegrationMisFilter:: validPartner: {}", validPartner);
			return null;
		}
		// Channel accepts only "DMO" or "Offline", in any case, matching the labels written into
		// the MIS rows. Any other value throws. If no merchant matches, SC_NO_RECORDS is thrown
		// instead of returning a filter that would match nothing.
		if (StringUtils.hasText(bean.getChannel())) {
			DAOFilter daoM = new DAOFilter(DAOFilterType.AND);
			daoM.addProjections("online");
			if (bean.getChannel().equalsIgnoreCase("DMO")) {
				daoM.addKVR(KVR.eq("online", true));
			} else if (bean.getChannel().equalsIgnoreCase("Offline")) {
				daoM.addKVR(KVR.eq("online", false));
			} else {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
			}
			List<Merchant> listM = merchantService.find(daoM);
			if (CollectionUtils.isEmpty(listM)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS);
			}
			List<String> meIds = listM.stream().map(BaseEntity::getId).collect(Collectors.toList());
			filter.addKVR(KVR.in("me_id", meIds));
		}

		if (StringUtils.hasText(bean.getIntegration_status())) {
			DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
			daoMS.addProjections("integration_done", "me_id");
			// An unknown status string throws, so a typo is never silently treated as no filter.
			IntegrationStatus status = IntegrationStatus.getStatusByValue(bean.getIntegration_status());
			if(status== null) {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_INTEGRATION.getUserMessage());
			}
			daoMS.addKVR(KVR.eq("integration_done", status.name()));

			List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
			if (CollectionUtils.isEmpty(listMS)) {
				throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
			}
			List<String> meIds = listMS.stream().map(e -> e.getMe_id()).collect(Collectors.toList());
			filter.addKVR(KVR.in("me_id", meIds));
		}

		// Newest modifications come first, and soft-deleted rows are excluded. The date range is
		// applied last, to the creation date.
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
		filter.addKVR(KVR.eq("deleted", false));
		setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
		return filter;
	}
	/**
	 * Builds integration MIS rows from webhook mappers, joining merchant status, merchant details,
	 * user names, last approvers and active maker-checker entries.
	 */
	public List<KycMisBean> getIntegrationMisData(List<Webhook_Merchant_Mapper> webhookMappers) {
		KycMisBean bean = null;
		List<KycMisBean> responseList = new ArrayList<>();
		try {

			// Empty or null input returns an empty list without running any query.
			if (CollectionUtils.isEmpty(webhookMappers)) {
				return responseList;
			}

		List<String> meIds = new ArrayList<>();
		List<String> entIds = new ArrayList<>();

		Set<String> userIds = new HashSet<>();
			webhookMappers.stream().forEach(e -> {
				userIds.add(e.getCreated_by());
				userIds.add(e.getModified_by());
				entIds.add(e.getId());
				meIds.add(e.getMe_id());
			});

			 /*
		     * Getting integration status value from merchant Status table for selected
		     * merchants
		     * */
			DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
			filterMS.addProjections("integration_done", "me_id");
			filterMS.addKVR(KVR.in("me_id", meIds));
			filterMS.addKVR(KVR.eq("deleted", false));
			List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
			// Collectors.toMap throws IllegalStateException if two status rows share a me_id; the
			// catch below then returns the list built so far, which is still empty at this point.
			Map<String, Merchant_Status> mapMS = listMST.stream()
					.collect(Collectors.toMap(Merchant_Status::getMe_id, e -> e));
			/*
		     * Getting merchant name / merchant code / reseller/ aggregator details for selected
		     * merchants
		     * */
			DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
			filterM.addProjections("online", "name", "code", "ag_name", "ag_code", "re_name", "re_code");
			filterM.addKVR(KVR.in("id", meIds));
			filterM.addKVR(KVR.eq("deleted", false));
		List<Merchant> listM = merchantService.find(filterM);
			Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BaseEntity::getId, e -> e));

			
			DAOFilter filterMachApp = new DAOFilter(DAOFilterType.AND);
			filterMachApp.addKVR(KVR.in("entity_id", entIds));
			filterMachApp.addKVR(KVR.eq("entity_type", EntityDetails.WEBHOOK_MERCHANT_MAPPER.getEntityName()));
			filterMachApp.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CAP.toString()));
			Map<String, List<String>> mapC = getLastApprover(userIds, entIds,
					EntityDetails.WEBHOOK_MERCHANT_MAPPER, webhookMakerCheckerService);

			Map<String, String> userMap = new HashMap<>();
			if (!CollectionUtils.isEmpty(userIds)) {
				DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
				filterU.addProjections("name");
				filterU.addKVR(KVR.in("id", List.copyOf(userIds)));
				List<Users> users = usersService.find(filterU);
				if (!CollectionUtils.isEmpty(users)) {
					users.stream().forEach(e -> {
						userMap.put(e.getId(), e.getName());
					});
				}

			}
			// Mach Detail
			DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
			filterMach.addProjections("last_mach_trail");
			filterMach.addKVR(KVR.in("last_mach_trail.ent_data.me_id", meIds));
			filterMach.addKVR(KVR.eq("entity_type", Webhook_Merchant_Mapper.class.getSimpleName()));
			filterMach.addKVR(KVR.eq("status", true));
			List<MakerChecker> mach_list = webhookMakerCheckerService.find(filterMach);
			List<String> mach_ids = new ArrayList<>();
			if (!CollectionUtils.isEmpty(mach_list)) {
				mach_list.stream().forEach(e -> {
					// The merchant id is read from the entity data of the last maker-checker
					// trail, not from the checker record itself.
					Webhook_Merchant_Mapper mapper = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Webhook_Merchant_Mapper.class);
					mach_ids.add(mapper.getMe_id());

				});
			}

			// Mappers with no undeleted status row or merchant row produce no output row.
			for (Webhook_Merchant_Mapper wmMapper : webhookMappers) {
				Merchant_Status merchant_Status = mapMS.get(wmMapper.getMe_id());
				if (merchant_Status == null) {
					continue;
				}

				Merchant merchant = mapM.get(wmMapper.getMe_id());
				if (merchant == null) {
					continue;
				}

				IntegrationStatus integration_done = merchant_Status.getIntegration_done();
				bean = new KycMisBean();
				bean.setMe_id(merchant.getId());
				bean.setMe_code(merchant.getCode());
				bean.setMe_name(merchant.getName());
				bean.setAg_code(merchant.getAg_code());
				bean.setAg_name(merchant.getAg_name());

				List<String> list = new ArrayList<>();
				String ip1 = "";
				String ip2 = "";
				String ip3 = "";
				String ip4 = "";
				String ip5 = "";
				String ip6 = "";

				List<String> ipList = wmMapper.getWhitelist_ip();

				// Only the first six whitelisted IPs are copied, in list order; the rest are
				// dropped. With three IPs, ip1 to ip3 are set and ip4 to ip6 stay "".
				for (String ip : ipList) {

					list.add(ip);

					if (list.size() == 1) {
						ip1 = ip;
					}
					if (list.size() == 2) {
						ip2 = ip;
					}
					if (list.size() == 3) {
						ip3 = ip;
					}
					if (list.size() == 4) {
						ip4 = ip;
					}
					if (list.size() == 5) {
						ip5 = ip;
					}
					if (list.size() == 6) {
						ip6 = ip;
					}

				}
				bean.setIp1(ip1);
				bean.setIp2(ip2);
				bean.setIp3(ip3);
				bean.setIp4(ip4);
				bean.setIp5(ip5);
				bean.setIp6(ip6);

				bean.setWebhook_required(Boolean.TRUE.equals(wmMapper.getWebhook_flag()));

				// When the flag is false or null, url and email are set to "" so the row never
				// carries values from a disabled webhook.
				if (Boolean.TRUE.equals(wmMapper.getWebhook_flag())) {
					bean.setWebhook_required_str("Yes");
				bean.setWebhook_url(wmMapper.getWebhook_url());
					bean.setEmail_id(wmMapper.getEmail1());

				} else {
					bean.setWebhook_required_str("No");
					bean.setWebhook_url("");
					bean.setEmail_id("");
				}
				// This is the creator's name, or null when the user lookup has no entry for them.
				bean.setIntegration_done_by(userMap.get(wmMapper.getCreated_by()));

				if (StringUtils.hasText(merchant.getRe_code())) {
					bean.setRe_code(merchant.getRe_code());
					bean.setRe_name(merchant.getRe_name());
				}
				bean.setId(wmMapper.getId());
				bean.setCreation_date(DateUtils.LocalDateTimeMis(wmMapper.getCreation_date()));
				bean.setModification_date(DateUtils.LocalDateTimeMis(wmMapper.getModification_date()));
				if (userMap.containsKey(wmMapper.getCreated_by())) {
					bean.setCreated_by(userMap.get(wmMapper.getCreated_by()));
				}
				if (userMap.containsKey(wmMapper.getModified_by())) {
					bean.setModified_by(userMap.get(wmMapper.getModified_by()));
				}
				// getLastApprover entries are read as [approver user id, approval date]. The
				// approver id is swapped for the user's name when it is in userMap, otherwise the
				// raw id is kept.
				String last_approved_by = mapC.containsKey(wmMapper.getId()) ? mapC.get(wmMapper.getId()).get(0) : "";
				if (StringUtils.hasText(last_approved_by)) {
					last_approved_by = userMap.containsKey(last_approved_by) ? userMap.get(last_approved_by)
							: last_approved_by;
				}
				bean.setLast_approved_by(last_approved_by);
				bean.setLast_approved_date(mapC.containsKey(wmMapper.getId()) ? mapC.get(wmMapper.getId()).get(1) : "");
				if (wmMapper.getSsl_certificate() != null) {
					bean.setDocumentUrl(CommonUtils.splits3Domain(wmMapper.getSsl_certificate().getDocuments_url()));
				}

				List<Webhook_Event> webhookEvent = new ArrayList<>();
			
				if (wmMapper.getWebhook_event() != null) {
					// Only the event name is carried over into the output.
					wmMapper.getWebhook_event().stream().forEach(e -> {
						Webhook_Event temp = new Webhook_Event();
						temp.setEvent(e.getEvent());
						webhookEvent.add(temp);
					});
				}

				if (webhookEvent != null || !webhookEvent.isEmpty()) {
					bean.setWebhook_event(webhookEvent);
				}
				bean.setIs_mach(mach_ids.contains(wmMapper.getId()));
				// A missing integration status is shown as the BLANK status text.
				bean.setIntegration_status(
						integration_done == null ? StatusType.BLANK.getStatus() : integration_done.getValue());
				bean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
				responseList.add(bean);
			}

		} catch (Exception e) {
			// Here the full stack trace is logged, and the rows built so far are returned.
			logger.error("Exception:: {}", ExceptionUtils.getStackTrace(e));
		}
		return responseList;
	}
}
