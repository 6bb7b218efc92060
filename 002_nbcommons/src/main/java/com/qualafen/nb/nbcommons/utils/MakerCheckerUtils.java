/*
 * Maps EntityDetails values to readable change descriptions, built once in a static block. Six
 * constants get entries, and any other value falls back to a default text.
 */
package com.qualafen.nb.nbcommons.utils;

import java.util.HashMap;

public class MakerCheckerUtils {

	private static HashMap<EntityDetails, String> MAP_MACH_CHANGE_DESCRPTION = new HashMap<>();

	static {

		addDesc_Details(EntityDetails.AGGREGATOR);

		addDesc_Details(EntityDetails.MERCHANT);
		MAP_MACH_CHANGE_DESCRPTION.put(EntityDetails.AGGREGATOR_FEE_STRUCTURE, "aggregator pricing");

		addDesc(EntityDetails.BANK_ACCOUNT);
		addDesc(EntityDetails.PAYMODE_CONFIGURATION);
		MAP_MACH_CHANGE_DESCRPTION.put(EntityDetails.MERCHANT_FEE_STRUCTURE, "merchant pricing");
	}

	private static void addDesc_Details(EntityDetails entDet) {
		// For example, AGGREGATOR becomes "aggregator details".
		MAP_MACH_CHANGE_DESCRPTION.put(entDet, entDet.name().toLowerCase().replace("_", " ") + " details");
	}

	private static void addDesc(EntityDetails entDet) {
		// For example, BANK_ACCOUNT becomes "bank account", with no suffix.
		MAP_MACH_CHANGE_DESCRPTION.put(entDet, entDet.name().toLowerCase().replace("_", " "));
	}

	public static String getChangeDes(EntityDetails entDet) {

		// Unmapped values, and null since no null key is stored, return "no description".
		return MAP_MACH_CHANGE_DESCRPTION.getOrDefault(entDet, "no description");

	}
}
