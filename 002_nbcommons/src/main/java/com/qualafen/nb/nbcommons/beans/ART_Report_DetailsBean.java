/*
 * Holds one report's mail settings: name, subject, to, cc and bcc strings plus a status flag, with
 * Lombok accessors and constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Bean class for ART Report Subscribers Details
 *
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class ART_Report_DetailsBean {

	private String reportName;	
	private String subject;	
	private String to;	
	private String cc;	
	private String bcc;	
	private boolean status;
	
}
