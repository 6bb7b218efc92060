/*
 * Approval-rule record that Gson fills from JSON; every field is a string read from the key named
 * in its annotation.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class RuleListRecord {
	@SerializedName("noOfApproveres")
	private String noOfApproveres;

	@SerializedName("flowHierarechy")
	private String flowHierarechy;

	@SerializedName("futureRule")
	private String futureRule;

	/**
	 * Separate from noOfApproveres above: Gson fills each field only from its own exactly spelled
	 * key.
	 */
	@SerializedName("noOfApprovers")
	private String noOfApprovers;

	@SerializedName("ruleAuthority")
	private String ruleAuthority;
	@SerializedName("ruleId")
	private String ruleId;
}
