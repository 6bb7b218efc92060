/*
 * Holds the shared steps of merchant onboarding: it lists selectable business types and sectors,
 * turns uploaded files into a merchant's document records, writes submitted business details onto
 * the merchant, verifies bank accounts and sends mail. The document methods read upload rows and
 * save them as Documents rows. They return a SavePersonalDetailsBean with certificate URLs and
 * identity data, which setMerchantDetails then copies onto the merchant. The first time business
 * details are saved, setMerchantDetails also creates the merchant's virtual accounts, velocity
 * rules, fee structure, wallet balance, subscription fee and paymode configuration from its plan,
 * and then records BUSINESS_DETAILS in the onboarding status. Most public methods catch
 * exceptions, log only the message and return a generic failure value instead of throwing.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.bean.portal.SaveMeSettingsBean;
import com.qualafen.nb.nbcommons.beans.Address;
import com.qualafen.nb.nbcommons.beans.Bank_AccountBean;
import com.qualafen.nb.nbcommons.beans.Director;
import com.qualafen.nb.nbcommons.beans.MerchantBean;
import com.qualafen.nb.nbcommons.beans.NotificationBean;
import com.qualafen.nb.nbcommons.beans.PaySprintBean;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.SavePersonalDetailsBean;
import com.qualafen.nb.nbcommons.beans.SignzyBean;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.BusinessTypeMapping;
import com.qualafen.nb.nbcommons.enums.BusinessTypeMapping.BusinessTypes;
import com.qualafen.nb.nbcommons.enums.CUDOperation;
import com.qualafen.nb.nbcommons.enums.DocType;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.PricingScheme;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Bank;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Document_Verification_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Documents;
import com.qualafen.nb.nbcommons.persistence.entity.File_Upload_Documents;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.persistence.entity.Sales_Person;
import com.qualafen.nb.nbcommons.persistence.entity.Virtual_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entityService.Bank_MasterService;
import com.qualafen.nb.nbcommons.persistence.entityService.Document_Verification_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.File_Upload_DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Fee_StructureService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_StatusService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Subscription_FeeService;
import com.qualafen.nb.nbcommons.persistence.entityService.Merchant_Velocity_RulesService;
import com.qualafen.nb.nbcommons.persistence.entityService.Paymode_ConfigurationService;
import com.qualafen.nb.nbcommons.persistence.entityService.PlansService;
import com.qualafen.nb.nbcommons.persistence.entityService.Sales_PersonService;
import com.qualafen.nb.nbcommons.persistence.entityService.Virtual_AccountService;
import com.qualafen.nb.nbcommons.persistence.entityService.Wallet_BalanceService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiRequest;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.spi.service.PGV2Response;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

import static com.qualafen.nb.nbcommons.enums.OrderType.DESC;
import static com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType.AND;
import static com.qualafen.nb.nbcommons.spi.persistence.KVR.eq;
import static com.qualafen.nb.nbcommons.spi.persistence.KVR.in;

@Service
@Slf4j
public class MerchantOnboardingCommonUtils {

    @Value("${verify.callbackurl}")
    private  String callbackUrl;
    /**
     * Host and port of the remote verification service. Both bank-verification methods build a
     * fresh web client from these two values on every call.
     */
    @Value("${signzyservice.host}")
    private  String signzyHost;
    @Value("${signzyservice.port}")
    private  String signzyPort;
    /**
     * The active Spring profile string. The verification methods compare it with "prod" as a whole
     * string, ignoring case. Any value other than exactly that, including one that lists several
     * profiles, turns on the lookup of stored verification results.
     */
    @Value("${spring.profiles.active}")
    private  String profiles_active;
    @Autowired
    private MerchantService merchantService;
    @Autowired
    private File_Upload_DocumentsService file_Upload_DocumentsService;

    @Autowired
    private DocumentsService documentsService;

    @Autowired
    private Virtual_AccountService virtual_AccountService;

    @Autowired
    private Merchant_Velocity_RulesService merchant_Velocity_RulesService;

    @Autowired
    private Merchant_Fee_StructureService merchant_Fee_StructureService;

    @Autowired
    private Merchant_Subscription_FeeService merchant_Subscription_Service;

    @Autowired
    private Paymode_ConfigurationService paymode_ConfigurationService;
    @Autowired
    private Sales_PersonService sales_PersonService;
    @Autowired
    private PlansService plansService;
    @Autowired
    private Merchant_StatusService merchant_StatusService;
    @Autowired
    private Document_Verification_DetailsService document_Verification_DetailsService;
    @Autowired
    private Wallet_BalanceService wallet_BalanceService;
    @Autowired
    private Bank_MasterService bank_MasterService;

    @Autowired
    private CommunicationUtils communicationUtils;

    /**
     * Charges the merchant after a successful beneficiary ("bene") verification. Its string result
     * is checked against "1001".
     */
    @Autowired
    CommissionCalculation commissionCalculation;

    /**
     * Resolves aggregator, reseller and merchant display names from their codes when new document
     * and verification records are built.
     */
    @Autowired
    MisUtils utils;


    private String getShortIdentifier() {
        return logger.getName();
    }



    // public & private
    private String[] publicPrivandllpandOPC={BusinessTypes.PUBLIC_LIMITED.getBusiness_type_name(),
            BusinessTypes.PRIVATE_LIMITED.getBusiness_type_name(),
            BusinessTypes.LLP.getBusiness_type_name() ,BusinessTypes.ONE_PERSON_COMPANY.getBusiness_type_name()};
    //individual&proprietorship
    private String[] indandProp={BusinessTypes.INDIVIDUALS.getBusiness_type_name(),BusinessTypes.PROPRIERTORSHIP.getBusiness_type_name()};

    //tr&so&opc
    private String[] trSoOpc={BusinessTypes.TRUST.getBusiness_type_name(),BusinessTypes.SOCIETY.getBusiness_type_name(),
            BusinessTypes.ONE_PERSON_COMPANY.getBusiness_type_name()};

    /**
     * Static alias of the Lombok-generated logger. The methods use `logger` and `log`
     * interchangeably, and both write to the same logger.
     */
    private static Logger logger = log;



    /**
     * This method will return the business types, excluding trust, society and one person company
     */
    public PGV2ApiResponse findBusinessType(){
        // Builds the list of business-type names offered for selection. Any exception gives the
        // BR_BS_TYPE bad-request response instead of a partial list.
        try {
            logger.info("findBusinessType:: started");
            List<String> bsTypeList=new ArrayList<>();
            // Takes every BusinessTypes constant in declaration order, so the response keeps the
            // enum's order minus the removed names.
            BusinessTypes[] bs=BusinessTypes.values();
            for (BusinessTypes businessTypes : bs) {
                bsTypeList.add(businessTypes.getBusiness_type_name());
            }
            logger.info("findBusinessType:: Business types are {} ", bsTypeList);
            // Drops the trust, society and one-person-company names. removeAll deletes every
            // occurrence, so a name listed twice in the enum is still excluded entirely. For
            // example, if the enum had PUBLIC_LIMITED, TRUST and LLP in that order, the response
            // would be [public name, LLP name].
            bsTypeList.removeAll(Arrays.asList(trSoOpc));

            return PGV2ApiResponse.getBasicSuccessResponse(bsTypeList,
                    Error.SC_BS_TYPE, BusinessTypes.class.getSimpleName());
        } catch (Exception e) {
            logger.error("findBusinessType:: Exception:: {}", e.getMessage());
        }
        // Reached only after an exception was caught above; the normal path returns inside the
        // try.
        return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_BS_TYPE);
    }

    /**
     * This method will return all business sectors
     */
    public PGV2ApiResponse findBusinessSectors() {
        try {
            logger.info("findBusinessSectors:: started");
            // Arrays.asList wraps the shared sector array as a fixed-size view and does not copy
            // it. The response therefore exposes the same array contents as
            // BusinessTypeMapping.ALL_SECTORS.
            String []bus=BusinessTypeMapping.ALL_SECTORS;
            List<String> sectorList = Arrays.asList(bus);
            logger.info("findBusinessSectors:: Business sectors are {}",sectorList);
            return PGV2ApiResponse.getBasicSuccessResponse(sectorList,
                    Error.SC_BUS_SECTOR_FOUND, BusinessTypes.class.getSimpleName());
        } catch (Exception e) {
            logger.error("findBusinessSectors:: Exception:: {}",e.getMessage());
        }
        // Reached only when building the sector response threw.
        return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_BS_SECTOR);
    }

    /***
     *
     * @param dbme
     * @param fileUploadDocId
     * @throws Exception
     */
    public SavePersonalDetailsBean saveMerchantDocuments(Merchant dbme, List<String> fileUploadDocId,
                                                         String req_user_id) throws Exception {
        // Merges a batch of uploaded files into the merchant's active Documents rows, one row per
        // document type. It returns the trust-act and society-registration URLs found in the
        // batch. Any exception is swallowed and yields an empty bean, which looks the same as a
        // batch with no such certificate.
        try{
            log.info("saveMerchantDocuments :: initiated");
            SavePersonalDetailsBean bean= new SavePersonalDetailsBean();
            // The upload rows must belong to this merchant (entity_id) and be among the requested
            // ids. Ids that point to another entity's uploads are silently left out of `list`.
            DAOFilter filterFUD = new DAOFilter(AND);
            filterFUD.addKVR(eq("entity_id", dbme.getId()));
            filterFUD.addKVR(in("id", fileUploadDocId));
            List<File_Upload_Documents> list = file_Upload_DocumentsService.find(filterFUD);
            logger.info("saveMerchantDocuments:: Size of File_Upload_Documents list is {} ", list.size());
            Map<String,Documents>map_doc=new HashMap<>();

            // Loads the merchant's non-deleted documents so each upload can be matched to an
            // existing row by its type.
            DAOFilter daofilterDocs=new DAOFilter(AND);
            daofilterDocs.addKVR(eq("me_id",dbme.getId()));
            daofilterDocs.addKVR(eq("deleted",false));
            List<Documents> document_list=documentsService.find(daofilterDocs);
            if(!CollectionUtils.isEmpty(document_list)){
                logger.info("saveMerchantDocuments:: Size of documents list is {} ", document_list.size());
                // Keyed by document type. If two active documents share a type, the one later in
                // the query result overwrites the earlier one, and only that one can be updated
                // below.
                document_list.stream().forEach(e->map_doc.put(e.getDocument_type(),e));
            }

            // A stored Udyog Aadhaar document is deleted when this batch carries no upload of that
            // type. For example, stored {PAN, UDYOG_ADHAAR} with batch {PAN} deletes the Udyog
            // row. With batch {PAN, UDYOG_ADHAAR}, the row is kept and updated in the loop below.
            if (!CollectionUtils.isEmpty(map_doc) && map_doc.containsKey(DocType.UDYOG_ADHAAR.getDoc_name())) {
                boolean anyMatch = list.stream().anyMatch(e -> e.getDocument_type().equals(DocType.UDYOG_ADHAAR.getDoc_name()));
                if (!anyMatch) {
                    log.info("saveMerchantDocuments :: Udyog aadhaar found!");
                    Documents documents = map_doc.get(DocType.UDYOG_ADHAAR.getDoc_name());
                    documentsService.delete(documents.getId(),
                            getShortIdentifier(),req_user_id);
                    log.info("saveMerchantDocuments:: Udyog aadhaar deleted");
                }
            }

            // Each upload either updates the active document of the same type or, when there is
            // none, creates a new one. Types not in the batch are left untouched, except for the
            // Udyog Aadhaar case above.
            for (File_Upload_Documents fileDoc : list) {
                Documents document = null;
                if(!CollectionUtils.isEmpty(map_doc) && map_doc.containsKey(fileDoc.getDocument_type()))
                    document=map_doc.get(fileDoc.getDocument_type());
                //check if document exists by - ME id & Document type
                if(document!=null) {
                    // The certificate URL is captured only when both the merchant's business type
                    // and the document type match. For any other merchant the bean fields stay
                    // null, and setMerchantDetails then skips them.
                    if(dbme.getBusiness_type_name().equals(BusinessTypes.TRUST.getBusiness_type_name()) && 
                    		document.getDocument_type().equals(DocType.TRUST_ACT_CERTIFICATE.getDoc_name())) {
                    	bean.setTrust_act_url(fileDoc.getDocuments_url());                   
                    }
                    if(dbme.getBusiness_type_name().equals(BusinessTypes.SOCIETY.getBusiness_type_name()) && 
                    		document.getDocument_type().equals(DocType.SOCIETY_REGISTRATION_CERTIFICATE.getDoc_name())) {
                    	bean.setSociety_registration_url(fileDoc.getDocuments_url());                   
                    }
                    // The update path overwrites only URL, type name, size and upload link, and
                    // marks the row verified. Codes, names and the status flag keep their stored
                    // values.
                    document.setDocuments_url(fileDoc.getDocuments_url());
                    document.setDocument_type_name(fileDoc.getDocument_type_name());
                    document.setFile_size(fileDoc.getFile_size());
                    document.setFileUploadDocId(fileDoc.getId());
                    document.setVerified(true);
                    documentsService.update(document.getId(),document,
                            getShortIdentifier(), req_user_id);
                    log.info("saveMerchantDocuments :: Document updated!");
                } else {
                    //create new document
                    Documents documents= new Documents();
                    // Copies every same-named property from the upload except its id, so the new
                    // row gets its own id instead of reusing the upload's.
                    BeanUtils.copyProperties(fileDoc, documents, "id");
                    documents.setMe_id(dbme.getId());
                    documents.setAg_id(dbme.getAg_id());
                    // Looks up display names once for this new row. Each code and name pair below
                    // is written only when the merchant has that code, so an empty reseller code
                    // leaves the reseller fields unset.
                    AgReMeName agReMeName = utils.getAgReMe(dbme.getCode(),
                            dbme.getAg_code(), dbme.getRe_code());
                    if(StringUtils.hasText(dbme.getRe_id())) {
                        documents.setRe_id(dbme.getRe_id());
                    }
                    if(StringUtils.hasText(dbme.getAg_code())){
                        documents.setAg_code(dbme.getAg_code());
                        documents.setAg_name(agReMeName.getAg_name());
                    }
                    if(StringUtils.hasText(dbme.getCode())){
                        documents.setMe_code(dbme.getCode());
                        documents.setMe_name(agReMeName.getMe_name());
                    }
                    if(StringUtils.hasText(dbme.getRe_code())){
                        documents.setRe_code(dbme.getRe_code());
                        documents.setRe_name(agReMeName.getRe_name());
                    }
                    documents.setFileUploadDocId(fileDoc.getId());
                    documents.setFile_size(fileDoc.getFile_size());
                    // New rows start both verified and active. In the update path only verified is
                    // set, and status is not touched.
                    documents.setVerified(true);
                    documents.setStatus(true);
                    if(dbme.getBusiness_type_name().equals(BusinessTypes.TRUST.getBusiness_type_name()) && 
                    		documents.getDocument_type().equals(DocType.TRUST_ACT_CERTIFICATE.getDoc_name())) {
                    	bean.setTrust_act_url(fileDoc.getDocuments_url());                   
                    }
                    if(dbme.getBusiness_type_name().equals(BusinessTypes.SOCIETY.getBusiness_type_name()) && 
                    		documents.getDocument_type().equals(DocType.SOCIETY_REGISTRATION_CERTIFICATE.getDoc_name())) {
                    	bean.setSociety_registration_url(fileDoc.getDocuments_url());                   
                    }
                    // Each create is a separate service call, so rows written before a later
                    // failure in this loop stay written.
                    documentsService.create(documents, getShortIdentifier(),req_user_id);
                    log.info("saveMerchantDocuments :: Document created!");
                }
            }         

            // Carries at most the two certificate URLs. Every other field of the bean stays unset
            // here.
            return bean;
        }catch(Exception e) {
            logger.error("saveMerchantDocuments:: Exception:: {}",e.getMessage());
        }
		// Failure result: an empty bean, returned after the exception was logged.
		return new SavePersonalDetailsBean();

    }

    /**
     *
     * @param dbme
     * @param company_pan
     * @param fileUploadDocId
     * @throws Exception
     */
    public SavePersonalDetailsBean savePersonalDocuments(Merchant dbme, String company_pan,
                                                         List<String> fileUploadDocId, String req_user_id) throws
            Exception {
        // Saves personal identity documents and gathers director data. It returns document URLs
        // plus the aadhaar and PAN details from the latest stored verification records. Unlike the
        // other public methods, exceptions thrown here reach the caller.
        log.info("savePersonalDocuments :: started");

        // Same merchant-and-id restriction as in saveMerchantDocuments.
        DAOFilter filterFUD = new DAOFilter(AND);
        filterFUD.addKVR(eq("entity_id", dbme.getId()));
        filterFUD.addKVR(in("id", fileUploadDocId));
        List<File_Upload_Documents> list = file_Upload_DocumentsService.find(filterFUD);
        logger.info("savePersonalDocuments :: Size of File_Upload_Documents list is {} ", list.size());

        // Each URL stays null unless this batch contains a PAN_PERSONNEL, AADHAAR_CARD_FRONT or
        // AADHAAR_CARD_BACK upload.
        String pan_doc_url=null;
        String aadhar_front_url=null;
        String aadhar_back_url=null;
        SavePersonalDetailsBean directorDetails= new SavePersonalDetailsBean();

        // Everything that follows, including the verification lookups, sits inside this check. An
        // empty or fully filtered-out batch therefore returns an empty bean even if stored
        // verification records exist.
        if(!CollectionUtils.isEmpty(list)) {
            for (File_Upload_Documents file_Upload_Documents : list) {
                //check if document exists by - ME id & Document type
                DAOFilter docs = new DAOFilter(AND);
                docs.addKVR(eq("me_id", dbme.getId()));
                docs.addKVR(eq("document_type", file_Upload_Documents.getDocument_type()));
                docs.addKVR(eq("deleted", false));
                Documents existing_doc = documentsService.findOne(docs);
                if (existing_doc == null) {
                    //create new document
                    Documents documents = new Documents();
                    // Unlike saveMerchantDocuments, the create path here copies no codes or
                    // display names onto the row, only ids and flags.
                    BeanUtils.copyProperties(file_Upload_Documents, documents, "id");
                    documents.setMe_id(dbme.getId());
                    documents.setAg_id(dbme.getAg_id());
                    documents.setFileUploadDocId(file_Upload_Documents.getId());
                    documents.setVerified(true);
                    documents.setStatus(true);
                     Documents docCreated= documentsService.create(documents,
                            getShortIdentifier(),req_user_id);
                    log.info("savePersonalDocuments :: Documents created!");

                    // URLs are read back from the record the service returned, so they reflect
                    // what was actually stored.
                    if(docCreated.getDocument_type().equals(DocType.PAN_PERSONNEL.getDoc_name())){
                        pan_doc_url=docCreated.getDocuments_url();
                    }
                    if(docCreated.getDocument_type().equals(DocType.AADHAAR_CARD_FRONT.getDoc_name())){
                        aadhar_front_url=docCreated.getDocuments_url();
                    }
                    if(docCreated.getDocument_type().equals(DocType.AADHAAR_CARD_BACK.getDoc_name())){
                        aadhar_back_url=docCreated.getDocuments_url();
                    }

                } else {
                    log.info("savePersonalDocuments :: Document found! {}", existing_doc.getId());
                    // Copies every same-named property from the upload except id onto the stored
                    // row, which is a broader overwrite than the fixed field list in
                    // saveMerchantDocuments. Verified and status are not set explicitly here.
                    BeanUtils.copyProperties(file_Upload_Documents, existing_doc, "id");
                    existing_doc.setFileUploadDocId(file_Upload_Documents.getId());
                    Documents docUpdated=documentsService.update(existing_doc.getId(), existing_doc,
                            getShortIdentifier(), req_user_id);
                    log.info("savePersonalDocuments :: Documents updated!");
                    if(docUpdated.getDocument_type().equals(DocType.PAN_PERSONNEL.getDoc_name())){
                        pan_doc_url=docUpdated.getDocuments_url();
                    }
                    if(docUpdated.getDocument_type().equals(DocType.AADHAAR_CARD_FRONT.getDoc_name())){
                        aadhar_front_url=docUpdated.getDocuments_url();
                    }
                    if(docUpdated.getDocument_type().equals(DocType.AADHAAR_CARD_BACK.getDoc_name())){
                        aadhar_back_url=docUpdated.getDocuments_url();
                    }
                }
            }
        
        // Only merchants flagged online get aadhaar data. Offline merchants go straight to the PAN
        // lookup.
        if(dbme.isOnline()){
        	logger.info("savePersonalDocuments :: Merchant is from DMO!");
            // if merchant is online, get aadhar doc ver details
            DAOFilter filter2 = new DAOFilter(AND);
            filter2.addKVR(eq("entity_id", dbme.getId()));
            filter2.addKVR(eq("type", "aadhaar"));
            filter2.setOrderBy(new OrderBy(DESC, Arrays.asList("creation_date")));
            Document_Verification_Details aadharDVD = document_Verification_DetailsService.findOne(filter2);
            // With no aadhaar record, the method returns without the PAN name, PAN number or
            // document URLs, although the documents above are already saved.
            if(aadharDVD==null) {
            	return directorDetails;
            }
            logger.info("savePersonalDocuments:: Id of aadhar doc ver details is {} ",aadharDVD.getId());
            // Name, number and address come from the stored verification response, not from the
            // uploaded files.
            PaySprintBean aadharDetails=aadharDVD.getUi_responsedata();
            directorDetails.setAadhar_name(aadharDetails.getAddharname());
            directorDetails.setAadhar_number(aadharDetails.getAddharno());
            directorDetails.setAddress(aadharDetails.getAddharaddress());
        }
        // get pan doc ver details
        DAOFilter filterDVD = new DAOFilter(AND);
        filterDVD.addKVR(eq("entity_id", dbme.getId()));
        filterDVD.addKVR(eq("type", "INDIVIDUAL"));
        filterDVD.setOrderBy(new OrderBy(DESC, Arrays.asList("creation_date")));
        Document_Verification_Details panDVD = document_Verification_DetailsService.findOne(filterDVD);
        // Without a PAN record the bean holds only the aadhaar fields (online merchants) or
        // nothing at all.
        if(panDVD==null) {
        	return directorDetails;
        }
        logger.info("savePersonalDocuments :: Id of pan doc ver details is {} ",panDVD.getId());
        PaySprintBean panDetails=panDVD.getUi_responsedata();
        // The name comes from the verification response, but the PAN number written is the
        // company_pan argument. The collected document URLs are attached only on this path.
        directorDetails.setName(panDetails.getPanname());
        directorDetails.setPancard_number(company_pan);
        directorDetails.setPan_file_url(pan_doc_url);
        directorDetails.setAadharfront_url(aadhar_front_url);
        directorDetails.setAadharback_url(aadhar_back_url);
        }
        
        return directorDetails;
       
    }

    /***
     * @param merchant
     * @param req_user_id
     * @throws JsonProcessingException
     */
    private Virtual_Account createVans(Merchant merchant, String req_user_id) throws JsonProcessingException {
        // Builds one virtual account for the merchant with a generated account number per eligible
        // bank and returns the saved record. A null return means failure, and setMerchantDetails
        // turns it into PA_VAN_CREATE_FAILED.
        Virtual_Account va_created=null;
        try {
            log.info("createVans :: started");
            Virtual_Account virtual_Account= new Virtual_Account();
            // Copies the merchant's hierarchy identifiers onto the new virtual account.
            virtual_Account.setAgReMe(merchant);
            List<Bank> banksToAdd = new ArrayList<>();
            DAOFilter filter = new DAOFilter(AND);
            // Loads only the columns used in the loop below.
            filter.addProjections("status"
                    , "va_required_reg", "code", "name", "va_prefix_reg", "va_max_length", "ifsc", "alias",
                    "default_va_active");
            // Only active banks that do not require separate VA registration get an account number
            // at creation time.
            filter.addKVR(eq("status", true));
            filter.addKVR(eq("va_required_reg", false));
            List<Bank_Master> banks = bank_MasterService.find(filter);
            if (!CollectionUtils.isEmpty(banks)){
                for (Bank_Master e : banks) {
                    // Generates a number that is not yet used under this bank's name. Each bank
                    // gets its own independent number.
                    String account_no = generateUniqueVirtualAccountNo(e.getName(), e.getVa_prefix_reg(), e.getVa_max_length());
                    Bank bank = new Bank();
                    // A master code of 0 is treated as unset and leaves the Bank's bank_id at its
                    // default.
                    if(e.getCode()!=0)
                        bank.setBank_id(e.getCode());
                    if(StringUtils.hasText(e.getAlias()))
                        bank.setName(e.getAlias());
                    if(StringUtils.hasText(e.getIfsc()))
                        bank.setIfsc_code(e.getIfsc());
                    // Each entry is active or inactive according to the master's default_va_active
                    // flag.
                    bank.setAccount_no(account_no);
                    bank.setStatus(e.getDefault_va_active());
                    banksToAdd.add(bank);
                }

            }
            // When no bank qualifies, the banks list is left unset, but the virtual account is
            // still created below.
            if (!CollectionUtils.isEmpty(banksToAdd))
                virtual_Account.setBanks(banksToAdd);
            va_created = virtual_AccountService.create(virtual_Account,
                    getShortIdentifier(), req_user_id);
            logger.info("createVans :: VA created {}", va_created.getId());

        } catch (Exception e) {
            // Any failure, including one from number generation or create, is logged and turns
            // into a null return.
            logger.error("createVans:: Exception:: {}", e.getMessage());
        }
        return va_created;
    }

    
    /**
     * Generates a random virtual account number that is not yet used for the given bank
     *
     */
    private String generateUniqueVirtualAccountNo(String bankName, String prefixVa, Integer max_length) {

        // Keeps drawing random numbers until one has no match under this bank name. The loop has
        // no retry limit. prefixVa and max_length must be non-null: concat on a null prefix, or
        // unboxing a null length, throws NullPointerException.
        String actualVa=null;
        while (actualVa==null) {

            // The random part is max_length - 1 - prefix length long, so the result is one
            // character shorter than max_length. For example, a 4-character prefix and max_length
            // 16 give 11 random characters and a 15-character number.
            actualVa=prefixVa.concat(BasicEntityIdGenerator.generateRandomStr(max_length- 1- prefixVa.length()));
            DAOFilter dF = new DAOFilter(AND);
            dF.addKVR(eq("banks.account_no",actualVa));
            dF.addKVR(eq("banks.name",bankName));
            // Counts virtual accounts that have a bank entry with this account number and bank
            // name. Any count above zero sends the loop around again.
            Integer vaExist = virtual_AccountService.countByFilter(dF);
            if(vaExist>0){
                actualVa=null;
            }

        }
        return actualVa;

    }


    /**
     * This is the main method for update merchant details
     *
     */
    public PGV2Response setMerchantDetails(MerchantBean meBean, Merchant dbMe,
                                           SavePersonalDetailsBean director_bean, String bsType, String req_user_id) {
        // Writes the submitted business details onto dbMe. On the first pass it also creates the
        // plan-derived merchant records, then saves the merchant and syncs the name in its status
        // record. Any exception, including the PoxIllegalArgumentException thrown inside, is
        // caught and returns BR_FAILED_ME_DET.
        try {
            logger.info("setMerchantDetails :: started");
            //setting business types name and individuals & proprieterschip
            List<String> bstypeName = new ArrayList<>(Arrays.asList(publicPrivandllpandOPC));
            List<String> bstypeInd = new ArrayList<>(Arrays.asList(indandProp));

            // CIN is stored only for public, private, LLP and one-person-company merchants. This
            // contains check is case-sensitive, while the society and trust checks below ignore
            // case.
            if (bstypeName.contains(bsType)) {
                if(StringUtils.hasText(meBean.getCin()))
                	dbMe.setCin(meBean.getCin());
            }
            // Certificate URLs come from the bean that saveMerchantDocuments filled, and they are
            // applied only when a URL is present.
            if (BusinessTypes.SOCIETY.getBusiness_type_name().equalsIgnoreCase(bsType)) {
            	if(StringUtils.hasText(director_bean.getSociety_registration_url())) {
            		dbMe.setSociety_registration_certificate(director_bean.getSociety_registration_url());
            	}
            }
            if (BusinessTypes.TRUST.getBusiness_type_name().equalsIgnoreCase(bsType)) {
            	if(StringUtils.hasText(director_bean.getTrust_act_url())) {
            		dbMe.setTrust_act_certificate(director_bean.getTrust_act_url());
            	}
            }
            // Setting company details to merchant.
            if (StringUtils.hasText(meBean.getCompany_mail()))
                dbMe.setCompany_mail(meBean.getCompany_mail());
            if (StringUtils.hasText(meBean.getCompany_phone()))
                dbMe.setCompany_phone(meBean.getCompany_phone());
            if (StringUtils.hasText(meBean.getCompany_pan()))
                dbMe.setCompany_pan(meBean.getCompany_pan());
            // The PAN-verified flag can only be set to true here; a false request value leaves it
            // unchanged.
            if (meBean.isPan_verified_flag())
                dbMe.setPan_verified(true);
            // The legal name also becomes the merchant's display name. The status record's name is
            // brought in line after the save below.
            if (StringUtils.hasText(meBean.getLegal_name())) {
                dbMe.setLegal_name(meBean.getLegal_name());
                dbMe.setName(meBean.getLegal_name());
            }
            if (StringUtils.hasText(meBean.getCompany_address()))
                dbMe.setCompany_address(meBean.getCompany_address());

            if (StringUtils.hasText(meBean.getGstin_number())) {
                dbMe.setGstin_number(meBean.getGstin_number());
            }
            if (StringUtils.hasText(meBean.getGstin_address())) {
                dbMe.setGstin_address(meBean.getGstin_address());
            }
            // Address objects and the additional-address list are replaced whenever non-null, so
            // an empty list clears the stored list.
            if (meBean.getBilling_address() != null)
                dbMe.setBilling_address(meBean.getBilling_address());
            if (meBean.getShipping_address() != null)
                dbMe.setShipping_address(meBean.getShipping_address());

            List<Address> additional_addresses = meBean.getAdditional_address();
            if (additional_addresses != null) {
                dbMe.setAdditional_address(additional_addresses);
            }
            if (StringUtils.hasText(meBean.getIncorporation_country()))
                dbMe.setCountry_name(meBean.getIncorporation_country());
            if (StringUtils.hasText(meBean.getState()))
                dbMe.setState(meBean.getState());
            if (StringUtils.hasText(meBean.getCurrency_name()))
                dbMe.setCurrency_name(meBean.getCurrency_name());
            if (StringUtils.hasText(meBean.getPincode()))
                dbMe.setPincode(meBean.getPincode());
            if (StringUtils.hasText(meBean.getBusiness_description()))
                dbMe.setBusiness_description(meBean.getBusiness_description());

            Sales_Person sales_Person=null;

            // A sales person id must refer to an existing record. Otherwise the method returns
            // before anything is saved, although dbMe has already been changed in memory by the
            // setters above.
            if(StringUtils.hasText(meBean.getSales_person_id())){
                 sales_Person = sales_PersonService.findById(meBean.getSales_person_id());
                if(sales_Person==null)
                    return PGV2Response.getBadRequestFailureResponse(meBean.getSales_person_id(),
                            Error.BR_SALES_PERSON_NOT_FOUND);
                dbMe.setSales_person_id(meBean.getSales_person_id());
                logger.info("setMerchantDetails:: Sales person id is {} ",sales_Person.getId());

            }
            if (StringUtils.hasText(meBean.getWebsite_url()))
                dbMe.setWebsite_url(meBean.getWebsite_url());
            else if(StringUtils.hasText(meBean.getBusiness_description()))
                dbMe.setBusiness_description(meBean.getBusiness_description());

            if(StringUtils.hasText(meBean.getInternal_acc_manager())){
                dbMe.setInternal_acc_manager(meBean.getInternal_acc_manager());
            }
            // Logo handling applies only to merchants not flagged online. A given logo id must
            // exist as an upload. An absent id clears a stored logo by setting it to the empty
            // string.
            if(!dbMe.isOnline()) {
                if (StringUtils.hasText(meBean.getLogo_file_id())) {
                    File_Upload_Documents file_Upload_Documents=file_Upload_DocumentsService.findById(meBean.getLogo_file_id());
                    if(file_Upload_Documents==null)
                        return PGV2Response.getBadRequestFailureResponse(
                                meBean.getLogo_file_id(),Error.BR_LOGO_FILE_NOT_fOUND);
                    dbMe.setLogo_file_id(meBean.getLogo_file_id());
                } else if (!StringUtils.hasText(meBean.getLogo_file_id()) && StringUtils.hasText(dbMe.getLogo_file_id())) {
                    dbMe.setLogo_file_id("");
                }
            }

            // The note is kept under the "business_details" remark key. A note with text replaces
            // or adds that key; an empty note removes an existing key. Every note stored must pass
            // isPayoutRemark, otherwise the exception thrown ends in the generic failure response.
            Map<String, String> merchant_remarks = dbMe.getRemarks();
            if(merchant_remarks!=null) {
                if(merchant_remarks.containsKey("business_details")){
                    if(StringUtils.hasText(meBean.getNote())) {
                        if (!SecurePayRegExpUtils.isPayoutRemark(meBean.getNote()))
                            throw new PoxIllegalArgumentException(Error.BR_INVALID_REMARK);
                        merchant_remarks.replace("business_details", meBean.getNote());
                    }
                    else
                        merchant_remarks.remove("business_details");
                }
                else if(StringUtils.hasText(meBean.getNote())){
                    if (!SecurePayRegExpUtils.isPayoutRemark(meBean.getNote()))
                        throw new PoxIllegalArgumentException(Error.BR_INVALID_REMARK);
                    merchant_remarks.put("business_details",meBean.getNote());
                }
            }
            else if(StringUtils.hasText(meBean.getNote())){
                if (!SecurePayRegExpUtils.isPayoutRemark(meBean.getNote()))
                    throw new PoxIllegalArgumentException(Error.BR_INVALID_REMARK);
                // A merchant with no remarks map gets a new one only when there is a note to
                // store.
                merchant_remarks=new HashMap<>();
                merchant_remarks.put("business_details",meBean.getNote());
            }
            // Remarks are written back only when the map ends up non-empty.
            if (!CollectionUtils.isEmpty(merchant_remarks))
                dbMe.setRemarks(merchant_remarks);

            // Every successful pass sets auth_status to true, whatever else changed.
            dbMe.setAuth_status(true);

            //setting the directorDetails bean for online individual / proprietorship merchants
            if(dbMe.isOnline() && bstypeInd.contains(bsType)) {
                List<Director> existing_directors = dbMe.getDirector();
                List<Director> listDirectors = new ArrayList<>();
                if(!CollectionUtils.isEmpty(existing_directors)){
                    for(Director director : existing_directors){
                        director.setName(StringUtils.hasText(director_bean.getAadhar_name())?
                                director_bean.getAadhar_name():director.getName());
                        director.setAadhar_number(StringUtils.hasText(director_bean.getAadhar_number())?
                                director_bean.getAadhar_number():director.getAadhar_number());
                        director.setAddress(StringUtils.hasText(director_bean.getAddress())?
                                director_bean.getAddress(): director.getAddress());
                        director.setPan_number(director_bean.getPancard_number()==null?director.getPan_number():
                                director_bean.getPancard_number());
                        director.setPan_doc_url(director_bean.getPan_file_url()==null?director.getPan_doc_url():
                                director_bean.getPan_file_url());
                        director.setAadhar_front_url(StringUtils.hasText(director_bean.getAadharfront_url())?
                                director_bean.getAadharfront_url(): director.getAadhar_front_url());
                        director.setAadhar_back_url(StringUtils.hasText(director_bean.getAadharback_url())?
                                director_bean.getAadharback_url(): director.getAadhar_back_url());
                    }

                }else {
                    // With no existing directors, a single director with seniority 1 is built
                    // entirely from the bean, and unset bean fields stay null.
                    Director director= new Director();
                    director.setSeniority(1);
                    director.setName(director_bean.getAadhar_name());
                    director.setAadhar_number(director_bean.getAadhar_number());
                    director.setAddress(director_bean.getAddress());
                    director.setPan_number(director_bean.getPancard_number());
                    director.setAadhar_front_url(director_bean.getAadharfront_url());
                    director.setAadhar_back_url(director_bean.getAadharback_url());
                    director.setPan_doc_url(director_bean.getPan_file_url());
                    listDirectors.add(director);
                    dbMe.setDirector(listDirectors);
                }
            }


            // The onboarding status list must be non-null because size() is called on it. The
            // provisioning block below runs only while BUSINESS_DETAILS is absent, which makes it
            // a one-time step per merchant.
            List<Constants.ONBOARDING_STATUS> onboardingStatus = dbMe.getOnBoarding_status();
            logger.info("setMerchantDetails:: Size of onboardingStatus list is {} ", onboardingStatus.size());
            boolean statusAlreadyExists = onboardingStatus.stream().anyMatch(o -> o.equals(Constants.ONBOARDING_STATUS.BUSINESS_DETAILS));

            if (!statusAlreadyExists) {
                // A bank master marked default_for_payout must exist. Its code is stamped onto
                // every paymode copied from the plan.
                DAOFilter filterBM=new DAOFilter(AND);
                filterBM.addKVR(eq("default_for_payout",true));
                Bank_Master bank_Master=bank_MasterService.findOne(filterBM);
                if(bank_Master==null) {
                    throw new PoxIllegalArgumentException(Error.PA_DEFAULT_BANK_NOT_FOUND);
                }

                    // Snapshot of the merchant's hierarchy identifiers. It is taken after the
                    // detail changes above and attached to each record created from the plan.
                    AgReMe agReMe=new AgReMe(dbMe);

                logger.info("setMerchantDetails :: statusAlreadyExists {} ", statusAlreadyExists);
                // The merchant's plan must exist, since its id is read in the next log line.
                Plans plans = plansService.findById(dbMe.getPlan_id());
                logger.info("setMerchantDetails:: Id of plans is {} ",plans.getId());
                DAOFilter filterVA=new DAOFilter(AND);
                filterVA.addKVR(eq("me_id",dbMe.getId()));
                Virtual_Account va=virtual_AccountService.findOne(filterVA);

                // A virtual account is created only when the merchant has none. A null result
                // aborts provisioning before any plan record is written.
                if(va==null) {
                    Virtual_Account virtual_Account = createVans(dbMe, req_user_id);
                    if (virtual_Account == null)
                        throw new PoxIllegalArgumentException(Error.PA_VAN_CREATE_FAILED);
                    logger.info("saveBusinessDetails :: Van created successfully");
                }
                if (plans != null || plans.getMerchant_velocity_rules() != null
                        || plans.getMerchant_fee_structure() != null
                        || plans.getMerchant_subscription_fee() != null
                        || plans.getPaymode_config() != null) {

                    // Each of the five per-merchant records below is created only when the
                    // merchant has none yet. A rerun after a partial failure therefore fills in
                    // only the missing ones.
                    DAOFilter filterMVR=new DAOFilter(AND);
                    filterMVR.addKVR(eq("me_id",dbMe.getId()));

                    Merchant_Velocity_Rules mvr=merchant_Velocity_RulesService.findOne(filterMVR);
                    Merchant_Velocity_Rules merchant_Velocity_Rules=new Merchant_Velocity_Rules();
                    if(mvr==null){
                        // The plan's velocity-rule object is used directly as the new record, and
                        // it is tagged with the hierarchy, active status and the minimum-KYC
                        // velocity scheme.
                        merchant_Velocity_Rules = plans.getMerchant_velocity_rules();
                        merchant_Velocity_Rules.setAgReMe(agReMe);
                        merchant_Velocity_Rules.setStatus(true);
                        merchant_Velocity_Rules.setScheme_id(Merchant_Velocity_Rules.VelocityScheme.MIN_KYC_SCHEME.getValue());
                    }

                    DAOFilter filterMFS=new DAOFilter(AND);
                    filterMFS.addKVR(eq("me_id",dbMe.getId()));

                    Merchant_Fee_Structure mfs=merchant_Fee_StructureService.findOne(filterMFS);
                    Merchant_Fee_Structure mefs = new Merchant_Fee_Structure();
                    if(mfs==null){
                    	// The plan's fee structure becomes the new record, tagged with the
                    	// minimum-KYC pricing scheme.
                    	mefs = plans.getMerchant_fee_structure();
                    	mefs.setAgReMe(agReMe);
                        mefs.setScheme_id(PricingScheme.MIN_KYC.getScheme_id());
                    }
                    DAOFilter filterWB=new DAOFilter(AND);
                    filterWB.addKVR(eq("me_id",dbMe.getId()));
                    Wallet_Balance wb=wallet_BalanceService.findOne(filterWB);
                    // A new wallet balance carries only the merchant, aggregator and reseller ids
                    // and codes. Every other field keeps its default value.
                    Wallet_Balance wallet_Balance=new Wallet_Balance();
                    if(wb==null){
                        wallet_Balance.setMe_id(dbMe.getId());
                        wallet_Balance.setMe_code(dbMe.getCode());
                        wallet_Balance.setAg_id(dbMe.getAg_id());
                        wallet_Balance.setAg_code(dbMe.getAg_code());
                        wallet_Balance.setRe_id(dbMe.getRe_id());
                        wallet_Balance.setRe_code(dbMe.getRe_code());
                    }

                    DAOFilter filterMSF=new DAOFilter(AND);
                    filterMSF.addKVR(eq("me_id",dbMe.getId()));
                    Merchant_Subscription_Fee msf=merchant_Subscription_Service.findOne(filterMSF);
                    Merchant_Subscription_Fee merchant_subscription_fee=new Merchant_Subscription_Fee();
                    if(msf==null){
                        // The plan's subscription fee becomes the new record, active and under the
                        // minimum-KYC scheme.
                        merchant_subscription_fee=plans.getMerchant_subscription_fee();
                        merchant_subscription_fee.setAgReMe(agReMe);
                        merchant_subscription_fee.setStatus(true);
                        merchant_subscription_fee.setScheme_id(PricingScheme.MIN_KYC.getScheme_id());
                    }

                    DAOFilter filterPC=new DAOFilter(AND);
                    filterPC.addKVR(eq("me_id",dbMe.getId()));
                    Paymode_Configuration pc=paymode_ConfigurationService.findOne(filterPC);
                    Paymode_Configuration paymode_config=new Paymode_Configuration();
                    if(pc==null){
                        // The plan's paymode configuration becomes the new record. Every paymode
                        // in it gets the default payout bank's code, and the list must be non-null
                        // because it is streamed.
                        paymode_config =plans.getPaymode_config();
                        List<Paymodes>me_paymodes=new ArrayList<>();
                        paymode_config.getMe_paymodes().stream().forEach(e->{
                            e.setBank_id(bank_Master.getCode());
                            me_paymodes.add(e);
                        });
                        paymode_config.setMe_paymodes(me_paymodes);
                        paymode_config.setAgReMe(agReMe);
                        paymode_config.setStatus(true);
                        paymode_config.setScheme_id(PricingScheme.MIN_KYC.getScheme_id());
                    }

                    // Creation order: velocity rules, fee structure, wallet balance, subscription
                    // fee, paymode configuration. If one create throws, the later ones and the
                    // status update are skipped and the generic failure is returned.
                    if(mvr==null && merchant_Velocity_Rules!=null) {
                        merchant_Velocity_RulesService.create(merchant_Velocity_Rules,
                                getShortIdentifier(), req_user_id);
                        logger.info("setMerchantDetails:: Merchant_Velocity_Rules created!");
                    }

                    logger.info("setMerchantDetails::OUTSIDE1::{}::{}",mfs,mefs);
                    if(mfs==null && mefs !=null) {
                        logger.info("setMerchantDetails::INSIDE1::{}::{}",mfs,mefs);
                        merchant_Fee_StructureService.create(mefs, getShortIdentifier(), req_user_id);
                        logger.info("setMerchantDetails:: Merchant_Fee_Structure created!");
                    }
                    logger.info("setMerchantDetails::OUTSIDE2::{}::{}",wb,wallet_Balance);

                    if(wb==null && wallet_Balance!=null) {
                        logger.info("setMerchantDetails::INSIDE2::{}::{}",wb,wallet_Balance);
                        wallet_BalanceService.create(wallet_Balance, getShortIdentifier(), req_user_id);
                        logger.info("setMerchantDetails:: Wallet_Balance created!");
                    }
                    logger.info("setMerchantDetails::OUTSIDE3::{}::{}",msf,merchant_subscription_fee);
                    if (msf==null && merchant_subscription_fee != null) {
                        logger.info("setMerchantDetails::INSIDE3::{}::{}",msf,merchant_subscription_fee);
                        merchant_Subscription_Service.create(merchant_subscription_fee,
                                getShortIdentifier(), req_user_id);
                        logger.info("setMerchantDetails:: Merchant_Subscription_Fee created!");
                    }
                    logger.info("setMerchantDetails::OUTSIDE4::{}::{}",pc,paymode_config);
                    if(pc==null && paymode_config!=null) {
                        logger.info("setMerchantDetails::INSIDE4::{}::{}",pc,paymode_config);
                        paymode_ConfigurationService.create(paymode_config, getShortIdentifier(), req_user_id);
                        logger.info("setMerchantDetails:: Paymode_Configuration created!");
                    }

                    // BUSINESS_DETAILS is appended only after all five creates succeed, so a
                    // failed run leaves the step open and it is retried on the next call.
                    onboardingStatus.add(Constants.ONBOARDING_STATUS.BUSINESS_DETAILS);
                    dbMe.setOnBoarding_status(onboardingStatus);
                }

            }

            // The merchant is saved after provisioning. A failure in provisioning leaves every
            // detail change on dbMe unsaved.
            Merchant updatedMerch = merchantService.update(dbMe.getId(), dbMe, getShortIdentifier(), req_user_id);
            logger.debug("Id of updatedMerchant is {} ",updatedMerch.getId());
            DAOFilter filterMS=new DAOFilter(AND);
            filterMS.addKVR(eq("me_id",dbMe.getId()));
            // A status record must exist for the merchant. Its name is rewritten only when it
            // differs from the merchant's current name, for example after a legal-name change
            // above.
            Merchant_Status merchant_Status=merchant_StatusService.findOne(filterMS);
            logger.info("setMerchantDetails :: Id of merchant_Status is {} ",merchant_Status.getId());
            if(!merchant_Status.getMe_name().equals(dbMe.getName())){
                merchant_Status.setMe_name(dbMe.getName());
                merchant_StatusService.update(merchant_Status.getId(),merchant_Status,getShortIdentifier(),req_user_id);
                logger.info("setMerchantDetails :: Merchant_Status updatded!");
            }

            // Success returns the in-memory dbMe, not the object returned by update.
            return PGV2Response.getSuccessResponse(dbMe, Error.SC_ME_DET_UPDATED);
        } catch (Exception e) {
            logger.error("setMerchantDetails:: Exception:: {}", e.getMessage());
        }
        return PGV2Response.getBadRequestFailureResponse(Error.BR_FAILED_ME_DET);
    }

    /**
     * verifyBank
     *
     * @param bean
     * @return
     */
    public PGV2ApiResponse verifyBank(@NonNull Bank_AccountBean bean) {
        // Checks bank details, then either reuses a recent stored verification result (non-prod
        // only) or asks the remote service. For the "bene" category it charges commission after a
        // remote success. PoxIllegalArgumentException is rethrown; other exceptions give
        // BR_BANK_ACC_VER.
        try {
            // The merchant must exist, since its id is read next; this lookup runs before any
            // input validation.
            Merchant merchant = merchantService.findById(bean.getEntity_id());
            // Placeholder fee structure; it is replaced by the stored one only for the "bene"
            // category.
            Merchant_Fee_Structure merchant_Fee_Structure=new Merchant_Fee_Structure();
            DAOFilter dao=new DAOFilter(AND);
            dao.addKVR(eq("me_id",merchant.getId()));
            logger.info("verifyBank:: started");
            SignzyBean signzyBeanReq = new SignzyBean();
            signzyBeanReq.setEntityId(bean.getEntity_id());

            // Checks run in a fixed order: account number, IFSC, holder name and verification type
            // must be present, then IFSC, account number and name formats must pass. The first
            // failed check decides the error returned.
            if (!StringUtils.hasText(bean.getAccount_no()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_ACC_NO_MANDATE);
            if (!StringUtils.hasText(bean.getIfsc_code()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_IFSC_MANDATE);
            if (!StringUtils.hasText(bean.getName()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_ACC_HOLDER_NAME_MANDATE);
            if (!StringUtils.hasText(bean.getVerification_type()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_VERIFICATION_TYPE);
            boolean isIfsc = SecurePayRegExpUtils.isIfscCode(bean.getIfsc_code());
            if (!isIfsc)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_INVALID_IFSC);

            boolean isAccNo = SecurePayRegExpUtils.isPayoutAccountNo(bean.getAccount_no());
            if (!isAccNo)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_INVALID_ACC_NO);
            boolean isname = SecurePayRegExpUtils.isStandard(bean.getName());
            if (!isname)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_INVALID_ACC_HOLDER_NAME);

            signzyBeanReq.setBeneficiaryName(bean.getName());
            signzyBeanReq.setBeneficiaryAccount(bean.getAccount_no());
            signzyBeanReq.setBeneficiaryIFSC(bean.getIfsc_code());
            signzyBeanReq.setCategory(bean.getVerification_type());
            // This variant sends the configuration-check flag as false; verifyBankforBene sends
            // true.
            signzyBeanReq.setCheck_congfiguration(false);

            // The category match is case-sensitive. "bene" requests need the merchant's fee
            // structure up front because commission is charged from it after verification.
            if(signzyBeanReq.getCategory().equals("bene")) {
                merchant_Fee_Structure = merchant_Fee_StructureService.findOne(dao);
                if (merchant_Fee_Structure == null) {
                    return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_MACH_ME_NOT_FOUND);
                }
            }
        	// Outside "prod", the newest stored "Bank Verification" record with the same holder
        	// name, account number and IFSC can stand in for a remote call. The name filter is
        	// always applied, since the name was already required above.
        	if (!profiles_active.equalsIgnoreCase("prod")) {
	            	DAOFilter filterDVD = new DAOFilter(AND);
		            filterDVD.addKVR(eq("type","Bank Verification"));
		            if(StringUtils.hasText(bean.getName())) 
		            	filterDVD.addKVR(eq("ui_responsedata.req_account_name",bean.getName()));
		            filterDVD.addKVR(eq("ui_responsedata.account_no",bean.getAccount_no()));
		            filterDVD.addKVR(eq("ui_responsedata.ifsc_code",bean.getIfsc_code()));
		            filterDVD.setOrderBy(new OrderBy(DESC, Arrays.asList("creation_date")));
		            Document_Verification_Details docVerDetails = document_Verification_DetailsService.findOne(filterDVD);
		            if(docVerDetails!=null) {
		            	logger.info("verifyBank:: Id of Document_Verification_Details is {} ",docVerDetails.getId());
		            	PaySprintBean ui_responsedata=docVerDetails.getUi_responsedata();
		            	String active = ui_responsedata.getActive();
		            	LocalDateTime creation_date = docVerDetails.getCreation_date();
			            LocalDateTime now = LocalDateTime.now();
			            // The reused result is saved as a new record for the requesting entity. It
			            // copies type, response and status, plus aggregator and reseller ids,
			            // codes and resolved names when present.
			            Document_Verification_Details newD=new Document_Verification_Details();
			            newD.setEntity_id(bean.getEntity_id());
			            newD.setType(docVerDetails.getType());
			            newD.setUi_responsedata(docVerDetails.getUi_responsedata());
			            newD.setStatus(docVerDetails.isStatus());
			            AgReMeName agReMeName = utils.getAgReMe(null,
								docVerDetails.getAg_code(), docVerDetails.getRe_code());
			            if(StringUtils.hasText(docVerDetails.getAg_id())) {
			            	newD.setAg_id(docVerDetails.getAg_id());
			            	newD.setAg_code(docVerDetails.getAg_code());
			            	newD.setAg_name(agReMeName.getAg_name());
			            }		            	
			            if(StringUtils.hasText(docVerDetails.getRe_id())) {
			            	newD.setRe_id(docVerDetails.getRe_id());
			            	newD.setRe_code(docVerDetails.getRe_code());
			            	newD.setRe_name(agReMeName.getRe_name());
			            }		            	
			                
			            // A stored "yes" result is reused for 7 days and a "no" result for 1 day
			            // from its creation. For example, a record 3 days old is reused if "yes"
			            // but goes to the remote service if "no". Any other value falls through,
			            // and a null value throws and ends in the generic failure.
			            if(active.equalsIgnoreCase("yes")) {
			            	logger.info("verifyBank:: Bank account is active");
			            	if (creation_date.plusDays(7).isAfter(now)) {
			            		logger.info("verifyBank:: Sending bankVerification response from database."); 
				            	Document_Verification_Details docDetails = 
				            			document_Verification_DetailsService.create(newD, getShortIdentifier(), "Signzy_Service_NB");
				            	// A reused result returns here, before the commission step, so no
				            	// "bene" commission is charged on this path.
				            	return PGV2ApiResponse.getBasicSuccessResponse(docDetails,Error.SC_BANK_ACC_VERIFIED);
				            }
			            }
			            else if(active.equalsIgnoreCase("no")) {
			            	logger.info("verifyBank:: Bank account is inactive");
			            	if (creation_date.plusDays(1).isAfter(now)) {
			            		Document_Verification_Details docDetails = 
				            			document_Verification_DetailsService.create(newD, getShortIdentifier(), "Signzy_Service_NB");
				            		logger.info("verifyBank:: Sending bankVerification response from database.");     	
				            	return PGV2ApiResponse.getBasicSuccessResponse(docDetails,Error.SC_BANK_ACC_VERIFIED);
				            }
			            }
		            }
        	}
            logger.info("verifyBank:: bankVerification request sent to signzy {} ",signzyBeanReq);
            // Wraps the request and posts it to the bankVerification path, blocking until the
            // response body arrives.
            PGV2ApiRequest request_signzy=PGV2ApiRequest.getRequest(signzyBeanReq, getShortIdentifier(), null);
            PGV2ApiResponse responseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost, signzyPort).post()
                    .uri("/signzy-service-nb-1-0/bankVerification")
                    .bodyValue(request_signzy)
                    .retrieve().bodyToMono(PGV2ApiResponse.class).log().block();
            // An empty response body counts as a failed verification.
            if(responseSignzy==null)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_BANK_ACC_VER);
            
            // Any non-OK status is reported as BAD_REQUEST, carrying the remote user message
            // through unchanged.
            if(!HttpStatus.OK.equals(responseSignzy.getStatus())) {
            	return PGV2ApiResponse.builder().userMessage(responseSignzy.getUserMessage()).status(HttpStatus.BAD_REQUEST).build();
            }
            
            // After a remote success for "bene", commission is calculated. A result of "1001" is
            // answered with BR_MACH_ME_NOT_FOUND; any other result returns the remote response.
            if(HttpStatus.OK.equals(responseSignzy.getStatus()) && signzyBeanReq.getCategory().equals("bene")) {
                String resp = commissionCalculation.commissionForBeneAddition(merchant, merchant_Fee_Structure);
                if (resp.equals("1001")) {
                    return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_MACH_ME_NOT_FOUND);
                }
            }
            return responseSignzy;
        } catch (PoxIllegalArgumentException e) {
            log.error("Exception:: {}", e.getUserMessage());
            throw e;
        } catch (Exception e) {
            log.error("Exception:: {}", e.getMessage());
        }
        return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_BANK_ACC_VER);
    }

    public PGV2ApiResponse verifyBankforBene(@NonNull Bank_AccountBean bean,
                                             Module_Configuration module_Configuration) {
        // Same flow as verifyBank, with four differences: the configuration-check flag is true,
        // stored results are also matched on the beneficiary partner name from
        // module_Configuration, aggregator and reseller names are not resolved, and every
        // exception, including PoxIllegalArgumentException, is swallowed into BR_BANK_ACC_VER.
        try {
            Merchant merchant = merchantService.findById(bean.getEntity_id());
            Merchant_Fee_Structure merchant_Fee_Structure=new Merchant_Fee_Structure();
            DAOFilter dao=new DAOFilter(AND);
            dao.addKVR(eq("me_id",merchant.getId()));
            logger.info("verifyBank:: started");
            SignzyBean signzyBeanReq = new SignzyBean();
            signzyBeanReq.setEntityId(bean.getEntity_id());

            if (!StringUtils.hasText(bean.getAccount_no()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_ACC_NO_MANDATE);
            if (!StringUtils.hasText(bean.getIfsc_code()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_IFSC_MANDATE);
            if (!StringUtils.hasText(bean.getName()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_ACC_HOLDER_NAME_MANDATE);
            if (!StringUtils.hasText(bean.getVerification_type()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_VERIFICATION_TYPE);
            boolean isIfsc = SecurePayRegExpUtils.isIfscCode(bean.getIfsc_code());
            if (!isIfsc)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_INVALID_IFSC);

            boolean isAccNo = SecurePayRegExpUtils.isPayoutAccountNo(bean.getAccount_no());
            if (!isAccNo)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_INVALID_ACC_NO);
            boolean isname = SecurePayRegExpUtils.isStandard(bean.getName());
            if (!isname)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_INVALID_ACC_HOLDER_NAME);

            signzyBeanReq.setBeneficiaryName(bean.getName());
            signzyBeanReq.setBeneficiaryAccount(bean.getAccount_no());
            signzyBeanReq.setBeneficiaryIFSC(bean.getIfsc_code());
            signzyBeanReq.setCategory(bean.getVerification_type());
            // true here, where verifyBank sends false.
            signzyBeanReq.setCheck_congfiguration(true);

            if(signzyBeanReq.getCategory().equals("bene")) {
                merchant_Fee_Structure = merchant_Fee_StructureService.findOne(dao);
                if (merchant_Fee_Structure == null) {
                    return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_MACH_ME_NOT_FOUND);
                }
            }

        	String config_provider = null;
            if (!profiles_active.equalsIgnoreCase("prod")) {
            	// module_Configuration and its nested beneficiary configuration must be non-null
            	// outside "prod". In "prod" they are never read, so null is accepted there.
            	config_provider = module_Configuration.getBeneficiary_config().getBene_verfication_config().getPartner_name();
	        	DAOFilter filterDVD = new DAOFilter(AND);
		            filterDVD.addKVR(eq("type","Bank Verification"));
		            // Only results from the configured partner count, so a result stored under
		            // another provider forces a remote call.
		            filterDVD.addKVR(eq("provider",config_provider));
		            if(StringUtils.hasText(bean.getName())) 
			                filterDVD.addKVR(eq("ui_responsedata.req_account_name",bean.getName()));
		            filterDVD.addKVR(eq("ui_responsedata.account_no",bean.getAccount_no()));
		            filterDVD.addKVR(eq("ui_responsedata.ifsc_code",bean.getIfsc_code()));
		            filterDVD.setOrderBy(new OrderBy(DESC, Arrays.asList("creation_date")));
		            Document_Verification_Details docVerDetails = document_Verification_DetailsService.findOne(filterDVD);
		            if(docVerDetails!=null) {
		            	logger.info("verifyBank:: Id of Document_Verification_Details is {} ",docVerDetails.getId());
		            	PaySprintBean ui_responsedata=docVerDetails.getUi_responsedata();
		            	String active = ui_responsedata.getActive();
		            	LocalDateTime creation_date = docVerDetails.getCreation_date();
			            LocalDateTime now = LocalDateTime.now();
			            Document_Verification_Details newD=new Document_Verification_Details();
			            newD.setEntity_id(bean.getEntity_id());
			            newD.setType(docVerDetails.getType());
			            // The provider is copied onto the reused record so later lookups with the
			            // same partner can match it again.
			            newD.setProvider(docVerDetails.getProvider());
			            newD.setUi_responsedata(docVerDetails.getUi_responsedata());
			            newD.setStatus(docVerDetails.isStatus());
			            if(StringUtils.hasText(docVerDetails.getAg_id())) {
			            	newD.setAg_id(docVerDetails.getAg_id());
			            	newD.setAg_code(docVerDetails.getAg_code());
			            }
			            if(StringUtils.hasText(docVerDetails.getRe_id())) {
			            	newD.setRe_id(docVerDetails.getRe_id());
			            	newD.setRe_code(docVerDetails.getRe_code());
			            }
			                
			            // Same 7-day window for "yes" and 1-day window for "no" as in verifyBank.
			            // A reused result also skips the commission step.
			            if(active.equalsIgnoreCase("yes")) {
			            	logger.info("verifyBank:: Bank account is active");
			            	if (creation_date.plusDays(7).isAfter(now)) {
			            		logger.info("verifyBank:: Sending bankVerification response from database."); 
				            	Document_Verification_Details docDetails = 
				            			document_Verification_DetailsService.create(newD, getShortIdentifier(), "Signzy_Service_NB");
				            	return PGV2ApiResponse.getBasicSuccessResponse(docDetails, Error.SC_BANK_ACC_VERIFIED);
				            }
			            }
			            else if(active.equalsIgnoreCase("no")) {
			            	logger.info("verifyBank:: Bank account is inactive");
			            	if (creation_date.plusDays(1).isAfter(now)) {
			            		Document_Verification_Details docDetails = 
				            			document_Verification_DetailsService.create(newD, getShortIdentifier(), "Signzy_Service_NB");
				            		logger.info("verifyBank:: Sending bankVerification response from database.");     	
				            	return PGV2ApiResponse.getBasicSuccessResponse(docDetails,Error.SC_BANK_ACC_VERIFIED);
				            }
			            }
		            }
        	}
            logger.info("verifyBank:: bankVerification request sent to signzy {} ",signzyBeanReq);
            PGV2ApiRequest request_signzy=PGV2ApiRequest.getRequest(signzyBeanReq, getShortIdentifier(), null);
            PGV2ApiResponse responseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost, signzyPort).post()
                    .uri("/signzy-service-nb-1-0/bankVerification")
                    .bodyValue(request_signzy)
                    .retrieve().bodyToMono(PGV2ApiResponse.class).log().block();
            if(responseSignzy==null)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_BANK_ACC_VER);
            
            if(!HttpStatus.OK.equals(responseSignzy.getStatus())) {
            	return PGV2ApiResponse.builder().userMessage(responseSignzy.getUserMessage()).status(HttpStatus.BAD_REQUEST).build();
            }
            
            // Same commission step as verifyBank: "1001" maps to BR_MACH_ME_NOT_FOUND.
            if(HttpStatus.OK.equals(responseSignzy.getStatus()) && signzyBeanReq.getCategory().equals("bene")) {
                String resp = commissionCalculation.commissionForBeneAddition(merchant, merchant_Fee_Structure);
                if (resp.equals("1001")) {
                    return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_MACH_ME_NOT_FOUND);
                }
            }
            return responseSignzy;
        } catch (Exception e) {
            log.error("Exception:: {}", e.getMessage());
        }
        return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_BANK_ACC_VER);
    }

    /**
     * this method is used to update the merchant's product updates setting
     *
     * @param req
     * @param merchant
     * @return
     */
    public Merchant manageSettings(SaveMeSettingsBean req, Merchant merchant) {
        // Copies the product-updates flag onto the given merchant and returns that same object.
        // Nothing is saved here, so the caller must persist the merchant.
        try {
            logger.info("manageSettings:: started");
            if (req.isProduct_updates_flag())
                merchant.setProduct_updates_flag(true);
            else
                merchant.setProduct_updates_flag(false);
        } catch (Exception e) {
            log.error("Exception:: {}", e.getMessage());
        }
        return merchant;
    }

    /**
     * Builds a CREATE mail request tagged with this class as source and the acting user, including
     * contents to be stored. Failures are logged with the full stack trace and never thrown, so
     * callers cannot tell whether the mail went out.
     */
    public void sendEmail(String email_id, String content, String ag_code,
                          String ag_id, String me_id, String subject, String user_id,
                          NotificationBean.MailTemplate template,String db_contents) {
        logger.info("sendEmail:: started");
        CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder.builder()
                .agCode(ag_code)
                .agId(ag_id)
                .meId(me_id)
                .emailTo(email_id)
                .subject(subject)
                .content(content)
                .templateName(template)
                .inSource(getShortIdentifier())
                .cudBy(user_id)
                .cudOperation(CUDOperation.CREATE)
                .dbStoreContents(db_contents)
                .build();
        try {
            communicationUtils.doMailProcess(mail);
        } catch (Exception e) {
            logger.error("sendEmail:: Exception:: {}", ExceptionUtils.getStackTrace(e));
        }
    }
    
    /**
     * Same as the overload above but with no stored contents. A failure is logged with the message
     * only, not the stack trace.
     */
    public void sendEmail(String email_id, String content, String ag_code,
            String ag_id, String me_id, String subject, String user_id,
            NotificationBean.MailTemplate template) {
		logger.info("sendEmail:: started");
		CommunicationUtils.MailBuilder mail = CommunicationUtils.MailBuilder.builder()
		.agCode(ag_code)
		.agId(ag_id)
		.meId(me_id)
		.emailTo(email_id)
		.subject(subject)
		.content(content)
		.templateName(template)
		.inSource(getShortIdentifier())
		.cudBy(user_id)
		.cudOperation(CUDOperation.CREATE)
		.build();
		try {
		communicationUtils.doMailProcess(mail);
		} catch (Exception e) {
		logger.error("sendEmail:: Exception:: {}", e.getMessage());
		}
	}

}
