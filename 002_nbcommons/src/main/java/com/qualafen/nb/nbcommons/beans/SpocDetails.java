/*
 * Holds one contact's details. @Data generates accessors, equals, hashCode and toString over its
 * six fields.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Data;

 @Data
 public class SpocDetails {
	 
	 private Integer id;
	 
	 private Boolean is_default;
	 
	 private String contact_name;
	 
	 private String email_id;

	 private String mobile_number;
	 
	 private String designation;
		
}
