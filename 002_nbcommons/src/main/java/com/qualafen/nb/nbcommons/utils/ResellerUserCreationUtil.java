/*
 * Builds and edits reseller onboarding records as maker-checker requests rather than writing the
 * entities directly. createResellerOfflineMaCh assembles a Reseller from the request bean and its
 * aggregator and opens a creation request for it, optionally with a document child request built
 * from an uploaded file record. createReUser and updateReUser then hang a user mapping child
 * request under a given reseller request id. editReBusinessDetailsMach starts from either a
 * pending reseller request or a stored reseller, applies the bean through editReseller, rejects
 * input that changes nothing by comparing hashes, and then updates or creates the reseller request
 * and its company PAN document request. The methods share only the injected services and the
 * logger name, which each maker-checker call receives as its identifier.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.MakerCheckerBean;
import com.qualafen.nb.nbcommons.beans.ReUserReqResBean;
import com.qualafen.nb.nbcommons.beans.UsersBean;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.Activity;
import com.qualafen.nb.nbcommons.enums.BusinessTypeMapping.BusinessTypes;
import com.qualafen.nb.nbcommons.enums.DocType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Documents;
import com.qualafen.nb.nbcommons.persistence.entity.File_Upload_Documents;
import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.AggregatorService;
import com.qualafen.nb.nbcommons.persistence.entityService.DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.File_Upload_DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.MakerCheckerService;
import com.qualafen.nb.nbcommons.persistence.entityService.PlansService;
import com.qualafen.nb.nbcommons.persistence.entityService.PropertiesService;
import com.qualafen.nb.nbcommons.persistence.entityService.ResellerService;
import com.qualafen.nb.nbcommons.persistence.entityService.User_MappingService;
import com.qualafen.nb.nbcommons.persistence.entityService.UsersService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterNode2;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import static com.qualafen.nb.nbcommons.enums.Error.BR_FILE_UPLOAD_SOMETHING_WRONG;
import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_PAN;
import static com.qualafen.nb.nbcommons.enums.Error.BR_NO_CHANGES;
import static com.qualafen.nb.nbcommons.enums.Error.BR_PAN_DUPLICATION_CHECK_MANDATE;
import static com.qualafen.nb.nbcommons.enums.Error.BR_RESELLER_NULL;
import static com.qualafen.nb.nbcommons.enums.OrderType.DESC;
import static com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType.AND;
import static com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType.OR;
import static com.qualafen.nb.nbcommons.spi.persistence.KVR.eq;

/**
 * A Spring singleton whose fields are all injected. The methods write none of them, so any state a
 * call needs travels through its arguments and the persistence services.
 */
@Component
@Slf4j
public class ResellerUserCreationUtil {

    /**
     * Exposes the Lombok-generated slf4j logger under a public static name. getShortIdentifier
     * reads its name from here.
     */
    public static Logger logger = log;

    /**
     * Returns the logger's name. Every create and update call below passes this value as the
     * caller identifier, so all requests from this class carry the same tag.
     */
    private String getShortIdentifier() {
        return logger.getName();
    }

    @Value("${nb.ag_code}")
    private String ag_code;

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

    @Value("${nb.email.verification.endpoint}")
    private String emailVeficationEndPoint;

    @Autowired
    private AggregatorService aggregatorService;

    @Autowired
    private ResellerService resellerService;

    @Autowired
    private UsersService usersService;

    @Autowired
    private User_MappingService userMappingService;

    @Autowired
    private PlansService plansService;

    @Autowired
    private PropertiesService propertiesService;

    @Autowired
    private File_Upload_DocumentsService fileUploadDocumentsService;

    @Autowired
    private DocumentsService documentsService;

    /**
     * The three maker-checker services are typed by entity. The reseller one also serves as the
     * parent service argument when document and user mapping requests are created as children of a
     * reseller request.
     */
    @Autowired
    private MakerCheckerService<String, Reseller, ResellerService> resellerMakerCheckerService;

    @Autowired
    private MakerCheckerService<String, User_Mapping, User_MappingService> user_MappingMakerCheckerService;

    @Autowired
    private MakerCheckerService<String, Documents, DocumentsService> documentsMakerCheckerService;

