/*
 * Lists the documents a reseller can supply, each with a human-readable name from getDoc_name().
 * Lombok's @ToString replaces the enum's default toString, so code that needs the bare constant
 * name should call name().
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

@AllArgsConstructor
@Getter
@ToString
public enum ResellerDocTypes {
	
	ARTICLE_OF_ASSOCIATION("Article of association"),
	BANK_DOCUMENT("Cancelled cheque/ Bank statement/ Bank letter"),
	CERTIFICATE_OF_INCORPORATION("Certificate of incorporation"),
	COMPANY_PAN("Company PAN"),
	DR1_AADHAR_CARD("First Director Aadhar Card"),
	DR1_PAN_CARD("First Director PAN Card"),
	DR2_AADHAR_CARD("Second Director Aadhar Card"),
	DR2_PAN_CARD("Second Director PAN Card"),
	FSSAI_CERTIFICATE("FSSAI certificate"),
	GST_DOCUMENT("GSTIN certificate/ Non GST declaration"),
	MEMORANDUM_OF_ASSOCIATION("Memorandum of association"),
	UDYOG_ADHAAR("Udyog aadhar");
	
	private String doc_name;
}
