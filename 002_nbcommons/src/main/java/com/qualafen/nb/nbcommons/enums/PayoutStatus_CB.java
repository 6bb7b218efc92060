/*
 * Translates short status code strings into the shared Payout.SubStatus values. The static block
 * fills BY_NAME once at class load, keyed by constant name. getByName upper-cases its argument
 * before the lookup, so a code in any letter case resolves to its constant, and from there to the
 * sub-status through the getter.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import com.qualafen.nb.nbcommons.enums.Payout.SubStatus;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;

@AllArgsConstructor
@Getter
public enum PayoutStatus_CB {
		
		/**
		 * Each constant name is the code that gets looked up, and its argument is the sub-status
		 * it stands for. Several codes share one sub-status (SUB and AAC, REP and BSR, BRJ and
		 * REJ, SUC and S, FAL and F, PEN and P), so a sub-status cannot be turned back into a
		 * single code.
		 */
		PFC(SubStatus.PENDING_FOR_CONFIRMATION),
		WFA(SubStatus.WAITING_FOR_APPROVAL),
		PEN(SubStatus.PENDING),
		PRO(SubStatus.PROCESSING),
		CLO(SubStatus.CLOSED),
		WAC(SubStatus.WAITING_FOR_CANCELLATION),
		SUB(SubStatus.PENDING_FOR_PROCESSING),
		PFR(SubStatus.PENDING_FOR_RELEASE),
		LMF(SubStatus.LIEN_MARKING_FAILED),
		WAT(SubStatus.WAITING_FOR_AUTHORIZATION),
		AUT(SubStatus.AUTHORIZED),
		FAP(SubStatus.FINALLY_APPROVED),
		CPL(SubStatus.COUNTERPARTY_LINKED),
		PLC(SubStatus.PENDING_LINKAGE),
		SRE(SubStatus.SEND_FOR_REPAIR),
		FTD(SubStatus.FUTURE_DATED),
		ACT(SubStatus.ACTIVE),
		EXP(SubStatus.EXPIRED),
		STR(SubStatus.STOP_REQUESTED),
		SUC(SubStatus.SUCCESS),
		WFR(SubStatus.WAITING_FOR_BANK_APPROVAL),
		PSU(SubStatus.PARTIALLY_SUCCESS),
		CAN(SubStatus.STOPPED),
		FAL(SubStatus.FAILED),
		SUS(SubStatus.SUSPECT),
		SAV(SubStatus.SAVED),
		REP(SubStatus.SENT_FOR_REPAIR),
		AAC(SubStatus.PENDING_FOR_PROCESSING),
		WAP(SubStatus.APPROVED_BY_BANK),
		PRJ(SubStatus.PARTIALLY_REJECTED),
		PSR(SubStatus.PARTIALLY_REPAIRED),
		RSU(SubStatus.REQUEST_STATUS_UPDATE),
		BRJ(SubStatus.REJECTED),
		ENT(SubStatus.ENTERED),
		APR(SubStatus.WAITING_FOR_FURTHER_APPROVAL),
		REJ(SubStatus.REJECTED),
		DEL(SubStatus.DELETED),
		REL(SubStatus.RELEASED),
		CHL(SubStatus.CHILD_CREATED),
		CRJ(SubStatus.CHILD_CREATED_AND_REJECTED),
		CSR(SubStatus.CHILD_CREATED_AND_SENT_FOR_REPAIR),
		SFP(SubStatus.SENT_FOR_PROCESSING),
		BAP(SubStatus.APPROVED),
		BSR(SubStatus.SENT_FOR_REPAIR),
		UNA(SubStatus.NEXT_APPROVER_UPDATED),
		PTC(SubStatus.POSTED_TO_CORE),
		SAC(SubStatus.SUCCESS_AND_CREDITED),
		UPR(SubStatus.UNDER_PROCESSING),
		HLD(SubStatus.HOLD),	
		S(SubStatus.SUCCESS),
		F(SubStatus.FAILED),
		P(SubStatus.PENDING)
	;

	private SubStatus sub_status;

	public static final Map<String, PayoutStatus_CB> BY_NAME = new HashMap<>();

		static {
			for (PayoutStatus_CB e : values()) {
				BY_NAME.put(e.name(), e);
			}
		}
	
		public static PayoutStatus_CB getByName(@NonNull String s) {
			try{
				return BY_NAME.get(s.toUpperCase());
			} catch (Exception e){
				return null;
			}
		}
}
