/*
 * Maps each listed persistence class to an enum constant and works out, at class load, the class's
 * simple name and its id type. Callers can then go from an entity name string to its class, its id
 * class and two flags. The constructor reads each class's generic superclass. A first static block
 * indexes the constants by simple name and by class and fills the lists read by isMach and
 * hasHistory. A second static block, which Java runs after the first because static initializers
 * run in textual order, fills POX_COLLECTIONS_FOR_INDEXING with PoxCollection entries for some of
 * the constants.
 */
package com.qualafen.nb.nbcommons.utils;

import com.qualafen.nb.nbcommons.beans.EncKey_Update_Details;
import com.qualafen.nb.nbcommons.enums.Group_Master;
import com.qualafen.nb.nbcommons.helper.PoxCollection;
import com.qualafen.nb.nbcommons.persistence.entity.ART_Report_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Acc_Statement_ReqRes;
import com.qualafen.nb.nbcommons.persistence.entity.Account_Details_CB;
import com.qualafen.nb.nbcommons.persistence.entity.Activity_Master;
import com.qualafen.nb.nbcommons.persistence.entity.AdditionalCatalog;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Bank_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Approval_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.BankResponseMap;
import com.qualafen.nb.nbcommons.persistence.entity.BankResponseMisMatch;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Config_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Bank_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Account;
import com.qualafen.nb.nbcommons.persistence.entity.BulkUpload;
import com.qualafen.nb.nbcommons.persistence.entity.Bulk_Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.CB_Contact;
import com.qualafen.nb.nbcommons.persistence.entity.Catalog;
import com.qualafen.nb.nbcommons.persistence.entity.CatalogPaymentMode;
import com.qualafen.nb.nbcommons.persistence.entity.Commission;
import com.qualafen.nb.nbcommons.persistence.entity.Commission_CB;
import com.qualafen.nb.nbcommons.persistence.entity.Configration_Property;
import com.qualafen.nb.nbcommons.persistence.entity.ConnBankingApiReqRes;
import com.qualafen.nb.nbcommons.persistence.entity.Contact;
import com.qualafen.nb.nbcommons.persistence.entity.Country_Master;
import com.qualafen.nb.nbcommons.persistence.entity.CronStartEndLogs;
import com.qualafen.nb.nbcommons.persistence.entity.Currency_Master;
import com.qualafen.nb.nbcommons.persistence.entity.Customer;
import com.qualafen.nb.nbcommons.persistence.entity.DBS_Account_Stmt;
import com.qualafen.nb.nbcommons.persistence.entity.Document_Verification_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Documents;
import com.qualafen.nb.nbcommons.persistence.entity.Documnents;
import com.qualafen.nb.nbcommons.persistence.entity.Email_Pool;
import com.qualafen.nb.nbcommons.persistence.entity.Email_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Employee;
import com.qualafen.nb.nbcommons.persistence.entity.Equitas_Account_Statement;
import com.qualafen.nb.nbcommons.persistence.entity.Equitas_Account_Statement_Report;
import com.qualafen.nb.nbcommons.persistence.entity.EverydayOpeningAndClosingBalance;
import com.qualafen.nb.nbcommons.persistence.entity.Fee_Type_Master;
import com.qualafen.nb.nbcommons.persistence.entity.File_Upload_Documents;
import com.qualafen.nb.nbcommons.persistence.entity.FundTransferStatus;
import com.qualafen.nb.nbcommons.persistence.entity.IdfcFirst_Account_Statement;
import com.qualafen.nb.nbcommons.persistence.entity.Invitations;
import com.qualafen.nb.nbcommons.persistence.entity.Jobs;
import com.qualafen.nb.nbcommons.persistence.entity.LienMarkAmount;
import com.qualafen.nb.nbcommons.persistence.entity.Lien_Marked_Amount;
import com.qualafen.nb.nbcommons.persistence.entity.LoadMoneyNotify;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Bank;
import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Request;
import com.qualafen.nb.nbcommons.persistence.entity.MakerChecker;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Config_Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Everyday_ClosingBalance;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Lead;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Webhook_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.NbRouter;
import com.qualafen.nb.nbcommons.persistence.entity.OtherCatalog;
import com.qualafen.nb.nbcommons.persistence.entity.Otp;
import com.qualafen.nb.nbcommons.persistence.entity.PG_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.PaymentMode;
import com.qualafen.nb.nbcommons.persistence.entity.Payment_Gateway_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Payment_Gateway_Txn;
import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Api_Req_Response;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Payout_DetailsCB;
import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.persistence.entity.Promotion;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.persistence.entity.Purchase;
import com.qualafen.nb.nbcommons.persistence.entity.Reconciliation_Details;
import com.qualafen.nb.nbcommons.persistence.entity.Rejected_Payout_Req;
import com.qualafen.nb.nbcommons.persistence.entity.Report_Download;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller_Fee_Structure;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller_Status;
import com.qualafen.nb.nbcommons.persistence.entity.Return_Policy;
import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.persistence.entity.Sales;
import com.qualafen.nb.nbcommons.persistence.entity.Sales_Person;
import com.qualafen.nb.nbcommons.persistence.entity.SbmBankIFT;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Entity_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Pool;
import com.qualafen.nb.nbcommons.persistence.entity.Sms_Template;
import com.qualafen.nb.nbcommons.persistence.entity.State_Code;
import com.qualafen.nb.nbcommons.persistence.entity.Temp_Instrument_Id;
import com.qualafen.nb.nbcommons.persistence.entity.Theme_Configuration;
import com.qualafen.nb.nbcommons.persistence.entity.Third_Party_Api;
import com.qualafen.nb.nbcommons.persistence.entity.TransactionRequest;
import com.qualafen.nb.nbcommons.persistence.entity.TransactionStatus;
import com.qualafen.nb.nbcommons.persistence.entity.User_Auth_Details;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB;
import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2;
import com.qualafen.nb.nbcommons.persistence.entity.User_Current_Acc_Details_CB;
import com.qualafen.nb.nbcommons.persistence.entity.User_Login;
import com.qualafen.nb.nbcommons.persistence.entity.User_Login_History;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping_CB;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entity.VA_Load_Money_ReqRes;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Contact;
import com.qualafen.nb.nbcommons.persistence.entity.Vas_Purchase;
import com.qualafen.nb.nbcommons.persistence.entity.Vendor;
import com.qualafen.nb.nbcommons.persistence.entity.Virtual_Account;
import com.qualafen.nb.nbcommons.persistence.entity.WalletMast;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Difference;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Transaction;
import com.qualafen.nb.nbcommons.persistence.entity.Warehouse;
import com.qualafen.nb.nbcommons.persistence.entity.WebHookThirdpartyNotification;
import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.NonNull;

