/*
 * Creates merchant accounts and their first user from a plan, and records a merchant's business
 * details later in onboarding. createMerchant builds and saves a Merchant from its aggregator and
 * optional reseller, then a status record, a default theme and a module configuration from the
 * plan's template. createUser or updateUser comes next and needs the saved merchant: it creates
 * the plan's roles and approval rules, then the user mapping, and sends an invitation.
 * getDefaultPlans picks the plan both steps expect, and saveDmoBusinessOverview validates the
 * user, stores the business details and re-invites. Each create and update passes the logger name
 * as its source and the caller's id as the actor.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.bean.portal.InvitationsBean;
import com.qualafen.nb.nbcommons.beans.ChangeProfileBean;
import com.qualafen.nb.nbcommons.beans.MeUserBean;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.Activity;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.Group_Master;
import com.qualafen.nb.nbcommons.enums.InviteType;
import com.qualafen.nb.nbcommons.enums.PageType;
import com.qualafen.nb.nbcommons.enums.PlatformMode;
import com.qualafen.nb.nbcommons.enums.ThemeType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Activity_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Add_Money_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Connected_Banking_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Invitations;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payments_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Purchase_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.Sales_Config;
import com.qualafen.nb.nbcommons.persistence.entity.Theme_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.Activity_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.Approval_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.InvitationsService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Module_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.PlansService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.RoleService;
import com.qualafen.nb.nbcommons.persistence.entityService.Theme_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring singleton: the colour, endpoint and aggregator values come from application properties at
 * startup, and the services it depends on are injected.
 */
@Slf4j
@Component
public class MerchantUserCreationUtil {

    /**
     * Exposes the Lombok-generated logger publicly. Its name also serves as the source identifier
     * passed on every create and update below.
     */
    public static final Logger logger = log;

    private String getShortIdentifier() {
        return logger.getName();
    }
    @Value("${nb.ag_code}")
    private String ag_code;

    /**
     * The five colour properties below are copied unchanged into the default theme of each
     * merchant that createMerchant creates.
     */
    @Value("${nb.color.customize.header}")
    private String header_color;

    @Value("${nb.color.customize.footer}")
    private String footer_color;

    @Value("${nb.color.customize.component}")
    private String component_color;

    @Value("${nb.color.customize.background}")
    private String background_color;

    @Value("${nb.color.customize.header_font}")
    private String header_font_color;

    /**
     * Path placed between the BASE_URL property value and the mail-safe token when verification
     * links are built.
     */
    @Value("${nb.email.verification.endpoint}")
    private String emailVeficationEndPoint;

    /**
     * Reads the same property as ag_code. saveDmoBusinessOverview uses it when the user mapping
     * has no aggregator code.
     */
    @Value("${nb.ag_code}")
    private String admin_ag_code;

    /**
     * Aggregator id used by saveDmoBusinessOverview when the user mapping has none.
     */
    @Value("${nb.ag_id}")
    private String admin_ag_id;

    @Autowired
    private AggregatorService aggregatorService;

    @Autowired
    private ResellerService resellerService;

    @Autowired
    private MerchantService merchantService;

    @Autowired
    private RoleService roleService;

    @Autowired
    private UsersService usersService;

    @Autowired
    private User_MappingService user_MappingService;

    @Autowired
    private PlansService plansService;

    @Autowired
    private PropertiesService propertiesService;

    @Autowired
    private Merchant_StatusService merchant_StatusService;

    @Autowired
    private InvitationsService invitationsService;

    @Autowired
    private Approval_ConfigurationService approval_ConfigurationService;

    @Autowired
    private Theme_ConfigurationService theme_ConfigService;

    @Autowired
    private UserInvitationUtil userInvitationUtil;

    @Autowired
    private CommunicationUtils communicationUtils;

    @Autowired
    private Module_ConfigurationService module_ConfigurationService;

    @Autowired
    private Activity_MasterService activity_MasterService;

    @Autowired
    private Bank_MasterService bank_MasterService;

    @Autowired
    private MerchantOnboardingCommonUtils merchantOnboardingCommonUtils;

    /**
     * The DMO flag becomes the online flag, so true takes the self-signup path in createMerchant.
     */
    public Merchant createOnlineMerchant(MeUserBean bean, String cud_by, boolean isFromDmo, Plans defaultPlans) throws Exception {
        return createMerchant(bean, cud_by, isFromDmo, defaultPlans);
    }

