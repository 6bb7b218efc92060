package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.ManageUserBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisRespBean;
import com.qualafen.nb.nbcommons.beans.UserMisBean;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.IntegrationStatus;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.Risk;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping.UserMapingStatus;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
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

import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_MERCHANT_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CAP1;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CAP2;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CAP3;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.CRJ;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MBL;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MCR;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MU1;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MU2;
import static com.qualafen.nb.nbcommons.persistence.entity.MaChAction.ActionType.MUB;
import static com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus.APPROVED;
import static com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status.MaChStatus.IN_COMPLETE;
import static java.util.Arrays.asList;

@Component
@Slf4j
public class MisUtils {

    public static final Logger logger = MisUtils.log;
    @Autowired
    private UsersService usersService;
    @Autowired
    private MerchantService merchantService;
    @Autowired
    private ResellerService resellerService;
    @Autowired
    private AggregatorService aggregatorService;
    @Autowired
    private Merchant_StatusService merchant_StatusService;

    /**
     * Builds one MIS row per merchant that has a Merchant_Status row. Merchants without one are
     * skipped. The result is empty when the input is empty or no status rows exist. Any exception
     * is logged, and the rows built so far are returned.
     */
    public List<MerchantMisRespBean> getMerchantMisData(List<Merchant> merchantList) {

        List<MerchantMisRespBean> responseList = new ArrayList<>();

        try {
            if (CollectionUtils.isEmpty(merchantList)) {
                return responseList;
            }

            List<String> meIds = new ArrayList<>();
            merchantList.stream().forEach(e -> {
                meIds.add(e.getId());
            });

            Map<String, Merchant_Status> mapMS = new HashMap<>();
            DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
            filterMS.addKVR(KVR.in("me_id", meIds));

            List<Merchant_Status> listMS = merchant_StatusService.find(filterMS);
            if (CollectionUtils.isEmpty(listMS)) {
                return responseList;
            }
            // If a merchant has several status rows, the last one in the result wins.
            listMS.stream().forEach(e -> {
                mapMS.put(e.getMe_id(), e);
            });

            for (Merchant merchant : merchantList) {

                Merchant_Status merchant_Status = mapMS.get(merchant.getId());
                if (merchant_Status == null) {
                    continue;
                }
                MaChStatus details_done = merchant_Status.getDetails_done();
                IntegrationStatus integration_done = merchant_Status.getIntegration_done();
                Risk risk = Risk.getByValue(merchant_Status.getRisk_done());
                MaChStatus pricing_done = merchant_Status.getPricing_done();
                MaChStatus velocity_done = merchant_Status.getVelocity_done();

                MerchantMisRespBean misBean = new MerchantMisRespBean();
                misBean.setAg_code(merchant.getAg_code());
                misBean.setAg_name(merchant.getAg_name());

                if (StringUtils.hasText(merchant.getRe_code())) {
                    misBean.setRe_code(merchant.getRe_code());
                    misBean.setRe_name(merchant.getRe_name());
                }

                misBean.setMe_id(merchant.getId());
                misBean.setMe_name(merchant.getName());
                misBean.setMe_code(merchant.getCode());
                misBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant.getCreation_date()));
                misBean.setModification_date(DateUtils.LocalDateTimeMis(merchant.getModification_date()));
                // Online merchants are labelled "DMO", all others "Offline".
                misBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");

                if (StringUtils.hasText(merchant.getLive_date())) {
                    misBean.setLive_date(merchant.getLive_date());
                }

                // Status is checked before auth_status, so a merchant with both flags false is
                // shown as BLOCKED, not INACTIVE.
                if (merchant.isAuth_status() && merchant.isStatus()) {

                    if (merchant.isStatus() && merchant.isAuth_status()) {
                        if (details_done.equals(MaChStatus.COMPLETED)) {
                            misBean.setKyc_status(StatusType.VERIFICATION_PENDING.getStatus());
                        } else if (details_done.equals(MaChStatus.REJECTED)) {
                            misBean.setKyc_status(StatusType.REJECTED.getStatus());
                        } else if (details_done.equals(IN_COMPLETE)) {
                            misBean.setKyc_status(StatusType.MIN_KYC.getStatus());
                        } else if (details_done.equals(APPROVED)) {
                            misBean.setKyc_status(StatusType.APPROVED.getStatus());
                        }

                        // ACTIVE only when details, pricing and velocity are all APPROVED. For
                        // example, details APPROVED with pricing IN_COMPLETE gives INCOMPLETE.
                        if (details_done.equals(APPROVED) && pricing_done.equals(APPROVED) && velocity_done.equals(APPROVED)) {
                            misBean.setStatus(StatusType.ACTIVE.getStatus());
                        } else {
                            misBean.setStatus(StatusType.INCOMPLETE.getStatus());
                        }
                    }

                } else if (!merchant.isStatus()) {

                    misBean.setKyc_status(StatusType.BLOCKED.getStatus());
                    misBean.setStatus(StatusType.BLOCKED.getStatus());

                } else if (!merchant.isAuth_status()) {

                    misBean.setKyc_status(StatusType.INACTIVE.getStatus());
                    misBean.setStatus(StatusType.INACTIVE.getStatus());

                }

                // A missing integration state is shown as BLANK, not left null.
                misBean.setIntegration_status(integration_done == null ? StatusType.BLANK.getStatus() : integration_done.getValue());

                // Only IN_COMPLETE and APPROVED set a pricing status. Any other value leaves the
                // field unset.
                if (pricing_done.equals(IN_COMPLETE)) {
                    misBean.setPricing_status(StatusType.VERIFICATION_PENDING.getStatus());
                } else if (pricing_done.equals(APPROVED)) {
                    misBean.setPricing_status(StatusType.APPROVED.getStatus());
                }

                misBean.setRisk_status(risk.getRisk_status());

                // A velocity status is shown only for the three graded risk levels. Any other risk
                // shows BLANK. For a graded risk, velocity values other than APPROVED and
                // IN_COMPLETE leave the field unset.
                if (risk.equals(Risk.HIGH_RISK) || risk.equals(Risk.LOW_RISK) || risk.equals(Risk.MEDIUM_RISK)) {
                    if (velocity_done.equals(APPROVED)) {
                        misBean.setVelocity_status(StatusType.APPROVED.getStatus());

                    } else if (velocity_done.equals(IN_COMPLETE)) {
                        misBean.setVelocity_status(StatusType.VERIFICATION_PENDING.getStatus());
                    }
                } else {
                    misBean.setVelocity_status(StatusType.BLANK.getStatus());
                }
                responseList.add(misBean);
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return responseList;
    }

