/*
 * Reply body holding one AccountStatementDetails, bound to the key acccoutStatementDetails exactly
 * as spelled.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
public class MsgBdy {
	
	@JsonProperty("acccoutStatementDetails")
	private AccountStatementDetails acccoutStatementDetails;
}
