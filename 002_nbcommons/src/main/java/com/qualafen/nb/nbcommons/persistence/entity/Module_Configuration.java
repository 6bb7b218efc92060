/*
 * Holds what a merchant may use, keyed by aggregator, reseller and merchant ids and codes: the
 * subscription plan, enabled groups, activity codes, payout platform mode, and one settings object
 * per module. Each nested config is null until set, so readers must null-check before use.
 * setAgReMe fills the owner fields from an AgReMe.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.Group_Master;
import com.qualafen.nb.nbcommons.enums.Subscription_Plans;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The modules (groups) and activities a merchant may use, with the settings of each module.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Module_Configuration extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String ag_id;
	private String ag_code;
	private String re_id;
	private String re_code;
	private String me_id;
	private String me_code;
	private Subscription_Plans subscription_plan;
	/**
	 * Group_Master values enabling each module; the matching *_config objects below hold its
	 * settings.
	 */
	private List<Group_Master> groups;
	/**
	 * Activity codes as Integers, separate from the group list.
	 */
	private List<Integer> activities;
	/**
	 * A PlatformMode mode; null when none was set.
	 */
	private Integer payout_platform_mode;
	private Beneficiary_Config beneficiary_config;
	/**
	 * Carries the connected banking on/off flag and the list of banks enabled for it.
	 */
	private Connected_Banking_Config connected_banking_config;
	private Add_Money_Config add_money_config;
	private Purchase_Config purchase_config;
	private Sales_Config sales_config;
	private Payments_Config payments_config;

	/**
	 * Copies the aggregator, reseller and merchant ids and codes; names are not kept here.
	 */
	@JsonIgnore
	public void setAgReMe(AgReMe arm) {
		setAg_id(arm.getAg_id());
		setAg_code(arm.getAg_code());
		setRe_id(arm.getRe_id());
		setRe_code(arm.getRe_code());
		setMe_id(arm.getMe_id());
		setMe_code(arm.getMe_code());
	}
}
