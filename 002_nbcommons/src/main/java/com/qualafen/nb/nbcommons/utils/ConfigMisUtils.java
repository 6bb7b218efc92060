/*
 * Builds DAOFilter queries and response rows for module-configuration listings, maker-checker
 * (pending or rejected) views and a settings report. The two filter builders turn a
 * Module_ConfigReqBean into an AND filter and share validateHierarchyPartner and
 * setDateFilterOnCreation. The maker-checker builder prefixes partner fields with pre so they
 * match the configuration snapshot inside the last trail. The data methods take records the caller
 * has already fetched and run one batched in-query per related type (merchant, reseller,
 * aggregator, user) into id-to-name maps. Each record is then mapped to a response or report bean,
 * and three of the four data methods log and swallow exceptions instead of throwing.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.Module_ConfigMISResBean;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.Module_ConfigReqBean;
import com.qualafen.nb.nbcommons.beans.Module_Config_Report_Bean;
import com.qualafen.nb.nbcommons.enums.Group_Master;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.PlatformMode;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Bene_Verfication_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Connected_Banking_Config;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Module_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS;

/**
 * Spring singleton whose fields are only injected services and properties, so calls share no
 * mutable state between requests.
 */
@Slf4j
@Component
public class ConfigMisUtils {
    /**
     * Public alias of the Lombok-generated logger, used by the catch blocks below.
     */
    public static final Logger logger = log;

    @Value("${nb.maxTransactionDays}")
    private Integer maxTransactionDays;

    @Autowired
    private UsersService usersService;

    @Autowired
    private MerchantService merchantService;

    @Autowired
    private ResellerService resellerService;

    @Autowired
    private AggregatorService aggregatorService;

    @Autowired
    public MakerCheckerService<String, Module_Configuration, Module_ConfigurationService> module_ConfigurationMaChService;

    /**
     * Field-path prefix into the configuration snapshot stored on a maker-checker record, so
     * "me_id" becomes "last_mach_trail.ent_data.me_id" when filtering maker-checker rows.
     */
    private static final String pre = "last_mach_trail.ent_data.";

    @Value("${default.page}")
    private int default_page;


    @Value("${default.size}")
    private int default_size;

