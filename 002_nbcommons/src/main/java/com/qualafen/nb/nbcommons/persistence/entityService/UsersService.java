/*
 * Validates users and the organisation hierarchy they belong to, for credential login, login by
 * id, switching to another organisation and per-request activity authorisation. Each path loads
 * the user and checks its status. It then picks a usable user mapping, trying the user's default
 * mapping first, and loads that mapping's role. For merchant roles it trims the role's permissions
 * to the merchant's module configuration. It walks the merchant, reseller and aggregator chain in
 * validateActiveHierarchy and returns a UsersBean made by a Gson round trip, with passwords
 * blanked. Failed passwords go through updateUserLoginForInvalidPassword, which counts failures in
 * a User_Login record and blocks the user once a configured threshold is reached.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.Gson;
import com.qualafen.nb.nbcommons.beans.User_MappingBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.enums.Activity;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.Permissions;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxAuthorizationException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.Role_Activity_Permission;
import com.qualafen.nb.nbcommons.persistence.entity.User_Auth_Details;
import com.qualafen.nb.nbcommons.persistence.entity.User_Login;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.utils.BasicEntityIdGenerator;
import com.qualafen.nb.nbcommons.utils.CommonUtils;
import com.qualafen.nb.nbcommons.utils.DateUtils;
import com.qualafen.nb.nbcommons.utils.EntityUtils;
import com.qualafen.nb.nbcommons.utils.SecurePayCryptoUtils;

import jakarta.servlet.http.HttpServletRequest;

import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

/**
 * Entity service for Users keyed by String id; the inherited find, findOne, countByFilter and
 * update work on the class returned by getEntityClass, and the validateBefore methods override
 * AbstractEntityService hooks.
 */
@Slf4j
@Service
public class UsersService extends AbstractEntityService<String, Users> {

    @Autowired
    private RoleService roleService;

    /**
     * Supplies the SA_DOMAIN property that getAggByDomain reads to recognise super-aggregator
     * domains.
     */
    @Autowired
    private PropertiesService propertiesService;

    @Autowired
    private User_MappingService user_MappingService;

    @Autowired
    private AggregatorService aggregatorService;

    @Autowired
    private ResellerService resellerService;

    @Autowired
    private MerchantService merchantService;

    @Autowired
    private Approval_ConfigurationService appConfSer;

    /**
     * User_Login records hold the wrong-password counters that updateUserLoginForInvalidPassword
     * reads and resets.
     */
    @Autowired
    private User_LoginService user_LoginService;

    /**
     * User_Auth_Details rows are the active tokens that are expired when a user is blocked for too
     * many wrong passwords.
     */
    @Autowired
    private User_Auth_DetailsService user_Auth_DetailsService;

    /**
     * Module configurations list the activities a merchant may use; they both gate activity checks
     * and trim merchant role permissions.
     */
    @Autowired
    private Module_ConfigurationService module_ConfigurationService;

    /**
     * Kept as the raw property string and copied unchanged into the bean as session_timeout_time
     * by both login variants.
     */
    @Value("${nb.session.timeout}")
    private String timeout;

    /**
     * Passed with the client IP to CommonUtils.getClientLocation when a failed password attempt is
     * recorded.
     */
    @Value("${nb.geolite.location}")
    private String geolite_location;

    /**
     * Wrong-password threshold: while the stored count is below it, the count is incremented; once
     * it is reached, the next failure blocks the user. With 3, failures one to three store 1, 2
     * and 3, and the fourth blocks.
     */
    @Value("${verificationAttempt}")
    private int verificationAttempt;

    @Value("${maxAttempt}")
    private int maxAttempt;

    /**
     * BCrypt encoder, used in this class only for the first password comparison in credential
     * login; a mismatch falls back to the decrypt-and-SHA-256 path.
     */
    private PasswordEncoder passwordEncoder = new BCryptPasswordEncoder();

    /**
     * Tells the generic service which entity class its queries and persistence calls target.
     */
    @Override
    protected Class<Users> getEntityClass() {
        return Users.class;
    }

    /**
     * Normalises the name and e-mail and assigns a unique code made from a five-letter name prefix
     * and random parts.
     */
    @Override
    protected void validateBeforeCreate(Users inE) throws RuntimeException {
        validateAnnotations(inE, log);
        // fname stays empty when no name is given, so the prefix then becomes five random letters.
        String fname = "";
        if (StringUtils.isNotEmpty(inE.getName())) {
            // Trims the name and collapses runs of whitespace to one space before storing it; '
            // Ann   Lee ' becomes 'Ann Lee', and the space-free prefix source is 'AnnLee'.
            String name = inE.getName().trim().replaceAll("\\s+", " ");
            inE.setName(name);
            fname = StringUtils.deleteWhitespace(inE.getName());
        }
        // The prefix is the first five characters of the space-free name, padded with random
        // letters when shorter: 'AnnLee' gives 'AnnLe', and 'Bo' gives 'Bo' plus three random
        // letters.
        String first5Str = fname.length() > 5 ? fname.substring(0, 5) : fname;
        int remainLen = 5 - first5Str.length();
        first5Str = first5Str.length() < 5 ? first5Str.concat(RandomStringUtils.randomAlphabetic(remainLen)) : first5Str;
        if (StringUtils.isNotEmpty(inE.getEmail_id())) {
            // The e-mail is stored lower-cased; the login queries compare the submitted username
            // with eq against this stored value.
            inE.setEmail_id(inE.getEmail_id().toLowerCase());
        }
        inE.setCode(getCode(first5Str));
    }
    /**
     * Builds a candidate as the prefix followed by two random parts from BasicEntityIdGenerator,
     * and asks countByFilter whether a user already has that code; the loop keeps trying fresh
     * random parts until the count is zero, costing one count query per attempt.
     */
    private String getCode(String pre) {
        String code = null;
        while (code == null) {
            code = String.format("%s%s%s", pre, BasicEntityIdGenerator.generateRandomStr(3), BasicEntityIdGenerator.generateRandomStr(3));
            DAOFilter df = new DAOFilter(DAOFilterType.AND, KVR.eq("code", code));
            int cnt = countByFilter(df);
            // A collision resets code to null, which sends the loop round again with new random
            // parts while keeping the same prefix.
            if (cnt > 0) {
                code = null;
            }
        }
        return code;
    }

