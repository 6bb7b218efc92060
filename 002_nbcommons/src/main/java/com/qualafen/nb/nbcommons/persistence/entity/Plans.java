/*
 * Bundles the templates that make up a plan under plan_name. Each configuration is held as a
 * nested object inside the plan rather than as a reference id. role is a list, so one plan can
 * carry several role templates.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A plan: the templates copied onto a merchant when it is set up.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class Plans extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String plan_name;
	private Module_Configuration module_config;
	private List<Role> role;
	private Approval_Configuration approval_config;
	private Merchant_Velocity_Rules merchant_velocity_rules;
	private Merchant_Fee_Structure merchant_fee_structure;
	private Merchant_Subscription_Fee merchant_subscription_fee;
	private Paymode_Configuration paymode_config;
}