    /**
     * Always takes the offline path, which copies the business details from the bean.
     */
    public Merchant createMerchantOffline(@NonNull MeUserBean bean, String cud_by, Plans defaultPlans) throws Exception {
        return createMerchant(bean, cud_by, false, defaultPlans);
    }

    /**
     * Saves the merchant, then its status and theme only when the save returned a merchant, then
     * the module configuration. The plan must not be null, because its module configuration is
     * read. The reseller lookup and the aggregator lookup must both succeed, because their fields
     * are read straight away.
     */
    public Merchant createMerchant(@NonNull MeUserBean bean, String cud_by, boolean online, Plans defaultPlans) throws Exception {
        log.info("createMerchant :: started..");
        Aggregator aggregator = aggregatorService.findById(bean.getAg_id());
        log.info("createMerchant :: Aggregator found! {} ", aggregator.getId());
        String re_id = bean.getRe_id();

        //Prepare Merchant Object...
        Merchant me = new Merchant();
        // Aggregator id, code and name are copied onto the merchant rather than referenced.
        me.setAg_id(aggregator.getId());
        me.setAg_code(aggregator.getCode());
        me.setAg_name(aggregator.getName());
        // The merchant starts active but not authorised.
        me.setStatus(true);
        me.setAuth_status(false);
        me.setMerchant_tag(bean.getMerchant_tag());

        // Online merchants are only marked SIGNUP_VERIFIED and use the web portal payout mode.
        // Offline merchants get their business details now, are marked BUSINESS_OVERVIEW and
        // USER_DETAILS, and use API mode. Both branches add to the list returned by the getter.
        if (online) {
            List<Constants.ONBOARDING_STATUS> onBoarding_status = me.getOnBoarding_status();
            onBoarding_status.add(Constants.ONBOARDING_STATUS.SIGNUP_VERIFIED);
            me.setPayout_platform_mode(PlatformMode.WEB_PORTAL.getMode());
            me.setOnline(true);
        } else {
            me.setCompany_pan(bean.getCompany_pan());
            me.setBusiness_type_name(bean.getBusiness_type_name());
            me.setBusiness_sector(bean.getBusiness_sector());
            me.setBusiness_sub_sector(bean.getBusiness_sub_sector());
            me.setTurnover(bean.getTurnover());
            me.setName(bean.getName());
            me.setOnline(false);
            me.setPayout_platform_mode(PlatformMode.API.getMode());
            List<Constants.ONBOARDING_STATUS> onBoarding_status = me.getOnBoarding_status();
            onBoarding_status.add(Constants.ONBOARDING_STATUS.BUSINESS_OVERVIEW);
            onBoarding_status.add(Constants.ONBOARDING_STATUS.USER_DETAILS);
        }

        // hasText is false for null, empty and whitespace-only ids, so the reseller fields stay
        // unset in those cases.
        if (StringUtils.hasText(re_id)) {
            Reseller reseller = resellerService.findById(re_id);
            me.setRe_id(reseller.getId());
            me.setRe_code(reseller.getCode());
            me.setRe_name(reseller.getName());
        }
        //Create Merchant...
        Merchant newMerch = merchantService.create(me, getShortIdentifier(), cud_by);
        log.info("createMerchant :: Merchant created successfully! {} ", newMerch.getId());
        //Create Merchant Status Object...
        if (newMerch != null) {
            Merchant_Status meStatus = new Merchant_Status();
            meStatus.setMe_id(newMerch.getId());
            meStatus.setMe_code(newMerch.getCode());
            meStatus.setMe_name(newMerch.getName());
            Merchant_Status merchant_Status = merchant_StatusService.create(meStatus, getShortIdentifier(), cud_by);
            log.info("createMerchant :: Merchant status created! {} ", merchant_Status.getId());
            //Create Default Theme Config Object...
            Theme_Configuration theme_Config = new Theme_Configuration();
            theme_Config.setAg_id(newMerch.getAg_id());
            theme_Config.setMe_id(newMerch.getId());
            if (StringUtils.hasText(re_id)) {
                theme_Config.setRe_id(newMerch.getRe_id());
            }
            theme_Config.setHeader_color(header_color);
            theme_Config.setFooter_color(footer_color);
            theme_Config.setBackground_color(background_color);
            theme_Config.setComponent_color(component_color);
            theme_Config.setHeader_font_color(header_font_color);
            theme_Config.setPage_type(PageType.AGREME_BRANDING.getType_id());
            theme_Config.setTheme_type(ThemeType.DEFAULT.getTheme_id());
            Theme_Configuration theme_Configuration = theme_ConfigService.create(theme_Config, getShortIdentifier(), cud_by);
            log.info("createMerchant :: Theme config created! {} ", theme_Configuration.getId());
        }

        // Runs with whatever the create call returned, after the status and theme are saved.
        createModuleConfiguration(newMerch, defaultPlans, cud_by);

        return newMerch;
    }

