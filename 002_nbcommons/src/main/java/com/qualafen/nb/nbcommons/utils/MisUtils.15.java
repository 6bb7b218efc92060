package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.KycMisBean;
import com.qualafen.nb.nbcommons.beans.LoadMoneyMisBean;
import com.qualafen.nb.nbcommons.beans.MerchantMisReqBean;
import com.qualafen.nb.nbcommons.enums.MisMachStatus;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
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
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

// Builds the filters and assembles the response data for maker-checker and merchant MIS reports,
// such as load money, integration and pricing requests.
@Slf4j
@Component
public class MisUtils {

    @Autowired
    private UsersService usersService;

    @Autowired
    private MerchantService merchantService;


    /**
     * Builds the filter for load money maker-checker records. It throws SC_NO_RECORDS when the
     * partner check fails, whereas the integration filter returns null in that case.
     */
    public DAOFilter getLoadMoneyMaChFilter(@NonNull LoadMoneyMisBean req) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Load_Money_Request.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);
        // Partner fields are matched inside the entity snapshot of the last maker-checker trail,
        // not on the maker-checker row itself.
        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), filter, "last_mach_trail.ent_data.");
        if (!validPartner) {
            throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS);
        }
        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }
        if (StringUtils.hasText(req.getStatus())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getStatus());
            if (status == null) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }
            // Rejected means the last action was CRJ and status is false. Any other valid status
            // only requires status true, with no restriction on the last action.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                filter.addKVR(KVR.eq("status", true));
            }
        } else {
            // With no status given, only records whose last action is one of these six are listed.
            filter.addKVR(KVR.in("last_user_action", Arrays.asList(MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.CRJ.toString(), MaChAction.ActionType.CAP1.toString(),MaChAction.ActionType.CAP2.toString(),MaChAction.ActionType.CAP3.toString())));
        }
        if(StringUtils.hasText(req.getRequest_type())){
            Load_Money_Request.LoadMoneyReqTypes type = Load_Money_Request.LoadMoneyReqTypes.getType(req.getRequest_type());
            if(type == null){
                throw new PoxIllegalArgumentException("Invalid request type");
            }
            // CREATION and ACCEPT both match SUCCESS and differ only by whether the snapshot
            // carries an id. A snapshot without an id counts as a creation. Any other type adds no
            // condition.
            if(type.equals(Load_Money_Request.LoadMoneyReqTypes.REVERSAL)){
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.REVERSED.name()));
            }else if(type.equals(Load_Money_Request.LoadMoneyReqTypes.REJECT)) {
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.REJECTED.name()));
            }else if(type.equals(Load_Money_Request.LoadMoneyReqTypes.CREATION)){
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.SUCCESS.name()));
                filter.addKVR(KVR.isNull("last_mach_trail.ent_data.id"));
            }else if(type.equals(Load_Money_Request.LoadMoneyReqTypes.ACCEPT)){
                filter.addKVR(KVR.eq("last_mach_trail.ent_data.status", Load_Money_Request.LoadMoneyStatus.SUCCESS.name()));
                filter.addKVR(KVR.isNotNull("last_mach_trail.ent_data.id"));
            }
        }
        if(StringUtils.hasText(req.getChannel())){
            Load_Money_Request.LoadMoneyChannel channel = Load_Money_Request.LoadMoneyChannel.getType(req.getChannel());
            if(channel == null){
                throw new PoxIllegalArgumentException("Invalid Channel");
            }
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.channel", channel.getChannel()));
        }
        if(StringUtils.hasText(req.getUtr_no())){
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.txn_id", req.getUtr_no()));
        }
        if(StringUtils.hasText(req.getBank())){
            // The bank is matched with like, while the other fields must match exactly.
            filter.addKVR(KVR.like("last_mach_trail.ent_data.bank_name", req.getBank()));
        }
        if(StringUtils.hasText(req.getAg_code())){
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.ag_code", req.getAg_code()));
        }
        if(StringUtils.hasText(req.getRe_code())){
            filter.addKVR(KVR.eq("last_mach_trail.ent_data.re_code", req.getRe_code()));
        }
        // Deleted records are always excluded, and the newest modification comes first.
        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;
    }

    /**
     * Returns null when the partner check fails, so callers must check for null before querying.
     */
    public DAOFilter getIntegrationMaChFilter(@NonNull MerchantMisReqBean req) throws JsonProcessingException {
        List<String> active_machs = Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.TER.toString(), MaChAction.ActionType.ACTER.toString(), MaChAction.ActionType.MBL.toString(), MaChAction.ActionType.MCN.toString(), MaChAction.ActionType.MDL.toString(), MaChAction.ActionType.CAP.toString());
        // This is a mutable copy, because the fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on the add below.
        List<String> mach_list = new ArrayList<>(active_machs);
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        filter.addKVR(KVR.eq("entity_type", Webhook_Merchant_Mapper.class.getSimpleName()));
        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filter);
        boolean validPartner = isValidPartner(req.getMerchant(), req.getReseller(), req.getAggregator(), filter, "last_mach_trail.ent_data.");
        if (!validPartner) {
            return null;
        }
        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            filter.addKVR(KVR.in("id", req.getSelected_records()));
        }

        if (StringUtils.hasText(req.getIntegration_status())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getIntegration_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }

            // Rejected means last action CRJ with status false. Any other status excludes the
            // active actions plus CRJ and needs status true. With no status, only the active
            // actions are excluded, so rejected records stay in.
            if (status == MisMachStatus.REJECTED) {
                filter.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filter.addKVR(KVR.eq("status", false));
            } else {
                mach_list.add(MaChAction.ActionType.CRJ.toString());
                filter.addKVR(KVR.nin("last_user_action", mach_list));
                filter.addKVR(KVR.eq("status", true));
            }
        } else {
            filter.addKVR(KVR.nin("last_user_action", mach_list));
        }
        List<String> me_ids=new ArrayList<>();
        // DMO selects online merchants and Offline selects offline ones, ignoring case. Any other
        // value throws.
        if(StringUtils.hasText(req.getChannel())){
            DAOFilter daofilter =  new DAOFilter(DAOFilterType.AND);
            daofilter.addProjections("online");
            daofilter.addKVR(KVR.eq("auth_status",true));
            daofilter.addKVR(KVR.eq("deleted",false));
            if(req.getChannel().equalsIgnoreCase("DMO")){
                daofilter.addKVR(KVR.eq("online",true));
            }else if(req.getChannel().equalsIgnoreCase("Offline")){
                daofilter.addKVR(KVR.eq("online",false));
            }else {
                throw new PoxIllegalArgumentException("Invalid channel");
            }
            List<Merchant> merchants = merchantService.find(daofilter);
            // If no merchant matches the channel, this throws SC_NO_RECORDS instead of filtering
            // on an empty id list.
            if(CollectionUtils.isEmpty(merchants)){
                throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.SC_NO_RECORDS);
            }
            merchants.stream().forEach(e->me_ids.add(e.getId()));
            filter.addKVR(KVR.in("last_mach_trail.ent_data.me_id",me_ids));
        }
        filter.addKVR(KVR.eq("deleted", false));
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filter;
    }

    /**
     * Turns integration maker-checker records into report rows using two bulk lookups, one for
     * user names and one for merchants. An empty or null input gives an empty list.
     */
    public List<KycMisBean> getIntegrationMaChData(List<MakerChecker> mach_list) throws JsonProcessingException {
        List<KycMisBean> response_list = new ArrayList<>();
        if (CollectionUtils.isEmpty(mach_list)) {
            return response_list;
        }
        List<String> me_ids = new ArrayList<>();
        Set<String> user_ids = new HashSet<>();
        mach_list.stream().forEach(e -> {
            // Reads each record's last trail snapshot, so every record is expected to have a last
            // trail.
            Webhook_Merchant_Mapper wmm1 = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Webhook_Merchant_Mapper.class);
            me_ids.add(wmm1.getMe_id());
            user_ids.add(e.getCreated_by());
            user_ids.add(e.getModified_by());
        });
        Map<String, Merchant> mapM = new HashMap<>();
        Map<String, String> mapCM = new HashMap<>();
        // created_by or modified_by may be null. Dropping null keeps it out of the id list and out
        // of the name map.
        user_ids.remove(null);
        if (!CollectionUtils.isEmpty(user_ids)) {
            DAOFilter daoFilterCB = new DAOFilter(DAOFilterType.AND);
            daoFilterCB.addKVR(KVR.in("id", CommonUtils.convertS2L(user_ids)));
            daoFilterCB.addProjections("id", "name");
            List<Users> listCM = usersService.find(daoFilterCB);
            if (!CollectionUtils.isEmpty(listCM)) {
                // Collectors.toMap throws if two users share an id or a name is null.
                mapCM.putAll(listCM.stream().collect(Collectors.toMap(Users::getId, Users::getName)));
                log.info("listCM size: {}", listCM.size());
            }
        }
        DAOFilter daoFM = new DAOFilter(DAOFilterType.AND);
        daoFM.addProjections("online", "name", "code", "ag_name", "ag_code", "re_name", "re_code");
        // Only active, authorised, undeleted merchants are loaded. Records whose merchant is not
        // among them produce no row.
        daoFM.addKVR(KVR.in("id", me_ids));
        daoFM.addKVR(KVR.eq("status", true));
        daoFM.addKVR(KVR.eq("auth_status", true));
        daoFM.addKVR(KVR.eq("deleted", false));

        List<Merchant> merchants = merchantService.find(daoFM);
        if (!CollectionUtils.isEmpty(merchants)) {
            merchants.stream().forEach(e -> mapM.put(e.getId(), e));
        }
        for (MakerChecker e : mach_list) {
            Webhook_Merchant_Mapper wmm = EntityUtils.convert(e.getLast_mach_trail().getEnt_data(), Webhook_Merchant_Mapper.class);
            Merchant merchant = mapM.get(wmm.getMe_id());
            if (wmm == null || merchant == null) {
                continue;
            }
            KycMisBean bean = new KycMisBean();
            bean.setMe_name(merchant.getName());
            bean.setMe_id(merchant.getId());
            bean.setMe_code(merchant.getCode());
            bean.setAg_code(merchant.getAg_code());
            bean.setAg_name(merchant.getAg_name());
            // Reseller code and name are copied only when the merchant has a reseller code.
            if (StringUtils.hasText(merchant.getRe_code())) {
                bean.setRe_code(merchant.getRe_code());
                bean.setRe_name(merchant.getRe_name());
            }
            bean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
            // Only a last action of CRJ shows as rejected. Every other action shows as
            // authorization pending.
            bean.setIntegration_status(e.getLast_user_action()==MaChAction.ActionType.CRJ ? MisMachStatus.REJECTED.getDesc() : MisMachStatus.AUTHORIZATION_PENDING.getDesc());
            bean.setCreation_date(DateUtils.LocalDateTimeMis(e.getCreation_date()));
            bean.setModification_date(DateUtils.LocalDateTimeMis(e.getModification_date()));
            // When no user name was found, the raw user id is shown instead.
            bean.setModified_by(mapCM.containsKey(e.getModified_by()) ? mapCM.get(e.getModified_by()) : e.getModified_by());
            bean.setCreated_by(mapCM.containsKey(e.getCreated_by()) ? mapCM.get(e.getCreated_by()) : e.getCreated_by());
            response_list.add(bean);
        }
        return response_list;
    }

    /**
     * First resolves merchant ids from channel and merchant text, then builds the filter over
     * merchant fee structure maker-checker records. The requester's partner scope is applied to
     * both queries.
     */
    public DAOFilter getPricingMaChFilter(MerchantMisReqBean req, AgReMe requesterAgReMe) throws JsonProcessingException {

        DAOFilter filterTempMach = new DAOFilter(DAOFilterType.AND);
        Set<String> meIds = new HashSet<>();
        if (StringUtils.hasText(req.getChannel()) || StringUtils.hasText(req.getMerchant())) {
            DAOFilter filterTemp = new DAOFilter(DAOFilterType.AND);
            filterTemp.addProjections("id");
            if (StringUtils.hasText(req.getChannel())) {
                if (req.getChannel().equalsIgnoreCase("DMO")) {
                    filterTemp.addKVR(KVR.eq("online", true));
                } else if (req.getChannel().equalsIgnoreCase("Offline")) {
                    filterTemp.addKVR(KVR.eq("online", false));
                } else {
                    throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_CHANNEL);
                }
            }
            if (StringUtils.hasText(req.getMerchant())) {
                // The merchant text matches either name with like or code exactly.
                DAOFilterNode2 node = new DAOFilterNode2(DAOFilterType.OR);
                node.addKVR(KVR.like("name", req.getMerchant()));
                node.addKVR(KVR.eq("code", req.getMerchant()));
                filterTemp.addNodes(node);
            }
            // An empty prefix is used because merchant fields are top-level in this query, unlike
            // the snapshot fields of the maker-checker filter below.
            requesterAgReMe.setFilter(filterTemp, "");
            filterTemp.addKVR(KVR.eq("deleted", false));
            List<Merchant> listM = merchantService.find(filterTemp);
            // If no merchant matches, this throws BR_NO_RECORDS rather than returning a filter.
            if (CollectionUtils.isEmpty(listM)) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.BR_NO_RECORDS);
            }
            meIds.clear();
            meIds.addAll(listM.stream().map(Merchant::getId).collect(Collectors.toSet()));
            // Null ids are removed so the id list below holds only real ids.
            meIds.remove(null);
        }
        if (StringUtils.hasText(req.getPricing_status())) {
            MisMachStatus status = MisMachStatus.getByStatus(req.getPricing_status());
            if (status == null) {
                throw new PoxIllegalArgumentException(com.qualafen.nb.nbcommons.enums.Error.PA_INVALID_STATUS);
            }

            if (status == MisMachStatus.REJECTED) {
                filterTempMach.addKVR(KVR.eq("last_user_action", MaChAction.ActionType.CRJ.toString()));
                filterTempMach.addKVR(KVR.eq("status", false));
            } else {
                filterTempMach.addKVR(KVR.eq("status", true));
            }
        } else {
            // With no pricing status given, only records whose last action is one of these ten are
            // listed.
            filterTempMach.addKVR(KVR.in("last_user_action", Arrays.asList(MaChAction.ActionType.MUB.toString(), MaChAction.ActionType.MBL.toString(), MaChAction.ActionType.MU1.toString(), MaChAction.ActionType.MU2.toString(), MaChAction.ActionType.MCR.toString(), MaChAction.ActionType.CRJ.toString(), MaChAction.ActionType.CAP1.toString(), MaChAction.ActionType.CAP2.toString(), MaChAction.ActionType.CAP3.toString(), MaChAction.ActionType.MCH.toString())));
        }

        if (!CollectionUtils.isEmpty(req.getSelected_records())) {
            // Selected records are matched against parent_mach_id here, not id as in the other
            // filters.
            filterTempMach.addKVR(KVR.in("parent_mach_id", req.getSelected_records()));
        }
        // meIds is empty when neither channel nor merchant was given. In that case no merchant
        // restriction is added.
        if (!CollectionUtils.isEmpty(meIds)) {
            filterTempMach.addKVR(KVR.in("last_mach_trail.ent_data.me_id", CommonUtils.convertS2L(meIds)));
        }
        filterTempMach.addKVR(KVR.eq("deleted", false));
        requesterAgReMe.setFilter(filterTempMach, "last_mach_trail.ent_data.");

        setDateFilterOnCreation(req.getFrom_date(), req.getTo_date(), filterTempMach);
        filterTempMach.addKVR(KVR.eq("entity_type", EntityDetails.MERCHANT_FEE_STRUCTURE.getEntityName()));
        filterTempMach.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("modification_date")));
        return filterTempMach;
    }
}
