/*
 * Holds one contact's details as returned by an API, with its beneficiary entries and an error
 * description; Lombok generates the accessors, toString and both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import java.util.List;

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
public class ContactAPIResponseBean {

	private String contact_type;
	
	private String contact_id;
	
	private String contact_name;
	
	private String mobile_no;
	
	private String email_id;

	private List<BeneficiaryAPIResponseBean> beneficiaryAPIResponseBean;
	
	private String date;
	
	private String error_desc;
}
