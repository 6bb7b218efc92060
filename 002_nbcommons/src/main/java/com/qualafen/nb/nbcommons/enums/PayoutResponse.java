/*
 * Pairs each payout validation failure with two Error constants, api_err and web_err, read through
 * Lombok getters. The pair can differ, as in INVALID_NAME with E0249 and E0401, or match, as in
 * MISSING_INSTRUMENT_ID with E0101 twice.
 */
package com.qualafen.nb.nbcommons.enums;

import lombok.Getter;

@Getter
public enum PayoutResponse {
	MISSING_INSTRUMENT_ID(Error.E0101, Error.E0101), INVALID_INSTRUMENT_ID(Error.E0102, Error.E0102),
	INVALID_DEBIT_ACC(Error.E0013, Error.E0013), INVALID_NAME(Error.E0249, Error.E0401),
	INVALID_MOBILE_NO(Error.E0010, Error.E0402), INVALID_REMARK(Error.E0411, Error.E0411),
	INVALID_EMAIL(Error.E0011, Error.E0403), MISSING_AMOUNT(Error.E0027, Error.E0404),
	INVALID_AMOUNT(Error.E0492, Error.E0404), INVALID_TXN_TYPE(Error.E0494, Error.E0405),
	INVALID_UPI(Error.E0558, Error.E0406), MISSING_ACC_NO(Error.E0407, Error.E0408),
	/**
	 * Both account number failures carry the same pair, so the Error values alone cannot tell them
	 * apart.
	 */
	INVALID_ACC_NO(Error.E0455, Error.E0408), INVALID_ACC_NO_LENGTH(Error.E0455, Error.E0408),
	INVALID_IFSC(Error.M0062, Error.E0409), INVALID_AMOUNT_IMPS(Error.E0499, Error.E0499),
	INVALID_AMOUNT_RTGS(Error.E0511, Error.E0511), INVALID_AMOUNT_NEFT(Error.E0510, Error.E0510),
	MISSING_ORDER_REF(Error.E0507, Error.E0507), MISSING_MISSING_BENE(Error.E0452, Error.E0452),
	MISSING_INVALID_BENE(Error.E0454, Error.EO555),INVALID_ORDER_REF(Error.E0509, Error.E0410);

	private Error api_err;
	private Error web_err;

	private PayoutResponse(final Error api_err, final Error web_err) {
		this.api_err = api_err;
		this.web_err = web_err;
	}
}
