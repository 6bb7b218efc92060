/*
 * Carries one payout request as plain strings plus a free-form properties map. Lombok generates
 * accessors, both constructors, a builder and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class SinglePayoutReqBean extends FindAllBase {

    private static final long serialVersionUID = 1L;
    private String debit_account_type;
    private String amount;
    private String transaction_type;
    private String order_ref_no;
    private String transaction_narration;
    private String remark;

    private String contact_name;
    private String bene_account_id;
    private String mobile_no;

    private String email_id;
    private String bene_id;

    private String beneficiery_account_no;
    private String beneficiery_ifsc_code;
    private String beneficiery_upi;
    private String instrument_id;
    private String vendor_id;
    private String config_id;
    private Map<String, String> properties;
    private String config_code;
    private String ip;
}
