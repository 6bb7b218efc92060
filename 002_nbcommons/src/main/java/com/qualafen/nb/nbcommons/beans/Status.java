/*
 * Three-string status holder with generated accessors and toString, plus the default constructor.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

 @Getter
 @Setter
 @ToString
public class Status {
	private String status;
	private String sub_status;
	private String description;
}
