/*
 * Holds an aggregator's business, onboarding and contact details as a string-keyed entity, with
 * Lombok generating accessors, both constructors and field-name constants. Free-text remarks are
 * kept per section in the remarks map under the AggregatorRemarkKeys constants. Each JSON-ignored
 * hash method folds one section's remark together with that section's fields into a single int, so
 * comparing two results shows whether anything in the section changed. A nested status enum maps
 * between constant names, numeric ids and display labels.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.qualafen.nb.nbcommons.beans.Director;
import com.qualafen.nb.nbcommons.constants.Constants;
import com.qualafen.nb.nbcommons.enums.AggregatorType;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

import org.springframework.util.StringUtils;

@Getter
@Setter
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@FieldNameConstants
public class Aggregator extends BaseEntity<String> {

    private static final long serialVersionUID = -8044016967794793916L;
    private String code;
    private String name;
    private String state;
    private boolean status;
    private String logo_url;
    private String pincode;
    private String domain;
    private boolean auth_status;
    private String commissionCreditId;
    private String commissionCreditIdCB;
    private Integer ag_status;
    private Map<String,String> properties;
    private String cin;
    private String currency;
    private String logo_file_id;
    private String internal_acc_manager;
    private String sales_person_id;
    private String trade_name;
    private String legal_name;
    private String company_pan;
    private String office_address;
    private String website_url;
    private String gstn_number;
    private String gstin_address;
    private String sales_person_name;
    private String business_desc;
    private String company_phone;
    private String turnover;
    private String incorporation_country;
    private String business_type_name;
    private String business_sector;
    private String business_sub_sector;
    private String company_mail;
    private List<Director> director;
    private Map<String, String> remarks;
    private List<Constants.ONBOARDING_STATUS> onboarding_status;
    private String doaminInput;
    private String sub_sector;
    private String aggregator_type_id;
    private String director_email_id;
    
    /**
     * Keys for the remarks map.
     */
    public class AggregatorRemarkKeys{
    	public static final String BD="business_details";
    	public static final String PD="personnel_details";
    	public static final String BDOCS="business_documents"; 
    	public static final String PAN_DUP="pan_duplication";
    }

    @AllArgsConstructor
	@Getter
	@JsonIgnoreProperties
	public enum AggregatorStatus {
		ACTIVE(1, "Active"),
		DEACTIVE(2, "Deactive"),
		BLOCK(3, "Block");
		
		private int agg_id;
		private String agg_status;
		
		/**
		 * Both lookup maps are filled once from values() in the static block. BY_STATUS is keyed
		 * by the constant name, so getByStatus("BLOCK") returns BLOCK, while the display label
		 * "Block" returns null.
		 */
		private static final Map<String, AggregatorStatus> BY_STATUS = new HashMap<String, AggregatorStatus>();
		private static final Map<Integer, AggregatorStatus> STATUS_BY_ID = new HashMap<Integer, AggregatorStatus>();
		
		static {
			for (AggregatorStatus aggStatus : AggregatorStatus.values()) {
				BY_STATUS.put(aggStatus.name(), aggStatus);
				STATUS_BY_ID.put(aggStatus.getAgg_id(), aggStatus);
			}
		}
		public static AggregatorStatus getByStatus(String s) {
			try {
				return BY_STATUS.get(s);
			} catch (Exception e) {
				
			}
			return null;
		}
		/**
		 * Looks up by agg_id: for example, 2 returns DEACTIVE, and an unknown id or null returns
		 * null.
		 */
		public static AggregatorStatus getByStatusId(Integer v) {
			try {
				return STATUS_BY_ID.get(v);
			} catch (Exception e) {
				
			}
			return null;
		}
	}

    /**
     * A missing remarks map or business_details remark counts as an empty string, so the result
     * depends only on that remark and the listed fields, in the order they are passed to
     * Objects.hash.
     */
    @JsonIgnore
    public int getHashCodeForBusinessDetails() {
        String remarkDP =  remarks != null && remarks.containsKey(AggregatorRemarkKeys.BD) ?remarks.get(AggregatorRemarkKeys.BD): "";
        return Objects.hash(remarkDP,cin,company_mail,company_phone,office_address,turnover,gstn_number,gstin_address,incorporation_country,state,pincode,currency,business_desc,sales_person_id,internal_acc_manager,website_url,logo_file_id);
    }
    
    /**
     * A null, empty or whitespace-only doc_id becomes an empty string, so all three give the same
     * hash. The remark folded in is the PAN duplication one.
     */
    @JsonIgnore
    public int getHashCodeForBusinessOverview(String doc_id) {
    	doc_id = StringUtils.hasText(doc_id) ?doc_id : "";
        String remarkDP =  remarks != null ? remarks.get(AggregatorRemarkKeys.PAN_DUP) : null;
        return Objects.hash(remarkDP,doc_id, trade_name,legal_name,company_pan,business_sector,name,business_sub_sector);
    }
    
    /**
     * Creates an empty remarks map on this object when none exists, so calling it changes state.
     * Director hashes go into a set, so their order does not affect the result, and two directors
     * with equal hash codes count only once.
     */
    @JsonIgnore
    public int getHashCodeForDirectorByKey(String keyFromRemarks) {
    	if(remarks==null) {
    		remarks = new HashMap<>();
    	}
    	String remarkByKey = remarks.containsKey(keyFromRemarks) ?remarks.get(keyFromRemarks) : "";
    	Set<Integer> temp = new HashSet<>();
    	if(this.director != null) {
    		this.director.stream().forEach(e->temp.add(e.getHash_code()));
    	}
    	return Objects.hash(remarkByKey,temp);
    }

    /**
     * Enum.valueOf throws IllegalArgumentException when aggregator_type_id matches no
     * AggregatorType constant, and NullPointerException when it is null.
     */
    @JsonIgnore
    public AggregatorType getAggregatorType() {
        return AggregatorType.valueOf(aggregator_type_id);
    }

}