    /**
     * Builds and saves the merchant's first user for a merchant that is already saved. Steps:
     * roles and approvals first, then the user, then the merchant contact fields, then the
     * mapping, then the user's default mapping. An invitation follows only for offline merchants.
     */
    public Users createUser(@NonNull Merchant me, @NonNull MeUserBean bean, String cud_by, Plans plans) throws Exception {
        log.info("createUser:: started");
        //Create AG Default Roles....
        Role admin_role = createDefaultRole(me, cud_by, plans);
        //Prepare User Object...
        Users users = new Users();
        users.setName(bean.getName());
        users.setMobile_no(bean.getMobile_no());
        // Email and password are only set when the bean has text for them; otherwise they keep the
        // Users defaults.
        if (StringUtils.hasText(bean.getEmail_id())) {
            users.setEmail_id(bean.getEmail_id());
        }
        if(StringUtils.hasText(bean.getPassword())){
            users.setPassword(bean.getPassword());
        }

        // Self-signup (online) users count as verified already. Invited (offline) users do not.
        if(me.isOnline()){
            users.setIs_verified(true);
        }else {
            users.setIs_verified(false);
        }
        users.setStatus(Users.UserStatus.ACTIVE.getUser_status_id());
        // Reassigned to the saved instance so that the id and code are available for the mapping
        // and the invitation token.
        users = usersService.create(users, getShortIdentifier(), cud_by);
        logger.info("createUser:: User created successfully ! {} ", users.getId());

        // The merchant's contact phone and mail follow the saved user. Mail stays unset when the
        // bean had no email.
        me.setCompany_phone(users.getMobile_no());
        me.setCompany_mail(users.getEmail_id());

        merchantService.update(me.getId(), me, getShortIdentifier(), cud_by);
        log.info("createUser:: Merchant updated");
        //Create User Mapping Object...
        User_Mapping user_Mapping = createUserMappingForUsers(me, admin_role, users, bean);
        user_Mapping = user_MappingService.create(user_Mapping, getShortIdentifier(), cud_by);
        logger.info("createUser:: User Mapping created successfully ! " + user_Mapping.getId());

        // The mapping has to be saved first, because its generated id becomes the user's default
        // mapping.
        users.setDefault_mapping_id(user_Mapping.getId());
        usersService.update(users.getId(), users, getShortIdentifier(), cud_by);

        //Send Invitation Mail for offline merchants....
        if(!me.isOnline()){
            Invitations invitations = sendInvitation(user_Mapping, users);
            invitationsService.create(invitations, getShortIdentifier(), cud_by);
            userInvitationUtil.sendMailForInvitation(cud_by, user_Mapping, users, invitations.getToken().replace("/", "*"));
            logger.info("createUser:: Invitaion sent successfully ! ");
        }
        return users;
    }

