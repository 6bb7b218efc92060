/*
 * Holds a merchant's vendor under contact_id with a bank account (number and IFSC) and a UPI id
 * side by side. Nothing here forces one or the other to be set. spoc_details holds the vendor's
 * contact people as a list.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.beans.SpocDetails;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A vendor of a merchant, with the bank account or UPI id that vendor and bill payouts are paid
 * to and the vendor's contact persons.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Vas_Contact extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String re_id;
	private String me_id;
	private String contact_id;
	private String account_holder_name;
	private String account_number;
	private String ifsc_code;
	private String upi_id;
	private List<SpocDetails> spoc_details;
}