    /**
     * Offline entry point. It delegates with online set to false, so the reseller built below is
     * stored with its online flag false.
     */
    public MakerCheckerBean createResellerOfflineMaCh(@NonNull ReUserReqResBean bean, UsersBean requester) throws Exception {
        return createResellerMaCh(bean, requester, false);

    }

    /**
     * Builds an active, non-white-label reseller from the bean and its aggregator and submits it
     * as an MCR request. When the bean names an uploaded file, it also adds a verified document
     * child request under that request. It returns the reseller request bean, and its id is what
     * createReUser expects as the parent.
     */
    private MakerCheckerBean createResellerMaCh(@NonNull ReUserReqResBean bean, UsersBean requester, boolean online) throws Exception {
        log.info("createResellerMaCh :: started..");

        MakerCheckerBean reMaChBean = new MakerCheckerBean();

        // Ag_id set
        Aggregator aggregator = aggregatorService.findById(bean.getAg_id());
        // The aggregator's id, code and name are copied onto the reseller below. The request
        // therefore carries the aggregator identity as stored, not as sent in the bean.
        log.info("createResellerMaCh :: Aggregator found! {} ", aggregator.getId());

        // The PAN duplication remark is kept under the "pan_duplication" key. editReseller later
        // replaces only this entry.
        HashMap<String, String> reMap = new HashMap<>();
        reMap.put("pan_duplication", bean.getPan_duplication_remark());

        Reseller re = new Reseller();
        re.setAg_id(aggregator.getId());
        re.setAg_code(aggregator.getCode());
        re.setAg_name(aggregator.getName());
        re.setStatus(true);
        re.setIs_white_label(false);
        re.setCompany_pan(bean.getCompany_pan());
        re.setBusiness_type_name(bean.getBusiness_type_name());
        re.setOnline(online);

        // The two onboarding steps are appended to the list obtained from the reseller itself. No
        // setter is called for it.
        List<Constants.ONBOARDING_STATUS> onBoarding_status = re.getOnboarding_status();
        onBoarding_status.add(Constants.ONBOARDING_STATUS.BUSINESS_OVERVIEW);
        onBoarding_status.add(Constants.ONBOARDING_STATUS.USER_DETAILS);

        // The bean's mobile number and notification email become the company contact fields. The
        // legal name is used for both legal_name and name.
        re.setCode(bean.getRe_code());
        re.setCompany_phone(bean.getMobile_no());
        re.setCompany_mail(bean.getNotification_email_id());
        re.setLegal_name(bean.getBusiness_legal_name());
        re.setName(bean.getBusiness_legal_name());
        re.setRemarks(reMap);

        // The optional business fields are copied only when they contain non-whitespace text, so
        // blank values leave the reseller's defaults untouched.
        if (StringUtils.hasText(bean.getBusiness_trade_name())) {
            re.setTrade_name(bean.getBusiness_trade_name());
        }
        if (StringUtils.hasText(bean.getBusiness_sector())) {
            re.setBusiness_sector(bean.getBusiness_sector());
        }
        if (StringUtils.hasText(bean.getBusiness_sub_sector())) {
            re.setBusiness_sub_sector(bean.getBusiness_sub_sector());
        }

        // Only the requester's id and name go into the request details. The second and fourth
        // slots stay null.
        MakerCheckerService.MaChDet maChDet = new MakerCheckerService.MaChDet(requester.getId(), null,
                requester.getName(), null);

        AgReMe requesterAgReMe = new AgReMe(requester.getRole());
        // Submits the reseller as a non-financial MCR request under the reseller onboarding
        // activity with the general approval configuration. The returned bean's id becomes the
        // parent id for the document request below.
        reMaChBean = resellerMakerCheckerService.createMaChForEntityNonFinancalAC(resellerService, re, null,
                MaChAction.ActionType.MCR, "", maChDet, getShortIdentifier(), requester.getId(), Reseller.class, null,
                Activity.RESELLER_ONBOARDING.getActivity_id(), requesterAgReMe, Approval_Configuration.ApprovalConfigType.GENERAL, false);

        // The document step runs only when a file upload id has text. A missing upload record
        // throws after the reseller request has already been created above.
        if (StringUtils.hasText(bean.getFile_upload_details_id())) {
            File_Upload_Documents file = fileUploadDocumentsService.findById(bean.getFile_upload_details_id());
            if (file == null) {
                logger.error("createResellerMaCh:: File Not Found");
                throw new PoxIllegalArgumentException(BR_FILE_UPLOAD_SOMETHING_WRONG);
            }

            Documents newDocument = new Documents();
            newDocument.setAg_id(re.getAg_id());
            if (StringUtils.hasText(re.getAg_code())) {
                newDocument.setAg_code(re.getAg_code());
            }
            newDocument.setRe_name(re.getName());
            newDocument.setAg_name(re.getAg_name());
            // The reseller id is copied only if the reseller object carries one at this point.
            if (StringUtils.hasText(re.getId())) {
                newDocument.setRe_id(re.getId());
            }
            // Each file attribute is copied only when it has text, so a blank value on the upload
            // record leaves the document field unset.
            if (StringUtils.hasText(file.getDocuments_url())) {
                newDocument.setDocuments_url(file.getDocuments_url());
            }
            if (StringUtils.hasText(file.getFile_size())) {
                newDocument.setFile_size(file.getFile_size());
            }
            if (StringUtils.hasText(file.getFile_ext())) {
                newDocument.setFile_ext(file.getFile_ext());
            }
            if (StringUtils.hasText(file.getDocument_type())) {
                newDocument.setDocument_type(file.getDocument_type());
            }
            if (StringUtils.hasText(file.getDocument_type_name())) {
                newDocument.setDocument_type_name(file.getDocument_type_name());
            }
            if (StringUtils.hasText(file.getId())) {
                newDocument.setFileUploadDocId(file.getId());
            }
            newDocument.setVerified(true);

            // Creates the document as a child MCR request of the reseller request. The description
            // embeds the file's document type. The acting user is taken from the bean's
            // req_user_id, while the reseller request above uses the requester's id.
            documentsMakerCheckerService.createMaChForChild(resellerMakerCheckerService, resellerService, null,
                    reMaChBean.getId(), documentsService, newDocument, MaChAction.ActionType.MCR,
                    "Uploading " + file.getDocument_type() + " for this Reseller", maChDet, getShortIdentifier(), bean.getReq_user_id(),
                    Documents.class, Activity.RESELLER_ONBOARDING.getActivity_id(), requesterAgReMe, Approval_Configuration.ApprovalConfigType.GENERAL, false);

        }

        return reMaChBean;

    }

