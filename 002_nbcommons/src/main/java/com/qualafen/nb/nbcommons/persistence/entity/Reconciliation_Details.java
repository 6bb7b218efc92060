/*
 * A Lombok-generated data holder for one reconciliation record, keyed by a String id through
 * BaseEntity. It pairs each payment field with a same-named String constant in the nested Fields
 * class, so callers can refer to a property by name without typing the literal.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes the sixteen instance fields in declaration order, so reordering
 * fields silently reorders its parameters. It does not set BaseEntity state.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class Reconciliation_Details extends BaseEntity<String>
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5184768731621121628L;
    private String recon_id;
    private String utr;
    private String paymode;
    private String payout_id;
    /**
     * BigDecimal keeps exact decimal amounts, with no binary rounding.
     */
    private BigDecimal amount;
    private String transaction_code;
    /**
     * A String, not a boolean, so its allowed values are whatever callers store.
     */
    private String is_reconciled;
    private String remarks;
    private String transaction_status;
    private String status;
    private String status_description;
    private String txn_type;
    private String bank_name;
    private String bank_date;
    private String bank_narration;
    private String spRef;
    /**
     * Each constant must equal its field name exactly. Nothing checks this, so renaming a field
     * needs a matching edit here.
     */
    public static final class Fields
    {
        public static final String recon_id = "recon_id";
        public static final String utr="utr";
        public static final String paymode="paymode";
        public static final String payout_id="payout_id";
        public static final String amount="amount";
        public static final String transaction_code="transaction_code" ;
        public static final String is_reconciled="is_reconciled" ;
        public static final String remarks="remarks" ;
        public static final String transaction_status="transaction_status";
        public static final String status="status" ;
        public static final String status_description="status_description";
        public static final String txn_type="txn_type";
        public static final String bank_name="bank_name";
        public static final String bank_date="bank_date";
        public static final String bank_narration="bank_narration";
        public static final String spRef="spRef" ;
    }
}
