/*
 * Holds one account statement transaction as plain string fields, including the amount and dates,
 * so nothing is parsed or checked here. Instances come from the Lombok builder, the all-args or
 * no-args constructor, or setters, and can be Java-serialized. The nested Fields class repeats
 * each field name as a constant, so code that refers to these properties by name can use a
 * constant instead of a literal. A renamed field needs its constant renamed too.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * callSuper on a class that extends only Object adds Object's toString, the class name and hash
 * code, to the printed fields.
 */
@Builder
@Setter
@Getter
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class EquitasAccountStatementReportBean  implements Serializable {

    /**
     * Instances serialized under this value fail to deserialize if it is changed.
     */
    private static final long serialVersionUID = -5839621199058794868L;

    private String unique_id;
    private String api_name;
    private String bank_name;
    private String request_date_str;
    private String drcr_flag;
    private String transaction_date;
    private String ref_transaction_no;
    private String narrative;
    private String transaction_amount;
    private String transaction_code;
    private String transaction_branch;
    private String deposit_no;
    private String fcr_posting_date;


    /**
     * Each constant's value equals its field's name exactly.
     */
    public static final class Fields{
        public static final String unique_id = "unique_id";
        public static final String api_name = "api_name";
        public static final String bank_name = "bank_name";
        public static final String request_date_str = "request_date_str";
        public static final String drcr_flag = "drcr_flag";
        public static final String transaction_date = "transaction_date";
        public static final String ref_transaction_no = "ref_transaction_no";
        public static final String narrative = "narrative";
        public static final String transaction_amount = "transaction_amount";
        public static final String transaction_code = "transaction_code";
        public static final String transaction_branch = "transaction_branch";
        public static final String deposit_no = "deposit_no";
        public static final String fcr_posting_date = "fcr_posting_date";

    }

}
