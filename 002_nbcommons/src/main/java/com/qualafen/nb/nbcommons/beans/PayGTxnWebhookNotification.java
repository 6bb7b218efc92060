/*
 * Holds one payout transaction notification as a plain mutable bean, with no validation or
 * conversion; Lombok generates a getter and setter for each field plus toString, equals and
 * hashCode over all fields.
 */
package com.qualafen.nb.nbcommons.beans;

import java.math.BigDecimal;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated equals compares the BigDecimal fields with BigDecimal.equals, so amounts that
 * differ only in scale, such as 1.0 and 1.00, make two notifications unequal.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class PayGTxnWebhookNotification {

    /**
     * This field is a primitive, so an unset id reads as 0 rather than null, unlike the Integer
     * fields.
     */
    private long TransactionId;
    private String PayOutKeyId;
    private Integer MerchantKeyId;
    private String PayOutType;
    /**
     * Date and time values are kept as raw strings and are never parsed here.
     */
    private String PayOutDate;
    private String TransactionType;
    private String PaymentType;
    private BigDecimal Amount;
    private String PayOutBeneficiaryKeyId;
    private String PayoutCustomerkeyId;
    private String UniqueRequestId;
    private Integer Status;
    private String ResponseCode;
    private String ResponseText;
    private String ResponseReasonCode;
    private String ResponseReferenceNo;
    private String UpdatedDateTime;
    private String FeeCode;
    private BigDecimal FeeAmount;
    private BigDecimal GSTPercentage;
    private BigDecimal GSTAmount;
    private BigDecimal TotalFeeAmount;
    private BigDecimal TotalAmount;
    private BigDecimal AdditionalFee;
    private String IFSCCode;
    private String AccountNumber;
    private String BeneficiaryName;
    private String CustomerRefNo;
    private String UTRNo;
    private String ApprovedBy;
    private String ErrorResponse;
    private String VANumber;
    private String PayoutAccountKeyId;
    private BigDecimal AccountBalance;
    private String ProcessType;

}
