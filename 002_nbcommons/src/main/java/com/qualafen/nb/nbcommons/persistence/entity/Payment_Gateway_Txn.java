/*
 * Holds one payment gateway transaction under a String-keyed BaseEntity, with the aggregator,
 * reseller and merchant ids, codes and names alongside the gateway and aggregator references,
 * status and raw response. setAgReMe fills all nine hierarchy fields in one call, and
 * getAmountInBD gets a BigDecimal by passing the stored Long amount to CommonUtils.paiseToRupee.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;
import com.qualafen.nb.nbcommons.utils.CommonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@FieldNameConstants
public class Payment_Gateway_Txn extends BaseEntity<String>{
	
	private static final long serialVersionUID = 2782063567521557116L;
	
	private String ag_id; //Aggregator Id
	private String re_id; //Reseller Id
	private String me_id; //Merchant Id
	private String ag_code; //Aggregator Code
	private String re_code; //Reseller code
	private String me_code; //Merchant Code
	private String me_name; //Merchant Name
	private String ag_name; //Aggregator name
	private String re_name; //Reseller name
	private String txn_id; //gateway txn_id
	private String pg_ref; //paymentgateway_Ref
	private String ag_ref; //aggregatorRef
	private Payment_Gateway_Txn.Status status;
	private String txn_date;
	private Long amount; //amount received
	private String remarks; //remarks
	private String txn_reason;
	private String txn_raw_response;
	
	/**
	 * Plain text kept apart from the status enum; nothing here keeps the two in step.
	 */
	private String txn_status;
	
	public BigDecimal getAmountInBD(){
		return CommonUtils.paiseToRupee(amount);
	}
	
	public enum Status {
		SUCCESS("Success"),
		APPROVED("Approved"),
		FAILED("Failed");
		
		@Getter
		private String type;
		
		Status(String type) {
			this.type = type;
		}
		
		/**
		 * Filled once in the static block from each constant's type text, so the lookup keys are
		 * exactly "Success", "Approved" and "Failed".
		 */
		private static final Map<String, Status> BY_KEY = new HashMap<>();
		static {
			for (Status e : values()) {
				BY_KEY.put(e.getType(), e);
			}
		}
		
		public static Status getByType(@NonNull final String s) {
			try {
				return BY_KEY.get(s);
			} catch (Exception ex) {
				return null;
			}
		}
	}
	
	@JsonIgnore
	public void setAgReMe(AgReMe arm){
		this.setAg_id(arm.getAg_id());
		this.setAg_code(arm.getAg_code());
		this.setRe_id(arm.getRe_id());
		this.setRe_code(arm.getRe_code());
		this.setMe_id(arm.getMe_id());
		this.setMe_code(arm.getMe_code());
		this.setMe_name(arm.getMe_name());
		this.setRe_name(arm.getRe_name());
		this.setAg_name(arm.getAg_name());
	}

}
