package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.JsonObject;

import lombok.Data;

/**
 * This is root bean of Account statement request.
 */

@Data
public class RequestRoot 
{

	
 /**
  * Raw request body, held as a Gson tree.
  */
 public JsonObject req_root;
	
	/**
	 * Jackson skips both status fields when reading or writing this bean.
	 */
	@JsonIgnore
	public String systemErrorStatus;	 
    @JsonIgnore
	public String systemErrorStatusDesc;
}
