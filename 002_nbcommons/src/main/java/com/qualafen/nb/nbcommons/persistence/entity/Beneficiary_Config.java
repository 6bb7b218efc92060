/*
 * Holds beneficiary settings as two boolean flags and a nested verification config, read and
 * written through hand-written accessors.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

public class Beneficiary_Config {

	/**
	 * Both flags read false until set.
	 */
	private boolean contact_addition_flag;
	private boolean auto_save_contact_flag;
	/**
	 * Stays null until its setter is called, because no constructor assigns it, so readers must
	 * check for null.
	 */
	private Bene_Verfication_Config bene_verfication_config;
	
	public boolean isContact_addition_flag() {
		return contact_addition_flag;
	}

	public Bene_Verfication_Config getBene_verfication_config() {
		return bene_verfication_config;
	}

	public void setBene_verfication_config(Bene_Verfication_Config bene_verfication_config) {
		this.bene_verfication_config = bene_verfication_config;
	}

	
	public void setContact_addition_flag(boolean contact_addition_flag) {
		this.contact_addition_flag = contact_addition_flag;
	}

	public boolean isAuto_save_contact_flag() {
		return auto_save_contact_flag;
	}

	public void setAuto_save_contact_flag(boolean auto_save_contact_flag) {
		this.auto_save_contact_flag = auto_save_contact_flag;
	}
}
