/*
 * Lombok @Data holder for a beneficiary verification flag and partner details.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import lombok.Data;

@Data
public class Bene_Verfication_Config {

	private boolean bene_verfication_flag;
	private String partner_name;
	private int partner_id;
}
