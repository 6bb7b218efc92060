package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.ContactBean;
import com.qualafen.nb.nbcommons.beans.KycMisBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.enums.ContactEnums.ContactType;
import com.qualafen.nb.nbcommons.enums.ContactEnums.RegistrationType;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Contact;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.Risk;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.Beneficiary_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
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

@Component
public class MisUtils {

	public static final Logger logger = MisUtils.log;

	@Autowired
	private UsersService usersService;

	@Autowired
	private MerchantService merchantService;

	@Autowired
	private Merchant_StatusService merchant_StatusService;

	@Autowired
	private Merchant_Fee_StructureService merchant_Fee_StructureService;

	@Autowired
	private Merchant_Velocity_RulesService merchant_Velocity_RulesService;

	@Autowired
	private Beneficiary_AccountService beneficiary_AccountService;

	/**
	 * Builds one MIS row per contact using three batched lookups (users, accounts, merchants)
	 * rather than queries per contact. Any exception is only logged, and the rows built so far are
	 * returned.
	 */
	public List<ContactBean> getBeneficiaryMisData(List<Contact> listC) {

		List<ContactBean> listMis = new ArrayList<>();

		try {

			if (CollectionUtils.isEmpty(listC)) {
				return listMis;
			}

			Set<String> me_ids = new HashSet<>();
			List<String> bene_ids = new ArrayList<>();
			Set<String> userIds = new HashSet<>();
			Map<String, Contact> mapContact = new HashMap<>();

			// A set collapses repeated merchant and user ids; bene_ids keeps one entry per
			// contact.
			listC.stream().forEach(e -> {
				mapContact.put(e.getId(), e);
				me_ids.add(e.getMe_id());
				bene_ids.add(e.getId());
				if (StringUtils.hasText(e.getCreated_by()))
					userIds.add(e.getCreated_by());
				if (StringUtils.hasText(e.getModified_by()))
					userIds.add(e.getModified_by());
			});

			Map<String, String> mapU = new HashMap<>();
			if (!CollectionUtils.isEmpty(userIds)) {
				DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
				filterU.addProjections("name");
				// Only names are needed, to replace creator and modifier ids with display names.
				filterU.addKVR(KVR.in("id", List.copyOf(userIds)));
				List<Users> users = usersService.find(filterU);
				if (!CollectionUtils.isEmpty(users)) {
					mapU = users.stream().collect(Collectors.toMap(BaseEntity::getId, Users::getName));
				}
			}

			Map<String, List<Beneficiary_Account>> mapBene = new HashMap<>();
			if (!CollectionUtils.isEmpty(bene_ids)) {
				DAOFilter filterAcc = new DAOFilter(DAOFilterType.AND);
				filterAcc.addKVR(KVR.eq("deleted", false));
				// Merchant ids narrow the account query alongside the contact ids; deleted
				// accounts are excluded.
				filterAcc.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
				filterAcc.addKVR(KVR.in("bene_management_id", bene_ids));

				List<Beneficiary_Account> listBAcc = beneficiary_AccountService.find(filterAcc);
				if (!CollectionUtils.isEmpty(listBAcc)) {
					// Accounts are grouped by the contact they belong to, so one contact can carry
					// several accounts.
					mapBene = listBAcc.stream().collect(Collectors.groupingBy(e -> e.getBene_management_id()));
				}
			}

			Map<String, Merchant> mapM = new HashMap<>();

			if (!CollectionUtils.isEmpty(me_ids)) {
				DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
				filterM.addProjections("ag_id", "ag_code", "ag_name", "re_id", "re_code", "re_name", "code", "name");
				filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));

				List<Merchant> listM = merchantService.find(filterM);
				// An empty merchant result throws, which the outer catch turns into an empty
				// result list.
				if (CollectionUtils.isEmpty(listM)) {
					throw new PoxBadRequestException(
							com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
				}
				logger.info("Size of Merchant list is: {}", listM.size());
				listM.stream().forEach(e -> mapM.put(e.getId(), e));
			}

			for (Contact bene : listC) {
				Merchant merchant = null;
				Contact contact = null;
				// Contacts whose merchant was not found are skipped.
				if (!CollectionUtils.isEmpty(mapM) && mapM.containsKey(bene.getMe_id())) {
					merchant = mapM.get(bene.getMe_id());
				}

				// mapContact is built from listC itself, so every entry finds a contact; with
				// duplicate ids the last one wins and is emitted once per duplicate.
				if (!CollectionUtils.isEmpty(mapContact) && mapContact.containsKey(bene.getId())) {
					contact = mapContact.get(bene.getId());
				}

				if (contact == null || merchant == null)
					continue;

				ContactBean misBean = EntityUtils.convert(contact, ContactBean.class);

				List<Beneficiary_Account> listBA = new ArrayList<>();
				// When a contact has no accounts, bene_acc keeps whatever the conversion produced.
				if (!CollectionUtils.isEmpty(mapBene) && mapBene.containsKey(contact.getId())) {
					listBA = mapBene.get(contact.getId());
					misBean.setBene_acc(listBA);
				}

				ContactType type = ContactType.getContactTypeByKey(contact.getContact_type());

				if (contact.getRegistration_type() != null) {
					RegistrationType registrationType = RegistrationType.getByValue(contact.getRegistration_type());
					misBean.setRegistration_type_desc(registrationType != null ? registrationType.getDesc() : "");
				}

				// Falls back to the raw user id when no user name was found.
				misBean.setCreated_by(!CollectionUtils.isEmpty(mapU) && mapU.containsKey(contact.getCreated_by())
						? mapU.get(contact.getCreated_by())
						: contact.getCreated_by());
				misBean.setModified_by(!CollectionUtils.isEmpty(mapU) && mapU.containsKey(contact.getModified_by())
						? mapU.get(contact.getModified_by())
						: contact.getModified_by());
				misBean.setCreation_date_str(DateUtils.LocalDateTimeMis(contact.getCreation_date()));
				misBean.setModification_date_str(DateUtils.LocalDateTimeMis(contact.getModification_date()));
				misBean.setContact_status(contact.isStatus() ? StatusType.ACTIVE.getStatus()
						: StatusType.INACTIVE.getStatus());

				misBean.setContact_type_desc(type != null ? type.getValue() : "");

				misBean.setAgReMeForMerchant(merchant);

				listMis.add(misBean);
			}

		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return listMis;
	}