    //get plans for re on boarind
    public Plans getDefaultPlans(String ag_id) throws JsonProcessingException {
        // Resolves the plan id in two stages. The aggregator's own "re_plan_id" property wins.
        // Otherwise the global properties record with key "default_re_plans" supplies it. For
        // example, an aggregator with properties {re_plan_id: P1} loads plan P1 without reading
        // the global properties.
        Aggregator aggregator = aggregatorService.findById(ag_id);

        String plan_id = null;

        // CollectionUtils.isEmpty treats a null properties map as empty, so an aggregator without
        // properties falls through to the global lookup.
        if (!CollectionUtils.isEmpty(aggregator.getProperties()) && aggregator.getProperties().containsKey("re_plan_id")) {
            plan_id = aggregator.getProperties().get("re_plan_id");
        } else {

            DAOFilter daoFilterProp = new DAOFilter(AND);
            daoFilterProp.addKVR(eq("key", "default_re_plans"));
            Properties property = propertiesService.findOne(daoFilterProp);
            // If no global record exists either, plan_id stays null and is still passed to
            // findById.
            if (property != null) {
                plan_id = property.getVal();
            }
        }

        @NonNull
        Plans plans = plansService.findById(plan_id);

        return plans;
    }

    // creates the user if needed and a user mapping maker-checker entry under the reseller
    public Users createReUser(MakerCheckerBean newRe, ReUserReqResBean bean, UsersBean requester, Users users) throws JsonProcessingException {

        // The request details carry only the requester's id and name, the same shape used by every
        // other request in this class.
        MakerCheckerService.MaChDet maChDet = new MakerCheckerService.MaChDet(requester.getId(), null,
                requester.getName(), null);

        AgReMe requesterAgReMe = new AgReMe(requester.getRole());

        //ag
        Aggregator aggregator = aggregatorService.findById(bean.getAg_id());
        log.info("createUser :: Aggregator found! {} ", aggregator.getId());

        // A passed-in user is reused as is. Only when it is null is a new, unverified, active user
        // created, and that saved instance replaces the parameter for the mapping fields below.
        if (users == null) {
            //saving user
            Users newUser = new Users();
            newUser.setName(bean.getName());
            newUser.setMobile_no(bean.getMobile_no());
            newUser.setEmail_id(bean.getEmail_id());
            newUser.setIs_verified(false);
            newUser.setStatus(Users.UserStatus.ACTIVE.getUser_status_id());
            users = usersService.create(newUser, getShortIdentifier(), requester.getId());
            logger.info("createUser:: User created successfully! {} ", users.getId());
        }

        //user mapp
        MisUtils utils = new MisUtils();
        // MisUtils is constructed directly, not injected. Only the reseller name is read from its
        // result, looked up by reseller code alone.
        AgReMeName agReMeName = utils.getAgReMe(null, null, bean.getRe_code());

        User_Mapping user_Mapping = new User_Mapping();
        user_Mapping.setAg_id(aggregator.getId());
        user_Mapping.setAg_code(aggregator.getCode());
        user_Mapping.setAg_name(aggregator.getName());

        user_Mapping.setRe_code(bean.getRe_code());
        user_Mapping.setRe_name(agReMeName.getRe_name());

        user_Mapping.setUser_name(users.getName());
        // The mapping's email is the bean's notification email, not the email_id stored on the
        // user.
        user_Mapping.setEmail_id(bean.getNotification_email_id());
        user_Mapping.setUser_code(users.getCode());
        user_Mapping.setUser_id(users.getId());
        user_Mapping.setUser_type_id(UserType.RESELLER.getValue());
        // Every mapping starts in INVITE_SENT status with the fixed role name "RESELLER ADMIN" and
        // the reseller user type.
        user_Mapping.setStatus(User_Mapping.UserMapingStatus.INVITE_SENT.getUser_mapping_status_id());
        user_Mapping.setRole_name("RESELLER ADMIN");

        // The mapping becomes a child MCR request of the reseller request newRe. The user itself
        // is saved directly above, outside maker-checker.
        user_MappingMakerCheckerService.createMaChForChild(resellerMakerCheckerService, resellerService, null,
                newRe.getId(), userMappingService, user_Mapping, MaChAction.ActionType.MCR,
                "Users_Mapping created for mach", maChDet, getShortIdentifier(), requester.getId(),
                User_Mapping.class, Activity.RESELLER_ONBOARDING.getActivity_id(), requesterAgReMe, Approval_Configuration.ApprovalConfigType.GENERAL, false);

        logger.info("createUser:: User_Mapping MaCh created!");
        return users;
    }

