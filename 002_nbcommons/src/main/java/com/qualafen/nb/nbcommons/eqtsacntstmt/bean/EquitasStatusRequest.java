/*
 * Wraps one header and one body as the top-level JSON keys msgHdr and msgBdy; a null part is left
 * out.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;

import lombok.Data;

import org.springframework.stereotype.Component;

@Component
@Data
@JsonInclude(Include.NON_NULL)
public class EquitasStatusRequest {

	public EquitasStatusReqeustHeader msgHdr;
	public EquitasStatusReqeustBody msgBdy;
}
