/*
 * Carries a bank id, an account number and an IFSC code on top of FindAllBase, with Lombok
 * generating the accessors and toString.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@ToString
public class AccountDetailsCBBean extends FindAllBase {

	private static final long serialVersionUID = -5881165679893215988L;
	private Integer bank_id;
	private String account_no;
	private String ifsc_code;

	/**
	 * The Lombok no-args constructor leaves all three fields null, while this constructor sets
	 * them together.
	 */
	public AccountDetailsCBBean(Integer bank_id, String account_no, String ifsc_code) {
		this.bank_id = bank_id;
		this.account_no = account_no;
		this.ifsc_code = ifsc_code;
	}

}