    /**
     * Turns the plan's module configuration template into the merchant's own configuration. For
     * each recognised group it queries the merchant-type activities of that group and drops those
     * the plan's settings switch off. It then saves a single configuration with all the remaining
     * activity ids. Nothing is created when the plan has no module configuration.
     */
    private void createModuleConfiguration(Merchant me, Plans plans, String cud_by) throws JsonProcessingException {
        AgReMe agreme = new AgReMe(me);
        // This is the plan's own object. It is changed in place and then saved as the merchant's
        // configuration.
        Module_Configuration modConfig = plans.getModule_config();
        if(modConfig == null){
            logger.info("createModuleConfiguration:: plans.getModule_config() null ", me.getCode());
        } else {
            List<Integer> activityList = new ArrayList<>();
            // Groups whose name does not resolve to a Group_Master key are logged and contribute
            // no activities.
            for (Group_Master gm: modConfig.getGroups()){
                // Each group withholds only from its own activities.
                List<Integer> act_to_remove = new ArrayList<>();
                List<Activity_Master> actlist = new ArrayList<>();
                Group_Master group = Group_Master.valueOfByKey(gm.getGroup_name());
                if(group == null){
                    logger.info("createModuleConfiguration:: Group null ", me.getCode());
                }else{
                    // Selects only ids of activities in this group that are open to the merchant
                    // user type.
                    DAOFilter filter1 = new DAOFilter(DAOFilterType.AND);
                    filter1.addKVR(KVR.eq("group_id", group.getGroup_id()));
                    filter1.addKVR(KVR.eq("user_types", UserType.MERCHANT.getValue()));
                    filter1.addProjections("id");
                    actlist = activity_MasterService.find(filter1);
                    // Collected into a Set so that removeAll below drops every occurrence of a
                    // withheld id.
                    Set<Integer> actIds = actlist.stream().map(e -> e.getId()).collect(Collectors.toSet());

                    // For PAYOUT, ADD_MONEY is withheld unless the plan's add-money config allows
                    // adding via credit card. That config must be present for this group.
                    if(group.equals(Group_Master.PAYOUT)){
                        Add_Money_Config add_money_config = modConfig.getAdd_money_config();
                        if(!add_money_config.isAdd_money_via_cc()){
                            act_to_remove.add(Activity.ADD_MONEY.getActivity_id());
                        }
                    }

                    // A fresh object each group. It is attached to modConfig only in the
                    // CONNECTED_BANKING branch, and only when the plan lists banks.
                    Connected_Banking_Config con_banking_config = new Connected_Banking_Config();
                    if (group.equals(Group_Master.CONNECTED_BANKING)) {
                        Connected_Banking_Config cb_config = modConfig.getConnected_banking_config();
                        con_banking_config.setConnected_banking_active(true);
                        // Each listed bank gets its name and alias from the non-deleted
                        // Bank_Master row whose code equals the bank id. That row must exist,
                        // since its fields are read directly.
                        if(!cb_config.getBanks().isEmpty()){
                            List<Connected_Banking_Config.Banks_CB> banks = new ArrayList<>();
                            for (Connected_Banking_Config.Banks_CB bank: cb_config.getBanks() ) {
                                bank.setBank_id(bank.getBank_id());

                                DAOFilter filterBM = new DAOFilter(DAOFilterType.AND);
                                filterBM.addKVR(KVR.eq("code", bank.getBank_id()));
                                filterBM.addKVR(KVR.eq("deleted", false));
                                filterBM.addProjections("code", "name", "alias");
                                Bank_Master bm = bank_MasterService.findOne(filterBM);
                                bank.setName(bm.getName());
                                bank.setAlias(bm.getAlias());
                                banks.add(bank);
                            }

                            con_banking_config.setBanks(banks);
                            modConfig.setConnected_banking_config(con_banking_config);
                        }

                    } else {
                        //connected_banking_config removed from activities..
                        con_banking_config.setConnected_banking_active(false);
                        // Every group other than CONNECTED_BANKING withholds the BANKING activity.
                        act_to_remove.add(Activity.BANKING.getActivity_id());
                    }

                    // For VAS, a purchase config with its flag off withholds three activities and
                    // a sales config with its flag off withholds five. A null config withholds
                    // nothing.
                    if(group.equals(Group_Master.VAS)) {
                        Purchase_Config purchase_config = modConfig.getPurchase_config();
                        Sales_Config sales_config = modConfig.getSales_config();
                        Payments_Config payments_config = modConfig.getPayments_config();
                        if(purchase_config != null && !purchase_config.isPurchase_flag()){
                            // Purchase Activities removed for NB
                            act_to_remove.addAll(Arrays.asList(
                                    Activity.PURCHASE_DASHBOARD.getActivity_id(),
                                    Activity.PURCHASE_ORDER.getActivity_id(),
                                    Activity.VENDOR.getActivity_id()));
                        }
                        if(sales_config != null && !sales_config.isSales_flag()){
                            // Sales Activities removed for NB
                            act_to_remove.addAll(Arrays.asList(Activity.SALES_DASHBOARD.getActivity_id(),
                                    Activity.SALES_ORDER.getActivity_id(),
                                    Activity.PAYMENT_LINKS_DASHBOARD.getActivity_id(),
                                    Activity.PAYMENT_LINKS_GENERATION.getActivity_id(),
                                    Activity.CUSTOMER.getActivity_id()));
                        }
                        if(payments_config != null && !payments_config.isPayments_flag()){
                        }
                    }

                    // Example: a PAYOUT query returns ADD_MONEY, BANKING and two other ids, and
                    // add_money_via_cc is false. Then act_to_remove holds ADD_MONEY and BANKING,
                    // and two ids remain.
                    actIds.removeAll(act_to_remove);

                    // Each group's surviving ids are appended to the list shared across all
                    // groups.
                    activityList.addAll(actIds);
                }
            }
            // One configuration for the merchant, with the activities of all its groups.
            Boolean online = me.isOnline();
            // isOnline is boxed to Boolean here. Online merchants get the web portal payout mode;
            // offline ones keep the plan's value.
            if(online != null && online){
                // valueOf of WEB_PORTAL's own name yields WEB_PORTAL again.
                PlatformMode platform = PlatformMode.valueOf(PlatformMode.WEB_PORTAL.name());
                modConfig.setPayout_platform_mode(platform.getMode());
            }
            // Binds the configuration to this merchant and replaces the template's activities with
            // the filtered list before saving.
            modConfig.setAgReMe(agreme);
            modConfig.setActivities(activityList);
            module_ConfigurationService.create(modConfig, getShortIdentifier(), cud_by);
            log.info("Module Configuration :: created!");
        }

    }


