/*
 * Holds the fixed message texts for remittance results as public static final String constants,
 * grouped as success and pending states, validation and processing errors, final transaction
 * states and a few system and default values. The constant names act as short codes and the values
 * are the readable text, so code elsewhere picks a message by naming the constant. These are
 * compile-time constants, so the values are copied into each class that reads them when that class
 * is compiled, and an edited text only shows up in callers after they are recompiled.
 */
package com.qualafen.nb.nbcommons.constants;

/**
 * Has no fields other than the constants and no methods, so it is reached only through static
 * references and never needs an instance.
 */
public class RemitResMsg {

    // SUCCESS
    public static final String S0000 = "SUCCESSFUL";
    /**
     * SS000 and S0000 are separate values, SUCCESS versus SUCCESSFUL, so an equality check written
     * against one will not match the other.
     */
    public static final String SS000 = "SUCCESS";
    public static final String S0001 = "PENDING";

    // ERROR
    public static final String E0001 = "INVALID REQUEST FORMAT";
    public static final String E0002 = "CLIENT ID NOT PRESENT";
    public static final String E0003 = "INVALID AG ID";
    public static final String E0004 = "CUSTOMER DETAILS NOT FOUND";
    public static final String E0005 = "ENCRYPTION KEY IS NOT SET";
    public static final String E0006 = "ERROR IN DECRYPTING REQUEST";
    public static final String E0007 = "ERROR IN STRING TO OBJECT CONVERSION";
    public static final String E0008 = "TECHNICAL ERROR";
    public static final String E0009 = "SERVICE PROVIDER IS NOT FOUND";
    public static final String E0010 = "AMOUNT IS EMPTY OR INVALID";
    public static final String E0011 = "INVALID SERVICE PROVIDER";
    public static final String E0012 = "NAME IS EMPTY OR INVALID";
    public static final String E0013 = "INAVLID CONTACT NUMBER";
    public static final String E0014 = "INVALID EMAIL ID";
    public static final String E0015 = "ADDRESS IS EMPTY OR INVALID";
    public static final String E0016 = "PINCODE IS EMPTY OR INVALID";
    public static final String E0017 = "CITY IS EMPTY OR INVALID";
    public static final String E0018 = "STATE IS EMPTY OR INVALID";
    public static final String E0019 = "COUNTRY IS EMPTY OR INVALID";
    public static final String E0020 = "ACCOUNT NUMBER IS EMPTY OR INVALID";
    public static final String E0021 = "IFSC NUMBER IS EMPTY OR INVALID";
    public static final String E0022 = "ORDER ID INVALID";
    /**
     * The trailing space in this value, as in E0024, E0025 and E0028, is part of the string, so an
     * exact comparison against it must include that space.
     */
    public static final String E0023 = "INVALID CURRENCY ";
    public static final String E0024 = "Merchant fee not found. ";
    public static final String E0025 = "Bank fee not found. ";
    public static final String E0026 = "Bank fee is greater than merchant fee or sector mismatch";
    public static final String E0027 = "Paymode is empty";
    /**
     * The allowed paymodes appear here only as message text and nothing in this class checks them,
     * so this list has to be kept in line with the code that validates the paymode.
     */
    public static final String E0028 = "Invaild Paymode type. Paymode must be among these UPI IMPS NEFT RTGS DISBURSAL PTPW ";
    public static final String E0029 = "Transaction amount is greater than  merchant fees slab range";
    public static final String EC007 = "Bank Configuration Not found";
    public static final String E0030 = "Problem while capturing transaction request";
    public static final String E0032 = "From Date is Empty";
    public static final String E0033 = "To Date is Empty";
    /**
     * Declared after E0032 and E0033 but numbered E0031; declaration order has no effect on these
     * constant values.
     */
    public static final String E0031 = "Transaction Amount is greater/lesser than IMPS allowed limit";
    public static final String E0034 = "AGGRID is invalid/empty";
    public static final String E0035 = "CORPID invalid/empty";
    public static final String E0036 = "USERID invalid/empty";
    public static final String E0037 = "URN invalid/empty";
    public static final String E0038 = "AGGRNAME invalid/empty";
    public static final String E0039 = "ALIASID invalid/empty";
    public static final String E0040 = "Transaction Amount is lesser/greater than NEFT allowed limit";
    public static final String E0041 = "Transaction Amount is lesser/greater than RTGS allowed limit";
    public static final String E0042 = "Beneficiery card token is invalid/empty";
    public static final String E0043 = "Disburse only if instant invalid/empty";
    public static final String E0050 = "Order No. is invalid/empty";
    public static final String E0051 = "SprefNo. is invalid/empty";
    public static final String E0055 = "UserId is invalid/empty";
    public static final String E0056 = "PartnerUserId is invalid/empty";
    public static final String E0057 = "BeneAccountNo is invalid/empty";
    public static final String E0058 = "BeneName is invalid/empty";
    public static final String E0059 = "Ifsc is invalid/empty";
    public static final String E0060 = "AccRecordId should not be 0";
    public static final String E0061 = "NetworkId is invalid/empty";
    public static final String E0062 = "Beneficiary Id is invalid/empty";
    public static final String E0063 = "Remark is invalid/empty";
    public static final String E0064 = "Please select From Date";
    public static final String E0065 = "Please select To Date";
    /**
     * Carries the same text as E0059, so the message alone cannot tell a reader which of the two
     * codes produced it.
     */
    public static final String E0066 = "Ifsc is invalid/empty";
    public static final String E0067 = "Transaction Amount is invalid/empty";
    public static final String E0068 = "Transaction Type is invalid/empty";
    public static final String E0069 = "PartnerRequestId is invalid/empty";
    public static final String E0070 = "validation level error";
    public static final String E0071 = "Request Id is invalid/empty";
    public static final String E0072 = "PayoutId is invalid/empty";
    public static final String E0073 = "Ip is empty";
    public static final String E0074 = "Ip Location is empty";
    public static final String E0075 = "No Data Found";
    public static final String E0076 = "Something went wrong! please try again after some time.";
    public static final String E0077 = "Mobile Number is invalid/empty";
    public static final String E0078 = "Token is Expired, Kindly please do Re-registration";
    public static final String E0079 = "Invalid Request";
    public static final String E0080 = "Invalid Parameter Requested";
    public static final String E0081 = "No data found, try with other Ifsc";
    public static final String E0082 = "Unable to process the request, please try again after some time.";
    public static final String E0083 = "Active Bene not found for this account number";
    public static final String E0084 = "Company Pan is invalid/empty";
    public static final String E0085 = "MobileNo is invalid/empty";
    public static final String E0086 = "Email Id is invalid/empty";
    public static final String EO101 = "Either Certificate issue or Invalid Response";
    public static final String TIME_OUT = "Time out Response";
    /**
     * E003, F0002 and F0003 hold final transaction states (reversed, failed, refunded) rather than
     * error descriptions, although they sit in the error group.
     */
    public static final String E003 = "REVERSED";
    public static final String F0002 = "FAILED";
    public static final String F0003 = "REFUNDED";


    // SYSTEM ERROR
    public static final String SYS_ERR = "SYSTEM ERROR";

    public static final String S0004 = "Pending at beneficiary bank";

    public static final String REVERSAL = "REVERSAL";

    public static final String DEFAULT_VAL = "NA";

    public static final String FI0003 = "Unauthorized Access";
    /**
     * Distinct from TIME_OUT, so a timed-out result can be reported either as a plain timeout or
     * as still pending, depending on which constant the caller picks.
     */
    public static final String PENDING_TIME_OUT = "Pending Due to time out";

    public static final String E2001 = "Success but UTR is empty";
}
