/*
 * Entity with a bank's identity, its virtual-account limits and codes, and its IP allow-lists. It
 * also carries the bank's paymodes, service type, per-key form field definitions and beneficiary
 * flags. getPaymodesENUMS turns the stored Paymodes entries into Paymode enum values. The nested
 * LinkFormField describes one input field: its validation regex, error texts, visibility, type and
 * order. Lombok generates the accessors and constructors.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.enums.BankService;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

/**
 * This model maintains details of bank.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Bank_Master extends BaseEntity<String> {

	private static final long serialVersionUID = -5595264611509373749L;

	private Integer code;
	private String name; 
	private String alias; 
	private Boolean va_required_reg;
	private Integer va_max_length;
	private Integer va_min_length;
	private String va_corp_code;
	private String va_prefix_reg;
	private String va_client_code;
	private String ifsc;
	private String ag_id;
	private List<String> bank_ip_whitelist;
	private List<String> our_ip_whitelist;
	private List<Paymodes> paymodes;
	private Map<String,String> properties;
	private Boolean status;
	private Boolean default_for_payout;
	private Boolean default_va_active;
	private String account_no;
	private BankService service_type; 
	private Map<String, List<LinkFormField>> form_fields;
	private List<String> bank_posting_fields;
	private Boolean bene;
	private Boolean bene_mandate;
	/**
	 * Primitive, so it defaults to false, unlike bene and bene_mandate, which stay null until set.
	 */
	private boolean bene_active;
	
	
	@JsonIgnore
	public List<Paymode> getPaymodesENUMS() {

		try {
			List<Paymode> enums = new ArrayList<Paymode>();

			paymodes.stream().forEach(e -> {
				enums.add(Paymode.getByValue(e.getPaymode_id()));
			});
			return enums;

		} catch (Exception e) {
			return Collections.emptyList();
		}
	}
	
	
	/**
	 * One entry in the lists held by form_fields.
	 */
	@Getter
	@Setter
	@ToString
	@NoArgsConstructor
	@AllArgsConstructor
	public static class LinkFormField {
		private String field;
		private String alias;
		private String regex;
		private String reg_err;
		private String err_msg;
		private boolean mandate;
		private boolean visible;
		private String type;
		private Integer order;
	}
}
