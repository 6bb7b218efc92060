/*
 * Abstract persistent fee-structure record with a generic key type: gateway, provider, payment
 * mode, scheme, country and currency, a slab range, fee amounts and revenue shares. Lombok
 * generates the accessors, constructors and field-name constants. hash_code is a fingerprint of
 * the record's defining fields, refreshed on each read and before create or update.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.qualafen.nb.nbcommons.enums.FeeType;
import com.qualafen.nb.nbcommons.enums.PricingScheme;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Data
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = false)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseFeeStructure<K> extends BaseEntity<K> {
	private static final long serialVersionUID = 1585340970210960255L;

	private String pg_id;

	private String pg_name;

	private String pg_alias;

	private String provider_id;

	private String provider_name;

	private String country_code;

	private String currency_code;

	private String paymode;

	private Integer paymode_id;

	private String paymode_name;

	private String plan_name;

	private Integer fee_type_id;

	private String country_name;

	private String currency_name;

	private String fee_type_name;

	private Integer scheme_id;

	private String scheme_name;

	private String operating_mode;

	private String card_type;

	private Integer category_id;

	private String category_name;

	private BigDecimal slab_from;

	private BigDecimal slab_to;

	private BigDecimal fixed_value;

	private BigDecimal percent_value;

	private BigDecimal mixed_value;

	private BigDecimal high_low_value;

	private BigDecimal base_rate;

	private String base_rate_type;

	private BigDecimal pg_share;

	private BigDecimal re_share;

	private BigDecimal ag_share;

	private boolean status;

	/**
	 * Stored fingerprint; it goes stale if a key field changes through a setter until getHash_code
	 * or setHash_code runs again.
	 */
	private int hash_code;

	// Recomputed on every read so it always reflects the current key fields
	public int getHash_code() {
		setHash_code();
		return hash_code;
	}

	@JsonIgnore
	public void setHash_code() {
		// Fixed and percent values are read through their getters, so they pass through
		// setZeroIfNull before hashing rather than being hashed as raw fields.
		hash_code = Objects.hash(
				this.getSlab_from(),
				this.getSlab_to(),
				this.getPaymode(),
				this.getFee_type_id(),
				this.getCountry_code(),
				this.getCurrency_code(),
				this.getFixed_value(),
				this.getPercent_value(),
				this.getScheme_id()
				);
	}

	public BigDecimal getFixed_value() {
		// The getter writes the result back to the field, so reading the value can change the
		// object's state.
		return fixed_value = CommonUtils.setZeroIfNull(fixed_value);
	}

	public BigDecimal getPercent_value() {
		return percent_value = CommonUtils.setZeroIfNull(percent_value);
	}

	@JsonIgnore
	public FeeType getFeeTypeEnum() {
		// Any exception from the lookup, for example on an unrecognised or null id, yields null
		// instead of propagating.
		try {
			return FeeType.valueFromId(this.getFee_type_id());
		} catch(Exception e) {
			return null;
		}
	}

	@Override
	@JsonIgnore
	public void setDefaultForCreate(String cudBy) {
		super.setDefaultForCreate(cudBy);
		// Refreshes hash_code after the base defaults so the stored fingerprint matches the fields
		// being saved.
		this.getHash_code();
	}

	@Override
	@JsonIgnore
	public void setDefaultForUpdate(String cudBy) {
		super.setDefaultForUpdate(cudBy);
		this.getHash_code();
	}


	@JsonIgnore
	public PricingScheme getSchemeType() {
		// Reads scheme_id directly, so the result depends on how getById handles a null id.
		return PricingScheme.getById(this.scheme_id);
	}

}
