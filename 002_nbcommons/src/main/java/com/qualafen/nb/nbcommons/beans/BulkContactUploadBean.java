/*
 * Carries one contact's bulk-upload fields as strings, with Lombok generating accessors, both
 * constructors, equals and hashCode. Besides the contact columns it holds status and error_desc.
 * It also exposes two extra hashes, each keyed on mobile_no, which @JsonIgnore keeps out of JSON.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BulkContactUploadBean
{

    private String contact_type;

    private String contact_code;

    private String contact_name;

    private String org_name;

    private String mobile_no;

    private String email_id;

    private String account_no;

    private String ifsc_code;

    private String account_holder_name;

    private String pan_no;

    private String registration_type;

    private String gst_no;

    private String notes;

    private String status;

    private String error_desc;

    private String upi_id;

    @JsonIgnore
    public int getHashCodeForDuplicateAccNo() 
    {
        // Every '#' is removed before hashing, so "12#34" and "1234" under the same mobile_no give
        // equal hashes; account_no must not be null.
        String accountNo = this.account_no.replace("#","");
        return Objects.hash(this.mobile_no, accountNo);
    }

    @JsonIgnore
    public int getHashCodeForDuplicateUpi() 
    {
        return Objects.hash(this.mobile_no, this.upi_id);
    }
}
