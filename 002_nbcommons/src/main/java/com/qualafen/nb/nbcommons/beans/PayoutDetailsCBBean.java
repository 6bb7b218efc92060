/*
 * Adds the connected banking columns to the payout row; toString prints the inherited payout
 * fields as well.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One row of the connected banking payout MIS: the payout MIS row plus the beneficiary name, the
 * debit account and the merchant columns.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class PayoutDetailsCBBean extends PayoutDetailsBean {

    /**
     * Beneficiary name and IFSC.
     */
    private String account_holder_name;
    private String ifsc;
    private String debit_account_number;
    private String me_order_ref_number;
    private String me_name;
    private String me_code;
}
