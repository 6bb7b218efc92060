/*
 * Adds three id and name string pairs and a sub-status to the lien marked amount entity, with
 * Lombok @Data generating accessors, equals, hashCode and toString.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Lien_Marked_Amount;

import java.io.Serializable;

import lombok.Data;

@Data
public class LienListMisResBean extends Lien_Marked_Amount implements Serializable{
	
	private static final long serialVersionUID = 6010794711831680579L;
	
	private String ag_id,ag_name,re_id,re_name,me_id,me_name;
	private String subStatus;
}
