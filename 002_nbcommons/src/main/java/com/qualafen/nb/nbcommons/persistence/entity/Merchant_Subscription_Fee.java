/*
 * Holds one merchant's subscription fee setup: setup, commission, deposit and other fees, plus the
 * ag, re and me id, code and name fields copied from an AgReMe. Amounts are stored as Long values,
 * and the _in_bd getters convert them with CommonUtils.paiseToRupee. getHash_code first normalises
 * nulls and blank remarks through setScaleForSubscriptionFee and then hashes the fee fields. As a
 * result, a null amount and a zero amount hash alike, and so do a null remark and a blank one.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.OtherFees;
import com.qualafen.nb.nbcommons.enums.DeductionFrequency;
import com.qualafen.nb.nbcommons.enums.PricingScheme;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.util.StringUtils;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
@FieldNameConstants
public class Merchant_Subscription_Fee extends BaseEntity<String> {

    private static final long serialVersionUID = 8932628539032699945L;

    private String ag_id;

    private String ag_code;

    private String ag_name;

    private String me_id;

    private String me_code;

    private String me_name;

    private String re_id;

    private String re_code;

    private String re_name;

    /*--------------Setup Fee----------------*/
    private Boolean setup_fees;

    private Long setup_amount;

    private String setup_remark;

    /*--------------Commission Fee----------------*/
    private Boolean mc_fees;

    private LocalDateTime mc_start_date;

    private LocalDateTime mc_end_date;

    private DeductionFrequency deduction_frequency;

    private Long mc_amount;

    private String mc_remark;

    private Boolean mc_recurring;

    private String fee_name;

    /*--------------Deposit Fee----------------*/
    private Boolean deposit_fees;

    private Long dep_amount;

    private String dep_remark;

    /*--------------Other Fees----------------*/
    private Boolean other_fees;

    /**
     * Each element adds its getOtherFeesHash to createHashCode as a list, so the order of the
     * entries changes the hash.
     */
    private List<OtherFees> other_fees_list;

    private Boolean status;

    private Integer scheme_id;



    @JsonIgnore
    public void setAgReMe(final AgReMe arm) {
        this.setAg_id(arm.getAg_id());
        this.setAg_code(arm.getAg_code());
        this.setAg_name(arm.getAg_name());

        this.setRe_id(arm.getRe_id());
        this.setRe_code(arm.getRe_code());
        this.setRe_name(arm.getRe_name());

        this.setMe_id(arm.getMe_id());
        this.setMe_code(arm.getMe_code());
        this.setMe_name(arm.getMe_name());
    }

    @JsonIgnore
    public LocalDateTime getInvoiceDate() {
        // next deduction date after today, counted in whole periods from the start date and capped at the end date
        final long between = ChronoUnit.DAYS.between(this.mc_start_date, LocalDateTime.now());
        // Integer division floors the elapsed whole periods, so with 45 days elapsed and 30-day
        // periods res is 1 and the result is start plus 60 days. A start date in the future gives
        // a negative count, which is raised to 0 and yields start plus one period. Start date, end
        // date and frequency must be non-null, and the period must not be 0 days.
        final int res = Math.max(0, (int) between / this.deduction_frequency.getDays());
        // The cast widens res+1 to long before the multiply, so the day count is computed in long
        // arithmetic.
        final LocalDateTime invoice_date = this.mc_start_date.plusDays((long) (res+1)*this.deduction_frequency.getDays());
        // A computed date past the end date is replaced by the end date, so an expired commission
        // keeps returning its end date.
        return invoice_date.isAfter(this.mc_end_date)? this.mc_end_date : invoice_date;
    }

    @JsonIgnore
    public BigDecimal getDep_amount_in_bd() {
        return CommonUtils.paiseToRupee(this.dep_amount);
    }

    @JsonIgnore
    public BigDecimal getMc_amount_in_bd() {
        return CommonUtils.paiseToRupee(this.mc_amount);
    }

    @JsonIgnore
    public BigDecimal getSetup_amount_in_bd() {
        return CommonUtils.paiseToRupee(this.setup_amount);
    }

    /**
     * Derived from scheme_id on each call rather than stored, and hidden from JSON.
     */
    @JsonIgnore
    public PricingScheme getSchemeType () {
        return PricingScheme.getById(getScheme_id());
    }

    @JsonIgnore
    public int getHash_code() {
        setScaleForSubscriptionFee();
        return createHashCode();
    }

    /**
     * Leaves out status, scheme_id, fee_name and the identity fields, so they never change the
     * hash. A null other_fees_list and an empty one both hash as an empty list. Calling this
     * without setScaleForSubscriptionFee lets null and false, or null and 0, hash differently.
     */
    public int createHashCode() {
        List<Integer> hashList = new ArrayList<Integer>();
        if(!CollectionUtils.isEmpty(other_fees_list)){
            other_fees_list.stream().forEach(e -> hashList.add(e.getOtherFeesHash()));
        }
        return Objects.hash(deduction_frequency, dep_amount, deposit_fees, dep_remark,
                mc_amount, mc_fees, mc_remark, mc_recurring, mc_start_date, mc_end_date,
                hashList, other_fees, setup_amount, setup_fees, setup_remark);
    }

    /**
     * Replaces null amounts with 0 and null flags with false. Remarks that are empty or only
     * whitespace become null, so an empty and a blank remark compare alike. status is defaulted
     * here even though the hash ignores it.
     */
    public void setScaleForSubscriptionFee() {
        setup_amount = (setup_amount == null) ? 0l : setup_amount ;
        mc_amount = (mc_amount == null) ? 0l : mc_amount;
        dep_amount = (dep_amount == null) ? 0l : dep_amount;
        setup_fees = (setup_fees == null) ? false : setup_fees ;
        mc_fees = (mc_fees == null) ? false : mc_fees ;
        mc_recurring = (mc_recurring == null) ? false : mc_recurring ;
        deposit_fees = (deposit_fees == null) ? false : deposit_fees ;
        other_fees = (other_fees == null) ? false : other_fees ;
        status = (status == null) ? false : status ;

        setup_remark = StringUtils.hasText(setup_remark) ? setup_remark : null;
        mc_remark = StringUtils.hasText(mc_remark) ? mc_remark : null;
        dep_remark = StringUtils.hasText(dep_remark) ? dep_remark : null;
    }

}
