/*
 * A reconciliation upload request: recon id, integer bank code and the file as a String, plus
 * inherited FindAllBase fields.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReconUploadBean extends FindAllBase {

	private static final long serialVersionUID = -3709639893132772415L;

	private String recon_id;

	private Integer bank_code;

	private String file;

}
