package com.qualafen.nb.nbcommons.beans.connectedBanking;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * The ConnectedRemitReqBean class encapsulates data related to connected remittance requests.
 * <p>
 * This class provides getters and setters for managing various fields and nested objects related to a remittance transaction.
 * </p>
 */
@Data
public class ConnectedRemitReqBean {
	
	private String payoutId;
	private String spRefNo; 
	private String status;
	private String statusCode;
	private String statusDesc;
	private String bankName;
	private String serviceType;
	private String txnType;
	private String ip;
	/**
	 * As a primitive int, this reads 0 when never set.
	 */
	private int isRIB;
	private String merchantId;
	private String merchantName;
	private String resellarId;
	private String resellarName;
	private String aggregatorId;
	private String aggregatorName;
	private TransactionDetailsCb transactionDetailscb;
	/**
	 * Starts as an empty map, so callers can add entries without a null check until the setter
	 * replaces it.
	 */
	private Map<String,Object> bankConfigProperties=new HashMap<>();
	private String userId;
	
	
	
	/**
	 * This is a non-static inner class, so every instance needs an enclosing ConnectedRemitReqBean
	 * and is created as outer.new TransactionDetailsCb().
	 */
	@Data
	public class TransactionDetailsCb{
		private String receiverAccountholderName;
		private String receiverMobileNo;
		private String receiverEmailId;
		private String receiverAccountNo;
		private String receiverIfscCode;
		private String receiverAccountType;
		private String transactionAmount;
		private String senderAccountNo;
		private String senderIfscCode;
		private String senderAccountholderName;
		private String senderEmailId;
		private String senderMobileNo;
		private String senderAccountType;
	}

}