    /**
     * Builds the same user mapping as createReUser and files it as a child request under machId.
     * It never creates a user and leaves re_name unset. It returns the mapping it built, not the
     * user.
     */
    public User_Mapping updateReUser(String machId, ReUserReqResBean bean, Users users, UsersBean requester) throws JsonProcessingException {
        log.info("updateReUser:: started");

        MakerCheckerService.MaChDet maChDet = new MakerCheckerService.MaChDet(requester.getId(), null,
                requester.getName(), null);

        AgReMe requesterAgReMe = new AgReMe(requester.getRole());

        //ag
        Aggregator aggregator = aggregatorService.findById(bean.getAg_id());
        log.info("createUser :: Aggregator found! {} ", aggregator.getId());

        //user mapp
        User_Mapping user_Mapping = new User_Mapping();
        user_Mapping.setAg_id(aggregator.getId());
        user_Mapping.setAg_code(aggregator.getCode());
        user_Mapping.setAg_name(aggregator.getName());

        user_Mapping.setRe_code(bean.getRe_code());

        user_Mapping.setUser_name(users.getName());
        user_Mapping.setEmail_id(bean.getNotification_email_id());
        user_Mapping.setUser_code(users.getCode());
        user_Mapping.setUser_id(users.getId());
        user_Mapping.setUser_type_id(UserType.RESELLER.getValue());
        user_Mapping.setStatus(User_Mapping.UserMapingStatus.INVITE_SENT.getUser_mapping_status_id());
        user_Mapping.setRole_name("RESELLER ADMIN");

        user_MappingMakerCheckerService.createMaChForChild(resellerMakerCheckerService, resellerService, null,
                machId, userMappingService, user_Mapping, MaChAction.ActionType.MCR,
                "Users_Mapping created for mach", maChDet, getShortIdentifier(), requester.getId(),
                User_Mapping.class, Activity.RESELLER_ONBOARDING.getActivity_id(), requesterAgReMe, Approval_Configuration.ApprovalConfigType.GENERAL, false);

        logger.info("createUser:: User_Mapping MaCh created!");

        return user_Mapping;
    }

