/*
 * Persistence entity for one bank's load-money request and its outcome. It keeps the raw request
 * string and an update string, the remitter's account, IFSC, UTR and name, the amount, the payment
 * mode, the credit and virtual accounts, a status with a reason, and the me id and code. Lombok
 * generates the accessors, constructors, field-name constants and toString.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class VA_Load_Money_ReqRes extends BaseEntity<String> {

    private static final long serialVersionUID = 931095613829452255L;

    private String bank_name;

    private String req_type;

    private String req_string;

    private String update_req_string;

    private String req_id;

    private String z_code;

    private String remitter_acno;

    private String remitter_ifsc;

    private String remitter_utr;

    private Long txn_amt;

    private String pay_mode;

    private String credit_acno;

    private String ref_num;

    private String remitter_name;

    private String remitter_ac_type;

    private String corporate_code;

    private String client_code_master;

    private String virtual_ac;

    private String credit_time;

    private String status;

    private String reason;

    private String load_money_db_entry;

    private String acknowledge;

    private String real_credit_acc;

    private String me_id;

    private String me_code;
    /**
     * A primitive flag, so it is never null; it starts false unless the all-args constructor sets
     * it.
     */
    private boolean manual_process = false;
}
