/*
 * Reply envelope for an account statement: msgHdr holds the result and msgBdy the statement
 * details.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
public class GetCCAccountStatementRep {
	
	@JsonProperty("msgHdr")
    private MsgHdr msgHdr;
	
	@JsonProperty("msgBdy")
    private MsgBdy msgBdy;

}