import org.springframework.util.StringUtils;

@Getter
public enum EntityDetails {

    /**
     * Each constant supplies only its class; the name and id type are derived in the constructor.
     * To add a constant, its class must have a generic superclass whose first type argument is a
     * plain class, or loading this enum fails for every caller.
     */
    ACTIVITY_MASTER(Activity_Master.class),
    AGGREGATOR(Aggregator.class),
    AGGREGATOR_FEE_STRUCTURE(Aggregator_Fee_Structure.class),
    AGGREGATOR_STATUS(Aggregator_Status.class),
    APPROVAL_CONFIGURATION(Approval_Configuration.class),
    BANK_ACCOUNT(Bank_Account.class),
    BANK_MASTER(Bank_Master.class),
    BENEFICIARY_ACCOUNT(Beneficiary_Account.class),
    BULK_PAYOUT_DETAILS(Bulk_Payout_Details.class),
    COMMISSION(Commission.class),
    COMMISSION_CB(Commission_CB.class),
    CONTACT(Contact.class),
    COUNTRY_MASTER(Country_Master.class),
    CURRENCY_MASTER(Currency_Master.class),
    DOCUMENTS(Documents.class),
    DOCUMENT_VERIFICATION_DETAILS(Document_Verification_Details.class),
    EMAIL_POOL(Email_Pool.class),
    EMAIL_PROPERTIES(Email_Properties.class),
    FEE_TYPE_MASTER(Fee_Type_Master.class),
    FILE_UPLOAD_DOCUMENTS(File_Upload_Documents.class),
    INVITATIONS(Invitations.class),
    JOBS(Jobs.class),
    MAKERCHECKER(MakerChecker.class),
    MERCHANT(Merchant.class),
    MERCHANT_FEE_STRUCTURE(Merchant_Fee_Structure.class),
    MERCHANT_LEAD(Merchant_Lead.class),
    MERCHANT_STATUS(Merchant_Status.class),
    MERCHANT_SUBSCRIPTION_FEE(Merchant_Subscription_Fee.class),
    MERCHANT_VELOCITY_RULES(Merchant_Velocity_Rules.class),
    OTP(Otp.class),
    PAYMODE_CONFIGURATION(Paymode_Configuration.class),
    PAYOUT_API_REQ_RESPONSE(Payout_Api_Req_Response.class),
    PAYOUT_DETAILS(Payout_Details.class),
    PLANS(Plans.class),
    PROPERTIES(Properties.class),
    REJECTED_PAYOUT_REQ(Rejected_Payout_Req.class),
    REPORT_DOWNLOAD(Report_Download.class),
    RESELLER(Reseller.class),
    RESELLER_STATUS(Reseller_Status.class),
    RESELLER_FEE_STRUCTURE(Reseller_Fee_Structure.class),
    PG_FEE_STRUCTURE(PG_Fee_Structure.class),
    ROLE(Role.class),
    SALES_PERSON(Sales_Person.class),
    SMS_ENTITY_MAPPING(Sms_Entity_Mapping.class),
    SMS_POOL(Sms_Pool.class),
    SMS_TEMPLATE(Sms_Template.class),
    STATE_CODE(State_Code.class),
    THEME_CONFIGURATION(Theme_Configuration.class),
    THIRD_PARTY_API(Third_Party_Api.class),
    USERS(Users.class),
    USER_AUTH_DETAILS(User_Auth_Details.class),
    USER_LOGIN(User_Login.class),
    USER_LOGIN_HISTORY(User_Login_History.class),
    USER_MAPPING(User_Mapping.class),
    VIRTUAL_ACCOUNT(Virtual_Account.class),
    WALLET_BALANCE(Wallet_Balance.class),
    WALLET_TRANSACTION(Wallet_Transaction.class),
    LOAD_MONEY_REQUEST(Load_Money_Request.class),
    VA_LOAD_MONEY_REQRES(VA_Load_Money_ReqRes.class),
    RECONCILIATION_DETAILS(Reconciliation_Details.class),
    WEBHOOK_MERCHANT_MAPPER(Webhook_Merchant_Mapper.class),
    PAYMENT_GATEWAY_TXN(Payment_Gateway_Txn.class),
    PAYMENT_GATEWAY_MAPPING(Payment_Gateway_Mapping.class),
    WEBHOOK_THIRD_PARTY_NOTIFICATION(WebHookThirdpartyNotification.class),
    WALLETMAST(WalletMast.class),
    ART_REPORT_DETAILS(ART_Report_Details.class),
    VENDOR(Vendor.class),
    CUSTOMER(Customer.class),
    EMPLOYEE(Employee.class),
    PROMOTION(Promotion.class),
    CATALOGPAYMENTMODE(CatalogPaymentMode.class),
    BULKUPLOAD(BulkUpload.class),
    RETURN_POLICY(Return_Policy.class),
    WAREHOUSE(Warehouse.class),
    PAYMENTMODE(PaymentMode.class),
    TEMP_INSTRUMENT_ID(Temp_Instrument_Id.class),
    CATALOG(Catalog.class),
    ADDITIONALCATALOG(AdditionalCatalog.class),
    OTHERCATALOG(OtherCatalog.class),
    SALES(Sales.class),
    PURCHASE(Purchase.class),
    /**
     * DOCUMNENTS and DOCUMENTS point at two distinct classes; lookups use the exact simple name,
     * so "Documnents" and "Documents" resolve to different constants.
     */
    DOCUMNENTS(Documnents.class),
    MERCHANT_WEBHOOK_DETAILS(Merchant_Webhook_Details.class),
    IDFCFIRST_ACCOUNT_STATEMENT(IdfcFirst_Account_Statement.class),
    USER_MAPPING_CB(User_Mapping_CB.class),
    LIEN_MARKED_AMOUNT(Lien_Marked_Amount.class),
    MERCHANT_CONFIG_PROPERTIES(Merchant_Config_Properties.class),
    ACC_STATEMENT_REQRES(Acc_Statement_ReqRes.class),
    /**
     * Lookups by name use the class's simple name, not the constant's name, so
     * valueOfEntityName("LienMarkAmount") finds this constant while
     * valueOfEntityName("LIEN_MARKED_AMOUNT_SQL") returns null.
     */
    LIEN_MARKED_AMOUNT_SQL(LienMarkAmount.class),
    TRANSACTION_REQUEST(TransactionRequest.class),
    TRANSACTION_STATUS(TransactionStatus.class),
    ENCKEY_UPDATE_DETAILS(EncKey_Update_Details.class),
    WALLET_DIFFERENCE(Wallet_Difference.class),
    MERCHANT_EVERYDAY_CLOSINGBALANCE(Merchant_Everyday_ClosingBalance.class),
    GROUP_MASTER(Group_Master.class),
    MODULE_CONFIGURATION(Module_Configuration.class),
    EQUITAS_ACCOUNT_STATEMENT(Equitas_Account_Statement.class),
    EQUITAS_ACCOUNT_STATEMENT_REPORT(Equitas_Account_Statement_Report.class),
    ACCOUNT_DETAILS_CB(Account_Details_CB.class),
    USER_CURRENT_ACC_DETAILS_CB(User_Current_Acc_Details_CB.class),
    USER_BANK_DETAILS_CB(User_Bank_Details_CB.class),
    USER_BANK_DETAILS_CB_V2(User_Bank_Details_CB_V2.class),
    PAYOUT_DETAILSCB(Payout_DetailsCB.class),
    VAS_CONTACT(Vas_Contact.class),
    VAS_PURCHASE(Vas_Purchase.class),
    LOAD_MONEY_NOTIFY(LoadMoneyNotify.class),
    AGGREGATOR_BANK_CONFIGURATION(Aggregator_Bank_Configuration.class),
    FUND_TRANSFER_STATUS(FundTransferStatus.class),
    LOAD_MONEY_BANKS(Load_Money_Bank.class),
    EVERYDAY_CLOSING_BAL(EverydayOpeningAndClosingBalance.class),
    /**
     * Shares Configration_Property.class, and so the entity name "Configration_Property", with
     * CONFIGRATION_PROPERTIES further down.
     */
    CONFIGRATION_PROPERTY(Configration_Property.class),
    BANK_RESPONSE_MAP(BankResponseMap.class),
    BANK_RESPONSE_MIS_MATCH(BankResponseMisMatch.class),
    CRON_START_END_LOGS(CronStartEndLogs.class),
    CB_API_REQ_RES(ConnBankingApiReqRes.class),
    DBS_ACCOUNT_STMT(DBS_Account_Stmt.class),
    CB_CONTACT(CB_Contact.class),
    BANK_CONFIG_PROPERTIES(Bank_Config_Properties.class),
    NB_ROUTER(NbRouter.class),
    /**
     * values() walks constants in declaration order and later puts overwrite earlier ones, so both
     * lookup maps end on this constant: valueOfEntityName("Configration_Property") returns
     * CONFIGRATION_PROPERTIES, never CONFIGRATION_PROPERTY.
     */
    CONFIGRATION_PROPERTIES(Configration_Property.class),
    /**
     * Same later-wins rule as above: "BankResponseMap" and BankResponseMap.class both resolve to
     * BANKRESPONSEMAP rather than BANK_RESPONSE_MAP.
     */
    BANKRESPONSEMAP(BankResponseMap.class),
    /**
     * New constants go before the semicolon. Where two constants share a class, their relative
     * order decides which one the lookups return.
     */
    SBMBANKIFT(SbmBankIFT.class)
    ;

