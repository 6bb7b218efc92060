/*
 * Holds one balance amount and its currency, mapped by Gson from the JSON keys "amountValue" and
 * "currencyCode"; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class BalAmt {
	
	/**
	 * The Java name differs from the JSON key, so Gson relies on this annotation to fill the
	 * field.
	 */
	@SerializedName("amountValue")
	private String amtValue;
	
	@SerializedName("currencyCode")
	private String currencyCode;

}