    /**
     * Attaches an existing user to the merchant. It creates the default roles and approvals and
     * saves a new mapping. Unlike createUser, it always sends both a verification mail and an
     * invitation, whether the merchant is online or offline.
     */
    public User_Mapping updateUser(Merchant me, String ag_id, MeUserBean bean, Users users, String cud_by, Plans plans) throws Exception {
        log.info("updateUser:: started");
        //Create AG Default Roles....
        Role admin_role = createDefaultRole(me, cud_by, plans);
        //Create User Mapping Object...
        User_Mapping user_Mapping = createUserMappingForUsers(me, admin_role, users, bean);

        // Here the company mail comes from the bean, while the phone comes from the user.
        me.setCompany_phone(users.getMobile_no());
        me.setCompany_mail(bean.getEmail_id());

        merchantService.update(me.getId(), me, getShortIdentifier(), cud_by);

        User_Mapping savedUser_Mapping = user_MappingService.create(user_Mapping, getShortIdentifier(), cud_by);
        logger.info("updateUser:: User Mapping created successfully ! {}", savedUser_Mapping.getId());

        //Send Verification Mail AND Invitation Mail....
        sendVerificationEmail(users, bean.getEmail_id(), me.getAg_code(), ag_id);

        // The invitation record is built from the saved mapping, so it carries the mapping's
        // generated id.
        Invitations invitations = sendInvitation(savedUser_Mapping, users);
        invitationsService.create(invitations, getShortIdentifier(), cud_by);
        userInvitationUtil.sendMailForInvitation(cud_by, user_Mapping, users, invitations.getToken().replace("/", "*"));

        logger.info("updateUser:: Invitaion sent successfully ! ");
        return savedUser_Mapping;
    }


    /**
     * Saves one merchant-type DEFAULT role for each role in the plan and returns the one named
     * admin, ignoring case. If several match, the last one wins. If none match, the return value
     * is the unsaved Role built at the start. The approval rules for GENERAL and UNBLOCK are then
     * created with that role.
     */
    private Role createDefaultRole(Merchant me, String cud_by, Plans plans) throws JsonProcessingException {
        log.info("createDefaultRole:: started");
        Role admin_role = new Role();
        Gson gson = GsonProvider.getGson();
        List<Role> default_role = plans.getRole();
        // Only sets plan_id on the merchant in memory. Callers persist it through their own
        // merchant update.
        me.setPlan_id(plans.getId());
        for (Role rol : default_role) {
            // The Gson round trip copies the plan role, so setting the fields below does not
            // change the plan's own role objects.
            Role role = gson.fromJson(gson.toJson(rol), Role.class);
            role.setUser_type_id(UserType.MERCHANT.getValue());
            role.setRole_type_id(Role.RoleType.DEFAULT.getType());
            AgReMe agreme = new AgReMe(me);
            role.setAgReMe(agreme);
            // Permissions are copied from the original role after the round trip.
            role.setRole_permissions(rol.getRole_permissions());
            role.setStatus(true);
            Role roleDB = roleService.create(role, getShortIdentifier(), cud_by);
            log.info("createDefaultRole:: Role created!");
            if (roleDB.getName().equalsIgnoreCase("admin")) {
                admin_role = roleDB;
            }
        }
        logger.info("createDefaultRole:: Roles created successfully for {} this merchant", me.getId());

        //Create Approval Configuration Rules...
        createDefaultUserApproval(me, admin_role, plans, Approval_Configuration.ApprovalConfigType.GENERAL);
        createDefaultUserApproval(me, admin_role, plans, Approval_Configuration.ApprovalConfigType.UNBLOCK);
        logger.info("Approval Configuration created successfully for " + me.getId() + " this merchant");
        return admin_role;
    }



