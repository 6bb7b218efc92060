/*
 * Holds one contact of a merchant, with the owning aggregator, reseller and merchant by id, code
 * and name, and the contact and registration types stored as Integer codes.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A merchant's contact (customer, vendor or employee). contact_type is a ContactType key and
 * registration_type a RegistrationType value; code is assigned by Contact_Service on create.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Contact extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String mobile_no;
	private String email_id;
	private String ag_id;
	private String ag_code;
	private String ag_name;
	private String re_id;
	private String re_code;
	private String re_name;
	private String me_id;
	private String me_code;
	private String me_name;
	private Integer contact_type;
	private Integer registration_type;
	/**
	 * Primitive boolean, so a freshly constructed Contact has status false until it is set
	 * explicitly.
	 */
	private boolean status;
}
