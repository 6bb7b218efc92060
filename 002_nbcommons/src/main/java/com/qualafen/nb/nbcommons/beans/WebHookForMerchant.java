/*
 * Holds the merchant webhook body as two nested static classes, one for the transaction kind and
 * one for its details. Every value is a String, so amounts and dates go out exactly as the caller
 * formatted them. Renaming a property changes the key merchants receive.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The webhook payload sent to a merchant for a payout or a load money transaction. It is written
 * with Jackson, so the JSON keys are the property names below.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class WebHookForMerchant {

    /**
     * Nested objects, written under the keys transactionData and transactionDetails.
     */
    private TransactionData transactionData;
    private TransactionDetails transactionDetails;

    /**
     * paymentType is "PAYOUT" or "LOADMONEY"; userId is the merchant code.
     */
    @Getter
    @Setter
    @ToString
    @NoArgsConstructor
    public static class TransactionData {
        private String paymentType;
        private String userId;
    }

    /**
     * The transaction itself. txnAmount is in rupees; userId and userName are the merchant's id
     * and name; changeflag is the WebhookEvent name of the event sent.
     */
    @Getter
    @Setter
    @ToString
    @NoArgsConstructor
    public static class TransactionDetails {
        private String txnId;
        private String txnType;
        /**
         * Text, not a number, so the rupee figure is sent as formatted.
         */
        private String txnAmount;
        private String txnStatus;
        /**
         * Keys keep their exact spelling, underscores and case included, because the property
         * names become the JSON keys.
         */
        private String txn_InitiateDate;
        private String modificationdate;
        private String changeflag;
        /**
         * Order, platform and bank references; any of them may be null when not yet known.
         */
        private String orderRefNo;
        private String spkRefNo;
        private String bankRefNo;
        private String bankTransactionRefNo;
        private String statusCode;
        private String statusDesc;
        private String accountHolderName;
        private String accountNo;
        private String ifscCode;
        private String userId;
        private String userName;
    }
}
