/*
 * Reply header carrying only the result value read from the key rslt.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
public class MsgHdr {
	
	@JsonProperty("rslt")
	private String rslt;
	
	

}
