/*
 * Holds VAN management data (account, document, party and VAN-list fields) as a mutable bean whose
 * accessors, both constructors and toString are generated by Lombok, and the nested enum pairs
 * file columns with their header text.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class ManageVanBean extends FindAllBase {

    private static final long serialVersionUID = 4066381939607295352L;

    private String entity_id;

    private String account_no;

    private String ifsc_code;

    private String file_type;

    private String doc_url;

    private String doc_name;

    private String merchant;

    private String reseller;

    private String aggregator;

    private List<String> active_vans;

    private List<String> inactive_vans;

    /**
     * This is a boxed Boolean, so null stays distinct from false when the value was never set, and
     * the same holds for is_mach.
     */
    private Boolean status;

    private Boolean is_mach;

    private String me_id;

    private String me_name;

    private List<Bank_AccountBean> whitelist_bank_account;

    private List<String> selected_records;

    private String remarks;

    @AllArgsConstructor
    public enum VanFileHeaders {
        /**
         * Lombok's generated constructor stores each quoted label in header, which is read through
         * the generated getHeader.
         */
        MERCHANT_ID("Merchant ID"), ERROR_DESCRIPTION("Error Description"), VALIDATION_STATUS("Validation Status"), AXIS_BANK("Axis Bank"), IDFC_BANK("IDFC Bank"), YES_BANK("Yes Bank");
        
        @Getter
        private String header;
    }
}
