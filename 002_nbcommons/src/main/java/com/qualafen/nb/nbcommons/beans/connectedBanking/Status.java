/*
 * Message status read by Gson; statusByValue has no annotation, so Gson matches it by its field
 * name.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Status {
	@SerializedName("messageCode")
	private String messageCode;

	@SerializedName("messageDesc")
	private String messageDesc;

	@SerializedName("messageType")
	private String messageType;

	private String statusByValue;
}
