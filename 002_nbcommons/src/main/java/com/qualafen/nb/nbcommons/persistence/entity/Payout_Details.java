/*
 * Holds one payout with its owner, beneficiary, amounts, source, status and bank response. The
 * status lives in two fields: setStatus writes both the enum and status_id, but getStatus decodes
 * only status_id, so writing status_id directly changes what getStatus returns. Sub-status exists
 * only as sub_status_id. Since the status accessors are ignored by JSON, the status travels as
 * status_id. PayoutSource maps the stored source code and its display text both ways through
 * static lookup tables.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.Payout;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One payout. Amount, commission and gst are held in paise. The status and sub-status are stored
 * by id (status_id, sub_status_id) and read as Payout.Status and Payout.SubStatus; setting the
 * status also stores its name in status, which maker-checker filters read; setting the
 * sub-status leaves the status unchanged. The source is stored as a PayoutSource code.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Payout_Details extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String ag_code;
	private String re_id;
	private String re_code;
	private String me_id;
	private String me_code;
	private String me_name;
	private String ag_name;
	private String re_name;

	private String payout_id;
	private String debit_account;
	private String account_holder_name;
	private String account_number;
	private String ifsc;
	private String upi_address;
	private String txn_type;
	private Long amount;
	private Long commission;
	private Long gst;
	private String email_id;
	private String mobile_number;
	private String me_order_ref_number;
	private String transaction_narration;
	private String remarks;
	/**
	 * A PayoutSource source_code, e.g. 3 for PAYOUT_API; read it through getPayoutSource.
	 */
	private Integer source;
	private String requester_ip;
	private String contact_id;
	private String bene_id;
	private String instrument_id;
	private String config_id;
	private String config_code;
	private Map<String, String> properties;

	/**
	 * The value getStatus decodes, so this is the field that decides the status.
	 */
	private Integer status_id;
	/**
	 * Written by setStatus but never read by getStatus.
	 */
	private Payout.Status status;
	private Integer sub_status_id;
	private String status_code;
	private String status_desc;
	private String bank_name;
	private String bank_ref_no;
	private String bank_txn_ref_no;
	private String bank_response_code;
	private String spk_ref_no;
	private String technicalDeclineFlag;
	private Integer spErrCode;
	private LocalDateTime txn_date;

	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		// Copies ids, codes and the merchant name; ag_name and re_name are left as they were.
		setAg_id(arm.getAg_id());
		setAg_code(arm.getAg_code());
		setRe_id(arm.getRe_id());
		setRe_code(arm.getRe_code());
		setMe_id(arm.getMe_id());
		setMe_code(arm.getMe_code());
		setMe_name(arm.getMe_name());
	}

	/**
	 * Null while no status_id is stored.
	 */
	@JsonIgnore
	public Payout.Status getStatus() {
		// Decodes on every call, so a change made through setStatus_id shows at once.
		return Payout.Status.getStatusById(status_id);
	}

	@JsonIgnore
	public void setStatus(Payout.Status status) {
		this.status = status;
		// A null status clears status_id too, so getStatus then returns null.
		this.status_id = status == null ? null : status.getStatus_id();
	}

	@JsonIgnore
	public Payout.SubStatus getSub_status() {
		return Payout.SubStatus.getSubStatusById(sub_status_id);
	}

	/**
	 * Stores only the sub-status; status_id is not touched.
	 */
	@JsonIgnore
	public void setSub_status(Payout.SubStatus sub_status) {
		// A null sub-status clears sub_status_id.
		this.sub_status_id = sub_status == null ? null : sub_status.getVal();
	}

	@JsonIgnore
	public PayoutSource getPayoutSource() {
		// Null for a null or unknown source code, e.g. source 7.
		return PayoutSource.getBySourceCode(source);
	}

	@JsonIgnore
	public BigDecimal getAmount_in_bd() {
		// Converts amount from paise to rupees, e.g. 12345 paise is rupees 123.45.
		return CommonUtils.paiseToRupee(amount);
	}

	/**
	 * Where a payout came from. source_code is the value stored in the payout's source field and
	 * source is the display text used in reports and filters.
	 */
	@Getter
	public enum PayoutSource {
		/**
		 * Codes 1 to 6 are what payouts store in source; changing a code or text changes how
		 * existing rows and filters resolve.
		 */
		SINGLE_PAYOUT(1, "Single Payout"),
		BULK_PAYOUT(2, "Bulk Payout"),
		PAYOUT_API(3, "Payout API"),
		BILL_PAYOUT(4, "Bill Payout"),
		VENDOR_PAYOUT(5, "Vendor Payout"),
		CONNECTED_BANKING(6, "Connected Banking");

		private final Integer source_code;
		private final String source;

		/**
		 * Filled once in the static block below and only read after that.
		 */
		private static final Map<Integer, PayoutSource> BY_CODE = new HashMap<>();
		private static final Map<String, PayoutSource> BY_SOURCE = new HashMap<>();

		static {
			// Enum constants are built before this block runs, so values() is complete here; a
			// duplicate code or text would keep the later constant in the map.
			for (PayoutSource s : values()) {
				BY_CODE.put(s.source_code, s);
				BY_SOURCE.put(s.source, s);
			}
		}

		PayoutSource(Integer source_code, String source) {
			this.source_code = source_code;
			this.source = source;
		}

		/**
		 * Null for null or an unknown code.
		 */
		public static PayoutSource getBySourceCode(Integer source_code) {
			// Null is answered directly without a map lookup.
			return source_code == null ? null : BY_CODE.get(source_code);
		}

		/**
		 * Matches the display text exactly, e.g. "Payout API"; null for null or unknown text.
		 */
		public static PayoutSource getBySource(String source) {
			return source == null ? null : BY_SOURCE.get(source);
		}
	}
}
