/*
 * Holds one wallet's balance record under a String id from BaseEntity, with Lombok generating
 * accessors, constructors, toString and field-name constants. Amounts are stored as Long values
 * and also exposed as BigDecimal through getters that Jackson skips. A separate set of public
 * String fields carries balance data, and nothing in this class keeps them in step with the Long
 * fields.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString
@FieldNameConstants
@NoArgsConstructor
@AllArgsConstructor
public class Wallet_Balance extends BaseEntity<String>
{
	private static final long serialVersionUID = -6875841182358357446L;
	
	private String ag_id;
	private String ag_code;
	private String me_id;
	private String me_code;
	private String re_id;
	private String re_code;
	/**
	 * These 0L defaults apply only through the no-args constructor; the all-args constructor
	 * assigns whatever it is given, including null.
	 */
	private Long credit = 0L;
	private Long debit = 0L;
	private Long final_balance = 0L;
	private Long current_balance = 0L;
	private Long lien_amount = 0L;
	private String last_txn_id;
	private LocalDateTime last_txn_date;
	public String finalBalance = "0";
	public String lasttxnid;
	public String walletid;
	public String tcs;
	public String lienAmount;
	
	@JsonIgnore
	public BigDecimal getCredit_in_bd() {
		return CommonUtils.paiseToRupee(credit);
	}
	
	@JsonIgnore
	public BigDecimal getDebit_in_bd() {
		return CommonUtils.paiseToRupee(debit);
	}
	
	@JsonIgnore
	public BigDecimal getCurrent_balance_in_bd() {
		return CommonUtils.paiseToRupee(current_balance);
	}
	
	@JsonIgnore
	public BigDecimal getLien_amount_in_bd() {
		return CommonUtils.paiseToRupee(lien_amount);
	}
	
	@JsonIgnore
	public BigDecimal getFinal_balance_in_bd() {
		return CommonUtils.paiseToRupee(final_balance);
	}
}