    /**
     * Uses the plan's approval configuration object itself, so both calls from createDefaultRole
     * modify and save the same instance. Only the config type differs between the two calls. The
     * admin role alone makes up level 1 of the non-financial rule. The record is saved with
     * "System Admin" as the actor rather than the caller.
     */
    private Approval_Configuration createDefaultUserApproval(Merchant me, Role admin_role, Plans plans, Approval_Configuration.ApprovalConfigType apConfType) throws JsonProcessingException {
        Approval_Configuration approval_Config = plans.getApproval_config();
        AgReMe agreme = new AgReMe(me);
        approval_Config.setAgReMe(agreme);
        Approval_Configuration.ACRule acRule = approval_Config.getRule_non_fin();
        acRule.setLevel_1(Arrays.asList(admin_role.getId()));
        approval_Config.setRule_non_fin(acRule);
        approval_Config.setApproval_config_type(apConfType.getId());

        approval_ConfigurationService.create(approval_Config, getShortIdentifier(), "System Admin");

        logger.info("Approval Configuration created successfully for " + me.getId() + " this merchant :: apConfType :: " + apConfType);
        return approval_Config;
    }


    /**
     * Builds an unsaved mapping that ties the user to the merchant under the given role, including
     * the role's user type and name. Email is set only when the bean has one. The status is ACTIVE
     * for online merchants and INVITE_SENT otherwise.
     */
    private User_Mapping createUserMappingForUsers(@NonNull Merchant me, @NonNull Role role, Users user, MeUserBean bean){
        User_Mapping user_Mapping = new User_Mapping();
        if (StringUtils.hasText(bean.getEmail_id())) {
            user_Mapping.setEmail_id(bean.getEmail_id());
        }
        AgReMe agreme = new AgReMe(me);
        user_Mapping.setAgReMe(agreme);
        user_Mapping.setUser_name(user.getName());
        user_Mapping.setUser_type_id(role.getUser_type_id());
        user_Mapping.setRole_id(role.getId());
        user_Mapping.setRole_name(role.getName());
        user_Mapping.setUser_code(user.getCode());
        user_Mapping.setUser_id(user.getId());
        if (me.isOnline()) {
            user_Mapping.setStatus(User_Mapping.UserMapingStatus.ACTIVE.getUser_mapping_status_id());
        } else {
            user_Mapping.setStatus(User_Mapping.UserMapingStatus.INVITE_SENT.getUser_mapping_status_id());
        }
        return user_Mapping;
    }


    /**
     * The aggregator's own me_plan_id property takes priority. Otherwise the value of the global
     * property keyed default_me_plans is used. If neither exists, findById is called with a null
     * id.
     */
    public Plans getDefaultPlans(String ag_id) throws JsonProcessingException {
        Aggregator aggregator = aggregatorService.findById(ag_id);
        String plan_id = null;
        if (!CollectionUtils.isEmpty(aggregator.getProperties()) && aggregator.getProperties().containsKey("me_plan_id")) {
            plan_id = aggregator.getProperties().get("me_plan_id");
        } else {
            DAOFilter daoFilterProp = new DAOFilter(DAOFilterType.AND);
            daoFilterProp.addKVR(KVR.eq("key", "default_me_plans"));
            Properties property = propertiesService.findOne(daoFilterProp);
            if (property != null) {
                plan_id = property.getVal();
            }
        }
        @NonNull Plans plans = plansService.findById(plan_id);
        return plans;
    }


    /**
     * Builds but does not save an invitation that expires one day from now. Its token is derived
     * from the user's code, and its aggregator/reseller/merchant ids come from the mapping.
     * Callers save it and mail the token with '/' swapped for '*'.
     */
    public Invitations sendInvitation(User_Mapping user_Mapping, Users userCreated) {
        InvitationsBean invitationsBean = new InvitationsBean();
        invitationsBean.setEmail_id(user_Mapping.getEmail_id());
        invitationsBean.setUser_mapping_id(user_Mapping.getId());
        invitationsBean.setUser_type(UserType.MERCHANT);
        invitationsBean.setMobile_no(userCreated.getMobile_no());

        Invitations invitations = new Invitations();
        invitations.setAgReMe(user_Mapping);
        invitations.setExpiry_date(LocalDateTime.now().plusDays(1L));
        String token = RandomToken.getRandomIncryptedToken(userCreated.getCode());
        invitations.setToken(token);
        invitations.setEnt_data(invitationsBean);
        invitations.setType(InviteType.USER);
        invitations.setIs_valid(true);
        return invitations;
    }


