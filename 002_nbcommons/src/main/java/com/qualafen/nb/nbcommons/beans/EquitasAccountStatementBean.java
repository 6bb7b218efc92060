/*
 * Holds one account statement entry together with its unique_id, the api_name and bank_name it
 * came from and the request date. Lombok generates accessors, a builder and field-name constants.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString(callSuper = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@FieldNameConstants
public class EquitasAccountStatementBean implements Serializable {

    private static final long serialVersionUID = 2260256004459325988L;

    private String unique_id;

    private String api_name;

    private String bank_name;

    private String request_date_str;

    private String drcr_flag;

    private String transaction_date;

    private String ref_transaction_no;

    private String narrative;

    /**
     * Amounts and dates are kept as plain Strings, so nothing here parses or checks their format;
     * callers must convert them before doing arithmetic or comparing them.
     */
    private String transaction_amount;

    private String transaction_code;

    private String transaction_branch;

    private String deposit_no;

    private String fcr_posting_date;

}
