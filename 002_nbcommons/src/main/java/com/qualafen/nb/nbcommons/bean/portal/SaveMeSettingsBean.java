/*
 * Carries the settings for one mach_id and me_id: payout queuing, payout link, maker-checker and
 * OTP flags, a maximum payout link amount, and comment, status, reference, OTP, process type and
 * token strings. It extends FindAllBase, and Lombok generates the accessors, both constructors and
 * toString.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class SaveMeSettingsBean extends FindAllBase {

    private static final long serialVersionUID = 1L;

    private String mach_id;
    private String me_id;
    private boolean payout_queuing_flag;
    /**
     * This is zero after the no-args constructor, and this class does not tie it to
     * payout_queuing_flag.
     */
    private int payout_queuing_days;
    private boolean payout_link_flag;
    private boolean disbursal_accounts_flag;
    private boolean product_updates_flag;
    private boolean maker_checker_flag;
    private boolean otp_for_maker;
    private boolean otp_for_checker;
    /**
     * This stays null unless it is set.
     */
    private BigDecimal max_payout_link_amount;
    private String comment;
    private String paymode_status;
    private String reference_id;
    private String otp;
    private String process_type;
    /**
     * The Lombok toString covers this class's fields, including otp and token, but not the fields
     * of FindAllBase.
     */
    private String token;

}
