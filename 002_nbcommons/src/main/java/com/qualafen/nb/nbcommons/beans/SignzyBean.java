/*
 * Serializable request holder with Lombok-generated accessors, constructors and toString, mixing
 * plain strings with Gson JSON trees, a string list, a decimal amount and boxed flags.
 */
package com.qualafen.nb.nbcommons.beans;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class SignzyBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private  String type;
	private JsonArray images;
	private List<String> imageUrl;
	
	private String email;
	
	private String service,callbackUrl,entityId;
	
	private String aadhaarcard_number,pancardNumber,task,itemId,accessToken,identifier,target;
	
	private JsonObject essentials;
	
	private String redirectUrl,base64String,mimetype;
	
	private String ttl;

	private String gstinNumber;
	
	private String requestId;
	/**
	 * Boxed Boolean, so an unset value is null rather than false.
	 */
	private Boolean meOnline;
	private String businessType;
	private BigDecimal turnover;
	/**
	 * Starts false only through the no-argument constructor; the all-arguments constructor
	 * overwrites it with whatever is passed, null included.
	 */
	private Boolean personal = false;
	
	private String beneficiaryAccount, beneficiaryIFSC,beneficiaryMobile,beneficiaryName,remarks,nameFuzzy;
	
	private String category;
	private String username;
	private String password;
	
	/**
	 * A primitive, so it defaults to 0 and can never be null, unlike the Boolean flags.
	 */
	private int user_type;
	
	private Boolean reOnline;
	
	private Boolean check_congfiguration;

}
