/*
 * Jackson-mapped statement page holding the opening balance, the record count, the next-page flag
 * and the transaction list; counts and flags are held as String, not as numeric or boolean types.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class AccountStatementInquiry {

	@JsonProperty("openingBalance")
    @Setter @Getter
	private String openingBalance;

	@JsonProperty("totNoOfRecords")
    @Setter @Getter
	private String totNoOfRecords;

	@JsonProperty("isNextPage")
    @Setter @Getter
	private String isNextPage;

	@JsonProperty("transactionDetails")
    @Setter @Getter
	private List<Transaction> transactionDetails;


}
