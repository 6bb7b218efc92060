/*
 * Tracks a merchant's purchase instrument owed to vendor_id, with total_amount as a BigDecimal.
 * status is an Integer id that getPurchaseStatus turns into a PurchaseStatus on each call, so only
 * the id is serialized. order_ids gathers the payout order references tied to this instrument.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A purchase instrument of a merchant (for example a bill) owed to a vendor, which is paid out by
 * a bill payout. status holds a PurchaseStatus id; order_ids are the payout order references
 * already used for this instrument.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Vas_Purchase extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String re_id;
	private String me_id;
	private String instrument_id;
	private PurchaseInstrumentType instrumentType;
	private String vendor_id;
	private BigDecimal total_amount;
	/**
	 * A list rather than a single value, so one instrument can be linked to several payout orders
	 * over time.
	 */
	private List<String> order_ids;
	private Integer status;

	/**
	 * Null when status is unset or not 1, 2 or 3. For example, status 2 gives PROCESSING.
	 */
	@JsonIgnore
	public PurchaseStatus getPurchaseStatus() {
		return PurchaseStatus.getById(status);
	}

	public enum PurchaseInstrumentType {
		BILL
	}

	/**
	 * A bill is DUE until a payout for it is made, PROCESSING while that payout is pending and
	 * PAID once it succeeds.
	 */
	@Getter
	public enum PurchaseStatus {
		DUE(1),
		PROCESSING(2),
		PAID(3);

		private final int id;

		private static final Map<Integer, PurchaseStatus> BY_ID = new HashMap<>();

		static {
			// Fills BY_ID once when the enum class is loaded. A duplicate id would make the later
			// constant overwrite the earlier one.
			for (PurchaseStatus s : values()) {
				BY_ID.put(s.id, s);
			}
		}

		PurchaseStatus(int id) {
			this.id = id;
		}

		/**
		 * Null for null or an unknown id.
		 */
		public static PurchaseStatus getById(Integer id) {
			return id == null ? null : BY_ID.get(id);
		}
	}
}
