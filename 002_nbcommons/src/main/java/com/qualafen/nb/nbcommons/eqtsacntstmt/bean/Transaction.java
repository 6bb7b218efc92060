/*
 * Holds one account statement line, which Jackson maps from JSON fields of the same names, while
 * Lombok adds accessors. Equality and hashing use only the reference number, amount and date, so
 * two lines that agree on those three values collapse into one entry in hash-based collections.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import lombok.Data;

/**
 * This is bean for statement. This bean is for statement details.   
 */

@Data
public class Transaction {

	@JsonProperty("drcrFlag")
    public String drcrFlag;
	
	@JsonProperty("transactionDate")
	public String transactionDate;
	
	@JsonProperty("referenceTransactionNo")
	public String referenceTransactionNo;
	
	@JsonProperty("narrative")
	public String narrative;
	
	@JsonProperty("transactionAmount")
	public String transactionAmount;
	
	@JsonProperty("transactionCode")
	public String transactionCode;
	
	@JsonProperty("userId")
	public String userId;
	
	@JsonProperty("checkerId")
	public String checkerId;
	
	@JsonProperty("transactionBranch")
	public String transactionBranch;
	
	@JsonProperty("depositNo")
	public String depositNo;
	
	@JsonProperty("FCRPostingDate")
	public String FCRPostingDate;
	

	
	@Override
	public int hashCode() {
		// Hashes the trimmed reference number, amount and date, so all three must be non-null or
		// this throws a NullPointerException. Because equal objects always agree on these trimmed
		// values, the hash stays consistent with equals.
		return Objects.hash(referenceTransactionNo.trim(), transactionAmount.trim(),transactionDate.trim());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Transaction other = (Transaction) obj;
		// Only the reference number is trimmed, so "R1 " matches "R1", but an amount of "10 " does
		// not match "10".
		return Objects.equals(referenceTransactionNo.trim(), other.referenceTransactionNo.trim()) && Objects.equals(transactionAmount, other.transactionAmount) && Objects.equals(transactionDate, other.transactionDate);
	}

	


}
