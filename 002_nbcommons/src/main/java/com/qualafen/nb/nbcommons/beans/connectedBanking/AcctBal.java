/*
 * Holds one balance entry; Gson reads the JSON keys BalType and BalAmt into the matching fields.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class AcctBal {
	
	@SerializedName("BalType")
	private String BalType;

	@SerializedName("BalAmt")
	private BalAmt BalAmt;
}
