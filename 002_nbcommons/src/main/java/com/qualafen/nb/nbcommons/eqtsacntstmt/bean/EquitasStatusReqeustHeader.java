/*
 * Carries the request header: conversation, application, message, external-reference and
 * business-object ids, a timestamp and one AuthInfo, with null fields omitted from the JSON.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import org.springframework.stereotype.Component;

@Component
@Data
@JsonInclude(Include.NON_NULL)
public class EquitasStatusReqeustHeader {

	@JsonProperty("cnvId")
	public String cnvId;
	
	@JsonProperty("appId ")
	public String appId;
	
	@JsonProperty("msgId")
	public String msgId;
	
	@JsonProperty("extRefId")
	public String extRefId;
	
	@JsonProperty("bizObjId")
	public String bizObjId;

	@JsonProperty("timestamp")
	public String timestamp;
	
	
	/**
	 * This field has no JsonProperty, so Jackson uses the property name authInfo from the Lombok
	 * accessors.
	 */
	public AuthInfo authInfo;
	
}
