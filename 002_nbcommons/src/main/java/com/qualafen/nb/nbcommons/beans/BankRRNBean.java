/*
 * Holds an RRN value with its nature and timestamp, all kept as strings.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class BankRRNBean {
	private String nature;
	private String rrn_value;
	private String timestamp;
}