    /**
     * Builds the AND filter for listing configurations. Criteria are added only for the request
     * fields that carry a value, and soft-deleted rows are always excluded. Rows are ordered
     * newest modification first. When report is true no projection is added, so full documents
     * come back, which getManageConfigReportData relies on because it reads nested beneficiary,
     * add-money, banking and VAS configs that are missing from the projection list.
     */
    public DAOFilter getManageConfigFilter(Module_ConfigReqBean bean, boolean report) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        // An explicit selection narrows the result to those configuration ids, and a null or empty
        // list adds no id restriction.
        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }
        if (StringUtils.hasText(bean.getSubscription_plan())) {
            filter.addKVR(KVR.eq("subscription_plan", bean.getSubscription_plan()));
        }
        // An empty prefix is passed because me_id, re_id and ag_id are top-level fields on
        // Module_Configuration. This call throws PoxBadRequestException when a partner search text
        // matches nothing.
        validateHierarchyPartner(bean.getMerchant(),bean.getReseller(),bean.getAggregator(),filter,"");
        setDateFilterOnCreation(bean.getFrom_date(),bean.getTo_date(),filter);
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted", false));
        // Listing mode returns only the columns the MIS grid shows, which keeps the documents
        // small.
        if (!report) {
            filter.addProjections("me_id", "me_code", "re_id", "re_code", "ag_id", "ag_code", "groups", "subscription_plan", "creation_date_str", "modification_date_str", "created_by", "modified_by");
        }
        return filter;
    }

    /**
     * Turns configurations into listing rows. The method first builds lookup maps with one query
     * each for merchants, resellers, aggregators and users, plus one maker-checker query. It then
     * converts each configuration and fills in the display names, formatted dates and the
     * maker-checker flag from those maps.
     */
    public List<Module_ConfigMISResBean>  getManageConfigData(List<Module_Configuration> listModuleConf) throws JsonProcessingException {
        // Ids are passed through unfiltered, including nulls and duplicates, straight into the
        // in-clause.
        List<String> me_ids = listModuleConf.stream().map(conf -> (conf.getMe_id())).collect(Collectors.toList());
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", me_ids));
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);
        // Collectors.toMap throws IllegalStateException if the service returns two merchants with
        // the same id.
        Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BE -> BE.getId(), me -> me));
        // Null reseller ids are dropped, and the reseller query runs only if at least one remains.
        // Otherwise mapR stays empty.
        List<String> re_ids = listModuleConf.stream().map(conf -> (conf.getRe_id())).filter(Objects::nonNull).collect(Collectors.toList());
        Map<String, Reseller> mapR = new HashMap<>();
        if (!CollectionUtils.isEmpty( re_ids)) {
            DAOFilter filterR = new DAOFilter(DAOFilterType.AND);
            filterR.addKVR(KVR.in("id", re_ids));
            filterR.addKVR(KVR.eq("deleted", false));
            List<Reseller> listR = resellerService.find(filterR);
            mapR = listR.stream().collect(Collectors.toMap(BE -> BE.getId(), r -> r));
        }

        List<String> ag_ids = listModuleConf.stream().map(conf -> (conf.getAg_id())).collect(Collectors.toList());
        DAOFilter filterA = new DAOFilter(DAOFilterType.AND);
        filterA.addKVR(KVR.in("id", ag_ids));
        filterA.addKVR(KVR.eq("deleted", false));
        List<Aggregator> listA = aggregatorService.find(filterA);
        Map<String, Aggregator> mapA = listA.stream().collect(Collectors.toMap(BE -> BE.getId(), agg -> agg));
        // Each user id is first mapped to itself, so an id with no matching user row still shows
        // as the raw id instead of null. For example, created_by "u1" with no user record stays
        // "u1".
        Map<String, String> mapUsername = new HashMap<>();
        listModuleConf.stream().forEach(conf -> {
            if (StringUtils.hasText(conf.getCreated_by())) {
                mapUsername.put(conf.getCreated_by(), conf.getCreated_by());
            }
            if (StringUtils.hasText(conf.getModified_by())) {
                mapUsername.put(conf.getModified_by(), conf.getModified_by());
            }
        });
        // keySet is a live view of mapUsername, so removing from it removes the entry from the map
        // too.
        Set<String> user_ids = mapUsername.keySet();
        user_ids.remove(null);
        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addProjections("name");
        filterU.addKVR(KVR.in("id", CommonUtils.convertS2L(user_ids)));
        List<Users> users = usersService.find(filterU);
        if (!CollectionUtils.isEmpty(users)) {
            // Overwrites the id-to-id placeholders with the user's display name wherever a user
            // was found.
            users.forEach(user -> mapUsername.put(user.getId(), user.getName()));
        }

        // A Set removes duplicate configuration ids before the maker-checker in-query.
        Set<String> entIds = listModuleConf.stream().map(e -> e.getId()).collect(Collectors.toSet());
        entIds.remove(null);
        DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
        filterMach.addKVR(KVR.in("entity_id", CommonUtils.convertS2L(entIds)));
        // Only active maker-checker rows count, meaning configurations with a change still in
        // flight.
        filterMach.addKVR(KVR.eq("status", true));
        filterMach.addProjections("entity_id");
        List<String> listIds = new ArrayList<>();

        List<MakerChecker> listMach = module_ConfigurationMaChService.find(filterMach);
        if (!CollectionUtils.isEmpty(listMach)) {
            // entity_id is converted with toString so that the later contains check compares
            // Strings with the configuration's String id.
            listIds = listMach.stream().map(e -> e.getEntity_id().toString()).collect(Collectors.toList());
        }

        List<Module_ConfigMISResBean> respList = new ArrayList<>();
        for (Module_Configuration bean : listModuleConf) {
            // Starts from a field-by-field conversion of the entity, then replaces ids with
            // looked-up names below.
            Module_ConfigMISResBean respBean = EntityUtils.convert(bean, Module_ConfigMISResBean.class);
            if (respBean.getMe_id() != null) {
                Merchant m = mapM.get(respBean.getMe_id());
                respBean.setMe_name(m.getName());
            }
            if (respBean.getRe_id() != null) {
                Reseller r = mapR.get(respBean.getRe_id());
                respBean.setRe_name(r.getName());
            }
            if (respBean.getAg_id() != null) {
                Aggregator agg = mapA.get(respBean.getAg_id());
                respBean.setAg_name(agg.getName());
            }
            // Creation and modification strings are reformatted for display through
            // DateUtils.LocalDateTimeMis.
            respBean.setCreation_date_str(DateUtils.LocalDateTimeMis(bean.getCreation_date_str()));
            respBean.setModification_date_str(DateUtils.LocalDateTimeMis(bean.getModification_date_str()));
            respBean.setCreated_by(mapUsername.get(bean.getCreated_by()));
            respBean.setModified_by(mapUsername.get(bean.getModified_by()));
            // True when the configuration id appeared among the active maker-checker entity ids,
            // which marks a configuration with a pending change.
            respBean.set_mach(listIds.contains(bean.getId()));
            respList.add(respBean);
        }
        return respList;
    }

    /**
     * Builds the AND filter over maker-checker records whose entity type is Module_Configuration.
     * The request's status words are mapped to last_user_action values, and the results are
     * ordered newest modification first.
     */
    public DAOFilter getModuleConfigurationMaChFilter(Module_ConfigReqBean req) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Module_Configuration.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(),req.getTo_date(),filter);
        // Partner ids are matched inside the stored snapshot through the pre prefix, not on the
        // maker-checker record itself.
        validateHierarchyPartner(req.getMerchant(),req.getReseller(),req.getAggregator(),filter,pre);
        // Here selected_records are matched against the maker-checker record's own id.
        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }

        // Each status string is resolved through MisMachStatus.getByStatus, and one unknown value
        // throws BR_INVALID_STATUS. AUTHORIZATION_PENDING maps to the eight in-progress action
        // types and REJECTED maps to CRJ. statuses4Filter is reassigned on every pass, so the last
        // recognised status decides the filter. For example, ["AUTHORIZATION_PENDING","REJECTED"]
        // yields only CRJ.
        MisMachStatus status = null;
        List<String> statuses = req.getStatuses();
        List<String> statuses4Filter = null;
        if(!CollectionUtils.isEmpty(statuses)) {
            for (String mach_status : statuses) {
                status = MisMachStatus.getByStatus(mach_status);
                if (status == null) {
                    throw new PoxIllegalArgumentException(BR_INVALID_STATUS);
                }
                if (status.equals(MisMachStatus.AUTHORIZATION_PENDING)) {
                    statuses4Filter = Arrays.asList(MaChAction.ActionType.MCH.name(), MaChAction.ActionType.MU1.name(), MaChAction.ActionType.MU2.name(),
                            MaChAction.ActionType.MCR.name(), MaChAction.ActionType.CAP1.name(), MaChAction.ActionType.CAP2.name(), MaChAction.ActionType.CAP3.name()
                            , MaChAction.ActionType.MUB.name());
                } else if (status.equals(MisMachStatus.REJECTED)) {
                    statuses4Filter = Arrays.asList(MaChAction.ActionType.CRJ.name());
                }
            }
        }else {
            statuses4Filter = Arrays.asList(MaChAction.ActionType.MCH.name(), MaChAction.ActionType.MU1.name(), MaChAction.ActionType.MU2.name(),
                    MaChAction.ActionType.MCR.name(), MaChAction.ActionType.CAP1.name(), MaChAction.ActionType.CAP2.name(), MaChAction.ActionType.CAP3.name()
                    , MaChAction.ActionType.MUB.name(),MaChAction.ActionType.CRJ.name());
        }
        // last_user_action holds ActionType names, which is why the list uses name().
        filter.addKVR(KVR.in("last_user_action", statuses4Filter));
        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;
    }

    /**
     * Resolves each non-blank partner search text into ids and adds an in-clause on prefix plus
     * the field name. A partner matches when its code or id equals the text, or when its name or
     * legal_name is like the text. The three partner types are checked one after another and each
     * one adds its own clause to the outer AND filter. For example, merchant "abc" matching m1 and
     * m2 adds me_id in [m1, m2].
     */
    private void validateHierarchyPartner(String merchant, String reseller, String aggregator, DAOFilter filter,String prifix) throws JsonProcessingException {
        if (StringUtils.hasText(merchant)) {
            // An OR filter lets any one of the four match conditions select a partner.
            DAOFilter dfMe = new DAOFilter(DAOFilterType.OR);
            dfMe.addProjections("id", "code");
            dfMe.addKVR(KVR.eq("code", merchant));
            dfMe.addKVR(KVR.eq("id", merchant));
            dfMe.addKVR(KVR.like("name", merchant));
            dfMe.addKVR(KVR.like("legal_name", merchant));
            List<Merchant> listMe = merchantService.find(dfMe);
            // A search that matches no partner fails the whole request with SC_NO_RECORDS instead
            // of returning an empty page.
            if (CollectionUtils.isEmpty(listMe)) {
                throw new PoxBadRequestException(SC_NO_RECORDS);
            }
            List<String> meIds = listMe.stream().map(e -> e.getId()).collect(Collectors.toList());
            filter.addKVR(KVR.in(prifix+"me_id", meIds));
        }
        if (StringUtils.hasText(reseller)) {
            DAOFilter dfRe = new DAOFilter(DAOFilterType.OR);
            dfRe.addProjections("id", "code");
            dfRe.addKVR(KVR.eq("code", reseller));
            dfRe.addKVR(KVR.eq("id", reseller));
            dfRe.addKVR(KVR.like("name", reseller));
            dfRe.addKVR(KVR.like("legal_name", reseller));
            List<Reseller> listRe = resellerService.find(dfRe);
            if (CollectionUtils.isEmpty(listRe)) {
                throw new PoxBadRequestException(SC_NO_RECORDS);
            }
            List<String> reIds = listRe.stream().map(e -> e.getId()).collect(Collectors.toList());
            filter.addKVR(KVR.in(prifix+"re_id", reIds));
        }
        if (StringUtils.hasText(aggregator)) {
            DAOFilter dfAgg = new DAOFilter(DAOFilterType.OR);
            dfAgg.addProjections("id", "code");
            dfAgg.addKVR(KVR.eq("code", aggregator));
            dfAgg.addKVR(KVR.eq("id", aggregator));
            dfAgg.addKVR(KVR.like("name", aggregator));
            dfAgg.addKVR(KVR.like("legal_name", aggregator));
            List<Aggregator> listAgg = aggregatorService.find(dfAgg);
            if (CollectionUtils.isEmpty(listAgg)) {
                throw new PoxBadRequestException(SC_NO_RECORDS);
            }
            List<String> agIds = listAgg.stream().map(e -> e.getId()).collect(Collectors.toList());
            filter.addKVR(KVR.in(prifix+"ag_id", agIds));
        }
    }



    /**
     * Enriches maker-checker beans in place for display. It replaces each bean's ent_data with a
     * flattened Module_ConfigMISResBean and swaps creator and modifier ids for names. The date
     * strings are taken from the snapshot and reformatted. Any exception is logged and the same
     * list is returned, possibly only partly enriched.
     */
    public List<MakerCheckerBean> getModuleConfigurationMaChMis(List<MakerCheckerBean> listMch) {
        try {

            // Same id-to-id fallback as in getManageConfigData, so unknown users keep their raw
            // ids.
            Map<String, String> mapUsername = new HashMap<>();
            listMch.stream().forEach(e -> {
                if (StringUtils.hasText(e.getCreated_by())) {
                    mapUsername.put(e.getCreated_by(), e.getCreated_by());
                }
                if (StringUtils.hasText(e.getModified_by())) {
                    mapUsername.put(e.getModified_by(), e.getModified_by());
                }
            });
            Set<String> user_ids = mapUsername.keySet();
            user_ids.remove(null);
            DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
            filterU.addProjections("name");
            filterU.addKVR(KVR.in("id", CommonUtils.convertS2L(user_ids)));
            List<Users> users = usersService.find(filterU);
            if (!CollectionUtils.isEmpty(users)) {
                users.forEach(user -> mapUsername.put(user.getId(), user.getName()));
            }

            Map<String, String> mapMe = new HashMap<>();
            Map<String, String> mapRe = new HashMap<>();
            Map<String, String> mapAg = new HashMap<>();
            listMch.stream().forEach(e -> {
                // ent_data is converted back into Module_Configuration so its partner ids can be
                // collected.
                Module_Configuration mc = EntityUtils.convert(e.getEnt_data(), Module_Configuration.class);

                    if (StringUtils.hasText(mc.getMe_id())) {
                        mapMe.put(mc.getMe_id(), mc.getMe_id());
                    }
                    if (StringUtils.hasText(mc.getRe_id())) {
                        mapRe.put(mc.getRe_id(), mc.getRe_id());
                    }
                    if (StringUtils.hasText(mc.getAg_id())) {
                        mapAg.put(mc.getAg_id(), mc.getAg_id());
                    }
            });
            // Taking keySet before the removal is fine, because the set is a view and reflects the
            // later removal from mapMe.
            Set<String> me_ids = mapMe.keySet();
            mapMe.remove(null);
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            filterMe.addProjections("name");
            filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
            List<Merchant> merchant = merchantService.find(filterMe);
            if (!CollectionUtils.isEmpty(merchant)) {
                merchant.forEach(mer -> mapMe.put(mer.getId(), mer.getName()));
            }
            Set<String> re_ids = mapRe.keySet();
            mapRe.remove(null);
            // The reseller query is skipped when no record carries a reseller id.
            if (!re_ids.isEmpty()) {
                DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
                filterRe.addProjections("name");
                filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(re_ids)));
                List<Reseller> reseller = resellerService.find(filterRe);
                if (!CollectionUtils.isEmpty(reseller)) {
                    reseller.forEach(res -> mapRe.put(res.getId(), res.getName()));
                }
            }
            Set<String> ag_ids = mapAg.keySet();
            mapAg.remove(null);
            DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
            filterAg.addProjections("name");
            filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(ag_ids)));
            List<Aggregator> aggregator = aggregatorService.find(filterAg);
            if (!CollectionUtils.isEmpty(aggregator)) {
                aggregator.forEach(agg -> mapAg.put(agg.getId(), agg.getName()));
            }

            if (!CollectionUtils.isEmpty(listMch)) {
                for (MakerCheckerBean mach : listMch) {
                    Module_Configuration mc = EntityUtils.convert(mach.getEnt_data(), Module_Configuration.class);

                    Module_ConfigMISResBean resp = new Module_ConfigMISResBean();
                    // mach_id is filled with the configuration snapshot's own id.
                    resp.setMach_id(mc.getId());
                    resp.setMe_id(mc.getMe_id());
                    resp.setMe_code(mc.getMe_code());
                    resp.setRe_id(mc.getRe_id());
                    resp.setRe_code(mc.getRe_code() != null ? mc.getRe_code() : null);
                    resp.setAg_id(mc.getAg_id() != null ? mc.getAg_id() : null);
                    resp.setAg_code(mc.getAg_code());
                    resp.setGroups(mc.getGroups());
                    resp.setSubscription_plan(mc.getSubscription_plan());
                    resp.setMe_name(mapMe.get(mc.getMe_id()));
                    resp.setRe_name(mapRe.get(mc.getRe_id()));
                    resp.setAg_name(mapAg.get(mc.getAg_id()));
                    // CRJ means the checker rejected the change. Every other last action is shown
                    // as authorization pending.
                    if (mach.getLast_user_action().equals(MaChAction.ActionType.CRJ)) {
                        resp.setConfig_status(MisMachStatus.REJECTED.getDesc());
                    }else{
                        resp.setConfig_status(MisMachStatus.AUTHORIZATION_PENDING.getDesc());
                    }
                    // Dates come from the snapshot inside ent_data and are reformatted, replacing
                    // whatever the maker-checker bean held.
                    mach.setCreation_date_str(DateUtils.LocalDateTimeMis(mc.getCreation_date_str()));
                    mach.setModification_date_str(DateUtils.LocalDateTimeMis(mc.getModification_date_str()));
                    mach.setCreated_by(mapUsername.get(mach.getCreated_by()));
                    mach.setModified_by(mapUsername.get(mach.getModified_by()));
                    // After this step ent_data holds the summary bean and no longer the raw
                    // configuration map.
                    mach.setEnt_data(resp);
                }
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", ExceptionUtils.getStackTrace(e));
        }
        return listMch;
    }

    /**
     * Adds an inclusive creation-date range of whole days. Both dates give from 00:00 through
     * 23:59:59.999999999 of to_date. Only from_date runs through the end of today. Only to_date,
     * or neither, adds no criterion. Dates are parsed as ISO yyyy-MM-dd, and anything else throws
     * DateTimeParseException.
     */
    public void setDateFilterOnCreation(String from_date,String to_date,DAOFilter filter){
        if (StringUtils.hasText(from_date) && StringUtils.hasText(to_date)) {
            LocalDate from = LocalDate.parse(from_date);
            LocalDate to = LocalDate.parse(to_date);
            filter.addKVR(KVR.gtEq("creation_date", from.atTime(LocalTime.MIN)));
            filter.addKVR(KVR.ltEq("creation_date", to.atTime(LocalTime.MAX)));
        } else if (StringUtils.hasText(from_date) && !StringUtils.hasText(to_date)) {
            LocalDate from = LocalDate.parse(from_date);
            LocalDate to = LocalDate.now();
            filter.addKVR(KVR.gtEq("creation_date", from.atTime(LocalTime.MIN)));
            filter.addKVR(KVR.ltEq("creation_date", to.atTime(LocalTime.MAX)));
        }
    }

    /**
     * Builds new response rows from maker-checker beans and leaves the input beans' fields
     * unchanged. Name resolution matches getModuleConfigurationMaChMis. On any exception it logs
     * the error and returns the rows built so far.
     */
    public List<Module_ConfigMISResBean> getModuleConfigutaionMaChMisData(List<MakerCheckerBean> listMch) {
        List<Module_ConfigMISResBean> resp_list = new ArrayList<>();
        try {

            Map<String, String> mapUsername = new HashMap<>();
            listMch.stream().forEach(e -> {
                if (StringUtils.hasText(e.getCreated_by())) {
                    mapUsername.put(e.getCreated_by(), e.getCreated_by());
                }
                if (StringUtils.hasText(e.getModified_by())) {
                    mapUsername.put(e.getModified_by(), e.getModified_by());
                }
            });
            Set<String> user_ids = mapUsername.keySet();
            user_ids.remove(null);
            DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
            filterU.addProjections("name");
            filterU.addKVR(KVR.in("id", CommonUtils.convertS2L(user_ids)));
            List<Users> users = usersService.find(filterU);
            if (!CollectionUtils.isEmpty(users)) {
                users.forEach(user -> mapUsername.put(user.getId(), user.getName()));
            }

            Map<String, String> mapMe = new HashMap<>();
            Map<String, String> mapRe = new HashMap<>();
            Map<String, String> mapAg = new HashMap<>();
            listMch.stream().forEach(e -> {
                Module_Configuration mc = EntityUtils.convert(e.getEnt_data(), Module_Configuration.class);

                if (StringUtils.hasText(mc.getMe_id())) {
                    mapMe.put(mc.getMe_id(), mc.getMe_id());
                }
                if (StringUtils.hasText(mc.getRe_id())) {
                    mapRe.put(mc.getRe_id(), mc.getRe_id());
                }
                if (StringUtils.hasText(mc.getAg_id())) {
                    mapAg.put(mc.getAg_id(), mc.getAg_id());
                }
            });
            Set<String> me_ids = mapMe.keySet();
            mapMe.remove(null);
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            filterMe.addProjections("name");
            filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(me_ids)));
            List<Merchant> merchant = merchantService.find(filterMe);
            if (!CollectionUtils.isEmpty(merchant)) {
                merchant.forEach(mer -> mapMe.put(mer.getId(), mer.getName()));
            }
            Set<String> re_ids = mapRe.keySet();
            mapRe.remove(null);
            if (!re_ids.isEmpty()) {
                DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
                filterRe.addProjections("name");
                filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(re_ids)));
                List<Reseller> reseller = resellerService.find(filterRe);
                if (!CollectionUtils.isEmpty(reseller)) {
                    reseller.forEach(res -> mapRe.put(res.getId(), res.getName()));
                }
            }
            Set<String> ag_ids = mapAg.keySet();
            mapAg.remove(null);
            DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
            filterAg.addProjections("name");
            filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(ag_ids)));
            List<Aggregator> aggregator = aggregatorService.find(filterAg);
            if (!CollectionUtils.isEmpty(aggregator)) {
                aggregator.forEach(agg -> mapAg.put(agg.getId(), agg.getName()));
            }

            if (!CollectionUtils.isEmpty(listMch)) {
                for (MakerCheckerBean mach : listMch) {
                    Module_Configuration mc = EntityUtils.convert(mach.getEnt_data(), Module_Configuration.class);

                    Module_ConfigMISResBean resp = new Module_ConfigMISResBean();
                    resp.setMach_id(mc.getId());
                    resp.setMe_id(mc.getMe_id());
                    resp.setMe_code(mc.getMe_code());
                    resp.setRe_id(mc.getRe_id());
                    resp.setRe_code(mc.getRe_code() != null ? mc.getRe_code() : null);
                    resp.setAg_id(mc.getAg_id() != null ? mc.getAg_id() : null);
                    resp.setAg_code(mc.getAg_code());
                    resp.setGroups(mc.getGroups());
                    resp.setSubscription_plan(mc.getSubscription_plan());
                    resp.setMe_name(mapMe.get(mc.getMe_id()));
                    // resp was just created, so the hasText check finds no name and the reseller
                    // name comes from mapRe. The same applies to the aggregator name on the next
                    // line.
                    resp.setRe_name(StringUtils.hasText(resp.getRe_name()) ? resp.getRe_name() : mapRe.get(mc.getRe_id()));
                    resp.setAg_name(StringUtils.hasText(resp.getAg_name()) ? resp.getAg_name() :mapAg.get(mc.getAg_id()));
                    // Status follows the same rule as the in-place variant: CRJ is rejected and
                    // anything else is authorization pending.
                    if (mach.getLast_user_action().equals(MaChAction.ActionType.CRJ)) {
                        resp.setConfig_status(MisMachStatus.REJECTED.getDesc());
                    }else{
                        resp.setConfig_status(MisMachStatus.AUTHORIZATION_PENDING.getDesc());
                    }
                    // Dates are copied from the maker-checker bean as they are, without DateUtils
                    // reformatting.
                    resp.setCreation_date_str(mach.getCreation_date_str());
                    resp.setModification_date_str(mach.getModification_date_str());
                    resp_list.add(resp);
                }
            }
        } catch (Exception e) {
            logger.error("Exception:: {}", ExceptionUtils.getStackTrace(e));
        }
        return resp_list;
    }


    /**
     * Builds report rows that turn each configuration's settings into Enabled or Disabled text
     * plus names. Merchant and user names come from batched lookups. The nested configs it reads
     * must be present, so the records need to be fetched without the listing projection. A failure
     * inside the row loop is logged and the rows built so far are returned.
     */
    public List<Module_Config_Report_Bean> getManageConfigReportData(List<Module_Configuration> listModuleConf) throws JsonProcessingException {
        List<String> me_ids = listModuleConf.stream().map(conf -> (conf.getMe_id())).collect(Collectors.toList());
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.in("id", me_ids));
        filterM.addKVR(KVR.eq("deleted", false));
        List<Merchant> listM = merchantService.find(filterM);
        // Only non-deleted merchants are in the map used for me_name.
        Map<String, Merchant> mapM = listM.stream().collect(Collectors.toMap(BE -> BE.getId(), me -> me));
        Map<String, String> mapUsername = new HashMap<>();
        listModuleConf.stream().forEach(conf -> {
            if (StringUtils.hasText(conf.getCreated_by())) {
                mapUsername.put(conf.getCreated_by(), conf.getCreated_by());
            }
            if (StringUtils.hasText(conf.getModified_by())) {
                mapUsername.put(conf.getModified_by(), conf.getModified_by());
            }
        });
        Set<String> user_ids = mapUsername.keySet();
        user_ids.remove(null);
        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addProjections("name");
        filterU.addKVR(KVR.in("id", CommonUtils.convertS2L(user_ids)));
        List<Users> users = usersService.find(filterU);
        if (!CollectionUtils.isEmpty(users)) {
            users.forEach(user -> mapUsername.put(user.getId(), user.getName()));
        }

        Set<String> entIds = listModuleConf.stream().map(e -> e.getId()).collect(Collectors.toSet());
        entIds.remove(null);
        DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
        filterMach.addKVR(KVR.in("entity_id", CommonUtils.convertS2L(entIds)));
        filterMach.addKVR(KVR.eq("status", true));
        filterMach.addProjections("entity_id");
        List<String> listIds = new ArrayList<>();

        List<MakerChecker> listMach = module_ConfigurationMaChService.find(filterMach);
        if (!CollectionUtils.isEmpty(listMach)) {
            listIds = listMach.stream().map(e -> e.getEntity_id().toString()).collect(Collectors.toList());
        }

        List<Module_Config_Report_Bean> respList = new ArrayList<>();
        try {
            for (Module_Configuration bean : listModuleConf) {
                Module_ConfigMISResBean respBean = EntityUtils.convert(bean, Module_ConfigMISResBean.class);
                Module_Config_Report_Bean report = new Module_Config_Report_Bean();
                if (respBean.getMe_id() != null) {
                    Merchant m = mapM.get(respBean.getMe_id());
                    report.setMe_name(m.getName());
                    report.setMe_code(respBean.getMe_code());
                }
                // The report shows the plan's name, not the plan object.
                report.setSubscription_plan(respBean.getSubscription_plan().getSubscription_plan_name());
                report.setCreation_date_str(bean.getCreation_date_str());
                report.setModification_date_str(bean.getModification_date_str());
                report.setCreated_by(mapUsername.get(bean.getCreated_by()));
                report.setModified_by(mapUsername.get(bean.getModified_by()));
                // Group membership drives three flags: PAYOUT gives payout, VAS gives neux, and
                // CONNECTED_BANKING gives connected banking. The later banking and VAS sections
                // read these flags back.
                report.setPayout_enabled(respBean.getGroups().contains(Group_Master.PAYOUT) ? "Enabled" : "Disabled");
                report.setNeux_enabled(respBean.getGroups().contains(Group_Master.VAS) ? "Enabled" : "Disabled");
                report.setCb_enabled(respBean.getGroups().contains(Group_Master.CONNECTED_BANKING) ? "Enabled" : "Disabled");
                // contact addition
                if (bean != null && bean.getBeneficiary_config() != null) {
                    // Contact-addition and verification flags come from the beneficiary config.
                    // Without a verification sub-config, verification reads Disabled with no
                    // partner.
                    Beneficiary_Config beneficiaryConfig = bean.getBeneficiary_config();
                    report.setAuto_contact_addition_enabled(beneficiaryConfig.isAuto_save_contact_flag() ? "Enabled" : "Disabled");
                    report.setContact_addition_enabled(beneficiaryConfig.isContact_addition_flag() ? "Enabled" : "Disabled");
                    if (beneficiaryConfig.getBene_verfication_config() != null) {
                        Bene_Verfication_Config beneVerificationConfig = beneficiaryConfig.getBene_verfication_config();
                        report.setBene_verification_enabled(beneVerificationConfig.isBene_verfication_flag() ? "Enabled" : "Disabled");
                        report.setBene_verification_partner(beneVerificationConfig.getPartner_name());
                    } else {
                        report.setBene_verification_enabled("Disabled");
                        report.setBene_verification_partner(null);
                    }
                } else {
                    // With no beneficiary config at all, every contact and verification column
                    // defaults to Disabled.
                    report.setAuto_contact_addition_enabled("Disabled");
                    report.setContact_addition_enabled("Disabled");
                    report.setBene_verification_enabled("Disabled");
                    report.setBene_verification_partner(null);
                }

                //addmoney
                if (bean != null && bean.getAdd_money_config() != null) {
                    // The add-money-via-card column reads Disabled when no add-money config
                    // exists.
                    report.setAddmoney_via_cc_enabled(bean.getAdd_money_config().isAdd_money_via_cc() ? "Enabled" : "Disabled");
                } else {
                    report.setAddmoney_via_cc_enabled("Disabled");
                }

                //payout config

                if (bean.getPayout_platform_mode() != null) {
                    // Mode text is derived as follows: BOTH gives "Both API & Portal", WEB_PORTAL
                    // gives "Only Portal", and any other mode gives "Only API". When the platform
                    // mode is null, the column is left unset.
                    PlatformMode pmode = PlatformMode.getByMode(bean.getPayout_platform_mode());
                    String mode = pmode.toString().equals("WEB_PORTAL") ? "Portal" : "API";
                    report.setPlatform_mode(pmode.toString().equals("BOTH")?"Both API & Portal":"Only "+mode);
                }

                // Bank aliases are listed only when connected banking is enabled and a bank list
                // exists. For example, aliases A and B become "A, B".
                if (report.getCb_enabled().equals("Enabled") && bean != null && bean.getConnected_banking_config() != null && bean.getConnected_banking_config().getBanks() != null) {
                    List<String> bankNames = new ArrayList<>();
                    for (Connected_Banking_Config.Banks_CB bank : bean.getConnected_banking_config().getBanks()) {
                        bankNames.add(bank.getAlias());
                    }
                    String banks = String.join(", ", bankNames);
                    report.setCb_bank_enabled(banks);
                }

                // Purchase, sales and payment columns are filled only for VAS-enabled
                // configurations. Otherwise they stay unset, and each missing sub-config reads
                // Disabled.
                if (report.getNeux_enabled().equals("Enabled")) {
                    if (bean != null && bean.getPurchase_config() != null) {
                        report.setPurchase_enabled(bean.getPurchase_config().isPurchase_flag() ? "Enabled" : "Disabled");
                    } else {
                        report.setPurchase_enabled("Disabled");
                    }
                    if (bean != null && bean.getSales_config() != null) {
                        report.setSales_enabled(bean.getSales_config().isSales_flag() ? "Enabled" : "Disabled");
                    } else {
                        report.setSales_enabled("Disabled");
                    }
                    if (bean != null && bean.getPayments_config() != null) {
                        report.setPayment_enabled(bean.getPayments_config().isPayments_flag() ? "Enabled" : "Disabled");
                    } else {
                        report.setPayment_enabled("Disabled");
                    }
                }
                respList.add(report);
            }
        }catch (Exception e){
            // One failing configuration ends the loop, and only the rows built before it are
            // returned.
            logger.error("Exception:: {}", ExceptionUtils.getStackTrace(e));
        }
        return respList;
    }
}
