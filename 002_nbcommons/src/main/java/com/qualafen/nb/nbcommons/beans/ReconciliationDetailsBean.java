/*
 * Mutable holder for one reconciliation record; Lombok generates a getter and setter for each
 * field, and the class has no logic of its own, so callers fill and read it field by field.
 */
package com.qualafen.nb.nbcommons.beans;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReconciliationDetailsBean {

    private int reconId;

    private String utr;

    private String spRef;

    private String bankNarration;

    private BigDecimal creditAmount;
    
    private BigDecimal debitAmount;
    
    private String errorMessage;

    private String paymode;
    
    private BigDecimal amount;
    
    private String transactionCode;
    
    /**
     * Held as a String rather than a boolean, so whatever flag text the source supplies passes
     * through unchanged.
     */
    private String isReconciled;
    
    private String remarks;
    
    private String status;
    
    private String statusDescription;
    
    private String txnType;
    
    private Date creationDate;

    private Date modificationDate;

    private String finalStatus;
}
