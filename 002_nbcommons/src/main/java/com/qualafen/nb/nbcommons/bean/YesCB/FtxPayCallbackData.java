/*
 * Carries one payment callback's identifiers, timestamps, status and beneficiary details as plain
 * strings; @Component registers the class as a Spring bean, and @Data adds accessors, equals,
 * hashCode and toString.
 */
package com.qualafen.nb.nbcommons.bean.YesCB;

import lombok.Data;

import org.springframework.stereotype.Component;

@Data
@Component
public class FtxPayCallbackData {
    public String ftxID;
    public String apiRefNum;
    public String custRefNum;
    public String bankRefId;
    public String txnRcvdTimeStamp;
    public String txnUpdTimeStamp;
    public String txnType;
    public String pymtType;
    public String execPymtMethod;
    public String txnStatus;
    /**
     * Amount stays raw text, so callers parse it.
     */
    public String amount;
    public String beneName;
    public String beneIFSC;
    public String beneAcctNum;
    public String returnBeneName;
    public String creditConfirmRcvd;
}
