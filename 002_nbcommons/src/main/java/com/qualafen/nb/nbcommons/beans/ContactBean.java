/*
 * Extends the Contact entity with description, bank and beneficiary fields, plus two helpers that
 * copy ag, re and me codes and names onto inherited setters.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Account;
import com.qualafen.nb.nbcommons.persistence.entity.Contact;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The Lombok builder sets only the fields declared here; inherited Contact fields need their
 * setters after building.
 */
@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ContactBean extends Contact {

	private static final long serialVersionUID = 1L;
	private String bene;
	private String contact_type_desc;
	private String registration_type_desc;
	
	private String merchant;

	private String ifsc_code;
	private String account_no;
	private String contact_id;
    private String contact_name;
    private String gst_type;
    private String contact_status;
    private List<Beneficiary_Account> bene_acc;
    
    @JsonIgnore
    public void setAgReMeForResponse(AgReMe arm) {
    	this.setAg_code(arm.getAg_code());
    	this.setAg_name(arm.getAg_name());
    	this.setRe_code(arm.getRe_code());
    	this.setRe_name(arm.getRe_name());
    	this.setMe_code(arm.getMe_code());
    	this.setMe_name(arm.getMe_name());
    	
    }
    
    /**
     * Unlike the AgReMe variant, the me code and name come from the merchant's own code and name,
     * not from me-prefixed getters.
     */
    @JsonIgnore
    public void setAgReMeForMerchant(Merchant arm) {
    	this.setAg_code(arm.getAg_code());
    	this.setAg_name(arm.getAg_name());
    	this.setRe_code(arm.getRe_code());
    	this.setRe_name(arm.getRe_name());
    	this.setMe_code(arm.getCode());
    	this.setMe_name(arm.getName());
    }
}
