/*
 * Holds a flat set of request fields. Lombok generates getters, setters and toString, an empty
 * constructor, and a constructor taking every instance field in declaration order.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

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
public class VerifyDocumentRequestBean extends FindAllBase {
	/**
	 * Static, so it is left out of the all-argument constructor and toString.
	 */
	private static final long serialVersionUID = 1302952834113959126L;
	private String entity_id;
	private String mach_id;
	private String documents_url;
	private String documents_back_url;
	private String document_type;
	private String file_name;
	private String file_size;
	private String file_doc_id;
	/**
	 * Boxed, so status can be null when unset, unlike ispersonal below.
	 */
	private Boolean status;
	private String business_type;
	private String pancard_number;
	private String aadhaarcard_number;
	private String state;
	private String frontaadhaar_doc_name;
	private String backaadhaar_doc_name;
	private String frontaadhaar_doc_id;
	private String backaadhaar_doc_id;
	private String aggregator;
	private String panNumber;
	private String gstin;
	private String cin;
	private String beneficiaryAccount;
	private String beneficiaryIFSC;
	private String refId;
	private String req_user_id;
	/**
	 * Primitive, so it defaults to false; Lombok names its getter isIspersonal.
	 */
	private boolean ispersonal;
}
