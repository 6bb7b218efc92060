/*
 * Describes one extra fee with an amount, a remark and an optional recurrence between a start and
 * end date at a set frequency. Lombok supplies accessors and constructors, while the JsonIgnore
 * methods derive values kept out of JSON. Hashing first replaces null name, amount, remark and
 * flag with defaults, so it changes the object.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.DeductionFrequency;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OtherFees {
    private String fee_name;
    private Long fee_amount;
    private String fee_remark;
    private Boolean recurring;
    private LocalDateTime start_date;
    private LocalDateTime end_date;

    private DeductionFrequency frequency;

    @JsonIgnore
    public LocalDateTime getOtherFeesInvoiceDate(){
        // Requires start_date, end_date and frequency to be non-null. A past end date is
        // returned as is.
        if(end_date.isBefore(LocalDateTime.now())) return end_date;

        long between = ChronoUnit.DAYS.between(start_date, LocalDateTime.now());
        // Counts whole elapsed periods, floored at zero: start 10 days ago with a 7-day frequency
        // gives res 1, so the next date is start plus 14 days, capped at end_date below.
        int res = Math.max(0, (int) between/frequency.getDays());
        LocalDateTime invoice_date = start_date.plusDays((long) (res + 1) * frequency.getDays());

        return invoice_date.isAfter(end_date)?end_date:invoice_date;
    }

    @JsonIgnore
    public int getOtherFeesHash() {
        setScaleForOtherFees();
        return Objects.hash(fee_name, fee_amount, fee_remark, recurring, start_date, end_date, frequency);
    }

    @JsonIgnore
    public BigDecimal getFee_amount_in_bd(){
        return CommonUtils.paiseToRupee(fee_amount);
    }

    public void setScaleForOtherFees() {
        fee_name = (fee_name == null)?"":fee_name;
        fee_amount = (fee_amount == null)?0L:fee_amount;
        fee_remark = (fee_remark == null)?"":fee_remark;
        recurring = recurring != null && recurring;
    }
}
