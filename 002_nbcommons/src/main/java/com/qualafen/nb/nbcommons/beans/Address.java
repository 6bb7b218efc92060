/*
 * Holds one postal address as strings: an id, title, two street lines, pincode, city, state and
 * country, with Lombok accessors and constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class Address {
	private String address_id;
	private String title;
	private String street1;
	private String street2;
	private String pincode;
	private String city;
	private String state;
	private String country;

}
