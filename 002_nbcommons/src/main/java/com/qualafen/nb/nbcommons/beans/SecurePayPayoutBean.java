/*
 * Mutable record for one payout transfer, holding the amount, beneficiary and bank details,
 * aggregator and user identifiers, status and error fields, and bank configuration; Lombok
 * generates a getter and setter for each field and a toString listing all of them.
 */
package com.qualafen.nb.nbcommons.beans;

import java.math.BigDecimal;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SecurePayPayoutBean {
    private BigDecimal amount;
    private Double closingbal;
    /**
     * Every String here starts as null until set, so readers of these fields must allow for null.
     */
    private String FromDate,ToDate,additionalField1,additionalField2,additionalField3,additionalField4,additionalField5,
            additionalField6,additionalField7,aggName,aggregtorId,bankBeneName,bankName,bankRefNo,bankStatus,
            beneAccountNo,beneAddress1,beneAddress2,beneAddress3,beneCity,beneCountryCode,beneEmailId,beneIfsc,beneMobileNo,
            beneName,benePostalCode,beneState,clientId,currencyCode,encryptedDetails,guid,note,orderNo,spRefNo,status,
            statusCode,statusDesc,transaction_date_time,transfer_type,userId,userName,virtaulAddress, userCode,aggregatorCode,beneficiaryCardToken,
            disburseOnlyIfInstant,bankTransactionRefNo, bankResponseCode, debitVirtualAccountNo ;
    private int bankId;
    private String technicalDeclineFlag;
    /**
     * Starts at 0, so the getter yields 0 instead of null before any error code is assigned.
     */
    private Integer spErrCode=0;
    private Map<String,String> bank_properties ;
    private String config_code, config_id ;

}
