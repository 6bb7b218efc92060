/*
 * Holds one bank account record, with its result code, description and raw response, as a plain
 * data object. Lombok generates the accessors, toString and both constructors, and the nested
 * class groups the current-account details.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class ConnectedBankingBean extends FindAllBase{

    /**
     * Pins the serialization id so it does not shift when fields change.
     */
    private static final long serialVersionUID = 5067650008977825914L;

    private Integer bank_id;
    private String me_id;
    private String me_code;
    private String account_number;
    /**
     * The balance is kept as text, and nothing here parses it.
     */
    private String account_balance;
    private String account_holder_name;
    private String ifsc_code;
    private String code;
    private String desc;
    private String resData;
    private Current_Acc_DetailsBean curr_acc_data;
    /**
     * Untyped extra data whose values may be of any type.
     */
    private Map<String, Object> bank_specific_data;
    private Map<String, Object> acc_specific_data;

    @Data
    @NoArgsConstructor
    public static class Current_Acc_DetailsBean {
        private Integer bank_id;
        private String business_type;
        private String business_reg_name;
        private String bank_name;
        private String company_pan;
        private String authority_name;
        private String email_id;
        private String mobile_no;
        private String pincode;
        private String business_address;
        private boolean status;
        /**
         * Unlike the primitive status, which defaults to false, this may be null.
         */
        private Boolean gst_details;
    }
}
