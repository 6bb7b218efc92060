/*
 * Gson-mapped user identifiers (senderId, erpId, corporateId, accountId), each bound to the JSON
 * key of the same name.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserDetails {
	
	@SerializedName("senderId")
	private String senderId;
	@SerializedName("erpId")
	private String erpId;
	@SerializedName("corporateId")
	private String corporateId;
	@SerializedName("accountId")
	private String accountId;
 
}
