/*
 * Holds three String values with Lombok accessors, constructors and toString; unlike the other two
 * holders it does not implement Serializable.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class SignzyGSTBean {

	private String state,gstin_number,status;

}