    /**
     * The class passed to the constructor; also the key under which the constant is stored in
     * BY_ENTITY_CLASS_TYPE.
     */
    private final Class<?> entityClassType;
    /**
     * Simple class name without package; this is the key in BY_ENTITY_NAME and the form every
     * String-taking method expects, case-sensitive, so "Merchant" finds MERCHANT but "merchant" or
     * "MERCHANT" does not.
     */
    private final String entityName;
    /**
     * First type argument of the entity's generic superclass; a class declared as extending
     * Base<Long> would give Long.class here.
     */
    private final Class<?> idClassType;
    /**
     * Simple name of idClassType, e.g. "Long" for Long.class.
     */
    private final String idClassName;

    /**
     * Filled once in the static block below and only read afterwards; an unknown key yields null.
     */
    private static final Map<String, EntityDetails> BY_ENTITY_NAME = new HashMap<>();
    /**
     * Keyed by entity class; when two constants share a class, the one declared later is the value
     * kept.
     */
    protected static final Map<Class<?>, EntityDetails> BY_ENTITY_CLASS_TYPE = new HashMap<>();
    /**
     * Constants that isMach reports true for; contains scans the list linearly using enum
     * identity.
     */
    private static final List<EntityDetails> MACH_ENTITIES = new ArrayList<>();
    /**
     * Constants that hasHistory reports true for; filled from the array in the static block.
     */
    private static final List<EntityDetails> HISTORY_ENTITIES = new ArrayList<>();

