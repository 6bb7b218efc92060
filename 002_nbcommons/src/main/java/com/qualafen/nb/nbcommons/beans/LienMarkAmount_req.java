/*
 * Request bean for lien marked amount operations that adds a merchant id, OTP token and code,
 * amounts, an accept flag, request type, comment, status and a list of lien entities to the fields
 * inherited from FindAllBase.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;
import com.qualafen.nb.nbcommons.persistence.entity.Lien_Marked_Amount;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class LienMarkAmount_req extends FindAllBase{
	
	private static final long serialVersionUID = 1L;
	
	String me_id;
	String lienMarkedAmountId;
	String otpToken;
	String otp;
	BigDecimal markedAmount;
	BigDecimal finalBalance;
	boolean accept;
	String reqType;
	String comment;
	List<Lien_Marked_Amount> lienMarkAmountDetails;
	WalletBalanceRes walletbalanceres;
	String status;
	private String reference_id;
}