    /**
     * Saves a four-hour EMAIL_VERIFICATION invitation and mails a link to the new address. The
     * mail content is the user's name, a '|' separator, then the base URL, the endpoint and the
     * token. Every exception inside is logged and swallowed, so callers carry on.
     */
    public void sendVerificationEmail(Users user, String email_id, String ag_code, String ag_id) throws Exception {
        try{
            String token = RandomToken.getRandomIncryptedToken(user.getCode());

            ChangeProfileBean verifyEmailBean = new ChangeProfileBean();
            verifyEmailBean.setNew_email_id(email_id);
            verifyEmailBean.setEntity_id(user.getId());

            Invitations invitationsVM = new Invitations();
            invitationsVM.setToken(token);
            invitationsVM.setEnt_data(verifyEmailBean);
            invitationsVM.setType(InviteType.EMAIL_VERIFICATION);
            invitationsVM.setExpiry_date(LocalDateTime.now().plusHours(4L));
            invitationsVM.setIs_valid(true);

            Invitations invitations = invitationsService.create(invitationsVM, getShortIdentifier(), "System Admin");
            log.info("merchantUserCreation:: Invitation sent successfully! {} ", invitations.getId());

            // '/' is not safe inside the mailed link, so it is swapped for '*'
            String token4Mail = token.replace('/', '*');
            DAOFilter filterP = new DAOFilter(DAOFilterType.AND);
            filterP.addKVR(KVR.eq("key", "BASE_URL"));
            // The BASE_URL property is read directly, so it has to be present for the mail to be
            // sent.
            Properties properties = propertiesService.findOne(filterP);
            String baseUrl = properties.getVal();
            String content = user.getName().concat("|").concat(baseUrl).concat(emailVeficationEndPoint).concat(token4Mail);

            sendEmail(email_id, content, ag_code, ag_id, "Confirm your email address", user.getId(), NotificationBean.MailTemplate.VERIFY_EMAIL);
        }catch (Exception e){
            log.error("Exception:: {}", e.getMessage());
        }

    }

    /**
     * The user's id is recorded as the actor of the mail. Delivery errors are logged and not
     * rethrown.
     */
    private void sendEmail(String email_id, String content, String ag_code, String ag_id, String subject, String user_id, NotificationBean.MailTemplate template) {
        CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder.builder().agCode(ag_code).agId(ag_id)
                .emailTo(email_id).subject(subject)
                .content(content).templateName(template)
                .inSource(getShortIdentifier())
                .cudBy(user_id)
                .cudOperation(CUDOperation.CREATE)
                .build();
        try {
            communicationUtils.doMailProcess(mail);
            log.info("merchantUserCreation:: Mail sent successfully!");
        } catch (Exception e) {
            log.error("Exception:: {}", e.getMessage());
            log.error("merchantUserCreation:: error occurred while sending email.");
        }
    }

