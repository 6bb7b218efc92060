/*
 * Holds one fund transfer record as plain fields, mostly strings, with Lombok generating
 * accessors, equality and text output; it extends BaseEntity typed by Integer.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds getters and setters for each field and equals, hashCode and toString from the
 * fields declared here, so adding a field changes equality and the printed form.
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class FundTransferBean extends BaseEntity<Integer> {
    private static final long serialVersionUID = 1L;

    	private Integer Id;

	private String txnId;

	private String clientId;

	private String partnerUserId;

	private String partnerRequestId;

	private String bankName;

	private String userId;

	private String payoutId;

	private int isRIB;

	/**
	 * The amount, like the balance further down, is kept as text, so nothing here checks that it
	 * parses as a number.
	 */
	private String txnAmount;

	private String currencyCode;

	private String txnType;

	private String txnMode;

	private String txnRefId;

	private String txnStatus;

	private String txnStatusDesc;

	private String initiatorAccountBalance;

	private String txnCode;

	private String txnDesc;

	private String invoiceNum;

	private String crn;

	private String reqId;

	private String debitAccNum;

	private String beneId;

	private String beneName;

	private String beneType;

	private String beneEmail;

	private String beneAccNum;

	private String beneIfsc;

	private String beneMobileNo;

	private String orderRefNo;

	private String benePayeeListId;

	private String networkId;

	private String frequencyType;

	private String otpReq;

	/**
	 * The generated toString prints this value along with every other field.
	 */
	private String otp;

	private String txnInitiationDate;

	private String bankReferenceNumber;

	private String transactionDate;

	private String createdBy;

		private String modifiedBy;

		private String modificationDate;

		private String remarks;

	private String ip;

}
