/*
 * Holds a reseller's company, tax, contact, director and onboarding data, with accessors, equality
 * and toString generated by Lombok. Each hash method folds one section's fields and the remark
 * stored under that section's key in remarks into one int, so two states of the record can be
 * compared by number. The JsonIgnore marks keep these computed values out of the JSON form.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.Director;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.springframework.util.StringUtils;

/**
 * Class for mapping Reseller database entity
 */

@Getter

@ToString(callSuper = true)

@Setter

@EqualsAndHashCode(callSuper = false)

@RequiredArgsConstructor

@AllArgsConstructor

@FieldNameConstants

public class Reseller extends BaseEntity<String> {

	private static final long serialVersionUID = 8490940238842247641L;

	private String ag_code;

	private String ag_id;

	private String ag_name;

	private String business_type_name;

	private String business_sector;

	private String business_sub_sector;

	private String cin;

	private String city;

	private String code;

	private String company_pan;

	private boolean pan_verified;

	private String company_phone;

	private String company_mail;

	private List<Director> director;

	/**
	 * Keyed by the ResellerRemarkKeys constants, which the hash methods read.
	 */
	private Map<String, String> remarks; // Action Remarks

	private Map<String, String> properties;

	private String live_date;

	private String encryption_key;

	private String gstin;

	private String gstin_address;
	
	private String country;
	
	private String currency;
	
	private String legal_name;

	private String logo_url; // Logo URL field

	private String name;

	private String office_address;

	private List<Constants.ONBOARDING_STATUS> onboarding_status;

	private String pincode;

	private String response_url;

	private String sales_person_id;

	private String state;
	
	private String sub_category;

	private BigDecimal turnover;

	private String website_url;
	
	private Boolean is_white_label;
	
	private boolean status;
	
	private String business_description;
	
	private boolean online;
	
	private String trade_name;
	
	private String logo_file_id; // Logo document id
	
	private String company_address;
	
	private String internal_acc_manager;
	
	private LocalDateTime live_date_df;
	
	private String reWId;
	
	/**
	 * Get the onboarding statuses of the Reseller, never null
	 */
	public List<Constants.ONBOARDING_STATUS> getOnboarding_status() {
		// The getter hands back the field's own list, so anything a caller adds to it is kept on
		// the entity.
		if (onboarding_status == null)
			onboarding_status = new ArrayList<>(); // Lazily initialised so callers never get null
		return onboarding_status;
	}
	
	@JsonIgnore
	public int getHashCodeForBusinessDetails() {
		// Remarks being null or lacking the key both give an empty string, so they hash the same.
		String remarkDP = remarks != null && remarks.containsKey(ResellerRemarkKeys.BD) ? remarks.get(ResellerRemarkKeys.BD) : "";

		return Objects.hash(remarkDP, cin, company_mail, company_address, company_phone, 
				office_address, turnover, gstin, gstin_address, country, state, pincode, currency, business_description, 
				sales_person_id, internal_acc_manager, website_url, logo_file_id);
	}
	
	@JsonIgnore
	public int getHashCodeForBusinessOverview(String doc_id, String company_pan) {
		// Blank values (null, empty or whitespace) become an empty string, so null and "  " give
		// the same hash. The company_pan parameter hides the field of the same name, and the field
		// is not read here.
		doc_id = StringUtils.hasText(doc_id) ? doc_id : "";
		company_pan = StringUtils.hasText(company_pan) ? company_pan : "";
		// Unlike the business details hash, a missing remark stays null here rather than becoming
		// an empty string.
		String remarkDP = remarks != null ? remarks.get(ResellerRemarkKeys.PAN_DUP) : null;

		return Objects.hash(remarkDP, doc_id, trade_name, legal_name, company_pan, business_sector, name,
				business_sub_sector);
	}

	@JsonIgnore
	public int getHashCodeForDirectorByKey(String keyFromRemarks) {
		
		// Reading this hash has a side effect: a null remarks map is replaced by an empty one on
		// the entity.
		if (remarks == null) 
			remarks = new HashMap<>();
		
		// If the key is present but maps to null, remarkByKey is null rather than an empty string.
		String remarkByKey = !remarks.containsKey(keyFromRemarks) ? "" : remarks.get(keyFromRemarks);
		
		// Collecting hash codes into a set means director order and repeated codes do not change
		// the result. For example, codes 7, 3, 7 hash the same as 3, 7.
		Set<Integer> temp = new HashSet<>();
		
		if (director != null) {
			director.stream().forEach(e -> temp.add(e.getHash_code()));
		}

		return Objects.hash(remarkByKey, temp);
	}

	@JsonIgnore
	public Director getDirectorMap(int seniority) {
		if (director == null) {
			return null;
		}
		Map<Integer, Director> mapD = new HashMap<>();
		
		// If two directors share a seniority, the later one in the list replaces the earlier one,
		// so only it can be returned.
		director.stream().forEach(e -> mapD.put(e.getSeniority(), e));

		Director directorTemp = null;
		try {
			// Returns null when no director has the requested seniority.
			directorTemp = mapD.get(seniority);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return directorTemp;
	}
	
	public class ResellerRemarkKeys {

		public static final String BD = "business_details";
		
		public static final String PD = "personnel_details";
		
		public static final String BDOCS = "business_documents";
		
		public static final String PAN_DUP = "pan_duplication";

	}
	
	/**
	 * Lombok's FieldNameConstants puts its generated name constants into this existing class.
	 */
	public static final class Fields {

		private Fields() {
		}

	}

}
