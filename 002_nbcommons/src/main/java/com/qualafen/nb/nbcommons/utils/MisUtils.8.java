package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.Director;
import com.qualafen.nb.nbcommons.beans.FindAllBeneBean;
import com.qualafen.nb.nbcommons.beans.KycMisBean;
import com.qualafen.nb.nbcommons.enums.ContactEnums;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.StatusType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Sales_Person;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sales_PersonService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_MappingService;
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

import org.apache.commons.lang3.exception.ExceptionUtils;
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
    private User_MappingService user_MappingService;
    @Autowired
    private MerchantService merchantService;
    @Autowired
    private ResellerService resellerService;
    @Autowired
    private AggregatorService aggregatorService;
    @Autowired
    private MakerCheckerService<String, Merchant, MerchantService> merchantMachService;
    @Autowired
    private Merchant_StatusService merchant_StatusService;

    @Autowired
    private Sales_PersonService sales_PersonService;


    /**
     * Builds one KYC report row per merchant that has a non-deleted Merchant_Status. A null or
     * empty input gives an empty list. Any exception is logged and not rethrown, so the caller
     * gets whatever rows were built before the failure.
     */
    public List<KycMisBean> getKycMisData(List<Merchant> listM) {
        List<KycMisBean> dataList = new ArrayList<>();
        try {

            if (CollectionUtils.isEmpty(listM)) {
                return dataList;
            }

            Map<String, Merchant_Status> statusMap = new HashMap<>();

            List<String> me_ids = new ArrayList<>();
            Set<String> user_ids = new HashSet<>();
            Map<String, Users> user_map = new HashMap<>();

            listM.stream().forEach(e1 -> {
                me_ids.add(e1.getId());
                if (StringUtils.hasText(e1.getCreated_by())) {
                    user_ids.add(e1.getCreated_by());
                }
                if (StringUtils.hasText(e1.getModified_by())) {
                    user_ids.add(e1.getModified_by());
                }
            });

            // The approver map is fetched for every merchant up front, before statuses are known.
            // It also covers merchants skipped later for lacking a status.
            Map<String, List<String>> mapC = getLastApprover(user_ids, me_ids, EntityDetails.MERCHANT, merchantMachService);

            DAOFilter filterUs = new DAOFilter(DAOFilterType.AND);
            filterUs.addProjections("user_name", "email_id", "role_name", "user_id", "me_id");
            filterUs.addKVR(KVR.in("me_id", me_ids));
            filterUs.addKVR(KVR.eq("role_name", "ADMIN"));
            OrderBy orb = new OrderBy();
            orb.setType(OrderType.ASC);
            orb.setKey("id");
            filterUs.setOrderBy(orb);
            List<User_Mapping> listUserMapping = user_MappingService.find(filterUs);
            Map<String, User_Mapping> mapUM = new HashMap<>();

            // Only the first ADMIN mapping per me_id is kept. The query sorts by id ascending, so
            // that is the mapping with the lowest id.
            listUserMapping.stream().forEach(e1 -> {
                if (!mapUM.containsKey(e1.getMe_id())) {
                    mapUM.put(e1.getMe_id(), e1);
                }
            });

            // Creator and modifier ids go into the same single users query, so their names can be
            // looked up from user_map without a query per merchant.
            List<String> usersListIds = listUserMapping.stream().map(e1 -> e1.getId()).collect(Collectors.toList());
            usersListIds.addAll(user_ids);

            DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
            filterU.addProjections("name", "mobile_no");
            filterU.addKVR(KVR.in("id", usersListIds));

            List<Users> users = usersService.find(filterU);
            if (!CollectionUtils.isEmpty(users)) {
                users.stream().forEach(e1 -> {
                    user_map.put(e1.getId(), e1);
                });
            }

            DAOFilter filterMS = new DAOFilter(DAOFilterType.AND);
            filterMS.addProjections("me_id", "details_done");
            filterMS.addKVR(KVR.in("me_id", me_ids));
            filterMS.addKVR(KVR.eq("deleted", false));

            List<Merchant_Status> statuses = merchant_StatusService.find(filterMS);

            if (!CollectionUtils.isEmpty(statuses)) {
                statuses.stream().forEach(e1 -> {
                    statusMap.put(e1.getMe_id(), e1);
                });

                // Maker-checker rows are read only once statuses exist. Only active, non-deleted
                // rows for the Merchant entity type count.
                DAOFilter filterMC = new DAOFilter(DAOFilterType.AND);
                filterMC.addProjections("entity_id", "entity_type", "status");
                filterMC.addKVR(KVR.eq("deleted", false));
                filterMC.addKVR(KVR.eq("status", true));
                filterMC.addKVR(KVR.eq("entity_type", Merchant.class.getSimpleName()));
                filterMC.addKVR(KVR.in("entity_id", me_ids));

                List<MakerChecker> meMachs = merchantMachService.find(filterMC);

                List<String> collect = meMachs.stream().map(e1 -> (String) e1.getEntity_id()).collect(Collectors.toList());


                // A merchant without a non-deleted Merchant_Status is skipped and gets no row.
                // When no statuses are found at all, the result is empty.
                for (Merchant merchant : listM) {

                    Merchant_Status status = statusMap.get(merchant.getId());
                    if (status == null) {
                        continue;
                    }
                    boolean existsMapping = mapUM.containsKey(merchant.getId());

                    KycMisBean kycBean = new KycMisBean();

                    // This makes one users query per merchant that has an admin mapping. The
                    // mobile number is set only when that user exists and has a non-blank number.
                    Users kycusers = existsMapping ? usersService.findById(mapUM.get(merchant.getId()).getUser_id()) : null;
                    logger.info("kycusers user mob data....{}", kycusers);

                    if (kycusers != null && StringUtils.hasText(kycusers.getMobile_no())) {
                        kycBean.setAdminUserMobile(kycusers.getMobile_no());
                    }


                    // Without an admin mapping, the name and email are empty strings, not null.
                    kycBean.setAdminUserName(existsMapping ? mapUM.get(merchant.getId()).getUser_name() : "");
                    kycBean.setAdminUserEmail(existsMapping ? mapUM.get(merchant.getId()).getEmail_id() : "");

                    List<Director> directorlist = merchant.getDirector();

                    // The first director fills the personal fields and the second fills the plural
                    // ones. Any further directors are ignored.
                    if (directorlist != null && !directorlist.isEmpty()) {
                        Director index = directorlist.get(0);
                        if (StringUtils.hasText(index.getName())) {
                            kycBean.setPersonalName(index.getName());
                        }
                        if (StringUtils.hasText(index.getMobile_no())) {
                            kycBean.setPersonalMobno(index.getMobile_no());
                        }
                        if (StringUtils.hasText(index.getEmail_id())) {
                            kycBean.setPersonalEmail(index.getEmail_id());
                        }
                        if (!directorlist.isEmpty()&& directorlist.size()>1) {
                            Director index1 = directorlist.get(1);
                            logger.info("director List data....{}",index1);
                            if (StringUtils.hasText(index1.getName())) {
                                kycBean.setPersonalNames(index1.getName());
                            }
                            if (StringUtils.hasText(index1.getMobile_no())) {
                                kycBean.setPersonalMobnos(index1.getMobile_no());
                            }
                            if (StringUtils.hasText(index1.getEmail_id())) {
                                kycBean.setPersonalEmails(index1.getEmail_id());
                        }
                        }

                    }

                    kycBean.setAg_code(merchant.getAg_code());
                    kycBean.setAg_name(merchant.getAg_name());

                    if (StringUtils.hasText(merchant.getRe_code())) { // adding reseller code and name
                        kycBean.setRe_code(merchant.getRe_code());
                        kycBean.setRe_name(merchant.getRe_name());
                    }
                    kycBean.setMe_id(merchant.getId());

                    if (StringUtils.hasText(merchant.getName())) {
                        kycBean.setMe_name(merchant.getName());
                    }

                    if (StringUtils.hasText(merchant.getCode())) {
                        kycBean.setMe_code(merchant.getCode());
                    }
                    if (StringUtils.hasText(merchant.getCompany_mail())) {
                        kycBean.setCompany_mail(merchant.getCompany_mail());
                    }

                    if (StringUtils.hasText(merchant.getBusiness_sector())) {
                        kycBean.setBusiness_sector(merchant.getBusiness_sector());
                    }

                    if (StringUtils.hasText(merchant.getBusiness_type_name())) {
                        kycBean.setBusiness_type(merchant.getBusiness_type_name());
                    }
                    kycBean.setBusiness_sub_sector(merchant.getBusiness_sub_sector());


                    kycBean.setCreation_date(DateUtils.LocalDateTimeMis(merchant.getCreation_date()));
                    kycBean.setLive_date(merchant.getLive_date());

                    //to set kyc status based on cases.
                    if (merchant.isStatus() == false) {
                        // Order sets precedence. A blocked merchant shows BLOCKED whatever its
                        // details_done is. A details_done that matches none of the branches leaves
                        // kyc_status unset.
                        kycBean.setKyc_status(StatusType.BLOCKED.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.REJECTED)) {
                        kycBean.setKyc_status(StatusType.REJECTED.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.COMPLETED)) {
                        kycBean.setKyc_status(StatusType.VERIFICATION_PENDING.getStatus());

                    } else if (merchant.isAuth_status() == false) {
                        // This is checked only after REJECTED and COMPLETED. A merchant with
                        // auth_status false whose details are rejected or completed still reports
                        // those states.
                        kycBean.setKyc_status(StatusType.INACTIVE.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.IN_COMPLETE)) {
                        kycBean.setKyc_status(StatusType.MIN_KYC.getStatus());

                    } else if (status.getDetails_done().equals(Merchant_Status.MaChStatus.APPROVED)) {
                        kycBean.setKyc_status(StatusType.APPROVED.getStatus());

                    }
                    // A reseller takes precedence over an aggregator. With neither id set, the
                    // merchant is reported under AGGREGATOR with the fixed default entity name.
                    if (StringUtils.hasText(merchant.getRe_id())) {
                        kycBean.setBelongs_to(UserType.RESELLER.name());
                        if (StringUtils.hasText(merchant.getRe_name())) {
                            kycBean.setEntity_name(merchant.getRe_name());
                        }
                    } else if (StringUtils.hasText(merchant.getAg_id())) {
                        kycBean.setBelongs_to(UserType.AGGREGATOR.name());
                        if (StringUtils.hasText(merchant.getAg_name())) {
                            kycBean.setEntity_name(merchant.getAg_name());
                        } else {
                            // An aggregator id without an aggregator name also falls back to the
                            // default entity name.
                            kycBean.setEntity_name("SecurePay");
                        }
                    } else {
                        kycBean.setBelongs_to(UserType.AGGREGATOR.name());
                        kycBean.setEntity_name("SecurePay");
                    }

                    kycBean.setTurnover(merchant.getTurnover());
                    kycBean.setCompany_phone(merchant.getCompany_phone());

                    kycBean.setCompany_pan(merchant.getCompany_pan());
                    kycBean.setGstin_number(merchant.getGstin_number());
                    kycBean.setGstin_address(merchant.getGstin_address());
                    kycBean.setCompany_address(merchant.getCompany_address());
                    kycBean.setState(merchant.getState());
                    kycBean.setPincode(merchant.getPincode());
                    kycBean.setCountry_name(merchant.getCountry_name());


                    // True when the merchant id appears among the active maker-checker entity ids
                    // fetched above.
                    kycBean.setIs_mach(collect.contains(merchant.getId()));
                    kycBean.setModification_date(DateUtils.LocalDateTimeMis(merchant.getModification_date()));

                    kycBean.setChannel(merchant.isOnline() ? "DMO" : "Offline");
                    // Falls back to the raw created_by value when no user with that id was loaded.
                    kycBean.setCreated_by(user_map.containsKey(merchant.getCreated_by()) ? user_map.get(merchant.getCreated_by()).getName() : merchant.getCreated_by());

                    // Unlike created_by, modified_by is only set when a matching user was loaded.
                    // Otherwise it stays unset rather than showing the raw id.
                    if (user_map.containsKey(merchant.getModified_by())) {
                        kycBean.setModified_by(user_map.containsKey(merchant.getModified_by()) ? user_map.get(merchant.getModified_by()).getName() : merchant.getModified_by());
                    }
                    // The entry's first element is read as the approver id and its second as the
                    // approval date. When the merchant has no entry, both stay empty strings.
                    String last_approved_by = mapC.containsKey(merchant.getId()) ? mapC.get(merchant.getId()).get(0) : "";

                    if (StringUtils.hasText(last_approved_by)) {
                        // The approver id is replaced by the user's name when one was loaded.
                        // Otherwise the raw id is shown.
                        last_approved_by = user_map.containsKey(last_approved_by) ? user_map.get(last_approved_by).getName() : last_approved_by;
                    }
                    kycBean.setLast_approved_by(last_approved_by);
                    kycBean.setLast_approved_date(mapC.containsKey(merchant.getId()) ? mapC.get(merchant.getId()).get(1) : "");

                     logger.info("KYC bean Merchant salesID..",merchant.getSales_person_id());
                    Sales_Person sales_Person = null;
                    if(StringUtils.hasText(merchant.getSales_person_id()))
                    {
                        // A sales person lookup runs per merchant with a non-blank
                        // sales_person_id. If no record is found, the sales person is left unset.
                        sales_Person = sales_PersonService.findById(merchant.getSales_person_id());
                    if(sales_Person!=null)
                    {
                    kycBean.setSalesPerson(sales_Person.getName());
                    logger.info("KYC bean Salesperson name..",sales_Person.getName());
                    }

                    }
                    kycBean.setInternalKAM(merchant.getInternal_acc_manager());
                    dataList.add(kycBean);

                }
                return dataList;

            }
            return dataList;

        } catch (Exception e) {
            logger.error("Exception:: {}", ExceptionUtils.getStackTrace(e));

        }
        return dataList;
    }

    /**
     * Builds an AND filter for the beneficiary report. It throws PoxIllegalArgumentException when
     * the partner check fails, when the status or contact type is not recognized, or when a
     * merchant, reseller or aggregator search term matches nothing.
     */
    public DAOFilter getBeneficiaryMisFilter(@NonNull FindAllBeneBean bean) throws JsonProcessingException {
        DAOFilter filter = new DAOFilter(DAOFilterType.AND);
        setDateFilterOnCreation(bean.getFrom_date(), bean.getTo_date(), filter);

        if (!CollectionUtils.isEmpty(bean.getSelected_records())) {
            filter.addKVR(KVR.in("id", bean.getSelected_records()));
        }
        // The partner check also receives the filter being built. A false result stops the query
        // with SC_NO_RECORDS before any further conditions are added.
        boolean validPartner = isValidPartner(bean.getMerchant(), bean.getReseller(), bean.getAggregator(), filter, "");
        if (!validPartner) {
            throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
        }

        if (StringUtils.hasText(bean.getBene())) {
            // The beneficiary term matches either a name pattern or an exact code.
            DAOFilterNode2 node2BM = new DAOFilterNode2(DAOFilterType.OR);
            node2BM.addKVR(KVR.like("name", bean.getBene()));
            node2BM.addKVR(KVR.eq("code", bean.getBene()));
            filter.addNodes(node2BM);
        }
        if (StringUtils.hasText(bean.getMobile_no())) {
            filter.addKVR(KVR.eq("mobile_no", bean.getMobile_no()));
        }
        if (StringUtils.hasText(bean.getEmail_id())) {
            filter.addKVR(KVR.like("email_id", bean.getEmail_id()));
        }
        if (StringUtils.hasText(bean.getStatus_desc())) {
            // Only ACTIVE and INACTIVE are accepted, mapping to status true and false. Any other
            // text, or one that resolves to null, is rejected.
            StatusType status = StatusType.getByStatus(bean.getStatus_desc());
            if (status != null && status.equals(StatusType.ACTIVE)) {
                filter.addKVR(KVR.eq("status", true));
            } else if (status != null && status.equals(StatusType.INACTIVE)) {
                filter.addKVR(KVR.eq("status", false));
            } else {
                throw new PoxIllegalArgumentException(Error.PA_INVALID_STATUS_TYPE.getUserMessage());
            }
        }
        if (StringUtils.hasText(bean.getContact_type())) {
            ContactEnums.ContactType type = ContactEnums.ContactType.getContactType(bean.getContact_type());
            // An unrecognized contact type is rejected rather than ignored.
            if (type == null) {
                throw new PoxIllegalArgumentException(Error.BR_CONTACT_TYPE_INVALID.getUserMessage());
            }
            filter.addKVR(KVR.eq("contact_type", type.getKey()));
        }
        // The merchant term matches an exact code or a name pattern, and every matching merchant
        // is included. For example, a term matching three merchant names restricts me_id to those
        // three ids.
        if (StringUtils.hasText(bean.getMerchant())) {
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("code", bean.getMerchant()));
            node2.addKVR(KVR.like("name", bean.getMerchant()));
            filterMe.addNodes(node2);
            filterMe.addKVR(KVR.eq("deleted", false));
            List<Merchant> listMe = merchantService.find(filterMe);
            // An empty match throws instead of adding an empty IN list, so a term that finds
            // nothing never silently returns all records.
            if (CollectionUtils.isEmpty(listMe)) {
                throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
            }
            Set<String> meIds = listMe.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filter.addKVR(KVR.in("me_id", CommonUtils.convertS2L(meIds)));
        }

        if (StringUtils.hasText(bean.getReseller())) {
            DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("code", bean.getReseller()));
            node2.addKVR(KVR.like("name", bean.getReseller()));
            // Resellers and aggregators can also be matched by exact id, unlike merchants.
            node2.addKVR(KVR.eq("id", bean.getReseller()));
            filterRe.addNodes(node2);
            filterRe.addKVR(KVR.eq("deleted", false));
            List<Reseller> listRe = resellerService.find(filterRe);
            if (CollectionUtils.isEmpty(listRe)) {
                throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
            }
            Set<String> reIds = listRe.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filter.addKVR(KVR.in("re_id", CommonUtils.convertS2L(reIds)));
        }

        if (StringUtils.hasText(bean.getAggregator())) {
            DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
            DAOFilterNode2 node2 = new DAOFilterNode2(DAOFilterType.OR);
            node2.addKVR(KVR.eq("code", bean.getAggregator()));
            node2.addKVR(KVR.like("name", bean.getAggregator()));
            node2.addKVR(KVR.eq("id", bean.getAggregator()));
            filterAg.addNodes(node2);
            filterAg.addKVR(KVR.eq("deleted", false));
            List<Aggregator> listAg = aggregatorService.find(filterAg);
            if (CollectionUtils.isEmpty(listAg)) {
                throw new PoxIllegalArgumentException(Error.SC_NO_RECORDS);
            }
            Set<String> agIds = listAg.stream().map(BaseEntity::getId).collect(Collectors.toSet());
            filter.addKVR(KVR.in("ag_id", CommonUtils.convertS2L(agIds)));
        }
        // Newest records come first. Deleted beneficiaries are always excluded, whatever other
        // criteria were given.
        filter.setOrderBy(new OrderBy(OrderType.DESC, Arrays.asList("creation_date")));
        filter.addKVR(KVR.eq("deleted", false));
        return filter;
    }
}
