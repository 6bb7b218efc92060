/*
 * Merchant data extended with the document URLs, file names and sizes, identity numbers and
 * account lists that travel with a merchant record. Lombok generates accessors, toString and both
 * constructors at compile time.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Documents;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor and toString cover only the fields declared here. Inherited Merchant
 * fields are set through setters and left out of toString output.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class MerchantBean extends Merchant {

    /**
     * Keep this value unchanged, or previously serialized instances will fail to deserialize.
     */
    private static final long serialVersionUID = -5424312733892953636L;

    /**
     * Lombok keeps the underscores in accessor names, for example getCompany_pan_url.
     */
    private String company_pan_url;
    private String company_pan_file_size;
    private String company_pan_file_name;
    private String company_pan_file_id;
    private String incorporation_country;
    private String personal_pan_url;
    private String adhaar_front_url;
    private String adhaar_back_url;
    private String trust_act_certificate_url;
    private String trust_act_cert_file_name;
    private String trust_act_cert_file_size;
    private String trust_pan_card_url;
    private String trust_pan_file_name;
    private String trust_pan_file_size;
    private String society_pan_card_url;
    private String society_pan_file_name;
    private String society_pan_file_size;
    private String society_registration_certificate_url;
    private String society_reg_cert_file_name;
    private String society_reg_cert_file_size;
    private String business_logo_url;
    private String business_logo_file_name;
    private String business_logo_file_size;
    private String belongs_to;
    private String sales_person_name;
    private String note;
    private List<String> uploaded_documents;
    /**
     * Because of the wildcard, callers can read elements only as Object and cannot add to the
     * list.
     */
    private List<?> virtual_accounts;
    private List<?> whitelist_accounts;
    private List<Documents> documents_list;
    /**
     * Both boolean flags start as false under the no-args constructor.
     */
    private boolean url_flag;
    private String aadhaar_no;
    private PaySprintBean pan_details;
    private boolean pan_verified_flag;

}
