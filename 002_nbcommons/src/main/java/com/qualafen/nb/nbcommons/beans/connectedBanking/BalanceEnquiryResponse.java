/*
 * Balance enquiry result, serialised by Jackson with snake_case property names taken from the
 * hand-written accessors. The two system_error fields are kept out of JSON.
 */
package com.qualafen.nb.nbcommons.beans.connectedBanking;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.stereotype.Component;

/**
 * Lombok skips any accessor that already exists by that name, so the explicit methods below stand;
 * Spring registers the class as a bean, singleton by default.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
@Component
public class BalanceEnquiryResponse {
	private String account_no;
	private String date;
	private String currency;
	/**
	 * The balance stays a String, so any number formatting is kept as it arrives.
	 */
	private String effective_bal;
	private String response;
	private String message;
	/**
	 * Jackson merges annotations across field, getter and setter, so this marker drops the whole
	 * property both when writing and when reading JSON, even though the getter is unannotated.
	 */
	@JsonIgnore
	public String system_error_status;
	@JsonIgnore
	public String system_error_status_desc;
	public String getAccount_no() {
		return account_no;
	}
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getEffective_bal() {
		return effective_bal;
	}
	public void setEffective_bal(String effective_bal) {
		this.effective_bal = effective_bal;
	}
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSystem_error_status() {
		return system_error_status;
	}
	@JsonIgnore
	public void setSystem_error_status(String system_error_status) {
		this.system_error_status = system_error_status;
	}
	public String getSystem_error_status_desc() {
		return system_error_status_desc;
	}
	@JsonIgnore
	public void setSystem_error_status_desc(String system_error_status_desc) {
		this.system_error_status_desc = system_error_status_desc;
	}
	
	
}
