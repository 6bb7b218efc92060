/*
 * Stores a bank name with a boolean status. Lombok adds a no-argument constructor and an
 * all-fields constructor that takes bank_name then status, in declaration order.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class Load_Money_Bank extends BaseEntity<String>  {
	
	private static final long serialVersionUID = -9009845838850631736L;
	
	private String bank_name;
	
	/**
	 * Defaults to false when the object is built with the no-argument constructor.
	 */
	private boolean status;
	
	public static final class Fields {

		public static final String bank_name = "bank_name";
		public static final String status = "status";
	}

}
