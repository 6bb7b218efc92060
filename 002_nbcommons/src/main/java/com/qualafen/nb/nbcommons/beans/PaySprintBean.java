/*
 * Mutable data holder whose Lombok-generated getters, setters, equals, hashCode and toString carry
 * identity, company, link and bank-account verification values; it holds no logic of its own.
 */
package com.qualafen.nb.nbcommons.beans;

import java.util.List;

import lombok.Data;

@Data
public class PaySprintBean {
    private String name_on_pan;

    /**
     * Primitive, so it reads false when unset, unlike the Boolean linked, which stays null.
     */
    private boolean pan_status;
    private String panname;
    private String pannumber;

    /**
     * Distinct from pannumber, with its own accessors, so setting one leaves the other unchanged.
     */
    private String pan_number;

    private String cin;
    private String companyname;
    private String companyaddress;
    private String pincode;
    /**
     * Null until set; no empty list is created.
     */
    private List<SignzyGSTBean> gstin;
    private String gstinregistrationName;
    private String gstinaddress;

    private String addharno;
    private String addharname;
    private String addhardob;
    private String addharaddress;
    private String addhargender;

    private String msg;

    private Boolean linked;
    private String url;
    private String callbackUrl;
    private String request_id;
    private String digi_redirect_url;
    private String redirectUrl;

    private String req_account_name;
    private String account_name;
    private String account_no;
    private String ifsc_code;
    private String active;
    private String reason;
    private String name_match;
    private BankRRNBean audit_trail;
    private String verification_type;
    private String verification_id;
}
