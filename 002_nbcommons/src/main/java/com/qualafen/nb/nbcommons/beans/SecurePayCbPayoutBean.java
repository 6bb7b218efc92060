/*
 * Holds the fields of one payout, covering beneficiary and debit account data, the amount,
 * reference numbers and the status codes reported for it. Lombok generates getters, setters and a
 * toString. No constructor is declared, so only the default one exists and callers fill the object
 * through setters.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.beans.connectedBanking.ReqData;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SecurePayCbPayoutBean {

    private ReqData reqData;
    private String beneName;
    private String payoutId;
    /**
     * BigDecimal keeps the amount exact; compare with compareTo, because equals also checks scale,
     * so 1.0 and 1.00 differ.
     */
    private BigDecimal txnAmt;
    private String beneIfsc;
    private String debitAccNum;
    private String bankName;
    private String beneBankName;
    private String serviceType;
    private String accountNo;
    private String networkId;
    private String beneBankAddress;
    private String meid;
    private String ip;
    /**
     * An int rather than a boolean, reading 0 until set.
     */
    private int isRIB;
    private String userId;
    private String spRefNo;
    private String status;
    private String statusCode;
    private String statusDesc;
    private String transaction_date_time;
    private String transfer_type;
    private String userName;
    private String virtaulAddress;
    private String userCode;
    private String aggregatorCode;
    private String aggregtorId;
    private String beneficiaryCardToken;
    private String disburseOnlyIfInstant;
    private String bankTransactionRefNo;
    private String bankResponseCode;
    private String debitVirtualAccountNo;
    /**
     * Lombok still names the accessors getBankRefNo and setBankRefNo despite the leading capital.
     */
    private String BankRefNo;
    private String code;
    private String desc;




}
