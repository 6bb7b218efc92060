/*
 * A fee slab with its range, flat and percentage charge and share amounts. setValidValues
 * normalizes the object in place. getHash_from_slab calls it first, so the hash is always taken
 * over normalized values and the object changes as a side effect.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.FeeType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import lombok.Data;
import lombok.RequiredArgsConstructor;
import lombok.ToString;

@Data
@RequiredArgsConstructor
@ToString
public class Fee_Slab {

	private Integer fee_type_id;
	private String fee_type;
	private Long slab_from;
	private Long slab_to;
	private Long flat_value;
	private BigDecimal percent_value;
	private Long pg_share;
	private Long re_share;
	private Long ag_share;

	@JsonIgnore
	public FeeType getFeeType() {
		// A null fee_type throws NullPointerException; upper-casing lets "flat" and "FLAT" match
		// the same constant.
		return FeeType.valueFromName(fee_type.toUpperCase());
	}

	@JsonIgnore
	public int getHash_from_slab() {
		setValidValues();
		// The shares are not hashed, so slabs that differ only in shares hash alike.
		return Objects.hash(fee_type_id, slab_from, slab_to, flat_value, percent_value);
	}

	// Replaces missing values with zero and rounds the percentage to two decimals
	@JsonIgnore
	public void setValidValues() {
		// Any id already set is replaced by the enum's id.
		this.fee_type_id = getFeeType().getFee_id();
		this.slab_from = (this.slab_from == null ? 0 : this.slab_from);
		this.slab_to = (this.slab_to == null ? 0 : this.slab_to);
		this.flat_value = (this.flat_value == null ? 0 : this.flat_value);
		// Scale matters to BigDecimal hashing, so 1.5 and 1.50 both become 1.50; 1.255 rounds to
		// 1.26 and null becomes 0.00.
		this.percent_value = (this.percent_value == null ? BigDecimal.valueOf(0).setScale(2)
				: this.percent_value.setScale(2, RoundingMode.HALF_UP));
	}

}
