/*
 * Holds one payout MIS row. The fields named as in Payout_Details are filled by the JSON
 * conversion, and the display texts are filled by the caller afterwards. getAmount_in_bd derives a
 * rupee BigDecimal from amount through CommonUtils on each call. It is JsonIgnore'd, so it is
 * neither written out nor read as a property.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One payout row of the payout MIS. It is built by converting a Payout_Details through its JSON,
 * so the fields named as in the entity (amount, source, txn_type, upi_address, ...) are filled
 * from it; the display fields (dates, rupee amounts, source and status text) are set afterwards.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class PayoutDetailsBean {

    private String payout_id;
    private String txn_type;
    private String account_number;
    private String upi_address;
    /**
     * In paise, as in the entity.
     */
    private Long amount;
    /**
     * The stored PayoutSource code.
     */
    private Integer source;
    private String bank_ref_no;
    private String spk_ref_no;
    private String status_desc;
    /**
     * Named in camelCase, so the conversion fills them only from entity properties with exactly
     * these names.
     */
    private String technicalDeclineFlag;
    private Integer spErrCode;

    /**
     * Display fields set after the conversion; the rupee amounts are preformatted text, not
     * numbers.
     */
    private String txn_date_str;
    private String date_created;
    private String date_modified;
    private String amount_in_rupee;
    private String gst_in_rupee;
    private String commission_in_rupee;
    private String total_amount_in_rupee;
    /**
     * Display texts for the source code and the status.
     */
    private String payout_source;
    private String txn_status;

    /**
     * Computed from amount on every call rather than stored, so it always follows the current
     * amount.
     */
    @JsonIgnore
    public BigDecimal getAmount_in_bd() {
        return CommonUtils.paiseToRupee(amount);
    }
}
