/*
 * Carries a load-money notification: the payer's UTR, bank, account and IFSC, an attachment, the
 * merchant and user who sent it, and status, channel and wallet transaction data. A second set of
 * verifier fields and a verifier remark sit beside the submitted values. Lombok generates the
 * accessors and a toString that includes BaseEntity's output through callSuper.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString(callSuper = true)
public class LoadMoneyNotify extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String utr_no;

	/**
	 * The amount is kept as text, so any numeric parsing or validation happens wherever it is
	 * read.
	 */
	private String amount;

	private String comment;

	private String entity_id;

	private String bank_name;

	private String attachment_url;

	private String source_acc_no;

	private String source_ifsc;

	private String account_holder_name;

	private String me_code;

	private String me_name;

	private String user_id;

	private String user_name;

	/**
	 * Primitive boolean, so it reads false until it is set.
	 */
	private boolean emailSent;

	/**
	 * Plain string here, unlike the Status type used by Lien_Marked_Amount, so any allowed values
	 * are enforced outside this class.
	 */
	private String status;

	private String wallet_txn_id;

	private String channel;

	private String action_type;

	/**
	 * Stored separately from utr_no and bank_name, so the submitted and verified values are both
	 * kept.
	 */
	private String verifier_utr_no;

	private String verifier_bank_name;

	private String file_name;

	private String file_size;

	private String verifier_remark;

	/**
	 * Each constant repeats its field's name as a string, so the two lists must change together.
	 */
	public static final class Fields {
		public static final String utr_no = "utr_no";
		public static final String amount = "amount";
		public static final String comment = "comment";
		public static final String entity_id = "entity_id";
		public static final String bank_name = "bank_name";
		public static final String attachment_url = "attachment_url";
		public static final String source_acc_no = "source_acc_no";
		public static final String source_ifsc = "source_ifsc";
		public static final String account_holder_name = "account_holder_name";
		public static final String me_code = "me_code";
		public static final String me_name = "me_name";
		public static final String user_id = "user_id";
		public static final String user_name = "user_name";
		public static final String emailSent = "emailSent";
		public static final String status = "status";
		public static final String wallet_txn_id = "wallet_txn_id";
		public static final String channel = "channel";
		public static final String action_type = "action_type";
		public static final String verifier_utr_no = "verifier_utr_no";
		public static final String verifier_bank_name = "verifier_bank_name";
		public static final String file_name = "file_name";
		public static final String file_size = "file_size";
		public static final String verifier_remark = "verifier_remark";

	}

}