	/**
	 * One row per merchant with pricing status and the dates of its latest fee structure. Any
	 * exception is only logged, and the rows built so far are returned.
	 */
	public List<MerchantMisRespBean> getPricingMisData(List<Merchant> merchantList) {
		List<MerchantMisRespBean> dataList = new ArrayList<>();

		try {

			if (CollectionUtils.isEmpty(merchantList)) {
				return dataList;
			}

			// Generating meIds List for DAO queries
			Set<String> meIds = new HashSet<>();
			merchantList.stream().forEach(e -> meIds.add(e.getId()));

			Map<String, Merchant_Fee_Structure> mapMFSlatestMD = new HashMap<>();
			DAOFilter filterMFS = new DAOFilter(DAOFilterType.AND);
			filterMFS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			// Rows arrive newest-modified first, so the first row seen per merchant is its latest
			// fee structure; later rows for the same merchant are ignored below.
			filterMFS.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
			List<Merchant_Fee_Structure> listMFS = merchant_Fee_StructureService.find(filterMFS);
			if (!CollectionUtils.isEmpty(listMFS)) {
				listMFS.stream().forEach(e -> {
					if (!mapMFSlatestMD.containsKey(e.getMe_id())) {
						mapMFSlatestMD.put(e.getMe_id(), e);
					}
				});
			}

			// Generating Map for merchant status using mId and merchant status
			Map<String, Merchant_Status> mapMS = new HashMap<>();
			DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
			filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
			if (!CollectionUtils.isEmpty(listMST)) {
				// If a merchant has several status rows, the last one returned wins.
				listMST.stream().forEach(e -> mapMS.put(e.getMe_id(), e));
			}

			for (Merchant merchant : merchantList) {
				Merchant_Status merchant_Status = mapMS.get(merchant.getId());
				// Merchants without a status row are left out of the pricing output.
				if (merchant_Status == null) {
					continue;
				}
				Merchant_Fee_Structure merchant_Fee_Structure = mapMFSlatestMD.get(merchant.getId());
				MerchantMisRespBean misBean = new KycMisBean();
				misBean.setMe_id(merchant.getId());
				misBean.setMe_code(merchant.getCode());
				if (StringUtils.hasText(merchant.getName())) {
					misBean.setMe_name(merchant.getName());
				}
				// Setting Pricing Approval Status for MIS Output
				if (merchant_Status.getPricing_done().equals(MaChStatus.IN_COMPLETE)) {
					misBean.setPricing_status(StatusType.VERIFICATION_PENDING.name());
				} else if (merchant_Status.getPricing_done().equals(MaChStatus.APPROVED)) {
					misBean.setPricing_status(StatusType.APPROVED.getStatus());
				}
				// With no fee structure, creation and modification dates stay unset.
				if (merchant_Fee_Structure != null) {
					misBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Fee_Structure.getCreation_date()));
					misBean.setModification_date(
							DateUtils.LocalDateTimeMis(merchant_Fee_Structure.getModification_date()));
				}
				// Merchant Channel
				misBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");

				dataList.add(misBean);
			}
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return dataList;
	}

	/**
	 * One row per merchant with risk and velocity status and the dates of its active velocity
	 * rule. Any exception is only logged, and the rows built so far are returned.
	 */
	public List<MerchantMisRespBean> getVelocityMisData(List<Merchant> merchantList) {
		List<MerchantMisRespBean> dataList = new ArrayList<>();

		try {

			if (CollectionUtils.isEmpty(merchantList)) {
				return dataList;
			}

			// Generating meIds List for DAO queries
			Set<String> meIds = new HashSet<>();
			merchantList.stream().forEach(e -> meIds.add(e.getId()));

			// Generating MerchantVelocity Rules Map using merchant id and Velocity Rules
			// as map value
			Map<String, Merchant_Velocity_Rules> mapMVR = new HashMap<>();
			DAOFilter daoFilterMVR = new DAOFilter(DAOFilterType.AND);
			daoFilterMVR.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			// Only active, non-deleted velocity rules count; with several per merchant, the last
			// one returned wins.
			daoFilterMVR.addKVR(KVR.eq("status", true));
			daoFilterMVR.addKVR(KVR.eq("deleted", false));
			List<Merchant_Velocity_Rules> listMVR = merchant_Velocity_RulesService.find(daoFilterMVR);
			if (!CollectionUtils.isEmpty(listMVR)) {
				listMVR.stream().forEach(e -> mapMVR.put(e.getMe_id(), e));
			}
			// Generating Map for merchant status using mId and merchant status
			Map<String, Merchant_Status> mapMS = new HashMap<>();
			DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
			filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
			List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
			if (!CollectionUtils.isEmpty(listMVR)) {
				listMST.stream().forEach(e -> mapMS.put(e.getMe_id(), e));
			}

			for (Merchant merchant : merchantList) {
				Merchant_Status merchant_Status = mapMS.get(merchant.getId());

				Merchant_Velocity_Rules merchant_Velocity_Rules = mapMVR.get(merchant.getId());

				Risk risk = merchant_Status != null ? Risk.getByValue(merchant_Status.getRisk_done()) : null;

				// A merchant is left out if it has no status row, no active velocity rule, or a
				// risk value Risk does not recognise.
				if (merchant_Status == null || merchant_Velocity_Rules == null || risk == null) {
					continue;
				}

				MerchantMisRespBean misBean = new MerchantMisRespBean();
				misBean.setMe_id(merchant.getId());
				misBean.setMe_code(merchant.getCode());
				if (StringUtils.hasText(merchant.getName())) {
					misBean.setMe_name(merchant.getName());
				}
				misBean.setRisk_status(risk.getRisk_status());

				// Velocity status is reported only once risk is neither pending verification nor
				// rejected; otherwise it is shown as blank.
				if (!risk.getType().equals(Risk.VERIFICATION_PENDING.getType())
						&& !risk.getType().equals(Risk.REJECTED.getType())) {

					// Setting Velocity Application Status for MIS Output
					if (merchant_Status.getVelocity_done().equals(MaChStatus.APPROVED)) {
						misBean.setVelocity_status(StatusType.APPROVED.getStatus());
					} else if (merchant_Status.getVelocity_done().equals(MaChStatus.IN_COMPLETE)) {
						misBean.setVelocity_status(StatusType.VERIFICATION_PENDING.getStatus());
					}
				} else {
					misBean.setVelocity_status(StatusType.BLANK.getStatus());
				}

				misBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Velocity_Rules.getCreation_date()));
				misBean.setModification_date(
						DateUtils.LocalDateTimeMis(merchant_Velocity_Rules.getModification_date()));

				// Merchant Channel
				misBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");

				dataList.add(misBean);
			}
		} catch (Exception e) {
			logger.error("Exception:: {}", e.getMessage());
		}

		return dataList;
	}

	public DAOFilter getKycMisMaChFilter(@NonNull final MerchantMisReqBean req) throws JsonProcessingException {

		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		// Restricts the maker-checker records to those whose entity is a Merchant.
		filter.addKVR(KVR.eq("entity_type", Merchant.class.getSimpleName()));

		setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);

		// Each search term is matched against id, code (exact) or name (like) in its own OR node,
		// and the nodes are ANDed, so aggregator, reseller and merchant terms must all match.
		if (StringUtils.hasText(req.getAggregator())) {
			DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.ag_id", req.getAggregator()));
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.ag_code", req.getAggregator()));
			node_entity.addKVR(KVR.like("last_mach_trail.ent_data.ag_name", req.getAggregator()));
			filter.addNodes(node_entity);
		}

		if (StringUtils.hasText(req.getReseller())) {
			DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.re_id", req.getReseller()));
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", req.getReseller()));
			node_entity.addKVR(KVR.like("last_mach_trail.ent_data.re_name", req.getReseller()));
			filter.addNodes(node_entity);
		}

		if (StringUtils.hasText(req.getMerchant())) {
			DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
			node_entity.addKVR(KVR.eq("entity_id", req.getMerchant()));
			node_entity.addKVR(KVR.eq("last_mach_trail.ent_data.code", req.getMerchant()));
			node_entity.addKVR(KVR.like("last_mach_trail.ent_data.name", req.getMerchant()));
			filter.addNodes(node_entity);
		}

		if (!CollectionUtils.isEmpty(req.getSelected_records())) {
			filter.addKVR(KVR.in("id", req.getSelected_records()));
		}

		List<String> statuses = req.getStatuses();
		if (!CollectionUtils.isEmpty(statuses)) {

			// Every status adds its own condition to the top-level AND filter rather than to one
			// OR group. A status that is neither authorization pending nor rejected passes
			// validation but adds no condition.
			for (String mach_status : statuses) {

				MisMachStatus status = MisMachStatus.getByStatus(mach_status);

				// An unrecognised status string fails the whole request instead of being ignored.
				if (status == null) {
					throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_STATUS);
				}

				// Authorization pending matches every open maker-checker action; rejected matches CRJ
				if (status.equals(MisMachStatus.AUTHORIZATION_PENDING)) {
					filter.addKVR(KVR.in("last_user_action",
							Arrays.asList(ActionType.MCH.name(), ActionType.MU1.name(), ActionType.MU2.name(),
									ActionType.MCR.name(), ActionType.CAP1.name(), ActionType.CAP2.name(),
									ActionType.CAP3.name(), ActionType.MUB.name())));

				} else if (status.equals(MisMachStatus.REJECTED)) {
					filter.addKVR(KVR.eq("last_user_action", ActionType.CRJ.name()));
				}
			}

		} else {

			// With no statuses given, the default covers every open maker-checker action plus CRJ,
			// i.e. both pending and rejected records.
			filter.addKVR(KVR.in("last_user_action", Arrays.asList(ActionType.MCH.name(), ActionType.MU1.name(),
					ActionType.MU2.name(), ActionType.MCR.name(), ActionType.CAP1.name(), ActionType.CAP2.name(),
					ActionType.CAP3.name(), ActionType.MUB.name(), ActionType.CRJ.name())));
		}

		// Channel is matched case-insensitively against "DMO" (online) and "Offline"; any other
		// non-blank value is rejected.
		if (StringUtils.hasText(req.getChannel())) {
			if (req.getChannel().equalsIgnoreCase("DMO")) {
				filter.addKVR(KVR.eq("last_mach_trail.ent_data.online", true));
			} else if (req.getChannel().equalsIgnoreCase("Offline")) {
				filter.addKVR(KVR.eq("last_mach_trail.ent_data.online", false));
			} else {
				throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
			}
		}

		filter.addKVR(KVR.eq("deleted", false));

		// Newest-modified records come first.
		filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));

		return filter;

	}

}
