/*
 * Maps a JSON object with the keys bankId, branchId, accId and custId onto public string fields
 * through Gson.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AccountInfo {

	@SerializedName("bankId")
	public String bankId;

	@SerializedName("branchId")
	public String branchId;

	@SerializedName("accId")
	public String accId;

	@SerializedName("custId")
	public String custId;

}