    static {
        // Registration happens here, not in the constructor, because enum constants are built
        // before the enum's other static fields are initialized and Java rejects constructor
        // access to those fields.
        for (EntityDetails e : values()) {
            // HashMap.put replaces any earlier value, which is how the later of two same-named
            // constants wins.
            BY_ENTITY_NAME.put(e.entityName, e);
            BY_ENTITY_CLASS_TYPE.put(e.entityClassType, e);
        }

        // Only membership matters, since hasHistory just calls contains; the order of these ten
        // constants has no effect.
        EntityDetails[] history_entities = {
                EntityDetails.USER_LOGIN,
                EntityDetails.MERCHANT,
                EntityDetails.AGGREGATOR,
                EntityDetails.RESELLER,
                EntityDetails.USERS,
                EntityDetails.APPROVAL_CONFIGURATION,
                EntityDetails.WEBHOOK_MERCHANT_MAPPER,
                EntityDetails.PAYOUT_DETAILS,
                EntityDetails.BANK_MASTER,
                EntityDetails.MERCHANT_VELOCITY_RULES
        };
        // Copies all ten array entries into the list.
        HISTORY_ENTITIES.addAll(Arrays.stream(history_entities).collect(Collectors.toList()));

        // The entities that go through maker-checker here; a direct update of one of them
        // terminates its active process (AbstractEntityService.terminateMaChIfPresent).
        MACH_ENTITIES.addAll(Arrays.asList(AGGREGATOR, DOCUMENTS, MERCHANT, MERCHANT_FEE_STRUCTURE,
                MERCHANT_SUBSCRIPTION_FEE, MERCHANT_VELOCITY_RULES, MODULE_CONFIGURATION, PAYMODE_CONFIGURATION,
                PAYOUT_DETAILS, RESELLER, ROLE, USER_MAPPING, WEBHOOK_MERCHANT_MAPPER));
    }

