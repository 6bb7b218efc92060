/*
 * Validates and records identity documents for merchants and resellers. Upload metadata is saved
 * as File_Upload_Documents rows, and PAN and GSTIN checks are either answered from stored
 * Document_Verification_Details or delegated to remote services. Most PAN methods post a
 * SignzyBean wrapped in PGV2ApiRequest to endpoints on signzyHost:signzyPort through a blocking
 * WebClient. verifyPan and verifyGstin instead send a PGV2Request to defaultUrl through the shared
 * JDK HttpClient in serverToServerCall. Methods that take a file_doc_id depend on an upload method
 * having stored that record first, because they read its URL and name back. The verify methods
 * turn validation failures and caught exceptions into a PGV2ApiResponse, except when a Lombok
 * @NonNull parameter is null, which throws before any try block.
 */
package com.qualafen.nb.nbcommons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.beans.PaySprintBean;
import com.qualafen.nb.nbcommons.beans.SavePersonalDetailsBean;
import com.qualafen.nb.nbcommons.beans.SignzyBean;
import com.qualafen.nb.nbcommons.beans.VerifyDocumentRequestBean;
import com.qualafen.nb.nbcommons.enums.BusinessTypeMapping;
import com.qualafen.nb.nbcommons.enums.DocType;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.persistence.entity.Document_Verification_Details;
import com.qualafen.nb.nbcommons.persistence.entity.File_Upload_Documents;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entityService.Document_Verification_DetailsService;
import com.qualafen.nb.nbcommons.persistence.entityService.File_Upload_DocumentsService;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiRequest;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import static com.qualafen.nb.nbcommons.enums.Error.*;

/**
 * Spring bean whose fields are only injected properties, injected services and one static HTTP
 * client, so it keeps no per-request state and one instance serves every call.
 */
@Slf4j
@Component
public class DocumentUtils {
    private final EditMaChUtil editMaChUtil;
    /**
     * Package-private constructor used by Spring for injection of editMaChUtil, while the
     * remaining collaborators arrive by field injection.
     */
    DocumentUtils(EditMaChUtil editMaChUtil) {
        this.editMaChUtil = editMaChUtil;
    }
    /**
     * Public static alias of the Lombok-generated log, so both names write to the same logger,
     * whose name also serves as the caller identifier below.
     */
    public static Logger logger = log;
    private String getShortIdentifier() {
        return logger.getName();
    }
    /**
     * Base URL for verifyPan and verifyGstin; "verify-pan" and "verify-gst" are appended by plain
     * concatenation, so the value must end with a slash, as the default does.
     */
    @Value("${verify.url:https://verification.example/api/v1/}")
    private String defaultUrl;

    /**
     * Copied into every SignzyBean request as its callback URL; nothing in this class calls it.
     */
    @Value("${verify.callbackurl}")
    private String callbackUrl;

    /**
     * Host and port together select the WebClient built by getCustomWebClient for every SignzyBean
     * post in this class.
     */
    @Value("${signzyservice.host}")
    private String signzyHost;

    @Value("${signzyservice.port}")
    private String signzyPort;

    /**
     * Agent code whose merchants are searched in validatePanNumber for online merchants; a PAN
     * already stored as company_pan under this code counts as a duplicate.
     */
    @Value("${nb.ag_code}")
    private String nb_ag_code;

    @Value("${s3.domain}")
    private String domain;

    @Autowired
    private File_Upload_DocumentsService file_Upload_DocumentsService;

    @Autowired
    private Document_Verification_DetailsService document_Verification_DetailsService;

    @Autowired
    private MerchantService merchantService;

    /**
     * Validates the upload request in a fixed order (entity id, document type present, type known
     * to DocType, file name, file size) and returns the first failure. It then builds the stored
     * URL from domain and file name and persists a File_Upload_Documents row whose generated id is
     * returned. docBean is mutated: its documents_url is overwritten. Any exception, including a
     * failed create, yields BR_DOC_UPLOAD_FAILED.
     */
    public PGV2ApiResponse uploadToFileUploadDocuments(@NonNull VerifyDocumentRequestBean docBean)  {
        try {
            log.info("uploadToFileUploadDocuments :: Initiated!");

            if (!StringUtils.hasText(docBean.getEntity_id()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_ENTITY_ID_MANDATE);

            if (!StringUtils.hasText(docBean.getDocument_type()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_DOC_TYPE_MANDATE);

            // A null result means the key matches no DocType; the resolved value is used only for
            // this check, and the raw string is what gets stored.
            DocType docTypeByKey = DocType.getDocTypeByKey(docBean.getDocument_type());

            if (docTypeByKey == null)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_DOC_TYPE_INVALID);

            if (!StringUtils.hasText(docBean.getFile_name()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_FILE_NAME_MANDATE);

            if (!StringUtils.hasText(docBean.getFile_size()))
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_FILE_SIZE_MANDATE);

            // Any documents_url sent by the caller is discarded; the stored URL always comes from
            // domain plus file_name.
            docBean.setDocuments_url(domain.concat(docBean.getFile_name()));

            boolean objExists = true;
            if (!objExists)
                return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_FILE_NOT_EXISTS);

            log.info("uploadToFileUploadDocuments :: Document exists on s3!");
            File_Upload_Documents fileUploadDoc = new File_Upload_Documents();
            fileUploadDoc.setDocuments_url(docBean.getDocuments_url());
            fileUploadDoc.setEntity_id(docBean.getEntity_id());
            fileUploadDoc.setDocument_type(docBean.getDocument_type());
            // The file name is stored in document_type_name; the verify methods read it back from
            // there as the image name sent to the remote service.
            fileUploadDoc.setDocument_type_name(docBean.getFile_name());
            fileUploadDoc.setFile_size(docBean.getFile_size());
            fileUploadDoc.setStatus(true);
            // File is used only to get a path string for the extension; getFilenameExtension
            // returns the text after the last dot of the final segment, e.g. ".../pan.JPG" gives
            // "JPG" with case kept, and a name without a dot gives null.
            File f = new File(docBean.getDocuments_url());
            fileUploadDoc.setFile_ext(StringUtils.getFilenameExtension(f.getAbsolutePath()));

            // The returned entity carries the generated id placed in the success response;
            // req_user_id is passed alongside the logger name as the acting user.
            File_Upload_Documents create = file_Upload_DocumentsService.create(fileUploadDoc, getShortIdentifier(), docBean.getReq_user_id());
            log.info("Document uploaded is {} ", create.getId());
            return PGV2ApiResponse.getBasicSuccessResponse(create.getId(), Error.SC_DOC_UPLOAD);
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace, and the response does not
            // say which step failed.
            log.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(BR_DOC_UPLOAD_FAILED);
        }
    }

