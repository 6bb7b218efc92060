/*
 * Row bean for a load money listing that adds entity, maker-checker, business, bank-transfer and
 * wallet transaction fields to MerchantMisRespBean. Lombok generates the accessors, toString and
 * both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.MaChAction;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class LoadMoneyMisBean extends MerchantMisRespBean {


	private static final long serialVersionUID = 4736466270620181114L;
	
	/**
	 * The generated all-args constructor takes only the fields declared in this class, in
	 * declaration order, not inherited ones.
	 */
	private String id;
	private String entity_name;
	private String belongs_to;
	private String mach_id;
	private Boolean is_checker;
	/**
	 * Holds the ActionType enum nested in the MaChAction entity.
	 */
	private MaChAction.ActionType last_user_action;
	private String file_type;
	private String company_mail;
	private String business_type;
	private String business_sector;
	private String utr_no;
	private String bank;
	/**
	 * The amount is kept as a String and is never parsed here.
	 */
	private String amt;
	private String request_type;
	private String maker_remark;
	private String checker_remark;
	private String wallet_txn_id;
	
}
