/*
 * Holds one connected-banking payout record as a mutable bean. Lombok's @Data generates accessors,
 * equals, hashCode and toString for the fields, but the hand-written bank id accessors below
 * replace the generated ones, so the bank id goes in as text and comes out as an int.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import java.util.Date;

import lombok.Data;

@Data
public class APICbPayoutBean {
	 private String payoutId ;
		private String mobileNo ;
		private String customerId ;
		private String userId ;
		private String txnAmount ;
		private String accountNo ;
		private String ifscCode ;
		private String bankName ;
		private String accountHolderName ;
		private String txnType ;
		private String aggregatorId ;
		private String accountType ;
		private String txnStatus ;
		private String bankRefNo ;
		private String spkRefNo ;
		private String bankStatus ;
		private String statusCode ;
		private String beneficieryName;
		private String statusDesc;
		private Date txnDate;
		private String orderRefNo;
		private String customerName;
		private String aggregtorName;
		private String payoutDate;
		private String payoutTime;
		private Date txn_InitiateDate;
		private Date txn_ScheduledDate;
		private Date txn_QueuedDate;
		private String name;
		private String emailId;
		private String description;
		private String pendingToFailed;
		private String beneficieryVPA;
		private String beneficiery_upi;
		private String beneficiaryId;
		private String beneId;
		private String remark;
		private String bankTransactionRefNo;
		private String bankResponseCode;
		private Date modificationDate;
		private String debitVirtualAccountNo;
		private String Startdate;
		private String Enddate;
		private String payMode;
		private String id;
		private String debitAccountno;
		/**
		 * Lombok names this boolean's accessors isCBtxn() and setCBtxn(), so the setter drops the
		 * is prefix.
		 */
		private boolean isCBtxn;
		private String bankId;

	    // Stored as text; yields 0 when missing or not numeric
	    public int getBankId() {
	        // parseInt would also throw on an empty string, so either way an empty value ends at
	        // 0.
	        if (bankId != null && !bankId.isEmpty()) {
	            try {
	                // A leading sign is accepted, so "-7" gives -7, but " 7" with a space or a
	                // value past Integer.MAX_VALUE throws and falls back to 0.
	                return Integer.parseInt(bankId);
	            } catch (NumberFormatException e) {
	                return 0; 
	            }
	        }
	        return 0;
	    }

	    /**
	     * Keeps the raw text as given, so the parsing in getBankId runs on every read rather than
	     * here.
	     */
	    public void setBankId(String bankId) {
	        this.bankId = bankId;
	    }
}