    /**
     * Runs once per constant during class initialization. A ClassCastException here, from a
     * superclass that is not parameterized or a type argument that is not a plain Class, surfaces
     * as ExceptionInInitializerError on first use of EntityDetails and NoClassDefFoundError on
     * later uses.
     */
    EntityDetails(Class<?> entityClassType) {
        this.entityClassType = entityClassType;
        // getSimpleName drops the package, so two entity classes with equal simple names in
        // different packages would share one BY_ENTITY_NAME key and only the later constant would
        // be found.
        entityName = entityClassType.getSimpleName();

        // the id type is the first type argument of the entity's generic superclass
        ParameterizedType t = (ParameterizedType) entityClassType.getGenericSuperclass();
        // Only index 0 is used and any further type arguments are ignored; the cast fails for a
        // wildcard, type variable or parameterized argument such as List<String>.
        idClassType = (Class<?>) t.getActualTypeArguments()[0];
        // Derived from idClassType, so it always matches it.
        idClassName = idClassType.getSimpleName();
    }

    public static EntityDetails valueOfEntityName(@NonNull String entityName) {
        return BY_ENTITY_NAME.get(entityName);
    }

    /**
     * Reads the field straight off the lookup result, so an unknown name throws
     * NullPointerException instead of returning null.
     */
    public static Class<?> getClassType(@NonNull String entityName) {
        return valueOfEntityName(entityName).entityClassType;
    }

    /**
     * Same lookup chain as getClassType; an unknown name throws NullPointerException.
     */
    public static String getIDClassName(@NonNull String entityName) {
        return valueOfEntityName(entityName).idClassName;
    }

    /**
     * Same lookup chain; an unknown name throws NullPointerException rather than returning null.
     */
    public static Class<?> getIDClassType(@NonNull String entityName) {
        return valueOfEntityName(entityName).idClassType;
    }

    public static boolean exists(@NonNull String entityName) {
        return StringUtils.hasLength(entityName) && BY_ENTITY_NAME.containsKey(entityName);
    }

    /**
     * True only for the thirteen constants added to MACH_ENTITIES in the static block.
     */
    public static boolean isMach(@NonNull EntityDetails entity) {
        return MACH_ENTITIES.contains(entity);
    }

