/*
 * Plain settings object, not a BaseEntity, holding a connected banking on/off flag and the list of
 * banks enabled for it.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Connected banking settings held inside a Module_Configuration.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Connected_Banking_Config {

	private boolean connected_banking_active;
	/**
	 * No default list is created, so this is null until set; callers must check before iterating.
	 */
	private List<Banks_CB> banks;

	/**
	 * A bank enabled for connected banking: bank_id is the Bank_Master code.
	 */
	@Getter
	@Setter
	@ToString
	@NoArgsConstructor
	public static class Banks_CB {
		private Integer bank_id;
		private String name;
		private String alias;
	}
}
