/*
 * Holds a payout response as a version, a message and a nested block of transaction details, with
 * Lombok @Data generating accessors, equals, hashCode and toString for both classes.
 */
package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

/**
 * Object mapping for a YES bank payout response
 */

@Data
public class YesFTxPayResp {
    private String version;
    private DataDetails data;
    private String message;

    @Data
    public static class DataDetails {
        private String ftxID;
        private String apiRefNum;
        private String custRefNum;
        private String bankRefId;
        private String txnRcvdTimeStamp;
        private String txnUpdTimeStamp;
        private String txnType;
        private String pymtType;
        private String execPymtMethod;
        private String txnStatus;
        /**
         * Amount and timestamps are kept as raw strings, so this class does no numeric or date
         * parsing.
         */
        private String amount;
        private String beneName;
        private String beneIFSC;
        private String beneAcctNum;
        private String returnBeneName;
        private String creditConfirmRcvd;
    }
}
