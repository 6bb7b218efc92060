/*
 * Lists the portal activities, each pairing a numeric id with a display name, and builds two
 * lookup maps once when the enum class loads: one from id to constant and one from constant name
 * to constant. Callers turn stored ids or names back into constants with valueOfById and
 * valueOfByKey, and turn a constant into its id with valueOf.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

/**
 * Lombok generates the two-argument constructor used by each constant, and getters named
 * getActivity_id and getActivity_name after the field names.
 */
@AllArgsConstructor
@Getter
public enum Activity {

    ALL_MERCHANTS(251, "All Merchants"),
    MANAGE_KYC(252, "Merchant KYC"),
    MANAGE_PRICING(253, "Merchant Pricing"),
    MANAGE_VELOCITY(254, "Merchant Risk & Velocity"),
    MANAGE_USER(255, "Manage User"),
    MANAGE_ROLE(256, "Manage Role"),
    MANAGE_INTEGRATION(257, "Merchant Integration"),
    UPDATE_INTEGRATION_STATUS(258, "Update Integration Status"),
    VA_MANAGEMENT(259, "VA Management"),
    USER_LOGIN_HISTORY(261, "User Login History"),

    MERCHANT_BUSINESS_SETTING(262, "Business Profile"),
    ACCOUNTS(263, "Accounts"),
    FEATURE_SETTINGS(264, "Feature settings"),
    DEVELOPER_SETTINGS(265, "Developer Settings"),
    CONTACT_MANAGEMENT(266, "Contact Management"),
    MERCHANT_DASHBOARD(268, "Merchant Dashboard"),
    MANAGE_PAYOUTS(269, "Payout Management"),
    VAN_SUMMARY(270, "VAN Summary"),
    ALL_PAYOUTS(294, "Merchant Payout Details"),
    CREATE_PAYOUT(295, "Merchant Create Payout"),
    BANKING(271, "Banking"),
    APPROVAL_CONFIGURATION(272, "Approval Configuration"),
    DMO(273, "DMO"),
    BENEFICIARIES(274, "Beneficiaries"),
    WALLET_BALANCE(275, "Wallet Balance"),
    LOAD_MONEY(276, "Load Money"),
    TRANSACTIONS(277, "Transactions"),
    TRANSACTION_MANAGEMENT(299, "Transaction Management"),
    PAYOUT_COMMISSION_DEBIT(278, "Commission"),
    PAYMODE_BANK_CONFIG(279, "Paymode Bank Config"),
    USER_PROFILE(260, "User Profile"),
    REPORTS(267, "Reports"),
    SEND_API_KEY(280, "Send Integration Key"),
    ADD_MONEY(281, "Add Money"),
    RECONCILIATION(282, "Reconciliation"),
    USER_ACCOUNTS(283, "User Accounts"),
    RESELLER_ONBOARDING(285, "Reseller Onboarding"),
    RESELLER_PRICING(286, "Reseller Pricing"),
    LOAD_MONEY_REQUEST_NOTIFY(291, "Load Money Request Notify"),
    TEST(250, "Test"),
    LIEN_AMOUNT_MARKING(284, "Lien Amount Marking"),
    MANAGE_CONFIGURATION(290, "Module Configuration"),
    ALL_AGGREGATORS(289, "All Aggregator"),
    AGGREGATOR_ONBOARDING(287, "Aggregator Onboarding"),
    AGGREGATOR_PRICING(288, "Aggregator Pricing"),
    /**
     * PURCHASE and PURCHASE_ORDER both use id 309, and ALL_PAYOUTS and SBM_BANK_ACTIVITY both use
     * 294, so valueOfById(309) returns PURCHASE_ORDER and valueOfById(294) returns
     * SBM_BANK_ACTIVITY.
     */
    PURCHASE(309,"Purchase Order"),
    PURCHASE_DASHBOARD(308,"Purchase Dashboard"),
    PURCHASE_ORDER(309,"Purchase Order"),
    SALES_DASHBOARD(313,"Sales Dashboard"),
    SALES_ORDER(316,"Sales Order"),
    PAYMENT_LINKS_DASHBOARD(320,"Payment Links Dashboard"),
    PAYMENT_LINKS_GENERATION(321,"payment links generation"),
    VENDOR(305,"Vendor"),
    CUSTOMER(306, "Customer"),
    PRODUCTS(301,"Products"),
    PROMOTIONS(302,"Promotions"),
    RETURN_POLICY(303,"Return Policy"),
    CONTACT_DASHBOARD(304,"Contact Dashboard"),
    EMPLOYEE(307,"Employee"),
    BILL(310,"Bill"),
    DEBIT_NOTE(311,"Debit Note"),
    RECEIPT_NOTE(312,"Receipt Note"),
    INVOICE(314,"Invoice"),
    CASH_MEMO(315,"Cash Memo"),
    PERFORMA_INVOICE(317,"Performa Invoice"),
    CREDIT_NOTE(318,"Credit Note"),
    DELIVERY_CHALLAN(319,"Delivery Challan"),
    EMS_ACTIVITY(292,"EMS Activity"),
    HRMS_ACTIVITY(293,"HRMS Activity"),
    SBM_BANK_ACTIVITY(294,"SBM Bank Activity"),
    
    ;
    



    private int activity_id;

    private String activity_name;

    public static final Map<Integer, Activity> BY_VALUE = new HashMap<>();
    /**
     * Keyed by the constant name such as MANAGE_KYC, not by the display text, so
     * valueOfByKey("Merchant KYC") returns null.
     */
    public static final Map<String, Activity> BY_NAME = new HashMap<>();

    static {
        // Runs once at class initialisation, after all constants exist, and visits them in
        // declaration order, which is why the later of two constants sharing an id wins in
        // BY_VALUE.
        for (Activity e : values()) {
            BY_VALUE.put(e.getActivity_id(), e);
            BY_NAME.put(e.name(), e);
        }
    }

    /**
     * Returns null for an id with no constant, and also for null itself, since HashMap accepts a
     * null key.
     */
    public static Activity valueOfById(Integer i) {
        return BY_VALUE.get(i);
    }

    public static Activity valueOfByKey(String key) {
        return BY_NAME.get(key);
    }

    public static Integer valueOf(@NonNull Activity en) {
        return en.getActivity_id();
    }
}
