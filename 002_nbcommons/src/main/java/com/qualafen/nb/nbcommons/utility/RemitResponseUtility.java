/*
 * Translates a raw bank reply into a BankResponseMap rule picked from a caller-supplied list,
 * falling back to a pending default when nothing matches. It also offers a string join that
 * tolerates null parts. Matching narrows the list by bank, API type and status code. It then tests
 * each remaining rule's description by exact or regex match, and the first hit in list order wins.
 */
package com.qualafen.nb.nbcommons.utility;

import com.qualafen.nb.nbcommons.enums.Bank;
import com.qualafen.nb.nbcommons.enums.MatchType;
import com.qualafen.nb.nbcommons.enums.RemitApiType;
import com.qualafen.nb.nbcommons.enums.RemitTxnStatus;
import com.qualafen.nb.nbcommons.persistence.entity.BankResponseMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class RemitResponseUtility {

	private static final Logger logger = LogManager.getLogger(RemitResponseUtility.class);

	/**
	 * Blank description and status code are first normalized to null, and newlines are removed
	 * from the description. StringUtils.compare treats two nulls as equal, so a blank incoming
	 * code matches only rules whose code is null. Each call builds a fresh default with status
	 * PENDING and a new counterMap. For example, a blank code and description give bankStatusCode
	 * "Code=null | Description=null".
	 */
	public BankResponseMap matchBankResponse(List<BankResponseMap> arrResponseMap, Bank inBank, RemitApiType inApiType,
			String inBankDescription, String inBankStatusCode) {
		// Replace new line characters from the description...

		inBankDescription = StringUtils.isAllBlank(inBankDescription) ? null : inBankDescription.replace("\n", "");

		inBankStatusCode = StringUtils.isAllBlank(inBankStatusCode) ? null : inBankStatusCode;

		// Filter list by inBank, inApiType, inStatusCode...

		String statusCodeForFilter = inBankStatusCode;
		// This copy exists because inBankStatusCode is reassigned above, and a lambda may capture
		// only an effectively final variable.
		List<BankResponseMap> filteredList = arrResponseMap.stream()
				.filter(brm -> (inBank.equals(brm.getBank()) && inApiType.equals(brm.getApiType())
						&& StringUtils.compare(statusCodeForFilter, brm.getBankStatusCode()) == 0))
				.collect(Collectors.toList());

		// Iterate through this filtered list and return match on
		// inBankDescription...

		for (BankResponseMap brm : filteredList) {
			boolean matches = false;

			// EQ compares exactly, with null equal to null. LIKE requires the regex to match the
			// whole description and is skipped when the description is null. An invalid pattern
			// throws, which prints the stack trace and counts as no match.
			if (brm.getBankDescriptionMatchType() == MatchType.EQ) {
				matches = StringUtils.compare(brm.getBankDescription(), inBankDescription) == 0;
			} else if (inBankDescription != null && brm.getBankDescriptionMatchType() == MatchType.LIKE) {
				try {
					matches = Pattern.matches(brm.getBankDescription(), inBankDescription);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (matches) {
				return brm;
			}
		}

		// Return a default bankResponseMap object if no match found...
		Map<String, Integer> counterMap = new HashMap<>();
		counterMap.put("1", 5);
		counterMap.put("2", 7);
		counterMap.put("11", 60);
		counterMap.put("def", 30);

		BankResponseMap brmDefault = BankResponseMap.builder().bankDescription(inBankDescription).bank(inBank)
				.sPErrDescription("Unknown bank response").sPStatusCode("SPCD_1001")
				.sPStatus(RemitTxnStatus.PENDING).sPStatusDescription("Pending at Bank").apiType(inApiType)
				.bankStatusCode("Code=" + inBankStatusCode + " | Description=" + inBankDescription).sPErrCode(0)
				.stsCde(1).counterMap(counterMap).build();

		return brmDefault;
	}

	public String joinNonNullStrings(@NonNull String delimiter, String... strings) {
		List<String> arrNonNullS = new ArrayList<String>();

		for (String s : strings) {
			String nNS = org.springframework.util.StringUtils.hasLength(s) ? s : "";
			arrNonNullS.add(nNS);
		}

		return String.join(delimiter, arrNonNullS);
	}
}
