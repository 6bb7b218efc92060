/*
 * Adds agent, merchant and reseller codes and names to a reconciliation detail record.
 * @FieldNameConstants adds a nested Fields class with a constant per own field; the all-args
 * constructor sets only these six.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.persistence.entity.Reconciliation_Details;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class ReconResBean extends Reconciliation_Details {

	private static final long serialVersionUID = 1L;
	private String ag_code;
	private String ag_name;
	private String me_code;
	private String me_name;
	private String re_code;
	private String re_name;

}
