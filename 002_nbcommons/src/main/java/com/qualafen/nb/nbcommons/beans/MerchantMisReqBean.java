/*
 * Lombok request bean for merchant MIS queries, extending FindAllBase with hierarchy filters,
 * several status fields, record selections, four BigDecimal fees, a scheme and a pay mode.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.FindAllBase;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated builder and all-args constructor cover only fields declared in this class, so
 * inherited FindAllBase values must be set through setters after building.
 */
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MerchantMisReqBean extends FindAllBase{

	private static final long serialVersionUID = 3954156716951130189L;

	private String merchant;
	
	private String aggregator;
	
	private String reseller;
	
	private String channel;

	private String integration_status;
	
	private String kyc_status;
	
	private String status;
	
	private String pricing_status;
	
	private String risk_status;
	
	private String velocity_status;
	
	private List<String> statuses;
	
	private List<String> selected_records;
	
	private BigDecimal setup_fee;
	
	private BigDecimal mc_fee;
	
	private BigDecimal deposit_fee;
	
	private BigDecimal other_fee;
	
	private String scheme;
	
	private String payMode;
}
