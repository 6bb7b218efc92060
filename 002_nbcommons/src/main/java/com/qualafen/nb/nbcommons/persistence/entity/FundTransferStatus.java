/*
 * Links a connected banking payout to its transfer reference, holding only the two text values
 * with Lombok getters, setters and a field-only toString.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The fund transfer record of a connected banking payout: payout_Id is the payout's id and
 * sp_ref_no the SecurePay reference of the transfer.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class FundTransferStatus extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String payout_Id;
	private String sp_ref_no;
}
