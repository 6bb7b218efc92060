/*
 * Holds regular expressions for input fields and applies them in two ways: by substituting every
 * character a pattern matches, or by testing a whole string against it.
 */
package com.qualafen.nb.nbcommons.enums;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;

@AllArgsConstructor
@Getter
@Slf4j
public enum Regex {
	
	/**
	 * Most patterns are negated character classes listing what a field allows, so replaceAll
	 * replaces each disallowed character; NB_AMOUNT is a whole-string format instead.
	 */
	NB_NAME("[^a-zA-Z0-9\\s]"),
	NB_ACCOUTN_NO("[^a-zA-Z0-9]"),
	NB_IFSC_CODE("[^a-zA-Z0-9]"),
	NB_MOBILE_NO("[^0-9]"),
	NB_REMARKS("[^a-zA-Z0-9\\s]"),
	NB_EMAIL_ID("[^a-zA-Z0-9\\@\\.\\-\\_]"),
	NB_ORDER_REF_NO("[^a-zA-Z0-9\\_\\-\\.]"),
	NB_UPI_ID("[^a-zA-Z0-9._%+\\-@]"),
	/**
	 * The lookahead rejects all-zero values, then 1 to 10 integer digits are allowed plus an
	 * optional point with up to two decimals. So "1500.50" and "10." match, while "0.00" and an
	 * 11-digit number fail.
	 */
	NB_AMOUNT("^(?!0*(?:\\.0*)?$)\\d{1,10}(?:\\.\\d{0,2})?$"),
	NB_PAYMODE("[^a-zA-Z]")
	;
	
	private String value;
	
	public static String valAndReplace(String inStr, @NonNull Regex regex, String replaceWith) {
		
		// Blank or null input returns replaceWith itself. Otherwise the input is trimmed first, so
		// NB_MOBILE_NO with "" turns " 98-76 " into "9876".
		if(!StringUtils.hasText(inStr))
			return replaceWith;
		
		return inStr.trim().replaceAll(regex.getValue(), replaceWith);
		
	}
	
	//Replaces every character matched by the regex with '#'; blank input yields "#"
	public static String valAndReplace(String inStr, @NonNull Regex regex) {
		
		log.info("valAndReplace started.");
		log.info("input string: {}", inStr);
		log.info("regex: {}", regex);
		
		if(!StringUtils.hasText(inStr))
			return "#";
		
		return valAndReplace(inStr, regex, "#");
		
	}
	
	public static boolean validate(String inStr, @NonNull Regex regex) {
		
		log.info("valAndReplace started.");
		log.info("input string: {}", inStr);
		log.info("regex: {}", regex);
		
		if(!StringUtils.hasText(inStr))
			return false;
		
		Pattern pattern = Pattern.compile(regex.getValue());
		Matcher matcher = pattern.matcher(inStr.trim());
		
		return matcher.matches();
		
	}
	
	public static void main(String[] args) {
	}

}
