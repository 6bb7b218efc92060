/*
 * Holds a fixed catalogue of outcome entries the service reports. Each constant carries three
 * strings, a code, an errorMessage and a userMessage, passed by position to a Lombok-generated
 * constructor. Callers pick a constant and read its fields through the generated getters getCode,
 * getErrorMessage and getUserMessage, while getMessage returns the constant's name instead.
 * Entries cover failures and also success results, grouped in blocks by name prefix such as PO,
 * BR, SC, MACH, PA, CB0 and LAM. A few texts are built during class initialization from HttpStatus
 * or VelError constants, and some are fragments or format strings that callers join with their own
 * data.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;

@Getter
@RequiredArgsConstructor
public enum Error {
    /**
     * Every entry has this shape: here getCode() returns DAO_001, getErrorMessage() returns the
     * detailed reason about group fields, and getUserMessage() returns the generic Something went
     * wrong. Many failure entries pair a precise internal reason with that generic line, so code
     * that logs or returns text must choose the getter on purpose. Returning getErrorMessage() to
     * a client exposes the internal wording.
     */
    DAO_GRP_NULL_GRPFIELDS("DAO_001", "group fields are empty or null", "Something went wrong"),
    /**
     * Each code is a hand-written literal and is not derived from the constant name;
     * PGC_CLASS_NOT_ALLOWED reports PGC_001 only because that literal is its first argument.
     * Renaming a constant leaves its code unchanged. Changing a code string leaves the constant
     * name, and so Error.valueOf lookups by name, unaffected.
     */
    PGC_CLASS_NOT_ALLOWED("PGC_001", "invalid class object passed in funtion", "Something went wrong"),
    /**
     * errorMessage and userMessage hold the same text here, so the merchant-blocked reason reaches
     * a client unchanged whichever getter the caller uses.
     */
    PGC_ME_BLOCKED("PGC_002","merchant is blocked", "merchant is blocked"),
    /**
     * The two texts differ in purpose. The internal side states the condition, while the text from
     * getUserMessage() tells the caller the next step, completing authorization for the merchant.
     * A caller that wants to show guidance reads getUserMessage(), and one that logs the cause
     * reads getErrorMessage().
     */
    PGC_ME_UNAUTHORIZED("PGC_003","merchant is unauthorized","Please complete the authorization process for the merchant first"),
    PGC_JSON_EXCEPTION("PGC_004", "Json exception has occured. Please connect with the tec team", "Something went wrong"),
    PGC_USER_BLOCKED("PGC_007", "User is blocked!", "User is blocked!"),
    /**
     * User deletion is recorded internally but hidden behind the generic user line, unlike
     * PGC_USER_BLOCKED and PGC_USER_UNAUTHORIZED, whose user text repeats the reason. A client
     * relying on getUserMessage() cannot tell a deleted user from any other generic failure and
     * has to branch on getCode(), here PGC_008.
     */
    PGC_USER_DELETED("PGC_008", "user has been deleted", "Something went wrong"),
    PGC_USER_UNAUTHORIZED("PGC_009", "user has not Authorized!", "User has not Authorized!"),
    
    /**
     * PO_CANCELLED_JOB and PO_PROCESSED_JOB give the same user text, Operation is already done.
     * Please refresh, while their codes differ: PO_004 and PO_003. A client that needs to know
     * whether the job was cancelled or already processed must compare codes, not the displayed
     * message.
     */
    PO_CANCELLED_JOB("PO_004","cannot process a cancelled job","Operation is already done. Please refresh"),
    PO_CHILD_EMPTY("PO_014","child details are null or empty","Something went wrong"),
    PO_DASHB_INVALID_DATEFILTERS("PO_DB_001", "date filter is invalid", "Something went wrong"),
    PO_DASHB_INVALID_DIFF("PO_DB_001", "date difference is not same", "Something went wrong"),
    /**
     * PO_DUPLICATE_PC and PO_INVALID_FS share the PO_FS code family, PO_FS_002 and PO_FS_001,
     * though only the second constant has FS in its name. Grouping entries by code and grouping
     * them by constant name therefore give different sets.
     */
    PO_DUPLICATE_PC("PO_FS_002","duplicate entry","duplicate entry for PC"),
    PO_GRPBY_CLASS_EXCP("PO_013","group by class not present or system error","Something went wrong"),
    PO_INVALID_AGREF("PO_018","Invalid ag_ref","Something went wrong"),
    PO_INVALID_ENTITY_ID("PO_016","invalid entity id","Something went wrong"),
    PO_INVALID_FILTER("PO_007","invalid filter in request","Something went wrong"),
    /**
     * The text states a rule: at least one of me_id, re_id or ag_id must be non null. The enum
     * checks nothing itself and only stores the wording. Both message fields are identical, so the
     * same rule is returned to the user.
     */
    PO_INVALID_FS("PO_FS_001","Atleast one of me_id, re_id or ag_id should be non null","Atleast one of me_id, re_id or ag_id should be non null"),
    /**
     * PO_INVALID_MACH_INPUT_1 and PO_INVALID_MACH_INPUT_2 share a name but describe different
     * failures. The first covers both parent id and parent mach id being null; the second covers a
     * mach process already active for the entity. Both show the generic user line, so their codes,
     * PO_010 and PO_011, are the only client-visible difference.
     */
    PO_INVALID_MACH_INPUT_1("PO_010","both parent id and parent mach id are null","Something went wrong"),
    PO_INVALID_MACH_INPUT_2("PO_011","invalid operation as mach process is already active for the selected entity","Something went wrong"),
    /**
     * PO_INVALID_STATUS carries a refund-family code, PO_REFUND_005, so it groups with the refund
     * entries by code even though its name has no REFUND in it. Its text names the transaction
     * status, and both fields match.
     */
    PO_INVALID_STATUS("PO_REFUND_005","Invalid status in transaction status","Invalid status in transaction status"),
    /**
     * Compare MACH_ALREADY_ACTIVE_PROCESS in the maker checker block. Both carry the same
     * errorMessage about one active MaCh process per entity. This entry uses code PO_009 and tells
     * the user to close the active process, while the other uses MACH_0004 and shows only the
     * generic line. Which constant a caller raises decides what the user sees.
     */
    PO_MACH_ACTIVE("PO_009","An entity can have ONLY one active MaCh process at a time","Please close the active maker checker process first"),
    /**
     * The text describes a mismatch between the mach children count and the parent's children
     * list. The constant holds no counts, so the numbers that were compared cannot be read from
     * it; they have to be logged by the code that raises this entry if they are needed.
     */
    PO_MACH_CHILDREN_ERROR("PO_012","mach children count is different than children list count of the parent","Something went wrong"),
    /**
     * Unlike most PO entries, the user text here repeats the reason and adds Please refresh,
     * asking the client to reload because the selected maker checker process is already closed.
     */
    PO_MACH_CLOSED("PO_008","selected maker checker process is already closed","Selected maker checker process is already closed. Please refresh"),
    /**
     * PO_MAG_AG_MACHAG_NULL and PO_MAG_RE_MACHRE_NULL report the case where both an id and its
     * mach id are null, for ag_id with ag_mach_id and for re_id with re_mach_id. Their codes,
     * PO_MAG_001 and PO_MRE_001, use different families even though the constant names share the
     * PO_MAG prefix.
     */
    PO_MAG_AG_MACHAG_NULL("PO_MAG_001","both ag_id and ag_mach_id are null","Something went wrong"),
    PO_MAG_RE_MACHRE_NULL("PO_MRE_001","both re_id and re_mach_id are null","Something went wrong"),
    PO_MAG_ME_MACHRE_NULL("PO_MME_001","Something went wrong","both me_id and me_mach_id are null"),
    /**
     * Five entries carry exactly the same duplicate-file text in both fields:
     * PO_MPL_DUPLICATE_FILE, PO_ORSU_DUPLICATE_FILE, PO_PGFS_DUPLICATE_FILE,
     * PO_REFUND_DUPLICATE_FILE and PO_RM_DUPLICATE_FILE. Only the code prefix, PO_MPL, PO_RSU,
     * PO_PGFS, PO_REFUND or PO_RM, tells which upload flow rejected the file. A client matching on
     * the text alone cannot distinguish them.
     */
    PO_MPL_DUPLICATE_FILE("PO_MPL_001", "file with same name has been uploaded previously", "file with same name has been uploaded previously"),
    /**
     * The text names Media Base Payment as the place where the order id already exists. Both
     * fields match, so the user sees the same explanation the logs record.
     */
    PO_MPL_DUPLICATE_ORDER_ID("PO_MPL_003", "Order Id already exist in Media Base Payment", "Order Id already exist in Media Base Payment"),
    PO_MPL_INVALID_MEDIA_DATA("PO_MPL_002", "Invalid Media Type", "Invalid Media Type"),
    PO_ORSU_DUPLICATE_FILE("PO_RSU_001", "file with same name has been uploaded previously", "file with same name has been uploaded previously"),
    /**
     * PO_PG_BLOCKED hides a blocked payment gateway from the user behind the generic line, whereas
     * PGC_ME_BLOCKED shows the merchant-blocked reason directly. A client can spot this case only
     * through code PO_006.
     */
    PO_PG_BLOCKED("PO_006","payment gateway is blocked", "Something went wrong"),
    /**
     * PO_PGFS_DATA_MISMATCH and PO_REFUND_DATA_MISMATCH share the errorMessage about mach entries
     * not matching mach_id counts, and both show the generic user line. Their codes, PO_PGFS_003
     * and PO_REFUND_002, separate the two flows.
     */
    PO_PGFS_DATA_MISMATCH("PO_PGFS_003", "mach entries are not maching the mach_id counts", "Something went wrong"),
    PO_PGFS_DUPLICATE_FILE("PO_PGFS_001", "file with same name has been uploaded previously", "file with same name has been uploaded previously"),
    PO_PGFS_DUPLICATE_PGFS("PO_PGFS_002","duplicate entry","duplicate entry"),
    PO_PROCESSED_JOB("PO_003","job is already processed","Operation is already done. Please refresh"),
    /**
     * The wording describes the rejected case as a refund greater than the amount, for example 150
     * against 100. The enum compares no values, so whether 100 against 100 passes depends on the
     * check that raises this entry, not on this constant.
     */
    PO_REFUND_AMOUNT_GREATER("PO_REFUND_004","Refund amount is greater than Amount","Refound amount is greater than Amount"), 
    PO_REFUND_DATA_MISMATCH("PO_REFUND_002", "mach entries are not maching the mach_id counts", "Something went wrong"),
    PO_REFUND_DUPLICATE("PO_REFUND_003","duplicate entry","duplicate entry"),
    PO_REFUND_DUPLICATE_FILE("PO_REFUND_001", "file with same name has been uploaded previously", "file with same name has been uploaded previously"),
    PO_RM_DUPLICATE_FILE("PO_RM_001", "file with same name has been uploaded previously", "file with same name has been uploaded previously"),
    PO_SA_A_AUTH_REQ("PO_018", "Only Super aggregator or Aggragator user can perform this action", "Something went wrong"),
    /**
     * Three role-restriction entries describe who may act. PO_SA_AUTH_RQD allows a super
     * aggregator alone, PO_SA_A_AUTH_REQ adds aggregator users, and PO_SA_M_AUTH_REQ adds merchant
     * users. All three hide the rule from the user behind the generic line, so clients see only
     * their codes.
     */
    PO_SA_AUTH_RQD("PO_005", "Only Super aggregator user can perform this action", "Something went wrong"),
    PO_SA_M_AUTH_REQ("PO_017", "Only Super aggregator or Merchant user can perform this action", "Something went wrong"),
    PO_SOURCE_INVALID("PO_015","source entity is invalid for the operation","Something went wrong"),
    /**
     * PO_UNAUTHORIZED is the broad refusal in this block, and its user text is generic. A caller
     * that wants the user to see why access was refused needs an entry whose userMessage states
     * it, such as PO_ME_AUTH_REQ.
     */
    PO_UNAUTHORIZED("PO_001","unauthorized user operation in the activity","Something went wrong"),
    /**
     * PO_WRONG_JOB rejects a job of the wrong type with code PO_002 and shows the generic line.
     * PO_PROCESSED_JOB and PO_CANCELLED_JOB cover jobs already in a finished state and show a
     * refresh prompt instead.
     */
    PO_WRONG_JOB("PO_002","wrong job type","Something went wrong"),


    /**
     * TEST_ERROR uses the code ERRTEST001, which fits none of the prefix schemes in the enum, and
     * pairs a fixed test text with the generic user line. Nothing in the enum marks it apart from
     * real entries, so it behaves like any other constant if a caller raises it.
     */
    TEST_ERROR("ERRTEST001", "A test error has occurred", "Something went wrong"),

    /**
     * PO_ME_AUTH_REQ repeats its restriction in both fields, so a merchant user is told directly
     * that the action is not permitted. The PO_SA entries above show only the generic line.
     */
    PO_ME_AUTH_REQ("PO_019", "Merchant user can not perform this action", "Merchant user can not perform this action"),
    /**
     * This entry has the SC_ prefix that marks success results elsewhere, and its code SC_0160
     * follows the success numbering, yet its text reports a reversal that was already processed.
     * The prefix alone therefore does not say whether an outcome is a success; the text and the
     * flow do.
     */
    SC_REVERSAL_REQ_Exist("SC_0160", "Reversal request processed already", "Reversal request processed already"),


    // payout errors
    E0010("0008","Invalid/Empty mobile number", "Invalid/Empty mobile number"),    
    /**
     * Most entries in this payout block share code 0008, E0010 and E0011 included, so getCode()
     * cannot tell an invalid mobile number from an invalid email id. The constant itself, or its
     * name from getMessage() or name(), distinguishes them. The userMessage also differs because
     * it repeats the specific reason.
     */
    E0011("0008","Invalid email id", "Invalid email id"),    
    /**
     * E0003 departs from the block's pattern by using its own name, E0003, as its code. E0506 and
     * E0049 also step outside 0008, so the code returned for a payout failure is not uniform
     * across this block.
     */
    E0003("E0003", "Key not found", "Key not found"),
    /**
     * Amount rules in this block are stated only in the text. E0027 covers an amount that is not
     * valid or not greater than zero, so 0 and -5 both match its wording. A malformed value such
     * as 12.345 fits E0492's two-decimal rule instead.
     */
    E0027("0008","Transaction amount must be valid and greater than zero","Transaction amount must be valid and greater than zero"),
    E0013("0008","Debit account type not selected.","Debit account type not selected."),
    E0249("0008","AccountHolder name is null or invalid","AccountHolder name is null or invalid"),     
    /**
     * E0407 belongs by number with the E04xx beneficiary block further down, but it is declared
     * here. ordinal() and the order of values() follow the written position of a constant, not the
     * number in its name, so moving E0407 into that block would change the ordinals of every
     * constant between the two places.
     */
    E0407("0008","Bank Account Number is Invalid/Empty","Bank Account Number is Invalid/Empty"),    
    /**
     * The wording sets the account number length at 7 characters or more and fewer than 50, so
     * lengths 7 through 49 are inside the range. A 6-character number and a 50-character number
     * both fall outside it. The enum measures nothing; the bounds belong to whatever check raises
     * E0455.
     */
    E0455("0008","AccountNo should be less than 50 character and greater than equal to 7 character","AccountNo should be less than 50 character and greater than equal to 7 character"),  
    /**
     * The identifier is EO552, with the letter O after E, as in EO553, EO554, EO555 and EO556.
     * References must use that spelling, because E0552 with a zero is not declared in this enum.
     */
    EO552("0008","Paymode not defined, kindly connect with customer care","Paymode not defined, kindly connect with customer care"),   
    /**
     * The format rule allows at most two digits after the decimal point: 100.50 fits, 100.505 does
     * not. Both fields carry the same text, so the user sees the rule itself.
     */
    E0492("0008","Invalid Amount Format, accept 2 digits after decimal","Invalid Amount Format, accept 2 digits after decimal"),    
    E0494("0008","Transaction Type is invalid/empty","Transaction Type is invalid/empty"),    
    /**
     * The long text explains to the user what the field is for, as well as asking for it. Both
     * fields match, so the same explanation appears in logs and responses.
     */
    E0507("0008","Please enter Order Ref Number. Order Ref Number is your reference number for your internal purpose.","Please enter Order Ref Number. Order Ref Number is your reference number for your internal purpose."),    
    /**
     * E0506 uses its own name as code rather than 0008, so a client can single out a missing
     * transaction by code alone.
     */
    E0506("E0506","Transaction Not found","Transaction Not found"),    
    E0509("0008","Invalid Order Refrence No","Invalid Order Refrence No"),    
    EO555("0008","Invalid beneficiery selected!","Invalid beneficiery selected!"),
    /**
     * EO553 and EO554 both reject a duplicate order reference, but the second names the maker
     * checker stage. A caller choosing between them must know whether the duplicate was found
     * among pending approvals. Both still return code 0008.
     */
    EO553("0008","Duplicate Order Ref. No.","Duplicate Order Ref. No."),
    EO554("0008","Duplicate Order Ref. No in makerchecker.","Duplicate Order Ref. No in makerchecker."),
    /**
     * E0558 and M0062 have different name prefixes but the same 0008 code. Only the constant or
     * its text shows whether the UPI address or the IFSC code failed.
     */
    E0558("0008","Invalid / Empty UPI Address", "Invalid / Empty UPI Address"),
    M0062("0008","IFSC Code is invalid/Empty", "IFSC Code is invalid/Empty"),
    /**
     * E0499, E0511, E0510 and E0512 each name one payment rail, IMPS, RTGS, NEFT or UPI, but hold
     * no limits. The minimum and maximum amounts are not part of the enum, so a change of limit
     * needs no edit here unless the wording has to change.
     */
    E0499("0008","Amount is outside the allowed range for IMPS Transaction", "Amount is outside the allowed range for IMPS Transaction"),    
    E0511("0008","Provided amount is not in range for RTGS Transaction","Provided amount is not in range for RTGS Transaction"),    
    E0510("0008","Provided amount is not in range for NEFT Transaction","Provided amount is not in range for NEFT Transaction"),    
    E0512("0008","Provided amount is not in range for UPI Transaction","Provided amount is not in range for UPI Transaction"),
    /**
     * E0279 and PAY_INSUFFECIENT_BALANCE in the payout block both report insufficient balance with
     * code 0008. They differ in wording, transaction against user wallet, but a client sees the
     * same code for either.
     */
    E0279("0008", "Insufficient balance to process transaction", "Insufficient balance to process transaction"),
    E0046("0008", "Transaction otp is invalid", "Transaction otp is invalid"),
    /**
     * E0047 and BR_INVALID_TOKEN carry the same Invalid token! text under different codes, 0008
     * and BR_0142, so the code shows which flow rejected the token.
     */
    E0047("0008", "Invalid token!", "Invalid token!"),
    E0048("0008", "Invalid platform mode.", "Invalid platform mode."),
    /**
     * E0049 reports code 0009 rather than the block's usual 0008, so an invalid date range can be
     * told apart by code from the other payout validation failures.
     */
    E0049("0009", "Invalid Date Format range", "Invalid Date Format range"),
    /**
     * The text itself starts with the tag CON_02 while the code is 0008, so the tag reaches the
     * user only through the message. ERR_COMM_01 further down follows the same form with CON_01.
     * Changing the tag means editing both fields, because each carries its own copy.
     */
    CON_02("0008","CON_02 Bank Configuration unavailable. Please contact customer care.","CON_02 Bank Configuration unavailable. Please contact customer care."),
    E0799("0008", "Txn request could not be processed, please try after sometime","Txn request could not be processed, please try after sometime"),
    /**
     * These texts are built from a VelError constant: the string from
     * VelError.FAIL_MAX_AMOUNT_TXN.getVelErrorMessage() is joined with the -Txn request suffix,
     * once for errorMessage and once for userMessage. Enum constants are created during class
     * initialization, so this concatenation runs once when Error is first used, loading VelError
     * at that point, and the results then stay fixed. If the VelError text were FOO, both fields
     * would read FOO-Txn request could not be processed, please try after sometime.
     */
    E1001("0008", VelError.FAIL_MAX_AMOUNT_TXN.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime",VelError.FAIL_MAX_AMOUNT_TXN.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime"),
    /**
     * E1005 through E1009 follow the same VelError pattern with different constants. Their written
     * order, 1001, 1005, 1006, 1002, 1003, 1004, 1008, 1009 and then 1007, does not follow the
     * numbers in their names, and ordinal() and values() reflect the written order.
     */
    E1005("0008", VelError.FAIL_MAX_CUMULATIVE_AMOUNT.getVelErrorMessage()+ "-Txn request could not be processed, please try after sometime",VelError.FAIL_MAX_CUMULATIVE_AMOUNT.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime"),
    E1006("0008", VelError.FAIL_MAX_CUMULATIVE_COUNT.getVelErrorMessage()+ "-Txn request could not be processed, please try after sometime",VelError.FAIL_MAX_CUMULATIVE_COUNT.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime"),
    E1002("0008", VelError.FAIL_MAX_COUNT_MIN.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime",VelError.FAIL_MAX_COUNT_MIN.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime"),
    E1003("0008", VelError.FAIL_MAX_COUNT_PER_ACCOUNT.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime",VelError.FAIL_MAX_COUNT_PER_ACCOUNT.getVelErrorMessage()+"-Txn request could not be processed, please try after sometime"),
    E1004("0008", VelError.FAIL_MIN_AMOUNT_TXN.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime",VelError.FAIL_MIN_AMOUNT_TXN.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime"),
    E1008("0008", VelError.FAIL_DAILY_COUNT.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime",VelError.FAIL_DAILY_COUNT.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime"),
    E1009("0008", VelError.FAIL_DAILY_AMOUNT.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime",VelError.FAIL_DAILY_AMOUNT.getVelErrorMessage() +"-Txn request could not be processed, please try after sometime"),
    /**
     * E1007 is the one E10xx entry whose text is a plain literal rather than a VelError message
     * plus suffix. Its wording does not change when VelError wording changes.
     */
    E1007("0008", "Pricing not configured,kindly connect with customer care.","Pricing not configured,kindly connect with customer care."),

    /**
     * The BM entries use plain numeric codes from 1000 to 1005, and BM1000 is Success. Being a
     * constant of Error therefore does not by itself mean failure; the code value, 1000 here, is
     * what marks the success case.
     */
    BM1000("1000", "Success", "Success"),
    /**
     * BM1001 covers an amount above the available balance, for example 500 requested against 300
     * available. As with the other entries, the constant stores only wording and performs no
     * comparison.
     */
    BM1001("1001", "Transaction Amount is greter than available balance.", "Transaction Amount is greter than available balance."),
    BM1002("1002", "Error while updation final balance.", "Error while updation final balance."),
    BM1004("1004", "Invalid transaction code.", "Invalid transaction code."),
    BM1005("1005", "Wallet not found.", "Wallet not found."),    
    /**
     * E0012 sits after the BM entries but uses the E-prefixed code E0012. It is not part of the
     * numeric 1000 series around it.
     */
    E0012("E0012", "Invalid payload request format", "Invalid payload request format"),
    
    
     // Beneficiery
     E0401("0008","Invalid contact name.","Invalid contact name."),	
     /**
      * The beneficiary block, E0401 to E0411, reuses code 0008 for each field failure. The mobile,
      * email, amount, UPI, account, IFSC, order reference and remark cases are told apart by
      * constant, not by code. E0402 and E0403 overlap in meaning with E0010 and E0011 above but
      * are separate constants with slightly different wording.
      */
     E0402("0008","Invalid mobile number.","Invalid mobile number."),
     E0403("0008","Invalid email id.","Invalid email id."),	
     E0404("0008","Invalid debit amount.","Invalid debit amount."),	
     E0405("0008","Invalid transaction type.","Invalid transaction type."),	
     E0406("0008","Invalid beneficiary upi.","Invalid beneficiary upi."),
     E0408("0008","Invalid account number.","Invalid account number."),
     E0409("0008","Invalid beneficiary ifsc.","Invalid beneficiary ifsc."),
     E0410("0008","Invalid order ref no.","Invalid order ref no."),
     E0411("0008","Invalid remark.","Invalid remark."),

    /**
     * E0007, E0158, E0480 and E0081 use their own names as codes. These failures can be told apart
     * by code, unlike the 0008 group.
     */
    E0007("E0007","Request type handler not found","Request type handler not found"),
    E0158("E0158","transaction.userId is invalid","transaction.userId is invalid"),
    /**
     * E0480's text ends with a space after for, so it reads as a prefix. Appending the subject
     * yields, for example, No Data Found for merchant; used on its own, the message ends
     * mid-sentence.
     */
    E0480("E0480", "No Data Found for ", "No Data Found for "),
    /**
     * The cap of 900 records is stated only in the text: a request with 901 records matches the
     * wording, and one with 900 does not. The constant stores no number, so it cannot enforce the
     * limit itself.
     */
    E0081("E0081", "Record cannot be more than 900 in single request", "Record cannot be more than 900 in single request"),
    
    /**
     * E0050 uses the bare code 0050, and its text refers to a 90-day date range. The number is
     * part of the wording only and is not stored as data.
     */
    E0050("0050", "Please select date range between 90 days","Please select date range between 90 days"),
    E0051("0051", "Invalid Page number","Invalid Page number"),
    /**
     * E0052 reports missing merchant configuration with code 0052. CB_ME_CONFIG_NOT_FOUND and
     * BR_CONFIGURATION_NOT_FOUND carry a similar meaning under other prefixes, so the constant a
     * flow picks decides the code the client sees.
     */
    E0052("0052", "Configuration not found for merchant","Configuration not found for merchant"),
    
    /**
     * S0000 and S0001 are success results with codes 0000 and 0001. S0001 tells the user that a
     * payout was initiated and points to the Payout ID for status, so it marks acceptance of the
     * request, not completion.
     */
    S0000("0000","Successful","Successful"),
    S0001("0001","Payout request initiated. Please check the Payout ID for status update.","Payout request initiated. Please check the Payout ID for status update."),
    
    /**
     * E0001 is a bare Fail result with its own name as code. Its text gives no reason, so a caller
     * that wants to report a cause must pick a more specific entry.
     */
    E0001("E0001","Fail","Fail"),
    
    // VA Errors
    
    IVA11("IVA11","Internal Error","Internal Error"),	
    /**
     * The VA entries use codes equal to their names, with IVA or EVA prefixes. IVA07 joins two
     * conditions in one text, a missing virtual account or a UTR difference, which EVA03 and IVA05
     * report separately. A caller that can tell which one occurred can return the narrower entry.
     */
    IVA07("IVA07","VA not created for this user OR Difference in UTR","VA not created for this user OR Difference in UTR"),
    IVA05("IVA05","Difference in UTR","Difference in UTR"),
    /**
     * EVA10 reports a difference in amount, and EVA09 rejects an amount that is not greater than
     * zero. An amount of 0 matches EVA09's wording, while a positive amount that differs from the
     * expected one matches EVA10.
     */
    EVA10("EVA10","Difference in Amount","Difference in Amount"),	
    EVA02("EVA02","Account details are not Whitlisted for VA","Account details are not Whitlisted for VA"),
    EVA09("EVA09","Amount must be greater than zero","Amount must be greater than zero"),	
    /**
     * EVA01 and SC_DUPLICATE_UTR_RECORDS share the Duplicate UTR Number text under different
     * codes, EVA01 and SC_0166. The same wording can therefore reach a client under two codes,
     * depending on which constant the flow raises.
     */
    EVA01("EVA01","Duplicate UTR Number","Duplicate UTR Number"),
    EVA03("EVA03","VA not created for this user","VA not created for this user"),
    E0724("E0724","Virtual Account Is Not Active.","Virtual Account Is Not Active."),
    /**
     * EVA05's text ends with UTR followed by a colon and reads as a prefix for the UTR value. No
     * space follows the colon, so appending 12345 gives Twice confirmation for UTR :12345.
     */
    EVA05("EVA05","Twice confirmation for UTR :","Twice confirmation for UTR :"),
    EVA04("EVA04","invalid/incorrect client code.","invalid/incorrect client code."),	
    EVA12("EVA12","NPCI Validation","NPCI Validation"),	
    EVA13("EVA13","Rejected","Rejected"),
    
    
    // Load Money Errors
    
    LM_MANDATE_UTR("LM_001","Please enter utr number","Please enter utr number"),
    /**
     * The load money entries in this block use codes LM_001 to LM_009 and LM_011.
     * LM_UTR_IN_PROGRESS, with LM_010, is declared much further down, so this group is not
     * contiguous in the source, and its order in values() follows that placement rather than the
     * codes.
     */
    LM_MANDATE_BANK("LM_002","Please enter bank","Please enter bank"),
    /**
     * LM_INVALID_AMT gives no rule for the amount. BR_AMT_LESS_ONE in the BR block states a lower
     * bound of INR 1 for load money, and an amount of 0.50 fits that wording.
     */
    LM_INVALID_AMT("LM_003","Invalid amount","Invalid amount"),
    LM_INVALID_UTR("LM_004","Invalid UTR","Invalid UTR"),
    LM_INVALID_REMARK("LM_005","Invalid Remark","Invalid Remark"),
    LM_MANDATE_SRC_ACC("LM_006","Please enter account number","Please enter account number"),
    LM_MANDATE_SRC_IFSC("LM_007","Please enter IFSC","Please enter IFSC"),
    LM_MANDATE_ATTACHMENT("LM_008","Please add attachment","Please add attachment"),
    LM_MANDATE_ACC_HOLDER_NAME("LM_009","Please add a/c holder name","Please add a/c holder name"), 
    /**
     * LM_NOT_FOUND uses code LM_011. Its text abbreviates LMN, and both fields match, so users see
     * the abbreviation as it stands.
     */
    LM_NOT_FOUND("LM_011","LMN not found","LMN not found"),

     // Benefic error
     E0454("0008", "Beneficiary id Invalid or Mobile number Invalid", "Beneficiary id Invalid or Mobile number Invalid"),
     E0452("0008", "Beneficiary id Empty or Invalid", "Beneficiary id Empty or Invalid"),
     E0597("0008", "Unable to process transaction", "Unable to process transaction"),
     /**
      * E0717 attributes the refusal to the user's status and points to customer care. Its code,
      * E0717, is specific, so a client can detect this case without reading the text.
      */
     E0717("E0717","Service unavailable due to your status, kindly contact to Customer Care","Service unavailable due to your status, kindly contact to Customer Care"),
     
     // ip error
     IP002("IP001", "Please contact with care team to register your IP", "Please contact with care team to register your IP"),
     /**
      * IP001's text comes from HttpStatus.SERVICE_UNAVAILABLE.toString(), evaluated once when the
      * enum initializes. The exact wording therefore follows how that HttpStatus constant renders
      * itself rather than a literal here, and both fields receive the same string.
      */
     IP001("IP001", HttpStatus.SERVICE_UNAVAILABLE.toString(),HttpStatus.SERVICE_UNAVAILABLE.toString()),	
     
     /**
      * IP004 uses the same HttpStatus expression as IP001, so clients tell the two apart only by
      * code. Editing the status used in one does not change the other.
      */
     IP004("IP004",HttpStatus.SERVICE_UNAVAILABLE.toString(),HttpStatus.SERVICE_UNAVAILABLE.toString()),	

    
    //onboarding errors
    BR_INVALID_REQ("BR_0001", "Invalid Request", "Invalid Request"),
    /**
     * The BR block uses codes of the form BR_ plus four digits. They mostly rise in written order,
     * but some entries take numbers far outside the run, such as BR_1002 or BR_0998. The numbers
     * are not computed, so a new entry must be given a code by hand, and nothing here checks it
     * against existing ones.
     */
    BR_TYPE_MANDATE("BR_0002", "Type is mandatory", "Type is mandatory"),
    BR_TYPE_SIZE_GREATER("BR_0003", "Type is excced the size", "Type is exceed the size"),
    BR_DOC_TYPE_MANDATE("BR_0004", "Doc Type is mandatory", "Doc Type is mandatory"),
    BR_FILE_MANDATE("BR_0005", "File is mandatory", "File is mandatory"),
    /**
     * The two texts play different roles. The error text records that the file id field was empty,
     * while the user text asks for a file id. Many BR entries follow this found-empty versus
     * please-provide split, such as BR_MOBILE_MANDATE and BR_DOC_ID_MANDATE.
     */
    BR_FILE_ID_MANDATE("BR_0006","File Id field found empty!","Please provide file Id"),
    BR_APPLICABLE_MANDATE("BR_0007", "Applicable To is mandatory for create", "Applicable To is mandatory for create."),
    /**
     * The user text here has a trailing full stop that the error text lacks. Several BR entries
     * differ between fields only in punctuation, so an exact string comparison against one field
     * does not match the other.
     */
    BR_UNAUTH_APPROVAL("BR_0008", "Unauthorized to create Approval process", "Unauthorized to create Approval process."),
    BR_ENT_NOT_FOUND("BR_0009", "Selected entity not found", "Selected entity not found."),
    BR_WORKFLOW("BR_0010", "Workflow name is mandatory", "Workflow name is mandatory."),
    BR_ROLE_PERMISSION("BR_0011", "Permission not granted for this role", "Permission not granted for this role."),
    BR_APPROVER_ENT_MANDATE("BR_0012", "Approver entity type is mandatory", "Approver entity type is mandatory."),
    BR_CRITERIA_MANDATE("BR_0013", "Criteria is mandatory", "Criteria is mandatory."),
    BR_MODULE_MANDATE("BR_0014", "Module is mandatory", "Module is mandatory."),
    BR_INAVLID_MODULE("BR_0015", "Invalid Module", "Invalid Module"),
    BR_WORKFLOW_EXISTS("BR_0016", "Workflow already exists for select entity", "Workflow already exists for selected entity."),
    BR_ENTITY_DISABLED("BR_0017", "The Entity has been disabled", "The Entity has been disabled."),
    /**
     * BR_DEFAULT_CONFIG carries BR_1002, outside the BR_00xx run around it. Codes in the BR_1xxx
     * range appear at several points, including BR_1001, BR_1003, BR_1005, BR_1006 and BR_1007, so
     * sorting by code does not reproduce the written order.
     */
    BR_DEFAULT_CONFIG("BR_1002", "Default configuration cannot be edited.", "Default configuration cannot be edited."),
    BR_INVALID_UT("BR_0018", "Invalid requester user type", "Invalid requester user type."),
    BR_ENTITY_MANDATE("BR_0019", "Entity is mandatory for action", "Entity is mandatory for action."),
    BR_ACTION_MANDATE("BR_0020", "Action is mandatory for given entity", "Action is mandatory for given entity."),
    BR_INVALID_ACT("BR_0021", "Invalid action for given entity", "Invalid action for given entity."),
    BR_INVALID_ENT_REQ("BR_0022", "Invalid request for given entity", "Invalid request for given entity."),
    BR_SAME_STATUS("BR_0023", "You can't change the same status", "You can't change the same status."),
    /**
     * BR_DATE_RANGE pairs an internal Invalid date range with a user instruction to select a
     * proper range. BR_FDATE_GREATER, which follows, is the narrower case where the from date
     * comes after the to date, for example from day 10 to day 5.
     */
    BR_DATE_RANGE("BR_0024", "Invalid date range", "Please select a proper date range."),
    BR_FDATE_GREATER("BR_0025", "From date is greater than to date", "From date is greater than to date."),
    BR_ID("BR_0026", "Id is mandatory for view", "Id is mandatory for view."),
    BR_NO_RECORDS("BR_0027", "No records found", "No records found."),
    BR_INVALID_USER_TYPE("BR_0998","requester user type and applicable user type not matched","Requester user type and applicable user type not matched."),
    BR_USER_ROLE("BR_0028","User_id and role_id required","User_id and role_id required"),
    BR_INVALID_REQ_ID("BR_0029","Invalid request id","Invalid request id"),
    BR_DEF_USER_MSG("BR_0030", "Something went wrong", "Something went wrong"),
    BR_DOC_UPLOAD("BR_0031", "Document not uploaded", "Document not uploaded"),
    BR_AADHAAR_FAILED("BR_0032", "Failed to extract aadhaar", "Failed to extract aadhaar"),
    BR_GST_ADD("BR_0033","Error occured while searching gstin address","Error occured while searching gstin address"),
    BR_INVALID_BSTYPE("BR_0034", "Invalid business type","Invalid business type found"),
    BR_PAN_EXISTS("BR_0035", "Merchant already exists with this pan number", "Merchant already exists with this pan number"),
    BR_DOC_FAILED("BR_0036", "Failed to save documents", "Failed to save documents"),
    BR_ME_DOC("BR_0037", "Failed to save merchant documents", "Failed to save merchant documents"),
    BR_BUSINESS_DET("BR_0038", "Error occured while saving business details", "Error occured while saving business details"),
    BR_BUSINESS_PAN_ERR_MSG("BR_0039","Pan cannot be blank","Pan cannot be blank"),
    BR_TRUST_ACT_ERR_MSG("BR_0040","Trust Act Certificate cannot be blank","Trust Act Certificate cannot be blank"),
    BR_COMPANY_NAME_ERR_MSG("BR_0041","Company Registered Name cannot be blank","Company Registered Name cannot be blank"),
    BR_PAN_VERIFY_MANDATE("BR_0042", "Please verify Pan card", "Please verify Pan card"),
    BR_WEB_URL_ERR_MSG("BR_0043","Website url cannot be blank","Website url cannot be blank"),
    BR_GST_NO_ERR_MSG("BR_0044","GST IN Number cannot be blank","GST IN Number cannot be blank"),
    BR_GST_ADD_ERR_MSG("BR_0045","GST Address Number cannot be blank","GST Address Number cannot be blank"),
    BR_INVALID_PAN("BR_0046","Invalid PAN","Invalid PAN"),
    BR_INVALID_GST_NO("BR_0047","Invalid Gstin number","Invalid Gstin number"),
    BR_INVALID_CIN_NO("BR_0048","Invalid Cin number","Invalid Cin number"),
    BR_DIGI_CALLBACK("BR_0049","Digilocker callback details not found","Digilocker callback details not found"),
    /**
     * The internal text says the Aadhaar details were not found, while the user is told the
     * details are invalid and to retry with correct ones. The user wording treats a failed lookup
     * as bad input.
     */
    BR_AADHAAR_DET_NOT_FOUND("BR_0050","Aadhaar details not found","Invalid Aadhaar details, retry with correct details."),
    BR_AADHAAR_NOT_MATCHES("BR_0051","The uploaded aadhar number does not matches with verified aadhar number","The uploaded aadhar number does not matches with verified aadhar number"),
    BR_AADHAAR_STATUS_FAILED("BR_0052","Failed to check aadhaar status","Failed to check aadhaar status"),
    BR_REQUIRED_DOC("BR_0053","Mandatory Documents missing!","Please upload the required Documents!"),
    BR_INCORRECT_FILE_FORMAT("BR_0054","Uploaded file format is not correct!","Uploaded file format is not correct!"),
    BR_FSSAI_MANDATE("BR_0055","Fssai Certificate mandatory for food related businesses","Fssai Certificate mandatory for food related businesses"),
    BR_DOCS_MANDATE("BR_0056","Missing Mandatory Documents!","Missing Mandatory Documents!"),
    BR_BUS_DOCS("BR_0057","Failed to complete Business Documents","Failed to complete Business Documents"),
    /**
     * BR_BUS_OVERVIEW states that the business overview cannot be edited once minimum KYC is
     * complete. The constant records this rule as text only, and the merchant's KYC state is not
     * part of it.
     */
    BR_BUS_OVERVIEW("BR_0058","Business Overview cannot be edited of this merchant as Minimum KYC has been completed","Business Overview cannot be edited of this merchant as Minimum KYC has been completed"),
    BR_EMAIL_MANDATE("BR_0059","Please enter Email Id!","Please enter Email Id!"),
    BR_BS_TYPE_MANDATE("BR_0060","Please select Business Type!","Please select Business Type!"),
    BR_BS_SECTOR_MANDATE("BR_0061","Please select Business Sector!","Please select Business Sector!"),
    BR_TURNOVER_MANDATE("BR_0062","Please enter Business turnover!","Please enter Business turnover!"),
    BR_INVALID_EMAIL("BR_0063","Invalid email address!","Invalid email address!"),
    BR_INVALID_BS_SECTOR("BR_0064","Invalid Business Sector!","Invalid Business Sector!"),
    BR_EMAIL_EXISTS("BR_0065","This email id already exists with another user","This email id already exists with another user"),
    BR_FAILED_ME_DET("BR_0066", "Failed to update merchant details", "Failed to update merchant details"),
    BR_FAILED_BUS_OVERVIEW("BR_0067","Failed to complete Business Overview","Failed to complete Business Overview"),
    BR_INVALID_ME("BR_0068","Merchant does not exists","Merchant does not exists"),
    BR_INVALID_CHANNEL("BR_0968","Invalid Channel.","Invalid Channel."),
    BR_MENDATORY_CHANNEL("BR_0968","Empty Channel.","Empty Channel."),
    /**
     * The minimum length given is 12 characters: a description of 11 characters fits this wording,
     * and one of 12 does not.
     */
    BR_BUSINESS_DESC("BR_0599","Mininum 12 characters required in business description","Mininum 12 characters required in business description"),
    BR_EMAIL_UNMAPPED("BR_0069","No email id mapped with this merchant","No email id mapped with this merchant"),
    BR_PAN_DOC_NOT_FOUND("BR_0070","Pan document not found","Pan document not found"),
    BR_VIEW_FAILED_BD("BR_0071","Failed to return Business Details","Failed to return Business Details"),
    BR_FAILED_BSTYPE("BR_0072","Failed to return Business types","Failed to return Business types"),
    BR_FAILED_BS_SECTOR("BR_0073","Failed to return Business Sectors","Failed to return Business Sectors"),
    BR_FAILED_VIEW_PD("BR_0074","Failed to return personnel documents","Failed to return personnel documents"),
    BR_DOC_NOT_FOUND("BR_0075", "Documents not found", "Documents not found"),    
    BR_FAILED_VIEW_BS_DOC("BR_0076","Failed to return Business documents","Failed to return Business documents"),
    BR_INVALID_REID_MAPPED("BR_1006","Mapped reseller is invalid","Mapped reseller is invalid"),
    BR_FAILED_AGREEMENT_DET("BR_0077","Failed to fetch agreement details", "Failed to fetch agreement details"),
    BR_AGREEMENT_FILE_NOT_FOUND("BR_0078", "Agreement file not found", "Agreement file not found"),
    BR_AGREE_SEND("BR_0079","Failed to send aggreement","Failed to send aggreement"),
    BR_INVALID_USER("BR_0080","Invalid user","Invalid user"),
    BR_FDATE_LESS("BR_0081","From date cannot be less than to date!","From date cannot be less than to date!"),
    BR_NO_BENE_FOUND("BR_0082","No beneficiary found","No beneficiary found"),
    BR_STATUS_ACTIVE("BR_0083","Status is already active","Status is already active"),
    BR_STATUS_INACTIVE("BR_0084","Status is already inactive","Status is already inactive"),
    BR_NO_STATUS_FOUND("BR_0085","No status found, Please update status","No status found, Please update status"),
    BR_NAME_MANDATE("BR_0086","Please enter name","Please enter name"),
    BR_INVALID_MOBILE("BR_0087","Invalid mobile no","Invalid mobile no"),
    BR_MISSING_MANDATORY_DET("BR_0088","Mandatory fields not provided","Mandatory fields not provided"),
    BR_INVALID_NAME("BR_0089","Invalid Name","Invalid Name"),
    /**
     * BR_DEACTIVATE_KEY asks for a time to regenerate a key. The space before the opening
     * parenthesis in this and several nearby declarations has no effect on the constant.
     */
    BR_DEACTIVATE_KEY ("BR_0090","Please provide time to regenerate key","Please provide time to regenerate key"),
    BR_UNAUTHORIZED ("BR_0091","Unauthorized","Unauthorized"),
    BR_WEBHOOK_NOT_FOUND ("BR_0092","Webhook not found for current merchant","Webhook not found for current merchant"),
    /**
     * BR_WEBHOOK_FETCHED is a success text kept under a BR code, BR_0093, so the BR prefix does
     * not by itself mean failure.
     */
    BR_WEBHOOK_FETCHED ("BR_0093","Webhook details fetched successfully","Webhook details fetched successfully"),
    /**
     * BR_BENE_ACC_LIMIT_EXCEED and BR_BENE_UPI_LIMIT_EXCEED share code BR_0379 and the same user
     * text. Only the errorMessage says whether the account limit or the UPI limit was reached.
     */
    BR_BENE_ACC_LIMIT_EXCEED ("BR_0379","Bene account addition limit exceed against the mobile number","Bene addition limit exceed against the mobile number"),
    BR_BENE_UPI_LIMIT_EXCEED ("BR_0379","Bene upi addition limit exceed against the mobile number","Bene addition limit exceed against the mobile number"),
    BR_USER_TYPE_ME ("BR_0094","User type must be Merchant!","User type must be Merchant!"),
    BR_IMG_MANDATE("BR_0095", "Please upload image", "Please upload image"),
    BR_INVALID_FILE_TYPE("BR_0096","File type invalid","File type invalid"),
    BR_NO_CHANGES("BR_0097", "No changes made!", "No changes made!"),
    BR_OLD_EMAIL("BR_0098", "New email is same as old email!", "New email is same as old email!"),
    BR_OLD_CONTACT_NO("BR_0099", "New contact number is same as old contact number!", "New contact number is same as old contact number!"),
    BR_ME_STATUS("BR_0100", "Merchant status record not found!", "Merchant status record not found!"),
    BR_ME_ID("BR_0101", "Merchant Id not found!", "Merchant Id not found!"),
    BR_BS_TYPE("BR_0102", "Business Type name missing!", "Business Type name missing!"),
    BR_BS_SECTOR("BR_0103", "Business sector found empty!", "Please select Business Sector!"),
    BR_TURNOVER("BR_0104", "Merchant turnover details not available!", "Merchant turnover details not available!"),
    BR_COMPANY_PAN("BR_0105", "Company pan not available!", "Company pan not available!"),
    BR_ME_NAME("BR_0106", "Merchant name unavailable!", "Merchant name unavailable!"),
    BR_CIN("BR_0107","CIN number unavailable!", "CIN number unavailable!"),
    BR_ADDRESS_MANDATE("BR_0108","Please enter address!", "Please enter address!"),
    BR_INVALID_ADDRESS_TYPE("BR_0109","Invalid address type!", "Invalid address type!"),
    BR_ADDRESS_ID_MANDATE("BR_0110","Please specify the address Id to be deleted!", "Please specify the address Id to be deleted!"),
    BR_NO_ADDRESS("BR_0111","There are no addresses to be deleted!", "There are no addresses to be deleted!"),
    BR_NO_ADDRESS_ID("BR_0112","Address Id not found!","Address Id not found! are no addresses to be deleted!"),
    BR_NO_EDIT("BR_0113", "Not allowed to edit!","Not allowed to edit!"),
    BR_DOC_UPLOAD_FAILED("BR_0114","Failed to upload documents", "Failed to upload documents"),
    BR_DIRECTOR_MANDATE("BR_0115","Director details are mandatory", "Director details are mandatory"),
    BR_VERIFY_PAN("BR_0116", "Please verify Pan card","Please verify Pan card"),
    BR_VERIFY_AADHAAR("BR_0117","Please verify Aadhaar card","Please verify Aadhaar card"),
    BR_PERSONNEL_DET("BR_0118", "Error Occured While Adding Personnel Details","Error Occured While Adding Personnel Details"),
    BR_ME_USER_TYPE("BR_0119", "Only merchant user is allowed for this activity!","Only merchant user is allowed for this activity!"),
    BR_VAN_FAILED("BR_0120", "VAN not created!","VAN not created!"),
    BR_VAN_CREATE_FAILED("BR_0121", "Failed to create VAN", "Failed to create VAN"),
    BR_PAN_NAME_EMPTY("BR_0122", "Pan name not found", "Pan name not found"),
    BR_ACC_NO_MANDATE("BR_0123", "Bank Account number is mandatory", "Bank Account number is mandatory"),
    BR_REMOVE_BANK_ACC("BR_0124", "Failed to remove whitelisted bank account","Failed to remove whitelisted bank account"),
    BR_ACC_WHITELISTED("BR_0125", "This bank account has already been whitelisted","This bank account has already been whitelisted"),
    BR_FETCH_ACC_WHITELISTED("BR_0126", "Failed to fetch whitelisted bank accounts","Failed to fetch whitelisted bank accounts"),
    BR_NO_ACC_WHITELISTED("BR_0127", "No bank accounts have been whitelisted against this merchant", "No bank accounts have been whitelisted against this merchant"),
    /**
     * The limit of 7 accounts per VAN appears here and again in BR_MAX_WHITLIST_ACC. Both are
     * plain text, so changing the limit means updating both entries to keep the wording
     * consistent.
     */
    BR_MAX_BANK_ACC("BR_0128", "Maximum of 7 accounts should be associated with every VAN", "Maximum of 7 accounts should be associated with every VAN"),
    BR_ALREADY_VERIFIED("BR_0129", "Your email is already verified.", "Your email is already verified."),
    BR_TOKEN_EXPIRED("BR_0130", "Token expired","Token expired"),
    BR_NO_USERS("BR_0131", "User not found.", "User not found."),
    BR_INVALID_LINK("BR_0132", "Invalid link!", "Invalid link!"),
    BR_LINK_EXPIRED("BR_0133", "Link expired!", "Link expired!"),
    BR_PASSWORD_MANDATE("BR_0134", "Password field found empty!", "Please enter password!"),
    BR_TOKEN_MANDATE("BR_0135", "Token required!", "Token required!"),
    BR_LOGIN_INPUT_MANDATE("BR_0136", "Login input is required!", "Login input is required!"),
    BR_USER_MAP_ID("BR_0137", "User mapping id is required!", "User mapping id is required!"),
    BR_USER_ACTIVE("BR_0138", "This user is already active!", "This user is already active!"),
    BR_USER_LOCKED("BR_1005", "This user is already locked!", "This user is already locked!"),
    BR_INVITATION_CANCELLED("BR_0139", "This invitation is cancelled!", "This invitation is cancelled!"),
    BR_INVALID_USER_STATUS("BR_0140", "Invalid user status!", "Invalid user status!"),
    BR_INVALID_ROLE("BR_0141","Invalid Role!","Invalid Role!"),
    BR_INVALID_TOKEN("BR_0142", "Invalid token!", "Invalid token!"),
    BR_INVALID_USERNAME("BR_0143","Please check your username!","Please check your username!"),
    BR_INVALID_PASSWORD("BR_0144","Please check your password!","Please check your password!"),
    BR_INVALID_INVITE_LINK("BR_0145", "Invalid invitation link!", "Invalid invitation link!"),
    BR_EMPTY_REQ("BR_0146","Request cannot be empty!","Request cannot be empty!"),
    BR_MISSING_MANDATORY("BR_0147","Missing mandatory fields!","Missing mandatory fields!"),
    BR_SAME_MOBILE_NO("BR_0148","Merchant already exists with this mobile no!","Merchant already exists with this mobile no!"),
    BR_OTP_NULL("BR_0149","Otp cannot be empty or null!","Otp is missing!"),
    BR_ME_CREATE("BR_0150","Error occured during merchant creation!","Error occured during merchant creation!"),
    BR_TOKEN_CREATE("BR_0151","Error occurred during token generation!","Error occurred during token generation!"),
    /**
     * The 30-minute lock period is stated only in the message. The constant holds no duration, so
     * the text does not follow any runtime setting by itself.
     */
    BR_USER_BLOCKED("BR_0152","Too Many Attempts!. Account locked, Please try after 30 minutes.","Too Many Attempts!. Account locked, Please try after 30 minutes."),
    BR_SESSION_INACTIVE("BR_0153","No active session for this user!","No active session for this user!"),
    BR_USERID_NULL("BR_0154","User_id is null or empty!","User_id is null or empty!"),
    BR_PROCESS_TYPE_NULL("BR_0155","Process type is null or empty!","Process type is null or empty!"),
    BR_PROCESS_INCOMPLETE("BR_0156","Please complete previous process!","Please complete previous process!"),
    /**
     * The Java compiler turns the unicode escapes in both texts into characters, so at runtime the
     * string holds those characters, not the backslash sequences. BR_OTP_MAX_ATTEMPTS_REACHED uses
     * the same sequence.
     */
    BR_ATTEMPTS_EXCEED("BR_0157","You\u00e2\u20ac\u2122ve reached the maximum number of attempts. Exit Sign up and try again","You\u00e2\u20ac\u2122ve reached the maximum number of attempts. Exit Sign up and try again"),
    BR_OTP_NOT_EXPIRED("BR_0158","Please wait for previous otp expiration!","Please wait for previous otp expiration!"),
    BR_NEW_OTP_SENT("BR_0159","New OTP sent!","New OTP sent!"),
    /**
     * The text speaks of a daily number of resend-invite attempts and tells the user to try again
     * the next day. The enum holds no count.
     */
    BR_INVITATION_LIMIT_EXCEEDED("BR_1001","Number of daily attempts for resend invite exhausted. Please try again tomorrow","Number of daily attempts for resend invite exhausted. Please try again tomorrow"),
    BR_SUBJECT_MANDATE("BR_0160","Subject is mandatory!","Subject is mandatory!"),
    BR_TEMPLATE_MANDATE("BR_0161","Template name is mandatory!","Template name is mandatory!"),
    BR_INVALID_TEMPLATE("BR_0162","Invalid template selected!","Invalid template selected!"),
    BR_AG_ME_DETAILS("BR_0163", "Please share merchant or aggregator details!", "Please share merchant or aggregator details!"),
    BR_AG_NOT_SELECTED("BR_0164","Aggregator not selected!","Aggregator not selected!"),
    BR_MACH_ME_NOT_FOUND("BR_0165","Merchant not found for Mach records!","Merchant not found for Mach records!"),
    BR_ME_STATUS_NOT_FOUND("BR_0166","Merchant status not found!","Merchant status not found!"),
    BR_INVALID_PRICING_STATUS("BR_0167","Invalid pricing status!","Invalid pricing status!"),
    BR_BENE_FEE_MANDATE("BR_0168","Bene fee type or bene fee is missing!","Bene fee type or bene fee is missing!"),
    BR_INVALID_BENE_FEE("BR_0169","Invalid bene fee selected!","Invalid bene fee selected!"),
    BR_PRICING_EMPTY("BR_0170","Pricing cannot be empty!","Pricing cannot be empty!"),
    BR_WALLET_BAL_UNAVAILABLE("BR_0171","Wallet Balance not available!","Wallet Balance not available!"),
    BR_BANK_ACC_VER("BR_0172","Failed to verify bank account","Failed to verify bank account"),
    BR_USER_NOT_PERMITTED("BR_0173","Permission not granted!","Permission not granted!"),
    BR_PAN_VERIFY("BR_0174","Error occured while verifying PAN","Error occured while verifying PAN"),
    BR_SEARCH_GST_ADD("BR_0175","Error occured while searching gstin address ","Error occured while searching gstin address "),
    BR_GST_VER("BR_0175","Error occured while verifying GST ","Error occured while verifying GST  "),
    BR_COMPANY_PAN_MISMATCH("BR_0176","The PAN does not match with the existing PAN number!","The PAN does not match with the existing PAN number!"),
    BR_DOC_SAVE("BR_0177","Failed to save Documents","Failed to save Documents"),
    BR_ME_DOC_SAVE("BR_0178","Failed to save merchant documents","Failed to save merchant documents"),
    BR_COMPANY_NAME_MANDATE("BR_0179","Company Registered Name cannot be blank","Company Registered Name cannot be blank"),
    BR_COUNTRY_NAME_MANDATE("BR_0180","Country name cannot be blank","Country name cannot be blank"),
    BR_STATE_MANDATE("BR_0181","State name cannot be blank","State name cannot be blank"),
    BR_PINCODE_MANDATE("BR_0182","Pincode cannot be blank","Pincode cannot be blank"),
    BR_COMPANY_PAN_MANDATE("BR_0183","Pan cannot be blank","Pan cannot be blank"),
    BR_VERIFY_PAN_MANDATE("BR_0184","Please verify Pan card","Please verify Pan card"),
    BR_CIN_MANDATE("BR_0185","CIN for company cannot be blank","CIN for company cannot be blank"),
    BR_INVALID_CIN("BR_0186","Invalid Cin number","Invalid Cin number"),
    BR_INVALID_GSTIN("BR_0187","Invalid GST number","Invalid GST number"),
    BR_INVALID_STATE("BR_0188","Invalid State","Invalid State"),
    BR_MANDATORY_DETAILS("BR_0189", "Error while validating mandatory details","Error while validating mandatory details"),
    BR_MISSING_MANDATE("BR_1003","Mandatory details missing in request.", "Mandatory details missing in request."),
    BR_OWN_USER("BR_1003","Not allowed to take action for own user.", "Not allowed to take action for own user."),
    BR_ME_STATUS_UNDEFINED("BR_0190", "Merchant status record undefined","Merchant status record undefined"),
	BR_UNBLOCK_REQ_PENDING("BR_0191", "An unblock request is pending for approval, please approve the same to proceed further!", "An unblock request is pending for approval, please approve the same, to proceed further!"),
	BR_ACTIVE_PROCESS_PENDING("BR_0192", "An active process is already pending for approval", "An active process is already pending for approval"),
	BR_PREV_PROCESS_INCOMPLETE("BR_0193", "Please complete the previous process", "Please complete the previous process"),
	BR_DEL_DOC_NOT_FOUND("BR_0194", "No documents found to delete","No documents found to delete"),
	BR_NOT_EXISTS_FOR_ME("BR_0195", "does not exists for this merchant", "does not exists for this merchant"),
	/**
	 * BR_NOT_UPLOADED and BR_NOT_EXISTS_FOR_ME_DEL start with a space and read as suffixes to a
	 * document name: PAN followed by BR_NOT_UPLOADED's text gives PAN was not uploaded properly.
	 * BR_NOT_EXISTS_FOR_ME, just above, has no leading space, so a caller joining it must add one.
	 */
	BR_NOT_UPLOADED("BR_0196", " was not uploaded properly", " was not uploaded properly"),
	BR_NOT_EXISTS_FOR_ME_DEL("BR_0197", " Does not exists for this merchant.. so it cannot be deleted!", " Does not exists for this merchant.. so it cannot be deleted!"),
	/**
	 * BR_DOC_UNUPLOADED_DEL states that a delete request must be empty when nothing was uploaded
	 * before. BR_EMPTY_DOCS_CANT_DELETE further down repeats this text under BR_0486.
	 */
	BR_DOC_UNUPLOADED_DEL("BR_0198", "No documents uploaded previously hence, delete request must be empty", "No documents uploaded previously hence, delete request must be empty"),
	BR_ACCESS_DENIED("BR_0199","Access Denied!","Access Denied!"),
	BR_NO_ACTIVE_PROCESS("BR_0200","No active mach process found","No active mach process found"),
	BR_ME_BLOCKED("BR_0201","Merchant is already blocked","Merchant is already blocked"),
	BR_ME_IS_OFFLINE("BR_0202","Merchant onboarded through offline process","Merchant onboarded through offline process"),
	BR_ME_KYC_APPROVED("BR_0203","Merchant KYC is already approved","Merchant KYC is already approved"),
	BR_ME_KYC_REJECTED("BR_0204","Merchant KYC is already rejected","Merchant KYC is already rejected"),
	BR_MACH_ID_MANDATE("BR_0205","Mach Id is mandatory to authorize a record","Id is mandatory to authorize a record"),
	BR_DATE_MANDATE("BR_0206","Please select date range","Please select date range"),
	BR_WEBHOOK_ID_MANDATE("BR_0207","Please provide webhook id","Please provide webhook id"),
	BR_RECORD_NOT_FOUND("BR_0208","Please provide webhook id","Please provide webhook id"),
	BR_REQ_APPROVED("BR_0209", "Request already approved", "Request already approved"),
	BR_REQ_NON_EDITABLE("BR_0210", "Request in approval statge, so can't be editable", "Request in approval statge, so can't be editable."),
	BR_REQ_REJECTED("BR_0211", "Request was rejected", "Request was rejected"),
	BR_INVALID_DOC("BR_0212", "Invalid document", "Request was rejected"),
	BR_WEBHOOK_ONE_EVENT("BR_0213", "Please add atleast one event", "Please add atleast one event"),
	BR_WEBHOOK_URL_MANDATE("BR_0214", "Webhook Url is mandatory", "Webhook Url is mandatory"),
	BR_EDIT_WEBHOOK_ID_MANDATE("BR_0215", "Webhook Id is mandatory for edit", "Webhook Id is mandatory for edit"),
	BR_CREATE_REQ_PENDING("BR_0216", "Already a create or update request pending for approval", "Already a create or update request pending for approval"),
	BR_RECORD_NON_EDITABLE("BR_0217", "Record not editable", "Record not editable"),
    BR_INVALID_MACH_ID("BR_0218", "Invalid mach id!", "Invalid mach id!"),
    BR_PAN_MANDATE("BR_0219", "PAN number is mandatory to proceed further", "PAN number is mandatory to proceed further"),
    /**
     * These five entries start with a space and have no subject, so they read as suffixes to the
     * offending value: joining 1234 with BR_INVALID_AADHAAR's text gives 1234 is not a valid
     * Aadhar number. Without a value in front, the message begins with a blank.
     */
    BR_INVALID_AADHAAR("BR_0220", " is not a valid Aadhar number", " is not a valid Aadhar number"),
    BR_INVALID_PAN_NO("BR_0221", " is not a valid PAN number", " is not a valid PAN number"),
    BR_INVALID_DIR_NAME("BR_0222", " is not a valid name", " is not a valid name"),
    BR_INVALID_EMAIL_ID("BR_0223", " is not a valid email id", " is not a valid email id"),
    BR_INVALID_MOB_NO("BR_0224", " is not a valid mobile number", " is not a valid mobile number"),
    /**
     * BR_AADHAAR_UNIQUE and BR_PAN_UNIQUE state that no two directors may share a number. With two
     * directors using the same PAN, BR_PAN_UNIQUE's wording applies.
     */
    BR_AADHAAR_UNIQUE("BR_0225", "Each director must have a unique aadhar number", "Each director must have a unique aadhar number"),
    BR_PAN_UNIQUE("BR_0226", "Each director must have a unique PAN number", "Each director must have a unique PAN number"),
    BR_NO_VAN_CREATED("BR_0227", "No vans created for this merchant yet", "No vans created for this merchant yet"),
    BR_VAN_FETCH("BR_0228", "Something went wrong while fetching van details", "Something went wrong while fetching van details"),
    /**
     * The error text is a short Account number invalid!, while the user text states a range of 6
     * to 50 digits. By that wording, a 5-digit number is below the range and a 51-digit number is
     * above it.
     */
    BR_INVALID_ACC_NO("BR_0229", "Account number invalid!", "Account number must be of minimum 6 to maximum 50 digits only"),
    BR_ACC_HOLDER_NAME_MANDATE("BR_0230", "Account holder name is mandatory","Account holder name is mandatory"),
    BR_BENE_NAME_MANDATE("BR_0699", "Beneficiary name is mandatory.","Beneficiary name is mandatory."),
    BR_INVALID_ACC_HOLDER_NAME("BR_0231", "Invalid Account holder name", "Invalid Account holder name"),
    BR_VERIFICATION_TYPE("BR_0232", "Bank verification type is mandatory","Bank verification type is mandatory"),
    BR_ACC_DETAILS_MANDATE("BR_0233", "Please add atleast one account details to proceed further","Please add atleast one account details to proceed further"),
    /**
     * BR_ACC_ASOCIATED starts with a space and reads as a suffix to a count: putting 7 in front
     * gives 7 accounts only, can be associated with a merchant.
     */
    BR_ACC_ASOCIATED("BR_0234", " accounts only, can be associated with a merchant"," accounts only, can be associated with a merchant"),
    BR_DETAILS_FAILED("BR_0235", "Failed to fetch details", "Failed to fetch details"),
    BR_DOC_NAME_MANDATE("BR_0236", "Document name is mandatory", "Document name is mandatory"),
    BR_DOC_URL_MANDATE("BR_0237", "Document url is mandatory", "Document url is mandatory"),
	BR_BANK_STATUS_UNCHANGED("BR_0238", "Bank Status Unchanged", "Bank Status Unchanged"),
	BR_VAN_NOT_FOUND("BR_0239","VAN not found ","VAN not found"),
	BR_VAN_STATUS_UPDATE("BR_0240", "Failed to update VAN status", "Failed to update VAN status"),
	BR_BENE_FETCH("BR_0241", "Failed to fetch beneficiary details", "Failed to fetch beneficiary details"),
	BR_COUNTRIES("BR_0242","Failed to return countries","Failed to return countries"),
	/**
	 * The two texts name the field differently: country code internally, and incorporation country
	 * for the user. The user therefore sees a label that differs from the one in logs.
	 */
	BR_COUNTRY_CODE("BR_0243", "Country code is mandatory", "Incorporation country is mandatory"),
	BR_STATES("BR_0244", "Failed to return states", "Failed to return states"),
	BR_CURRENCIES("BR_0245","Failed to return Currencies","Failed to return Currencies"),
	BR_SALE_PERSONS("BR_0246", "Failed to return salepersons", "Failed to return salepersons"),
	BR_INCORRECT_RISK_STATUS("BR_0247","Incorrect Risk Status!","Incorrect Risk Status!"),
	BR_NO_PENDING_MACH_REQ("BR_0248","No pending MakerChecker request for this merchant","No pending MakerChecker request for this merchant!"),
	BR_FEE_STRUC_NOT_FOUND("BR_0249","Fee structure not found for approval!","Fee structure not found for approval!"),
	BR_REQ_NOT_READY("BR_0250","This request is not ready for approval!","This request is not ready for approval!"),
	BR_REJECT_MARK_MANDATE("BR_0251","Rejection remark is missing!","Rejection remark is missing!"),
	/**
	 * BR_COMPLETE_RISK says Invalid risk status! internally but asks the user to complete risk for
	 * the merchant. The user sees the step to take rather than the state that failed.
	 */
	BR_COMPLETE_RISK("BR_0252","Invalid risk status!","Please complete risk for this merchant!"),
	BR_SELECT_PAYMODE("BR_0253","Please select atleast one paymode!","Please select atleast one paymode!"),
	/**
	 * The instrument selection entries use codes BR_0800, BR_0801 and BR_0802, yet they are
	 * declared between BR_0253 and BR_0254. The purchase entry, BR_0801, comes after the
	 * configuration entry, BR_0802.
	 */
	BR_SELECT_SALES("BR_0800","Please select atleast one sales instrument!","Please select atleast one sales instrument!"),
	BR_SELECT_CONFIGURATION("BR_0802","Please select atleast one configuration.","Please select atleast one configuration."),
	BR_SELECT_PURCHASE("BR_0801","Please select atleast one purchase instrument!","Please select atleast one purchase instrument!"),
	BR_INVALID_RECORD("BR_0254","Invalid record!","Invalid record!"),
	BR_FULL_NAME_MANDATE("BR_0255","Please enter Full name","Please enter Full name"),
	BR_INVALID_FULL_NAME("BR_0256","Please enter valid full name","Please enter valid full name"),
	BR_EMAIL_ID_EXISTS("BR_0257","This email id already exists with another user","This email id already exists with another user"),
	/**
	 * BR_USER_ME_EXISTS and BR_USER_EXISTS end with a space and read as prefixes for the existing
	 * merchant or user id: appending U100 gives User already exists with User id U100.
	 */
	BR_USER_ME_EXISTS("BR_0258","User already exists below is the existing merchant ","User already exists below is the existing merchant "),
	BR_USER_EXISTS("BR_0259","User already exists with User id ","User already exists with User id "),
	BR_ME_LINKED("BR_0260","The merchant is already linked to another user","The merchant is already linked to another user"),
	BR_REPORTS_FETCH("BR_0261","Failed to return reports","Failed to return reports"),
	BR_INVALID_RISK_STATUS("BR_0262", "Invalid risk status!", "Invalid risk status!"),
	BR_INVALID_VELOCITY_STATUS("BR_0263", "Invalid velocity status!", "Invalid velocity status!"),
	BR_NO_REC_ME_VELOCITY("BR_0264","No records found for Merchant Velocity!","No records found for Merchant Velocity!"),
	BR_RISK_INCOMPLETE("BR_0265","Risk check is incomplete for this merchant!","Risk check is incomplete for this merchant!"),
	BR_AGG_DETAILS("BR_0266","Aggregator details missing!","Aggregator details missing!"),
	BR_RISK_EDIT("BR_0267","Merchant not found for risk edit","Merchant not found for risk edit"),
	BR_ME_STATUS_INCOMPLETE("BR_0268","Merchant status default details are incomplete!","Merchant status default details are incomplete!"),
	BR_INVALID_RISK("BR_0269","Invalid risk from db!","Invalid risk from db!"),
	BR_RISK_REJECT("BR_0270","Cannot reject previously accepted risk status!","Cannot reject previously accepted risk status!"),
	BR_VELOCITY_EXISTS("BR_0271","Existing velocity not found for this user!","Existing velocity not found for this user!"),
	BR_DEV_PENDING("BR_0272","Rejected dev pending!","Rejected dev pending!"),
	BR_RISK_MANDATE("BR_0273","Risk not selected!","Risk not selected!"),
	BR_RISK_NOT_FOUND("BR_0274","Risk not found for this user!","Risk not found for this user!"),
	/**
	 * BR_VA_EXISTS ends with the word with followed by a space, so it reads as a prefix for the
	 * clashing value, for example an account number appended after it.
	 */
	BR_VA_EXISTS("BR_0275","Virtual account already exist with ","Virtual account already exist with "),
    /**
     * The cap of 3 VAN accounts per merchant is stated in the text only; a fourth VAN fits this
     * wording.
     */
    BR_MAX_VAN("BR_0276", "A maximum of 3 VAN accounts can be created against every single merchant", "A maximum of 3 VAN accounts can be created against every single merchant"),
    BR_SETUP_AMOUNT("BR_0277","Invalid Setup Amount.","Invalid Setup Amount."),
    /**
     * BR_INVALID_TOKEN_SOMETHING_WRONG keeps the token detail internal and shows the user a
     * generic line. BR_INVALID_TOKEN, by contrast, names the invalid token in its user text.
     */
    BR_INVALID_TOKEN_SOMETHING_WRONG ("BR_0278","Invalid token! Token not found","Something went wrong!"),
    BR_INVALID_REPORT_TYPE("BR_0279", "Report type invalid", "Invalid report type"),
	BR_CATEGORY_TYPE_MANDATE("BR_0280","Category type required!","Please provide category type!"),
	BR_BENE_ID_MANDATE("BR_0281","Beneficiary Id field found empty!","Beneficiary Id required!"),
	BR_USER_PERMISSION("BR_0282","Permission not granted!","Permission not granted!"),
	BR_FIELD_EMPTY("BR_0283","Field is Mandatory!","Field is Mandatory!"),
	BR_MOBILE_CHECK("BR_0284","Invalid mobile number!", "Invalid mobile number!"),
    BR_NAME_CHECK("BR_0285","Invalid name!","Invalid name!"),
    BR_SELECT_ROLE("BR_0286","Role not selected!","Role not selected!"),
    BR_INVALID_USERTYPE("BR_0287","Invalid User Type", "Invalid User Type!"),
    BR_SAME_EMAIL("BR_0288","User with same Email-Id already exists","User with same Email-Id already exists"),
    BR_SELECT_MERCHANT("BR_0289","Merchant not selected!","Merchant not selected!"),
    BR_MERCHANT_NULL("BR_0290","Merchant not found!","Merchant not found!"),
	/**
	 * BR_MIN_KYC_MUST, BR_MIN_KYC_MUST_FOR_MODIFICATION and BR_MIN_KYC_MUST_FOR_ROLE state the
	 * same minimum KYC requirement for user creation, user modification and role creation, under
	 * codes BR_0701, BR_0888 and BR_0702.
	 */
	BR_MIN_KYC_MUST("BR_0701","Min KYC must be completed for user creation.","Min KYC must be completed for user creation."),
	BR_MIN_KYC_MUST_FOR_MODIFICATION("BR_0888","Min KYC must be completed for user modification.","Min KYC must be completed for user modification."),
	/**
	 * SC_USER_MODIFIED, SC_REJECTED and SC_ADD_MONEY_COMPLETE sit inside the BR block.
	 * SC_USER_MODIFIED has an SC code, but SC_REJECTED and SC_ADD_MONEY_COMPLETE carry BR_0706 and
	 * BR_0707, so their name prefix and code prefix differ. SC_NO_CHANGES, with BR_0155, is
	 * another such case.
	 */
	SC_USER_MODIFIED("SC_0889", "User Modified & Invite Sent Successfully!", "User Modified & Invite Sent Successfully!"),
	BR_MIN_KYC_MUST_FOR_ROLE("BR_0702","Min KYC must be completed for role creation.","Min KYC must be completed for role creation."),
	BR_AMOUNT_MANDATE("BR_0703","Amount is required.","Amount is required."),
	BR_REMARK_MANDATE("BR_0704","Remark is mandatory.","Remark is mandatory."),
	BR_PG_CONFIG_MISSING("BR_0705","PG not configured.","PG not configured."),
	SC_REJECTED("BR_0706","Rejected.","Rejected."),
	SC_ADD_MONEY_COMPLETE("BR_0707","Add money request completed for this record.","Add money request completed for this record."),
	/**
	 * BR_AES_ERR names the decryption step that failed. Its user text adds a full stop but
	 * otherwise repeats the internal wording, so the step name reaches the client.
	 */
	BR_AES_ERR("BR_0708","AES decryption error","AES decryption error."),
	BR_TXN_DET_MISSING("BR_0709","Transaction details missing.","Transaction details missing."),
	BR_ORDER_NO_MISSING("BR_0710","Order no missing.","Order no missing."),
	BR_ORDER_NO_INVALID("BR_0711","Invalid Order No.","Invalid Order No."),
	BR_SELECT_RESELLER("BR_0291","Reseller not selected!","Reseller not selected!"),
    BR_RESELLER_NULL("BR_0292","Reseller not found!","Reseller not found!"),
    BR_SELECT_AGGREGATOR("BR_0293","Aggregator not selected!","Please select Aggregator!"),
    BR_AGGREGATOR_NULL("BR_0294","Aggregator not found!","Aggregator not found!"),
    BR_DUPLICATE_MOBILE("BR_0295","Mobile number already exists!","Mobile number already exists!"),
    BR_DATE_RANGE_ERROR("BR_0296","Invalid date selection!", "Invalid date selection!"),
    BR_EMPTY_DATA("BR_0297","No data found","No data found"),
    BR_INVALID_STATUS("BR_0298","Invalid status!","Invalid status!"),
    BR_INVALID_REQUESTER("BR_0299","Invalid requester user!","Invalid requester user!"),
    BR_EMPTY_FIELD("BR_0300","Required field found empty!","Required field found empty!"),
    BR_USER_NOT_FOUND("BR_0301","User not found!","User not found!"),
    BR_ROLE_ASSIGNED("BR_0302","Role already assigned to the user!","Role already assigned to the user."),
    BR_INVITATION_NULL("BR_0303","Invitation not found!","Invitation not found!"),
    BR_FILE_NOT_FOUND("BR_0304","File not found!","File not found!"),
    BR_PASSWORD_MISMATCH("BR_0305","Current password does not match!","current password does not match!"),
    /**
     * BR_USED_PASSWORD rejects a password that was used before. How many past passwords count is
     * not stored in the constant.
     */
    BR_USED_PASSWORD("BR_0306","Password already used!","Password already used!"),
    BR_OTP_FAILED("BR_0307","OTP generation failed!","OTP generation failed!"),
    BR_OTP_INVALID("BR_0308","Please enter valid OTP!","Please enter valid OTP!"),
    BR_TOKEN_NULL("BR_0309","Token not found!","Token not found!"),
    BR_PROCESS_FAILED("BR_0310","Process execution failed!","Process execution failed!"),
    BR_PROCESS_EXPIRED("BR_0311","Process expired!","Process expired!"),
    BR_MOBILE_INVALID("BR_0312","Invalid mobile number!","Invalid mobile number!"),
    BR_MOBILE_SIMILAR("BR_0313","Current mobile number and new mobile number cannot be similar!","Current mobile number and new mobile number cannot be similar!"),
    BR_EMAIL_SIMILAR("BR_0314","New email and current email is similar!","New email and current email is similar!"),
    BR_DUPLICATE_EMAIL("BR_0315","Email Id already exists!","Email Id already exists!"),
    BR_ORGANISATION_ALREADY_SET("BR_0316","This organization is already your default organization!","This organization already your default organization!"),
    BR_ROLE_INACTIVE("BR_0317","Role Inactive!","Role Inactive!"),
    BR_SOMETHING_WRONG("BR_0318","Something went wrong!","Something went wrong!"),
    /**
     * BR_COMPLETE_RISK_VEL, code BR_0999, asks for both merchant risk and velocity to be
     * completed. It overlaps BR_RISK_INCOMPLETE, which names risk alone.
     */
    BR_COMPLETE_RISK_VEL("BR_0999","Complete the Merchant Risk and Velocity!","Complete the Merchant Risk and Velocity!"),
    BR_MACH_PENDING_REQUEST("BR_0319","This mobile already has a pending request with this partner!","This mobile already has a pending request with this partner!"),
    BR_ROLE_PERMISSION_NULL("BR_0320","Role_activity_and_permissions cannot be empty!","Role_activity_and_permissions cannot be empty!"),
    BR_DUPLICATE_ROLE("BR_0321","Duplicate role for this partner","Duplicate role for this partner"),
    BR_ROLE_NULL("BR_0322","Role not found!","Role not found!"),
    BR_CANNOT_PROCESS_REQUEST("BR_0323","Request cannot be processed as no changes were made!","Request cannot be processed as no changes were made!"),
    BR_BLOCK_ROLE_NULL("BR_0324","Cannot find a custom role!","Cannot find a custom role!"),
    BR_REMARK_MANDATORY("BR_0325","Remark is mandatory for rejection!","Remark is mandatory for rejection!"),
    BR_MACH_REJECTED_REQUEST("BR_0326","This request is already rejected!","This request is already rejected!"),
    BR_MACH_CANCELLED_REQUEST("BR_0327","This request is cancelled by maker!","This request is cancelled by maker!"),
    BR_NOT_READY_FOR_APPROVAL("BR_0328","This request is not ready for approval or rejection!","This request is not ready for approval or rejection!"),
    /**
     * BR_MACH_LAST_USER's text describes progress, Sent to next level approver!, rather than a
     * failure, even though it sits in the BR block with a BR code.
     */
    BR_MACH_LAST_USER("BR_0329","Sent to next level approver!","Sent to next level approver!"),
    BR_NEW_ROLE_REQUIRED("BR_0330","New role is required!","New role is required!"),
    BR_CANNOT_EDIT_SELF("BR_0331","User cannot edit self!","User cannot edit self!"),
    BR_MACH_PENDING_REQ("BR_0332","Already a pending process exists for this user!","Already a pending process exists for this user!"),
    BR_OLD_ROLE_NULL("BR_0333","Cannot find old role!","Cannot find old role!"),
    BR_UNBLOCK_ACTIVE_USER("BR_0334","Cannot unblock an active user!","Cannot unblock an active user!"),
    BR_USER_MAPPING_NULL("BR_0335","User mapping not found!","User mapping not found!"),
    BR_ROLE_REQUEST_PENDING("BR_0336","Already a create or update request pending for this role","Already a create or update request pending for this role"),
    BR_DEFAULT_ROLE_ERROR("BR_0337","Not allowed to modify default role!","Not allowed to modify default role!"),
    BR_MACH_ID_NULL("BR_0338","Invalid mach id!","Invalid mach id!"),
    BR_MOBILE_MANDATE("BR_0339","Mobile number found empty!","Please enter mobile number!"),
    BR_OWN_MOBILE("BR_0340","Cannot create new user with your own number!","Cannot create new user with your own number!"),
    /**
     * BR_SELF_MOBILE (BR_1007) and BR_OWN_MOBILE (BR_0340) both refuse the requester's own mobile
     * number. BR_OWN_NO_ME and BR_OWN_NO_RE state the same rule for merchant and reseller
     * creation.
     */
    BR_SELF_MOBILE("BR_1007","Cannot add your own mobile no, please use a different mobile no.","Cannot add your own mobile no, please use a different mobile no."),
    BR_INVITATION_CREATION_FAILED("BR_0341", "Failed to create Invitation", "Failed to create Invitation"),
    BR_ENTITY_ID_MANDATE("BR_0342", "Entity Id found empty!", "Entity Id cannot be empty!"),
    BR_ROLE_ID_MANDATE("BR_0343", "Role Id found empty!", "Role Id cannot be empty!"),
    BR_INVITATION_ENT_DATA_NULL("BR_0344","Invitation entity data is found empty!","Invitation entity data is found empty!"),
    BR_INVITE_NULL("BR_0345","Invitation not found!","Invitation not found!"),
    BR_INVITATION_UPDATED("BR_0346","Invitation updated and new email sent successfully!","Invitation updated and new email sent successfully!"),
    BR_CANCELLATION_USER_NULL("BR_0347","User not found for cancellation!","User not found for cancellation!"),
    BR_BLOCK_USER_NULL("BR_0348","User not found to block!","User not found to block!"),
    BR_UNBLOCK_USER_NULL("BR_0349","User not found to unblock!","User not found to unblock!"),
    BR_UPLOAD_IMAGE("BR_0350","Image not uploaded!","Please upload Image!"),
    BR_BLOCKED("BR_0351","You are blocked!","You are blocked!"),
    BR_JSON_CONVERSION_ERROR("BR_0352","Json to object conversion error!","Json to object conversion error!"),
    BR_NEW_PASSWORD_MANDATE("BR_0353","New password field found empty!","New password field found empty!"),
    BR_PROCESS_TYPE_INVALID("BR_0354","Invalid process type!","Invalid process type!"),
    BR_NEW_MOBILE_EMPTY("BR_0355","New mobile number field found empty!","New mobile number field found empty!"),
    BR_OTP_SENT_FAILED("BR_0356","Otp send failed!","Otp send failed!"),
    BR_NEW_EMAIL_MANDATE("BR_0357","New email field found empty!","Please enter new email Id!"),
    BR_NOTIFICATION_MAIL_NULL("BR_0358","Notification email found empty!","Notification email found empty!"),
    BR_ROLE_NAME_MANDATE("BR_0359","Role name found empty!","Please select role name!"),
    BR_USERTYPE_NULL("BR_0360","User type found empty!","Please select user type!"),
    BR_ACTIVITY_N_PERMISSION("BR_0361","Role activity and permission found empty!","Please select atleast one activity and it's permission!"),
    /**
     * BR_CANNOT_CREATE_ROLE has a space at both ends and reads as a middle piece. Appending
     * Merchant gives a message ending in Cannot create role for Merchant, which still begins with
     * a blank unless something is put in front of it.
     */
    BR_CANNOT_CREATE_ROLE("BR_0362"," Cannot create role for "," Cannot create role for "),
    BR_AGGREGATOR_EMPTY("BR_0363","Aggregator field found empty!","Please select aggregator!"),
    BR_ROLETYPE_NULL("BR_0364","Role type not found!","Role type not found!"),
    BR_MACH_REJECT_CANCELLED("BR_0365","Cancelled request cannot be rejected!","Cancelled request cannot be rejected!"),
    BR_MACH_NOT_APR_OR_REJ("BR_0366","Request not ready for approval or rejection!","Request not ready for approval or rejection!"),
    BR_MACH_UNBLOCK_INVALID("BR_0367","This unblock request was edited! Invalid record","This unblock request was edited! Invalid record"),
    BR_INCOMPLETE_USER("BR_0368","Incomplete User","Incomplete User"),
    BR_USERTYPE_MANDATE("BR_0369", "User type found empty!", "Please select user type!"),
    BR_ROLENAME_INVALID("BR_0370","Role name invalid!","Role name invalid!"),
    BR_MODULE_EXISTS("BR_0371","Module already exists!","Module already exists!"),
    BR_TYPE_SIZE_EXCEEDED("BR_0372","Type size exceeded the limit!","Type size exceeded the limit!"),
    BR_DOC_ID_MANDATE("BR_0373","Document Id found empty!","Please provide document Id!"),
    BR_MAIL_ALREADY_VERIFIED("BR_0374","Email already verified!","Email already verified!"),
    BR_USER_CREATE("BR_0375","Error occured while creating user!","Error occured while creating user!"),
    BR_USERNAME_NULL("BR_0376","Username field found empty!","Pleas enter username!"),
    BR_USER_VERIFIED_STATUS("BR_0377","User verified status not defined!","User verified status not defined!"),
    BR_RESELLER_BLOCKED("BR_0669","Reseller is blocked, hence details cannot be edited.","Reseller is blocked, hence details cannot be edited."),
    BR_AGGREGATOR_BLOCKED("BR_0670","Aggregator is blocked, hence details cannot be edited.","Aggregator is blocked, hence details cannot be edited."),
    BR_ACCEPT_INVITE("BR_0671","An invitation for password generation is already sent to this user.","An invitation for password generation is already sent to this user."),
    BR_MERCHANT_ID_MANDATE("BR_0378", "Merchant Id found empty!", "Please provide merchant Id!"),
    /**
     * BR_BENE_ACC_EXISTS spreads its arguments over two source lines. Java reads them as one
     * argument list, so the text on the next line is the userMessage, and it matches the
     * errorMessage exactly.
     */
    BR_BENE_ACC_EXISTS("BR_0379","Contact with this mobile number already exist, please use a different mobile number or update the existing contact.",
    		"Contact with this mobile number already exist, please use a different mobile number or update the existing contact."),
    BR_CONTACT_TYPE_INVALID("BR_0380", "Contact type invalid!", "Contact type invalid!"),
    BR_CONTACT_TYPE_MANDATE("BR_0381", "Contact type field found empty!", "Contact type required!"),
    BR_INVALID_REGISTRATION_TYPE("BR_0382", "Registration type invalid!", "Registration type invalid!"),
    BR_BANKS_INCOMPLETE("BR_0383", "Bank details incomplete!", "Please fill bank details!"),
    /**
     * The maximum of 5 accounts and 5 VPAs appears only in the user texts of BR_BENE_ACC_LIMIT and
     * BR_BENE_VPA_LIMIT; a sixth account or VPA fits the wording.
     */
    BR_BENE_ACC_LIMIT("BR_0384", "Bene Account Max limit crossed!", "You can add maximum 5 account!"),
    BR_BENE_VPA_LIMIT("BR_0385", "Bene VPA max limit crossed!", "You can add maximum 5 VPA!"),
    BR_BANK_VERIFICATION("BR_0386", "Bank verification failed!", "Bank verification failed!"),
    BR_ACCOUNT_NOT_FOUND("BR_0387", "No bank account found!", "No bank account found"),
    BR_DUPLICATE_ACC_NO("BR_0388", "Duplicate account number!", "Duplicate account number!"),
    BR_DUPLICATE_UPI("BR_0388", "Duplicate upi id!", "Duplicate upi id!"),
    /**
     * BR_DUPLICATE_VENDOR_CODE, BR_DUPLICATE_BENE_ID, BR_DUPLICATE_EMPLOYEE_ID and
     * BR_DUPLICATE_CUSTOMER_ID use codes BR_0688, BR_0691, BR_0689 and BR_0690, in a written order
     * that differs from their numbers. Their invalid-format counterparts, BR_INVALID_VENDOR_CODE,
     * BR_INVALID_EMPLOYEE_ID and BR_INVALID_CUSTOMER_ID, use BR_0605 to BR_0607.
     */
    BR_DUPLICATE_VENDOR_CODE("BR_0688", "Duplicate vendor code.", "Duplicate vendor code."),
    BR_DUPLICATE_BENE_ID("BR_0691", "Duplicate Bene code not allowed!", "Duplicate Bene code not allowed!"),
    BR_DUPLICATE_EMPLOYEE_ID("BR_0689", "Duplicate employee id.", "Duplicate employee id."),
    BR_DUPLICATE_CUSTOMER_ID("BR_0690", "Duplicate customer id.", "Duplicate customer id."),
    BR_ACC_EXISTS("BR_0389", "Account number already exists!", "Account number already exists!"),
    BR_DETAILS_NOT_VERIFIED("BR_0390", "Details not verified!", "Details not verified!"),
    BR_INVALID_VPA("BR_0391", "Invalid VPA!", "Invalid VPA!"),
    BR_UPI_ID_MANDATE("BR_0392", "UPI Id field found empty!", "Please provide UPI Id!"),
    BR_VPA_EXISTS("BR_0393", "VPA already exists!", "VPA already exists!"),
    BR_INVALID_CATEGORY("BR_0394", "Invalid category type!", "Invalid category type!"),
    BR_ATLEAST_ONE("BR_0395", "Atleast 1 bank account required!", "Add atleast 1 bank account!"),
    BR_BENE_BULK_NULL("BR_0396", "Bene bulk details not found!", "Bene bulk details not found!"),
    BR_VERIFICATION_DETAILS_NULL("BR_0397", "Verification details not found!", "Verification details not found!"),
    BR_VERIFICATION_ID_MANDATE("BR_0398", "Verification Id required!", "Verification Id required!"),
    BR_TXN_ID("BR_0399", "Transaction.TxnId not present!", "Transaction.TxnId not present!"),
    BR_TXN_ID_INVALID("BR_0400", "TxnId is invalid!", "TxnId is invalid!"),
    BR_INVALID_REMARK("BR_0401", "Invalid remark!", "Invalid remark!"),
    /**
     * The lower bound of INR 1 is in the text: an amount of 0.99 fits this wording, and 1 does
     * not.
     */
    BR_AMT_LESS_ONE("BR_0402", "Load Money Amount should not be less than INR 1!", "Load Money Amount should not be less than INR 1!"),
    BR_TXN_ID_PRESENT("BR_0403", "Transaction Id already present!", "Transaction Id already present!"),
    BR_VALIDATION_LEVEL("BR_0404", "Validation level error!", "Validation level error!"),
    BR_LOAD_MONEY_ERROR("BR_0405", "Problem occured while initiating load money!", "Problem occured while initiating load money!"),
    /**
     * BR_WHITELISTACCOUNT_NOT_FOUND uses BR_9090, far outside the surrounding BR_04xx codes. Its
     * user text drops the exclamation mark of the error text.
     */
    BR_WHITELISTACCOUNT_NOT_FOUND("BR_9090", "No bank WhiteList account found!", "No bank WhiteList account found"),
    BR_LOGIN_FAILED("BR_0406", "Login Failed!", "Login Failed!"),
    BR_IMAGE_EMPTY("BR_0407", "Image not found!", "Image not found!"),
    /**
     * The error text points to an empty image URL, but the user is told the quality check failed,
     * so the user text describes the outcome rather than the cause. BR_IMAGE_MANDATE shows the
     * same user text for a blank image.
     */
    BR_IMAGE_URL("BR_0408", "Image URL found empty!", "Failed to check the Image Quality"),
    BR_BAD_REQ("BR_0409", "Bad Request!", "Bad Request!"),
    BR_FILE_EXT("BR_0410", "Invalid file extension!", "File format not acceptable!"),
    BR_IMAGE_QUALITY_FRONT("BR_0411", "Bad image quality of front Aadhaar!", "Bad image quality of front Aadhaar!"),
    BR_IMAGE_QUALITY_BACK("BR_0412", "Bad image quality of back Aadhaar!", "Bad image quality of back Aadhaar!"),
    BR_AADHAR_DETAILS_FAILED("BR_0413", "Failed to fetch Aadhar details!", "Failed to fetch Aadhar detials!"),
    BR_IMAGE_QUALITY("BR_0414", "Bad image quality!", "Bad image quality!"),
    BR_PAN_DETAILS("BR_0415", "Unable to extract pan details!", "Unable to extract pan details!"),
    BR_ME_DUPLICATE_PAN("BR_0416", "Merchant already exists with same pan number!", "Merchant already exists with same pan number!"),
    BR_PAN_UNMATCH("BR_0417", "Uploaded pan does not match with the existing pan!", "Uploaded pan does not match with the existing pan!"),
    BR_PAN_VERIFY_FAILED("BR_0418","Pan verification failed!", "Pan verification failed. Please try again."),
    BR_REQ_ID_MANDATE("BR_0419", "Request Id Mandatory!", "Request Id Mandatory!"),
    BR_AUTHORIZATION_REQUIRED("BR_0420", "Authorization Required!", "Authorization Required!"),
    BR_RESULT_EMPTY("BR_0421", "Result not found, retry with correct details", "Result not found, retry with correct details"),
    BR_PAN_NUMBER("BR_0422", "Invalid PAN number!", "Invalid PAN number!"),
    BR_DOC_TYPE_INVALID("BR_0423", "Document type invalid!", "Document type invalid!"),
    BR_FILE_NAME_MANDATE("BR_0424", "File name required!", "File name required!"),
    BR_FILE_SIZE_MANDATE("BR_0425", "File size required!", "File size required!"),
    BR_ADD_EMPTY("BR_0426", "Address field found empty!", "Address field found empty!"),
    BR_ADD_LIMIT("BR_0427", "Cannot add more address!", "Cannot add more address!"),
    BR_DOC_UNACCEPTABLE("BR_0428", "Document not acceptable!", "Document not acceptable!"),
    BR_JOB_NULL("BR_0429", "Job not found!", "Job not found!"),
    BR_ORDER_REF_MANDATE("BR_0430", "Order ref found empty!", "Order ref required!"),
    BR_INVALID_USER_ACCESS_DENY("BR_0431", "Invalid User Type!", "Access Denied"),
    /**
     * The three _SOMETHING_WRONG entries keep a specific internal reason and show the user the
     * generic Something went wrong. On the client side, only codes BR_0432 to BR_0434 identify the
     * cause.
     */
    BR_FILE_ID_MANDATE_SOMETHING_WRONG("BR_0432", "File doc id is mandatory", "Something went wrong"),
    BR_JOB_NOT_FOUND_SOMETHING_WRONG("BR_0433", "Job not found", "Something went wrong"),
    BR_FILE_UPLOAD_SOMETHING_WRONG("BR_0434", "File was not uploaded successfully", "Something went wrong"),
    BR_FILE_NOT_EXISTS("BR_0435", "File does not exists at the given url", "File does not exists at the given url"),
    BR_INVALID_STATUS_TYPE("BR_0436", "Invalid Status Type!", "Invalid Status Type!"),
    BR_ALREADY_VERIFIED_RECORD("BR_0437", "Already verified records can't be processed again", "Already verified records can't be processed again"),
    /**
     * BR_INVALID_APP_CONFIG and BR_NON_FIN_RULE_EMPTY turn internal configuration terms into user
     * wording, Invalid Criteria! and Atleast one approver required!. When changing what users are
     * told, the user text is the field to edit.
     */
    BR_INVALID_APP_CONFIG("BR_0438", "Invalid Approval Config!", "Invalid Criteria!"),
    BR_NON_FIN_RULE_EMPTY("BR_0439", "Non-finance rule is empty!", "Atleast one approver required!"),
    BR_SLAB("BR_0440", "Invalid slab values!", "Invalid slab values!"),
    /**
     * By their text, the slab entries set rules an approval slab list must keep: no slab below 0
     * (BR_SLAB_LESS), from strictly below to (BR_SLAB_MORE), no duplicates, and a next slab whose
     * from is not equal to the previous slab's to (BR_NEXT_SLAB). For example, a slab of 10 to 10
     * fits BR_SLAB_MORE's wording, and slabs of 0 to 100 followed by 100 to 200 fit
     * BR_NEXT_SLAB's.
     */
    BR_SLAB_LESS("BR_0441", "A slab cannot be less than 0.", "A slab cannot be less than 0."),
    BR_SLAB_MORE("BR_0442", "Slab from cannot be more than or equal to slab to!", "Slab from cannot be more than or equal to slab to!"),
    BR_FIRST_INDEX("BR_0443", "First index must always be 0.", "First index must always be 1."),
    BR_DUPLICATE_SLAB("BR_0444", "Duplicate slab!", "Duplicate slab!"),
    BR_NEXT_SLAB("BR_0445", "Next slab from cannot be equal to previous slab to!", "Next slab from cannot be equal to previous slab to!"),
    /**
     * BR_LEVEL_1_EMPTY to BR_LEVEL_3_EMPTY pair a short internal text saying a level is empty with
     * a user explanation of the order levels must follow. A higher level cannot be set while the
     * level below it is empty: level 3 set with level 2 empty matches BR_LEVEL_2_EMPTY.
     */
    BR_LEVEL_1_EMPTY("BR_0446", "Level 1 is empty", "The second level cannot be delegated without the approval of the first level."),
    BR_LEVEL_2_EMPTY("BR_0447", "Level 2 is empty", "The third level cannot be delegated without the approval of the second level."),
    BR_LEVEL_3_EMPTY("BR_0448", "Level 3 is empty", "The fourth level cannot be delegated without the approval of the third level."),
    /**
     * BR_DUPLICATE_CHECKER's user text states that an approver cannot be multilevel, so the same
     * approver on levels 1 and 2 matches it.
     */
    BR_DUPLICATE_CHECKER("BR_0449", "duplicate checker in the list", "An approver cannot be multilevel."),
    BR_APPROVER_EMPTY("BR_0450", "No approver found!", "No approver found!"),
    BR_BUS_TYPE_MANDATE("BR_0451", "Business type mandate!", "Please select business type!"),
    BR_BUS_TYPE_INVALID("BR_0452", "Business type invalid!", "Business type invalid!"),
    BR_PERSONNEL_DOC("BR_0453", "Failed to return personnel documents!", "Failed to return personnel documents!"),
    BR_BUS_DOCS_NOT_FOUND("BR_0454", "Failed to return business documents!", "Failed to return business documents!"),
    /**
     * BR_BANK_ACC_INACTIVE links whitelisting for payouts to an active account. Both fields carry
     * the explanation, so the user sees why the account was refused.
     */
    BR_BANK_ACC_INACTIVE("BR_0455", "The Bank account is inactive, hence cannot be whitelisted for payouts.","The Bank account is inactive, hence cannot be whitelisted for payouts."),
    BR_ME_DUPLICATE_MOB("BR_0456", "Merchant already exists! Please use a different mobile no!", "Merchant already exists! Please use a different mobile no!"),
    BR_BANK_DETAILS("BR_0457", "Bank details could not be updated.", "Bank details could not be updated!"),
    BR_DIR_DET_MANDATE("BR_0458","Director details are mandatory!", "Director details are mandatory!"),
    BR_VA_NOT_CREATED("BR_0459", "Virtual account not created!", "Virtual account not created!"),
    BR_COMPANY_ADDRESS_ERR_MSG("BR_0460", "Company address mandate!", "Company address mandate!"),
    BR_PMODE_INVALID("BR_0461", "Paymode Invalid!", "Paymode Invalid!"),
    BR_SELECT_BANK("BR_0462", "Bank not selected!", "Please select bank!"),
    BR_CHANGE_PMODES("BR_0463", "Please go to pricing tab to change paymodes.", "Please go to pricing tab to change paymodes."),
    BR_INVALID_BANK("BR_0464", "Invalid bank!", "Invalid bank!"),
    /**
     * BR_PM_CONFIG_WITH_BANK carries code 0008, like the payout validation entries, rather than a
     * BR code. A client therefore receives the same code for this configuration gap as for an
     * invalid amount or IFSC.
     */
    BR_PM_CONFIG_WITH_BANK("0008", "Selected paymode is not configured with the respective bank.","Selected paymode is not configured with the respective bank."),
    BR_IVALID_CHILD_PARENT("BR_0466", "Invalid child for this parent!", "Invalid child for this parent!"),
    BR_BENE_FEE_INVALID("BR_0467", "Bene fee invalid!", "Bene fee invalid!"),
    BR_PMODE_CONFIG_EXISTS("BR_0468", "Paymode configuration exists in MaCh without active parent!", "Paymode configuration exists in MaCh without active parent!"),
    BR_PMODE_CON_INCOMPLETE("BR_0469", "Paymode configuration incomplete!", "Paymode configuration incomplete!"),
    BR_PMODE_NOT_CONFIGURED("BR_0470", "Paymode not configured!", "Paymode not configured!"),
    BR_PARENT_INACTIVE("BR_0471", "No active parent found.", "No active parent found."),
    BR_PARENT_MACH_ID("BR_0472", "Invalid parent mach id!", "Invalid parent mach id!"),
    BR_ATLEAST_ONE_SLAB("BR_0473", "Select atleast one slab.", "Select atleast one slab."),
    /**
     * BR_DEFAULT_PLAN's user text leaves out the word default, so the user reads that plans were
     * not found while the internal text names the default plan.
     */
    BR_DEFAULT_PLAN("BR_0474", "Cannot find default plan for pricing!", "Cannot find plans for pricing!"),
    BR_PRICING_DATA_NULL("BR_0475", "Pricing data not found!", "Pricing data not found!"),
    BR_FUND_DATA_NULL("BR_0475", "Internal Fund data not found!", "Internal Fund data not found!"),
    BR_FEE_TYPE_INVALID("BR_0476", "Invalid Fee type!", "Invalid Fee type!"),
    BR_SLAB_EQUAL("BR_0477", "Slab from cannot be equal or less than slab to!", "Slab from cannot be equal or less than slab to!"),
    BR_FLAT_VALUE("BR_0478","Invalid flat value!", "Invalid flat value!"),
    BR_PERCENT_VALUE("BR_0479","Invalid percent value!", "Invalid percent value!"),
    BR_PERCENT_FIXED("BR_0480", "Invalid percentage or fixed value!", "Invalid percentage or fixed value!"),
    BR_RISK_NULL("BR_0481", "Risk not found for this user!", "Risk not found for this user!"),
    BR_INVALID_INTEGRATION("BR_0482","Incorrect Integration status", "Incorrect Integration status"),
    BR_MAX_WHITLIST_ACC("BR_0483", "Maximum 7 accounts allowed with every VAN!", "Maximum 7 accounts allowed with every VAN!"),
    BR_APPROVAL_PENDING("BR_0484", "An active process is already pending for approval!", "An active process is already pending for approval!"),
    BR_INVALID_PIN_CODE("BR_0485", "Invalid pin code!", "Invalid pin code!"),
    BR_EMPTY_DOCS_CANT_DELETE("BR_0486","No documents uploaded previously hence, delete request must be empty","No documents uploaded previously hence, delete request must be empty"),
    BR_FILE_TYPE_MANDATE("BR_0487", "File type required!", "File type required!"),
    BR_WEBHOOK_ALREADY_CREATED("BR_0488","webhook already created for this merchant","webhook already created for this merchant"),
    BR_WHITLIST_IPS("BR_0489","Please whitelist ips before creating webhook!","Please whitelist ips before creating webhook!"),
    BR_INVALID_IP("BR_0490", "Invalid ip address ", "Invalid ip address "),
    BR_ENTITY_UNDER_AUTH("BR_0491", "Requested entity under authorization!", "Requested entity under authorization!"),
    BR_ATLEAST_ONE_IP("BR_0492", "please whitelist atleast one ip", "please whitelist atleast one ips"),
    BR_IP_ALREADY_WHITE("BR_0493", "Ips already whitelisted,you can only edit", "Ips already whitelisted,you can only edit"),
    BR_AADHAAR_NO_MANDATE("BR_0494", "Aadhaar number mandate!", "Aadhaar number mandate!"),
    BR_UNIQUE_ACC("BR_0495", "account details must be unique!", "account details must be unique!"),
    BR_FILES_NOT_UPLOADED("BR_0496","Files were not uploaded successfully", "Files were not uploaded successfully"),
    BR_ACTION_NA("BR_0497","Action not allowed at this moment", "Action not allowed at this moment"),
    BR_FULL_KYC_INCOMPLETE("BR_0498", "Please complete full kyc for this merchant!","Please complete full kyc for this merchant!"),
    BR_INVALID_USER_ACTION("BR_0499", "Invalid last user action for parent!", "Invalid last user action for parent!"),
    BR_DEFAULT_BANK_NOT_FOUND("BR_0500", "Default bank not found for configuration!", "Default bank not found for configuration!"),
    BR_REQ_TERMINATED("BR_0501", "This request is terminated by the system!", "This request is terminated by the system!"),
    BR_MAINTENANCE_DATE("BR_0502", "Maintainance Charge start & end date not selected!", "Maintainance Charge start & end date not selected!"),
    BR_DEDUCTION_FREQUENCY("BR_0503", "Please select deduction frequency!", "Please select deduction frequency!"),
    BR_INVALID_DEDUCTION_FREQ("BR_0504", "Please select valid deduction frequency!", "Please select valid deduction frequency!"),
    BR_DEP_AMT_MANDATE("BR_0505","Invalid deposit amount.","Invalid deposit amount."),
    BR_OTHER_FEES_MANDATE("BR_0506","Other fees list cannot be empty!","Other fees list cannot be empty!"),
    BR_OTHER_FEES_NAME("BR_0507","Other fees name is required.","Other fees name is required."),
    BR_RECURRING_FIELD("BR_0508","Required fields empty for recurring!","Required fields empty for recurring!"),
    BR_BUS_SECTOR_MANDATE("BR_0509","Please select business sector!","Please select business sector!"),
    BR_OWN_NO_ME("BR_0510", "Cannot create Merchant with own number!", "Cannot create Merchant with own number!"),
    BR_ME_USER_DUPLICATE("BR_0511", "User already exists, below is the existing merchant!", "User already exists, below is the existing merchant!"),
    BR_REQ_USER_ID_MANDATE("BR_0512", "Requester user Id field found empty!", "Requester user Id field found empty!"),
    BR_BUS_TYPE_MISSING("BR_0513", "Business type missing!", "Business type missing!"),
    BR_BUS_SEC_MISSING("BR_0514", "Business sector is missing!", "Business sector is missing!"),
    BR_PAN_MISSING("BR_0515", "Company pan is missing!", "Company pan is missing!"),
    BR_PREV_RISK("BR_0516", "Cannot reject previously accepted risk!", "Cannot reject previously accepted risk!"),
    BR_INVALID_VELOCITY("BR_0517", "Invalid velocity selected based on assigned risk!", "Invalid velocity selected based on assigned risk!"),
    BR_PRICING_INCOMPLETE("BR_0518", "Please complete pricing for this merchant!", "Please complete pricing for this merchant!"),
    BR_PLAN_NULL("BR_0519", "Plan not found!", "Plan not found!"),
    /**
     * BR_TXN_LIMIT covers a limit that is enabled with no value chosen. BR_TXN_VOLUME and
     * BR_TXN_VALUE cover chosen values that are invalid for count and for amount.
     */
    BR_TXN_LIMIT("BR_0520", "Transaction limit enabled, but limit not selected!", "Transaction limit enabled, but limit not selected!"),
    BR_TXN_VOLUME("BR_0521", "Invalid transaction volume limit!", "Invalid transaction volume limit!"),
    BR_TXN_VALUE("BR_0522", "Invalid transaction value limit!", "Invalid transaction value limit!"),
    BR_OTHER_FEES_AMOUNT("BR_0523", "Invalid Other fee amount.", "Invalid Other fee amount."),
    BR_INVALID_AMOUNT("BR_0523", "Invalid amount.", "Invalid amount."),
    BR_MC_FEES_AMOUNT("BR_0524", "Invalid MC amount.", "Invalid MC amount."),
    BR_PER_TXN("BR_0273", "Invalid per transaction limit!", "Invalid per transaction limit!"),
    /**
     * BR_PER_TXN_GTR states that the minimum may not exceed the maximum: min 500 with max 100 fits
     * its wording, while min 100 with max 100 does not.
     */
    BR_PER_TXN_GTR("BR_0274", "Min limit cannot be greater than max limit!", "Min limit cannot be greater than max limit!"),
    BR_PER_TXN_AMT("BR_0275", "Invalid per transaction amount limit!", "Invalid per transaction amount limit!"),
    BR_MERCHANT_BLOCKED("BR_0599","Action cannot be completed as the Merchant is blocked","Action cannot be completed as the Merchant is blocked"),
    BR_THEME_TYPE_NULL("BR_0524", "Theme type not found!", "Theme type not found!"), 
    BR_PAGE_TYPE_NULL("BR_0525", "Page type not found!", "Page type not found!"), 
    BR_HEADER_COLOR_NULL("BR_0526","Header color cannot be blank","Header color cannot be blank"),
    BR_BACKGROUND_COLOR_NULL("BR_0527","Background color cannot be blank","Background color cannot be blank"),
    BR_COMPONENT_COLOR_NULL("BR_0528","Component color cannot be blank","Component color cannot be blank"),
    BR_THEME_CONFIG_FAILED("BR_0529", "Failed to update theme configuration", "Failed to update theme configuration"),
    BR_IFSC_MANDATE("BR_0530", "Please enter IFSC code", "Please enter IFSC code"),
    BR_INVALID_IFSC("BR_0531", "Invalid IFSC code", "Invalid IFSC code"), 
    BR_INVALID_SCHEME("BR_0532", "Invalid Scheme!", "Invalid Scheme!"),
    BR_SCHEME_MANDATE("BR_0533", "Scheme is missing!", "Scheme is missing!"),
    BR_SCHEME("BR_0534", "Scheme cannot be changed beyond fee structure!", "Scheme cannot be changed beyond fee structure!"),
    BR_INVALID_REPORT_TYPE_MANDATORY("BR_0535","Report type is mandatory for report generation.","Report type is mandatory for report generation."),
    BR_FILE_TYPE_INVALID("BR_0536", "Invalid file type!", "Invalid file type!"),
    BR_MACH_NULL("BR_0537", "Invalid mach id!", "Invalid mach id!"),
    BR_BALANCE_MGMT("BR_0538", "Balance Management not assigned!", "Balance Management not assigned!"),
    /**
     * BR_NAME_MATCH keeps the numeric threshold internal, a name match score below 75 percent, and
     * gives the user a long explanation without the number. A score of 74 fits the internal
     * wording and 75 does not. The constant stores no score.
     */
    BR_NAME_MATCH("BR_0539", "Name match score cannot be less than 75 percent", "The registered account holder name does not match the bank provided name, hence cannot be whitelisted for payouts. Please ensure to whitelist the bank account that belongs to your business."),
    BR_ME_SUB_FEE_NULL("BR_0540", "Merchant Subscription fee not found!", "Merchant Subscription fee not found!"),
    BR_SELECT_VEL_SCHEME("BR_0541", "Velocity scheme not selected!", "Velocity scheme not selected!"),
    BR_MIN_KYC("BR_0641", "Atleast complete Min Kyc for this merchant.", "Atleast complete Min Kyc for this merchant."),
    /**
     * BR_PAN_PRIVATE through BR_PAN_OPC each report a PAN that is not of the one business type
     * named in its text, with codes BR_0542 to BR_0550 in written order. A caller picks the entry
     * for the type that was expected.
     */
    BR_PAN_PRIVATE("BR_0542", "The PAN is not a Private Limited type.", "The PAN is not a Private Limited type."),
    BR_PAN_PUBLIC("BR_0543", "The PAN is not a Public Limited type.", "The PAN is not a Public Limited type."),
    BR_PAN_INDIVIDUAL("BR_0544", "The PAN is not a Individual type.", "The PAN is not a Individual type."),
    BR_PAN_SOLE("BR_0545", "The PAN is not a Proprietor type.", "The PAN is not a Proprietor type."),
    BR_PAN_TRUST("BR_0546", "The PAN is not a Trust type.", "The PAN is not a Trust type."),
    BR_PAN_SOCIETY("BR_0547", "The PAN is not a Society type.", "The PAN is not a Society type."),
    BR_PAN_LLP("BR_0548", "The PAN is not a LLP type.", "The PAN is not a LLP type."),
    BR_PAN_PARTNER("BR_0549", "The PAN is not a Partnership type.", "The PAN is not a Partnership type."),
    BR_PAN_OPC("BR_0550", "The PAN is not a One Person Company type.", "The PAN is not a One Person Company type."),
    /**
     * BR_IMAGE_MANDATE reports a blank image internally but gives the user the quality-check
     * failure text, the same user text as BR_IMAGE_URL and BR_IMAGE_QUALITY_FAILED.
     */
    BR_IMAGE_MANDATE("BR_0551", "Image cannot be blank", "Failed to check the Image Quality"),
    BR_INVALID_FILE_EXT("BR_0552", "Invalid file extension!", "Invalid file extension!"),
    BR_IMAGE_QUALITY_FAILED("BR_0553", "Failed to check the Image Quality","Failed to check the Image Quality"),
    BR_PAN_EXTRACT_FAILED("BR_0554", "Unable to process PAN. Please try again!","Unable to process PAN. Please try again!"),
    BR_PAN_FAILED_INVALID_PAN("BR_0555", "PAN verification failed- Invalid PAN", "PAN verification failed- Invalid PAN"),
    BR_PAN_UNAVAILABLE("BR_0556", "PAN not available", "PAN not available"), 
    BR_COMPANY_PAN_VERIFY_FAILED("BR_0557","Company PAN verification failed. Please try again.","Company PAN verification failed. Please try again."),
    BR_BANK_VERIFY_TYPE_MANDATE("BR_0558","Bank Verification type is mandatory","Bank Verification type is mandatory"),
    BR_PAN_FETCH_FAILED("BR_0559", "Failed to fetch Pan number", "Failed to fetch Pan number"),
    /**
     * BR_CANNOT_AUTH ends with a colon and two spaces and reads as a prefix for the order
     * reference. Appending ORD1 gives a message ending in order ref:  ORD1, with both spaces kept.
     */
    BR_CANNOT_AUTH("BR_0560", "Can't authorize payout request at this moment for order ref:  ", "Can't authorize payout request at this moment for order ref:  "),
    BR_LOGO_FILE_NOT_fOUND("BR_0561","Logo file not found","Logo file not found"),
    BR_TECHNICAL_PROBLEM("BR_0562", "Technical error, please try again after some time.","Technical error, please try again after some time."),
	BR_OTP_EXPIRED("BR_0563", "Entered OTP had expired!","Entered OTP had expired!"),
	BR_CONFIGURE_ME_MAIL("BR_0564","Please configure merchant email id first!","Please configure merchant email id first!"),
	/**
	 * The BR_MAKER_CHECKER entries each name one field of a maker checker request that was null or
	 * not defined, using the field names as they appear in the text, such as me_id, re_id, ag_id
	 * and cud_by. The wording tells a developer which field to inspect.
	 */
	BR_MAKER_CHECKER_ME_ID("BR_0565","me_id cannot be null","me_id cannot be null"),
	BR_MAKER_CHECKER_RE_ID("BR_0566","re_id cannot be null","re_id cannot be null"),
	BR_MAKER_CHECKER_AG_ID("BR_0567","ag_id cannot be null","ag_id cannot be null"),
	BR_MAKER_CHECKER_CUD_BY("BR_0568","cud_by cannot be null","cud_by cannot be null"),
	BR_MAKER_CHECKER_USER_ACTION("BR_0569","user_action cannot be null","user_action cannot be null"),
	BR_MAKER_CHECKER_ACTIVITY_ID("BR_0570","activity_id cannot be null","activity_id cannot be null"),
	BR_MAKER_CHECKER_APPROVAL_CONFIG_TYPE("BR_0571","approval_config_type cannot be null","approval_config_type cannot be null"),
	BR_MAKER_CHECKER_REQUESTER_USER_NAME("BR_0571","requester_user_name cannot be null","requester_user_name cannot be null"),
	BR_MAKER_CHECKER_USER_ACTION_ND("BR_0572","user_action is not defined","user_action is not defined"),
	BR_MAKER_CHECKER_ACTIVITY_ID_ND("BR_0573","activity_id is not defined","approval_config_type is not defined"),
	BR_MAKER_CHECKER_APPROVAL_CONFIG_TYPE_ND("BR_0574","approval_config_type is not defined","approval_config_type is not defined"),
	/**
	 * BR_MAKER_CHECKER_AMOUNT states that a financial-type request needs an amount that is neither
	 * null nor zero; an amount of 0 fits its wording.
	 */
	BR_MAKER_CHECKER_AMOUNT("BR_0575", "Amount cannot be null/Zero for Financial type",  "Amount cannot be null/Zero for Financial type"),
	BR_MAKER_CHECKER_ENT_DATA("BR_0575","Entity detail cannot be null","Entity detail cannot be null"),
	BR_MAKER_CHECKER_MACH_ID("BR_0576", "makerchecker not found for this id", "makerchecker not found for this id"),
	BR_MAKER_CHECKER_MACH_ID_EMPTY("BR_0577","mach_id cannot be null for update","mach_id cannot be null for update"),
	/**
	 * The text ties ent_data to action type MU2. Action codes appear in the message as they stand
	 * and are not held as data in the enum.
	 */
	BR_MAKER_CHECKER_ENT_DATA_EMPTY("BR_0577","ent_data cannot be null for actiontype MU2", "ent_data cannot be null for actiontype MU2"),
	BR_MAKER_CHECKER_FILTER_DATA_EMPTY("BR_0578", "filerdata cannot be null", "filerdata cannot be null"),
	BR_MAKER_CHECKER_TERMINATE("BR_0579", "No record found for termination", "No record found for termination"),
	BR_SALES_PERSON_NOT_FOUND("BR_0578", "Sales Person not found", "Sales Person not found"),
	BR_YOU_R_BLOCKED("BR_0579","You are blcoked.", "You are blocked, contact the support team."),
	BR_BANK_ID_MANDATE("BR_0580", "Bank id is mandatory", "Bank id is mandatory"),
	BR_OTP_MAX_ATTEMPTS_REACHED("BR_0581", "You\u00e2\u20ac\u2122ve reached the maximum number of attempts", "You\u00e2\u20ac\u2122ve reached the maximum number of attempts"),
	BR_RETRY_IMAGE_QUALITY("BR_0582", "Retry with high quality image","Retry with high quality image"),
	BR_INVALID_PAN_DETAILS("BR_0583", "Invalid PAN details, retry with correct details", "Invalid PAN details, retry with correct details"),
	BR_RETRY("BR_0584", "Kindly retry after sometime", "Kindly retry after sometime"),
	BR_GSTIN_DETAILS_NOT_FOUND("BR_0585","GST details not found, kindly reach support for further details","GST details not found, kindly reach support for further details"),
	BR_AADHAAR_VERIFY_FAILED("BR_0586","Aadhaar verification failed. Please try again.", "Aadhaar verification failed. Please try again."),
	BR_ENTER_PERSONAL_PAN("BR_0587","Please enter a personal pan number", "Please enter a personal pan number"),
	BR_PLAN_NAME_MISSING("BR_0588","Plan name is mandatory.", "Plan name is mandatory."),
	BR_INVALID_PLAN_NAME("BR_0589","Invalid plan name.", "Invalid plan name."),
	BR_ERROR_FETCHING_DATA("BR_0590","Error Fetching Data. Retry after some time.", "Error Fetching Data. Retry after some time."),
	BR_MERCHANT_INACTIVE("BR_0591", "Action cannot be completed as Merchant is not fully activated","Action cannot be completed as Merchant is not fully activated"),
	BR_MERCHANT_INTEGRATION_INCOMPLETE("BR_0592","Action cannot be completed as Integration Status is not marked completed","Action cannot be completed as Integration Status is not marked completed"),
	BR_DEFAULT_PLANS_NULL("BR_0593", "Default plans not found","Something went wrong"),
	BR_INVALID_WEBSITE_URL("BR_0594","Invalid website url!","Invalid website url!"),
	BR_INVALID_BUSSNISS_DESC("BR_0694","Invalid Business description","Invalid Business description"),
	BR_INVALID_ORGANIZATION_NAME("BR_0595","Invalid organization name!","Invalid organization name!"),
	/**
	 * BR_ME_DUPLICATE ends with a question, so a client showing it asks the user whether to
	 * continue. The enum holds no way to record the answer.
	 */
	BR_ME_DUPLICATE ("BR_0596","Merchant already exists with given PAN, do you still wish to continue ?","Merchant already exists with given PAN, do you still wish to continue ?"),
	BR_BENE_CREATE_CONTACT_CHECK("BR_0597", "Kindly add Beneficiary first and then do Payout.", "Kindly add Beneficiary first and then do Payout."),
	BR_INVALID_INPUT("BR_0598","Invalid Input!","Invalid Input!"),
	/**
	 * The stated name length is 3 to 120 characters, so by this wording a name of 2 characters and
	 * one of 121 characters both fall outside it.
	 */
	BR_NAME_VALIDATION("BR_0599","Enter the contact person's name between 3 and 120 character","Enter the contact person's name between 3 and 120 character"),
	BR_INVALID_ACC_NO_FORMATE("BR_0600", "Account number invalid!", "Account number invalid!"),
	BR_INVALID_ACC_TYPE("BR_05999", "Account Type invalid!", "Account Type invalid!"),
	BR_ACCOUNT_NO_MANDATE("BR_0601", "Account number found empty!", "Please enter account number!"),
	BR_ACCOUNT_HOLDER_NAME_MANDATE("BR_0602", "Account holder name found empty!", "Please enter account holder name!"),
	BR_ACCOUNT_IFSC_MANDATE("BR_0603", "IFSC number found empty!", "Please enter IFSC number!"),
	BR_ACCOUNT_NAME_VALIDATION("BR_0604","Invalid Account holder name.","Invalid Account holder name."),
	BR_INVALID_VENDOR_CODE("BR_0605","Invalid vendor code.","Invalid vendor code."),
	BR_INVALID_EMPLOYEE_ID("BR_0606","Invalid employee id.","Invalid employee id."),
	BR_INVALID_CUSTOMER_ID("BR_0607","Invalid customer id.","Invalid customer id."),
	BR_SPECIAL_CHAR_NOT_ALLOW("BR_0608","Special character are not allowed for contact note.","Special character are not allowed for contact note."),
	BR_DUPLICATE_CODE("BR_0609", "Duplicate Code!", "Duplicate Code!"),
	BR_INVALID_GST_ADD("BR_0610","Invalid GST address","Invalid GST address"),
	BR_DOMAIN_NOT_FOUND("BR_0611", "Domain can not be null", "Domain can not be null"), 
	BR_AGG_NOT_FOUND ("BR_0612","Aggregator not found","Aggregator not found"),
	BR_AGG_BLOCKED ("BR_0613","Aggregator is blocked","Aggregator is blocked"),
	BR_AGG_STATUS_NOT_FOUND("BR_0613", "Aggregator status not found","Aggregator status not found"),
	BR_DUPLICATE_IFSCCODE("BR_0614", "Duplicate IFSC Code!", "Duplicate IFSC Code!"),
	BR_LEGAL_NAME_MANDATE("BR_0615", "Please enter Legal name", "Please enter Legal name"),
	BR_NOTIFICATION_MAIL_MANDATE("BR_0616", "Please enter Notification email", "Please enter Notification email"),
	BR_PAN_DUPLICATION_REMARK_MANDATE("BR_0617", "Please enter Duplication remark", "Please enter Duplication remark"),
	BR_INVALID_NOTIFICATION_EMAIL("BR_0618", "Invalid notification email address", "Invalid notification email address"),
    BR_INVALID_LEGAL_NAME("BR_0619", "Please enter valid legal name", "Please enter valid legal name"),
    BR_OWN_NO_RE ("BR_0620", "Cannot create Reseller with own number!", "Cannot create Reseller with own number!"),
    BR_PAN_DUPLICATION_CHECK_MANDATE("BR_0621", "Please Run Duplication Check", "Please Run Duplication Check"),
    BR_RE_STATUS_NOT_FOUND("BR_0623","Reseller status not found","Reseller status not found"),
    BR_FAILED_RE_DET("BR_0624", "Failed to update merchant details", "Failed to update merchant details"),
    BR_INVALID_TURNOVER("BR_0625", "Please enter valid turnover amount!", "Please enter valid turnover amount!"),
    BR_AG_STATUS_NOT_FOUND("BR_0626","Aggregator status not found","Aggregator status not found"),
    BR_BENE_EXIST("BR_0627","Account number/UPI ID already active under another contact","Account number/UPI ID already active under another contact"),
    BR_AGG_ROLE("BR_0627","Error occurred during default role creation, please contact customer care.","Error occurred during default role creation, please contact customer care."),
    BR_AGG_APP_CONFIG("BR_0627","Error occurred during default approval configuration creation, please contact customer care.","Error occurred during default approval configuration creation, please contact customer care."),
    
	BR_UPLOAD_VALID_PAN("BR_0634","Please upload a valid PAN Card", "Please upload a valid PAN Card"),
    BR_NOTIFICATION_EMAIL_EXISTS("BR_0635","This notification email id already exists with another user","This notification email id already exists with another user"),
    BR_EMAIL_UPDATE("BR_0636","This mobile no is already linked to another login email id","This mobile no is already linked to another login email id"),
    /**
     * The turnover threshold of 40 lakhs appears only in the text. A turnover above it fits this
     * wording, and the constant carries no amount.
     */
    BR_GST_TURNOVER_ERR_MSG("BR_0637","GST number is mandatory for turnover more than 40 lakhs","GST number is mandatory for turnover more than 40 lakhs"),
    BR_INVALID_WEBHOOK_URL("BR_0637","Invalid webhook url","Invalid webhook url"),
    BR_BUSINESS_OVERVIEW("BR_0639","Business Overview already completed!","Business Overview already completed!"),
    BR_GROUP_NULL("BR_0630", "Group is Empty!", "Group is Empty!"),
	BR_PG_ME_ID("BR_0631","Invalid Pg Me Id","Invalid Pg Me Id"),
	BR_PG_ME_KEY("BR_0632","Invalid Pg Me Key","Invalid Pg Me Key"),
	/**
	 * BR_INVALID_PARTNER shows the user a prompt to select the bene verification partner instead
	 * of the internal Invalid Partner!.
	 */
	BR_INVALID_PARTNER("BR_0633", "Invalid Partner!", "Please select the bene verification partner"),
	BR_WALLET_NOT_FOUND("BR_0639","Wallet not found for this merchant!","Wallet not found for this merchant!"),
	BR_CONFIGURATION_NOT_FOUND("BR_0634","Configuration not found!","Configuration not found!"),
	BR_DMO_MERCHANT_NULL("BR_0640","DMO Merchant not found!","DMO Merchant not found!"),
	BR_FORM_TYPE("BR_0640","Form type is mandatory!","Form type is mandatory!"),
	BR_BANK_CONFIG_DET("BR_0641","Bank Configuration details not found!","Bank Configuration details not found!"),
	/**
	 * BR_CB_FLOW_INCOMPLETE tells the user to finish connected banking setup from the portal,
	 * under a BR code rather than a CB or CB0 code.
	 */
	BR_CB_FLOW_INCOMPLETE("BR_0642","Connected banking procedure Incomplete! Please complete the process from portal!","Connected banking procedure Incomplete! Please complete the process from portal!"),
	
	
	// Sucess Msg
	SC_FILE_UPLOAD("SC_0001","File uploaded successfully","File uploaded successfully"),
	/**
	 * The SC block holds success results with codes from SC_0001 upward. They are Error constants
	 * like the failures and are read through the same getters, so a client separates success from
	 * failure by code, not by type.
	 */
	SC_CREATED("SC_0002","Successfully created","Successfully created"),
	SC_DOWNLOAD("SC_0003","Downloaded successfully","Downloaded successfully"),
	SC_ACTION("SC_0004","Action applied successfully","Action applied successfully"),
	/**
	 * SC_NO_RECORDS reports an empty result under the success-style code SC_0005, while
	 * BR_NO_RECORDS and PB_NO_RECORDS give the same text under other codes. The entry a flow
	 * returns decides how a client classifies an empty list.
	 */
	SC_NO_RECORDS("SC_0005", "No Records found", "No Records found"),
	SC_RECORDS("SC_0006","Records fetched successfully","Records fetched successfully"),
	SC_REPORT_REQ("SC_0007","Request sent for report generation!","Request sent for report generation."),
	SC_MIN_KYC("SC_0008", "Minimum KYC completed successfully", "Minimum KYC completed successfully"),
	SC_ME_DETAILS_VALID("SC_0009", "Details validated successfully", "Details validated successfully"),
	SC_AADHAAR_VERIFIED("SC_0010","Aadhar verified successfully","Aadhar verified successfully"),
	SC_BUS_DOCS("SC_0011", "Business Documents Completed successfully", "Business Documents Completed successfully"),
	SC_BUS_OVERVIEW("SC_0012", "Business Overview completed successfully", "Business Overview completed successfully"),
	SC_BUS_PREVIEW("SC_0013", "Preview details fetched successfully", "Preview details fetched successfully"),
	SC_VIEW_BD("SC_0014", "Business Details fetched successfully", "Business Details fetched successfully"),
	SC_BS_TYPE("SC_0015", "Business Types returned successfully", "Business Types returned successfully"),
	SC_VIEW_BUS_OVERVIEW("SC_0016", "Business Overview fetched successfully", "Business Overview returned successfully"),
	SC_VIEW_PD("SC_0017", "Personnel documents fetched successfully", "Personnel documents fetched successfully"),
	SC_VIEW_BS_DOCS("SC_0018","Business documents returned successfully","Business documents returned successfully"),
	SC_AGREEMENT_MAIL("SC_0019", "EMerchantAggrement Mail sent successfully", "Business documents returned successfully"),
	SC_BENE_DETAILS("SC_0020","Beneficiary details fetched successfully","Beneficiary details fetched successfullly"),
	SC_STATUS_UPDATE("SC_0021","Status updated successfully","Status updated successfully"),
	SC_BENE_ADDED("SC_0022","Beneficiary added Successfully","Beneficiary added Successfully"),
	SC_BENE_UPDATED("SC_0023","Beneficiary updated Successfully","Beneficiary updated Successfully"),
	SC_BENE_FETCHED("SC_0024","Beneficiary details successfully fetched","Beneficiary details successfully fetched"),
	SC_BULK_BENE("SC_0025","Bulk Beneficiary uploaded successfully","Bulk Beneficiary uploaded successfully"),
    SC_BULK_BENE_FETCHED("SC_0026", "Beneficiary bulk details fetched successfullly", "Beneficiary bulk details fetched successfully"),
    /**
     * SC_REPORT_CREATED's texts differ: the internal text says the report was created, while the
     * user is told only that a request was sent, matching SC_GENERATE_REPORT and
     * SC_REPORT_REQUEST_SENT.
     */
    SC_REPORT_CREATED("SC_0027", "Report successfully created", "Request sent for generating report."),
    SC_BANK_LIST_FETCHED("SC_0028","Bank Verification List Fetched Successfully!","Bank Verification List Fetched Successfully!"),
    SC_KEY_ADDED("SC_0029","Merchant Key and Id added successfully","Merchant key and Id added successfully"),
    SC_WEBHOOK_DELETED("SC_0030","Webhook deleted succesfully", "Webhook deleted succesfully"),
	SC_WEBHOOK_CREATED("SC_0031","Webhook event created and fetched successfully","Webhook event created and fetched successfully"),
    SC_LOGO_UPDATED("SC_0032","Logo updated Successfully!", "Logo updated Successfully!"),
    SC_DETAILS_UPDATED("SC_0033","Details updated successfully", "Details updated successfully"),
    SC_ME_DETAILS("SC_0034","Merchant details retrieved successfully!","Merchant details retrieved successfully!"),
    SC_ADDRESS_ADDED("SC_0035","Address added successfully!","Address added successfully!"),
    SC_DETAILS_DELETED("SC_0036", "Details deleted successfully", "Details deleted successfully"),
    SC_DOC_UPLOAD("SC_0037", "Document uploaded successfully!", "Document uploaded successfully!"),
	SC_PERSONNEL("SC_0038", "Personnel Documents completed successfully", "Personnel Documents completed successfully"),
	SC_VAN_CREATED("SC_0039","VAN created successfully","VAN created successfully"),
    SC_ACC_WHITELISTED("SC_0040", "Whitelisted bank accounts have been fetched successfully","Whitelisted bank accounts have been fetched successfully"),
    SC_REMOVED_BANK_ACC("SC_0041","Whitelisted Bank Account removed successfully","Whitelisted Bank Account removed successfully"),	
	SC_VAN_FOUND("SC_0042","VA successfully found!","VA successfully found!"),
	SC_DETAILS_FETCHED ("SC_0043", "Details fetched successfully","Details fetched successfully"),
	SC_BANK_ACC_UPDATE("SC_0044", "Bank account updated successfully", "Bank account updated successfully"),
	SC_BANK_ACC_VALIDATED("SC_0045", "Bank account validated successfully","Bank account validated successfully"),
	SC_EMAIL_VERIFIED("SC_0046", "Email verified successfully!", "Email verified successfully!"),
	SC_LINK_VALID("SC_0047", "Link validated successfully!", "Link validated successfully!"),
	SC_LOGIN("SC_0048", "Logged in successfully!", "Logged in successfully!"),
	SC_OTP_PASSWD("SC_0049", "OTP verified and password updated!", "OTP verified and password updated!"),
	SC_ME_CREATED("SC_0050", "Merchant created successfully", "Merchant created successfully"),
	SC_OTP_VERIFIED("SC_0051", "OTP verified successfully!", "OTP verified successfully!"),
	SC_LOGOUT("SC_0052", "Successfully logged out!", "Successfully logged out!"),
	SC_APPROVAL_SENT("SC_0053", "Request sent for approval!", "Request sent for approval!"),
	/**
	 * SC_BUS_DOC_FOR ends with the word for and a space and reads as a prefix: appending a
	 * merchant name gives Business Documents for followed by that name.
	 */
	SC_BUS_DOC_FOR("SC_0054", "Business Documents for ", "Business Documents for "),
	/**
	 * SC_ME_BLOCK starts with a space in both fields. Appended after a name it reads correctly,
	 * and used alone it begins with a blank.
	 */
	SC_ME_BLOCK("SC_0055"," Merchant blocked successfully", " Merchant blocked successfully"),
	SC_UNBLOCK_REQ_SENT("SC_0056","Unblock request sent for approval", "Unblock request sent for approval"),
	SC_KYC_APPROVED("SC_0057", "Merchant KYC approved successfully","Merchant KYC approved successfully"),
	SC_KYC_REJECTED("SC_0058","Merchant KYC rejected successfully","Merchant KYC rejected successfully"),
	SC_ME_APPROVED("SC_0059","Merchant approved successfully","Merchant approved successfully"),
	/**
	 * SC_ME_APPROVED_PARTIALLY reports approval at one level, with the request moved to the next
	 * level; it is the multi-level counterpart of SC_ME_APPROVED. SC_NEXT_LVL and
	 * BR_MACH_LAST_USER describe the same step in more general words.
	 */
	SC_ME_APPROVED_PARTIALLY("SC_0060","Merchant approved, request sent to next level approver","Merchant approved, request sent to next level approver"),
	SC_ME_UNBLOCKED("SC_0061","Merchant unblocked successfully","Merchant unblocked successfully"),
	SC_AUTH_REQ_SENT("SC_0063", "Request sent for authorization!","Request sent for authorization!"),
	SC_IP_WHITELIST("SC_0065","Details saved successfully","Details saved successfully"),
	SC_APPROVED("SC_0067","Successfully Approved","Successfully Approved"),
	SC_REQ_CANCELLED("SC_0068","Request cancelled successfully","Request cancelled successfully"),
	SC_PERSONNEL_DET("SC_0070","Personnel details processed successfully", "Personnel details processed successfully"),
	SC_PERSONNEL_DET_MANAGED("SC_0071","Personnel details managed successfully","Personnel details managed successfully"),
	SC_VA_STATUS_UPDATED("SC_0072","VAN status updated successfully","VAN status updated successfully"),
	SC_VA_STATUS_NOT_UPDATED ("SC_0159","VAN status already updated ","VAN status already updated"),
	SC_AUTO_CREATED_VAN("SC_0073", "Auto-created vans for this merchant","Auto-created vans for this merchant"),
	SC_BANK_ACC_VERIFIED("SC_0074","Bank account verified successfully","Bank account verified successfully"),
	SC_BANK_ACC_MANAGED("SC_0075","Bank Accounts managed successfully","Bank Accounts managed successfully.."),
	SC_BUS_DET("SC_0076","Business Details fetched successfully!","Business Details fetched successfully!"),
	SC_COUNTRIES("SC_0077","Countries returned successfully","Countries returned successfully"),
	SC_STATE("SC_0078","States returned successfully with their codes","States returned successfully with their codes"),
	SC_CURRENCIES("SC_0079","Currencies returned successfully","Currencies returned successfully"),
	SC_SALE_PERSON("SC_0080","Sales Persons returned successfully","Sales Persons returned successfully"),
	SC_NEXT_LVL("SC_0081","Sent to next level approval!","Sent to next level approval!"),
	/**
	 * SC_USER_EXISTS is success-coded, and its text asks the user whether to add a new user, so it
	 * invites a further choice rather than ending the flow.
	 */
	SC_USER_EXISTS("SC_0082", "User already exists do yo wish to add a new one","User already exists do yo wish to add a new one"),
	SC_LIST_FETCHED("SC_0083","List fetched successfully","List fetched successfully"),
	SC_COMMISSION_REQ_SENT("SC_0084","Commission request processed successfully","Commission request processed successfully"),
	SC_REVERSAL_REQ_SENT("SC_0085","Reversal request processed successfully","Reversal request processed successfully"),
	SC_REPORTS_FETCHED("SC_0086","Reports returned successfully","Reports returned successfully"),
	SC_ME_STATUS_FETCHED("SC_0087","Reports returned successfully","Reports returned successfully"),
	SC_VA_CREATED("SC_0089", "Virtual Account created successfully","Virtual Account created successfully"),
	SC_USER_CREATED("SC_0090", "User Created & Invite Sent Successfully!", "User Created & Invite Sent Successfully!"),
	SC_DATA_FOUND("SC_0091", "Data retrieved successfully!", "Data retrieved successfully!"),
	SC_GENERATE_REPORT("SC_0092","Request sent for generating report!","Request sent for generating report."),
	SC_USER_FOUND("SC_0093","User found!","User found!"),
    SC_USER_UPDATE("SC_0094","User updated successfully!","User updated successfully!"),
    SC_EMAIL_SEND("SC_0095","Email sent successfully!","Email send successfully!"),
    SC_CANCEL_INVITE("SC_0096","Invite cancelled successfully!","Invite cancelled successfully!"),
    SC_BLOCK_USER("SC_0097","User blocked successfully!","User blocked successfully!"),
    SC_UNBLOCK_USER("SC_0098","User unblocked successfully!","User unblocked successfully!"),
    SC_UNLOCK_USER("SC_1005","User unlocked successfully.","User unlocked successfully."),
    SC_LOCK_USER("SC_1006","User locked successfully.","User locked successfully."),
    SC_PASSWORD_UPDATED("SC_0099","Password updated successfully!","Password updated successfully!"),
    SC_OTP_SENT("SC_0100","OTP sent successfully!","OTP sent successfully!"),
    SC_EMAIL_UPDATED("SC_0101","Email updated successfully!","Email updated successfully!"),
    SC_MOBILE_UPDATE("SC_0102","Mobile number updated successfully!","Mobile number updated successfully!"),
    SC_REPORT_REQUEST_SENT("SC_0103","Report request sent!", "Request sent for generating report."),
	SC_ROLE_CREATED("SC_0104","Role Created Successfully!", "Role Created Successfully!"),
	SC_ROLE_UPDATED("SC_0105","Role updated Successfully!", "Role updated Successfully!"),
	SC_ROLE_BLOCKED("SC_0106","Role blocked successfully!","Role blocked successfully!"),
	SC_ROLE_UNBLOCKED("SC_0107","Role unblocked successfully!","Role unblocked successfully!"),
	SC_MACH_CANCEL_REQUEST("SC_0109", "Request cancelled successfully!", "Request cancelled successfully!"),
	SC_MACH_REJECT_REQUEST("SC_0110", "Request rejected successfully!", "Request rejected successfully!"),
	SC_INVITE_SENT("SC_0111", "Invite sent successfully!", "Invite sent successfully!"),
	SC_INVITE_RESENT("SC_0112", "Invite Resent successfully.", "Invite Resent successfully."),
	SC_INVITE_CANCEL("SC_0113", "Invite cancelled successfully!", "Invite cancelled successfully!"),
	SC_USER_BLOCKED("SC_0114", "User blocked successfully!", "User blocked successfully!"),
	SC_USER_UNBLOCKED("SC_0115", "User unblocked successfully!", "User unblocked successfully!"),
	SC_PROFILE_PIC("SC_0116", "Profile picture updated successfully!", "Profile pic updated successfully!"),
	SC_VERIFICATION_LINK("SC_0117", "Verification link has been sent to your New Email address. Verify Email to enable Login Email.", "Verification link has been sent to your New Email address. Verify Email to enable Login Email."),
	SC_NOTIFICATION_EMAIL("SC_0118", "Your Notification Email ID has been changed successfully.", "Your Notification Email ID has been changed successfully."),
	SC_DEFAULT_ORGANIZATION("SC_0119","Default Organization changed Successfully!","Default Organization changed Successfully!"),
	SC_UPDATE_DONE("SC_0120","Update successful!","Update successful!"),
	SC_SUCCESS("SC_0121","Successful!","Successful!"),
	SC_BUS_OV_FETCHED("SC_0122", "Business Overview Details fetched successfully","Business Overview Details fetched successfully"),
	SC_DOCS_MANAGED("SC_0123", "Documents managed successfully", "Documents managed successfully"),
	SC_REQ_TERMINATED("SC_0124", "This request is terminated by the system!", "This request is terminated by the system!"),
	SC_BENE_BULk("SC_0124", "Beneficiary bulk details fetched successfullly!", "Beneficiary bulk details fetched successfullly!"),
    SC_BULK_BENE_FOUND("SC_0125", "Bulk beneficiary found successfully!", "Bulk bene found successfully!"),
    SC_LOAD_MONEY_REQ("SC_0126", "Load Money request processed successfully!", "Load Money request processed successfully!"),
    SC_AUTHORIZED("SC_0127", "Authorized!", "Authorized!"),
    SC_AADHAR_STATUS("SC_0128", "Aadhar status checked!", "Aadhar status checked!"),
    SC_PAN_VERIFIED("SC_0129", "PAN verified successfully!", "PAN verified successfully!"),
    SC_FILE_PROC("SC_0130", "File processing initiated!", "File processing initiated!"),
    SC_NO_VALID_RECORDS("SC_0131", "No valid Records present","No valid Records present"),
    SC_PAYOUT_REQ_APPROVED("SC_0132", "Payout request approved successfully", "Payout request approved successfully"),
    SC_PAYOUT_REQ_REJECTED("SC_0133", "Payout request rejected", "Payout request rejected"),
    SC_UPDATE_SUCCESS("SC_0134", "Update Successful!", "Update Successful!"),
    SC_PERSONNEL_DOC("SC_0135", "Personnel documents fetched successfully", "Personnel documents fetched successfully"),
    SC_BUS_DOCS_FOUND("SC_0136", "Business documents returned successfully","Business documents returned successfully"),
    SC_E_ME_AGREE("SC_0137", "EMerchant Agreement Mail sent successfully!", "EMerchant Agreement Mail sent successfully!"),
    SC_AGREE_DETAILS_SET("SC_0138", "Agreement details set sucessfully!", "Agreement details set sucessfully!"),
    SC_ME_REJECTED("SC_0139", "Merchant rejected sucessfully!","Merchant rejected sucessfully!"),
    SC_BUS_SECTOR_FOUND("SC_0140", "Business Sectors returned successfully!","Business Sectors returned successfully!"),
    SC_REQ_PROCESSED("SC_0141", "request processed successfully","request processed successfully"),
    SC_REJECT_SUCCESS("SC_0142","Request rejected successfully!","Request rejected successfully!"),
    SC_RISK_STATUS_UPDATE("SC_0143", "Risk status updated successfully!", "Risk status updated successfully!"),
    SC_VEL_UPDATED ("SC_0144", "Velocity updated successfully!", "Velocity updated successfully!"),
    SC_VIRTUAL_ACC ("SC_0145", "Virtual Account created successfully!", "Virtual Account created successfully!"),
    /**
     * SC_VIRTUAL_ACC_EXISTS ends with the word this and a space, so it reads as a prefix for the
     * clashing identifier, like BR_VA_EXISTS in the BR block.
     */
    SC_VIRTUAL_ACC_EXISTS ("SC_0146", "Virtual account already exist with this ", "Virtual account already exist with this "),
    SC_ACTION_APPLIED ("SC_0147", "Action applied successfully!", "Action applied successfully!"),
    /**
     * This entry holds a %d placeholder in both texts, so it needs String.format or a similar
     * formatter with an integer before display.
     * String.format(Error.SC_ACTION_APPLIED_WITH.getUserMessage(), 3) gives Action applied
     * successfully, and 3 records effected to terminate!. Shown unformatted, the %d appears
     * literally, and formatting with a non-integer argument throws
     * IllegalFormatConversionException.
     */
    SC_ACTION_APPLIED_WITH ("SC_0148", "Action applied successfully, and %d records effected to terminate!", "Action applied successfully, and %d records effected to terminate!"),
    SC_DETAILS_SAVED ("SC_0748", "Details saved succesfully.", "Details saved succesfully."),
    SC_THEME_CONFIGURATION("SC_0149","Theme configuration set successfully","Theme configuration set successfully"),
    SC_THEME_SET("SC_0150","Theme updated successfully","Theme updated successfully"),
    SC_ME_DET_UPDATED("SC_0151","Merchant details updated succesfully","Merchant details updated succesfully"),
    SC_IMAGE_QUALITY("SC_0152","Image Quality checked successfully!","Image Quality checked successfully!"),
	SC_GST_ADD("SC_0153","GST Address fetched successfully","GST Address fetched successfully"),
	SC_API_KEY_MAIL("SC_0154","API Key mail sent successfully to merchant","API Key mail sent successfully to merchant"),
	/**
	 * SC_MACH_CREATE uses the internal text to record that no authorization was needed, and tells
	 * the user the record was created. Both texts describe the same successful outcome from
	 * different sides.
	 */
	SC_MACH_CREATE("SC_0155","Authorization not required!","Record created successfully."),
	SC_NO_CHANGES("BR_0155","No changes made","No changes made"),
	SC_RESULTS_FOUND_SIGNZY("SC_0157", "Results found for the combination of inputs.", "Results found for the combination of inputs."),
	SC_LOAD_MONEY_REV_REQ("SC_0158", "Load Money Reversal request processed successfully!", "Load Money request processed successfully!"),
	SC_VA_ACTIVE_NOT_DELETED ("SC_0161", "Active va cannot be deleted","Active va cannot be deleted"),
	SC_RE_REQ_CREATED("SC_0159","Reseller Request created successfully","Reseller Request created successfully"),
	SC_RE_DET_UPDATED("SC_0162","Reseller details updated succesfully","Reseller details updated succesfully"),
	SC_BD_DETAILS("SC_0163"," Business details saved succesfully"," Business details saved succesfully"),
	SC_RE_DETAILS_VALID("SC_0164", "Details validated successfully", "Details validated successfully"),
	SC_EXISTING_BENE("SC_0165","Bank details are already present","Bank details are already present"),
	SC_BENE_ADDITION_ERROR("SC_0162","Beneficiary addition unsuccessful","Beneficiary addition unsuccessful"),

    // maker checker
    MACH_NULL_FILTER("MACH_0001", "filter type should be AND", "Something went wrong"),
    /**
     * The MACH entries carry internal texts that name the operation, such as createMaChForEntity,
     * createMaChForChild or updateMaChForEntity, and the action codes it accepts. Most of their
     * user texts are generic, so the detail reaches logs through getErrorMessage() but not users
     * through getUserMessage().
     */
    MACH_NONNULL_ENTITY_ID_FOR_MCR("MACH_0002", "entity_id should be empty for MCR", "Something went wrong"),
    MACH_NULL_ENTITY_ID_FOR_UPDATE("MACH_0003", "entity_id should NOT be empty for MU1,MDL,MBL,MUB", "Something went wrong"),
    MACH_ALREADY_ACTIVE_PROCESS("MACH_0004", "An entity can have ONLY one active MaCh process at a time", "Something went wrong"),
    /**
     * MACH_CREATE_FOR_NON_MCR and MACH_MTHOD_FOR_CHILD list the action codes each creation path
     * allows: MCR, MU1, MDL, MBL and MUB for an entity, and MCR and MU1 for a child. These lists
     * are text only; the enum checks none of them.
     */
    MACH_CREATE_FOR_NON_MCR("MACH_0005", "createMaChForEntity can only be used for actions MCR, MU1,MDL,MBL,MUB", "Something went wrong"),
    MACH_MTHOD_FOR_CHILD("MACH_0006", "createMaChForChild can only be used for actions MCR, MU1", "Something went wrong"),
    /**
     * MACH_ACCESS_DENIED and MACH_ACCESS_DENIED_FOR_CAP, unlike their neighbours, show the user
     * the reason. Their user text is the internal text without the method name.
     */
    MACH_ACCESS_DENIED("MACH_0007", "updateMaChForEntity Unauthorized User.", "Unauthorized User."),
    MACH_ENTITY_NOT_FOUND("MACH_0008", "updateMaChForEntity Entity not found", "Something went wrong"),
    MACH_ACCESS_DENIED_FOR_CAP("MACH_0009", "updateMaChForEntity You are not authorised for this approval process.", "You are not authorised for this approval process."),
    /**
     * MACH_INVALID_STATUS states the precondition for an update: a mach process whose status is
     * true. A process with status false fits this entry.
     */
    MACH_INVALID_STATUS("MACH_0010", "updateMaChForEntity can only be used for active mach processes i.e. mach.status should be true", "Something went wrong"),
    MACH_NULL_ENT_FOR_MU2("MACH_0011", "updateMaChForEntity:MU2: entity should NOT be null", "Something went wrong"),
    MACH_NULL_ENT_MUST("MACH_0012", "updateMaChForEntity:CRJ,MCN,TER: entity should be null for an entity", "Something went wrong"),
    MACH_NULL_ENT_FOR_NOPARENT_CAP("MACH_0013", "updateMaChForEntity:CAP: entity should be null for an entity without parent", "Something went wrong"),
    MACH_NOT_READY_FOR_APPROVAL("MACH_0014", "updateMaChForEntity:CRJ,MCN,CAP: this entity should not be ready for approval", "Something went wrong"),
    /**
     * MACH_IS_INACTIVE lists CRJ, TER and ACTER as inactive states in its internal text and shows
     * the user a general message that the process is inactive for approval.
     */
    MACH_IS_INACTIVE("MACH_0015", "MakerChecker is CRJ, TER or ACTER.", "MakerChecker is inactive for approval"),
    MACH_INVALID_ACTION("MACH_0016", "updateMaChForEntity can only be used for actions MU2,CRJ,MCN,CAP", "Something went wrong"),
    /**
     * MACH_INVALID_STAGE and MACH_UNDER_APPROVAL give the user specific wording, not being at the
     * approval stage or the request being under approval, while their internal texts name
     * updateMaChForEntity.
     */
    MACH_INVALID_STAGE("MACH_0017", "updateMaChForEntity user and level not same", "You are not in the approval stage."),
    MACH_UNDER_APPROVAL("MACH_0018", "updateMaChForEntity maker can not update this entity", "This request is under approval process"),
    /**
     * MACH_PENDING_FOR_ME is close in meaning to BR_MACH_PENDING_REQ and BR_CREATE_REQ_PENDING in
     * other blocks. The entry a flow returns decides which code the client sees.
     */
    MACH_PENDING_FOR_ME("MACH_0019", "Already a request is pending for this merchant.", "Already a request is pending for this merchant."),
    MACH_INVALID_ENT_TYPE("MACH_0020", "Invalid Entity type.", "Invalid Entity type."),
    MACH_NONNULL_PARENT_ID_FOR_MCH("MACH_0002", "parent_id should be empty for MCH", "Something went wrong"),
    
    // PAYOUT
    PAY_MIN_KYC_INCOMPLETE("PAY_0001", "Atleast complete minimum KYC to initiate payout.", "Atleast complete minimum KYC to initiate payout."),
    /**
     * PAY_INSUFFECIENT_BALANCE uses 0008 instead of the PAY_ codes of its neighbours, so on the
     * client it shares a code with the payout validation failures. Its user text drops the full
     * stop of the error text.
     */
    PAY_INSUFFECIENT_BALANCE("0008", "Insufficient balance in user wallet.", "Insufficient balance in user wallet"),
    PAY_MISSING_PD_ID("PAY_0003", "Payout id is missing.", "Payout id is missing."),
    PAY_MISSING_REV_REMARK("PAY_0004", "Remark is mandatory for reversal.", "Remark is mandatory for reversal."),
    /**
     * PAY_REVERSE_SUCCESS states the precondition for a reversal: the transaction must have
     * succeeded, so a failed or pending transaction fits this entry.
     */
    PAY_REVERSE_SUCCESS("PAY_0005", "Only successful transactions can be reversed.", "Only successful transactions can be reversed."),
    /**
     * PAY_MISSING_MACH_ID hides the missing mach id behind the generic user line, while
     * PAY_MISSING_AUTH_COMMENT and PAY_INVALID_AUTH_COMMENT show their reason to the user.
     */
    PAY_MISSING_MACH_ID("PAY_0006", "Mach id is mandatory", "Something went wrong"),
    PAY_MISSING_AUTH_COMMENT("PAY_0007", "Authorizer Comment is mandatory", "Authorizer Comment is mandatory"),
    PAY_INVALID_AUTH_COMMENT("PAY_0008", "Invalid Authorizer Comment", "Invalid Authorizer Comment"),
    
    // Payout Approval Error
    PA_FILE_NOT_FOUND("PA_0001", "File not found", "File not found"),
    /**
     * The PA entries use codes PA_0001 to PA_0029, and most have identical texts in both fields.
     * Internal reasons, including conversion and email failures, are therefore shown to users as
     * well.
     */
    PA_INVALID_REQ("PA_0002", "Invalid request!", "Invalid request!"),
    PA_OBJECT_CONVERSION("PA_0003", "Object to bean conversion error!", "Object to bean conversion error!"),
    PA_EMAIL_SEND("PA_0004", "Email sending failed!", "Email sending failed!"),
    PA_ACTIVITY_PERMISSION("PA_0005", "Activity not allowed for this user!", "Activity not allowed for this user!"),
    /**
     * PA_MACH_CANCEL_REJECTED, PA_MACH_RECANCEL_REQUEST and PA_MACH_ALREADY_APPROVED cover an
     * attempt to cancel or approve a request that is already rejected, already cancelled, or
     * already approved by another approver.
     */
    PA_MACH_CANCEL_REJECTED("PA_0006", "Cannot cancel an already rejected request!", "Cannot cancel an already rejected request!"),
    PA_MACH_RECANCEL_REQUEST("PA_0007", "This request is already cancelled!", "This request is already cancelled!"),
    PA_MACH_ALREADY_APPROVED("PA_0008", "Request is already approved by one of the approver!", "Request is already approved by one of the approver!"),
    PA_USER_ALREADY_ACTIVE("PA_0009", "User already active!", "User already active!"),
    PA_PERMISSION_NOT_SELECTED("PA_0010", "No permissions selected!", "No permissions selected!"),
    PA_ACTIVITY_NOT_ALLOWED("PA_0011", "Activity not allowed for this user type!", "Activity not allowed for this user type!"),
    PA_ACTIVITY_NULL("PA_0012", "Invalid activity!", "Invalid activity!"),
    PA_REJECT_REMARK_MANDATE("PA_0013", "Rejection remark is mandatory.", "Rejection remark is mandatory."),
    PA_APPROVAL_CONFIG_UNDEFINED("PA_0014", "Approval configuration undefined for this merchant", "Approval configuration undefined for this merchant"),
    PA_NO_ACTIVE_RECORDS("PA_0015","No active records found", "No active records found"),
    /**
     * PA_FEW_RECORDS reports that part of a selection was already processed, verified or
     * cancelled, without saying which records. PA_NO_ACTIVE_RECORDS and PA_NO_RECORD_SELECTED
     * cover the cases where no records are active and where none were selected.
     */
    PA_FEW_RECORDS("PA_0016","Few records are already processed/verified/cancelled", "Few records are already processed/verified/cancelled"),
    PA_NO_RECORD_SELECTED("PA_0017", "No Records selected", "No Records selected"),
    PA_DEFAULT_BANK_NOT_FOUND("PA_0018", "Default bank not found for configuration!", "Default bank not found for configuration!"),
    PA_VAN_CREATE_FAILED("PA_0019", "Failed to create VAN", "Failed to create VAN"),
    PA_INVALID_TRANSACTION_CODE("PA_0020","Invalid Transaction codes", "Invalid Transaction codes"),
    /**
     * PA_INCORRECT_KYC_STATUS to PA_INCORRECT_MERCHANT_STATUS each name one status check on a
     * merchant, with codes PA_0021 to PA_0024 in written order.
     */
    PA_INCORRECT_KYC_STATUS ("PA_0021","Incorrect kyc status","Incorrect kyc status"),
    PA_INCORRECT_VELOCITY_STATUS ("PA_0022","Incorrect velocity status","Incorrect velocity status"),
    PA_INCORRECT_RISK ("PA_0023","Incorrect risk status","Incorrect risk status"),
    PA_INCORRECT_MERCHANT_STATUS ("PA_0024","Incorrect merchant status","Incorrect merchant status"),
    PA_INVALID_STATUS_TYPE("PA_0025", "Invalid Status Type!", "Invalid Status Type!"),
    PA_INVALID_USERTYPE("PA_0026", "Invalid User Type", "Invalid User Type!"),
    PA_INVALID_SOURCE_TYPE("PA_0027","Invalid source type", "Invalid source type!"),
    PA_INVALID_PAYMENT_MODE("PA_0028","Invalid payment mode", "Invalid payment mode!"),
    PA_INVALID_CHANNEL("PA_0029","Invalid Channel.","Invalid Channel."),
    PA_INVALID_STATUS("PA_0029","Invalid status!","Invalid status!"),
    
    
    /**
     * PB_NO_RECORDS is the single PB entry. Its text matches SC_NO_RECORDS and BR_NO_RECORDS, so
     * only the code shows which flow reported the empty result.
     */
    PB_NO_RECORDS("PB_0001","No Records found","No Records found"),

    // connected banking
    CB_SUCCESS("CB_0000", "Successful", "Successful"),
    /**
     * The CB block opens with CB_SUCCESS, a success result at CB_0000 among failures. CB_FAIL at
     * CB_0001 is a bare failure with no reason, like E0001.
     */
    CB_FAIL("CB_0001", "Failed", "Failed"),
    CB_NO_DATA("CB_0001", "No Data Found", "No Data Found"),
    CB_TECH_ERR("CB_0003", "Technical error", "Technical error"),
    /**
     * CB_NOT_AVAILABLE, CB_ME_CONFIG_NOT_FOUND and CB_MD_CONFIG_NOT_FOUND separate three gaps in
     * connected banking setup: the feature for the user, the merchant configuration and the module
     * configuration.
     */
    CB_NOT_AVAILABLE("CB_0004", "Connected Banking not available for this user", "Connected Banking not available for this user"),
    CB_ME_CONFIG_NOT_FOUND("CB_0005", "Merchant Configuration not found", "Merchant Configuration not found"),
    CB_MD_CONFIG_NOT_FOUND("CB_0006", "Module Configuration not available for this user", "Module Configuration not available for this user"),
    CB_USERID_FOUND("CB_0007", "UserId already present", "UserId already present"),
    CB_ACC_DETAILS_PRESENT("CB_0008", "Account details already present", "Account details already present"),
    CB_NO_BANKS_CONF("CB_0002", "No Banks Configured!", "No Banks Configured!"),
    /**
     * CB_BANK_NAME_MANDATE and CB_PARTNER_USER_ID_MANDATE name the missing field internally but
     * show the user Technical error. The neighbouring user id and password entries show the field
     * name instead.
     */
    CB_BANK_NAME_MANDATE("CB_0009", "Bank name is mandatory!", "Technical error"),
    CB_ACC_ALREADY_EXISTS("CB_0010", "Account details already present, kindly try with another account details", "Account details already present, kindly try with another account details"),
    CB_PARTNER_USER_ID_MANDATE("CB_0011", "Partner user Id is Mandatory!", "Technical error"),
    CB_USER_ID_MANDATE("CB_0012", "User Id is Mandatory!", "User Id is Mandatory!"),
    CB_PASSWORD_MANDATE("CB_0013", "Password is Mandatory!", "Password is Mandatory!"),
    /**
     * CB_CURR_ACC_ALREADY_EXISTS and CB_ACC_ALREADY_EXISTS both refuse account details that are
     * already present; the second also asks the user to try other details.
     */
    CB_CURR_ACC_ALREADY_EXISTS("CB_0022", "Current Account already exists!", "Current Account already exists!"),
    CB_ACCOUNT_NO_MANDATE("CB_0014", "Account Holder no is mandatory", "Account Holder no is mandatory"),
    CB_ACCOUNT_NAME_MANDATE("CB_0015", "Account Holder name is mandatory", "Account Holder name is mandatory"),
    CB_IFSC_MANDATE("CB_0016", "IFSC is Mandatory!", "IFSC is Mandatory!"),
    CB_CORP_ID_MANDATE("CB_0017", "Corp Id is Mandatory!", "Corp Id is Mandatory!"),
    CB_LOGIN_ID_MANDATE("CB_0018", "Login Id is Mandatory!", "Login Id is Mandatory!"),
    CB_MIN_KYC_MANDATE("CB_0019", "Atleast complete minimum KYC to initiate payout!", "Atleast complete minimum KYC to initiate payout!"),
    /**
     * DEBIT_ACCOUNT_IN_VALID and DEBIT_ACCOUNT_NOT_FOUND carry the same text under codes 0008 and
     * CB_0022. The same sentence can reach a client under a payout validation code or a CB code,
     * depending on the constant raised.
     */
    DEBIT_ACCOUNT_IN_VALID("0008", "Debit account number is invalid for merchant of CB", "Debit account number is invalid for merchant of CB"),
    DEBIT_ACCOUNT_NOT_FOUND("CB_0022", "Debit account number is invalid for merchant of CB", "Debit account number is invalid for merchant of CB"),
    /**
     * USER_NOT_FOUND_FOR_CB names an internal table in both fields, so the table reference is
     * visible to users as well as in logs.
     */
    USER_NOT_FOUND_FOR_CB("CB_0020", "User not found in User bank deatils cb table", "User not found in User bank deatils cb table"),
    CONFIG_NOT_FOUND_FOR_CB("CB_0021", "Merchant Config properties not found!", "Merchant Config properties not found!"),
    
    /**
     * The LAM block mixes success texts, such as raised, saved and approved, with failures under
     * one LAM_1xxx code series, so the code, not the prefix, separates outcomes. LAM_1015 and
     * LAM_1016 are declared before LAM_1004.
     */
    LAM_LIEN_REQ_RAISED("LAM_1000","Request raised succesfully.","Request raised succesfully."),
    LAM_DETAILS_SAVED("LAM_1001","Details saved succesfully.","Details saved succesfully."),
    LAM_INVALID_REQUEST_DATA("LAM_1002","Invalid request data.","Invalid request data."),
    /**
     * LAM_DETAILS_UPDATED starts with a space and reads as a suffix: putting Released in front
     * gives Released succesfully., keeping the spelling of the stored text.
     */
    LAM_DETAILS_UPDATED("LAM_1003"," succesfully."," succesfully."),
    
    LAM_DETAILS_APPROVE("LAM_1015","Approved succesfully.","Approved succesfully."),
    LAM_DETAILS_REJECTED("LAM_1016","Rejected succesfully.","Rejected succesfully."),
    /**
     * LAM_UNABLE_TO_UPDATE_WALLET_BALANCE and LAM_UNABLE_TO_UPDATE_LIENMARKAMT_DTAILS separate a
     * failed update of the lien amount in the wallet from a failed update of the lien amount
     * details, so the constant raised shows which of the two updates failed.
     */
    LAM_UNABLE_TO_UPDATE_WALLET_BALANCE("LAM_1004","Unable to update lien amount in wallet.","Unable to update lien amount in wallet."),
    LAM_UNABLE_TO_UPDATE_LIENMARKAMT_DTAILS("LAM_1005","Unable to update lien amount details.","Unable to update lien amount details."),
    /**
     * The OTP entries come in pairs: LAM_1006 and LAM_1007 report an OTP generated and verified,
     * and LAM_1008 and LAM_1009 report the failure of the same two steps.
     */
    LAM_OTP_GENRATED("LAM_1006","OTP genrated for your request.","OTP genrated for your request."),
    LAM_OTP_VERIFYED("LAM_1007","OTP verifyed.","OTP verifyed."),
    LAM_FAILED_OTP_GENRATED("LAM_1008","Failed to genrate OTP.","Failed to genrate OTP."),
    LAM_FAILED_OTP_VERIFYED("LAM_1009","Failed to verify OTP.","Failed to verify OTP."),
    LAM_INVALID_REQUEST_TYPE("LAM_1010","invalid/empty request type.","invalid/empty request type."),
    /**
     * LAM_INVALID_LIEN_AMOUNT states that a lien mark amount must be valid and above zero, so 0
     * and negative values fit its wording.
     */
    LAM_INVALID_LIEN_AMOUNT("LAM_1011","Lien mark amount must be valid and greater than zero","Lien mark amount must be valid and greater than zero"),
    LAM_MISSING_AUTH_COMMENT("LAM_1012", "Authorizer Comment is mandatory", "Authorizer Comment is mandatory"),
    LAM_MISSING_MAKER_COMMENT("LAM_1013", "Maker Comment is mandatory", "Maker Comment is mandatory"),
    /**
     * LAM_REQ_RAISED's text reports that a release request is already pending from the authorizer.
     * LAM_LIEN_REQ_RAISED is the entry whose text reports a request raised successfully.
     */
    LAM_REQ_RAISED("LAM_1014", "Release request already pending from authorizer", "Release request already pending from authorizer"),
    
    // PAYG
    PAYG_AUTH_KEY_MANDATE("PG_0001", "Auth Key is mandatory", "Auth Key is mandatory"),
    /**
     * The PAYG entries use PG_ codes, PG_0001 to PG_0006, covering both the mandatory fields and
     * the results of configuration. PG_0005 is a success, and PG_0006 reports a configuration that
     * already exists.
     */
    PAYG_AUTH_TOKEN_MANDATE("PG_0002", "Auth Token is mandatory", "Auth Token is mandatory"),
    PAYG_ME_KEY_ID_MANDATE("PG_0003", "Merchant Key Id is mandatory", "Merchant Key Id is mandatory"),
    PAYG_ME_CONFIG_VER("PG_0004", "Failed to configure", "Failed to configure"),
    PAYG_ME_CONFIG_ADDED("PG_0005", "Merchant Configuration added Successfully", "Merchant Configuration added Successfully"),
    PAYG_ME_CONFIG_EXIST("PG_0006", "Merchant Configuration already exists", "Merchant Configuration already exists"),
    
    // reversal
    REV_REMIT_ERROR("REV_0001", "Failed to process reversal transaction at remit, kindly connect with technical team", "Failed to process reversal transaction at remit, kindly connect with technical team"),
    /**
     * REV_REMIT_ERROR, REV_BAL_MGMT and REV_FAILED each name the reversal stage that failed,
     * remittance, balance management or the reversal itself, and ask the user to contact the
     * technical team.
     */
    REV_BAL_MGMT("REV_0002", "Failed while balance management, kindly connect with technical team", "Failed while balance management, kindly connect with technical team"),
    REV_FAILED("REV_0003", "Failed while reversal transaction, kindly connect with technical team", "Failed while reversal transaction, kindly connect with technical team"),
    /**
     * REV_TR_NOT_FOUND, REV_TS_NOT_FOUND and REV_TECHNICAL_ERROR give the user the same text as
     * REV_REMIT_ERROR. Only their codes and internal texts separate a missing transaction request,
     * a missing transaction status and a technical error.
     */
    REV_TR_NOT_FOUND("REV_0004", "Transaction Request Not Found On Remittance Side", "Failed to process reversal transaction at remit, kindly connect with technical team"),
    REV_TS_NOT_FOUND("REV_0005", "Transaction Status Not Found On Remittance Side", "Failed to process reversal transaction at remit, kindly connect with technical team"),
    REV_TECHNICAL_ERROR("REV_0006", "Technical Error Occured..!", "Failed to process reversal transaction at remit, kindly connect with technical team"),
    /**
     * REV_REJECT_ERROR_ covers a selection that includes transactions already in REJECTED state.
     * The identifier ends with an underscore and must be referenced that way.
     */
    REV_REJECT_ERROR_("REV_0007", "Kindly do not select already REJECTED transactions", "Kindly do not select already REJECTED transactions"),
    
    // payout vendor validation
    E0101("PVI_0001","Instrument ID is missing.","Instrument ID is missing."),
    /**
     * The payout vendor validation entries, E0101 to E0110, use PVI_ codes whose numbers follow
     * the constant names, from E0101 with PVI_0001 to E0110 with PVI_0010. E0110 repeats the
     * minimum KYC rule of CB_MIN_KYC_MANDATE under its own code.
     */
    E0102("PVI_0002","Instrument not found.","Instrument not found."),
    E0103("PVI_0003","Instrument not accepted.","Instrument not accepted."),
    E0104("PVI_0004","Only few instruments found.","Only few instruments found."),
    E0105("PVI_0005","Vendor details not found.","Vendor details not found."),
    E0106("PVI_0006","Primary spoc details missing.","Primary spoc details missing."),
    E0107("PVI_0007","Please select appropriate instrument type.","Please select appropriate instrument type."),
    E0108("PVI_0008","Vendor ID is missing.","Vendor ID is missing."),
    E0109("PVI_0009","Vendor not found.","Vendor not found."),
    E0110("PVI_0010","Atleast complete minimum KYC to initiate payout!", "Atleast complete minimum KYC to initiate payout!"),
    
    // error
    ERR_COMM_01("0008","CON_01 Configuration incomplete. Please contact customer care.","CON_01 Configuration incomplete. Please contact customer care."),
    
    /**
     * SC_DUPLICATE_UTR_RECORDS reports a duplicate UTR under the success-style code SC_0166, with
     * the same text as EVA01. SC_LOADMONEY_REQUEST, right after it, is a success.
     */
    SC_DUPLICATE_UTR_RECORDS("SC_0166","Duplicate UTR Number","Duplicate UTR Number"),
    SC_LOADMONEY_REQUEST("SC_0167", "Request raised successfully!","Request raised successfully!"),
    
    /**
     * INVALID_FIELD, code INV_0001, is the only INV entry. It reports a field not found, with the
     * same text in both fields.
     */
    INVALID_FIELD("INV_0001", "Field not found!", "Field not found!"),
    /**
     * LM_UTR_IN_PROGRESS fills code LM_010 in the load money series declared much earlier. Its
     * text refuses a load money request for a UTR that is already being processed.
     */
    LM_UTR_IN_PROGRESS("LM_010","Loadmoney already in processing for same UTR.", "Loadmoney already in processing for same UTR."),
    
    /**
     * EO556, spelled with the letter O like EO552, reports a paymode key that is not defined, with
     * code 0008.
     */
    EO556("0008","Paymode Key not defined, Kindly connect with customer care","Paymode Key not defined, Kindly connect with customer care"),
    /**
     * The CB0 block keeps detailed reasons internally and shows users one of a few fixed texts,
     * mostly Technical error. Please contact customer care. Support staff need the code, from
     * CB0_0001 onward, to find the cause behind what a user reports.
     */
    CB0_BANK_ID_MANDATE("CB0_0001", "Bank ID is mandatory", "Technical error. Please contact customer care"),
    CB0_FORM_TYPE("CB0_0002", "Form type is mandatory", "Technical error. Please contact customer care"),
    CB0_NO_RECORDS_BANK_MASTER_NULL("CB0_0003","Bank Master is null","Technical error. Please contact customer care"), 
    CB0_NO_RECORDS_FORM_TYPE_NOT_FOUND("CB0_0004","Requested Form type not found","Technical error. Please contact customer care"),
    CB0_INVALID_REQ_NULL_OBJECT("CB0_0005", "Request object is null", "Technical error. Please contact customer care"),
    CB0_USER_PERMISSION_DENIED("CB0_0006", "User permission denied", "Technical error. Please contact customer care"),
    CB0_MD_CONFIG_NOT_FOUND("CB0_0007", "Module Config not found", "Technical error. Please contact customer care"),
    /**
     * CB0_FLAG_OFF and CB0_NO_BANKS_CONF tell the user the service is not enabled rather than
     * reporting a technical error, which separates a feature that is switched off from a failure.
     */
    CB0_FLAG_OFF("CB0_0008", "Connected banking flag is false", "Service not enabled. Please contact customer care"),
    CB0_NO_BANKS_CONF("CB0_0009", "No banks configured", "Service not enabled. Please contact customer care"),
    CB0_INVALID_USER("CB0_0010", "User bank details CB not found", "Technical error. Please contact customer care"),
    /**
     * CB0_MISSING_MANDATORY_DET, like CB0_ACC_ALREADY_EXISTS and the account, holder and IFSC
     * mandatory entries that follow it, has the same text in both fields, so its reason reaches
     * the user, unlike most CB0 entries.
     */
    CB0_MISSING_MANDATORY_DET("CB0_0011", "Missing mandatory details", "Missing mandatory details"),
    CB0_INVALID_REQ("CB0_0012", "Invalid request", "Technical error. Please contact customer care"),
    CB0_BANK_CONFIG_EMPTY("CB0_0013", "Bank_config list is empty", "Technical error. Please contact customer care"),
    /**
     * CB0_INVALID_ACC_NO_FORMAT hides an invalid account number behind the technical-error text.
     * CB0_REQUESTED_ACC_NO_INVALID further down tells the user Invalid account number., so the two
     * separate a format failure from a rejected requested number.
     */
    CB0_INVALID_ACC_NO_FORMAT("CB0_0014", "Invalid account number.", "Technical error. Please contact customer care"),
    CB0_BANK_CONFIG_INVALID("CB0_0015", "No matching bank configuration found after linking the account.", "Technical error. Please contact customer care"),
    CB0_ACC_ALREADY_EXISTS("CB0_0016", "Account already exists", "Account already exists"),
    CB0_SOMETHING_WRONG("CB0_0017", "Something went wrong.", "Something went wrong."),
    CB0_ACCOUNT_NO_MANDATE("CB0_0018", "Account Number is mandatory", "Account Number is mandatory"),
    CB0_ACCOUNT_NAME_MANDATE("CB0_0019", "Account Holder Number is mandatory", "Account Holder Number is mandatory"),
    CB0_IFSC_MANDATE("CB0_0020", "IFSC is mandatory", "IFSC is mandatory"),
    CB0_ACC_DATA_EMPTY("CB0_0021", "Account-specific data is empty in request", "Technical error. Please contact customer care"),
    CB0_REQUESTED_ACC_NO_INVALID("CB0_0022", "Requested account number invalid.", "Invalid account number."),
    CB0_INVALID_ACC_HOLDER_NAME("CB0_0023", "Invalid account holder name.", "Invalid account holder name."),
    CB0_INVALID_IFSC("CB0_0024", "Invalid IFSC code.", "Invalid IFSC code."),
    /**
     * CB0_CURR_ACC_DET_EMPTY to CB0_PINCODE_MANDATE name which part of the current account details
     * is missing: the whole block, the email, the mobile number or the pincode. All four show
     * users only the technical-error text.
     */
    CB0_CURR_ACC_DET_EMPTY("CB0_0025", "Current account details are missing in the request.", "Technical error. Please contact customer care"),
    CB0_EMAIL_MANDATE("CB0_0026", "Email ID is missing in the current account details.", "Technical error. Please contact customer care"),
    CB0_MOBILE_MANDATE("CB0_0027", "Mobile number is missing in the current account details.", "Technical error. Please contact customer care"),
    CB0_PINCODE_MANDATE("CB0_0028", "Pincode is missing in the current account details.", "Technical error. Please contact customer care"),
    /**
     * CB0_INVALID_BANK and CB0_FORM_DET_NULL both concern bank master data: the first covers a
     * bank id with no master record, and the second a master record whose form fields are empty.
     */
    CB0_INVALID_BANK("CB0_0029", "Bank master data not found for the specified bank ID.", "Technical error. Please contact customer care"),
    CB0_UBD_NULL("CB0_0030","User bank details not found.", "Technical error. Please contact customer care"),
    CB0_FORM_DET_NULL("CB0_0031", "Form_fields is empty in bank master", "Technical error. Please contact customer care"),
    CB0_ACC_LIST_EMPTY("CB0_0032","List of accounts is empty.", "Technical error. Please contact customer care"),
    CB0_NO_RECORDS("CB0_00033","No Records found","No Records found"),
    CB0_REQUESTED_ACC_NO_INVACTIVE("CB0_0034","Requested account number invalid.","Invalid account number."),
    CB0_BANK_PROPERTIES_MISSING("CB0_0034", "Bank properties are missing", "Technical error. Please contact customer care."),
    /**
     * CB0_ACTION_TYPE_MANDATE and CB0_ACTION_TYPE_INVALID separate a missing action type from an
     * unrecognised one, under CB0_0035 and CB0_0036.
     */
    CB0_ACTION_TYPE_MANDATE("CB0_0035", "Action type is mandatory", "Technical error. Please contact customer care"),
    CB0_ACTION_TYPE_INVALID("CB0_0036", "Action type is Invalid!", "Technical error. Please contact customer care"),
    
    /**
     * The CB1 entries are success results for connected banking, codes CB1_0001 to CB1_0008. They
     * cover fetching form details, linking, deleting and adding accounts, fetching bank details,
     * and adding or changing a beneficiary.
     */
    CB1_DET_FETCHED("CB1_0001","Form details fetched successfully","Form details fetched successfully"),
    CB1_ACC_LINKED("CB1_0002","Account linked successfully","Account linked successfully"),
    CB1_ACC_DELETED("CB1_0003","Account deleted successfully","Account deleted successfully"),
    CB1_ACC_ADDED("CB1_0004","Account added successfully","Account added successfully"),
    CB1_LINKED_ACC("CB1_0005","Linked successfully","Linked successfully"),
    CB1_BANK_DET_FETCHED("CB1_0006","Bank Details fetched successfully","Bank Details fetched successfully"),
    CB1_BENE_ADDED("CB1_0007","Beneficiery added successfully!","Beneficiery added successfully!"),
    CB1_BENE_MODIFIED("CB1_0008","Beneficiery modified successfully!","Beneficiery modified successfully!"),
    CB0_BENE_FLAG_MANDATE("CB0_0009", "", ""),
    CB0_BENE_ID_MANDATE("CB0_0010", "", ""),
    CB0_BENE_ACCOUNT_NO_MANDATE("CB0_0011", "", ""),
    CB0_BENE_ACCOUNT_NAME_MANDATE("CB0_0011", "", ""),
    BR_MERCHANT_TAG_MANDATE("CB0_0012", "", ""),
    BR_MERCHANT_TAG_INVALID("CB0_0012", "", ""),
    SC_DUPLICATE_UTR_CHECK("CB0_0012", "", ""),
    SC_DUPLICATE_UTR_RECORDS_CHECK("CB0_0012", "", ""),
    /**
     * INVALID_PAYOUT is the last constant and closes the list with a semicolon. A new constant
     * must go before it and end with a comma, because Java allows the fields and methods that
     * follow only after that semicolon.
     */
    INVALID_PAYOUT("PAY_0012", "Invalid payout details", "Invalid payout details");
    /**
     * code is the first constructor argument. Many constants share values such as 0008, so it is
     * not a unique key, and no method here maps a code back to a constant.
     */
    private final String code;
    /**
     * errorMessage is the second argument and holds the detailed reason. In several entries it is
     * instead a fragment, a format string with a placeholder, or text built from HttpStatus or
     * VelError at class initialization.
     */
    private final String errorMessage;
    /**
     * userMessage is the third argument. In many failure entries it is a generic line such as
     * Something went wrong or Technical error. Please contact customer care, so it can say less
     * than errorMessage.
     */
    private final String userMessage;

    /**
     * getMessage returns toString(). No override is declared, so the inherited Enum behaviour
     * applies and the result is the constant's name, for example PO_MACH_ACTIVE, not any of the
     * three stored texts. Passing that name to Error.valueOf returns the same constant; the stored
     * texts come from getCode, getErrorMessage and getUserMessage.
     */
    public String getMessage() {
        return this.toString();
    }
}
