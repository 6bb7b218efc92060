/*
 * Holds one mapping row: the bank side is matched by bank, API type, status code and description,
 * and the sP fields give the result. Builder and AllArgsConstructor work together, so the builder
 * goes through a constructor of this class's fields only and leaves the inherited id unset.
 * toString without callSuper also leaves the id out.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.enums.Bank;
import com.qualafen.nb.nbcommons.enums.MatchType;
import com.qualafen.nb.nbcommons.enums.RemitApiType;
import com.qualafen.nb.nbcommons.enums.RemitTxnStatus;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Maps a bank's reply to a remittance call (bank, API type, status code and description) to the
 * SecurePay status, code and texts. bankDescription is compared as text (EQ) or used as a regular
 * expression (LIKE), as bankDescriptionMatchType says. The builder covers only the fields declared
 * here.
 */
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class BankResponseMap extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private Bank bank;
	private RemitApiType apiType;
	private String bankStatusCode;
	private String bankDescription;
	private MatchType bankDescriptionMatchType;
	/**
	 * Status and texts the matched bank reply maps to.
	 */
	private RemitTxnStatus sPStatus;
	private String sPStatusCode;
	private String sPStatusDescription;
	private Integer sPErrCode;
	private String sPErrDescription;
	private Integer stsCde;
	/**
	 * Map of String keys to Integer counts, stored with the row.
	 */
	private Map<String, Integer> counterMap;
}
