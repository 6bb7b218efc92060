package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.RiskAndVelocityMachMis;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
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
 * Builds MIS report rows for merchant velocity rules, joining merchant, status and user-name data.
 */
@Slf4j
@Component
public class MisUtils {

    @Autowired
    private UsersService usersService;

    @Autowired
    private MerchantService merchantService;

    /**
     * Serves both the active-record lookup and the approval history for velocity rules.
     */
    @Autowired
    private MakerCheckerService<String, Merchant_Velocity_Rules, Merchant_Velocity_RulesService> merchantVRMachService;

    @Autowired
    private Merchant_StatusService merchant_StatusService;

    /**
     * Builds report rows from pending maker-checker records, reading the proposed velocity rules
     * from each record's last trail. A null or empty list, or no matching merchants or status
     * rows, yields an empty list.
     */
    public List<MerchantMisRespBean> getVelocityMachData(List<MakerChecker> mach_list) throws JsonProcessingException {
        List<MerchantMisRespBean> resList = new ArrayList<>();
        if (CollectionUtils.isEmpty(mach_list)) {
            return resList;
        }
        Map<String, RiskAndVelocityMachMis> mapMVP = new HashMap<>();
        List<String> me_ids = new ArrayList<>();
        Set<String> users_ids = new HashSet<>();
        mach_list.stream().forEach(e -> {
            RiskAndVelocityMachMis temp = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(),
                    RiskAndVelocityMachMis.class);
            // Keyed by maker-checker id, so the loop below finds the parsed rules for each record.
            mapMVP.put(e.getId(), temp);
            me_ids.add(temp.getMe_id());
            users_ids.add(e.getCreated_by());
            users_ids.add(e.getModified_by());
        });
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", me_ids));
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);
        // A single missing lookup result ends the whole report, not just the affected rows.
        if (CollectionUtils.isEmpty(listM)) {
            return resList;
        }
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", me_ids));
        filterMS.addKVR(KVR.eq("deleted", false));
        List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
        if (CollectionUtils.isEmpty(listMST)) {
            return resList;
        }
        log.info("Merchant_Status found {} ", listMST.size());
        // Collectors.toMap throws IllegalStateException on a repeated key, so each merchant id and
        // each non-deleted status row per me_id must be unique.
        Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(Merchant::getId, e -> e));
        Map<String, Merchant_Status> mapMS = listMST.stream()
                .collect(Collectors.toMap(Merchant_Status::getMe_id, e -> e));
        users_ids.addAll(listMST.stream().map(e -> e.getRisk_modified_by()).collect(Collectors.toSet()));
        mach_list.stream().forEach(e -> {
            users_ids.add(e.getCreated_by());
            users_ids.add(e.getModified_by());
        });
        Map<String, String> mapCM = new HashMap<>();
        // Null ids come from unset creator, modifier or risk-modifier fields and are dropped
        // before building the IN filter.
        users_ids.remove(null);
        if (!CollectionUtils.isEmpty(users_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
            // Only id and name are loaded, so the returned Users carry no other fields.
            daoFilterCB.addProjections("id", "name");
            List<Users> listCM = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listCM)) {
                // Collectors.toMap throws NullPointerException on a null value, so every matched
                // user needs a non-null name.
                mapCM.putAll(listCM.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
                log.info("listCM size: {}", listCM.size());
            }
        }
        log.info("Merchant found {} ", listM.size());
        // Records whose merchant or status row is missing, or whose risk value is unrecognised,
        // produce no row.
        for (MakerChecker mach : mach_list) {
            RiskAndVelocityMachMis merchant_Velocity_Rules = mapMVP.get(mach.getId());
            if (merchant_Velocity_Rules == null) {
                continue;
            }
            Merchant merchant = mapM.get(merchant_Velocity_Rules.getMe_id());
            if (merchant == null) {
                continue;
            }
            Merchant_Status merchant_Status = mapMS.get(merchant_Velocity_Rules.getMe_id());
            if (merchant_Status == null) {
                continue;
            }
            MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
            // Each limit group is copied only when its flag is exactly TRUE; a null flag leaves
            // those fields unset.
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_per_txn_limit())) {
                merchantReportBean.setPer_txn_min_amount_limit(merchant_Velocity_Rules.getPer_txn_min_amount_limit_in_bd());
                merchantReportBean.setPer_txn_max_amount_limit(merchant_Velocity_Rules.getPer_txn_max_amount_limit_in_bd());
                merchantReportBean.setPer_bene_daily_count_limit(merchant_Velocity_Rules.getPer_bene_daily_count_limit());
                merchantReportBean.setPer_minute_txn_count_limit(merchant_Velocity_Rules.getPer_minute_txn_count_limit());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_value_limit())) {
                merchantReportBean.setPer_day_txn_amount_limit(merchant_Velocity_Rules.getPer_day_txn_amount_limit_in_bd());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_volume_limit())) {
                merchantReportBean.setPer_day_txn_count_limit(merchant_Velocity_Rules.getPer_day_txn_count_limit());
            }
            merchantReportBean.setScheme_id(merchant_Velocity_Rules.getSchemeType());
            merchantReportBean.setAg_code(merchant.getAg_code());
            merchantReportBean.setAg_id(merchant.getAg_id());
            merchantReportBean.setAg_name(merchant.getAg_name());
            merchantReportBean.setRe_code(merchant.getRe_code());
            merchantReportBean.setRe_id(merchant.getRe_id());
            merchantReportBean.setRe_name(merchant.getRe_name());
            merchantReportBean.setMe_code(merchant.getCode());
            merchantReportBean.setMe_id(merchant.getId());
            merchantReportBean.setMe_name(merchant.getName());
            merchantReportBean.setEntity_id(merchant_Velocity_Rules.getId());
            merchantReportBean.setCreation_date(DateUtils.LocalDateTimeMis(mach.getCreation_date()));
            merchantReportBean.setLive_date(merchant.getLive_date());
            merchantReportBean.setModification_date(DateUtils.LocalDateTimeMis(mach.getModification_date()));
            merchantReportBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            // Falls back to the raw user id when no name was found for it.
            merchantReportBean.setModified_by(mapCM.containsKey(mach.getModified_by())? mapCM.get(mach.getModified_by()):mach.getModified_by());
            merchantReportBean.setCreated_by(mapCM.containsKey(mach.getCreated_by())? mapCM.get(mach.getCreated_by()):mach.getCreated_by());
            merchantReportBean.setRisk_assigned_by(mapCM.containsKey(merchant_Status.getRisk_modified_by())? mapCM.get(merchant_Status.getRisk_modified_by()):merchant_Status.getRisk_modified_by()  );
            // Mirrors the already resolved modifier name, not the raw id.
            merchantReportBean.setVelocity_assigned_by(merchantReportBean.getModified_by());
            // A row that is fully filled is still dropped if the risk value has no Risk constant.
            Merchant_Status.Risk risk = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
            if (risk == null) {
                continue;
            }
            merchantReportBean.setRisk_status(risk.getRisk_status());
            
            // Only a CRJ last action reports as rejected; every other action of a pending record
            // reports as authorization pending.
            merchantReportBean.setVelocity_status(mach.getLast_user_action()==MaChAction.ActionType.CRJ ? StatusType.REJECTED.getStatus():StatusType.AUTHORIZATION_PENDING.getStatus());
            resList.add(merchantReportBean);
        }

        return resList;
    }

    /**
     * Builds report rows for saved velocity rules, adding last approver, risk and velocity status.
     * listMVR must not be null.
     */
    public List<MerchantMisRespBean> setVelocityMISData(List<Merchant_Velocity_Rules> listMVR)
            throws JsonProcessingException {
        Set<String> me_ids = listMVR.stream().map(Merchant_Velocity_Rules::getMe_id).collect(Collectors.toSet());
        List<String> entIds = listMVR.stream().map(e -> e.getId()).collect(Collectors.toList());
        // Null merchant ids are removed before the IN filters; entIds keeps nulls as they are.
        me_ids.remove(null);
        DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
        // Finds active maker-checker records for these rules; only entity_id is projected, since
        // it is used just for the is_mach flag.
        filterMach.addKVR(KVR.in("entity_id", entIds));
        filterMach.addKVR(KVR.eq("status", true));
        filterMach.addKVR(KVR.eq("entity_type", EntityDetails.MERCHANT_VELOCITY_RULES.getEntityName()));
        filterMach.addProjections("entity_id");
        Set<String> users_ids = new HashSet<>();
        List<String> listIds = new ArrayList<>();
        List<MakerChecker> listMach = merchantVRMachService.find(filterMach);
        if (!CollectionUtils.isEmpty(listMach)) {
            listIds = listMach.stream().map(e -> e.getEntity_id().toString()).collect(Collectors.toList());
        }
        // This call also adds every checker id to users_ids, so it must run before the user lookup
        // below, or approver names stay as raw ids.
        Map<String, List<String>> mapC = getLastApprover(users_ids, entIds, EntityDetails.MERCHANT_VELOCITY_RULES, merchantVRMachService);
        DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
        filterMS.addKVR(KVR.in("me_id", CommonUtils.convertS2L(me_ids)));
        filterMS.addKVR(KVR.eq("deleted", false));
        List<Merchant_Status> listMST = merchant_StatusService.find(filterMS);
        log.info("Merchant_Status found {} ", listMST.size());
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);

        log.info("Merchant found {} ", listM.size());
        Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(Merchant::getId, e -> e));
        Map<String, Merchant_Status> mapMS = listMST.stream()
                .collect(Collectors.toMap(Merchant_Status::getMe_id, e -> e));
        users_ids.addAll(listMST.stream().map(e -> e.getRisk_modified_by()).collect(Collectors.toSet()));
        listMVR.stream().forEach(e -> {
            users_ids.add(e.getCreated_by());
            users_ids.add(e.getModified_by());
        });
        Map<String, String> mapCM = new HashMap<>();
        users_ids.remove(null);
        if (!CollectionUtils.isEmpty(users_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(users_ids)));
            daoFilterCB.addProjections("id", "name");
            List<Users> listCM = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listCM)) {
                mapCM.putAll(listCM.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
                log.info("listCM size: {}", listCM.size());
            }
        }
        List<MerchantMisRespBean> merchantResBean = new ArrayList<>();
        // Rules whose merchant or non-deleted status row is not found are left out.
        for (Merchant_Velocity_Rules merchant_Velocity_Rules : listMVR) {
            Merchant merchant = mapM.get(merchant_Velocity_Rules.getMe_id());
            if (merchant == null) {
                continue;
            }
            Merchant_Status merchant_Status = mapMS.get(merchant_Velocity_Rules.getMe_id());
            if (merchant_Status == null) {
                continue;
            }
            MerchantMisRespBean merchantReportBean = new MerchantMisRespBean();
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_per_txn_limit())) {
                merchantReportBean.setPer_txn_min_amount_limit(merchant_Velocity_Rules.getPer_txn_min_amount_limit_in_bd());
                merchantReportBean.setPer_txn_max_amount_limit(merchant_Velocity_Rules.getPer_txn_max_amount_limit_in_bd());
                merchantReportBean.setPer_bene_daily_count_limit(merchant_Velocity_Rules.getPer_bene_daily_count_limit());
                merchantReportBean.setPer_minute_txn_count_limit(merchant_Velocity_Rules.getPer_minute_txn_count_limit());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_value_limit())) {
                merchantReportBean.setPer_day_txn_amount_limit(merchant_Velocity_Rules.getPer_day_txn_amount_limit_in_bd());
            }
            if (Boolean.TRUE.equals(merchant_Velocity_Rules.getIs_volume_limit())) {
                merchantReportBean.setPer_day_txn_count_limit(merchant_Velocity_Rules.getPer_day_txn_count_limit());
            }
            merchantReportBean.setScheme_id(merchant_Velocity_Rules.getSchemeType());
            merchantReportBean.setAg_code(merchant.getAg_code());
            merchantReportBean.setAg_id(merchant.getAg_id());
            merchantReportBean.setAg_name(merchant.getAg_name());
            merchantReportBean.setRe_code(merchant.getRe_code());
            merchantReportBean.setRe_id(merchant.getRe_id());
            merchantReportBean.setRe_name(merchant.getRe_name());
            merchantReportBean.setMe_code(merchant.getCode());
            merchantReportBean.setMe_id(merchant.getId());
            merchantReportBean.setMe_name(merchant.getName());
            merchantReportBean.setEntity_id(merchant_Velocity_Rules.getId());
            merchantReportBean.setLive_date(merchant.getLive_date());
            merchantReportBean.setModification_date_str(merchant_Velocity_Rules.getModification_date_str());
            merchantReportBean.setCreation_date_str(merchant_Velocity_Rules.getCreation_date_str());
            merchantReportBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            merchantReportBean.setModified_by(mapCM.containsKey(merchant_Velocity_Rules.getModified_by())? mapCM.get(merchant_Velocity_Rules.getModified_by()):merchant_Velocity_Rules.getModified_by());
            merchantReportBean.setCreated_by(mapCM.containsKey(merchant_Velocity_Rules.getCreated_by())? mapCM.get(merchant_Velocity_Rules.getCreated_by()):merchant_Velocity_Rules.getCreated_by());
            merchantReportBean.setRisk_assigned_by(mapCM.containsKey(merchant_Status.getRisk_modified_by())? mapCM.get(merchant_Status.getRisk_modified_by()):merchant_Status.getRisk_modified_by());
            // Index 0 of the mapC value is the checker id and index 1 is the approval date; rules
            // with no CAP record get empty strings.
            String last_approved_by = mapC.containsKey(merchant_Velocity_Rules.getId())
                    ? mapC.get(merchant_Velocity_Rules.getId()).get(0) : "";
            
            // Only a non-empty approver id is resolved to a user name; the empty default is passed
            // through as is.
            if(StringUtils.hasText(last_approved_by) ) {
                last_approved_by = mapCM.containsKey(last_approved_by)? mapCM.get(last_approved_by):last_approved_by;
                
            }
            merchantReportBean.setVelocity_assigned_by(merchantReportBean.getModified_by());
            merchantReportBean.setLast_approved_by(last_approved_by);
            merchantReportBean.setLast_approved_date(mapC.containsKey(merchant_Velocity_Rules.getId())
                    ? mapC.get(merchant_Velocity_Rules.getId()).get(1) : "");
            Merchant_Status.Risk risk = Merchant_Status.Risk.getByValue(merchant_Status.getRisk_done());
            if (risk == null) {
                continue;
            }
            merchantReportBean.setRisk_status(risk.getRisk_status());
            // The row is still added when the risk check is pending or rejected, only without a
            // velocity status.
            if (risk == Merchant_Status.Risk.VERIFICATION_PENDING || risk == Merchant_Status.Risk.REJECTED) {
                // no velocity status while the risk check is pending or rejected
            } else {
                StatusType velocity  = null;
                // An approved velocity state reports as approved and an incomplete one reports as
                // incomplete. Any other velocity state drops the rule from the report.
                if (merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.APPROVED) {
                     velocity = StatusType.APPROVED;
                } else if (merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.IN_COMPLETE) {
                    velocity  = StatusType.VERIFICATION_PENDING;
                } else {
                    continue;
                }
                if(merchant_Status.getVelocity_done() == Merchant_Status.MaChStatus.IN_COMPLETE) {
                    velocity=StatusType.INCOMPLETE;
                }
                merchantReportBean.setVelocity_status(velocity.getStatus());
            }
            // True only when an active maker-checker record exists for this rule, per the query
            // built above.
            merchantReportBean.setIs_mach(listIds.contains(merchant_Velocity_Rules.getId()));
            merchantResBean.add(merchantReportBean);
        }
        return merchantResBean;
    }  

    /**
     * Maps each entity id to a two-element list, [checker id, approval date], taken from records
     * whose last user action is CAP. It also adds all checker ids of those records to users_ids as
     * a side effect.
     */
    private Map<String, List<String>> getLastApprover(Set<String> users_ids, List<String> entIds, EntityDetails entity,
            MakerCheckerService<?, ?, ?> entity_service) throws JsonProcessingException {
        Map<String, List<String>> mapC = new HashMap<>();
        DAOFilter filterMachApp = new DAOFilter(DAOFilterType.AND);
        filterMachApp.addKVR(KVR.in("entity_id", entIds));
        filterMachApp.addKVR(KVR.eq("entity_type", entity.getEntityName()));
        filterMachApp.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CAP.toString()));
        OrderBy orderBy = new OrderBy();
        orderBy.setKey("modification_date");
        orderBy.setType(OrderType.DESC);
        filterMachApp.setOrderBy(orderBy);
        List<MakerChecker> listCAPMach = entity_service.find(filterMachApp);

        if (!CollectionUtils.isEmpty(listCAPMach)) {

            // newest approval first, so only the latest checker per entity is kept
            listCAPMach.stream().forEach(e -> {
                if (!mapC.containsKey(e.getEntity_id())) {
                    List<MaChAction.Checkers> checkers = e.getLast_mach_trail().getCheckers();
                    // Takes the last checker in the trail as the approver; a CAP trail with an
                    // empty checkers list would throw IndexOutOfBoundsException here.
                    String checker_id = checkers.get(checkers.size() - 1).getChecker_id();
                    // Keys are stored as strings so the caller can look them up by the rule id.
                    String entity_id = String.valueOf(e.getEntity_id());
                    List<String> asList = Arrays.asList(checker_id, DateUtils.LocalDateTimeMis(e.getModification_date()));
                    mapC.put(entity_id, asList);
                }
            });

            listCAPMach.stream().forEach(m -> m.getLast_mach_trail().getCheckers().stream()
                    .forEach(c -> users_ids.add(c.getChecker_id())));
        }
        return mapC;
    }
}
