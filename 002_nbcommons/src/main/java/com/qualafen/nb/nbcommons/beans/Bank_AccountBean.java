/*
 * Describes an entity's bank account and how it was verified; getHashCode keys it by account
 * number and IFSC code alone.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class Bank_AccountBean extends FindAllBase {
	private static final long serialVersionUID = 721564362545825651L;

	private String entity_id;
	private String name;
	private String account_no;
	private String verified_id;
	private String ifsc_code;	
	private String mobile_no;
	private String email_id;
	private String verification_type;
	
	/**
	 * Equal account number and IFSC give equal values whatever the other fields hold; JsonIgnore
	 * keeps this value out of JSON.
	 */
	@JsonIgnore
	public int getHashCode() {
		return Objects.hash(this.account_no,this.ifsc_code);
	}
}
