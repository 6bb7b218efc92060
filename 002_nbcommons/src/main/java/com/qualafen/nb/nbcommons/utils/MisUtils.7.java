package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.ManageRoleBean;
import com.qualafen.nb.nbcommons.beans.ManageRoleReq;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.beans.UserMisBean;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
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

/**
 * Builds the query filters and report rows for the merchant KYC, pending-user and role MIS
 * screens. Partner names and codes are looked up in batches, one query per partner type.
 */
@Component
public class MisUtils {
    public static final Logger logger = MisUtils.log;
    @Autowired
    private MerchantService merchantService;
    @Autowired
    private ResellerService resellerService;
    @Autowired
    private AggregatorService aggregatorService;
    @Autowired
    private Merchant_StatusService merchant_StatusService;

    /**
     * Builds the merchant KYC report filter. All top-level conditions are ANDed, so
     * selected_records and the status-derived ids both restrict "id", and only their intersection
     * is returned. Throws when the channel or a status is unknown, or when any single requested
     * status matches no merchant.
     */
    public DAOFilter getKycMisFilter(@NonNull MerchantMisReqBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        // The partner text is matched as a partial name, an exact id or an exact code, ORed
        // together. The same applies to reseller and merchant below.
        if (StringUtils.hasText(bean.getAggregator())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("ag_name", bean.getAggregator()));
            node.addKVR(KVR.eq("ag_id", bean.getAggregator()));
            node.addKVR(KVR.eq("ag_code", bean.getAggregator()));
            filter.addNodes(node);
        }
        if (StringUtils.hasText(bean.getReseller())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("re_name", bean.getReseller()));
            node.addKVR(KVR.eq("re_id", bean.getReseller()));
            node.addKVR(KVR.eq("re_code", bean.getReseller()));
            filter.addNodes(node);
        }
        if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.eq("code", bean.getMerchant()));
            node.addKVR(KVR.eq("id", bean.getMerchant()));
            node.addKVR(KVR.like("name", bean.getMerchant()));
            filter.addNodes(node);
        }
        if (StringUtils.hasText(bean.getChannel())) {
            // The channel is matched case-insensitively. "DMO" selects online merchants, "Offline"
            // selects offline ones, and any other non-blank value is rejected.
            if (bean.getChannel().equalsIgnoreCase("DMO"))
                filter.addKVR(KVR.eq("online", true));
            else if (bean.getChannel().equalsIgnoreCase("Offline"))
                filter.addKVR(KVR.eq("online", false));
            else
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
        }
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        List<String> statuses = bean.getStatuses();
        List<String> me_ids = new ArrayList<>();

        // Ids from every requested status are unioned into me_ids. Because each status query
        // throws when empty, one status with no matches fails the whole request, even if other
        // statuses matched.
        if (!CollectionUtils.isEmpty(statuses)) {
            for (String status : statuses) {
                DAOFilter dFilter = new DAOFilter(DAOFilterType.AND);
                // Status names are compared case-sensitively, unlike the channel. INACTIVE means
                // enabled but not yet authorised (status true, auth_status false).
                if (status.equals(StatusType.INACTIVE.getStatus())) {
                    dFilter.addKVR(KVR.eq("status", true));
                    dFilter.addKVR(KVR.eq("auth_status", false));
                    List<Merchant> listMS = merchantService.find(dFilter);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    listMS.stream().forEach(e -> me_ids.add(e.getId()));
                } else if (status.equals(StatusType.BLOCKED.getStatus())) {
                    dFilter.addKVR(KVR.eq("status", false));
                    List<Merchant> listMS = merchantService.find(dFilter);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    listMS.stream().forEach(e -> me_ids.add(e.getId()));
                } else if (status.equals(StatusType.MIN_KYC.getStatus())
                        || status.equals(StatusType.APPROVED.getStatus())
                        || status.equals(StatusType.REJECTED.getStatus())
                        || status.equals(StatusType.VERIFICATION_PENDING.getStatus())) {
                    // The KYC stages only look at merchants that are both enabled and authorised.
                    // The stage itself comes from Merchant_Status.details_done for those
                    // merchants.
                    DAOFilter dFilterM = new DAOFilter(DAOFilterType.AND);
                    dFilterM.addKVR(KVR.eq("auth_status", true));
                    dFilterM.addKVR(KVR.eq("status", true));
                    List<Merchant> merchants = merchantService.find(dFilterM);
                    if (CollectionUtils.isEmpty(merchants)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> merchant_ids = new ArrayList<>();
                    merchants.stream().forEach(e -> merchant_ids.add(e.getId()));
                    dFilter.addKVR(KVR.in("me_id", merchant_ids));

                    // Mapping from report status to details_done: MIN_KYC to IN_COMPLETE, APPROVED
                    // to APPROVED, VERIFICATION_PENDING to COMPLETED, REJECTED to REJECTED.
                    if (status.equals(StatusType.MIN_KYC.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.IN_COMPLETE.name()));

                    else if (status.equals(StatusType.APPROVED.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));

                    else if (status.equals(StatusType.VERIFICATION_PENDING.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.COMPLETED.name()));

                    else if (status.equals(StatusType.REJECTED.getStatus()))
                        dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.REJECTED.name()));

                    List<Merchant_Status> listMS = merchant_StatusService.find(dFilter);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
                    }
                    listMS.stream().forEach(e -> me_ids.add(e.getMe_id()));
                } else {
                    throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
                }
            }
        }
        if (!CollectionUtils.isEmpty(statuses) && me_ids.isEmpty()) { // statuses were given but no merchant matched
            throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS.getUserMessage());
        }
        if (!me_ids.isEmpty())
            filter.addKVR(KVR.in("id", me_ids));

        // Most recently modified first. Soft-deleted merchants are always excluded.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted", Boolean.FALSE)); // deleted false
        return filter;
    }

    /**
     * Turns pending maker-checker records into user report rows. The user data is read from each
     * record's last trail entry. Returns an empty list for null or empty input. Any exception is
     * logged by message only and ends processing, returning the rows built so far.
     */
    public List<UserMisBean> getUserMisMaChData(List<MakerChecker> listUM) {
        List<UserMisBean> usersList = new ArrayList<>();
        try {
            if (CollectionUtils.isEmpty(listUM)) {
                return usersList;
            }
            Set<String> meIds = new HashSet<>();
            Set<String> reIds = new HashSet<>();
            Set<String> agIds = new HashSet<>();
            Map<String, Merchant> mapMe = new HashMap<>();
            Map<String, Reseller> mapRe = new HashMap<>();
            Map<String, Aggregator> mapAg = new HashMap<>();
            Map<String, User_Mapping> mapUM = new HashMap<>();

            listUM.stream().forEach(e -> {
                // Records whose trail data does not convert to a User_Mapping are skipped later,
                // since they never enter mapUM.
                User_Mapping mapping = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), User_Mapping.class);
                if (mapping != null) {
                    mapUM.put(e.getId(), mapping);
                    switch (mapping.getUserType()) {
                        case MERCHANT:
                            meIds.add(mapping.getMe_id());
                            break;
                        case RESELLER:
                            reIds.add(mapping.getRe_id());
                            break;
                        case AGGREGATOR:
                            agIds.add(mapping.getAg_id());
                            break;
                        default:
                            break;
                    }
                }
            });

            // One IN query per partner type instead of one per record. Only non-deleted partners
            // are loaded, so a mapping that points at a deleted partner finds nothing in the map.
            // A duplicate id from a service would make toMap throw, which ends the whole method.
            if (!CollectionUtils.isEmpty(meIds)) {
                DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
                filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
                filterMe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Merchant> listMe = merchantService.find(filterMe);
                mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(reIds)) {
                DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
                filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
                filterRe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Reseller> listRe = resellerService.find(filterRe);
                mapRe.putAll(listRe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(agIds)) {
                DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
                filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
                filterAg.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Aggregator> listAg = aggregatorService.find(filterAg);
                mapAg.putAll(listAg.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }

            for (MakerChecker e : listUM) {
                User_Mapping user_Mapping = mapUM.get(e.getId());
                if (user_Mapping == null)
                    continue;
                UserMisBean bean = new UserMisBean();
                bean.setUser_id(user_Mapping.getUser_code());
                bean.setUsername(user_Mapping.getUser_name());
                bean.setRole(user_Mapping.getRole_name());
                Merchant merchant = mapMe.get(user_Mapping.getMe_id());
                // The partner is chosen by which code the mapping carries, in the order merchant,
                // reseller, aggregator. With none of them, the user belongs to SecurePay itself.
                if (StringUtils.hasText(user_Mapping.getMe_code())) {
                    bean.setPartner_name(StringUtils.hasText(user_Mapping.getMe_name()) ? user_Mapping.getMe_name() : merchant.getName());
                    bean.setPartner_id(merchant.getCode());
                } else if (StringUtils.hasText(user_Mapping.getRe_code())) {
                    Reseller reseller = mapRe.get(user_Mapping.getRe_id());
                    // The merchant's stored reseller name is preferred when that merchant was
                    // loaded. Otherwise the reseller's own name is used.
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getRe_name()) ? merchant.getRe_name() : reseller.getName());
                    bean.setPartner_id(reseller.getCode());
                } else if (StringUtils.hasText(user_Mapping.getAg_code())) {
                    Aggregator aggregator = mapAg.get(user_Mapping.getAg_id());
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getAg_name()) ? merchant.getAg_name() : aggregator.getName());
                    bean.setPartner_id(aggregator.getCode());
                } else {
                    bean.setPartner_id("SecurePay");
                    bean.setPartner_name("SecurePay");
                }
                // Only a CRJ last action is shown as rejected. Every other action is shown as
                // authorisation pending.
                bean.setStatus(e.getLast_user_action().equals(MaChAction.ActionType.CRJ) ? MisMachStatus.REJECTED.getDesc() : MisMachStatus.AUTHORIZATION_PENDING.getDesc());
                UserType userType = UserType.valueOf(user_Mapping.getUser_type_id());

                if (userType != null) {
                    // Super-aggregator users are reported under SecurePay rather than their type
                    // name.
                    bean.setUser_type(userType.equals(UserType.SUPER_AGGREGATOR) ? "SecurePay" : userType.getUser_Type_name());
                }
                bean.setActive_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
                usersList.add(bean);
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return usersList;
    }

    /**
     * Builds the role report filter. Returns null, not a filter, when isValidPartner rejects the
     * partner arguments, so callers must check for null before querying.
     */
    public DAOFilter getRoleMisFilter(@NonNull ManageRoleReq bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);
        if (!CollectionUtils.isEmpty(bean.getSelected_records()))
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        if (StringUtils.hasText(bean.getUser_type())) {
            // The user type is upper-cased before lookup, so "merchant" and "MERCHANT" give the
            // same filter.
            UserType user_type = UserType.valueOf(bean.getUser_type().toUpperCase());
            if (user_type != null)
                filter.addKVR(KVR.eq("user_type_id", user_type.getValue()));
        }
        if (StringUtils.hasText(bean.getStatus())) {
            // Any status text other than ACTIVE (case-insensitive) filters for inactive roles,
            // e.g. "blocked" gives status false.
            filter.addKVR(KVR.eq("status", bean.getStatus().equalsIgnoreCase(StatusType.ACTIVE.getStatus())));
        }
        if (StringUtils.hasText(bean.getRole_type())) {
            Role.RoleType roleType = Role.RoleType.getTypeByKey(bean.getRole_type().toUpperCase());
            if (roleType != null)
                filter.addKVR(KVR.eq("role_type_id", roleType.getType()));
        }
        if (StringUtils.hasText(bean.getRole_name())) {
            // The name is upper-cased before the partial match, so matching is exact on upper
            // case.
            filter.addKVR(KVR.like("name", bean.getRole_name().toUpperCase()));
        }

        boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
        if (!validPartner)
            return null;

        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        filter.addKVR(KVR.eq("deleted", Boolean.FALSE)); // deleted false
        return filter;
    }

    /**
     * Turns roles into role report rows using the same batched partner lookups as the user report.
     * A null list or any later exception is logged by message, and the rows built so far are
     * returned.
     */
    public List<ManageRoleBean> getRoleMisData(List<Role> list) {

        List<ManageRoleBean> listRoleBean = new ArrayList<>();
        try {

            Set<String> meIds = new HashSet<>();
            Set<String> reIds = new HashSet<>();
            Set<String> agIds = new HashSet<>();

            Map<String, Merchant> mapMe = new HashMap<>();
            Map<String, Reseller> mapRe = new HashMap<>();
            Map<String, Aggregator> mapAg = new HashMap<>();

            for (Role role : list) {
                switch (role.getUserType()) {
                    case MERCHANT:
                        meIds.add(role.getMe_id());
                        break;
                    case RESELLER:
                        reIds.add(role.getRe_id());
                        break;
                    case AGGREGATOR:
                        agIds.add(role.getAg_id());
                        break;
                    default:
                        break;
                }
            }
            if (!CollectionUtils.isEmpty(meIds)) {
                DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
                filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
                filterMe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Merchant> listMe = merchantService.find(filterMe);
                mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(reIds)) {
                DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
                filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
                filterRe.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Reseller> listRe = resellerService.find(filterRe);
                mapRe.putAll(listRe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }
            if (!CollectionUtils.isEmpty(agIds)) {
                DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
                filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
                filterAg.addKVR(KVR.eq("deleted", Boolean.FALSE));
                List<Aggregator> listAg = aggregatorService.find(filterAg);
                mapAg.putAll(listAg.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }

            list.stream().forEach(tempRole -> {
                ManageRoleBean bean = new ManageRoleBean();
                bean.setRole_name(tempRole.getName());
                bean.setRole_id(tempRole.getId());
                bean.setRole_type(tempRole.getRoleType().name());
                UserType userType = UserType.valueOf(tempRole.getUser_type_id());
                bean.setUser_type(userType.name());
                AgReMe agremeTemp = new AgReMe(tempRole);
                Merchant merchant = mapMe.get(tempRole.getMe_id());
                // AgReMe decides which partner level the role belongs to, checked in the order
                // merchant, reseller, aggregator. With none of them, the role belongs to
                // SecurePay.
                if (!agremeTemp.isEmpty_Me()) {
                    bean.setPartner_name(StringUtils.hasText(tempRole.getMe_name()) ? tempRole.getMe_name() : merchant.getName());
                    bean.setPartner_id(merchant.getCode());
                } else if (!agremeTemp.isEmpty_Re()) {
                    Reseller reseller = mapRe.get(tempRole.getRe_id());
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getRe_name()) ? merchant.getRe_name() : reseller.getName());
                    bean.setPartner_id(reseller.getCode());
                } else if (!agremeTemp.isEmpty_Ag()) {
                    Aggregator aggregator = mapAg.get(tempRole.getAg_id());
                    bean.setPartner_name(merchant != null && StringUtils.hasText(merchant.getAg_name()) ? merchant.getAg_name() : aggregator.getName());
                    bean.setPartner_id(aggregator.getCode());
                } else {
                    bean.setPartner_name("SecurePay");
                    bean.setPartner_id("SecurePay");
                }
                // A null status counts as inactive, because only Boolean.TRUE maps to ACTIVE.
                bean.setStatus(Boolean.TRUE.equals(tempRole.getStatus()) ? StatusType.ACTIVE.getStatus() : StatusType.INACTIVE.getStatus());
                bean.setActive_date(tempRole.getCreation_date_str());
                listRoleBean.add(bean);
            });
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return listRoleBean;
    }

}