    /**
     * Returns the user mapping held in the latest trail entry of a matching maker-checker record,
     * or null when none matches. The filter reads as entity_type = "User_Mapping" AND
     * (parent_mach_id = mach_id OR latest data re_code = re_code). For example, a mapping filed
     * under request M1 matches mach_id M1 even when its re_code differs.
     */
    public User_Mapping getUserMappingMachId(String mach_id, String re_code) throws JsonProcessingException {
        MakerChecker userMapMaCh = new MakerChecker();
        User_Mapping um = null;


        DAOFilter filter = new DAOFilter(AND);
        DAOFilterNode2 node = new DAOFilterNode2(OR);
        node.addKVR(eq("parent_mach_id", mach_id));
        node.addKVR(eq("last_mach_trail.ent_data.re_code", re_code));

        filter.addNodes(node);
        filter.addKVR(eq("entity_type", User_Mapping.class.getSimpleName()));

        // findOne returns a single record. If both branches of the OR match different records,
        // which one comes back depends on the service.
        userMapMaCh = user_MappingMakerCheckerService.findOne(filter);

        if (userMapMaCh != null) {
            um = EntityUtils.convert(userMapMaCh.getLast_mach_trail().getEnt_data(), User_Mapping.class);
        }
        return um;
    }

    /**
     * Applies business overview edits either to a pending reseller request (reMach) or to a stored
     * reseller (reseller_details). When both are given, the stored reseller is the one edited. It
     * returns the request bean from the last maker-checker call that ran, or an empty bean when
     * neither input is given.
     */
    public MakerCheckerBean editReBusinessDetailsMach(ReUserReqResBean bean, MakerChecker reMach, UsersBean requester, Reseller reseller_details) throws JsonProcessingException {

        MakerCheckerBean machBean = new MakerCheckerBean();

        Reseller update_reseller = new Reseller();
        Reseller mach_reseller = new Reseller();
        Documents updatedDocs = new Documents();

        MakerCheckerService.MaChDet maChDet = new MakerCheckerService.MaChDet(requester.getId(), null, requester.getName(), null);

        AgReMe requesterAgReMe = new AgReMe(requester.getRole());

        // A pending request is edited through the reseller held in its latest trail entry. A
        // request without one fails with BR_RESELLER_NULL.
        if (reMach != null) {
            mach_reseller = EntityUtils.convert(reMach.getLast_mach_trail().getEnt_data(), Reseller.class);
            if (mach_reseller == null) {
                throw new PoxIllegalArgumentException(BR_RESELLER_NULL);
            }
            update_reseller = mach_reseller;
        }

        if (reseller_details != null) {
            update_reseller = reseller_details;
        }

        log.info("editReBusinessDetailsMach:: reseller id is: " + update_reseller.getId());

        String prev_pan = update_reseller.getCompany_pan();

        // Changing the PAN is allowed only when the bean confirms the duplication check was done.
        // For example, stored PAN A with bean PAN B and duplication_check false is rejected.
        if (!prev_pan.equals(bean.getCompany_pan()) && !bean.isDuplication_check()) {
            throw new PoxIllegalArgumentException(BR_PAN_DUPLICATION_CHECK_MANDATE);
        }

        int prev_hash = update_reseller.getHashCodeForBusinessOverview("", update_reseller.getCompany_pan());

        // editReseller changes the passed reseller in place and returns that same object.
        // update_reseller and editReseller below are therefore one instance, and the second call
        // writes the same values again.
        update_reseller = editReseller(bean, update_reseller);

        Reseller editReseller = editReseller(bean, update_reseller);

        // The stored state is hashed before the edit with an empty file id and the stored PAN,
        // the new state after it with the request's file id and PAN.
        // editReseller never writes company_pan, so the stored PAN is still the old one here.
        int new_hash = editReseller.getHashCodeForBusinessOverview(bean.getFile_upload_details_id(), bean.getCompany_pan());

        // A request counts as having no changes only when the hashes match and the PAN equals the
        // stored one.
        if (prev_hash == new_hash && prev_pan.equals(bean.getCompany_pan())) {
            throw new PoxBadRequestException(BR_NO_CHANGES);
        }

        // A pending request is updated in place as an MU2 action carrying the edited reseller.
        if (reMach != null) {
            machBean = resellerMakerCheckerService.updateMaChForEntityNonFinancalAC(resellerService, update_reseller,
                    reMach, MaChAction.ActionType.MU2, "Edit Business Overview Details for Reseller", maChDet,
                    getShortIdentifier(), requester.getId(), Reseller.class, false,
                    Activity.RESELLER_ONBOARDING.getActivity_id(), requester, Approval_Configuration.ApprovalConfigType.GENERAL, false);
        }

        // A stored reseller gets a new MU1 request. If reMach was also given, both branches run
        // and machBean ends up holding this new request.
        if (reseller_details != null) {
            machBean = resellerMakerCheckerService.createMaChForEntityNonFinancalAC(resellerService, update_reseller,
                    null, MaChAction.ActionType.MU1, "", maChDet, getShortIdentifier(), requester.getId(), Reseller.class, null,
                    Activity.RESELLER_ONBOARDING.getActivity_id(), requesterAgReMe, Approval_Configuration.ApprovalConfigType.GENERAL, false);
        }

        // The document step runs only when the bean carries a file upload id. An unknown id throws
        // after the reseller request has already been written.
        if (StringUtils.hasText(bean.getFile_upload_details_id())) {
            File_Upload_Documents file = fileUploadDocumentsService.findById(bean.getFile_upload_details_id());



            if (file == null) {
                logger.error("editReBusinessDetailsMach:: File Not Found");
                throw new PoxIllegalArgumentException(BR_FILE_UPLOAD_SOMETHING_WRONG);
            }

            //fetching mach doc records

            DAOFilter filter = new DAOFilter(AND);
            // The company PAN document is searched under the pending request's id when there is
            // one, otherwise under the request just created. Only non-deleted records of type
            // PAN_COMPANY qualify.
            filter.addKVR(eq("parent_mach_id", reMach != null ? reMach.getId() : machBean.getId()));
            filter.addKVR(eq("entity_type", Documents.class.getSimpleName()));
            filter.addKVR(eq("last_mach_trail.ent_data.document_type", DocType.PAN_COMPANY.getDoc_name()));
            filter.addKVR(eq("deleted", false));

            // The search runs only for a pending request. For a stored reseller, machDocs stays
            // null and a fresh Documents object is filled in below.
            MakerChecker machDocs = reMach != null ? documentsMakerCheckerService.findOne(filter) : null;

            if (machDocs != null) {
                // An existing document request's latest data is the base, so fields the file
                // leaves blank keep their earlier values.
                updatedDocs = EntityUtils.convert(machDocs.getLast_mach_trail().getEnt_data(), Documents.class);
            }

            updatedDocs.setAg_id(update_reseller.getAg_id());

            // The aggregator name is copied only together with a non-blank aggregator code. The
            // reseller name is copied only together with a non-blank reseller id.
            if (StringUtils.hasText(update_reseller.getAg_code())) {
                updatedDocs.setAg_code(update_reseller.getAg_code());
                updatedDocs.setAg_name(update_reseller.getAg_name());
            }
            updatedDocs.setRe_code(update_reseller.getCode());

            if (StringUtils.hasText(update_reseller.getId())) {
                updatedDocs.setRe_id(update_reseller.getId());
                updatedDocs.setRe_name(update_reseller.getName());
            }
            if (StringUtils.hasText(file.getDocuments_url())) {
                updatedDocs.setDocuments_url(file.getDocuments_url());
            }
            if (StringUtils.hasText(file.getFile_size())) {
                updatedDocs.setFile_size(file.getFile_size());
            }
            if (StringUtils.hasText(file.getFile_ext())) {
                updatedDocs.setFile_ext(file.getFile_ext());
            }
            if (StringUtils.hasText(file.getDocument_type())) {
                updatedDocs.setDocument_type(file.getDocument_type());
            }
            if (StringUtils.hasText(file.getDocument_type_name())) {
                updatedDocs.setDocument_type_name(file.getDocument_type_name());
            }
            if (StringUtils.hasText(file.getId())) {
                updatedDocs.setFileUploadDocId(file.getId());
            }
            updatedDocs.setVerified(true);

            // An existing PAN document request is updated as MU2. Otherwise a new MCR child is
            // created under machBean's id, which for a pending request is the id returned by the
            // MU2 update above.
            if (machDocs != null) {
                documentsMakerCheckerService.updateMaChForEntityNonFinancalAC(documentsService, updatedDocs, machDocs,
                        MaChAction.ActionType.MU2, "Updating " + file.getDocument_type() + " for this Reseller",
                        maChDet, getShortIdentifier(), requester.getId(), Documents.class, false,
                        Activity.RESELLER_ONBOARDING.getActivity_id(), requester, Approval_Configuration.ApprovalConfigType.GENERAL, false);
            } else {
                documentsMakerCheckerService.createMaChForChild(resellerMakerCheckerService, resellerService, null,
                        machBean.getId(), documentsService, updatedDocs, MaChAction.ActionType.MCR,
                        "Uploading " + file.getDocument_type() + " for this Reseller", maChDet, getShortIdentifier(), requester.getId(),
                        Documents.class, Activity.RESELLER_ONBOARDING.getActivity_id(), requesterAgReMe, Approval_Configuration.ApprovalConfigType.GENERAL, false);
            }

        }

        return machBean;

    }

