/*
 * Builds query filters and response rows for reseller MIS reports along two paths: one over
 * maker-checker records, whose reseller snapshot sits under last_mach_trail.ent_data, and one over
 * reseller records directly. getResellerMisMachFilter and getResellerMisFilter turn a
 * ResellerMisBean into a DAOFilter without running it. getResellerMisMachData and
 * getResellerMisData take rows already fetched and map them to ResellerMisRespBean. Both filter
 * builders share setDateFilterOnCreation for the creation-date range, and both data builders turn
 * creator and modifier ids into user names with one batched users query.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.ResellerMisRespBean;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.ResellerMisBean;
import com.qualafen.nb.nbcommons.beans.ResellerMisBean.StatusType;
import com.qualafen.nb.nbcommons.enums.MachRequestType;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Component
@Slf4j
public class ResellerMisUtils {
    /**
     * Gives other classes a public static handle to the same logger instance that Lombok generates
     * as log.
     */
    public static final org.slf4j.Logger logger = log;
    @Autowired
    private UsersService usersService;
    @Autowired
    private ResellerService resellerService;
    @Autowired
    private MakerCheckerService<String, Reseller, ResellerService> resellerMaChService;
    /**
     * Path prefix into the reseller snapshot held by a maker-checker record's last trail entry, so
     * reseller fields can be matched on maker-checker rows.
     */
    private static final String pre = "last_mach_trail.ent_data.";
    /**
     * Top-level conditions are ANDed, and each search text becomes its own OR group. Status maps
     * to a set of last_user_action values, and request type maps to first_user_action. Throws
     * PoxIllegalArgumentException when a status or request type is given but not recognised.
     */
    public DAOFilter getResellerMisMachFilter(ResellerMisBean req) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Reseller.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(),req.getTo_date(),filter);
        // The same text is tried three ways: "A12" matches snapshots whose ag_id or ag_code equals
        // A12, or whose ag_name is like A12.
        if(StringUtils.hasText(req.getAggregator())){
            DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
            node_entity.addKVR(KVR.eq(pre+"ag_id",req.getAggregator()));
            node_entity.addKVR(KVR.eq(pre+"ag_code",req.getAggregator()));
            node_entity.addKVR(KVR.like(pre+"ag_name",req.getAggregator()));
            filter.addNodes(node_entity);
        }
        if(StringUtils.hasText(req.getReseller())){
            DAOFilterNode2 node_entity = new DAOFilterNode2(DAOFilterType.OR);
            node_entity.addKVR(KVR.eq(pre+"id",req.getReseller()));
            node_entity.addKVR(KVR.eq(pre+"code",req.getReseller()));
            node_entity.addKVR(KVR.like(pre+"name",req.getReseller()));
            filter.addNodes(node_entity);
        }
        // These ids are matched against the id of the queried maker-checker records, not against
        // reseller ids.
        if(!CollectionUtils.isEmpty(req.getSelected_records())){
            filter.addKVR(KVR.in("id",req.getSelected_records()));
        }
        if(StringUtils.hasText(req.getStatus())){
            // getByStatus gives null for an unknown string, and this is turned into an error
            // rather than dropping the condition.
            MisMachStatus status = MisMachStatus.getByStatus(req.getStatus());
            if(status == null) throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_STATUS.getUserMessage());
            // Pending means the last action is an intermediate approval (CAP1 to CAP3) or any
            // maker action. Approved means only CAP, and rejected means only CRJ. Any other
            // MisMachStatus value adds no status condition.
            if(status.equals(MisMachStatus.AUTHORIZATION_PENDING)){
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
        }else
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
        // Request type is judged by the action that opened the request: MCR for creation, MUB for
        // unblock, and MU1 or MCH for modify. Any other resolved type adds no condition.
        if(StringUtils.hasText(req.getReq_type())){
            MachRequestType req_type = MachRequestType.getByType(req.getReq_type());
            if(req_type == null) throw new PoxIllegalArgumentException("Invalid request type");
            if(req_type.equals(MachRequestType.CREATION))
                filter.addKVR(KVR.eq("first_user_action",MaChAction.ActionType.MCR.name()));
            else if (req_type.equals(MachRequestType.UNBLOCK))
                filter.addKVR(KVR.eq("first_user_action",MaChAction.ActionType.MUB.name()));
            else if (req_type.equals(MachRequestType.MODIFY))
                filter.addKVR(KVR.in("first_user_action", Arrays.asList(MaChAction.ActionType.MU1.name(), MaChAction.ActionType.MCH.name())));
        }
        // Leaves out soft-deleted records and returns the most recently modified first.
        filter.addKVR(KVR.eq("deleted",false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;
    }
    /**
     * Rebuilds each reseller from the record's ent_data and keys it by maker-checker id. Names are
     * resolved through one users query, and request type and status are then derived from the
     * first and last actions. A null or empty input returns an empty list before any query runs.
     */
    public List<ResellerMisRespBean> getResellerMisMachData(List<MakerCheckerBean> listMach) throws JsonProcessingException {
        List<ResellerMisRespBean> responseList = new ArrayList<>();
        if(CollectionUtils.isEmpty(listMach)) return responseList;
        Set<String> re_ids = new HashSet<>();
        Set<String> user_ids = new HashSet<>();
        Map<String, Reseller> resellerMap = new HashMap<>();
        listMach.stream()
                .forEach(e->{
                    Reseller reseller = EntityUtils.convert(e.getEnt_data(), Reseller.class);
                    resellerMap.put(e.getId(), reseller);
                    if(e.getEntity_id()!=null) re_ids.add(String.valueOf(e.getEntity_id()));
                    if (StringUtils.hasText(e.getCreated_by())) user_ids.add(e.getCreated_by());
                    if (StringUtils.hasText(e.getModified_by())) user_ids.add(e.getModified_by());
                });
        Map<String, String> user_map = new HashMap<>();
        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addProjections("name");
        // A single in-query covers every distinct creator and modifier id. The id set is passed
        // through CommonUtils.convertS2L first, and only the name is projected.
        filterU.addKVR(KVR.in("id",CommonUtils.convertS2L(user_ids)));
        List<Users> users = usersService.find(filterU);
        if(!CollectionUtils.isEmpty(users)) users.stream().forEach(e->user_map.put(e.getId(), e.getName()));
        for(MakerCheckerBean mach : listMach){
            Reseller reseller = resellerMap.get(mach.getId());
            // Records whose snapshot converts to null are skipped, so the output can be shorter
            // than the input list.
            if(reseller == null) continue;
            ResellerMisRespBean respBean = new ResellerMisRespBean();
            respBean.setMach_id(mach.getId());
            // ag_id in the response carries the aggregator code, not an aggregator id.
            respBean.setAg_id(reseller.getAg_code());
            respBean.setAg_name(reseller.getAg_name());
            if(StringUtils.hasText(reseller.getId())) respBean.setRe_id(reseller.getId());
            respBean.setRe_code(reseller.getCode());
            respBean.setRe_name(reseller.getName());
            respBean.setDate_added(mach.getCreation_date_str());
            respBean.setDate_modified(mach.getModification_date_str());
            // Lookup order: the name of the maker-checker's creator, then the name of the
            // snapshot's creator, then the snapshot's raw creator id. For example, if the record
            // says u1 and u1 is unknown while the snapshot says u2 and u2 is known, u2's name is
            // used; if neither is known, the string u2 is kept.
            respBean.setCreated_by(user_map.containsKey(mach.getCreated_by()) ? user_map.get(mach.getCreated_by()) : user_map.containsKey(reseller.getCreated_by()) ? user_map.get(reseller.getCreated_by()) : reseller.getCreated_by());
            respBean.setModified_by(user_map.containsKey(mach.getModified_by()) ? user_map.get(mach.getModified_by()) : user_map.containsKey(reseller.getModified_by()) ? user_map.get(reseller.getModified_by()) : reseller.getModified_by());
            respBean.setStage(mach.getApproval_stage());
            // A first action outside MCR, MUB, MCH and MU1 (for example MU2) leaves req_type
            // unset.
            switch (mach.getFirst_user_action()) {
                case MCR:
                    respBean.setReq_type(MachRequestType.CREATION.getType());
                    break;
                case MUB:
                    respBean.setReq_type(MachRequestType.UNBLOCK.getType());
                    break;
                case MCH:
                case MU1:
                    respBean.setReq_type(MachRequestType.MODIFY.getType());
                    break;
            }
            // Mirrors the status filter: CRJ gives rejected and copies the record's comment as the
            // rejection remark, CAP gives approved, and every other action reports pending.
            switch (mach.getLast_user_action()) {
                case CRJ:
                    respBean.setStatus(MisMachStatus.REJECTED.getDesc());
                    respBean.setRejection_remark(mach.getComment());
                    break;
                case CAP:
                    respBean.setStatus(MisMachStatus.APPROVED.getDesc());
                    break;
                default:
                    respBean.setStatus(MisMachStatus.AUTHORIZATION_PENDING.getDesc());
                    break;
            }
            respBean.set_checker(mach.isChecker());
            responseList.add(respBean);
        }
        return responseList;
    }
    /**
     * Filters reseller records. Aggregator and reseller text match by like-name or exact code
     * only, with no id match as on the maker-checker path. A status turns into an id list computed
     * from two extra queries.
     */
    public DAOFilter getResellerMisFilter(ResellerMisBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        setDateFilterOnCreation(bean.getFrom_date(),bean.getTo_date(),filter);
        if(!CollectionUtils.isEmpty(bean.getSelected_records())) filter.addKVR(KVR.in("id",bean.getSelected_records()));
        if(StringUtils.hasText(bean.getAggregator())){
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            // Example: "North" matches ag_name like North, or ag_code equal to North.
            node.addKVR(KVR.like("ag_name",bean.getAggregator()));
            node.addKVR(KVR.eq("ag_code",bean.getAggregator()));
            filter.addNodes(node);
        }
        if(StringUtils.hasText(bean.getReseller())){
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("name",bean.getReseller()));
            node.addKVR(KVR.eq("code",bean.getReseller()));
            filter.addNodes(node);
        }
        if(StringUtils.hasText(bean.getStatus())){
            StatusType status = StatusType.getByStatus(bean.getStatus());
            // An unrecognised status string is rejected before any query runs.
            if(status == null) throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_STATUS_TYPE.getUserMessage());
            // First query: codes of resellers that are active and not deleted. Only their ids are
            // used afterwards.
            DAOFilter filterR = new DAOFilter(DAOFilterType.AND);
            filterR.addProjections("code");
            filterR.addKVR(KVR.eq("status", true));
            filterR.addKVR(KVR.eq("deleted",false));
            List<Reseller> activeResellers = resellerService.find(filterR);
            log.info("Reseller size::"+activeResellers.size());
            // If no active reseller exists, any status-filtered request fails with SC_NO_RECORDS
            // instead of returning an empty page.
            if(CollectionUtils.isEmpty(activeResellers)) throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS);
            List<String> re_ids = new ArrayList<>();
            activeResellers.stream().forEach(e->re_ids.add(e.getId()));
            // Second query: active, undeleted maker-checker records of those resellers. Their
            // entity ids are the resellers with a request in progress.
            DAOFilter filterMach = new DAOFilter(DAOFilterType.AND);
            filterMach.addProjections("last_mach_trail", "entity_id");
            filterMach.addKVR(KVR.eq("entity_type", Reseller.class.getSimpleName()));
            filterMach.addKVR(KVR.in("entity_id", re_ids));
            filterMach.addKVR(KVR.eq("status", true));
            filterMach.addKVR(KVR.eq("deleted", false));
            List<MakerChecker> mach_list = resellerMaChService.find(filterMach);
            List<String> idsWithActiveMach = new ArrayList<>();
            if(!CollectionUtils.isEmpty(mach_list)) idsWithActiveMach = mach_list.stream().map(e -> (String) e.getEntity_id()).collect(Collectors.toList());
            // ACTIVE excludes resellers with a request in progress, and every other StatusType
            // keeps only them. With r1, r2 and r3 active and only r2 pending, ACTIVE adds id not
            // in [r2] and the other value adds id in [r2].
            if(status.equals(StatusType.ACTIVE))
                filter.addKVR(KVR.nin("id", idsWithActiveMach));
            else
                filter.addKVR(KVR.in("id",idsWithActiveMach));
        }
        // Ordering and the deleted condition are added last, whatever status path ran.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted",false));
        return filter;
    }
    /**
     * Maps reseller records to response rows. Creator and modifier ids become names through one
     * users query, and a reseller with an active maker-checker record is marked ACTIVE_UM with
     * is_mach set; others are ACTIVE. listR is streamed directly, so it must not be null.
     */
    public List<ResellerMisRespBean> getResellerMisData(List<Reseller> listR) throws JsonProcessingException {
        Map<String, String> user_map = new HashMap<>();
        Set<String> user_ids = new HashSet<>();
        List<String> re_ids = new ArrayList<>();
        listR.stream()
                .forEach(e->{
                    re_ids.add(e.getId());
                    if (StringUtils.hasText(e.getCreated_by())) user_ids.add(e.getCreated_by());
                    if (StringUtils.hasText(e.getModified_by())) user_ids.add(e.getModified_by());
                });
        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addProjections("name");
        filterU.addKVR(KVR.in("id",CommonUtils.convertS2L(user_ids)));
        List<Users> users = usersService.find(filterU);
        log.info("Users list:: users: {}",users.size());
        if(!CollectionUtils.isEmpty(users)) users.stream().forEach(e->user_map.put(e.getId(), e.getName()));
        // active maker-checker records of these resellers
        DAOFilter filterMC = new DAOFilter(DAOFilterType.AND);
        filterMC.addProjections("entity_id", "entity_type", "status");
        filterMC.addKVR(KVR.eq("deleted", false));
        filterMC.addKVR(KVR.eq("status",true));
        filterMC.addKVR(KVR.eq("entity_type",Reseller.class.getSimpleName()));
        filterMC.addKVR(KVR.in("entity_id", re_ids));
        List<MakerChecker> reMachs = resellerMaChService.find(filterMC);
        List<String> idsWithActiveMach = new ArrayList<>();
        // Each entity_id is cast to String so it can be compared with reseller ids below.
        if(!CollectionUtils.isEmpty(reMachs)) idsWithActiveMach = reMachs.stream().map(e -> (String) e.getEntity_id()).collect(Collectors.toList());
        List<ResellerMisRespBean> responseList = new ArrayList<>();
        for (Reseller reseller : listR) {
            ResellerMisRespBean bean = new ResellerMisRespBean();
            bean.setAg_id(reseller.getAg_code());
            bean.setAg_name(reseller.getAg_name());
            bean.setRe_id(reseller.getId());
            bean.setRe_code(reseller.getCode());
            bean.setRe_name(reseller.getName());
            // Dates are formatted here from the entity's date values, whereas the maker-checker
            // path copies preformatted strings from the bean.
            bean.setDate_added(DateUtils.LocalDateTimeMis(reseller.getCreation_date()));
            bean.setDate_modified(DateUtils.LocalDateTimeMis(reseller.getModification_date()));
            // When no user matches, the raw id is kept as the displayed name.
            bean.setCreated_by(user_map.containsKey(reseller.getCreated_by()) ? user_map.get(reseller.getCreated_by()) : reseller.getCreated_by());
            bean.setModified_by(user_map.containsKey(reseller.getModified_by()) ? user_map.get(reseller.getModified_by()) : reseller.getModified_by());
            bean.setStatus(idsWithActiveMach.contains(reseller.getId()) ? StatusType.ACTIVE_UM.getStatus() : StatusType.ACTIVE.getStatus());
            bean.set_mach(idsWithActiveMach.contains(reseller.getId()));
            log.info("Response bean for mis:: responsedata: {} ",bean);
            responseList.add(bean);
        }
        return responseList;
    }

    /**
     * Dates must be ISO text such as yyyy-MM-dd, or LocalDate.parse throws. Both dates give an
     * inclusive range from the start of the from-day to 23:59:59.999999999 on the to-day. Only a
     * from date closes the range at the end of today. Only a to date, or no dates, adds nothing.
     */
    public void setDateFilterOnCreation(String from_date, String to_date, DAOFilter filter){
        if(StringUtils.hasText(from_date) && StringUtils.hasText(to_date)){
            LocalDate from = LocalDate.parse(from_date);
            LocalDate to = LocalDate.parse(to_date);
            filter.addKVR(KVR.gtEq("creation_date",from.atTime(LocalTime.MIN)));
            filter.addKVR(KVR.ltEq("creation_date",to.atTime(LocalTime.MAX)));
        } else if (StringUtils.hasText(from_date) && !StringUtils.hasText(to_date)) {
            LocalDate from = LocalDate.parse(from_date);
            LocalDate to = LocalDate.now();
            filter.addKVR(KVR.gtEq("creation_date",from.atTime(LocalTime.MIN)));
            filter.addKVR(KVR.ltEq("creation_date",to.atTime(LocalTime.MAX)));
        }
    }
}