    public static boolean isMach(@NonNull String entityName) {
        return isMach(valueOfEntityName(entityName));
    }

    /**
     * True only for the ten constants listed in history_entities.
     */
    public static boolean hasHistory(@NonNull EntityDetails entity) {
        return HISTORY_ENTITIES.contains(entity);
    }

    public static boolean hasHistory(@NonNull String entityName) {
        return hasHistory(valueOfEntityName(entityName));
    }

    /**
     * Filled by the static block below; get returns null for any constant without an entry, e.g.
     * MODULE_CONFIGURATION or WALLET_BALANCE.
     */
    public static final Map<EntityDetails, PoxCollection> POX_COLLECTIONS_FOR_INDEXING = new HashMap<>();

    static {
        // Each constant gets one PoxCollection built from the string names passed in order;
        // nothing in this enum checks those names against the entity class's fields, so a renamed
        // field must also be updated here by hand.
        POX_COLLECTIONS_FOR_INDEXING.put(AGGREGATOR, new PoxCollection(
                "name",
                "code",
                "status",
                "ag_status",
                "deleted")
        );
        POX_COLLECTIONS_FOR_INDEXING.put(ACTIVITY_MASTER, new PoxCollection(
                "user_types"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(BANK_ACCOUNT, new PoxCollection(
                "me_id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(CONTACT, new PoxCollection(
                "name",
                "ag_id",
                "re_id",
                "me_id",
                "status",
                "contact_type",
                "mobile_no",
                "email_id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(COUNTRY_MASTER, new PoxCollection(
                "status"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(CURRENCY_MASTER, new PoxCollection(
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(DOCUMENT_VERIFICATION_DETAILS, new PoxCollection(
                "entity_id",
                "type",
                "request_id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(DOCUMENTS, new PoxCollection(
                "me_id",
                "document_type",
                "creation_date",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(INVITATIONS, new PoxCollection(
                "is_valid",
                "type",
                "token",
                "me_id",
                "re_id",
                "ag_id",
                "deleted"
        ));
        // MERCHANT's entry carries the longest name list here; keep it in step with that entity's
        // fields when they change.
        POX_COLLECTIONS_FOR_INDEXING.put(MERCHANT, new PoxCollection(
                "name",
                "code",
                "legal_name",
                "ag_id",
                "ag_code",
                "ag_name",
                "re_id",
                "re_code",
                "re_name",
                "country_code",
                "country_name",
                "currency_code",
                "currency_name",
                "company_mail",
                "state",
                "city",
                "pincode",
                "sales_person_id",
                "status",
                "auth_status",
                "online",
                "onBoarding_status",
                "company_pan",
                "pan_verified",
                "plan_id",
                "plan_name",
                "deleted",
                "creation_date"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(MERCHANT_FEE_STRUCTURE, new PoxCollection(
                "ag_id",
                "ag_code",
                "me_id",
                "me_code",
                "re_id",
                "re_code",
                "paymode",
                "paymode_id",
                "fee_type_id",
                "scheme_id",
                "slab_from",
                "slab_to",
                "fixed_value",
                "percent_value",
                "mixed_value",
                "base_rate",
                "status",
                "deleted",
                "creation_date"
        ));
        // MERCHANT_LEAD's entry holds only "id".
        POX_COLLECTIONS_FOR_INDEXING.put(MERCHANT_LEAD, new PoxCollection(
                "id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(MERCHANT_STATUS, new PoxCollection(
                "me_id",
                "details_done",
                "pricing_done",
                "integration_done",
                "risk_done",
                "velocity_done",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(OTP, new PoxCollection(
                "otp",
                "entity_id",
                "email_id",
                "process_type",
                "user_code",
                "expiry_date",
                "status",
                "is_verified",
                "mobile_no",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(PAYMODE_CONFIGURATION, new PoxCollection(
                "me_id",
                "deleted",
                "status"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(RESELLER, new PoxCollection(
                "name",
                "code",
                "ag_id",
                "ag_code",
                "ag_name",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(USER_AUTH_DETAILS, new PoxCollection(
                "modification_date",
                "user_id",
                "expiry_time",
                "status"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(USERS, new PoxCollection(
                "name",
                "password",
                "mobile_no",
                "status",
                "email_id",
                "code",
                "deleted",
                "creation_date"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(PLANS, new PoxCollection(
                "deleted",
                "plan_name"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(MERCHANT_VELOCITY_RULES, new PoxCollection(
                "deleted",
                "me_id",
                "scheme_id",
                "status"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(STATE_CODE, new PoxCollection(
                "status",
                "country_code"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(FILE_UPLOAD_DOCUMENTS, new PoxCollection(
                "entity_id",
                "document_type_name"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(SALES_PERSON, new PoxCollection(
                "name",
                "status"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(USER_LOGIN, new PoxCollection(
                "is_live",
                "user_id",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(VIRTUAL_ACCOUNT, new PoxCollection(
                "me_id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(REPORT_DOWNLOAD, new PoxCollection(
                "ag_id",
                "re_id",
                "me_id",
                "is_mach",
                "file_type",
                "report_type",
                "status"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(WEBHOOK_MERCHANT_MAPPER, new PoxCollection(
                "status",
                "ag_id",
                "me_id",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(MERCHANT_SUBSCRIPTION_FEE, new PoxCollection(
                "deleted",
                "ag_id",
                "ag_code",
                "me_id",
                "me_code",
                "re_id",
                "re_code",
                "status",
                "scheme_id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(BENEFICIARY_ACCOUNT, new PoxCollection(
                "me_id",
                "re_id",
                "ag_id",
                "category_type",
                "deleted",
                "ifsc_code",
                "account_no"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(THEME_CONFIGURATION, new PoxCollection(
                "me_id"
        ));
        // MAKERCHECKER appears here with its own names, while it is not itself in MACH_ENTITIES,
        // so isMach(MAKERCHECKER) is false.
        POX_COLLECTIONS_FOR_INDEXING.put(MAKERCHECKER, new PoxCollection(
                "deleted",
                "creation_date",
                "modification_date",
                "entity_type",
                "entity_id",
                "parent_mach_id",
                "first_user_action",
                "last_user_action",
                "approval_config_id",
                "status",
                "ready_for_approval"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(ROLE, new PoxCollection(
                "deleted",
                "creation_date",
                "modification_date",
                "name",
                "user_type_id",
                "ag_id",
                "ag_code",
                "me_id",
                "me_code",
                "re_id",
                "re_code",
                "role_permissions",
                "status",
                "role_type_id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(USER_MAPPING, new PoxCollection(
                "user_id",
                "user_code",
                "user_name",
                "role_id",
                "role_name",
                "me_id",
                "me_code",
                "re_id",
                "re_code",
                "ag_id",
                "ag_code",
                "user_type_id",
                "email_id",
                "status",
                "deleted",
                "creation_date",
                "modification_date"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(APPROVAL_CONFIGURATION, new PoxCollection(
                "me_id",
                "re_id",
                "ag_id",
                "me_code",
                "re_code",
                "ag_code",
                "name",
                "user_type_id",
                "approval_entity_type",
                "approval_config_type",
                "activity_id",
                "activity_name",
                "rule_fin",
                "rule_non_fin",
                "status",
                "deleted",
                "creation_date",
                "modification_date"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(BULK_PAYOUT_DETAILS, new PoxCollection(
                "me_id",
                "status",
                "me_order_ref_number",
                "file_id",
                "account_holder_name",
                "account_number",
                "id",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(COMMISSION, new PoxCollection(
                "txn_id",
                "status",
                "debit_type",
                "me_id",
                "me_code",
                "deleted"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(JOBS, new PoxCollection(
                "job_type",
                "status",
                "s_no",
                "me_id",
                "ag_id",
                "re_id",
                "deleted",
                "created_by"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(SMS_ENTITY_MAPPING, new PoxCollection(
                "ag_code",
                "me_code"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(LOAD_MONEY_REQUEST, new PoxCollection(
                "status",
                "me_id",
                "me_code",
                "txn_id",
                "channel",
                "wallet_txn_id",
                "ag_code",
                "re_code",
                "creation_date",
                "deleted",
                "id"
        ));
        POX_COLLECTIONS_FOR_INDEXING.put(VA_LOAD_MONEY_REQRES, new PoxCollection(
                "remitter_utr",
                "credit_acno",
                "bank_name"
        ));
        // Last entry; a constant added to the enum gets no entry here unless a put is added to
        // this block.
        POX_COLLECTIONS_FOR_INDEXING.put(MERCHANT_CONFIG_PROPERTIES, new PoxCollection(
                "me_id"
        ));
    }
}
