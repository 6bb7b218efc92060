/*
 * Groups the payout enums. Status is the top-level outcome. Each SubStatus step names the Status
 * it rolls up to. BulkPayoutStatus and PaymentStage carry display text. Status and SubStatus build
 * name-keyed and id-keyed maps at class load, and Status also keys one by display text. Unmatched
 * keys give null. FAILED, PENDING, REJECTED, SUCCESS and REVERSAL appear in both Status and
 * SubStatus, so a lookup resolves only within the enum it is called on.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

public class Payout {

	/**
	 * Ids run from 1 to 6; REVERSED and REVERSAL are separate constants, and SubStatus.REVERSAL
	 * rolls up to REVERSED.
	 */
	@Getter
	public enum Status {

		SUCCESS(1, "Success"),
		FAILED(2, "Failed"),
		PENDING(3, "Pending"),
		REVERSED(4, "Reversed"),
		REJECTED(5, "Rejected"),
		REVERSAL(6, "Reversal")
		;

		private Integer status_id;
		private String status;

		private Status(final Integer status_id, final String status) {
			this.status_id = status_id;
			this.status = status;
		}

		private static Map<String, Status> BY_KEY = new HashMap<>();
		private static Map<Integer, Status> BY_ID = new HashMap<>();
		private static Map<String, Status> BY_VALUE = new HashMap<>();

		static {
	        for (final Status status: values()) {
	        	BY_KEY.put(status.name(), status);
	        	BY_ID.put(status.status_id, status);
	        	BY_VALUE.put(status.getStatus(), status);
	        }
	    }

		public static Status getStatusByKey(@NonNull final String s) {
			try {
				return BY_KEY.get(s.toUpperCase());
			} catch (final Exception e) {
				return null;
			}
		}

		/**
		 * Boxes the id for the map, so 3 gives PENDING and 7 gives null.
		 */
		public static Status getStatusById(final int s) {
			try {
				return BY_ID.get(s);
			} catch (final Exception e) {
				return null;
			}
		}

		/**
		 * Same map as the int overload; a null Integer finds no entry and gives null.
		 */
		public static Status getStatusById(final Integer s) {
			try {
				return BY_ID.get(s);
			} catch (final Exception e) {
				return null;
			}
		}

		/**
		 * Case-sensitive display text, so "Failed" gives FAILED but "failed" gives null.
		 */
		public static Status getStatusByValue(@NonNull final String s) {
			try {
				return BY_VALUE.get(s);
			} catch (final Exception e) {
				return null;
			}
		}

	}

	/**
	 * Each step has a val from 1 to 60 and a parent Status. Most steps roll up to PENDING,
	 * including CLOSED, EXPIRED and DELETED, so read the outcome from getSub_status rather than
	 * from the step's name.
	 */
	@Getter
	public enum SubStatus {

		/**
		 * Ids 1, 4, 5, 6 and 14 share this desc but differ in system_desc, so desc alone cannot
		 * identify a step.
		 */
		PENDING_FROM_BANK(1, Status.PENDING, "SPCD_1001-Pending at Bank", "Pending from bank"),
		FAILED_FROM_BANK(2, Status.FAILED, "", "Failed from bank"),
		REVERSAL(3, Status.REVERSED, "", "Payout reversed"),
		REQUEST_VALIDATED(4, Status.PENDING, "SPCD_1001-Pending at Bank", "Processing"),
		WALLET_DEBITED(5, Status.PENDING, "SPCD_1001-Pending at Bank", "Wallet balance debited"),
		BANK_POSTED(6, Status.PENDING, "SPCD_1001-Pending at Bank", "Transaction posted to bank"),
		RECONCILATION_FAILED(7, Status.FAILED, "", ""),
		REQUEST_VALIDATION_FAILED(8, Status.REJECTED, "", ""),
		VELOCITY_FAILED(9, Status.REJECTED, "", ""),
		INSUFFICIENT_BALANCE(10, Status.REJECTED, "Insufficient balance in user wallet.", "Insufficient balance in user wallet."),
		RECONCILATION_SUCCESS(11, Status.SUCCESS, "", ""),
		SUCCESS(12, Status.SUCCESS, "", "Txn Successfull"),
		TECHNICAL_ERROR(13, Status.FAILED, "", "Technical error"),
		KAFKA_ACKNOWLEDGED(14, Status.PENDING , "SPCD_1001-Pending at Bank", "Debiting wallet balance"),
		PENDING_FOR_CONFIRMATION(15, Status.PENDING, "Pending for Confirmation", "Pending for Confirmation"),
		WAITING_FOR_APPROVAL(16, Status.PENDING, "Waiting For Approval", "Waiting For Approval"),
		PENDING(17, Status.PENDING, "Pending", "Pending"),
		/**
		 * Shares the text "Processing" with the system_desc of REQUEST_VALIDATED, so that text
		 * cannot tell id 4 from id 18.
		 */
		PROCESSING(18, Status.PENDING, "Processing", "Processing"),
		CLOSED(19, Status.PENDING, "Closed", "Closed"),
		WAITING_FOR_CANCELLATION(20, Status.PENDING, "Waiting For Cancellation ", "Waiting For Cancellation "),
		PENDING_FOR_PROCESSING(21, Status.PENDING, "Pending for processing", "Pending for processing"),
		PENDING_FOR_RELEASE(22, Status.PENDING, "Pending for Release", "Pending for Release"),
		LIEN_MARKING_FAILED(23,Status.PENDING,"Lien Marking Failed","Lien Marking Failed"),
		WAITING_FOR_AUTHORIZATION(24, Status.PENDING, "Waiting for Authorization", "Waiting for Authorization"),
		AUTHORIZED(25, Status.PENDING, "Authorized", "Authorized"),
		FINALLY_APPROVED(26, Status.PENDING, "Finally Approved", "Finally Approved"),
		COUNTERPARTY_LINKED(27, Status.PENDING, "Counterparty Linked", "Counterparty Linked"),
		PENDING_LINKAGE(28, Status.PENDING, "Pending Linkage", "Pending Linkage"),
		SEND_FOR_REPAIR(29, Status.PENDING, "Send for Repair", "Send for Repair"),
		FUTURE_DATED(30, Status.PENDING, "Future Dated", "Future Dated"),
		ACTIVE(31, Status.PENDING, "Active", "Active"),
		EXPIRED(32, Status.PENDING, "Expired", "Expired"),
		STOP_REQUESTED(33, Status.PENDING, "Stop Requested", "Stop Requested"),
		WAITING_FOR_BANK_APPROVAL(34, Status.PENDING, "Waiting for Bank Approval", "Waiting for Bank Approval"),
		PARTIALLY_SUCCESS(35, Status.PENDING, "Partially Success", "Partially Success"),
		STOPPED(36, Status.PENDING, "Stopped", "Stopped"),
		/**
		 * Id 37, distinct from Status.FAILED with id 2.
		 */
		FAILED(37, Status.FAILED, "Failed", "Failed"),
		SUSPECT(38, Status.PENDING, "Suspect", "Suspect"),
		SAVED(39, Status.PENDING, "Saved", "Saved"),
		SENT_FOR_REPAIR(40, Status.PENDING, "Sent For Repair", "Sent For Repair"),
		HOLD(41, Status.PENDING, "Hold", "Hold"),
		APPROVED_BY_BANK(42, Status.PENDING, "Approved by Bank", "Approved by Bank"),
		PARTIALLY_REJECTED(43, Status.PENDING, "Partially Rejected", "Partially Rejected"),
		PARTIALLY_REPAIRED(44, Status.PENDING, "Partially Repaired", "Partially Repaired"),
		REQUEST_STATUS_UPDATE(45, Status.PENDING, "Request Status Update", "Request Status Update"),
		REJECTED(46, Status.REJECTED, "Rejected", "Rejected"),
		ENTERED(47, Status.PENDING, "Entered", "Entered"),
		WAITING_FOR_FURTHER_APPROVAL(48, Status.PENDING, "Waiting for further approval", "Waiting for further approval"),
		DELETED(49, Status.PENDING, "Deleted", "Deleted"),
		RELEASED(50, Status.PENDING, "Released", "Released"),
		CHILD_CREATED(51, Status.PENDING, "Child Created", "Child Created"),
		/**
		 * Rolls up to FAILED, while CHILD_CREATED and the repair variant stay PENDING.
		 */
		CHILD_CREATED_AND_REJECTED(52, Status.FAILED, "Child created and rejected", "Child created and rejected"),
		CHILD_CREATED_AND_SENT_FOR_REPAIR(53, Status.PENDING, "Child created and sent for repair", "Child created and sent for repair"),
		SENT_FOR_PROCESSING(54, Status.PENDING, "Sent For Processing", "Sent For Processing"),
		APPROVED(55, Status.PENDING, "Approved", "Approved"),
		NEXT_APPROVER_UPDATED(56, Status.PENDING, "Next Approver Updated", "Next Approver Updated"),
		POSTED_TO_CORE(57, Status.PENDING, "Posted to Core", "Posted to Core"),
		SUCCESS_AND_CREDITED(58, Status.SUCCESS, "Success and Credited", "Success and Credited"),
		UNDER_PROCESSING(59, Status.PENDING, "Under processing", "Under processing"),
		/**
		 * Highest id; a new step needs an unused val, because a repeated one would replace the
		 * earlier entry in BY_ID.
		 */
		ERR_COMM_01(60, Status.REJECTED, "CON_01-Configuration Missing, kindly connect with customer care", "CON_01-Configuration Missing, kindly connect with customer care"),
		;

		private int val;
		/**
		 * Parent Status this step rolls up to, so INSUFFICIENT_BALANCE gives REJECTED.
		 */
		private Status sub_status;
		private String desc;
		private String system_desc;

		private SubStatus(final int val, final Status sub_status, final String desc, final String system_desc) {
			this.val = val;
			this.sub_status = sub_status;
			this.desc = desc;
			this.system_desc = system_desc;
		}

		/**
		 * Only name and val are indexed; no map looks a step up by desc or system_desc.
		 */
		private static Map<String, SubStatus> BY_KEY = new HashMap<>();
		private static Map<Integer, SubStatus> BY_ID = new HashMap<>();

		static {
	        for (final SubStatus status: values()) {
	        	BY_KEY.put(status.name(), status);
	        	BY_ID.put(status.val, status);
	        }
	    }

		public static SubStatus getStatusByKey(final String s) {
			try {
				return BY_KEY.get(s.toUpperCase());
			} catch (final Exception e) {
				return null;
			}
		}

		/**
		 * Id 10 gives INSUFFICIENT_BALANCE, whose parent is REJECTED.
		 */
		public static SubStatus getSubStatusById(final Integer s) {
			try {
				return BY_ID.get(s);
			} catch (final Exception e) {
				return null;
			}
		}

	}

	/**
	 * Display text only, with no id and no reverse lookup.
	 */
	public enum BulkPayoutStatus {
		MAKER_APPROVED("Maker Approved"),
		MAKER_REJECTED("Maker Rejected"),
		PROCESSING("Processing"),
		SYSTEM_REJECTED("System Rejected");

		@Getter
		private String status;

		private BulkPayoutStatus(final String status){
			this.status = status;
		}

	}

	/**
	 * Stages 1 to 6 with display names and no lookup maps; PAYMENT_PROCESSING shows the text
	 * "Payment Pending".
	 */
	public enum PaymentStage {
		PAYMENT_INITIATED_BY(1, "Payment Initiated"),
		PAYMENT_FAILED(2, "Payment Failed"),
		PAYMENT_PROCESSING(3, "Payment Pending"),
		PAYMENT_REVERSED(4, "Transaction Reversed"),
		PAYMENT_SUCCESS(5, "Payment Success"),
		PAYMENT_REJECTED(6, "Transaction Rejected")
		;

		@Getter
		private int stage_id;
		@Getter
		private String stage_name;

		private PaymentStage(final int stage_id, final String stage_name) {
			this.stage_id = stage_id;
			this.stage_name = stage_name;
		}

	}
}
