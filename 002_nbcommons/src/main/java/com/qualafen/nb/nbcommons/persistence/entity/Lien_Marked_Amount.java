/*
 * Holds one lien record: merchant identifiers, a whole-number lien amount, a Status, a linked
 * Merchant_balance and maker and checker remarks. Lombok generates the accessors, and a BigDecimal
 * copy of the amount is refreshed whenever it is read.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.Status;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class Lien_Marked_Amount extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;
	
	String me_id;
	
	String me_code;
	
	String me_name;
	
	/**
	 * The BigDecimal view below is derived from this value, so update this field, not the
	 * BigDecimal one.
	 */
	long lienAmount;
	
	Status status;
	
	Merchant_balance balance;
	
	String checkerRemark;
	
	String makerRemark;

	BigDecimal lienAmount_in_bd;

	@JsonIgnore
	public BigDecimal getLien_amount_in_bd() {
		setLienAmount_in_bd(CommonUtils.paiseToRupee(lienAmount));
		return lienAmount_in_bd;
	}

	/**
	 * Each constant equals its field's name, so renaming a field means renaming its constant too.
	 */
	public static final class Fields {
		
		public static final String me_id = "me_id";
		public static final String me_code = "me_code";
		public static final String me_name = "me_name";
		public static final String lienAmount = "lienAmount";
		public static final String status = "status";
		public static final String balance = "balance";
		public static final String checkerRemark = "checkerRemark";
		public static final String makerRemark = "makerRemark";
		public static final String lienAmount_in_bd = "lienAmount_in_bd";
	}

}