    /**
     * Checks the mobile number first: an unknown mobile returns user-not-found even when the email
     * is also taken. An email already used by any user is rejected next. It then updates the
     * mapping's email, verifies the email when the user has none, stores the business details and
     * re-invites.
     */
    public PGV2ApiResponse saveDmoBusinessOverview(MeUserBean bean, Merchant merchant, UsersBean requester) throws JsonProcessingException{

        DAOFilter filterU1 = new DAOFilter(DAOFilterType.AND);
        filterU1.addKVR(KVR.eq("email_id", bean.getEmail_id()));
        Users usersEmail = usersService.findOne(filterU1);

        DAOFilter filterU2 = new DAOFilter(DAOFilterType.AND);
        filterU2.addKVR(KVR.eq("mobile_no", bean.getMobile_no()));
        Users users = usersService.findOne(filterU2);
        if (users == null) {
            logger.error("saveBusinessOverview:: user not found");
            return PGV2ApiResponse.getBadRequestFailureResponse(com.qualafen.nb.nbcommons.enums.Error.BR_USER_NOT_FOUND);
        }
        if (usersEmail != null) {
            logger.error("saveBusinessOverview:: Duplicate email id");
            return PGV2ApiResponse.getBadRequestFailureResponse(com.qualafen.nb.nbcommons.enums.Error.BR_DUPLICATE_EMAIL);
        }

        DAOFilter filterUM = new DAOFilter(DAOFilterType.AND);
        filterUM.addKVR(KVR.eq("me_id", merchant.getId()));
        // Takes the first mapping found for this merchant id. The mapping must exist, since it is
        // used directly.
        User_Mapping user_Mapping = user_MappingService.findOne(filterUM);
        user_Mapping.setEmail_id(bean.getEmail_id());

        // A verification flow starts only when the user has no email yet. An existing email on the
        // user is left as it is.
        if (!StringUtils.hasText(users.getEmail_id())) {
            users.setEmail_id(bean.getEmail_id());
            usersService.update(users.getId(), users, getShortIdentifier(), requester.getId());

            String token = RandomToken.getRandomIncryptedToken(users.getCode());
            ChangeProfileBean verifyEmailBean = new ChangeProfileBean();
            verifyEmailBean.setNew_email_id(bean.getEmail_id());
            verifyEmailBean.setEntity_id(users.getId());
            Invitations invitationsVM = new Invitations();
            invitationsVM.setToken(token);
            invitationsVM.setEnt_data(verifyEmailBean);
            invitationsVM.setType(InviteType.EMAIL_VERIFICATION);
            invitationsVM.setExpiry_date(LocalDateTime.now().plusHours(4L));
            invitationsVM.setIs_valid(true);
            invitationsService.create(invitationsVM, getShortIdentifier(), "System Admin");

            String token4Mail = token.replace('/', '*');
            DAOFilter filterP = new DAOFilter(DAOFilterType.AND);
            filterP.addKVR(KVR.eq("key", "BASE_URL"));
            Properties properties = propertiesService.findOne(filterP);
            String baseUrl = properties.getVal();
            // Unlike sendVerificationEmail, the content here puts the new email straight after the
            // user's name, before the '|'.
            String content = users.getName().concat(bean.getEmail_id()).concat("|").concat(baseUrl).concat(emailVeficationEndPoint).concat(token4Mail);
            // Falls back to the configured aggregator code and id when the mapping has none.
            String ag_code = StringUtils.hasText(user_Mapping.getAg_code()) ? user_Mapping.getAg_code() : admin_ag_code;
            String ag_id = StringUtils.hasText(user_Mapping.getAg_id()) ? user_Mapping.getAg_id() : admin_ag_id;
            merchantOnboardingCommonUtils.sendEmail(bean.getEmail_id(), content, ag_code, ag_id, merchant.getId(), "Confirm your email address", users.getId(), NotificationBean.MailTemplate.VERIFY_EMAIL);
            logger.info("saveBusinessOverview:: Verification email sent");
        }
        // The mapping's new email is saved whether or not a verification mail went out.
        user_MappingService.update(user_Mapping.getId(), user_Mapping, getShortIdentifier(), requester.getId());

        merchant.setCompany_pan(bean.getCompany_pan());
        merchant.setCompany_mail(bean.getEmail_id());
        merchant.setBusiness_type_name(bean.getBusiness_type_name());
        merchant.setBusiness_sector(bean.getBusiness_sector());
        // The sub-sector is kept when the bean has none; the other business fields are always
        // overwritten from the bean.
        if (StringUtils.hasText(bean.getBusiness_sub_sector())) {
            merchant.setBusiness_sub_sector(bean.getBusiness_sub_sector());
        }
        merchant.setTurnover(bean.getTurnover());
        List<Constants.ONBOARDING_STATUS> onboardingStatus = merchant.getOnBoarding_status();

        // The containment check keeps repeat submissions from adding BUSINESS_OVERVIEW twice.
        if (!onboardingStatus.contains(Constants.ONBOARDING_STATUS.BUSINESS_OVERVIEW)) {
            onboardingStatus.add(Constants.ONBOARDING_STATUS.BUSINESS_OVERVIEW);
        }
        logger.info("saveBusinessOverview :: Size of onboardingStatus list is {} ", onboardingStatus.size());
        Merchant updatedMerchant = merchantService.update(merchant.getId(), merchant, getShortIdentifier(), requester.getId());

        // A null update result returns the failure response before any invitation is created.
        if (updatedMerchant == null) {
            return PGV2ApiResponse.getBadRequestFailureResponse(com.qualafen.nb.nbcommons.enums.Error.BR_FAILED_ME_DET);
        }

        // Each successful call saves and mails a new invitation, with the requester recorded as
        // the actor.
        Invitations invitations = sendInvitation(user_Mapping, users);
        invitationsService.create(invitations, getShortIdentifier(), requester.getId());
        userInvitationUtil.sendMailForInvitation(requester.getId(), user_Mapping, users, invitations.getToken().replace("/", "*"));
        logger.info("Merchant updated successfully {}", merchant.getId());
        return PGV2ApiResponse.getBasicSuccessResponse(updatedMerchant, com.qualafen.nb.nbcommons.enums.Error.SC_BUS_OVERVIEW);
    }

}
