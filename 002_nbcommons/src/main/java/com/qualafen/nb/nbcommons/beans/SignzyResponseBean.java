/*
 * Holds one verification result (PAN, company, GST, Aadhaar, bank account or redirect-link fields)
 * as a mutable serializable bean; Lombok generates accessors, toString and both constructors.
 */
package com.qualafen.nb.nbcommons.beans;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The all-args constructor takes fields in declaration order, so adding, removing or reordering
 * fields changes its signature for every positional caller.
 */
@Getter
@Setter
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class SignzyResponseBean implements Serializable {

	/**
	 * A fixed value lets previously serialized instances still deserialize after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -8296957949148705571L;
	
	private String panname; 
	private String pannumber; 
	private String pan_number; 
	private String cin;
	private String companyname;
	private String companyaddress;
	private String pincode;
	private List<SignzyGSTBean> gstin;
	private String gstinregistrationName;
	private String gstinaddress;
	private String addharno;
	private String addharname;
	private String addhardob;
	private String addharaddress;
	private String addhargender;
	private String msg;
	/**
	 * Boxed, so null can mean unset, distinct from false.
	 */
	private Boolean linked;
	private String url;
	private String callbackUrl;
	private String request_id;
	private String digi_redirect_url;
	private String redirectUrl;
	
	private String req_account_name;
	private String account_name;
	private String account_no;
	private String ifsc_code;
	private String active;
	private String reason;
	private String name_match;
	private BankRRNBean audit_trail;
	private String verification_type;
	private String verification_id;

}
