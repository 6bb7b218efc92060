/*
 * Holds an account record made of ag, re and me id/code/name triples, a product code and a list of
 * Bank entries. setAgReMe fills all nine triple fields from one AgReMe object, and
 * setDefaultForCreate runs the BaseEntity create defaults first. Lombok generates the accessors,
 * constructors and field-name constants.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Bank_Account extends BaseEntity<String> {

	private static final long serialVersionUID = 8901833973912515970L;

	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String re_id;
	private String re_code;
	private String re_name;
	private String me_id;
	private String me_code;
	private String me_name;
	private String product_code;
	private List<Bank> banks;
	
	
	@JsonIgnore
	public void setAgReMe(AgReMe agReMe){
		setAg_id(agReMe.getAg_id());
		setAg_code(agReMe.getAg_code());
		setAg_name(agReMe.getAg_name());
		setRe_id(agReMe.getRe_id());
		setRe_code(agReMe.getRe_code());
		setRe_name(agReMe.getRe_name());
		setMe_id(agReMe.getMe_id());
		setMe_code(agReMe.getMe_code());
		setMe_name(agReMe.getMe_name());
	}
	
	@Override
	@JsonIgnore
	public void setDefaultForCreate(String cudBy) {
		super.setDefaultForCreate(cudBy);
		if (banks != null) {
			for (Bank bank: banks){
				bank.getBank_id();
			}
		}
	}
}