    /**
     * Only lower-cases the e-mail, as on create; the name is not re-normalised and the code is not
     * regenerated on update.
     */
    @Override
    protected void validateBeforeUpdate(String id, Users inE) throws RuntimeException {
        if (StringUtils.isNotEmpty(inE.getEmail_id())) {
            inE.setEmail_id(inE.getEmail_id().toLowerCase());
        }
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * The simple class name; this class passes it as the third argument of the create and update
     * calls on User_Login and User_Auth_Details.
     */
    @Override
    protected String getShortIdentifier() {
        return getClass().getSimpleName();
    }

    /**
     * Checks the requester for the given activities with VIEW. VIEW skips the per-permission
     * check, but the role must still carry at least one of the activities, because the role query
     * filters on them.
     */
    public UsersBean validateUserForActivity(String requester_user_id, String requester_role_id, int... requester_activity_id) throws JsonProcessingException {
        return validateUserForActivity(requester_user_id, requester_role_id, Permissions.VIEW, requester_activity_id);
    }

    /**
     * Runs with isCheckAct false. EDIT and the two activity ids are passed along but do not take
     * effect: the role query gets no activity filter, the permission and module checks are
     * skipped, and the merchant status check in validateActiveHierarchy is skipped too.
     */
    public UsersBean validateUserForActivity(@NonNull String requester_user_id, @NonNull String requester_role_id) throws JsonProcessingException {
        return validateUserForActivity(requester_user_id, requester_role_id, false, Permissions.EDIT, Activity.USER_PROFILE.getActivity_id(), Activity.REPORTS.getActivity_id());
    }

    /**
     * Public entry that always checks activities; an INVALID permission is rejected at the start
     * of the shared implementation.
     */
    public UsersBean validateUserForActivity(@NonNull String requester_user_id, @NonNull String requester_role_id, @NonNull Permissions permission, int... requester_activity_ids) throws JsonProcessingException {
        return validateUserForActivity(requester_user_id, requester_role_id, true, permission, requester_activity_ids);
    }


    /**
     * Shared authorisation check. It requires an active undeleted user, an ACTIVE undeleted
     * mapping from that user to exactly the requested role, and exactly one enabled undeleted
     * role. With isCheckAct the role must list one of the activities, and for non-VIEW permissions
     * one of those entries must contain the permission id. The bean returned carries the role, the
     * mapping, the hierarchy entities and, for merchants, the module configuration.
     */
    private UsersBean validateUserForActivity(@NonNull String requester_user_id, @NonNull String requester_role_id, boolean isCheckAct, @NonNull Permissions permission, int... requester_activity_ids) throws JsonProcessingException {
        // The guard applies only when activities are checked; the no-activity overload never
        // reaches it with INVALID because it passes EDIT.
        if (isCheckAct && permission.equals(Permissions.INVALID)) {
            throw new PoxAuthorizationException("Invalid permission passed!");
        }
        log.info("Validating user for activity! \n requester_user_id: {}, requester_role_id: {}, requester_activity_id: {}, permission: {}", requester_user_id, requester_role_id, requester_activity_ids, permission);
        DAOFilter daoFilterU = new DAOFilter(DAOFilterType.AND);
        daoFilterU.addKVR(KVR.eq("id", requester_user_id));
        daoFilterU.addKVR(KVR.eq("deleted", false));
        daoFilterU.addKVR(KVR.eq("status", Users.UserStatus.ACTIVE.getUser_status_id()));
        daoFilterU.addKVR(KVR.eq("deleted", false));
        Users users = findOne(daoFilterU);
        if (users == null) {
            throw new PoxIllegalArgumentException("User not found for validation!", "User not found for validation!");
        }
        log.info("Requester user found!");

        // The mapping must tie this user to the requested role and be ACTIVE, so an INVITE_SENT,
        // cancelled or blocked mapping fails here with the 'account is blocked' message.
        DAOFilter filterUM = new DAOFilter(DAOFilterType.AND);
        filterUM.addKVR(KVR.eq("deleted", false));
        filterUM.addKVR(KVR.eq("role_id", requester_role_id));
        filterUM.addKVR(KVR.eq("user_id", requester_user_id));
        filterUM.addKVR(KVR.eq("status", User_Mapping.UserMapingStatus.ACTIVE.getUser_mapping_status_id()));
        User_Mapping user_Mapping = user_MappingService.findOne(filterUM);
        if (user_Mapping == null) {
            throw new PoxIllegalArgumentException("User mapping not found!", "This organization's account is blocked!");
        }
        log.info("Requester user mapping found!");

        // The role must be enabled (status true) and undeleted. With isCheckAct the filter also
        // requires role_permissions.activity_id to be among the requested ids, so a role holding
        // none of them is not returned and access is denied below.
        DAOFilter daoFilterR = new DAOFilter(DAOFilterType.AND);
        daoFilterR.addKVR(KVR.eq("id", requester_role_id));
        daoFilterR.addKVR(KVR.eq("status", true));
        daoFilterR.addKVR(KVR.eq("deleted", false));
        List<Integer> activities = new ArrayList<>();
        if (isCheckAct) {
            // The varargs array is copied into a List because both the KVR.in filter and the later
            // contains checks take a collection.
            for (int activity_id : requester_activity_ids) {

                activities.add(activity_id);
            }
            daoFilterR.addKVR(KVR.in("role_permissions.activity_id", activities));
        }
        List<Role> roles = roleService.find(daoFilterR);
        // Both zero and more than one matching role deny access, so the role used below is
        // unambiguous.
        if (CollectionUtils.isEmpty(roles) || roles.size() > 1) {
            throw new PoxIllegalArgumentException("Access denied!", "Access denied!");
        }
        Role role = roles.get(0);

        log.info("Requester role found!");

        // VIEW needs no explicit permission entry, because the role query already proved the role
        // carries one of the activities. Other permissions need an entry for a requested activity
        // whose permission list holds the permission id: for activities [5, 7] and EDIT, an entry
        // for activity 7 that lists EDIT's id is enough.
        if (!permission.equals(Permissions.VIEW)) {
            if (isCheckAct) {
                List<Role_Activity_Permission> acPermissions = role.getRole_permissions().stream().
                        filter(e -> activities.contains(e.getActivity_id())).collect(Collectors.toList());
                // None of the role's loaded permission entries concerns a requested activity, so
                // access is denied before any permission id is compared.
                if (acPermissions.isEmpty()) {
                    throw new PoxIllegalArgumentException("Access denied!", "Access denied!");
                }
                boolean hasPermission = acPermissions.stream().
                        anyMatch(e -> e.getPermissions().contains(permission.getPermission_id()));
                if (!hasPermission) {
                    throw new PoxIllegalArgumentException("Access denied!", "Access denied!");
                }
            }
        }
        // Users becomes UsersBean by serialising to JSON and reading it back with the shared Gson,
        // so fields with matching names carry over; the password fields are blanked further down.
        Gson gson = GsonProvider.getGson();
        UsersBean usersBean = gson.fromJson(gson.toJson(users), UsersBean.class);
        // Merchant roles also need an undeleted module configuration for their merchant that lists
        // at least one requested activity. It is attached to the bean so that
        // validateActiveHierarchy does not load it a second time.
        if (isCheckAct && role.getUserType() == UserType.MERCHANT) {
            DAOFilter daoFilterMC = new DAOFilter(DAOFilterType.AND);
            daoFilterMC.addKVR(KVR.eq("me_id", role.getMe_id()));
            daoFilterMC.addKVR(KVR.eq("deleted", false));
            Module_Configuration module_Configuration = module_ConfigurationService.findOne(daoFilterMC);
            if (null == module_Configuration) {
                throw new PoxIllegalArgumentException("Access denied!", "Access denied!");
            }
            boolean anyMatch = module_Configuration.getActivities().stream().anyMatch(activities::contains);
            if (!anyMatch)
                throw new PoxIllegalArgumentException(Error.BR_ACCESS_DENIED);
            usersBean.setModule_config(module_Configuration);
        }

        log.info("Permission validated!!");
        log.info("Hierarchy validated!");
        // A missing or blocked merchant, reseller or aggregator throws here before the bean is
        // returned; with isCheckAct and a non-VIEW permission, a merchant whose status is false is
        // also rejected.
        validateActiveHierarchy(role, usersBean, permission, isCheckAct);
        // Password fields are blanked on the bean only, after the hierarchy check and before the
        // bean leaves the service.
        usersBean.setPassword("");
        usersBean.setOld_password("");
        usersBean.setRole(role);
        usersBean.setReq_user_mapping(user_Mapping);
        return usersBean;
    }

    /**
     * Credential login. The username may match the code, the mobile number or the e-mail. An
     * ACTIVE user must pass the password check, must have a verified e-mail when logging in by
     * e-mail, and must have a usable mapping within the aggregator served by the request's Host.
     * The bean returned holds the role, all mappings with entity names, the session timeout and
     * the approval configuration. isInvitation lets an INVITE_SENT mapping for role_id count as
     * usable.
     */
    public UsersBean validateUserForLogin(String username, String password, String role_id, HttpServletRequest httpRequest, boolean isInvitation) throws JsonProcessingException, NoSuchAlgorithmException {
        log.info("Validating user for login!");
        DAOFilter daoFilterU = new DAOFilter(DAOFilterType.AND);
        // An OR node of code, mobile_no and email_id equality, ANDed with deleted=false, so one
        // input string can be any of the three identifiers.
        DAOFilterNode2 daoFilterNode2U = new DAOFilterNode2(DAOFilterType.OR, KVR.eq("code", username), KVR.eq("mobile_no", username), KVR.eq("email_id", username));
        daoFilterU.setArrNode2(Arrays.asList(daoFilterNode2U));
        daoFilterU.addKVR(KVR.eq("deleted", false));
        List<Users> usersList = find(daoFilterU);
        if (CollectionUtils.isEmpty(usersList)) {
            throw new PoxIllegalArgumentException("Invalid user name or password!", "Invalid user name or password!");
        }
        // Only the first match is checked; when several users match, the password must pass the
        // fallback path below even if BCrypt would accept it.
        Users users = usersList.get(0);

        // A missing status, or one that UserStatus does not know, is rejected before the switch,
        // so the switch never sees null.
        if (users.getStatus() == null) {
            throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
        }
        Users.UserStatus byStatusId = Users.UserStatus.getByStatusId(users.getStatus());
        if (byStatusId == null) {
            throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
        }
        switch (byStatusId) {
            case ACTIVE:
                // BCrypt against the stored hash comes first. On a mismatch, or when several users
                // share the identifier, the password is treated as a value for
                // decryptByPgSecretSalt: it is decrypted, hashed with SHA-256 and compared with
                // the stored value. A decryption failure or a hash mismatch records a wrong
                // attempt and rejects with the same generic message.
                if ((usersList.size() > 1 || !passwordEncoder.matches(password, users.getPassword()))) {
                    String decryptByPgSecretSalt;
                    try {
                        decryptByPgSecretSalt = SecurePayCryptoUtils.decryptByPgSecretSalt(password);
                    } catch (Exception e) {
                        // This call throws its own 'too many attempts' error when it blocks the
                        // user, so the generic message on the next line is then not reached.
                        updateUserLoginForInvalidPassword(users, "Login request.", httpRequest);
                        throw new PoxIllegalArgumentException("Invalid user name or password!", "Invalid user name or password!");
                    }
                    String encrypt_password = CommonUtils.hashingSHA256(decryptByPgSecretSalt);
                    if (!StringUtils.equals(encrypt_password, users.getPassword())) {
                        updateUserLoginForInvalidPassword(users, "Login request.", httpRequest);
                        throw new PoxIllegalArgumentException("Invalid user name or password!", "Invalid user name or password!");
                    }
                }
                log.info("Requester user found!");
                // Applies only when the username typed is exactly the stored e-mail, so logging in
                // by code or mobile number skips this; a null is_mail_verified counts as
                // unverified.
                if (StringUtils.isNotEmpty(users.getEmail_id()) && users.getEmail_id().equals(username)
                        && (users.getIs_mail_verified() == null || !users.getIs_mail_verified())) {
                    throw new PoxIllegalArgumentException("user verification pending", "User email verification incomplete!");
                }
                DAOFilter filterUM = new DAOFilter(DAOFilterType.AND);
                filterUM.addKVR(KVR.eq("user_id", users.getId()));
                filterUM.addKVR(KVR.eq("deleted", false));
                // The Host header selects the aggregator. For a super-aggregator domain,
                // getAggByDomain returns an Aggregator without an id, no ag_id filter is added,
                // and mappings under every aggregator are considered.
                String domain = httpRequest.getHeader("Host");
                Aggregator agg = getAggByDomain(domain);
                if (agg != null && !StringUtils.isEmpty(agg.getId())) {
                    filterUM.addKVR(KVR.eq("ag_id", agg.getId()));
                }
                List<User_Mapping> listUM = user_MappingService.find(filterUM);
                if (CollectionUtils.isEmpty(listUM)) {
                    throw new PoxIllegalArgumentException("This user is not linked with any organization!", "This user is not linked with any organization!");
                }
                Map<String, User_Mapping> mapUM = new HashMap<>();
                listUM.stream().forEach(e -> mapUM.put(e.getId(), e));

                // INVITE_SENT mappings count only when onboarding through an invitation for the given role
                List<User_Mapping> mapping = listUM.stream().filter(e -> (!StringUtils.isEmpty(role_id) && role_id.equals(e.getRole_id()) && isInvitation && e.getStatusType().equals(User_Mapping.UserMapingStatus.INVITE_SENT))
                        || e.getStatusType().equals(User_Mapping.UserMapingStatus.ACTIVE)).collect(Collectors.toList());
                // Empty when every mapping is blocked or cancelled, or is an invite that does not
                // match role_id with isInvitation set.
                if (mapping.isEmpty()) {
                    log.info(" Inside User_Mapping when mapping is empty:: ");
                    throw new PoxIllegalArgumentException("Your organization has blocked or cannot find this account", "Your organization has blocked or cannot find this account");
                }
                // getActiveMapping reorders the filtered list so the default mapping comes first,
                // then returns the first mapping whose merchant, reseller and aggregator chain is
                // live, or null.
                User_Mapping user_Mapping = getActiveMapping(mapping, users.getDefault_mapping_id());

                if (user_Mapping == null) {
                    log.info(" Inside User_Mapping when mapping is getActiveMapping:: ");
                    throw new PoxIllegalArgumentException("Your organization has blocked or cannot find this account", "Your organization has blocked or cannot find this account");
                }
                // When a different mapping won, the default is replaced only if the stored default
                // is no longer an ACTIVE undeleted mapping; an active default stays even though
                // this login used another mapping.
                if (!user_Mapping.getId().equals(users.getDefault_mapping_id())) {
                    DAOFilter daoFilterUM = new DAOFilter(DAOFilterType.AND);
                    daoFilterUM.addKVR(KVR.eq("id", users.getDefault_mapping_id()));
                    daoFilterUM.addKVR(KVR.eq("status", User_Mapping.UserMapingStatus.ACTIVE.getUser_mapping_status_id()));
                    daoFilterUM.addKVR(KVR.eq("deleted", false));
                    int activeDefaultCount = user_MappingService.countByFilter(daoFilterUM);
                    if (activeDefaultCount == 0) {
                        users.setDefault_mapping_id(user_Mapping.getId());
                        // update persists the new default, and its return value replaces users, so
                        // the bean built below reflects the saved entity.
                        users = update(users.getId(), users, "/login", users.getModified_by());
                    }
                }
                // The role is looked up by id and deleted flag only, so a disabled role is found
                // and then rejected explicitly with the 'Role blocked' message instead of 'Invalid
                // role!'.
                DAOFilter daoFilterR = new DAOFilter(DAOFilterType.AND);
                daoFilterR.addKVR(KVR.eq("id", user_Mapping.getRole_id()));
                daoFilterR.addKVR(KVR.eq("deleted", false));
                Role role = roleService.findOne(daoFilterR);
                if (role == null) {
                    throw new PoxIllegalArgumentException("Invalid role!", "Invalid role!");
                }
                log.info("Requester role found!");
                if (role.getStatus() == null || !role.getStatus()) {
                    throw new PoxIllegalArgumentException("Role blocked!", "Role blocked for this user!");
                }
                // For merchant roles this drops permissions for activities outside the merchant's
                // module configuration; the trimmed role is the one placed in the bean.
                role = checkModuleConfiguration(role);
                log.info("Requester user mapping found!");
                Gson gson = GsonProvider.getGson();
                UsersBean usersBean = gson.fromJson(gson.toJson(users), UsersBean.class);
                // VIEW with isCheckAct false skips the explicit merchant status check in
                // validateActiveHierarchy; only the lookups and the aggregator status apply.
                validateActiveHierarchy(role, usersBean, Permissions.VIEW, false);
                usersBean.setOld_password("");
                usersBean.setPassword("");
                usersBean.setRole(role);
                usersBean.setSession_timeout_time(timeout);
                // listUM keeps its query order, because getActiveMapping reordered only the
                // filtered copy, and every mapping found for the domain is listed whatever its
                // status.
                List<User_MappingBean> listMappingBean = getUMtoUMBean(listUM);
                usersBean.setUser_Mappings(listMappingBean);
                usersBean.setReq_user_mapping(user_Mapping);
                // Approval configurations are looked up for the role's hierarchy; a null or empty
                // result becomes an empty list, so the bean never carries null here.
                List<Approval_Configuration> ap_config = appConfSer.getAppConfigForLogin(new AgReMe(role));
                if (!CollectionUtils.isEmpty(ap_config)) {
                    usersBean.setApp_config(ap_config);
                } else {
                    usersBean.setApp_config(new ArrayList<Approval_Configuration>());
                }
                return usersBean;
            // The two block states get different messages; SYSTEM_BLOCKED is the status set by
            // updateUserLoginForInvalidPassword after too many wrong passwords.
            case MANUAL_BLOCKED:
                throw new PoxIllegalArgumentException("User account is Locked", "User account is Locked");
            case SYSTEM_BLOCKED:
                throw new PoxIllegalArgumentException(Error.BR_USER_BLOCKED);
            default:
                throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
        }
    }

    // Getting aggregator details by domain
    private Aggregator getAggByDomain(String domain) throws JsonProcessingException {
        // Resolves the aggregator for a request Host. The host is reduced with
        // CommonUtils.extractDomain and compared with the list in the SA_DOMAIN property. A listed
        // domain returns an empty Aggregator with no id, which callers treat as no aggregator
        // restriction. Otherwise the undeleted aggregator whose domain is like the host is
        // returned if ACTIVE or DEACTIVE, and a missing or BLOCK aggregator throws.
        Aggregator agg = null;

        if (StringUtils.isEmpty(domain)) {
            throw new PoxIllegalArgumentException("Domain not found", "Domain not found");
        }
        domain = CommonUtils.extractDomain(domain);
        DAOFilter dfProp = new DAOFilter(DAOFilterType.AND);
        dfProp.addKVR(KVR.eq("key", "SA_DOMAIN"));
        Properties domainName = propertiesService.findOne(dfProp);
        // The property value is split on '|'; 'a.com|b.com' gives ['a.com', 'b.com'], and the
        // extracted host must equal one entry exactly.
        String[] split = domainName.getVal().split("\\|");
        List<String> asList = Arrays.asList(split);
        if (asList.contains(domain)) {
            return new Aggregator();
        }
        DAOFilter dfAgg = new DAOFilter(DAOFilterType.AND);
        // The projection restricts which aggregator fields are loaded; callers read the status
        // here and the id afterwards to filter mappings.
        dfAgg.addProjections("code", "domain", "ag_status", "auth_status");
        dfAgg.addKVR(KVR.like("domain", domain));
        dfAgg.addKVR(KVR.eq("deleted", false));
        agg = aggregatorService.findOne(dfAgg);
        if (agg == null) {
            throw new PoxIllegalArgumentException("Aggregator not found", "Aggregator not found");
        }
        // DEACTIVE is accepted the same as ACTIVE; only BLOCK, or a status outside these, refuses
        // the login.
        Aggregator.AggregatorStatus agStatus = Aggregator.AggregatorStatus.getByStatusId(agg.getAg_status());
        switch (agStatus) {
            case ACTIVE:
            case DEACTIVE:
                return agg;
            case BLOCK:
                throw new PoxIllegalArgumentException("Aggregator is blocked", "Aggregator is blocked");
            default:
                throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
        }
    }

    // Converting mappings to beans and filling in aggregator, reseller & merchant names
    private List<User_MappingBean> getUMtoUMBean(List<User_Mapping> listUM) throws JsonProcessingException {
        // Converts the mappings to beans, then for each entity kind collects the distinct ids,
        // fetches only names with one IN query, and writes the names onto the beans. A bean with
        // an empty id gets an empty name; one whose entity was not returned gets null from the map
        // lookup.
        List<User_MappingBean> listMappingBean = EntityUtils.convertListByClass(listUM, User_MappingBean.class);
        Set<String> meIds = listMappingBean.stream().map(e -> e.getMe_id()).collect(Collectors.toSet());
        Set<String> reIds = listMappingBean.stream().map(e -> e.getRe_id()).collect(Collectors.toSet());
        Set<String> agIds = listMappingBean.stream().map(e -> e.getAg_id()).collect(Collectors.toSet());
        // null is removed so that a set holding only null counts as empty and no query runs; in
        // that case the me_name fields are left untouched.
        meIds.remove(null);
        if (!CollectionUtils.isEmpty(meIds)) {
            DAOFilter filterMe = new DAOFilter(DAOFilterType.AND);
            filterMe.addKVR(KVR.in("id", CommonUtils.convertS2L(meIds)));
            filterMe.addProjections("name");
            List<Merchant> listM = merchantService.find(filterMe);
            // Map from merchant id to name, used by the loop below to fill me_name.
            Map<String, String> mapMe = listM.stream().collect(Collectors.toMap(BaseEntity::getId, Merchant::getName));
            listMappingBean.stream().forEach(e -> {
                if (!StringUtils.isEmpty(e.getMe_id())) {
                    e.setMe_name(mapMe.get(e.getMe_id()));
                } else {
                    e.setMe_name("");
                }
            });
        }
        // The same pattern for resellers: distinct non-null re_ids, one name query, re_name filled
        // or set to empty.
        reIds.remove(null);
        if (!CollectionUtils.isEmpty(reIds)) {
            DAOFilter filterRe = new DAOFilter(DAOFilterType.AND);
            filterRe.addKVR(KVR.in("id", CommonUtils.convertS2L(reIds)));
            filterRe.addProjections("name");
            List<Reseller> listR = resellerService.find(filterRe);
            Map<String, String> mapRe = listR.stream().collect(Collectors.toMap(BaseEntity::getId, Reseller::getName));
            listMappingBean.stream().forEach(e -> {
                if (!StringUtils.isEmpty(e.getRe_id())) {
                    e.setRe_name(mapRe.get(e.getRe_id()));
                } else {
                    e.setRe_name("");
                }
            });
        }
        // The same pattern for aggregators, filling ag_name from one IN query on the distinct
        // non-null ag_ids.
        agIds.remove(null);
        if (!CollectionUtils.isEmpty(agIds)) {
            DAOFilter filterAg = new DAOFilter(DAOFilterType.AND);
            filterAg.addKVR(KVR.in("id", CommonUtils.convertS2L(agIds)));
            filterAg.addProjections("name");
            List<Aggregator> listA = aggregatorService.find(filterAg);
            Map<String, String> mapAg = listA.stream().collect(Collectors.toMap(BaseEntity::getId, Aggregator::getName));
            listMappingBean.stream().forEach(e -> {
                if (!StringUtils.isEmpty(e.getAg_id())) {
                    e.setAg_name(mapAg.get(e.getAg_id()));
                } else {
                    e.setAg_name("");
                }
            });
        }

        return listMappingBean;
    }

    // Blocking user for few attempts of wrong password
    private void updateUserLoginForInvalidPassword(Users user, String cud_by, HttpServletRequest httpRequest) throws JsonProcessingException {
        // Records one failed password in the user's undeleted User_Login record. With no record,
        // one is created with both counts at 1. With the wrong-password count below
        // verificationAttempt, the count is incremented and the client details refreshed.
        // Otherwise the user becomes SYSTEM_BLOCKED, their active tokens for the request's domain
        // are expired, both counters reset to 0, and an exception is thrown.
        DAOFilter filterUL = new DAOFilter(DAOFilterType.AND);
        filterUL.addKVR(KVR.eq("user_id", user.getId()));
        filterUL.addKVR(KVR.eq("deleted", false));
        User_Login user_Login = user_LoginService.findOne(filterUL);
        String location;
        // The client IP, its location through geolite_location, the OS and the browser are
        // gathered first because both the create and the update branch store them.
        String ip = CommonUtils.getClientIpAddr(httpRequest);
        location = CommonUtils.getClientLocation(ip, geolite_location);
        String operatingSystem = CommonUtils.getClientOS(httpRequest);
        String browser = CommonUtils.getClientBrowser(httpRequest);
        String domain = httpRequest.getHeader("Host");
        if (user_Login == null) {
            user_Login = new User_Login();
            log.info("User_login record creation started!");
            user_Login.set_live(false);
            user_Login.setUser_id(user.getId());
            user_Login.setUser_name(user.getName());
            user_Login.setLogin_attempts(1);
            user_Login.setWrong_pass_attempts(1);
            user_Login.setIp_address(ip);
            user_Login.setLogin_time(LocalDateTime.now());
            user_Login.setOs(operatingSystem);
            user_Login.setBrowser_agent(browser);
            user_Login.setLocation(location);
            user_LoginService.create(user_Login, getShortIdentifier(), cud_by);
            log.info("User login record created!");
        } else if (user_Login.getWrong_pass_attempts() < verificationAttempt) {
            log.info("Login attempts ", user_Login.getLogin_attempts());
            user_Login.setWrong_pass_attempts(user_Login.getWrong_pass_attempts() + 1);
            user_Login.setUser_name(user.getName());
            user_Login.setIp_address(ip);
            user_Login.setLogin_time(LocalDateTime.now());
            user_Login.setOs(operatingSystem);
            user_Login.setBrowser_agent(browser);
            user_Login.setLocation(location);
            user_LoginService.update(user_Login.getId(), user_Login, getShortIdentifier(), cud_by);
            log.info("Login attempts updated!");
        } else {
            log.info("Too many login attempts for this user");
            // The block status and timestamp are persisted through this service's update before
            // any tokens are revoked.
            user.setStatus(Users.UserStatus.SYSTEM_BLOCKED.getUser_status_id());
            Map<String, Object> properties = user.getProperties();
            if (properties == null) {
                properties = new HashMap<>();
            } else if (properties.containsKey("user_blocked_at"))
                properties.remove("user_blocked_at");
            // Any earlier block time is replaced, so user_blocked_at holds the time of the most
            // recent block.
            properties.put("user_blocked_at", DateUtils.LocalDateTimeToString(LocalDateTime.now()));
            user.setProperties(properties);
            update(user.getId(), user, "updateUserLoginForInvalidPassword", cud_by);
            log.info("User blocked for invalid password attempts.");

            DAOFilter filterUAD = new DAOFilter(DAOFilterType.AND);
            // The Host header is required here; without it the user stays blocked, but the token
            // revocation and counter reset below do not run.
            if (!org.springframework.util.StringUtils.hasText(domain)) {
                throw new PoxIllegalArgumentException("Domain cannot be null", "Domain cannot be null");
            }
            domain = CommonUtils.extractDomain(domain);
            // Only tokens with status true for the same extracted domain and user are selected for
            // revocation.
            filterUAD.addKVR(KVR.eq("user_id", user.getId()));
            filterUAD.addKVR(KVR.eq("status", true));
            filterUAD.addKVR(KVR.eq("domain", domain));
            filterUAD.addKVR(KVR.eq("deleted", false));
            List<User_Auth_Details> activeTokenList = user_Auth_DetailsService.find(filterUAD);
            log.info("No of Active tokens {}" + activeTokenList.size());
            if (!CollectionUtils.isEmpty(activeTokenList)) {
                // Each token is expired now and disabled; a JsonProcessingException on one token
                // is logged and the loop continues with the rest.
                activeTokenList.stream().forEach(e -> {
                    e.setExpiry_time(LocalDateTime.now());
                    e.setStatus(false);
                    try {
                        user_Auth_DetailsService.update(e.getId(), e, getShortIdentifier(), user.getId());
                    } catch (JsonProcessingException e1) {
                        log.error("Exception:: {}", e1.getMessage());
                    }
                });
            }

            // The counters are reset so that counting starts again from zero after the block.
            user_Login.setLogin_attempts(0);
            user_Login.setWrong_pass_attempts(0);
            user_Login.set_live(false);
            user_LoginService.update(user_Login.getId(), user_Login, getShortIdentifier(), cud_by);
            log.info("User blocked successfully!");
            // Thrown after all updates, so the caller's own invalid-password exception is not
            // reached and the block message is what surfaces.
            throw new PoxIllegalArgumentException("Too many login attempts. User blocked!", "Too many login attempts. User blocked!");
        }
    }

    /**
     * Rebuilds the login bean for an already identified user id without a password; all undeleted
     * mappings are candidates (filterOnlyActive false).
     */
    public UsersBean validateUserForLogin(String user_id, String role_id, HttpServletRequest httpRequest) throws JsonProcessingException {
        return validateUserForLogin(user_id, role_id, httpRequest, false);
    }

    /**
     * Login by id. It loads the user and requires ACTIVE. It restricts mappings to the Host's
     * aggregator and optionally to ACTIVE status, and to role_id when one is given. It picks a
     * usable mapping with getActiveMapping and makes it the default. It then checks the role, the
     * hierarchy and the status of the mappings for that role.
     */
    public UsersBean validateUserForLogin(String user_id, String role_id, HttpServletRequest httpRequest, boolean filterOnlyActive) throws JsonProcessingException {
        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addKVR(KVR.eq("id", user_id));
        filterU.addKVR(KVR.eq("deleted", false));
        Users users = findOne(filterU);
        if (users == null) {
            throw new PoxIllegalArgumentException("User not found", "Invalid user!");
        }
        log.info("Requester users found!");
        Users.UserStatus status = Users.UserStatus.getByStatusId(users.getStatus());
        switch (status) {
            case ACTIVE:
                DAOFilter filterUM = new DAOFilter(DAOFilterType.AND);
                filterUM.addKVR(KVR.eq("user_id", users.getId()));
                if (filterOnlyActive) {
                    filterUM.addKVR(KVR.eq("status", User_Mapping.UserMapingStatus.ACTIVE.getUser_mapping_status_id()));
                }
                filterUM.addKVR(KVR.eq("deleted", false));
                String domain = httpRequest.getHeader("Host");
                Aggregator agg = getAggByDomain(domain);
                if (agg != null && !StringUtils.isEmpty(agg.getId())) {
                    filterUM.addKVR(KVR.eq("ag_id", agg.getId()));
                }
                List<User_Mapping> listUM = user_MappingService.find(filterUM);
                if (CollectionUtils.isEmpty(listUM)) {
                    throw new PoxIllegalArgumentException("User mapping not found!", "This user is not linked with any organization!");
                }
                Map<String, User_Mapping> mapUM = new HashMap<>();
                listUM.stream().forEach(e -> mapUM.put(e.getId(), e));

                List<User_Mapping> listUMWithRole = null;
                // With role_id, only mappings for that role are candidates. Without it, the same
                // listUM instance is passed, so getActiveMapping reorders listUM itself and the
                // mapping list in the bean starts with the default mapping.
                if (!StringUtils.isEmpty(role_id)) {
                    listUMWithRole = listUM.stream().filter(e -> e.getRole_id().equals(role_id)).collect(Collectors.toList());
                } else {
                    listUMWithRole = listUM;
                }
                User_Mapping user_Mapping = getActiveMapping(listUMWithRole, users.getDefault_mapping_id());
                if (user_Mapping == null) {
                    throw new PoxIllegalArgumentException("This account is blocked by your organization", "This account is blocked by your organization");
                }
                // Unlike credential login, the chosen mapping becomes the default whenever there
                // is no stored default or it differs, whether or not the old default is still
                // active.
                if (StringUtils.isEmpty(users.getDefault_mapping_id()) || !users.getDefault_mapping_id().equals(user_Mapping.getId())) {
                    users.setDefault_mapping_id(user_Mapping.getId());
                    users = update(users.getId(), users, "/login", users.getModified_by());
                }

                if (!users.getDefault_mapping_id().equals(user_Mapping.getId())) {
                    DAOFilter daoFilterUM = new DAOFilter(DAOFilterType.AND);
                    daoFilterUM.addKVR(KVR.eq("id", users.getDefault_mapping_id()));
                    daoFilterUM.addKVR(KVR.eq("status", User_Mapping.UserMapingStatus.ACTIVE.getUser_mapping_status_id()));
                    daoFilterUM.addKVR(KVR.eq("deleted", false));
                    int activeDefaultCount = user_MappingService.countByFilter(daoFilterUM);
                    if (activeDefaultCount == 0) {
                        users.setDefault_mapping_id(user_Mapping.getId());
                        users = update(users.getId(), users, "/login", users.getModified_by());
                    }
                }
                DAOFilter daoFilterR = new DAOFilter(DAOFilterType.AND);
                daoFilterR.addKVR(KVR.eq("id", user_Mapping.getRole_id()));
                daoFilterR.addKVR(KVR.eq("deleted", false));
                // The role is looked up by id and deleted flag; its enabled status is checked
                // separately so that a disabled role gets the 'Role blocked' message.
                Role mappedRole = roleService.findOne(daoFilterR);
                if (mappedRole == null) {
                    throw new PoxIllegalArgumentException("Role not found", "Invalid role!");
                }
                log.info("Requester role found!");
                if (mappedRole.getStatus() == null || !mappedRole.getStatus()) {
                    throw new PoxIllegalArgumentException("Role blocked!", "Role blocked for this user!");
                }
                Gson gson = GsonProvider.getGson();
                UsersBean usersBean = gson.fromJson(gson.toJson(users), UsersBean.class);
                // Permissions are trimmed to the module configuration before the hierarchy check,
                // and the trimmed role is what goes into the bean.
                Role role = checkModuleConfiguration(mappedRole);
                validateActiveHierarchy(role, usersBean, Permissions.VIEW, false);
                // Every mapping for the chosen role is checked: ACTIVE passes, INVITE_SENT passes
                // only when a role_id was requested, and blocked or cancelled mappings throw.
                // return only ends the current lambda call, so the remaining mappings are still
                // checked.
                mapUM.forEach((id, e) -> {
                    if (e.getRole_id().equals(role.getId())) {
                        if (e.getStatus() == null) {
                            throw new PoxIllegalArgumentException("Invalid user mapping status!", "Invalid user status!");
                        }
                        User_Mapping.UserMapingStatus mapingStatus = User_Mapping.UserMapingStatus.getByStatusId(e.getStatus());
                        if (mapingStatus == null) {
                            throw new PoxIllegalArgumentException("Invalid mapping status!", "Invalid mapping status!");
                        }
                        switch (mapingStatus) {
                            case ACTIVE:
                                break;
                            case INVITE_SENT:
                                if (StringUtils.isEmpty(role_id)) {
                                    throw new PoxIllegalArgumentException("Invalid user mapping status!", "Default user account verification incomplete!");
                                }
                                break;
                            case MANUAL_BLOCKED:
                            case SYSTEM_BLOCKED:
                                throw new PoxIllegalArgumentException("User mapping status is " + mapingStatus.name(), "User's default organization account is blocked!");
                            case CANCELLED:
                                throw new PoxIllegalArgumentException("Invalid user mapping status!", "Default user account verification incomplete!");
                            default:
                                throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
                        }
                        return;
                    }
                });
                log.info("Requester user mapping found!");
                usersBean.setPassword("");
                usersBean.setOld_password("");
                usersBean.setSession_timeout_time(timeout);
                usersBean.setRole(role);
                // The bean lists every mapping found for the domain, whatever its status, with
                // entity names filled in.
                List<User_MappingBean> listMappingBean = getUMtoUMBean(listUM);
                usersBean.setUser_Mappings(listMappingBean);


                // As in credential login, a null or empty approval configuration becomes an empty
                // list on the bean.
                List<Approval_Configuration> ap_config = appConfSer.getAppConfigForLogin(new AgReMe(role));
                if (!CollectionUtils.isEmpty(ap_config)) {
                    usersBean.setApp_config(ap_config);
                } else {
                    usersBean.setApp_config(new ArrayList<Approval_Configuration>());
                }
                return usersBean;
            // Both block states share one message here, unlike credential login, which tells them
            // apart.
            case MANUAL_BLOCKED:
            case SYSTEM_BLOCKED:
                throw new PoxIllegalArgumentException("User Blocked!", "User Blocked!");

            default:
                throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
        }
    }

    /**
     * Switches an active user to the mapping switch_um_id. The mapping must belong to the user
     * within the Host's aggregator, use a role other than role_id, and not be blocked, cancelled
     * or an invite, and its role must be enabled. The method returns a new bean for that role; it
     * does not change the default mapping and sets no req_user_mapping or session timeout.
     */
    public UsersBean validateUserForSwitch(String user_id, String role_id, String switch_um_id, HttpServletRequest httpRequest) throws JsonProcessingException {
        DAOFilter filterU = new DAOFilter(DAOFilterType.AND);
        filterU.addKVR(KVR.eq("id", user_id));
        filterU.addKVR(KVR.eq("deleted", false));
        Users users = findOne(filterU);
        if (users == null) {
            throw new PoxIllegalArgumentException("User not found", "Invalid user!");
        }
        log.info("Requester user found!");
        switch (users.getStatusEnum()) {
            case ACTIVE:
                DAOFilter filterUM = new DAOFilter(DAOFilterType.AND);
                filterUM.addKVR(KVR.eq("user_id", users.getId()));
                filterUM.addKVR(KVR.eq("deleted", false));
                String domain = httpRequest.getHeader("Host");
                Aggregator agg = getAggByDomain(domain);
                if (agg != null && !StringUtils.isEmpty(agg.getId())) {
                    filterUM.addKVR(KVR.eq("ag_id", agg.getId()));
                }
                List<User_Mapping> listUM = user_MappingService.find(filterUM);
                if (CollectionUtils.isEmpty(listUM)) {
                    throw new PoxIllegalArgumentException("User mapping not found!", "This user is not linked with any organization!");
                }
                log.info("switchAPI:: Request: {} ", listUM.size());

                // Only the mapping with the requested id is used; its absence within this user's
                // mappings for the domain means the user is not mapped there.
                List<User_Mapping> sameMapping = listUM.stream().filter(e -> e.getId().equals(switch_um_id)).collect(Collectors.toList());
                if (sameMapping == null || sameMapping.isEmpty())
                    throw new PoxIllegalArgumentException("User mapping not found for this role!", "This user is not mapped under this role!");
                User_Mapping switch_mapping = sameMapping.get(0);
                // Comparing the target mapping's role with the caller's current role_id rejects a
                // switch to the organisation already in use.
                if (switch_mapping.getRole_id().equals(role_id)) {
                    throw new PoxIllegalArgumentException("You are already operating with the same organization", "You are already operating with the same organization");
                }
                switch (switch_mapping.getStatusType()) {
                    case MANUAL_BLOCKED:
                    case SYSTEM_BLOCKED:
                        throw new PoxIllegalArgumentException("You have been blocked from accessing the organization.", "You have been blocked from accessing the organization.");
                    case CANCELLED:
                    case INVITE_SENT:
                        throw new PoxIllegalArgumentException("User not found.", "User not found.");
                    // Covers ACTIVE and any mapping status not listed above.
                    default:
                        DAOFilter daoFilterR = new DAOFilter(DAOFilterType.AND);
                        daoFilterR.addKVR(KVR.eq("id", switch_mapping.getRole_id()));
                        // Unlike login, disabled roles are excluded by the query itself and
                        // surface as 'Invalid role!'.
                        daoFilterR.addKVR(KVR.eq("status", true));
                        daoFilterR.addKVR(KVR.eq("deleted", false));
                        Role role = roleService.findOne(daoFilterR);
                        if (role == null) {
                            throw new PoxIllegalArgumentException("Role not found!", "Invalid role!");
                        }
                        log.info("Requester role found!");
                        UsersBean usersBean = new UsersBean();
                        Gson gson = GsonProvider.getGson();
                        usersBean = gson.fromJson(gson.toJson(users), UsersBean.class);
                        role = checkModuleConfiguration(role);
                        validateActiveHierarchy(role, usersBean, Permissions.VIEW, false);
                        log.info("Requester user mapping found!");
                        usersBean.setPassword("");
                        usersBean.setOld_password("");
                        usersBean.setRole(role);
                        List<User_MappingBean> listMappingBean = getUMtoUMBean(listUM);
                        usersBean.setUser_Mappings(listMappingBean);

                        List<Approval_Configuration> ap_config = appConfSer.getAppConfigForLogin(new AgReMe(role));
                        if (!CollectionUtils.isEmpty(ap_config)) {
                            usersBean.setApp_config(ap_config);
                        } else {
                            usersBean.setApp_config(new ArrayList<Approval_Configuration>());
                        }
                        return usersBean;
                }

            // Reached only for user statuses other than ACTIVE; the inner switch always returns or
            // throws, so ACTIVE never falls through to here.
            default:
                throw new PoxIllegalArgumentException("User Blocked!");
        }
    }

    /**
     * For merchant roles, loads the merchant's undeleted module configuration (a missing one
     * denies access) and keeps only permissions whose activity it lists: permissions for
     * activities [1, 4, 9] with configured [1, 9] leave [1, 9]. Other user types come back
     * unchanged. The role is modified in place and returned.
     */
    private Role checkModuleConfiguration(Role role) throws JsonProcessingException {
        if (role.getUserType() == UserType.MERCHANT) {
            DAOFilter daoFilterMC = new DAOFilter(DAOFilterType.AND);
            daoFilterMC.addKVR(KVR.eq("me_id", role.getMe_id()));
            daoFilterMC.addKVR(KVR.eq("deleted", false));
            Module_Configuration module_Configuration = module_ConfigurationService.findOne(daoFilterMC);
            if (null == module_Configuration) {
                throw new PoxIllegalArgumentException("Access denied!", "Access denied!");
            }
            List<Role_Activity_Permission> filteredPermissions = role.getRole_permissions().stream()
                    .filter(e -> module_Configuration.getActivities().contains(e.getActivity_id()))
                    .collect(Collectors.toList());
            role.setRole_permissions(filteredPermissions);
        }
        log.info("checkModuleConfiguration: {} ", role.getId());
        return role;
    }

    /**
     * Walks up the role's hierarchy through switch fall-through. MERCHANT checks the merchant and
     * continues into RESELLER, which checks a reseller for reseller roles and for merchants with a
     * re_id. Both continue into AGGREGATOR, which requires an ag_id and an aggregator that is
     * ACTIVE or DEACTIVE. Each entity found is set on usersBean. SUPER_AGGREGATOR checks nothing,
     * and any other type is rejected.
     */
    public void validateActiveHierarchy(Role role, UsersBean usersBean, Permissions permission, boolean isCheckAct) throws JsonProcessingException {
        // AgReMe built from the role supplies the conditions for each level through
        // setFilterForHierarchyWhileSwitch.
        AgReMe agReMe = new AgReMe(role);
        DAOFilter daoFilter = new DAOFilter(DAOFilterType.AND);
        log.info("validateActiveHierarchy:: Request: {} ", role.getUserType());
        switch (role.getUserType()) {
            case SUPER_AGGREGATOR:
                break;
            case MERCHANT:
                agReMe.setFilterForHierarchyWhileSwitch(daoFilter, UserType.MERCHANT);
                daoFilter.addKVR(KVR.eq("deleted", false));
                Merchant merchant = merchantService.findOne(daoFilter);
                if (merchant == null) {
                    throw new PoxIllegalArgumentException("Inactive Merchant for this role!", "Inactive Merchant for this role!");
                }
                // Merchant status is enforced only for activity checks with a non-VIEW permission;
                // logins, switches and VIEW requests accept a merchant whose status is false.
                if (isCheckAct && permission != Permissions.VIEW) {
                    if (!merchant.isStatus()) {
                        throw new PoxIllegalArgumentException(Error.BR_MERCHANT_BLOCKED);
                    }
                }
                // Skipped when validateUserForActivity has already attached the configuration,
                // which avoids a second lookup.
                if (usersBean.getModule_config() == null) {
                    DAOFilter daoFilterMC = new DAOFilter(DAOFilterType.AND);
                    daoFilterMC.addKVR(KVR.eq("me_id", role.getMe_id()));
                    daoFilterMC.addKVR(KVR.eq("deleted", false));
                    Module_Configuration module_Configuration = module_ConfigurationService.findOne(daoFilterMC);
                    if (null == module_Configuration) {
                        throw new PoxIllegalArgumentException("Access denied!", "Access denied!");
                    }
                    usersBean.setModule_config(module_Configuration);
                }
                // The merchant's encryption key is blanked before the merchant is attached to the
                // bean.
                merchant.setEncryption_key("");
                usersBean.setMerchant(merchant);
            // MERCHANT falls through to here; the re_id requirement applies only to reseller
            // roles, while a merchant without a re_id skips the reseller lookup.
            case RESELLER:
                if (role.getUserType() == UserType.RESELLER && !StringUtils.isNotEmpty(role.getRe_id())) {
                    throw new PoxIllegalArgumentException("Re_id cannot be null for reseller user!", "Invalid reseller details!");
                }
                if ((role.getUserType() == UserType.RESELLER) || (StringUtils.isNotEmpty(role.getRe_id()) && role.getUserType() == UserType.MERCHANT)) {
                    daoFilter = new DAOFilter(DAOFilterType.AND);
                    agReMe.setFilterForHierarchyWhileSwitch(daoFilter, UserType.RESELLER);
                    daoFilter.addKVR(KVR.eq("deleted", false));
                    Reseller reseller = resellerService.findOne(daoFilter);
                    if (reseller == null) {
                        throw new PoxIllegalArgumentException("Inactive Reseller for this role!", "Inactive Reseller for this role!");
                    }
                    usersBean.setReseller(reseller);
                }
            // MERCHANT, RESELLER and AGGREGATOR all end here, so every role below super-aggregator
            // needs an ag_id and an aggregator that is not blocked.
            case AGGREGATOR:
                if (!StringUtils.isNotEmpty(role.getAg_id())) {
                    throw new PoxIllegalArgumentException("Ag_id cannot be null!", "Invalid Aggregator details!");
                }
                daoFilter = new DAOFilter(DAOFilterType.AND);
                agReMe.setFilterForHierarchyWhileSwitch(daoFilter, UserType.AGGREGATOR);
                daoFilter.addKVR(KVR.eq("deleted", false));
                Aggregator aggregator = aggregatorService.findOne(daoFilter);
                if (aggregator == null) {
                    throw new PoxIllegalArgumentException("Inactive Aggregator for this role!", "Inactive Aggregator for this role!");
                }
                Aggregator.AggregatorStatus agStatus = Aggregator.AggregatorStatus.getByStatusId(aggregator.getAg_status());
                log.info("AggregatorStatus:: Request: {} ", agStatus);
                switch (agStatus) {
                    case ACTIVE:
                    case DEACTIVE:
                        usersBean.setAggregator(aggregator);
                        break;
                    case BLOCK:
                        throw new PoxIllegalArgumentException("Aggregator is blocked", "Aggregator is blocked");
                    default:
                        throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
                }
                break;
            default:
                throw new PoxIllegalArgumentException("Invalid user type!", "Invalid user type!");
        }
    }

    /**
     * Reorders the given list in place and returns the first mapping whose hierarchy is live, or
     * null. Checks fall through as in validateActiveHierarchy: a merchant with status true, a
     * reseller where applicable, then the aggregator. A level that fails moves on to the next
     * mapping. Super-aggregator mappings are accepted without checks, and other types are skipped.
     * The list must be mutable because it is cleared and refilled.
     */
    public User_Mapping getActiveMapping(@NonNull List<User_Mapping> mappings, String default_mapping_id) throws JsonProcessingException {
        log.info("======== getActiveMapping for User_Mapping {}", default_mapping_id);
        // The default mapping goes first and the rest keep their order: [A, B, C] with default B
        // becomes [B, A, C], and with no matching default the order is unchanged.
        Optional<User_Mapping> defMapping = mappings.stream().filter(e -> e.getId().equals(default_mapping_id)).findFirst();
        List<User_Mapping> othersMapping = mappings.stream().filter(e -> !e.getId().equals(default_mapping_id)).collect(Collectors.toList());
        mappings.clear();
        if (defMapping.isPresent()) {
            mappings.add(defMapping.get());
        }
        mappings.addAll(othersMapping);
        for (User_Mapping user_Mapping : mappings) {
            AgReMe agReMe = new AgReMe(user_Mapping);
            DAOFilter daoFilter = new DAOFilter(DAOFilterType.AND);
            switch (user_Mapping.getUserType()) {
                case MERCHANT:
                    agReMe.setFilterForHierarchyWhileSwitch(daoFilter, UserType.MERCHANT);
                    log.info("setFilterForHierarchyWhileSwitch {},{},{}", agReMe.getAg_code(), agReMe.getRe_code(), agReMe.getMe_code());
                    // Only the merchant count filters on status true; the reseller and aggregator
                    // counts use the hierarchy filter alone.
                    daoFilter.addKVR(KVR.eq("status", true));
                    int merchantCount = merchantService.countByFilter(daoFilter);
                    log.info("merchantService.countByFilter {}", merchantCount);
                    if (merchantCount == 0) {
                        continue;
                    }
                // A continue in these cases moves on to the next mapping in the loop, not to the
                // next case.
                case RESELLER:
                    if (user_Mapping.getUserType() == UserType.RESELLER && StringUtils.isEmpty(user_Mapping.getRe_id())) {
                        continue;
                    }
                    if (user_Mapping.getUserType() == UserType.RESELLER || (StringUtils.isNotEmpty(user_Mapping.getRe_id()) && user_Mapping.getUserType() == UserType.MERCHANT)) {
                        daoFilter = new DAOFilter(DAOFilterType.AND);
                        agReMe.setFilterForHierarchyWhileSwitch(daoFilter, UserType.RESELLER);
                        int resellerCount = resellerService.countByFilter(daoFilter);
                        if (resellerCount == 0) {
                            continue;
                        }
                    }
                case AGGREGATOR:
                    if (StringUtils.isEmpty(user_Mapping.getAg_id())) {
                        continue;
                    }
                    daoFilter = new DAOFilter(DAOFilterType.AND);
                    agReMe.setFilterForHierarchyWhileSwitch(daoFilter, UserType.AGGREGATOR);
                    int aggregatorCount = aggregatorService.countByFilter(daoFilter);
                    if (aggregatorCount == 0) {
                        continue;
                    }
                    // Reaching this return means every level checked for this mapping's type found
                    // a match.
                    return user_Mapping;
                case SUPER_AGGREGATOR:
                    return user_Mapping;
                default:
                    continue;
            }

        }
        return null;
    }

    /**
     * Checks the mapping's own entity using its user type and the ids taken from the mapping.
     */
    public void checkIfEntActive(User_Mapping mapping, boolean checkAuthStatus, Error erroForAuth) throws JsonProcessingException {
        checkIfEntActive(mapping.getUserType(), new AgReMe(mapping), checkAuthStatus, erroForAuth);
    }

    /**
     * Same check as the mapping variant, with the user type and ids taken from the role.
     */
    public void checkIfEntActive(Role role, boolean checkAuthStatus, Error erroForAuth) throws JsonProcessingException {
        checkIfEntActive(role.getUserType(), new AgReMe(role), checkAuthStatus, erroForAuth);
    }

    /**
     * Checks only the entity at the given level, without walking up. A merchant must exist, have
     * status true and, when checkAuthStatus is set, have auth_status true, else erroForAuth is
     * thrown. A reseller only has to exist. An aggregator must exist and not be BLOCK.
     * Super-aggregator passes, and other types throw BR_INVALID_USERTYPE.
     */
    private void checkIfEntActive(UserType userType, AgReMe agReMe, boolean checkAuthStatus, Error erroForAuth) throws JsonProcessingException {
        switch (userType) {
            case SUPER_AGGREGATOR:
                break;
            case MERCHANT:
                DAOFilter daoFilterM = new DAOFilter(DAOFilterType.AND);
                daoFilterM.addKVR(KVR.eq("id", agReMe.getMe_id()));
                daoFilterM.addKVR(KVR.eq("deleted", false));
                log.info("Filter of verifying Merchant for user creation: " + daoFilterM);
                Merchant merchant = merchantService.findOne(daoFilterM);
                if (merchant == null) {
                    throw new PoxIllegalArgumentException(Error.BR_MERCHANT_NULL);
                }
                log.debug("Merchant found! {}", merchant.getId());
                if (!merchant.isStatus()) {
                    throw new PoxIllegalArgumentException(Error.BR_MERCHANT_BLOCKED);
                }
                if (checkAuthStatus) {
                    if (!merchant.isAuth_status()) {
                        throw new PoxIllegalArgumentException(erroForAuth);
                    }
                }
                log.info("Merchant found: {}", merchant.getId());
                break;
            case RESELLER:
                DAOFilter daoFilterRe = new DAOFilter(DAOFilterType.AND);
                daoFilterRe.addKVR(KVR.eq("id", agReMe.getRe_id()));
                daoFilterRe.addKVR(KVR.eq("deleted", false));
                log.info("Filter of verifying Reseller for user creation: " + daoFilterRe);
                Reseller reseller = resellerService.findOne(daoFilterRe);
                if (reseller == null) {
                    throw new PoxIllegalArgumentException(Error.BR_RESELLER_NULL);
                }
                log.info("Reseller found: {}", reseller.getId());
                break;
            case AGGREGATOR:
                DAOFilter daoFilterAg = new DAOFilter(DAOFilterType.AND);
                daoFilterAg.addKVR(KVR.eq("id", agReMe.getAg_id()));
                daoFilterAg.addKVR(KVR.eq("deleted", false));
                log.info("Filter of verifying Aggregator for user creation: " + daoFilterAg);
                Aggregator aggregator = aggregatorService.findOne(daoFilterAg);
                if (aggregator == null) {
                    throw new PoxIllegalArgumentException(Error.BR_AGGREGATOR_NULL);
                }
                log.info("Aggregator found: {}", aggregator.getId());
                Aggregator.AggregatorStatus agStatus = Aggregator.AggregatorStatus.getByStatusId(aggregator.getAg_status());
                // DEACTIVE passes like ACTIVE; only BLOCK or an unrecognised status is refused.
                switch (agStatus) {
                    case ACTIVE:
                    case DEACTIVE:
                        break;
                    case BLOCK:
                        throw new PoxIllegalArgumentException("Aggregator is blocked", "Aggregator is blocked");
                    default:
                        throw new PoxIllegalArgumentException("Invalid user status!", "Invalid user status!");
                }
                break;
            default:
                throw new PoxIllegalArgumentException(Error.BR_INVALID_USERTYPE);
        }
    }
}
