/*
 * Catalogs the reports the platform can offer, tagging each with a display label, the user type it
 * belongs to, a standard flag and the activities that unlock it. The class's static initializer
 * fills three lookup maps once, after all constants exist. getByType and getByKey read from those
 * maps, while both getReportByUserType overloads scan values() in declaration order. A caller can
 * list reports for a user type, optionally narrowed to standard ones and to the activities a user
 * holds. It can then resolve a chosen report back to its constant by label and user type, or by
 * constant name.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import org.springframework.util.CollectionUtils;

/**
 * Lombok's toString here prints the fields, not the bare constant name, so code that needs the
 * identifier should call name(), as the BY_KEY map does. The generated constructor takes the
 * fields in declaration order: label, user type, standard flag, activity list.
 */
@ToString
@Getter
@AllArgsConstructor
public enum ReportType {

    /**
     * Each constant passes its label, owning user type, standard flag and allowed activities in
     * that order. The AG_ group all belong to AGGREGATOR, but later constants of every user type
     * are appended further down rather than kept with their group.
     */
    AG_COMMISSION_MIS("Payout Commission", UserType.AGGREGATOR, false, Arrays.asList(Activity.PAYOUT_COMMISSION_DEBIT)),
    AG_LOGIN_HISTORY_MIS("User Login History", UserType.AGGREGATOR, false, Arrays.asList(Activity.USER_LOGIN_HISTORY)),
    AG_PAYOUT_MIS("Transactions", UserType.AGGREGATOR, false, Arrays.asList(Activity.TRANSACTIONS)),
    /**
     * This is the only aggregator constant with the standard flag set, so
     * getReportByUserType(AGGREGATOR, true) returns a one-element list holding it.
     */
    AG_WALLET_TRANSACTION_REPORT_MIS("Account Statement", UserType.AGGREGATOR, true, Arrays.asList(Activity.TRANSACTIONS, Activity.PAYOUT_COMMISSION_DEBIT, Activity.LOAD_MONEY)),
    AG_USER_MIS("Manage User", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_USER)),
    AG_APPROVAL_CONFIGURATION_MIS("Approval Configuration", UserType.AGGREGATOR, false, Arrays.asList(Activity.APPROVAL_CONFIGURATION)),
    AG_BANK_VERFICATION_MIS("Bank Verification", UserType.AGGREGATOR, false, Arrays.asList(Activity.CONTACT_MANAGEMENT, Activity.BENEFICIARIES)),
    AG_BENEFICIARIES_MIS("Beneficiaries", UserType.AGGREGATOR, false, Arrays.asList(Activity.BENEFICIARIES)),
    AG_INTEGRATION_MIS("Merchant Integration", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_INTEGRATION, Activity.UPDATE_INTEGRATION_STATUS)),
    AG_KYC_MIS("Merchant KYC", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_KYC)),
    AG_LOAD_MONEY_MIS("Load Money", UserType.AGGREGATOR, false, Arrays.asList(Activity.LOAD_MONEY)),
    AG_MERCHANT_MIS("All Merchants", UserType.AGGREGATOR, false, Arrays.asList(Activity.ALL_MERCHANTS, Activity.MANAGE_KYC, Activity.MANAGE_VELOCITY, Activity.MANAGE_PRICING, Activity.MANAGE_INTEGRATION)),
    AG_MERCHANT_WALLET_BALANCE_MIS("Wallet Balance", UserType.AGGREGATOR, false, Arrays.asList(Activity.WALLET_BALANCE)),
    AG_PAYMODE_BANK_CONFIGURATION_MIS("Paymodes", UserType.AGGREGATOR, false, Arrays.asList(Activity.PAYMODE_BANK_CONFIG)),
    /**
     * Shares the label "Paymodes" and user type with the constant above, so both build the same
     * BY_TYPE_N_UT key. This one is declared later, so it is what getByType("Paymodes",
     * AGGREGATOR) returns.
     */
    AG_PAYMODE_CONFIG_BULK_MIS("Paymodes", UserType.AGGREGATOR, false, Arrays.asList(Activity.PAYMODE_BANK_CONFIG)),
    AG_PRICING_MIS("Merchant Pricing", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_PRICING)),
    AG_ROLE_MIS("Manage Role", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_ROLE)),
    AG_VAN_REPORT_MIS("Manage VA", UserType.AGGREGATOR, false, Arrays.asList(Activity.VA_MANAGEMENT)),
    AG_VELOCITY_MIS("Merchant Risk & Velocity", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_VELOCITY)),
    /**
     * Same label and user type as AG_VELOCITY_MIS; being declared second, it wins the "Merchant
     * Risk & Velocity|AGGREGATOR" key.
     */
    AG_VELOCITY_MACH_MIS("Merchant Risk & Velocity", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_VELOCITY)),
    AG_RECONCILIATION_MIS("Reconciliation", UserType.AGGREGATOR, false, Arrays.asList(Activity.RECONCILIATION)),
    AGGREGATOR_MIS("Aggregator Onboarding", UserType.AGGREGATOR, false, Arrays.asList(Activity.AGGREGATOR_ONBOARDING)),
    AG_RESELLER_MIS("Reseller Onboarding", UserType.AGGREGATOR, false, Arrays.asList(Activity.RESELLER_ONBOARDING)),
    AG_MODULE_CONFIGURATION_MIS("Module Configuration", UserType.AGGREGATOR, false, Arrays.asList(Activity.MANAGE_CONFIGURATION)),
    AG_MERCHANT_LIEN_MIS("Lien List", UserType.AGGREGATOR, false, Arrays.asList(Activity.LIEN_AMOUNT_MARKING)),

    /**
     * Merchant reports. Counting the later merchant constants, four have the standard flag set:
     * ME_COMMISSION_MIS, ME_PAYOUT_MIS, ME_WALLET_TRANSACTION_REPORT_MIS and ME_CB_COMMISSION_MIS.
     */
    ME_APPROVAL_CONFIGURATION("Approval configuration", UserType.MERCHANT, false, Arrays.asList(Activity.APPROVAL_CONFIGURATION)),
    ME_BULK_PAYOUT_FILE_MIS("Bulk payout file", UserType.MERCHANT, false, Arrays.asList(Activity.MANAGE_PAYOUTS)),
    ME_COMMISSION_MIS("Payout Commission", UserType.MERCHANT, true, Arrays.asList(Activity.VAN_SUMMARY, Activity.MANAGE_PAYOUTS)),
    ME_CONTACT_MIS("Contact Management", UserType.MERCHANT, false, Arrays.asList(Activity.CONTACT_MANAGEMENT)),
    ME_LOAD_MONEY_MIS("Load Money", UserType.MERCHANT, false, Arrays.asList(Activity.VAN_SUMMARY)),
    ME_LOGIN_HISTORY_MIS("User Login History", UserType.MERCHANT, false, Arrays.asList(Activity.USER_LOGIN_HISTORY)),
    ME_PAYOUT_MIS("Payout Transactions", UserType.MERCHANT, true, Arrays.asList(Activity.VAN_SUMMARY, Activity.MANAGE_PAYOUTS)),
    ME_WALLET_TRANSACTION_REPORT_MIS("VA Account Statement", UserType.MERCHANT, true, Arrays.asList(Activity.VAN_SUMMARY)),
    ME_USER_MIS("Manage User", UserType.MERCHANT, false, Arrays.asList(Activity.MANAGE_USER)),
    ME_ADD_MONEY_MIS("Add Money", UserType.MERCHANT, false , Arrays.asList(Activity.ADD_MONEY)),
    /**
     * Each AxisCB constant has a twin with the _MIS suffix and an identical label, so label lookup
     * for merchants resolves to the _MIS variants declared below. getByKey can still reach either
     * twin by name.
     */
    ME_AXIS_CB_PAYOUT_TRANSACTIONS("AxisCB Payout Transactions", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_AXIS_CB_BENEFICIARY_LIST("AxisCB Beneficiary List", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_AXIS_CB_ACCOUNT_STATEMENT("AxisCB Account Statement", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_AXIS_CB_MINI_STATEMENT("AxisCB Mini Statement", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_ZYRO_ICICI_CB_PAYOUT_TRANSACTIONS("Zyro ICICI CB Payout Transactions", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_AXIS_CB_PAYOUT_TRANSACTIONS_MIS("AxisCB Payout Transactions", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_AXIS_CB_BENEFICIARY_LIST_MIS("AxisCB Beneficiary List", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_AXIS_CB_ACCOUNT_STATEMENT_MIS("AxisCB Account Statement", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_AXIS_CB_MINI_STATEMENT_MIS("AxisCB Mini Statement", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),

    /**
     * Reseller reports; RE_WALLET_TRANSACTION_REPORT_MIS and RE_MERCHANT_DUMP_REPORT_MIS are the
     * only two with the standard flag set.
     */
    RE_COMMISSION_MIS("Payout Commission", UserType.RESELLER, false, Arrays.asList(Activity.PAYOUT_COMMISSION_DEBIT)),
    RE_LOGIN_HISTORY_MIS("User Login History", UserType.RESELLER, false, Arrays.asList(Activity.USER_LOGIN_HISTORY)),
    RE_PAYOUT_MIS("Transactions", UserType.RESELLER, false, Arrays.asList(Activity.TRANSACTIONS)),
    RE_USER_MIS("Manage User", UserType.RESELLER, false, Arrays.asList(Activity.MANAGE_USER)),
    RE_APPROVAL_CONFIGURATION_MIS("Approval Configuration", UserType.RESELLER, false, Arrays.asList(Activity.APPROVAL_CONFIGURATION)),
    RE_BANK_VERFICATION_MIS("Bank Verification", UserType.RESELLER, false, Arrays.asList(Activity.CONTACT_MANAGEMENT, Activity.BENEFICIARIES)),
    RE_BENEFICIARIES_MIS("Beneficiaries", UserType.RESELLER, false, Arrays.asList(Activity.BENEFICIARIES)),
    RE_INTEGRATION_MIS("Merchant Integration", UserType.RESELLER, false, Arrays.asList(Activity.MANAGE_INTEGRATION, Activity.UPDATE_INTEGRATION_STATUS)),
    RE_KYC_MIS("Merchant KYC", UserType.RESELLER, false, Arrays.asList(Activity.MANAGE_KYC)),
    RE_LOAD_MONEY_MIS("Load Money", UserType.RESELLER, false, Arrays.asList(Activity.LOAD_MONEY)),
    RE_MERCHANT_MIS("All Merchants", UserType.RESELLER, false, Arrays.asList(Activity.ALL_MERCHANTS, Activity.MANAGE_KYC, Activity.MANAGE_VELOCITY, Activity.MANAGE_PRICING, Activity.MANAGE_INTEGRATION)),
    RE_MERCHANT_WALLET_BALANCE_MIS("Wallet Balance", UserType.RESELLER, false, Arrays.asList(Activity.WALLET_BALANCE)),
    RE_PAYMODE_BANK_CONFIGURATION_MIS("Paymodes", UserType.RESELLER, false, Arrays.asList(Activity.PAYMODE_BANK_CONFIG)),
    RE_PAYMODE_CONFIG_BULK_MIS("Paymodes", UserType.RESELLER, false, Arrays.asList(Activity.PAYMODE_BANK_CONFIG)),
    RE_PRICING_MIS("Merchant Pricing", UserType.RESELLER, false, Arrays.asList(Activity.MANAGE_PRICING)),
    RE_ROLE_MIS("Manage Role", UserType.RESELLER, false, Arrays.asList(Activity.MANAGE_ROLE)),
    RE_VAN_REPORT_MIS("Manage VA", UserType.RESELLER, false, Arrays.asList(Activity.VA_MANAGEMENT)),
    RE_VELOCITY_MACH_MIS("Merchant Risk & Velocity", UserType.RESELLER, false, Arrays.asList(Activity.MANAGE_VELOCITY)),
    /**
     * Here the plain constant follows the MACH one, so for resellers the "Merchant Risk &
     * Velocity" label resolves to RE_VELOCITY_MIS. This is the reverse of the aggregator and super
     * aggregator groups, where the MACH constant is declared second and wins.
     */
    RE_VELOCITY_MIS("Merchant Risk & Velocity", UserType.RESELLER, false, Arrays.asList(Activity.MANAGE_VELOCITY)),
    RE_WALLET_TRANSACTION_REPORT_MIS("Account Statement", UserType.RESELLER, true, Arrays.asList(Activity.TRANSACTIONS, Activity.LOAD_MONEY, Activity.PAYOUT_COMMISSION_DEBIT)),
    RE_RECONCILIATION_MIS("Reconciliation", UserType.RESELLER, false, Arrays.asList(Activity.RECONCILIATION)),
    RE_MERCHANT_DUMP_REPORT_MIS("Merchant Dump Report", UserType.RESELLER, true, Arrays.asList(Activity.REPORTS)),
    RE_MERCHANT_LIEN_MIS("Lien List", UserType.RESELLER, false, Arrays.asList(Activity.REPORTS)),

    /**
     * Super aggregator reports; the standard ones are SA_WALLET_TRANSACTION_REPORT_MIS,
     * SA_MERCHANT_DUMP_REPORT_MIS and SA_EQUITAS_ACCOUNT_STATEMENT_MIS further down.
     */
    SA_APPROVAL_CONFIGURATION_MIS("Approval Configuration", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.APPROVAL_CONFIGURATION)),
    SA_BANK_VERFICATION_MIS("Bank Verification", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.CONTACT_MANAGEMENT, Activity.BENEFICIARIES)),
    SA_COMMISSION_MIS("Payout Commission", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.PAYOUT_COMMISSION_DEBIT)),
    SA_BENEFICIARIES_MIS("Beneficiaries", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.BENEFICIARIES)),
    SA_INTEGRATION_MIS("Merchant Integration", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_INTEGRATION, Activity.UPDATE_INTEGRATION_STATUS)),
    SA_KYC_MIS("Merchant KYC", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_KYC)),
    SA_LOAD_MONEY_MIS("Load Money", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.LOAD_MONEY)),
    SA_LOGIN_HISTORY_MIS("User Login History", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.USER_LOGIN_HISTORY)),
    SA_MERCHANT_MIS("All Merchants", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.ALL_MERCHANTS, Activity.MANAGE_KYC, Activity.MANAGE_VELOCITY, Activity.MANAGE_PRICING, Activity.MANAGE_INTEGRATION)),
    SA_MERCHANT_WALLET_BALANCE_MIS("Wallet Balance", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.WALLET_BALANCE)),
    SA_PAYOUT_MIS("Transactions", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.TRANSACTIONS)),
    SA_PAYMODE_BANK_CONFIGURATION_MIS("Paymodes", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.PAYMODE_BANK_CONFIG)),
    SA_PAYMODE_CONFIG_BULK_MIS("Paymodes", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.PAYMODE_BANK_CONFIG)),
    SA_PRICING_MIS("Merchant Pricing", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_PRICING)),
    /**
     * Same label and user type as SA_PRICING_MIS, so getByType("Merchant Pricing",
     * SUPER_AGGREGATOR) returns this constant. SA_PRICING_MIS is then reachable only by name or by
     * listing.
     */
    SA_PRICING_MIS_DETAILS("Merchant Pricing", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_PRICING)),
    SA_ROLE_MIS("Manage Role", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_ROLE)),
    SA_USER_MIS("Manage User", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_USER)),
    SA_USER_ACCOUNTS_MIS("Manage User Accounts", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.USER_ACCOUNTS)),
    SA_VAN_REPORT_MIS("Manage VA", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.VA_MANAGEMENT)),
    SA_VELOCITY_MIS("Merchant Risk & Velocity", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_VELOCITY)),
    SA_VELOCITY_MACH_MIS("Merchant Risk & Velocity", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_VELOCITY)),
    SA_WALLET_TRANSACTION_REPORT_MIS("Account Statement", UserType.SUPER_AGGREGATOR, true, Arrays.asList(Activity.TRANSACTIONS, Activity.LOAD_MONEY, Activity.PAYOUT_COMMISSION_DEBIT)),
    SA_RECONCILIATION_MIS("Reconciliation", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.RECONCILIATION)),
    SA_MERCHANT_DUMP_REPORT_MIS("Merchant Dump Report", UserType.SUPER_AGGREGATOR, true, Arrays.asList(Activity.REPORTS)),
    SA_MERCHANT_LIEN_MIS("Lien List", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.LIEN_AMOUNT_MARKING)),
    SA_AGGREGATOR_MIS("Aggregator Onboarding", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.AGGREGATOR_ONBOARDING)),
    SA_RESELLER_MIS("Reseller Onboarding", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.RESELLER_ONBOARDING)),
    SA_MODULE_CONFIGURATION_MIS("Module Configuration", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.MANAGE_CONFIGURATION)),
    /**
     * Merchant reports appended after the super aggregator group. The user type argument, not
     * position or prefix block, decides which listing includes them.
     */
    ME_VAS_CUSTOMER_MIS("Vas Customer", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    ME_VAS_VENDOR_MIS("Vas Vendor", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    ME_VAS_PROMOTIONS_MIS("Vas Promotions", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    ME_VAS_RETURN_POLICY_MIS("Vas Return Policy", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    ME_VAS_CATALOG_MIS("Vas Catalog", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    ME_VAS_SALES_MIS("Vas Sales", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    ME_VAS_PURCHASE_MIS("Vas Purchase", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    ME_VAS_PAYMENT_LINK_MIS("Vas Payment Link", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    SA_EQUITAS_ACCOUNT_STATEMENT_MIS("Equitas Account Statement Report", UserType.SUPER_AGGREGATOR, true, Arrays.asList(Activity.REPORTS)),

    /**
     * Connected banking commission reports, one per user type. Only the merchant one is standard,
     * and it is gated by BANKING rather than by PAYOUT_COMMISSION_DEBIT like the other three.
     */
    SA_CB_COMMISSION_MIS("Connected Banking Commission", UserType.SUPER_AGGREGATOR, false, Arrays.asList(Activity.PAYOUT_COMMISSION_DEBIT)),
    ME_CB_COMMISSION_MIS("Connected Banking Commission", UserType.MERCHANT, true, Arrays.asList(Activity.BANKING)),
    RE_CB_COMMISSION_MIS("Connected Banking Commission", UserType.RESELLER, false, Arrays.asList(Activity.PAYOUT_COMMISSION_DEBIT)),
    AG_CB_COMMISSION_MIS("Connected Banking Commission", UserType.AGGREGATOR, false, Arrays.asList(Activity.PAYOUT_COMMISSION_DEBIT)),
    ME_MERCHANT_WALLET_DAYWISE_BALANCE_MIS("Merchant day wise balance", UserType.MERCHANT, false, Arrays.asList(Activity.REPORTS)),
    AG_MERCHANT_WALLET_DAYWISE_BALANCE_MIS("Merchant day wise balance", UserType.AGGREGATOR, false, Arrays.asList(Activity.REPORTS)),
    ME_ZYRO_CB_MINI_STATEMENT_MIS("ZyroCB Mini Statement", UserType.MERCHANT, false, Arrays.asList(Activity.BANKING)),
    ME_FUND_REQUEST_MIS("Fund Request", UserType.MERCHANT, false, Arrays.asList(Activity.VAN_SUMMARY)),
    ME_DBS_CB_PAYOUT_TRANSACTIONS("DBS CB Payout Transactions", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_YES_CB_PAYOUT_TRANSACTIONS("YES CB Payout Transactions", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    ME_CB_PAYOUT_TRANSACTION_MIS("CB Payout Transactions", UserType.MERCHANT, false , Arrays.asList(Activity.BANKING)),
    AGG_CB_PAYOUT_TRANSACTIONS("CB Payout Transactions", UserType.AGGREGATOR, false , Arrays.asList(Activity.BANKING)),
    ME_DBS_CB_MINI_STATEMENT_MIS("DBS CB Account Statement", UserType.MERCHANT, false, Arrays.asList(Activity.BANKING)),
    /**
     * The semicolon below ends the constant list, so new constants go before it. A constant's
     * place in this list sets its place in both getReportByUserType results.
     */
    ME_INDB_TCB_CB_PAYOUT_TRANSACTIONS("CB CB Account Statement", UserType.MERCHANT, false, Arrays.asList(Activity.BANKING))

    ;

    /**
     * Display label. Joined with the user type name it forms the BY_TYPE_N_UT key, so getByType
     * finds the constant only on an exact match, case and spacing included.
     */
    private String type;
    /**
     * Owning user type. Both listing methods compare it with equals, so each constant appears in
     * the lists of exactly one user type.
     */
    private UserType userType;
    /**
     * Marks a report as standard. Listing with std true keeps only these reports; with std false
     * the flag is ignored.
     */
    private boolean standard;
    /**
     * Activities any one of which grants access. The activity-aware listing keeps a report when
     * the caller's activities share at least one element with this list.
     */
    private List<Activity> allowedActivity;

    /**
     * Keyed by label alone, so constants of different user types that share a label overwrite one
     * another. The last one declared with that label remains.
     */
    private static final Map<String, ReportType> BY_TYPE = new HashMap<>();
    /**
     * Keyed by "label|USERTYPE". The pipe separator keeps keys distinct only while labels contain
     * no pipe. When constants share both label and user type, the one declared last is kept.
     */
    private static final Map<String, ReportType> BY_TYPE_N_UT = new HashMap<>();
    /**
     * Keyed by constant name, which is unique within the enum, so every constant has exactly one
     * entry here.
     */
    private static final Map<String, ReportType> BY_KEY = new HashMap<>();

    public static List<ReportType> getReportByUserType(@NonNull UserType uType, boolean std) {
        List<ReportType> reports = new ArrayList<>();

        for (ReportType reportType : values()) {
            // When std is false every report of the user type passes this test; when it is true
            // only standard ones do.
            if (uType.equals(reportType.getUserType()) && (!std || reportType.isStandard())) {
                reports.add(reportType);
            }
        }

        return reports;
    }

    /**
     * Like the two-argument overload, but a report must also be unlocked by one of the given
     * activities. MERCHANT, true, [BANKING] yields only ME_CB_COMMISSION_MIS, since the other
     * standard merchant reports need VAN_SUMMARY or MANAGE_PAYOUTS. With std false it yields every
     * BANKING-gated merchant constant, from ME_AXIS_CB_PAYOUT_TRANSACTIONS through
     * ME_INDB_TCB_CB_PAYOUT_TRANSACTIONS.
     */
    public static List<ReportType> getReportByUserType(@NonNull UserType uType, boolean std, List<Activity> acts) {
        List<ReportType> reports = new ArrayList<>();

        for (ReportType rt : values()) {
            // Spring's containsAny returns false when either collection is null or empty. A caller
            // with no activities therefore gets an empty list, even for reports its user type
            // would otherwise see.
            if (uType.equals(rt.getUserType()) && (!std || rt.isStandard()) && CollectionUtils.containsAny(acts, rt.getAllowedActivity())) {
                reports.add(rt);
            }
        }

        return reports;
    }

    /**
     * Resolves a display label and user type to one constant, returning null when the pair is
     * unknown. Lombok checks both arguments before the try runs, so a null argument throws
     * NullPointerException instead of returning null.
     */
    public static ReportType getByType(@NonNull String s, @NonNull UserType uType) {
        try {
            // Must build the key with the same "%s|%s" format and name() call as the static
            // initializer, or no lookup will match.
            return BY_TYPE_N_UT.get(String.format("%s|%s", s, uType.name()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like valueOf but yields null instead of throwing when the name is not a constant. A
     * null argument still throws NullPointerException from the Lombok check.
     */
    public static ReportType getByKey(@NonNull String s) {
        try {
            return BY_KEY.get(s);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        // Runs once at class initialization, after every constant has been constructed. The three
        // maps must stay declared above this block so that they exist when it fills them.
        for (ReportType rt : ReportType.values()) {
            BY_TYPE.put(rt.getType(), rt);
            BY_KEY.put(rt.name(), rt);
            // Uses the same key format that getByType builds. A later constant with an equal label
            // and user type replaces the earlier entry, which is how duplicate labels resolve.
            String rtut = String.format("%s|%s", rt.getType(), rt.getUserType().name());
            BY_TYPE_N_UT.put(rtut, rt);
        }
    }
}