    /**
     * Builds the filter for the user MIS listing over user mapping fields. Returns null, not an
     * empty filter, when isValidPartner reports false, so callers must check for null before
     * querying. An unknown status or user type throws instead of being ignored.
     */
    public DAOFilter getUserMisFilter(@NonNull ManageUserBean req) throws JsonProcessingException {
        DAOFilter daoFilterUM = new DAOFilter(DAOFilterType.AND);

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            daoFilterUM.addKVR(KVR.in("id", req.getSelected_records()));
        }

        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), daoFilterUM);

        List<DAOFilterNode2> nodes = new ArrayList<>();
        if (StringUtils.hasText(req.getStatus())) {
            // The BLOCKED filter is matched case-insensitively. It covers both manual and system
            // blocked ids, so one request value selects either kind.
            if (req.getStatus().equalsIgnoreCase(StatusType.BLOCKED.name())) {
                List<Integer> blockedStatus = new ArrayList<>();
                blockedStatus.add(Users.UserStatus.MANUAL_BLOCKED.getUser_status_id());
                blockedStatus.add(Users.UserStatus.SYSTEM_BLOCKED.getUser_status_id());

                daoFilterUM.addKVR(KVR.in("status", blockedStatus));
            } else {
                UserMapingStatus userMapingStatus = UserMapingStatus.getByStatus(req.getStatus());

                if (userMapingStatus == null) {
                    throw new PoxIllegalArgumentException(PA_INVALID_STATUS_TYPE.getUserMessage());
                } else {
                    daoFilterUM.addKVR(KVR.eq("status", userMapingStatus.getUser_mapping_status_id()));
                }
            }

        }

        if (StringUtils.hasText(req.getUser_type())) {
            // The user type is upper-cased before lookup, so "merchant" and "MERCHANT" are treated
            // alike. INVALID is rejected the same way as an unknown key.
            UserType userType = UserType.keyOf(req.getUser_type().toUpperCase());

            if (userType == null || userType.equals(UserType.INVALID)) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_MERCHANT_STATUS.getUserMessage());
            }

            daoFilterUM.addKVR(KVR.eq("user_type_id", userType.getValue()));
        }

        // An empty prefix makes the partner criteria apply to top-level fields. The maker-checker
        // filter passes "last_mach_trail.ent_data." for the same check.
        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), daoFilterUM, "");
        if (!validPartner) {
            return null;
        }

        if (StringUtils.hasText(req.getUser())) {
            // Matches the search text exactly against code or id, or with like against the name.
            // Any one match is enough.
            DAOFilterNode2 dfU = new DAOFilterNode2(DAOFilterType.OR);
            dfU.addKVR(KVR.eq("user_code", req.getUser()));
            dfU.addKVR(KVR.eq("user_id", req.getUser()));
            dfU.addKVR(KVR.like("user_name", req.getUser()));
            nodes.add(dfU);
        }

        if (StringUtils.hasText(req.getRole_name())) {
            daoFilterUM.addKVR(KVR.like("role_name", req.getRole_name()));
        }

        // The OR node is attached only when a user search was given, so an empty node list never
        // reaches the filter.
        if (!CollectionUtils.isEmpty(nodes)) {
            daoFilterUM.setArrNode2(nodes);
        }

        // Added last, so the deleted=false condition and newest-first order hold whatever criteria
        // came before.
        daoFilterUM.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        daoFilterUM.addKVR(KVR.eq("deleted", false));

        return daoFilterUM;
    }

    /**
     * Builds one MIS row per user mapping whose user is found among non-deleted users. Partners
     * and users are loaded in batches first. Any exception is logged, and the rows built so far
     * are returned.
     */
    public List<UserMisBean> getUserMisData(List<User_Mapping> userMappingList) {
        List<UserMisBean> usersList = new ArrayList<>();
        try {
            if (CollectionUtils.isEmpty(userMappingList)) {
                return usersList;
            }

            Set<String> meIds = new HashSet<>();
            Set<String> reIds = new HashSet<>();
            Set<String> agIds = new HashSet<>();

            Map<String, Merchant> mapMe = new HashMap<>();
            Map<String, Reseller> mapRe = new HashMap<>();
            Map<String, Aggregator> mapAg = new HashMap<>();

            // Partner ids are grouped by user type so each partner table is queried once. Other
            // user types add no partner id.
            for (User_Mapping um : userMappingList) {
                switch (um.getUserType()) {
                    case MERCHANT:
                        meIds.add(um.getMe_id());
                        break;
                    case RESELLER:
                        reIds.add(um.getRe_id());
                        break;
                    case AGGREGATOR:
                        agIds.add(um.getAg_id());
                        break;
                }
            }

            if (!CollectionUtils.isEmpty(meIds)) {
                DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
                filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
                filterMe.addKVR(KVR.eq("deleted", false));
                List<Merchant> listMe = merchantService.find(filterMe);
                // Collectors.toMap throws on a duplicate id. That exception is caught below and
                // ends the build early.
                mapMe.putAll(listMe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }

            if (!CollectionUtils.isEmpty(reIds)) {
                DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
                filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
                filterRe.addKVR(KVR.eq("deleted", false));
                List<Reseller> listRe = resellerService.find(filterRe);
                mapRe.putAll(listRe.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }

            if (!CollectionUtils.isEmpty(agIds)) {
                DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
                filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
                filterAg.addKVR(KVR.eq("deleted", false));
                List<Aggregator> listAg = aggregatorService.find(filterAg);
                mapAg.putAll(listAg.stream().collect(Collectors.toMap(e -> e.getId(), e -> e)));
            }

            // Creator and modifier ids go into the same set, so one query resolves the row's user
            // and both audit names.
            Set<String> userIds = new HashSet<>();

            userMappingList.parallelStream().forEach(e -> {
                userIds.add(e.getUser_id());
                userIds.add(e.getCreated_by());
                userIds.add(e.getModified_by());
            });

            log.info("Total user ID's" + userIds.size());

            DAOFilter filter = new DAOFilter(DAOFilterType.AND);
            filter.addProjections("name", "mobile_no", "code");
            filter.addKVR(KVR.eq("deleted", false));
            filter.addKVR(KVR.in("id", CommonUtils.convertS2L(userIds)));
            List<Users> allUsers = usersService.find(filter);
            // If none of the collected ids match a non-deleted user, no rows are produced at all.
            if (CollectionUtils.isEmpty(allUsers)) {
                return usersList;
            }

            log.info("Found Users " + allUsers.size());

            Map<String, Users> mapU = new HashMap<>();
            allUsers.stream().forEach(e -> {
                mapU.put(e.getId(), e);
            });

            for (User_Mapping user_Mapping : userMappingList) {

                Users users = mapU.get(user_Mapping.getUser_id());
                if (users == null) {
                    continue;
                }
                UserMisBean bean = new UserMisBean();

                bean.setUsername(user_Mapping.getUser_name());
                bean.setUser_id(user_Mapping.getUser_code());
                bean.setRole(user_Mapping.getRole_name());
                // The mapping's email fills both the login and notification email columns.
                bean.setLogin_email_id(user_Mapping.getEmail_id());

                // The contact number comes from a separate lookup by user code for each row, so
                // this runs one query per mapping.
                DAOFilter daoFilterUser = new DAOFilter(DAOFilterType.AND);
                daoFilterUser.addKVR(KVR.eq("code", user_Mapping.getUser_code()));
                Users uObj = usersService.findOne(daoFilterUser);
                bean.setContact_number(uObj.getMobile_no());

                bean.setLast_modified_date(user_Mapping.getModification_date());
                bean.setNotification_email_id(user_Mapping.getEmail_id());

                Merchant merchant = mapMe.get(user_Mapping.getMe_id());
                // Partner fields follow the first code present on the mapping: merchant, then
                // reseller, then aggregator. With no partner code, "SecurePay" is used for both
                // name and id.
                if (StringUtils.hasText(user_Mapping.getMe_code())) {

                    bean.setPartner_name(merchant.getName());
                    bean.setPartner_id(merchant.getCode());

                } else if (StringUtils.hasText(user_Mapping.getRe_code())) {

                    Reseller reseller = mapRe.get(user_Mapping.getRe_id());
                    bean.setPartner_name(merchant.getRe_name());
                    bean.setPartner_id(reseller.getCode());

                } else if (StringUtils.hasText(user_Mapping.getAg_code())) {

                    Aggregator aggregator = mapAg.get(user_Mapping.getAg_id());
                    bean.setPartner_name(merchant.getAg_name());
                    bean.setPartner_id(aggregator.getCode());

                } else {

                    bean.setPartner_id("SecurePay");
                    bean.setPartner_name("SecurePay");

                }

                UserType userType = UserType.valueOf(user_Mapping.getUser_type_id());
                if (userType != null) {
                    // SUPER_AGGREGATOR users are shown with the type "SecurePay" instead of their
                    // type name.
                    bean.setUser_type(userType.equals(UserType.SUPER_AGGREGATOR) ? "SecurePay" : userType.getUser_Type_name());
                }

                UserMapingStatus status = user_Mapping.getStatusType();
                // Manual and system blocks are both reported as BLOCKED. Other statuses use their
                // own display text.
                if (status.equals(UserMapingStatus.MANUAL_BLOCKED) || status.equals(UserMapingStatus.SYSTEM_BLOCKED)) {
                    bean.setStatus(StatusType.BLOCKED.getStatus());
                } else {
                    bean.setStatus(status.getUser_mapping_status());
                }

                // Falls back to "System Admin" when the creator or modifier id is not among the
                // loaded non-deleted users.
                bean.setCreated_by(mapU.containsKey(user_Mapping.getCreated_by()) ? mapU.get(user_Mapping.getCreated_by()).getName() : "System Admin");
                bean.setModified_by(mapU.containsKey(user_Mapping.getModified_by()) ? mapU.get(user_Mapping.getModified_by()).getName() : "System Admin");
                bean.setActive_date(DateUtils.LocalDateTimeMis(user_Mapping.getCreation_date()));

                usersList.add(bean);
            }

        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
        }
        return usersList;

    }

    /**
     * Builds the filter for user maker-checker records. Partner, user type, user and role criteria
     * apply to the snapshot under "last_mach_trail.ent_data.", not to live mapping rows. Returns
     * null when isValidPartner reports false.
     */
    public DAOFilter getUserMisMachFilter(@NonNull ManageUserBean req) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", User_Mapping.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }

        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), filter, "last_mach_trail.ent_data.");
        if (!validPartner) {
            return null;
        }

        if (StringUtils.hasText(req.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(Error.BR_INVALID_STATUS.getUserMessage());
            }

            // REJECTED means the last action was CRJ and the record's status is false. Every other
            // known status matches any non-reject action with status true, so the two branches
            // never overlap on CRJ.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(
                        KVR.in("last_user_action", asList(
                                MUB.toString(),
                                MBL.toString(),
                                MU1.toString(),
                                MU2.toString(),
                                MCR.toString(),
                                CAP1.toString(),
                                CAP2.toString(),
                                CAP3.toString()
                        ))
                );
                filter.addKVR(KVR.eq("status", true));
            }
        } else {
            // With no status requested, CRJ joins the action list and "status" stays
            // unconstrained, so both rejected and non-rejected records match.
            filter.addKVR(
                    KVR.in("last_user_action", asList(
                            MUB.toString(),
                            MBL.toString(),
                            MU1.toString(),
                            MU2.toString(),
                            MCR.toString(),
                            CRJ.toString(),
                            CAP1.toString(),
                            CAP2.toString(),
                            CAP3.toString()
                    ))
            );
        }

        if (StringUtils.hasText(req.getUser_type())) {
            UserType userType = UserType.keyOf(req.getUser_type().toUpperCase());
            if (userType == null || userType == UserType.INVALID) {
                log.error("Invalid usertype: " + req.getUser_type());
                throw new PoxIllegalArgumentException(Error.PA_INVALID_USERTYPE.getUserMessage());
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.user_type_id", userType.getValue()));
        }

        if (StringUtils.hasText(req.getUser())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.eq("last_mach_trail.ent_data.user_code", req.getUser()));
            node.addKVR(KVR.eq("last_mach_trail.ent_data.user_id", req.getUser()));
            node.addKVR(KVR.like("last_mach_trail.ent_data.user_name", req.getUser()));
            filter.addNodes(node);
        }

        if (StringUtils.hasText(req.getRole_name())) {
            filter.addKVR(KVR.like("last_mach_trail.ent_data.role_name", req.getRole_name()));
        }

        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, asList("creation_date")));
        return filter;

    }

}
