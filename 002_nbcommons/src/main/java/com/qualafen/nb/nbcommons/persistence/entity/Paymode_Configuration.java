/*
 * Stores a merchant's paymode setup under its aggregator, reseller and merchant: a scheme id, the
 * paymodes list, the vas_instruments list and connected-banking paymodes grouped by bank. The
 * @JsonIgnore accessors compute views from these lists rather than storing them. They split
 * vas_instruments into SALES and PURCHASE entries and map entries to enums through
 * Paymode.getByValue and getInstrument. Most accessors return an empty list or map for a null or
 * empty source, and the list-returning ENUMS ones log any exception and return what they have
 * collected.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.bean.portal.ConnectedBankingPaymodes;
import com.qualafen.nb.nbcommons.beans.Paymodes;
import com.qualafen.nb.nbcommons.beans.VasInstruments;
import com.qualafen.nb.nbcommons.enums.Paymode;
import com.qualafen.nb.nbcommons.enums.PricingScheme;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.enums.VasInstrument;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/* the structure of document
 * ag_id
 * re_id
 * me_id 
 * scheme_id
 * me_paymodes - list of Paymodes
 */

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Slf4j
@FieldNameConstants
public class Paymode_Configuration extends BaseEntity<String>{

	private static final long serialVersionUID = -4215646972628481501L;
	
	private String ag_id; //Aggregator ID
	private String me_id; //Merchant ID
	private String re_id; //Reselller Id
	
	private String ag_code; //Aggregator_Code
	private String me_code; //Merchant CODE
	private String re_code; //Reselller CODE
	
	private String me_name; //Merchant Name 
	private String ag_name; //Aggregator name
	private String re_name; //Reselller name
	
	private Boolean status;
	private Integer scheme_id;
	private List<Paymodes> me_paymodes;
	private List<VasInstruments> vas_instruments;
	private List<ConnectedBankingPaymodes> cb_paymodes;
	private String remarks;
	private UserType lastPaymodStatusUpdateBy;

	
	/**
	 * Compares with ==, so an entry with a null instrument_type is dropped. A null or empty
	 * vas_instruments gives a new empty list.
	 */
	@JsonIgnore
	/**
	 * @return get list of merchant supported sales instruments
	 */
	public List<VasInstruments> getSales_instruments(){
		List<VasInstruments> list = new ArrayList<>();
		if (CollectionUtils.isEmpty(vas_instruments))
			return list;
		return vas_instruments.stream().filter(e -> e.getInstrument_type() == VasInstrument.VasInstrumentType.SALES).collect(Collectors.toList());
	}
	
	/**
	 * Same filter as getSales_instruments but keeps PURCHASE entries; an entry of any other type
	 * appears in neither list.
	 */
	@JsonIgnore
	/**
	 * @return get list of merchant supported purchase instruments
	 */
	public List<VasInstruments> getPurchase_instruments(){
		List<VasInstruments> list = new ArrayList<>();
		if (CollectionUtils.isEmpty(vas_instruments))
			return list;
		return vas_instruments.stream().filter(e -> e.getInstrument_type() == VasInstrument.VasInstrumentType.PURCHASE).collect(Collectors.toList());
	}
	
	@JsonIgnore
	/**
	 * @return get list of merchant supported paymodes
	 */
	public List<Paymode> getPaymodesENUMS(){
		List<Paymode> list = new ArrayList<Paymode>();
		try {
			if (CollectionUtils.isEmpty(me_paymodes))
					return list;

			// Maps each paymode_id in list order and keeps duplicates. Elements are added one at a
			// time, so a failure midway returns a partial list.
			me_paymodes.stream().forEach(e -> list.add(Paymode.getByValue(e.getPaymode_id())));
			return list;
		}catch(Exception e) {
			log.error("Exception:: {}",ExceptionUtils.getStackTrace(e));
			return list;
		}
	}
	
	@JsonIgnore
	/**
	 * @return get list of merchant supported SALES instruments
	 */
	public List<VasInstrument> getSalesInstrumentENUMS(){
		List<VasInstrument> list = new ArrayList<>();
		
		try {
			if (CollectionUtils.isEmpty(vas_instruments))
				return list;
			
			// addAll runs only after the whole pipeline finishes, so a failure in it leaves the
			// returned list empty rather than partial.
			list.addAll(vas_instruments.stream()
					.filter(e -> e.getInstrument_type() == VasInstrument.VasInstrumentType.SALES)
					.collect(Collectors.toList())
					.stream().map(e -> e.getInstrument()).collect(Collectors.toList()));
		return list;
		}catch(Exception e) {
			log.error("Exception:: {}",ExceptionUtils.getStackTrace(e));
			return list;
		}

	}

	@JsonIgnore
	/**
	 * @return get list of merchant supported purchase instruments
	 */
	public List<VasInstrument> getPurchaseInstrumentENUMS(){
		List<VasInstrument> list = new ArrayList<>();
		try {
			if (CollectionUtils.isEmpty(vas_instruments))
				return list;
			
			// As in getSalesInstrumentENUMS, an exception returns an empty list, never a partial
			// one.
			list.addAll(vas_instruments.stream().filter(e -> e.getInstrument_type() == VasInstrument.VasInstrumentType.PURCHASE)
					.collect(Collectors.toList())
					.stream().map(e -> e.getInstrument()).collect(Collectors.toList()));
		return list;
		}catch(Exception e) {
			log.error("Exception:: {}",ExceptionUtils.getStackTrace(e));
			return list;
		}
	}
	
	@JsonIgnore
	public List<VasInstrument> getVasInstrumentENUMS(){
		List<VasInstrument> list = new ArrayList<>();
		try {
			
			// Takes every instrument whatever its type. There is no emptiness check, so a null
			// vas_instruments throws NullPointerException inside the try, which is logged, and an
			// empty list is returned.
			list.addAll(vas_instruments.stream()
					.collect(Collectors.toList())
					.stream().map(e -> e.getInstrument()).collect(Collectors.toList()));
		return list;
		}catch(Exception e) {
			log.error("Exception:: {}",ExceptionUtils.getStackTrace(e));
			return list;
		}
	}
	
	@JsonIgnore
	/**
	 * @return get Pricing Scheme type
	 */
	public PricingScheme getSchemeType() {
		// scheme_id is passed unchanged, including when it is null.
		return PricingScheme.getById(this.scheme_id);
	}
	
	/**
	 * Copies the nine hierarchy fields from arm, which must not be null.
	 */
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

	@JsonIgnore
	public List<Integer> getHash_code() {
		// Returns one hash per paymode in list order. There is no null guard, so a null
		// me_paymodes throws NullPointerException to the caller.
		return this.me_paymodes.stream().map(e -> e.getHash()).collect(Collectors.toList());
	}
	
	public Map<Integer, List<Paymode>> getCBPaymodeENUMS(){
		if(CollectionUtils.isEmpty(cb_paymodes)) {
			return new HashMap<Integer, List<Paymode>>();
		}else {
			// Builds one map entry per bank_id. For example, bank 5 with paymodes a and b gives
			// {5=[a, b]}. A bank_id that appears twice makes Collectors.toMap throw
			// IllegalStateException.
			return this.cb_paymodes.stream().collect(Collectors.toMap(e -> e.getBank_id(), e -> e.getPaymodes().stream().map(p -> p.getPaymode()).collect(Collectors.toList())));
		}
	}

}
