/*
 * Holds one transaction's status, settlement, reference and party details; Lombok @Data generates
 * the accessors, equals, hashCode and toString, and the party and remittance fields reuse
 * DBSCBWebhook's nested types.
 */
package com.qualafen.nb.nbcommons.bean.DbsCB;

import lombok.Data;

@Data
public class TxnResponses {

	public String customerReference;
	public String refId;
	public String txnRefId;
	public String txnType;
	public String txnStatus;
	public String txnStatusDescription;
	/**
	 * Amount and date stay as raw text, unparsed and unchecked.
	 */
	public String txnSettlementAmt;
	public String txnSettlementDt;
	public String bankReference;
	public DBSCBWebhook.SenderParty senderParty;
	public DBSCBWebhook.ReceivingParty receivingParty;
	public String responseType;
	public String authIdResponse;
	public DBSCBWebhook.RmtInf rmtInf;
	
}
