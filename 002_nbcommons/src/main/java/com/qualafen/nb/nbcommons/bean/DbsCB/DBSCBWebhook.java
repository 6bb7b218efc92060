/*
 * Models a nested webhook payload made of a header, one transaction response and a list of batch
 * responses, where each batch holds its own list of transaction responses. Every value, including
 * amounts, counts and dates, is kept as a String, so callers must do any parsing or validation.
 * Lombok's @Data adds accessors, equals, hashCode and toString to each class.
 */
package com.qualafen.nb.nbcommons.bean.DbsCB;

import java.util.ArrayList;

import lombok.Data;

@Data
public class DBSCBWebhook {

    public Header header;
    public TxnResponse txnResponse;
    /**
     * Not initialised, so this stays null until assigned, and callers must null-check before
     * iterating.
     */
    public ArrayList<BatchResponse> batchResponse;

    /**
     * These nested classes are static, so each instance can be created without an
     * enclosing DBSCBWebhook instance.
     */
    @Data
    public static class Header {
        public String msgId;
        public String orgId;
        public String timeStamp;
    }

    @Data
    public static class TxnResponse {
        public String customerReference;
        public String refId;
        public String txnRefId;
        public String txnType;
        public String txnStatus;
        public String txnStatusDescription;
        /**
         * Held as text, so no numeric format or precision is enforced here.
         */
        public String txnSettlementAmt;
        public String txnSettlementDt;
        public String bankReference;
        public SenderParty senderParty;
        public ReceivingParty receivingParty;
        public String responseType;
        public String authIdResponse;
        public RmtInf rmtInf;

    }

    @Data
    public static class SenderParty {
        public String name;
    }

    @Data
    public static class ReceivingParty {
        public String name;
        public String accountNo;
        public String clearingCode;
        public String responseName;
    }

    @Data
    public static class ClientReference {
        public String clientReference;
    }

    @Data
    public static class RmtInf {
        public ArrayList<ClientReference> clientReferences;
    }

    @Data
    public static class BatchResponse {
        public String batchId;
        public String batchRefId;
        public String customerBatchReference;
        /**
         * Kept as a string and never checked against the size of txnResponse.
         */
        public String noOfTxs;
        public String totalTxnAmount;
        public String txnType;
        public String txnDate;
        public String txnCcy;
        public String batchStatus;
        public String batchRejectCode;
        public String batchStatusDescription;
        public SenderParty senderParty;
        /**
         * Reuses TxnResponse, so each batch entry has the same shape as the top-level txnResponse.
         */
        public ArrayList<TxnResponse> txnResponse;
    }
}
