/*
 * Holds a job record owned by an aggregator, reseller and merchant id and keyed by s_no. Lombok's
 * all-args constructor takes s_no, ag_id, re_id, me_id in that order.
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
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class Jobs extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	/** Job key, set by JobsService on create ("file" + nanoTime + 3 random characters). */
	private String s_no;
	private String ag_id;
	private String re_id;
	private String me_id;
}