    /**
     * Finds the most recent PAN_COMPANY upload whose entity_id equals the reseller's code, ordered
     * by creation_date descending. It returns null when there is none.
     */
    public File_Upload_Documents getFileDetails(Reseller reseller) throws Exception {

        File_Upload_Documents fud = null;

        DAOFilter filter = new DAOFilter(AND);
        filter.addKVR(eq("entity_id", reseller.getCode()));
        filter.addKVR(eq("document_type", DocType.PAN_COMPANY.getDoc_name()));
        filter.setOrderBy(new OrderBy(DESC, Arrays.asList("creation_date")));

        fud = fileUploadDocumentsService.findOne(filter);
        return fud;
    }

    /**
     * Applies the bean's business overview fields to the given reseller and returns that same
     * instance. The PAN is validated in format and against the reseller's business type, but it is
     * never written to the reseller. Text fields change only when the bean supplies non-blank
     * text.
     */
    public Reseller editReseller(ReUserReqResBean bean, Reseller reseller) {

        Map<String, String> remarksMap = reseller.getRemarks();
        // Map.replace changes the remark only if the "pan_duplication" key already exists. A null
        // remark from the bean overwrites an existing entry with null.
        remarksMap.replace("pan_duplication", bean.getPan_duplication_remark());

        if (StringUtils.hasText(bean.getCompany_pan())) {
            String company_pan = bean.getCompany_pan();
            // A PAN that fails the pattern check throws BR_INVALID_PAN before the business-type
            // check runs.
            boolean isPan = SecurePayRegExpUtils.isPanNumber(company_pan);
            if (!isPan) {
                throw new PoxIllegalArgumentException(BR_INVALID_PAN);
            }

            // The upper-cased PAN is used only for the business-type validation. The business type
            // comes from the reseller being edited, not from the bean.
            String uppercase_company_pan = company_pan.toUpperCase();
            BusinessTypes bsType = BusinessTypes.getBusinessType(reseller.getBusiness_type_name());

            // validatePanNBusinessType returns the error to raise, or null when the PAN fits the
            // business type.
            com.qualafen.nb.nbcommons.enums.Error error = CommonUtils.validatePanNBusinessType(uppercase_company_pan, bsType);

            if (error != null)
                throw new PoxIllegalArgumentException(error);
        }

        // The legal name updates both legal_name and name, mirroring how createResellerMaCh sets
        // them.
        if (StringUtils.hasText(bean.getBusiness_legal_name())) {
            reseller.setLegal_name(bean.getBusiness_legal_name());
        }

        if (StringUtils.hasText(bean.getBusiness_legal_name())) {
            reseller.setName(bean.getBusiness_legal_name());
        }

        if (StringUtils.hasText(bean.getBusiness_trade_name())) {
            reseller.setTrade_name(bean.getBusiness_trade_name());
        }

        if (StringUtils.hasText(bean.getBusiness_sector())) {
            reseller.setBusiness_sector(bean.getBusiness_sector());
        }

        if (StringUtils.hasText(bean.getBusiness_sub_sector())) {
            reseller.setBusiness_sub_sector(bean.getBusiness_sub_sector());
        }

        return reseller;
    }

}
