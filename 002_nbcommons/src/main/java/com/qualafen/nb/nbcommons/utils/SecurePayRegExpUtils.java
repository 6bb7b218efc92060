package com.qualafen.nb.nbcommons.utils;

import com.qualafen.nb.nbcommons.enums.Regex;

import java.util.regex.Pattern;

/**
 * Whole-value format checks for request fields. Every check returns false for null, and the
 * value is checked as given, without trimming. The allowed characters follow the cleaning
 * patterns of enums/Regex, and the lengths the limits that rejected requests are cut to.
 */
public class SecurePayRegExpUtils {

    /** Letters, digits, spaces, '.' and '/', 1 to 120 characters. */
    private static final Pattern PAYOUT_NAME = Pattern.compile("^[a-zA-Z0-9 ./]{1,120}$");
    /** Letters, digits, spaces and '.'. */
    private static final Pattern STANDARD = Pattern.compile("^[a-zA-Z0-9 .]+$");
    /** Letters, digits and whitespace, 1 to 355 characters. */
    private static final Pattern PAYOUT_REMARK = Pattern.compile("^[a-zA-Z0-9\\s]{1,355}$");
    /** Letters, digits, '_', '-' and '.', 1 to 50 characters. */
    private static final Pattern PAYOUT_ORDER_REF_NO = Pattern.compile("^[a-zA-Z0-9_.-]{1,50}$");
    /** A 10 digit Indian mobile number starting with 6 to 9, optionally preceded by 91. */
    private static final Pattern MOBILE_NUMBER_IN = Pattern.compile("^(?:91)?[6-9][0-9]{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}$");
    /** name@handle, for example abc.1@okbank. */
    private static final Pattern UPI_ID = Pattern.compile("^[a-zA-Z0-9._-]{2,256}@[a-zA-Z0-9]{2,64}$");
    /** Letters and digits, 7 to 50 characters. */
    private static final Pattern ACCOUNT_NO = Pattern.compile("^[a-zA-Z0-9]{7,50}$");
    /** Digits only, 6 to 50 of them. */
    private static final Pattern PAYOUT_ACCOUNT_NO = Pattern.compile("^[0-9]{6,50}$");
    /** Four bank letters, a 0, then six letters or digits, in capitals, e.g. HDFC0001234. */
    private static final Pattern IFSC_CODE = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
    /** Five letters, four digits, one letter, in either case, e.g. ABCDE1234F. */
    private static final Pattern PAN_NUMBER = Pattern.compile("^[A-Z]{5}[0-9]{4}[A-Z]$", Pattern.CASE_INSENSITIVE);
    /** State code, PAN, entity number, 'Z' and check character, e.g. 27ABCDE1234F1Z5. */
    private static final Pattern GSTIN_NUMBER = Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]$",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

    /**
     * Up to 10 digits with at most two decimals, as Regex.NB_AMOUNT; "12.50" passes, "12.505" and
     * "0.00" fail. Surrounding spaces are ignored here.
     */
    public static boolean isPayoutAmount(String amount) {
        return Regex.validate(amount, Regex.NB_AMOUNT);
    }

    public static boolean isPayoutName(String name) {
        return matches(PAYOUT_NAME, name);
    }

    public static boolean isStandard(String value) {
        return matches(STANDARD, value);
    }

    public static boolean isPayoutRemark(String remark) {
        return matches(PAYOUT_REMARK, remark);
    }

    public static boolean isPayoutOrderRefNo(String orderRefNo) {
        return matches(PAYOUT_ORDER_REF_NO, orderRefNo);
    }

    public static boolean isMobileNumberIN(String mobileNo) {
        return matches(MOBILE_NUMBER_IN, mobileNo);
    }

    public static boolean isEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean validateUpiID(String upiId) {
        return matches(UPI_ID, upiId);
    }

    /**
     * Beneficiary and debit account numbers of payouts.
     */
    public static boolean isAccountNO(String accountNo) {
        return matches(ACCOUNT_NO, accountNo);
    }

    /**
     * Account numbers sent for bank account verification.
     */
    public static boolean isPayoutAccountNo(String accountNo) {
        return matches(PAYOUT_ACCOUNT_NO, accountNo);
    }

    public static boolean isIfscCode(String ifsc) {
        return matches(IFSC_CODE, ifsc);
    }

    public static boolean isPanNumber(String pan) {
        return matches(PAN_NUMBER, pan);
    }

    public static boolean isValidGstinNumber(String gstin) {
        return matches(GSTIN_NUMBER, gstin);
    }

    /**
     * Digits only, with no sign or decimal point.
     */
    public static boolean isNumeric(String value) {
        return matches(NUMERIC, value);
    }

    private static boolean matches(Pattern pattern, String value) {
        return value != null && pattern.matcher(value).matches();
    }
}
