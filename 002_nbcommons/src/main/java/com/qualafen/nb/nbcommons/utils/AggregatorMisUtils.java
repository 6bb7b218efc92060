/*
 * Builds query filters and response rows for aggregator MIS reports, covering both live
 * aggregators and their maker-checker requests. The two filter methods turn an AggregatorMisBean
 * request into a DAOFilter from its date range, search text, selected records, status and request
 * type. The two data methods turn query results into AggregatorMisRespBean rows, resolving creator
 * and modifier ids to user names through one batched Users query per call. A live aggregator's
 * status depends on whether an active, non-deleted MakerChecker record of entity type Aggregator
 * exists for its id, and the filter and row builders use the same test.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.AggregatorMisBean;
import com.qualafen.nb.nbcommons.beans.AggregatorMisRespBean;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.ResellerMisBean;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.MachRequestType;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class AggregatorMisUtils {

    /**
     * Public static alias of the Lombok-generated logger, so other code can log through this
     * class's logger.
     */
    public static final Logger logger = log;
    @Autowired
    private UsersService usersService;
    @Autowired
    private AggregatorService aggregatorService;
    @Autowired
    private MakerCheckerService<String, Aggregator, AggregatorService> aggregatorMaChService;

    /**
     * Dotted field path into the aggregator snapshot stored on a maker-checker record's last
     * trail, prefixed to id, code and name in getAggregatorMisMachFilter.
     */
    private static final String pre = "last_mach_trail.ent_data.";

    /**
     * Converts maker-checker beans into report rows. Each bean's ent_data becomes an Aggregator
     * snapshot, all creator and modifier ids are resolved to names in one query, and then each row
     * takes its request type from the first user action and its status from the last. A null or
     * empty list returns an empty list without any query.
     */
    public List<AggregatorMisRespBean> getAggregatorMisMachData(List<MakerCheckerBean> listMach) throws JsonProcessingException {
        List<AggregatorMisRespBean> responseList = new ArrayList<>();

        if (CollectionUtils.isEmpty(listMach)) {
            return responseList;
        }

        Set<String> ag_ids = new HashSet<>();
        Set<String> user_ids = new HashSet<>();

        // Keyed by maker-checker id, so a later bean with the same id replaces the earlier
        // snapshot.
        Map<String, Aggregator> aggregatorMap = new HashMap<>();
        listMach.stream().forEach(e -> {
            Aggregator aggregator = EntityUtils.convert(e.getEnt_data(), Aggregator.class);
            aggregatorMap.put(e.getId(), aggregator);

            if (e.getEntity_id() != null) {
                ag_ids.add(String.valueOf(e.getEntity_id()));
            }
            if (StringUtils.hasText(e.getCreated_by())) {
                user_ids.add(e.getCreated_by());
            }
            if (StringUtils.hasText(e.getModified_by())) {
                user_ids.add(e.getModified_by());
            }
        });

        Map<String, String> user_map = new HashMap<>();

        // One IN query covers every collected user id. Ids that match no user stay out of
        // user_map, and the fallbacks below then show the raw id instead of a name.
        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addProjections("name");
        filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
        List<Users> users = usersService.find(filterU);

        if (!CollectionUtils.isEmpty(users)) {
            users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));
        }

        for (MakerCheckerBean mach : listMach) {

            Aggregator aggregator = aggregatorMap.get(mach.getId());
            // Beans whose ent_data converted to null produce no row.
            if (aggregator == null)
                continue;

            AggregatorMisRespBean respBean = new AggregatorMisRespBean();
            respBean.setMach_id(mach.getId());
            if (StringUtils.hasText(aggregator.getCode()))
                respBean.setAg_id(aggregator.getCode());
            respBean.setAg_code(aggregator.getCode());
            respBean.setAg_name(aggregator.getName());
            respBean.setDate_added(mach.getCreation_date_str());
            respBean.setDate_modified(mach.getModification_date_str());
            respBean.setStage(mach.getApproval_stage());
            // Name lookup order is the request's creator, then the snapshot's creator, and finally
            // the snapshot's raw created_by value. For example, if the request creator is unknown
            // but the snapshot creator resolves to name N, the row shows N.
            respBean.setCreated_by(user_map.containsKey(mach.getCreated_by()) ? user_map.get(mach.getCreated_by()) :
                    (user_map.containsKey(aggregator.getCreated_by()) ? user_map.get(aggregator.getCreated_by()) : aggregator.getCreated_by()));

            respBean.setModified_by(user_map.containsKey(mach.getModified_by()) ? user_map.get(mach.getModified_by()) :
                    (user_map.containsKey(aggregator.getModified_by()) ? user_map.get(aggregator.getModified_by()) : aggregator.getModified_by()));

            // The switch takes the enum value directly, so a null first action throws
            // NullPointerException. Actions other than these four leave req_type unset.
            switch (mach.getFirst_user_action()) {
                case MCR -> respBean.setReq_type(MachRequestType.CREATION.getType());
                case MUB -> respBean.setReq_type(MachRequestType.UNBLOCK.getType());
                case MCH, MU1 -> respBean.setReq_type(MachRequestType.MODIFY.getType());
            }

            // Only CRJ and CAP are final. Every other last action, including intermediate
            // approvals, is reported as authorization pending.
            switch (mach.getLast_user_action()) {
                case CRJ -> {
                    respBean.setStatus(MisMachStatus.REJECTED.getDesc());
                    respBean.setRejection_remark(mach.getComment());
                }
                case CAP -> respBean.setStatus(MisMachStatus.APPROVED.getDesc());
                default -> respBean.setStatus(MisMachStatus.AUTHORIZATION_PENDING.getDesc());
            }
            respBean.set_checker(mach.isChecker());
            responseList.add(respBean);
        }

        return responseList;
    }

    /**
     * Builds the filter for the live-aggregator report, in this order: the creation-date range,
     * the selected records matched by code, search text matched by name-like or exact code, then
     * the status criterion. It always ends with newest modification first and non-deleted records
     * only.
     */
    public DAOFilter getAggregatorMisFilter(AggregatorMisBean bean) throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);

        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("code", bean.getSelected_records()));
        }

        // The OR node lets one search string match either a partial name or an exact code.
        if (StringUtils.hasText(bean.getAggregator())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("name", bean.getAggregator()));
            node.addKVR(KVR.eq("code", bean.getAggregator()));
            filter.addNodes(node);
        }

        if (StringUtils.hasText(bean.getStatus())) {

            // Status text is parsed with the reseller report's StatusType, and unrecognised text
            // is rejected before any query runs.
            ResellerMisBean.StatusType status = ResellerMisBean.StatusType.getByStatus(bean.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(Error.BR_INVALID_STATUS_TYPE.getUserMessage());
            }

            // Finds every active, non-deleted aggregator, then the active maker-checker records
            // pointing at those aggregators, to learn which aggregators have a request in
            // progress.
            DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
            filterAg.addProjections("code");
            filterAg.addKVR(KVR.eq("status", true));
            filterAg.addKVR(KVR.eq("deleted", false));
            List<Aggregator> activeAggregators = aggregatorService.find(filterAg);

            // With no active aggregators the request fails here rather than returning an empty
            // filter.
            if (CollectionUtils.isEmpty(activeAggregators)) {
                throw new PoxBadRequestException(Error.SC_NO_RECORDS);
            }
            List<String> ag_ids = new ArrayList<>();
            activeAggregators.stream().forEach(e -> {
                ag_ids.add(e.getId());
            });

            DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
            filterMach.addProjections("last_mach_trail", "entity_id");
            filterMach.addKVR(KVR.eq("entity_type", Aggregator.class.getSimpleName()));
            filterMach.addKVR(KVR.in("entity_id", ag_ids));
            filterMach.addKVR(KVR.eq("status", true));
            filterMach.addKVR(KVR.eq("deleted", false));
            List<MakerChecker> mach_list = aggregatorMaChService.find(filterMach);
            List<String> idsWithActiveMach = new ArrayList<>();
            if (!CollectionUtils.isEmpty(mach_list)) {
                // entity_id is cast to String so it can be compared with the aggregator ids used
                // below.
                idsWithActiveMach = mach_list.stream().map(e -> {
                    return (String) e.getEntity_id();
                }).collect(Collectors.toList());
            }

            // Example: if active aggregators A, B and C exist and only B has an active
            // maker-checker record, ACTIVE adds "id not in [B]" and matches A and C. Any other
            // valid status adds "id in [B]" and matches only B.
            if (status.equals(ResellerMisBean.StatusType.ACTIVE)) {
                filter.addKVR(KVR.nin("id", idsWithActiveMach));
            } else {
                filter.addKVR(KVR.in("id", idsWithActiveMach));
            }
        }

        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted", false));

        return filter;
    }

    /**
     * Builds report rows for live aggregators, marking those with an active maker-checker record.
     * Unlike getAggregatorMisMachData there is no empty-list shortcut, so an empty list still runs
     * both lookups with empty id lists.
     */
    public List<AggregatorMisRespBean> getAggregatorMisData(List<Aggregator> listAg) throws JsonProcessingException {

        Map<String, String> user_map = new HashMap<>();
        Set<String> user_ids = new HashSet<>();
        List<String> ag_ids = new ArrayList<>();

        listAg.stream().forEach(e -> {
            ag_ids.add(e.getId());
            if (StringUtils.hasText(e.getCreated_by())) {
                user_ids.add(e.getCreated_by());
            }
            if (StringUtils.hasText(e.getModified_by())) {
                user_ids.add(e.getModified_by());
            }
        });

        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addProjections("name");
        filterU.addKVR(KVR.in("id", List.copyOf(user_ids)));
        List<Users> users = usersService.find(filterU);

        if (!CollectionUtils.isEmpty(users)) {
            users.stream().forEach(e -> user_map.put(e.getId(), e.getName()));
        }

        // Uses the same criteria as the status branch of getAggregatorMisFilter, so a row's
        // reported status agrees with the filter that selected it.
        DAOFilter filterMC = new DAOFilter(DAOFilterType.AND);
        filterMC.addProjections("entity_id", "entity_type", "status");
        filterMC.addKVR(KVR.eq("deleted", false));
        filterMC.addKVR(KVR.eq("status", true));
        filterMC.addKVR(KVR.eq("entity_type", Aggregator.class.getSimpleName()));
        filterMC.addKVR(KVR.in("entity_id", ag_ids));
        List<MakerChecker> agMachs = aggregatorMaChService.find(filterMC);
        List<String> idsWithActiveMach = new ArrayList<>();

        if (!CollectionUtils.isEmpty(agMachs)) {
            idsWithActiveMach = agMachs.stream().map(e -> {
                return (String) e.getEntity_id();
            }).collect(Collectors.toList());
        }

        List<AggregatorMisRespBean> responseList = new ArrayList<>();
        for (Aggregator aggregator : listAg) {

            AggregatorMisRespBean bean = new AggregatorMisRespBean();
            bean.setAg_id(aggregator.getCode());
            bean.setAg_name(aggregator.getName());
            bean.setAg_code(aggregator.getCode());
            bean.setDate_added(DateUtils.LocalDateTimeMis(aggregator.getCreation_date()));
            bean.setDate_modified(DateUtils.LocalDateTimeMis(aggregator.getModification_date()));
            bean.setCreated_by(user_map.containsKey(aggregator.getCreated_by()) ? user_map.get(aggregator.getCreated_by()) : aggregator.getCreated_by());
            bean.setModified_by(user_map.containsKey(aggregator.getModified_by()) ? user_map.get(aggregator.getModified_by()) : aggregator.getModified_by());
            // An aggregator found in idsWithActiveMach gets ACTIVE_UM and is_mach true, and any
            // other aggregator gets ACTIVE and false. The list lookup is linear for each
            // aggregator.
            bean.setStatus(idsWithActiveMach.contains(aggregator.getId()) ? ResellerMisBean.StatusType.ACTIVE_UM.getStatus() : ResellerMisBean.StatusType.ACTIVE.getStatus());
            bean.set_mach(idsWithActiveMach.contains(aggregator.getId()));
            responseList.add(bean);
        }

        return responseList;
    }

    /**
     * Builds the filter over MakerChecker records of entity type Aggregator. Search text matches
     * the snapshot's id or code exactly or its name partially. Selected records here are
     * maker-checker record ids, not aggregator codes. Status and request type map onto last and
     * first user actions respectively.
     */
    public DAOFilter getAggregatorMisMachFilter(AggregatorMisBean req) throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Aggregator.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);

        if (StringUtils.hasText(req.getAggregator())) {

            DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
            node_entity.addKVR(KVR.eq(pre + "id", req.getAggregator()));
            node_entity.addKVR(KVR.eq(pre + "code", req.getAggregator()));
            node_entity.addKVR(KVR.like(pre + "name", req.getAggregator()));
            filter.addNodes(node_entity);
        }

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }

        if (StringUtils.hasText(req.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(Error.BR_INVALID_STATUS.getUserMessage());
            }
            // Pending covers the eight intermediate actions. A status matching none of the three
            // branches adds no action criterion.
            if (status.equals(MisMachStatus.AUTHORIZATION_PENDING)) {
                filter.addKVR(KVR.in("last_user_action", Arrays.asList(
                        MaChAction.ActionType.CAP1.name(),
                        MaChAction.ActionType.CAP2.name(),
                        MaChAction.ActionType.CAP3.name(),
                        MaChAction.ActionType.MCH.name(),
                        MaChAction.ActionType.MCR.name(),
                        MaChAction.ActionType.MU1.name(),
                        MaChAction.ActionType.MU2.name(),
                        MaChAction.ActionType.MUB.name())));
            } else if (status.equals(MisMachStatus.APPROVED)) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CAP.name()));
            } else if (status.equals(MisMachStatus.REJECTED)) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.name()));
            }
        } else {
            // With no status given, the ten listed actions are allowed, so records whose last
            // action is outside this list never appear.
            filter.addKVR(KVR.in("last_user_action", Arrays.asList(
                    MaChAction.ActionType.CAP.name(),
                    MaChAction.ActionType.CAP1.name(),
                    MaChAction.ActionType.CAP2.name(),
                    MaChAction.ActionType.CAP3.name(),
                    MaChAction.ActionType.CRJ.name(),
                    MaChAction.ActionType.MCH.name(),
                    MaChAction.ActionType.MCR.name(),
                    MaChAction.ActionType.MU1.name(),
                    MaChAction.ActionType.MU2.name(),
                    MaChAction.ActionType.MUB.name())));
        }

        // Uses the same action-to-type mapping as getAggregatorMisMachData: MCR means creation,
        // MUB means unblock, and MU1 or MCH means modify.
        if (StringUtils.hasText(req.getReq_type())) {
            MachRequestType req_type = MachRequestType.getByType(req.getReq_type());
            if (req_type == null) {
                throw new PoxIllegalArgumentException("Invalid request type");
            }

            if (req_type.equals(MachRequestType.CREATION)) {
                filter.addKVR(KVR.eq("first_user_action", MaChAction.ActionType.MCR.name()));
            } else if (req_type.equals(MachRequestType.UNBLOCK)) {
                filter.addKVR(KVR.eq("first_user_action", MaChAction.ActionType.MUB.name()));
            } else if (req_type.equals(MachRequestType.MODIFY)) {
                filter.addKVR(KVR.in("first_user_action", Arrays.asList(
                        MaChAction.ActionType.MU1.name(),
                        MaChAction.ActionType.MCH.name())));
            }
        }

        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));

        return filter;
    }

    /**
     * Adds an inclusive creation_date range, from the first instant of the from day to
     * LocalTime.MAX on the to day. With only a from date, the range ends at the end of today. With
     * no from date, even if a to date is given, no date criterion is added. Dates must be ISO
     * yyyy-MM-dd, or LocalDate.parse throws DateTimeParseException.
     */
    private void setDateFilterOnCreation(String from_date, String to_date, DAOFilter filter) {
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

}
