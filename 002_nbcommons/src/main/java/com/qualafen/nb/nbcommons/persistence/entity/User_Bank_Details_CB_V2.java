/*
 * Nests a merchant's connected banking set-up in three levels: the record for me_code, one
 * Bank_Configuration_CB per bank, and one Account_CB per account. The settings at bank and account
 * level are untyped Map<String, Object>, so their keys and value types are fixed only by the code
 * that reads and writes them. The nested classes implement Serializable themselves because they do
 * not extend BaseEntity.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A merchant's connected banking set-up: per bank, the bank-wise settings and the merchant's own
 * accounts at that bank, each with its account-wise settings.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class User_Bank_Details_CB_V2 extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String me_code;
	private List<Bank_Configuration_CB> bank_configuration;

	/**
	 * One account of the merchant; status false means it may not be debited.
	 */
	@Getter
	@Setter
	@ToString
	@NoArgsConstructor
	public static class Account_CB implements Serializable {

		private static final long serialVersionUID = 1L;

		private String account_number;
		private String account_holder_name;
		private String ifsc;
		/**
		 * A primitive boolean, so an account added without setting status reads as false.
		 */
		private boolean status;
		private Map<String, Object> account_wise_config;
	}

	/**
	 * The merchant's set-up at one bank; bank_id is the Bank_Master code.
	 */
	@Getter
	@Setter
	@ToString
	@NoArgsConstructor
	public static class Bank_Configuration_CB implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * An Integer, so a bank entry built without an id holds null rather than 0.
		 */
		private Integer bank_id;
		private Map<String, Object> bank_wise_config;
		private List<Account_CB> accounts;
	}
}
