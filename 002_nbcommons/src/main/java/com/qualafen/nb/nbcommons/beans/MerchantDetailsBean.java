/*
 * Holds a merchant's profile, status, addresses and documents as one serializable value object,
 * with Lombok generating its accessors, equality and string form.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Documents;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class MerchantDetailsBean implements Serializable {

    private static final long serialVersionUID = 4687452915822059512L;

    private String kyc_status;

    /**
     * Starts as an empty list, so a new bean returns no documents instead of null; the setter can
     * still replace it.
     */
    private List<Documents> merchant_documents = new ArrayList<>();

    /**
     * Stays false until a caller sets it.
     */
    private boolean documents_editable = false;

    private String entity_id;

    private Map<String, String> remarks;

    private String me_code;

    private String name;

    private String business_type_name;

    private String business_sector;

    private BigDecimal turnover;

    private String company_pan;

    private String company_address;

    private String company_phone;

    private String company_mail;

    private String cin;

    private String gstin_number;

    private String gstin_address;

    private Address billing_address;

    private Address shipping_address;

    /**
     * Unlike merchant_documents, this list and the remarks map stay null until set.
     */
    private List<Address> additional_address;

    private String logo_file_id;

    private String digital_signature;

    private String website_url;
}