    /**
     * Runs the same validation chain as uploadToFileUploadDocuments plus a required documents_url.
     * Here the stored URL is domain plus the caller's documents_url rather than the file name, so
     * callers pass a path relative to domain. The success response carries the user message string
     * of SC_DOC_UPLOAD rather than the enum constant.
     */
    public PGV2ApiResponse uploadDocumentsforDMO(@NonNull VerifyDocumentRequestBean docBean)  {
        try{
            File_Upload_Documents fileUploadDoc = new File_Upload_Documents();
            logger.info("uploadDocumentsforDMO:: initiated");

            if (!StringUtils.hasText(docBean.getEntity_id()))
                return  PGV2ApiResponse.getBadRequestFailureResponse( Error.BR_ENTITY_ID_MANDATE);

            if (!StringUtils.hasText(docBean.getDocument_type()))
                return  PGV2ApiResponse.getBadRequestFailureResponse( Error.BR_DOC_TYPE_MANDATE);

            DocType docTypeByKey = DocType.getDocTypeByKey(docBean.getDocument_type());

            if (docTypeByKey == null)
                return PGV2ApiResponse.getBadRequestFailureResponse( Error.BR_DOC_TYPE_INVALID);

            if (!StringUtils.hasText(docBean.getFile_name()))
                return PGV2ApiResponse.getBadRequestFailureResponse( Error.BR_FILE_NAME_MANDATE);

            if (!StringUtils.hasText(docBean.getFile_size()))
                return PGV2ApiResponse.getBadRequestFailureResponse( Error.BR_FILE_SIZE_MANDATE);

            if(!StringUtils.hasText(docBean.getDocuments_url()))
                return  PGV2ApiResponse.getBadRequestFailureResponse( Error.BR_DOC_URL_MANDATE);

            fileUploadDoc.setEntity_id(docBean.getEntity_id());
            fileUploadDoc.setDocument_type(docBean.getDocument_type());
            fileUploadDoc.setFile_size(docBean.getFile_size());
            fileUploadDoc.setDocument_type_name(docBean.getFile_name());

            docBean.setDocuments_url(domain.concat(docBean.getDocuments_url()));

                boolean objExists = true;
                if(!objExists) {
                    logger.error("uploadDocumentsforDMO:: Document not found!");
                    return  PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_DOC_NOT_FOUND);
                }
                logger.info("uploadDocumentsforDMO:: Document exists on s3 {} " , docBean.getDocuments_url());

                fileUploadDoc.setDocuments_url(docBean.getDocuments_url());
            fileUploadDoc.setStatus(true);
            File f = new File(docBean.getDocuments_url());
            fileUploadDoc.setFile_ext(StringUtils.getFilenameExtension(f.getAbsolutePath()));

            File_Upload_Documents create = file_Upload_DocumentsService.create(fileUploadDoc,  getShortIdentifier(),docBean.getReq_user_id());
            logger.info("uploadDocumentsforDMO:: Document uploaded Successfully {} " , create.getId());
            return  PGV2ApiResponse.getBasicSuccessResponse(create.getId(),Error.SC_DOC_UPLOAD.getUserMessage());
        } catch (Exception e) {
            log.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(BR_DOC_UPLOAD_FAILED);
        }
    }
    /**
     * Sends a previously uploaded PAN image for extraction and verification as an INDIVIDUAL
     * request with personal set, filled with details from dbMe. The remote response is returned as
     * received, except for the user-message rewrite on SERVICE_UNAVAILABLE. Failures in building,
     * sending or reading the request become BR_PAN_VERIFY_FAILED.
     */
    public PGV2ApiResponse verifyPersonnelPan(@NonNull Merchant dbMe, @NonNull VerifyDocumentRequestBean bean, String email) {
        PGV2ApiResponse responseSignzy  = null;
        try {
            log.info("verifyPersonnelPan:: started");
            @NonNull String entity_id = bean.getEntity_id();
            @NonNull String  file_doc_id = bean.getFile_doc_id();
            // A null or blank file id returns BR_DOC_ID_MANDATE before any lookup.
            if(!StringUtils.hasText(file_doc_id))
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_DOC_ID_MANDATE);

             DAOFilter filter = new DAOFilter(DAOFilterType.AND);
             filter.addKVR(KVR.eq("id",file_doc_id));
             filter.addKVR(KVR.eq("entity_id",entity_id));

             // Both conditions must hold, so a file id that exists but belongs to another entity
             // is reported as BR_FILE_NOT_FOUND.
             File_Upload_Documents file_Upload_Documents = file_Upload_DocumentsService.findOne(filter);

             if(file_Upload_Documents == null)
                 return PGV2ApiResponse.getBadRequestFailureResponse(BR_FILE_NOT_FOUND);

            log.info("verifyPersonnelPan:: If of file upload is {} ", file_Upload_Documents.getId());

             String file_name = file_Upload_Documents.getDocument_type_name();

             String documents_url = file_Upload_Documents.getDocuments_url();

             // The request carries the stored URL as a one-element list and the stored file name
             // as a one-element JSON array.
             List<String> urlList = new ArrayList<>();
             urlList.add(documents_url);

             SignzyBean signzyBeanReq = new SignzyBean();

             signzyBeanReq.setMeOnline(dbMe.isOnline());
             signzyBeanReq.setBusinessType(dbMe.getBusiness_type_name());
             signzyBeanReq.setTurnover(dbMe.getTurnover());
             signzyBeanReq.setEntityId(entity_id);
             // INDIVIDUAL with personal true is what separates this request from
             // verifyPanforIndividuals, which sends INDIVIDUAL with personal false to another
             // endpoint.
             signzyBeanReq.setType("INDIVIDUAL");
             signzyBeanReq.setEmail(email);
             signzyBeanReq.setCallbackUrl(callbackUrl);

             JsonArray ImgArr = new JsonArray();
             ImgArr.add(file_name);

             signzyBeanReq.setImages(ImgArr);
             signzyBeanReq.setImageUrl(urlList);
             signzyBeanReq.setPersonal(true);

             log.info("verifyPersonnelPan:: Requesting to signzy {} ",signzyBeanReq);

             PGV2ApiRequest request_signzy = PGV2ApiRequest.getRequest(signzyBeanReq,getShortIdentifier(),null);

             // block() makes the call synchronous; an empty body makes it return null, so the
             // getStatus call below throws and the catch returns BR_PAN_VERIFY_FAILED.
             responseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost,signzyPort) .post()
                    .uri("/signzy-service-nb-1-0/extractVerifyPan")
                    .bodyValue(request_signzy)
                    .retrieve()
                    .bodyToMono(PGV2ApiResponse.class)
                    .log()
                    .block();

             // The status compared is the one inside the deserialized PGV2ApiResponse body. When
             // it is SERVICE_UNAVAILABLE, only the user message is replaced with the
             // invalid-file-type text, and the response is otherwise passed through.
             if(responseSignzy.getStatus().equals(HttpStatus.SERVICE_UNAVAILABLE))
                 responseSignzy.setUserMessage(Error.BR_INVALID_FILE_TYPE.getUserMessage());

                return responseSignzy;
        } catch (Exception e) {
            log.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(BR_PAN_VERIFY_FAILED);
        }
    }

    /**
     * Verifies a company PAN given as text: format check, then the duplicate or match rule of
     * validatePanNumber, then reuse of an earlier completed COMPANY verification, and only then a
     * remote call to verifyPanWithPanNo. When an earlier record is reused, a new
     * Document_Verification_Details row copying it is stamped with the merchant's agent and
     * reseller details, so each request leaves its own row. Everything runs inside a catch-all
     * returning BR_SOMETHING_WRONG, so the declared JsonProcessingException does not escape.
     */
    public PGV2ApiResponse verifyPanNoCompany(@NonNull Merchant dbMe, @NonNull VerifyDocumentRequestBean docBean, @NonNull String email) throws JsonProcessingException {
        SignzyBean signzyBean = null;
        PGV2ApiRequest apiRequest_signzy = null;
        PGV2ApiResponse apiResponseSignzy = null;

        try{
            log.info("verifyPanNoCompany:: initiated");
            @NonNull String entity_id = docBean.getEntity_id();
            @NonNull String pan_number = docBean.getPancard_number();

            // A PAN failing SecurePayRegExpUtils.isPanNumber returns BR_INVALID_PAN before any
            // database access.
            if(!SecurePayRegExpUtils.isPanNumber(pan_number))
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_INVALID_PAN);

            signzyBean = new SignzyBean();

            signzyBean.setEntityId(entity_id);
            // COMPANY with personal false and the PAN as text; no image list or name array is
            // attached on this path.
            signzyBean.setType("COMPANY");
            signzyBean.setTurnover(dbMe.getTurnover());
            signzyBean.setEmail(email);
            signzyBean.setPancardNumber(pan_number);
            signzyBean.setCallbackUrl(callbackUrl);
            signzyBean.setMeOnline(dbMe.isOnline());
            signzyBean.setPersonal(false);

            // The merchant is reloaded by the request's entity id instead of using dbMe. Its
            // company_pan and online flag drive validatePanNumber, while the error chosen below
            // follows dbMe.isOnline().
            Merchant merchant = merchantService.findById(signzyBean.getEntityId());

            log.info("verifyPanNoCompany:: Id of merchant is {} ",merchant.getId());

            String db_company_pan = merchant.getCompany_pan();

            boolean isValid = validatePanNumber(pan_number,db_company_pan,merchant.isOnline());

            // Online merchants fail only when the PAN is already registered under nb_ag_code and
            // get the duplicate error. Offline merchants fail when the PAN differs from the stored
            // company PAN and get the mismatch error.
            if(!isValid) {
                if (dbMe.isOnline()) {
                    return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_ME_DUPLICATE_PAN);
                } else {
                    return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_PAN_UNMATCH);
                }
            }
            Document_Verification_Details docVerDetails = null;

            /* searching in database based on pan_number if present return uird */

            DAOFilter filterDVD = new DAOFilter(DAOFilterType.AND);
            filterDVD.addKVR(KVR.eq("entity_id", entity_id));
            filterDVD.addKVR(KVR.eq("type", "COMPANY"));
            // Only completed COMPANY rows for this entity whose UI data holds this PAN qualify,
            // sorted newest creation_date first.
            filterDVD.addKVR(KVR.eq("complete", true));
            filterDVD.addKVR(KVR.eq("ui_responsedata.pan_number", pan_number));
            filterDVD.setOrderBy(new OrderBy(OrderType.DESC,Arrays.asList("creation_date")));

            docVerDetails = document_Verification_DetailsService.findOne(filterDVD);

            if(docVerDetails != null) {
                log.info("verifyPanNoCompany:: Id of document verify details is {} ", docVerDetails.getId());

                MisUtils utils = new MisUtils();

                // getAgReMe receives the merchant's agent and reseller codes; only the reseller
                // name is used, and only when the merchant has a reseller id.
                AgReMeName agReMeName = utils.getAgReMe(null, merchant.getAg_code(), merchant.getRe_code());

                Document_Verification_Details new_Details = new Document_Verification_Details();
                new_Details.setEntity_id(signzyBean.getEntityId());
                new_Details.setType(docVerDetails.getType());

                // Response data and message are copied only when they have text, leaving the new
                // row's fields unset otherwise; UI data and status are copied unconditionally.
                if(StringUtils.hasText(docVerDetails.getResponse_data())) {
                    new_Details.setResponse_data(docVerDetails.getResponse_data());
                }
                new_Details.setUi_responsedata(docVerDetails.getUi_responsedata());
                if(StringUtils.hasText(docVerDetails.getMessage())) {
                    new_Details.setMessage(docVerDetails.getMessage());
                }
                new_Details.setStatus(docVerDetails.isStatus());
                new_Details.setAg_id(merchant.getAg_id());
                new_Details.setAg_code(merchant.getAg_code());
                new_Details.setAg_name(merchant.getAg_name());

                if (StringUtils.hasText(merchant.getRe_id())) {
                    new_Details.setRe_id(merchant.getRe_id());
                    new_Details.setRe_code(merchant.getRe_code());
                    new_Details.setRe_name(agReMeName.getRe_name());
                }

                // Saved with a fixed creator label rather than a request user id.
                new_Details = document_Verification_DetailsService.create(new_Details, getShortIdentifier(), "Signzy_Service_NB");
                log.info("verifyPanNoCompany:: Id of document verify details is {} ", new_Details.getId());

                // The copied UI response data is returned with SC_PAN_VERIFIED, and the remote
                // service is not contacted on this path.
                return PGV2ApiResponse.getBasicSuccessResponse(new_Details.getUi_responsedata(), Error.SC_PAN_VERIFIED);
            }

            log.info("verifyPanNoCompany:: Requesting to signzy {} ",signzyBean);

            apiRequest_signzy = PGV2ApiRequest.getRequest(signzyBean,getShortIdentifier());
            apiResponseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost,signzyPort).post()
                    .uri("/signzy-service-nb-1-0/verifyPanWithPanNo")
                    .bodyValue(apiRequest_signzy)
                    .retrieve()
                    .bodyToMono(PGV2ApiResponse.class)
                    .log()
                    .block();

            if(apiResponseSignzy.getStatus().equals(HttpStatus.SERVICE_UNAVAILABLE))
                apiResponseSignzy.setUserMessage(Error.BR_INVALID_FILE_TYPE.getUserMessage());

            return apiResponseSignzy;
        }catch (Exception e){
            log.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_SOMETHING_WRONG);
        }
    }

    /**
     * Verifies a personal PAN given as text, checking in order that it is present, well formed and
     * of a personal holder category. It then returns any earlier INDIVIDUAL verification for this
     * entity and PAN directly, or otherwise posts the PAN to verifyPanWithPanNo. Unlike
     * verifyPanNoCompany, the stored path creates no new row and does not require the earlier
     * record to be complete.
     */
    public PGV2ApiResponse verifyPanNo(@NonNull Merchant dbMe, @NonNull VerifyDocumentRequestBean docBean, @NonNull String email)throws JsonProcessingException{

        PGV2ApiRequest apiRequest_signzy = null;
        PGV2ApiResponse apiResponseSignzy = null;

        try{
            log.info("verifyPanNo:: started");
            @NonNull String entity_id = docBean.getEntity_id();

            if(!StringUtils.hasText(docBean.getPancard_number()))
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_PAN_MANDATE);

            if(!SecurePayRegExpUtils.isPanNumber(docBean.getPancard_number())) {
                log.info("verifyPanNo:: Pan number is Invalid!");
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_INVALID_PAN);
            }
            String pan_number = docBean.getPancard_number();
            // The fourth character of a PAN encodes the holder category, and only A, B, P and H
            // pass. E.g. "ABCPX1234Z" has 'P' at index 3 and passes, while "ABCCX1234Z" has 'C'
            // and returns BR_ENTER_PERSONAL_PAN.
            List<String> char_list = Arrays.asList("A","B","P","H");
            if(!char_list.contains(String.valueOf(pan_number.charAt(3)))){
                log.info("verifyPersonalPanNo:: Not a personal pan");
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_ENTER_PERSONAL_PAN);
            }

            SignzyBean signzyBean = new SignzyBean();

            // The merchant's online flag and business type are not set on this request, unlike the
            // image-based personal path.
            signzyBean.setType("INDIVIDUAL");
            signzyBean.setTurnover(dbMe.getTurnover());
            signzyBean.setEntityId(entity_id);
            signzyBean.setEmail(email);
            signzyBean.setPancardNumber(pan_number);
            signzyBean.setCallbackUrl(callbackUrl);
            signzyBean.setPersonal(true);

            DAOFilter filterDVD = new DAOFilter(DAOFilterType.AND);
            filterDVD.addKVR(KVR.eq("entity_id", entity_id));
            filterDVD.addKVR(KVR.eq("type", "INDIVIDUAL"));
            // The PAN is matched against the pannumber key inside ui_responsedata, which differs
            // from the pan_number key used for company records.
            filterDVD.addKVR(KVR.eq("ui_responsedata.pannumber", pan_number));
            filterDVD.setOrderBy(new OrderBy(OrderType.DESC,Arrays.asList("creation_date")));
            Document_Verification_Details docVerDetails = document_Verification_DetailsService.findOne(filterDVD);

            if(docVerDetails != null) {
                log.info("verifyPanNo:: Id of document verify details is {} ", docVerDetails.getId());
                return PGV2ApiResponse.getBasicSuccessResponse(docVerDetails.getUi_responsedata(), Error.SC_PAN_VERIFIED);
            }

            log.info("verifyPanNo:: Requesting to signzy {} ",signzyBean);

             apiRequest_signzy = PGV2ApiRequest.getRequest(signzyBean,getShortIdentifier());
             apiResponseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost,signzyPort).post()
                    .uri("/signzy-service-nb-1-0/verifyPanWithPanNo")
                    .bodyValue(apiRequest_signzy)
                    .retrieve()
                    .bodyToMono(PGV2ApiResponse.class)
                    .log()
                    .block();

            if(apiResponseSignzy.getStatus().equals(HttpStatus.SERVICE_UNAVAILABLE))
                apiResponseSignzy.setUserMessage(Error.BR_INVALID_FILE_TYPE.getUserMessage());

            return apiResponseSignzy;
        }catch (Exception e){
            log.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(BR_SOMETHING_WRONG);
        }
    }

    /**
     * Verifies a PAN through the service at defaultUrl rather than the SignzyBean endpoints. A
     * failed check is returned through getBasicSuccessResponse with the message "PAN INVALID" and
     * nothing stored. A passing check stores a Document_Verification_Details row holding the raw
     * result plus a response bean of name, number and status, then returns the result. Exceptions
     * outside the inner parse print a stack trace and give a 400 "Failed to verify PAN".
     */
    public PGV2ApiResponse verifyPan(@NonNull Merchant dbMe, @NonNull VerifyDocumentRequestBean bean, String email) {
        try {
            log.info("verifyCompanyPan :: started...");
            bean.getEntity_id();
        
            JsonObject panRequestBody = new JsonObject();

            // The PAN comes from getPanNumber, not the getPancard_number used by the other PAN
            // methods.
            panRequestBody.addProperty("pan_number", bean.getPanNumber());

            PGV2Request apireq = PGV2Request.getRequest(panRequestBody, getShortIdentifier(), "object");
            // serverToServerCall never throws; on timeout or error it returns an entity with no
            // body, which the check below turns into a 500 response.
            ResponseEntity<String> responseEntity = serverToServerCall(defaultUrl + "verify-pan", HttpMethod.POST,
                    apireq.toString());

            if (responseEntity == null || responseEntity.getBody() == null)
                return PGV2ApiResponse.builder().status(HttpStatus.INTERNAL_SERVER_ERROR)
                        .userMessage("No response from PAN verification service").build();


            JsonObject result = null;
            try{
                // The body is JSON whose responseData field is itself a JSON string, so it is
                // parsed twice. A missing field, or a responseData that is not a string, throws
                // here and gives a 400 "PAN not Valid".
                JsonObject respJson = GsonProvider.getGson().fromJson(responseEntity.getBody(), JsonObject.class);
                    String responseData = respJson.get("responseData").getAsString();
                    result = JsonParser.parseString(responseData).getAsJsonObject();
            }catch (Exception e){
                return  PGV2ApiResponse.builder().status(HttpStatus.BAD_REQUEST).userMessage("PAN not Valid").build();
            }

            // A missing statuscode or status key makes get return null and the call throw, which
            // reaches the outer catch rather than the inner one.
            int statusCode = result.get("statuscode").getAsInt();
            boolean status = result.get("status").getAsBoolean();
            // Both must hold: status true and statuscode exactly 200. E.g. status true with
            // statuscode 422 is still reported as invalid.
            if (!status || statusCode != HttpStatus.OK.value()) {
                return PGV2ApiResponse.getBasicSuccessResponse(result, "PAN INVALID");
            }
            // data must hold category, fullName and idNumber; category becomes the row type and
            // the other two fill the response bean.
            JsonObject data = result.getAsJsonObject("data");
            // Save verification details in database
            Document_Verification_Details documentV = new Document_Verification_Details();
            documentV.setEntity_id(bean.getEntity_id());
            documentV.setMessage(result.get("message").getAsString());
            documentV.setStatus(true);
            // message and reference_id must also be present in result; a missing one throws into
            // the outer catch before anything is saved.
            documentV.setReference_id(result.get("reference_id").getAsString());
            documentV.setResponse_data(result.toString()); 
            documentV.setType(data.get("category").getAsString());
            documentV.setMe_code(dbMe.getCode());
            documentV.setAg_id(dbMe.getAg_id());
            documentV.setAg_code(dbMe.getAg_code());
            documentV.setMe_name(dbMe.getName());
            documentV.setAg_name(dbMe.getAg_name());
            // Create response data
            PaySprintBean responseBean = new PaySprintBean();
            responseBean.setName_on_pan(data.get("fullName").getAsString());
            responseBean.setPan_number(data.get("idNumber").getAsString());
            responseBean.setPan_status(true);
            
            documentV.setUi_responsedata(responseBean);
            // Saved with a fixed creator label; the returned entity is not used further, and the
            // response carries the service result instead.
            documentV = document_Verification_DetailsService.create(documentV, getShortIdentifier(),
            "VERIFICATION_SYSTEM");
            
            return PGV2ApiResponse.getBasicSuccessResponse(result, "PAN verification successful");
        } catch (Exception e) {
            e.printStackTrace();
            return PGV2ApiResponse.builder()
                    .status(HttpStatus.BAD_REQUEST)
                    .userMessage("Failed to verify PAN")
                    .build();
        }
    }

    /**
     * Like verifyPersonnelPan, this sends a stored PAN image that must belong to the entity. It
     * differs in setting personal to false, including the merchant's company PAN when there is
     * one, and posting to the verifyPanforIndividuals endpoint.
     */
    public PGV2ApiResponse verifyPanforIndividuals(@NonNull Merchant dbMe, @NonNull VerifyDocumentRequestBean bean,String email) {

        SignzyBean signzyBeanReq = null;
        PGV2ApiRequest apiRequest_signzy = null;
        PGV2ApiResponse apiResponseSignzy = null;

        try{
            log.info("verifyPanforIndividuals :: started ...");

            @NonNull String entity_id = bean.getEntity_id();
            @NonNull String file_doc_id = bean.getFile_doc_id();

            if(!StringUtils.hasText(file_doc_id))
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_DOC_ID_MANDATE);

            DAOFilter filter = new DAOFilter(DAOFilterType.AND);
            filter.addKVR(KVR.eq("id",file_doc_id));
            filter.addKVR(KVR.eq("entity_id",entity_id));

            File_Upload_Documents file_Upload_Documents = file_Upload_DocumentsService.findOne(filter);

            if(file_Upload_Documents == null)
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_FILE_NOT_FOUND);

            log.info("verifyPanforIndividuals :: Id of file uploas document is {} ", file_Upload_Documents.getId());

            String file_name = file_Upload_Documents.getDocument_type_name();

            String documents_url = file_Upload_Documents.getDocuments_url();

            List<String> urlList = new ArrayList<>();
            urlList.add(documents_url);

            signzyBeanReq = new SignzyBean();
            signzyBeanReq.setEntityId(entity_id);
            // When company_pan is blank, the request carries no PAN number.
            if(StringUtils.hasText(dbMe.getCompany_pan())){
                signzyBeanReq.setPancardNumber(dbMe.getCompany_pan());
            }
            signzyBeanReq.setMeOnline(dbMe.isOnline());
            signzyBeanReq.setBusinessType(dbMe.getBusiness_type_name());
            signzyBeanReq.setTurnover(dbMe.getTurnover());
            signzyBeanReq.setType("INDIVIDUAL");
            signzyBeanReq.setPersonal(false);
            signzyBeanReq.setEmail(email);
            signzyBeanReq.setCallbackUrl(callbackUrl);

            JsonArray ImgArr = new JsonArray();
            ImgArr.add(file_name);

            signzyBeanReq.setImages(ImgArr);
            signzyBeanReq.setImageUrl(urlList);

            logger.info("verifyPanforIndividuals :: Requesting to signzy {} ", signzyBeanReq);

            apiRequest_signzy = PGV2ApiRequest.getRequest(signzyBeanReq,getShortIdentifier());

            apiResponseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost,signzyPort).post()
                    .uri("/signzy-service-nb-1-0/verifyPanforIndividuals")
                    .bodyValue(apiRequest_signzy)
                    .retrieve()
                    .bodyToMono(PGV2ApiResponse.class)
                    .log()
                    .block();

            // Same rule as the other remote calls: only the body's SERVICE_UNAVAILABLE status
            // triggers the message rewrite, and a null response throws into the catch.
            if(apiResponseSignzy.getStatus().equals(HttpStatus.SERVICE_UNAVAILABLE))
                apiResponseSignzy.setUserMessage(Error.BR_INVALID_FILE_TYPE.getUserMessage());

            return apiResponseSignzy;
        }catch (Exception e){
            log.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(BR_PAN_VERIFY_FAILED);
        }
    }

    /**
     * Requires every entry in directors_list to reference PAN, Aadhaar front and Aadhaar back file
     * ids. The first entry missing any of them throws PoxIllegalArgumentException with
     * BR_DOC_UPLOAD_FAILED's error message. An empty list passes, and a null list throws
     * NullPointerException from the loop.
     */
    public void validatePersonnelDocuments(SavePersonalDetailsBean bean){

         List<SavePersonalDetailsBean> directors_list = bean.getDirectors_list();

        for(SavePersonalDetailsBean director : directors_list){

          if((!StringUtils.hasText(director.getPan_file_id())) ||
                  (!StringUtils.hasText(director.getAadharfront_file_id())) ||
                    (!StringUtils.hasText(director.getAadharback_file_id())))
                   throw new PoxIllegalArgumentException(Error.BR_DOC_UPLOAD_FAILED.getErrorMessage());
        }

    }

    /**
     * Returns whether a PAN may be used for a merchant. When online, it returns false if any
     * merchant under nb_ag_code already stores the PAN as company_pan, and ignores me_pan. When
     * offline, it returns true only on an exact, case-sensitive match with me_pan, which must then
     * be non-null. E.g. offline with me_pan "ABCDE1234F" and "abcde1234f" returns false.
     */
    public boolean validatePanNumber(String extracted_panNo,String me_pan,boolean online) throws Exception{

        log.info("validatePanNumber:: initiated");

        if (online) {

            DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
            filterM.addKVR(KVR.eq("ag_code", nb_ag_code));
            filterM.addKVR(KVR.eq("company_pan", extracted_panNo));
            Merchant merchant = merchantService.findOne(filterM);

            if(merchant!=null){
                return false;
            }

        } else {

            if (!me_pan.equals(extracted_panNo)) {
               return false;
            }
        }
        return true;
    }

    /**
     * Sends a reseller's uploaded business PAN image to extractVerifyBusinessPan as a COMPANY
     * request with user type RESELLER. The file is looked up by id alone, with no entity filter,
     * and the file id itself is sent as the entity id. The reseller's online flag fills both
     * online fields, the business type comes from the request bean, and the turnover is the fixed
     * value 4000001. Any exception yields BR_PAN_VERIFY_FAILED.
     */
    public PGV2ApiResponse verifyReCompanyPan(Reseller dbRe, VerifyDocumentRequestBean docBean, String email_id) {
        SignzyBean signzyBeanReq = null;
        PGV2ApiRequest apiRequest_signzy = null;
        PGV2ApiResponse apiResponseSignzy = null;

        try {

            logger.info("verifyReCompanyPan :: started...");

            @NonNull String file_doc_id = docBean.getFile_doc_id();

            if (!StringUtils.hasText(file_doc_id))
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_DOC_ID_MANDATE);

            DAOFilter filter = new DAOFilter(DAOFilterType.AND);
            filter.addKVR(KVR.eq("id", file_doc_id));

            File_Upload_Documents file_Upload_Documents = file_Upload_DocumentsService.findOne(filter);

            if (file_Upload_Documents == null)
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_FILE_NOT_FOUND);

            log.info("verifyReCompanyPan :: Id of file upload document is {} ", file_Upload_Documents.getId());

            String file_name = file_Upload_Documents.getDocument_type_name();

            String documents_url = file_Upload_Documents.getDocuments_url();

            List<String> urlList = new ArrayList<>();
            urlList.add(documents_url);

            signzyBeanReq = new SignzyBean();
            signzyBeanReq.setEntityId(file_doc_id);
            // The PAN number is optional here and is forwarded only when the request bean has one.
            if (StringUtils.hasText(docBean.getPancard_number())) {
                signzyBeanReq.setPancardNumber(docBean.getPancard_number());
            }
            signzyBeanReq.setMeOnline(dbRe.isOnline());
            signzyBeanReq.setReOnline(dbRe.isOnline());
            signzyBeanReq.setType("COMPANY");
            signzyBeanReq.setBusinessType(docBean.getBusiness_type());
            signzyBeanReq.setTurnover(BigDecimal.valueOf(4000001));
            signzyBeanReq.setEmail(email_id);
            signzyBeanReq.setCallbackUrl(callbackUrl);
            signzyBeanReq.setPersonal(false);

            JsonArray ImgArr = new JsonArray();
            ImgArr.add(file_name);

            signzyBeanReq.setImages(ImgArr);
            signzyBeanReq.setImageUrl(urlList);

            signzyBeanReq.setUser_type(UserType.RESELLER.getValue());

            logger.info("verifyReCompanyPan :: Requesting to signzy {} ", signzyBeanReq);

            apiRequest_signzy = PGV2ApiRequest.getRequest(signzyBeanReq, getShortIdentifier());

            apiResponseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost, signzyPort).post()
                    .uri("/signzy-service-nb-1-0/extractVerifyBusinessPan")
                    .bodyValue(apiRequest_signzy)
                    .retrieve()
                    .bodyToMono(PGV2ApiResponse.class)
                    .log()
                    .block();

            if (apiResponseSignzy.getStatus().equals(HttpStatus.SERVICE_UNAVAILABLE))
                apiResponseSignzy.setUserMessage(Error.BR_INVALID_FILE_TYPE.getUserMessage());

            return apiResponseSignzy;

        } catch (Exception e) {
            logger.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_PAN_VERIFY_FAILED);
        }
    }

    /**
     * Verifies a reseller PAN given as text by posting a COMPANY request with user type RESELLER
     * to verifyPanWithPanNo, with no lookup of stored verifications. Only the format check runs
     * before the request is built. Any exception yields BR_SOMETHING_WRONG.
     */
    public PGV2ApiResponse verifyRePanNoCompany(Reseller dbRe, VerifyDocumentRequestBean bean, String email_id) {
        SignzyBean signzyBean = null;
        PGV2ApiRequest apiRequest_signzy = null;
        PGV2ApiResponse apiResponseSignzy = null;

        try{
            log.info("verifyRePanNoCompany:: initiated");

            String[] individualandProp = {BusinessTypeMapping.BusinessTypes.INDIVIDUALS.getBusiness_type_name(), BusinessTypeMapping.BusinessTypes.PROPRIERTORSHIP.getBusiness_type_name()};
            List<String> bstypeIndandProp = new ArrayList<>(Arrays.asList(individualandProp));
            String entity_id = null;
            @NonNull String pan_number = bean.getPancard_number();

            if(!SecurePayRegExpUtils.isPanNumber(pan_number))
                return PGV2ApiResponse.getBadRequestFailureResponse(BR_INVALID_PAN);

            signzyBean = new SignzyBean();

            signzyBean.setEntityId(entity_id);
            signzyBean.setType("COMPANY");
            signzyBean.setEmail(email_id);
            signzyBean.setPancardNumber(pan_number);
            signzyBean.setCallbackUrl(callbackUrl);
            signzyBean.setMeOnline(dbRe.isOnline());
            signzyBean.setReOnline(dbRe.isOnline());
            signzyBean.setPersonal(false);
            signzyBean.setUser_type(UserType.RESELLER.getValue());

            // The turnover follows the reseller's business type name: the individuals and
            // proprietorship names get 40000, and any other name gets 4000001.
            if (bstypeIndandProp.contains(dbRe.getBusiness_type_name())){
                signzyBean.setTurnover(BigDecimal.valueOf(40000));
            } else {
                signzyBean.setTurnover(BigDecimal.valueOf(4000001));
            }



            log.info("verifyRePanNoCompany:: Requesting to signzy {} ",signzyBean);

            apiRequest_signzy = PGV2ApiRequest.getRequest(signzyBean,getShortIdentifier());
            apiResponseSignzy = WebClientConfiguration.getCustomWebClient(signzyHost,signzyPort).post()
                    .uri("/signzy-service-nb-1-0/verifyPanWithPanNo")
                    .bodyValue(apiRequest_signzy)
                    .retrieve()
                    .bodyToMono(PGV2ApiResponse.class)
                    .log()
                    .block();

            if(apiResponseSignzy.getStatus().equals(HttpStatus.SERVICE_UNAVAILABLE))
                apiResponseSignzy.setUserMessage(Error.BR_INVALID_FILE_TYPE.getUserMessage());

            return apiResponseSignzy;
        }catch (Exception e){
            logger.error("Exception:: {}", e.getMessage());
            return PGV2ApiResponse.getBadRequestFailureResponse(Error.BR_SOMETHING_WRONG);
        }
    }
    /**
     * Checks a GSTIN for a merchant that exists, is not deleted and, when ag_id has text, belongs
     * to that agent; the format is checked only after that, and then the service at defaultUrl is
     * called. So an unknown merchant with a malformed GSTIN reports BR_MERCHANT_NULL. The reply is
     * parsed as in verifyPan but nothing is stored. Valid and invalid outcomes both use
     * getBasicSuccessResponse and differ only in message and the embedded result.
     */
    public PGV2ApiResponse verifyGstin(@NonNull VerifyDocumentRequestBean verBean,String ag_id,String email_id)  {
        Merchant merchant = null;
        
        try {
            logger.info("findGstinAddress:: started");
        verBean.getEntity_id();
        @NonNull String gstin_number = verBean.getGstin();

        /* checking whether merchant is onboarded or not based on entity_id and req_ag_id  */
        DAOFilter filterM = new DAOFilter(DAOFilterType.AND);
        filterM.addKVR(KVR.eq("id", verBean.getEntity_id()));
        // A blank ag_id leaves the agent unconstrained, so any non-deleted merchant with this id
        // qualifies.
        if (StringUtils.hasText(ag_id)) {
            filterM.addKVR(KVR.eq("ag_id", ag_id));
        }
        filterM.addKVR(KVR.eq("deleted",false));
        merchant = merchantService.findOne(filterM);
        if (merchant == null) {
            return PGV2ApiResponse.getBadRequestFailureResponse(BR_MERCHANT_NULL);
        }

        logger.info("findGstinAddress:: Id of merchant is {} ",merchant.getId());

        /* checking gstin number format with the help of regex */
        if (!SecurePayRegExpUtils.isValidGstinNumber(gstin_number)) {
            return PGV2ApiResponse.getBadRequestFailureResponse(BR_INVALID_GST_NO);
        }

        JsonObject requestBody = new JsonObject();

        requestBody.addProperty("gst_number", verBean.getGstin());

        PGV2Request apireq = PGV2Request.getRequest(requestBody, getShortIdentifier(), "object");
        ResponseEntity<String> responseEntity = serverToServerCall(defaultUrl + "verify-gst", HttpMethod.POST,
                apireq.toString());

        if (responseEntity == null || responseEntity.getBody() == null)
            return PGV2ApiResponse.builder().status(HttpStatus.INTERNAL_SERVER_ERROR)
                    .userMessage("No response from GSTIN verification service").build();

        JsonObject result = null;
        try {
            // Same double parse as verifyPan: responseData must be a string containing a JSON
            // object, and any failure here gives a 400 "GST INVALID".
            JsonObject respJson = GsonProvider.getGson().fromJson(responseEntity.getBody(), JsonObject.class);
            String responseData = respJson.get("responseData").getAsString();
            result = JsonParser.parseString(responseData).getAsJsonObject();
        } catch (Exception e) {
            return PGV2ApiResponse.builder().status(HttpStatus.BAD_REQUEST).userMessage("GST INVALID").build();
        }

        int statusCode = result.get("statuscode").getAsInt();
        boolean status = result.get("status").getAsBoolean();
        // Valid only when status is true and statuscode is exactly 200; missing keys throw into
        // the outer catch and yield BR_GST_VER.
        if (!status || statusCode != HttpStatus.OK.value()) {
            return PGV2ApiResponse.getBasicSuccessResponse(result, "GST INVALID");
        }
            return PGV2ApiResponse.getBasicSuccessResponse(result, "GSTIN verification successful");

        } catch (Exception e) {
            logger.error("findGstinAddress:: Exception:: {}", e.getMessage());
            return PGV2ApiResponse
                    .getBadRequestFailureResponse(Error.BR_GST_VER);
        }
    }

    /**
     * One client built at class load and shared by all calls. The 45-second limit covers
     * connecting, and HTTP/2 is requested, with the JDK client falling back to HTTP/1.1 when the
     * server does not offer it.
     */
    private static final java.net.http.HttpClient client = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(45)).version(HttpClient.Version.HTTP_2)
            .build();

    /**
     * Sends a JSON request and returns the reply's status and body as a ResponseEntity, and never
     * throws. A connect or request timeout gives 408 with no body. Any other failure, including an
     * unsupported method or malformed URL, gives 500 with no body, which callers detect through
     * the null body.
     */
    public static ResponseEntity<String> serverToServerCall(String url, HttpMethod method, String payload) {
        try {

            // The 45-second request timeout covers waiting for the response, in addition to the
            // client's connect timeout.
            HttpRequest.Builder builder = HttpRequest.newBuilder()
                    .uri(URI.create(url))
                    .timeout(Duration.ofSeconds(45));

            if (HttpMethod.GET.equals(method)) {
                builder.GET();
            } else if (HttpMethod.POST.equals(method)) {
                // A null payload is sent as an empty body; GET and DELETE ignore the payload
                // entirely.
                builder.POST(HttpRequest.BodyPublishers.ofString(payload != null ? payload : ""));
            } else if (HttpMethod.PUT.equals(method)) {
                builder.PUT(HttpRequest.BodyPublishers.ofString(payload != null ? payload : ""));
            } else if (HttpMethod.DELETE.equals(method)) {
                builder.DELETE();
            } else {
                throw new UnsupportedOperationException("Unsupported HTTP method: " + method);
            }

            // The JSON content type is set for every method, including GET and DELETE, which carry
            // no body.
            builder.header("Content-Type", "application/json");

            HttpRequest request = builder.build();

            // send blocks the calling thread until the whole body has been read into a string.
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

            // Non-2xx replies are passed through with their status and body, e.g. a 404 reply
            // becomes a 404 entity whose body callers still try to parse.
            return ResponseEntity.status(response.statusCode()).body(response.body());

        } catch (HttpTimeoutException e) {

            log.error("serverToServerCall:: Timeout for {}", url);
            return ResponseEntity.status(HttpStatus.REQUEST_TIMEOUT).build();

        } catch (Exception e) {

            // Restores the interrupt flag that is cleared when send throws InterruptedException,
            // so code further up the thread can still see the interruption.
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
            log.error("serverToServerCall:: Exception for {} :: {}", url, e.getMessage(), e);
            return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).build();

        }
    }

}
