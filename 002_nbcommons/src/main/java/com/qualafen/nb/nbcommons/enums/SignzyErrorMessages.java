/*
 * Turns an error text returned by an external PAN and GST verification service into a message fit
 * to show users. Each constant pairs the service's exact text with a user-facing message. The
 * static block indexes every constant by that service text, and getError looks a given text up
 * there.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;

import org.springframework.util.StringUtils;

@Getter
@AllArgsConstructor
@ToString
public enum SignzyErrorMessages {
	
	PAN_DOES_NOT_LOOK_LIKE_A_INDIVIDUALPAN_NUMBER("PAN does not look like a individualPan number", "Invalid PAN details, retry with correct details"),
	INVALID_PAN_NUMBER("Invalid Pan Number", "Invalid PAN details, retry with correct details"),
	ONLY_IMAGE_PDF_ARE_ALLOWED_ONE_OF_THE_URLS_DOES_NOT_RESPOND_LIKE_AN_IMAGE("Only image(s)/pdf(s) are allowed, one of the urls does not respond like an image", "Only .jpg, .jpeg, .png and .pdf allowed"),
	PAN_LOOKS_LIKE_A_INDIVIDUALPAN_NUMBER("PAN looks like a individualPan number", "Invalid PAN details, retry with correct details"),
	COULD_NOT_EXTRACT_DATA("Could not extract data", "Retry with high quality image"),
	GSTIN_IS_NOT_VALID("gstin is not valid", "GST details not found, kindly reach help@payouts.example for further details"),
	/**
	 * Several service texts share one user message, as this entry does with the PAN entries above,
	 * so the user message alone does not reveal which error occurred.
	 */
	COULD_NOT_PROCESS_THIS_REQUEST_PLEASE_RECHECK_PARAMETERS_AND_TRY_ANOTHER_ONE("Could not process this request, please recheck parameters and try another one.", "Invalid PAN details, retry with correct details"),
	AUTHORIZATION_EXPIRED("Authorization Expired", "Authorization expired, retry after logging in"),
	INVALID_REQID("INVALID reqId", "Kindly retry after sometime"),
	PAN_NUMBER_NOT_FOUND("Pan Number Not Found", "Invalid PAN details, retry with correct details"),
	GSTIN_NOT_FOUND("GSTIN not found", "GST details not found, kindly reach help@payouts.example for further details"),
	ROC_COMPANY_NAME_NOT_FOUND("Results not found for the combination of inputs.", "Result not found, retry with correct details"),
	ROC_COMPANY_NAME_LIST_NOT_FOUND("Error getting the companies list.", "Error in fetching data. Please Try Again"),
	
	/**
	 * This entry is also indexed by its own service text, so "Pan Verification Failed" resolves to
	 * this constant.
	 */
	DEFAULT_MESSAGE("Pan Verification Failed", "Pan verification failed, please try again.");
	
	private String signzy_message;
	private String our_message;
	
	private static Map<String, SignzyErrorMessages> map = new HashMap<String, SignzyErrorMessages>();
	
	static{
		for(SignzyErrorMessages error : SignzyErrorMessages.values()) {
			map.put(error.signzy_message, error);
		}
	}
	
	public static SignzyErrorMessages getError(String key){
		// Blank or null keys return null. Matching is exact and case-sensitive, and an unmatched
		// text also returns null rather than DEFAULT_MESSAGE, so callers must supply their own
		// fallback.
		if(!StringUtils.hasText(key)) return null;
		
		try {
			return map.get(key);
		} catch (Exception e) {
			return DEFAULT_MESSAGE;
		}
	} 
	
}
