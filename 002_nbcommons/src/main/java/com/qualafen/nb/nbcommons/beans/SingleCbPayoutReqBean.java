/*
 * Extends the single payout request with the connected banking details of the debit side. All the
 * added fields are boxed or text, so each can stay null, and toString prints the inherited fields
 * too.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A single connected banking payout request: the single payout request plus the bank and the
 * merchant's own debit account it is paid from. account_holder_name and debit_ifsc describe the
 * debit account; bene_account_holder_name names the beneficiary. commission and gst are in paise.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class SingleCbPayoutReqBean extends SinglePayoutReqBean {

    private static final long serialVersionUID = 1L;
    /**
     * Bank the payout is paid through.
     */
    private Integer bank_id;
    private String debit_account_number;
    private String debit_ifsc;
    private String account_holder_name;
    private String bene_account_holder_name;
    /**
     * Boxed, so null can mean an amount not set, as distinct from zero.
     */
    private Long commission;
    private Long gst;
}
