/*
 * Holds every amount of one commission calculation as a boxed Long, each starting at 0L. Adding to
 * any of them therefore needs no null check, unless a setter stores null. Fees and their GST are
 * kept per party, and shares are kept in separate value and GST pairs.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Fees and shares of one payout in whole paise. A party without a fee structure keeps 0.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class CommissionCalculationBean {

    /**
     * Fee and GST of one party's pricing, as returned by the per-party calculation.
     */
    private Long commission = 0L;
    private Long gst = 0L;

    /**
     * Fee charged to each party, each paired with its GST.
     */
    private Long agFee = 0L;
    private Long agGstFee = 0L;
    private Long reFee = 0L;
    private Long reGstFee = 0L;
    private Long meFee = 0L;
    private Long meGstFee = 0L;
    private Long pgFee = 0L;
    private Long pgGstFee = 0L;

    /**
     * Share of the split for each party, each with its GST part.
     */
    private Long securePayShare = 0L;
    private Long securePayShareGST = 0L;
    private Long aggregatorShare = 0L;
    private Long aggregatorShareGST = 0L;
    private Long resellerShare = 0L;
    private Long resellerShareGST = 0L;
    private Long paymentgatewayShare = 0L;
    private Long paymentgatewayShareGST = 0L;
}
