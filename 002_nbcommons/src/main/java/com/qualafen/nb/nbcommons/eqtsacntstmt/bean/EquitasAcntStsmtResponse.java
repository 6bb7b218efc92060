/*
 * Top-level Jackson mapping of a statement response, which holds the object found under the
 * getCCAccountStatementRep key.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class EquitasAcntStsmtResponse {

	@JsonProperty("getCCAccountStatementRep")
	@Setter @Getter
	private GetCCAccountStatementRep getCCAccountStatementRep;
}
