package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Subscription_FeeService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.time.LocalDateTime;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class MisUtils {
   
    @Autowired
    private UsersService usersService;
    @Autowired
    private MerchantService merchantService;
    @Autowired
    private Merchant_StatusService merchant_StatusService;
    @Autowired
    private Merchant_Subscription_FeeService merchant_Subscription_FeeService;
    @Autowired
    private Paymode_ConfigurationService paymode_ConfigurationService;
    @Autowired
	private MakerCheckerService<String, Merchant_Subscription_Fee, Merchant_Subscription_FeeService> msfMakerCheckerService;

    /**
     * Builds the filter for the pricing MIS list by narrowing merchant ids in stages, first by
     * pricing status and then by channel or merchant text. Each stage throws BR_NO_RECORDS when it
     * finds nothing. Without that, an empty id set would leave the me_id condition off and match
     * every merchant. Results are ordered newest modification first.
     */
    public DAOFilter getPricingMisFilter(@NonNull MerchantMisReqBean bean, AgReMe agReMe)
            throws JsonProcessingException {

        
        Set<String> meIds = new HashSet<>();

        // This stage runs only when a pricing status is given, so afterwards meIds holds just the
        // merchants in that pricing state.
        if (StringUtils.hasText(bean.getPricing_status())) {
            DAOFilter daoM = new DAOFilter(DAOFilterType.AND);
            agReMe.setFilter(daoM, "");
            daoM.addProjections("id");
            if (StringUtils.hasText(bean.getMerchant())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.like("name", bean.getMerchant()));
                node.addKVR(KVR.eq("code", bean.getMerchant()));
                daoM.addNodes(node);
            }

            List<Merchant> tempListM = merchantService.find(daoM);
            if (CollectionUtils.isEmpty(tempListM)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            meIds.addAll(tempListM.stream().map(Merchant::getId).collect(Collectors.toSet()));
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            daoMS.addProjections("me_id");
            daoMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
            // "Verification pending" maps to IN_COMPLETE and "approved" maps to APPROVED. Any
            // other status is rejected rather than ignored.
            if (bean.getPricing_status()
                    .equalsIgnoreCase(StatusType.VERIFICATION_PENDING.getStatus())) {
                daoMS.addKVR(KVR.eq("pricing_done",
                        Merchant_Status.MaChStatus.IN_COMPLETE.name()));
            } else if (bean.getPricing_status().equalsIgnoreCase(StatusType.APPROVED.getStatus())) {
                daoMS.addKVR(KVR.eq("pricing_done",
                        Merchant_Status.MaChStatus.APPROVED.name()));
            } else {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_PRICING_STATUS);
            }

            List<Merchant_Status> tempListMS = merchant_StatusService.find(daoMS);
            // The set is cleared so it keeps only the merchants whose status row matched, not
            // every merchant found by name.
            meIds.clear();
            if (CollectionUtils.isEmpty(tempListMS)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            meIds.addAll(tempListMS.stream().map(Merchant_Status::getMe_id)
                    .collect(Collectors.toSet()));

                    // Nulls are dropped so the id list passed to the next "in" condition holds
                    // only real ids.
                    meIds.remove(null);

        }

        // Channel "DMO" means online and "Offline" means not online. Any other channel text adds
        // no online condition but still triggers this lookup.
        if (StringUtils.hasText(bean.getChannel()) || StringUtils.hasText(bean.getMerchant())) {

            DAOFilter filterTemp = new DAOFilter(DAOFilterType.AND);
            filterTemp.addProjections("id");

            if (StringUtils.hasText(bean.getChannel())) {
                if (bean.getChannel().equalsIgnoreCase("DMO")) {
                    filterTemp.addKVR(KVR.eq("online", true));
                } else if (bean.getChannel().equalsIgnoreCase("Offline")) {
                    filterTemp.addKVR(KVR.eq("online", false));
                }
            }

            if (StringUtils.hasText(bean.getMerchant())) {
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.like("name", bean.getMerchant()));
                node.addKVR(KVR.eq("code", bean.getMerchant()));
                filterTemp.addNodes(node);
            }

            // meIds is non-empty here only when the pricing stage ran, so this intersects the
            // channel and name match with the pricing match.
            if (!CollectionUtils.isEmpty(meIds)) {

                filterTemp.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
            }
            agReMe.setFilter(filterTemp, "");

            filterTemp.addKVR(KVR.eq("deleted", false));
            List<Merchant> listM = merchantService.find(filterTemp);
            if (CollectionUtils.isEmpty(listM)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            // The set is replaced by this stage's result, so later filters use only merchants that
            // passed every condition so far.
            meIds.clear();
            meIds.addAll(listM.stream().map(Merchant::getId).collect(Collectors.toSet()));
            meIds.remove(null);
        }

        DAOFilter daoFilterMSF = new DAOFilter(DAOFilterType.AND);

        if (!CollectionUtils.isEmpty(meIds)) 
            daoFilterMSF.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
        
        // Both "in" conditions are ANDed, so selected records can only narrow the ids chosen
        // above, never add to them.
        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            daoFilterMSF.addKVR(KVR.in("me_id",bean.getSelected_records()));            
        }

        daoFilterMSF.addKVR(KVR.eq("deleted", false));
        agReMe.setFilter(daoFilterMSF, "");
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), daoFilterMSF);
        daoFilterMSF
                .setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return daoFilterMSF;
    }  

    /**
     * Builds one response per fee structure row, joined by me_id with its merchant, status,
     * paymode configuration and subscription fee. Each of those is loaded once in bulk rather than
     * per row.
     */
    public List<MerchantMisRespBean> setPricingData(
            List<Merchant_Fee_Structure> listMFS) throws JsonProcessingException {

        Set<String> meIds =
                listMFS.stream().map(e -> e.getMe_id()).collect(Collectors.toSet());
        meIds.remove(null);
        List<String> listMeIds = CommonUtils.convertS2L(meIds);

        // search in merchant_list
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", listMeIds));
        filterM.addKVR(KVR.eq("deleted", false));
        filterM.addProjections("id", "ag_code", "ag_id", "ag_name", "code", "name", "online");
        List<Merchant> listM = merchantService.find(filterM);
        log.info("listM size: {}", listM.size());

        // The map assumes one non-deleted row per merchant id. A duplicate key makes
        // Collectors.toMap throw IllegalStateException, and the same holds for the status, paymode
        // and subscription fee maps.
        Map<String, Merchant> mapM = listM.stream()
                .collect(Collectors.toMap(Merchant::getId, Merchant -> Merchant));

        // search in merchant_status_list
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", listMeIds));
        filterMS.addKVR(KVR.eq("deleted", false));
        filterMS.addProjections("risk_done", "me_id", "pricing_done");

        List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
        log.info("listMS size: {}", listMS.size());

        Map<String, Merchant_Status> mapMS = listMS.stream()
                .collect(Collectors.toMap(e -> e.getMe_id(), e -> e));

        // search in paymode_configuration_list
        DAOFilter filterPC = new DAOFilter(DAOFilterType.AND);
        filterPC.addKVR(KVR.in("me_id", listMeIds));
        filterPC.addKVR(KVR.eq("deleted", false));
        filterPC.addProjections("modification_date", "me_id");
        List<Paymode_Configuration> listPC = paymode_ConfigurationService.find(filterPC);
        log.info("listPC size: {}", listPC.size());
        Map<String, Paymode_Configuration> mapPC = listPC.stream()
                .collect(Collectors.toMap(e -> e.getMe_id(), e -> e));

        // search in Merchant_Subscription_Fee_List
        DAOFilter filterMFS = new DAOFilter(DAOFilterType.AND);
        filterMFS.addKVR(KVR.in("me_id", listMeIds));
        filterMFS.addKVR(KVR.eq("deleted", false));

        List<Merchant_Subscription_Fee> listMSF =
                merchant_Subscription_FeeService.find(filterMFS);
        log.info("listMFS size: {}", listMSF.size());

        // Maps user id to user name. Ids that are not found keep showing the raw id in the
        // response.
        Map<String, String> mapCM = new HashMap<>();

        // get Users created_by and modified_by
        Set<String> users_ids = listMFS.stream()
                .map(e -> e.getCreated_by())
                .collect(Collectors.toSet());
        users_ids.addAll(listMFS.stream()
                .map(e -> e.getModified_by())
                .collect(Collectors.toSet()));
        // Both created_by and modified_by are collected into one set, so a single user query
        // covers them. The user query is skipped when no row has either value.
        users_ids.remove(null);
        if (!CollectionUtils.isEmpty(users_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
            daoFilterCB.addProjections("id", "name");

            List<Users> listU = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listU)) {
                log.info("listU size: {}", listU.size());
                mapCM.putAll(listU.stream()
                        .collect(Collectors.toMap(BaseEntity::getId, Users::getName)));
            }
        }


		// Active maker-checker entries (status true) point at subscription fee ids. They mark
		// which rows have a pending maker-checker entry.
		Set<String> entIds =
				listMSF.stream().map(BaseEntity::getId).collect(Collectors.toSet());

        entIds.remove(null);
		DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
		filterMach.addKVR(KVR.in("entity_id", CommonUtils.convertS2L(entIds)));
		filterMach.addKVR(KVR.eq("status", true));
		filterMach.addProjections("entity_id");

		List<String> listIds = new ArrayList<>();
		List<MakerChecker> listMach = msfMakerCheckerService.find(filterMach);
		if (!CollectionUtils.isEmpty(listMach)) {
			listIds = listMach.stream().map(e -> e.getEntity_id().toString())
					.collect(Collectors.toList());
		}        

        List<MerchantMisRespBean> merchantResBean = new ArrayList<>();

        Map<String, Merchant_Subscription_Fee> mapMSF = listMSF.stream()
                                                    .collect(Collectors.toMap(e -> e.getMe_id(), e -> e));
        // Output order follows listMFS. A row is dropped if any of the four joined records is
        // missing or deleted.
        for ( Merchant_Fee_Structure merchant_Fee_Structure : listMFS ) {

            Merchant merchant = mapM.get(merchant_Fee_Structure.getMe_id());
            if (merchant == null)
                continue;

            Merchant_Status merchant_Status = mapMS.get(merchant.getId());
            if (merchant_Status == null)
                continue;

            Paymode_Configuration paymode_Configuration = mapPC.get(merchant.getId());
            if (paymode_Configuration == null)
                continue;

            Merchant_Subscription_Fee merchant_Subscription_Fee = mapMSF.get(merchant.getId());
            if (merchant_Subscription_Fee == null)
                continue;

            AgReMe tempAgReMe = new AgReMe(merchant);
            MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
            merchantReportBean.setAgReMe(tempAgReMe);
            // Falls back to the stored id when no user name was found for it.
            merchantReportBean.setCreated_by(mapCM.containsKey(merchant_Fee_Structure.getCreated_by()) ? mapCM.get(merchant_Fee_Structure.getCreated_by()) : merchant_Fee_Structure.getCreated_by());
            merchantReportBean.setModified_by(mapCM.containsKey(merchant_Fee_Structure.getModified_by()) ? mapCM.get(merchant_Fee_Structure.getModified_by()) : merchant_Fee_Structure.getModified_by());
            
            if(merchant_Status.getPricing_done().equals(Merchant_Status.MaChStatus.APPROVED))
                merchantReportBean.setPricing_status(StatusType.APPROVED.getStatus());
            else
                merchantReportBean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());


            merchantReportBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant_Subscription_Fee.getCreation_date()));
            // The shown modification date is the latest of the subscription fee, paymode
            // configuration and fee structure dates. It falls back to the subscription fee date
            // when getLatestDate returns null.
            LocalDateTime latestDate = DateUtils.getLatestDate(merchant_Subscription_Fee.getModification_date(), paymode_Configuration.getModification_date(), merchant_Fee_Structure.getModification_date());
            merchantReportBean.setModification_date(DateUtils.LocalDateTimeMis(latestDate != null ? latestDate : merchant_Subscription_Fee.getModification_date()));
            merchantReportBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            
            // Risk status is left unset when risk_done matches no known Risk value.
            Merchant_Status.Risk risk_status = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
            if( risk_status!= null )
            merchantReportBean.setRisk_status(risk_status.getRisk_status()); 
            // listIds holds entity ids as strings, so the fee id is compared as a string.
            merchantReportBean.setIs_mach(listIds.contains(merchant_Subscription_Fee.getId()));
            merchantReportBean.setEntity_id(merchant_Subscription_Fee.getId());           
            
            merchantResBean.add(merchantReportBean);
        }
        return merchantResBean;
    }   
}
