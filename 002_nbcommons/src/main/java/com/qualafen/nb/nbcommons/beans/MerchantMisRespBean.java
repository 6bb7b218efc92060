/*
 * Response bean for merchant MIS rows that inherits every request field and adds merchant,
 * aggregator and reseller codes, ids and names, audit dates and users, and velocity limits;
 * setAgReMe fills the nine hierarchy fields in one call.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Velocity_Rules;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated toString prints only fields declared here, and the all-args constructor takes only
 * these fields, not the inherited request ones.
 */
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class MerchantMisRespBean extends MerchantMisReqBean {

	private static final long serialVersionUID = 3970696460946387984L;
	
	private String me_code;
	private String me_id;
	private String me_name;
	private String ag_code;
	private String ag_id;
	private String ag_name;
	private String re_code;
	private String re_id;
	private String re_name;
	private String live_date;
	private String creation_date;
	private String modification_date;
	private String created_by;
	private String modified_by;
	private String entity_id;
	private Merchant_Velocity_Rules.VelocityScheme scheme_id;
	private String last_approved_date;
	/**
	 * With the no-args constructor, is_mach starts false and the two count limits start at 0,
	 * while the other limits stay null until set.
	 */
	private Boolean is_mach = false;
	private BigDecimal per_txn_min_amount_limit;
	private BigDecimal per_txn_max_amount_limit;
	private Long per_minute_txn_count_limit = 0L;
	private Long per_bene_daily_count_limit = 0L;
	private String velocity_assigned_by;
	private String creation_date_str;
	private String modification_date_str;
	private String last_approved_by;
	private String risk_assigned_by;
	private Long per_day_txn_count_limit;
	private BigDecimal per_day_txn_amount_limit;
	
	 /**
	  * A null argument throws NullPointerException on the first getter call, before any field is
	  * changed.
	  */
	 public void setAgReMe(AgReMe arm) {
		 setAg_id(arm.getAg_id());
		 setAg_code(arm.getAg_code());
		 setAg_name(arm.getAg_name());
		 setRe_id(arm.getRe_id());
		 setRe_code(arm.getRe_code());
		 setRe_name(arm.getRe_name());
		 setMe_id(arm.getMe_id());
		 setMe_code(arm.getMe_code());
		 setMe_name(arm.getMe_name());
	 }

}
