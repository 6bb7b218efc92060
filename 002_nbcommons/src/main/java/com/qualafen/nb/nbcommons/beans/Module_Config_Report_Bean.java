/*
 * Holds one row of a module configuration report as text fields. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString, so the class holds no logic of its own.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;

@Data
public class Module_Config_Report_Bean {
    private String me_code;
    private String me_name;
    private String creation_date_str;

    private String subscription_plan;
    private String created_by;
    private String modified_by;
    private String modification_date_str;
    /**
     * The enabled flags and the date fields are all stored as strings rather than as booleans or
     * date types, so callers must format and parse them.
     */
    private String payout_enabled;
    private String contact_addition_enabled;
    private String auto_contact_addition_enabled;
    private String bene_verification_enabled;
    private String bene_verification_partner;
    private String addmoney_via_cc_enabled;
    private String platform_mode;
    private String cb_enabled;
    private String cb_bank_enabled;
    private String neux_enabled;

    private String purchase_enabled;
    private String sales_enabled;
    private String payment_enabled;

}
