package com.qualafen.nb.nbcommons.utils;

import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_INTEGRATION;
import static com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_KYC_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_MERCHANT_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_RISK;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INCORRECT_VELOCITY_STATUS;
import static com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL;
import static com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.enums.IntegrationStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import lombok.NonNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Translates a MerchantMisReqBean into one DAOFilter over merchants. Each status criterion is
 * resolved to a list of merchant ids by its own query and added as an "id IN" clause. All clauses
 * are ANDed, so the result is the intersection of every criterion given.
 */
@Component
public class MisUtils {
    @Autowired
    private MerchantService merchantService;
    @Autowired
    private Merchant_StatusService merchant_StatusService;

    public DAOFilter getMerchantMisFilter(@NonNull MerchantMisReqBean bean) throws JsonProcessingException {

        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        // Union of every id list added to the filter, including selected_records. It is read only
        // by the final check. Overlapping ids across criteria are deduplicated here, but not in
        // the filter itself.
        Set<String> ids_set = new HashSet<>();

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            // Several "id IN" clauses can coexist and are ANDed. For example, selected [A,B] with
            // kyc ids [B,C] leaves only B.
            filter.addKVR(KVR.in("id",bean.getSelected_records()));
            ids_set.addAll(bean.getSelected_records());
        }

        if (StringUtils.hasText(bean.getAggregator())) {
            // Each value is tried as a partial name, an exact id or an exact code. A match on any
            // one is enough.
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("ag_name",bean.getAggregator()));
            node.addKVR(KVR.eq("ag_id",bean.getAggregator()));
            node.addKVR(KVR.eq("ag_code",bean.getAggregator()));
            filter.addNodes(node);
        }

        if (StringUtils.hasText(bean.getReseller())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.like("re_name",bean.getReseller()));
            node.addKVR(KVR.eq("re_id",bean.getReseller()));
            node.addKVR(KVR.eq("re_code",bean.getReseller()));
            filter.addNodes(node);
        }

        if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
            node.addKVR(KVR.eq("code", bean.getMerchant()));
            node.addKVR(KVR.eq("id", bean.getMerchant()));
            node.addKVR(KVR.like("name",bean.getMerchant()));
            filter.addNodes(node);
        }

        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

        if (StringUtils.hasText(bean.getChannel())) {
            // Channel names are compared case-insensitively. "DMO" maps to online=true, "Offline"
            // to online=false, and any other non-blank value is rejected.
            if (bean.getChannel().equalsIgnoreCase("DMO")) {
                filter.addKVR(KVR.eq("online", true));
            } else if (bean.getChannel().equalsIgnoreCase("Offline")) {
                filter.addKVR(KVR.eq("online", false));
            } else {
                throw new PoxIllegalArgumentException(PA_INVALID_CHANNEL);
            }
        }

        if (StringUtils.hasText(bean.getKyc_status())) {
            DAOFilter dFilter = new DAOFilter(DAOFilterType.AND);
            StatusType status = StatusType.getByStatus(bean.getKyc_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_KYC_STATUS.getUserMessage());
            }
                // Both the KYC status and the merchant status switch map INACTIVE to status=true
                // with auth_status=false, and BLOCKED to status=false. Both read flags on
                // Merchant, not Merchant_Status.
                switch (status) {
                    case INACTIVE:
                        dFilter.addKVR(KVR.eq("status", true));
                        dFilter.addKVR(KVR.eq("auth_status", false));
                        // dFilter is used against MerchantService here. In the later cases it is
                        // used against Merchant_StatusService, so its keys must fit the service it
                        // is passed to.
                        List<Merchant> listMS = merchantService.find(dFilter);
                        if (CollectionUtils.isEmpty(listMS)) {
                            throw new PoxBadRequestException(BR_NO_RECORDS);
                        }
                        List<String> me_ids = new ArrayList<>();
                        listMS.stream().forEach((e) -> {
                            me_ids.add(e.getId());
                        });
                        filter.addKVR(KVR.in("id", me_ids));
                        ids_set.addAll(me_ids);
                        break;

                    case BLOCKED:
                        dFilter.addKVR(KVR.eq("status", false));
                        List<Merchant> listMSS = merchantService.find(dFilter);
                        if (CollectionUtils.isEmpty(listMSS)) {
                            throw new PoxBadRequestException(BR_NO_RECORDS);
                        }
                        List<String> me_idds = new ArrayList<>();
                        listMSS.stream().forEach((e) -> {
                            me_idds.add(e.getId());
                        });
                        filter.addKVR(KVR.in("id", me_idds));
                        ids_set.addAll(me_idds);
                        break;

                    case MIN_KYC:
                    case APPROVED:
                    case REJECTED:
                    case VERIFICATION_PENDING:
                        // Limits status rows to merchants that are both enabled and authenticated.
                        DAOFilter dFilterM = new DAOFilter(DAOFilterType.AND);
                        dFilterM.addKVR(KVR.eq("auth_status",true));
                        dFilterM.addKVR(KVR.eq("status",true));
                        List<Merchant> merchants = merchantService.find(dFilterM);
                        List<String> merchant_ids = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(merchants)) {
                            merchants.stream().forEach((e) -> {
                                merchant_ids.add(e.getId());
                            });
                        }
                        // If no such merchant exists, the me_id restriction is left out. Status
                        // rows of all merchants are then searched.
                        if (!CollectionUtils.isEmpty(merchant_ids)) {
                            dFilter.addKVR(KVR.in("me_id",merchant_ids));
                        }
                        // These comparisons are exact and case-sensitive against getStatus(). A
                        // KYC status that getByStatus accepted but that matches none of them adds
                        // no details_done clause. Note that VERIFICATION_PENDING maps to
                        // COMPLETED, and MIN_KYC to IN_COMPLETE.
                        if (bean.getKyc_status().equals(StatusType.MIN_KYC.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done",Merchant_Status.MaChStatus.IN_COMPLETE.name()));
                        }
                        else if (bean.getKyc_status().equals(StatusType.APPROVED.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));
                        }
                        else if (bean.getKyc_status().equals(StatusType.VERIFICATION_PENDING.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.COMPLETED.name()));
                        }
                        else if (bean.getKyc_status().equals(StatusType.REJECTED.getStatus())) {
                            dFilter.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.REJECTED.name()));
                        }
                        List<Merchant_Status> listMSK = merchant_StatusService.find(dFilter);
                        if (CollectionUtils.isEmpty(listMSK)) {
                            throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                        }
                        List<String> me_ids1 = new ArrayList<>();
                        listMSK.stream().forEach((e) -> {
                            // Merchant_Status rows link back to merchants through me_id. It is
                            // compared with the merchant "id" below.
                            me_ids1.add(e.getMe_id());
                        });
                        filter.addKVR(KVR.in("id", me_ids1));
                        ids_set.addAll(me_ids1);
                        break;

                    default:
                        throw new PoxIllegalArgumentException(PA_INCORRECT_KYC_STATUS.getUserMessage());
                }

        }

        if (StringUtils.hasText(bean.getIntegration_status())) {
            DAOFilter dFilterMS = new DAOFilter(DAOFilterType.AND);
            IntegrationStatus status = IntegrationStatus.getStatusByValue(bean.getIntegration_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(BR_INVALID_INTEGRATION.getUserMessage());
            }
            // Stored as the enum constant name, not the raw request value.
            dFilterMS.addKVR(KVR.eq("integration_done",status.name()));
            List<Merchant_Status> listMS = merchant_StatusService.find(dFilterMS);
            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getPricing_status())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // Pricing is pending whenever pricing_done is anything other than APPROVED. The
            // request value is matched case-insensitively against the status strings.
            if (bean.getPricing_status().equalsIgnoreCase(StatusType.VERIFICATION_PENDING.getStatus())) {
                daoMS.addKVR(KVR.notEq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else if (bean.getPricing_status().equalsIgnoreCase(StatusType.APPROVED.getStatus())) {
                daoMS.addKVR(KVR.eq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else {
                throw new PoxIllegalArgumentException("Incorrect pricing status");
            }
            List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);

            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getVelocity_status())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // Velocity is considered only for merchants whose risk is already graded as high, low
            // or medium. Rows with any other risk_done value are excluded for both pending and
            // approved.
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.HIGH_RISK.getType()));
            node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.LOW_RISK.getType()));
            node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.MEDIUM_RISK.getType()));
            daoMS.addNodes(node2);
            if (bean.getVelocity_status().equalsIgnoreCase(StatusType.VERIFICATION_PENDING.getStatus())) {
                daoMS.addKVR(KVR.notEq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else if (bean.getVelocity_status().equalsIgnoreCase(StatusType.APPROVED.getStatus())) {
                daoMS.addKVR(KVR.eq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
            }
            else  {
                throw new PoxIllegalArgumentException(PA_INCORRECT_VELOCITY_STATUS.getUserMessage());
            }
            List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getRisk_status())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // risk_done holds the numeric type of the Risk value, not its name.
            Merchant_Status.Risk risk_status = Merchant_Status.Risk.getByStatus(bean.getRisk_status());
            if (risk_status == null) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_RISK.getUserMessage());
            }
            daoMS.addKVR(KVR.eq("risk_done", risk_status.getType()));
            List<Merchant_Status> listMS = merchant_StatusService.find(daoMS);
            if (CollectionUtils.isEmpty(listMS)) {
                throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
            }
            List<String> me_ids = new ArrayList<>();
            listMS.stream().forEach((e) -> {
                me_ids.add(e.getMe_id());
            });
            filter.addKVR(KVR.in("id", me_ids));
            ids_set.addAll(me_ids);
        }

        if (StringUtils.hasText(bean.getStatus())) {
            DAOFilter daoMS = new DAOFilter(DAOFilterType.AND);
            // nodesMS and node2 are filled only in the INCOMPLETE case. The other cases leave them
            // unused.
            List<DAOFilterNode2> nodesMS = new ArrayList<>();
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            StatusType status = StatusType.getByStatus(bean.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(PA_INCORRECT_MERCHANT_STATUS.getUserMessage());
            }
            switch (status) {

                case INACTIVE:
                    daoMS.addKVR(KVR.eq("status", true));
                    daoMS.addKVR(KVR.eq("auth_status", false));
                    List<Merchant> listMS = merchantService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMS)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_ids = new ArrayList<>();
                    listMS.stream().forEach((e) -> {
                        me_ids.add(e.getId());
                    });
                    filter.addKVR(KVR.in("id", me_ids));
                    ids_set.addAll(me_ids);
                    break;

                case BLOCKED:
                    daoMS.addKVR(KVR.eq("status", false));
                    List<Merchant> listMSD = merchantService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMSD)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_idsd = new ArrayList<>();
                    listMSD.stream().forEach((e) -> {
                        me_idsd.add(e.getId());
                    });
                    filter.addKVR(KVR.in("id", me_idsd));
                    ids_set.addAll(me_idsd);
                    break;

                case ACTIVE:
                    // Active means risk is neither rejected nor pending, and details, pricing and
                    // velocity are all APPROVED. The merchant's own status flag must also be true.
                    daoMS.addKVR(KVR.nin("risk_done",Arrays.asList(new Integer[] {Merchant_Status.Risk.REJECTED.getType(),
                            Merchant_Status.Risk.VERIFICATION_PENDING.getType()})));
                    daoMS.addKVR(KVR.eq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    daoMS.addKVR(KVR.eq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    daoMS.addKVR(KVR.eq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    List<Merchant_Status> listMSA = merchant_StatusService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMSA)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_idsA = new ArrayList<>();
                    listMSA.stream().forEach((e) -> {
                        me_idsA.add(e.getMe_id());
                    });
                    filter.addKVR(KVR.in("id", me_idsA));
                    // This flag is applied to the main merchant filter, not to the status-row
                    // query.
                    filter.addKVR(KVR.eq("status",true));
                    ids_set.addAll(me_idsA);
                    break;

                case NON_TRANSACTING:
                case TRANSACTING:
                    // These two statuses cannot be resolved here. They always fail with no
                    // records.
                    throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());

                case INCOMPLETE:
                    // Incomplete is limited to enabled, authenticated merchants. Within that set,
                    // it matches status rows where at least one step is unfinished: details,
                    // pricing or velocity not APPROVED, or risk still pending.
                    DAOFilter daoM = new DAOFilter(DAOFilterType.AND);
                    daoM.addKVR(KVR.eq("status",true));
                    daoM.addKVR(KVR.eq("auth_status",true));
                    List<Merchant> listM = merchantService.find(daoM);
                    if (CollectionUtils.isEmpty(listM)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    List<String> me_idsC = new ArrayList<>();
                    listM.stream().forEach((e) -> {
                        me_idsC.add(e.getId());
                    });
                    node2.addKVR(KVR.notEq("details_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    node2.addKVR(KVR.notEq("pricing_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    node2.addKVR(KVR.eq("risk_done", Merchant_Status.Risk.VERIFICATION_PENDING.getType()));
                    node2.addKVR(KVR.notEq("velocity_done", Merchant_Status.MaChStatus.APPROVED.name()));
                    nodesMS.add(node2);
                    // The OR node is ANDed with the me_id restriction below.
                    daoMS.setArrNode2(nodesMS);
                    daoMS.addKVR(KVR.in("me_id",me_idsC));
                    List<Merchant_Status> listMSC = merchant_StatusService.find(daoMS);
                    if (CollectionUtils.isEmpty(listMSC)) {
                        throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
                    }
                    // The list is reused. Merchant ids from the first query are swapped for the
                    // me_ids of the matching status rows, so only that narrower set reaches the
                    // filter.
                    me_idsC.clear();
                    listMSC.stream().forEach((e) ->{
                        me_idsC.add(e.getMe_id());
                    });
                    filter.addKVR(KVR.in("id", me_idsC));
                    ids_set.addAll(me_idsC);
                    break;

                default:
                    throw new PoxIllegalArgumentException(PA_INCORRECT_MERCHANT_STATUS.getUserMessage());
            }
        }
        // Sorting and the deleted=false clause apply to every search, with or without criteria.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        filter.addKVR(KVR.eq("deleted",false));

        // with any status criterion given, some merchant ids must have been collected
        if (!StringUtils.hasText(bean.getKyc_status()) && !StringUtils.hasText(bean.getPricing_status())
                && !StringUtils.hasText(bean.getRisk_status()) && !StringUtils.hasText(bean.getVelocity_status())
                && !StringUtils.hasText(bean.getIntegration_status()) && !StringUtils.hasText(bean.getStatus()) ||
                !CollectionUtils.isEmpty(ids_set)) {
            // && binds tighter than ||. The filter is returned when no status criterion was given,
            // or when at least one id was collected.
            return filter;
        }
        else throw new PoxBadRequestException(SC_NO_RECORDS.getUserMessage());
    }
}
