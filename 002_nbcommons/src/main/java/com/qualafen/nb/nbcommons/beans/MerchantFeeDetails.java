/*
 * Carries one fee rule for a merchant: me, re and ag codes and names, a fee type, flat and
 * percentage amounts, a slab range and a paymode. setAgReMe fills the six code and name fields in
 * one call from an AgReMe and leaves the fee fields as they were.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class MerchantFeeDetails {
    private String me_code;
    private String re_code;
    private String ag_code;
    private String me_name;
    private String re_name;
    private String ag_name;
    private String fee_type;
    private BigDecimal flat_value;
    private BigDecimal percentage_value;
    private BigDecimal slab_from;
    private BigDecimal slab_to;
    private String paymode;
    
    /**
     * JsonIgnore on this setter stops Jackson from treating agReMe as a JSON property. A null arm
     * throws NullPointerException before any field is set.
     */
    @JsonIgnore
	public void setAgReMe(AgReMe arm) {
    	this.setMe_code(arm.getMe_code());
    	this.setAg_code(arm.getAg_code());
    	this.setRe_code(arm.getRe_code());
    	this.setMe_name(arm.getMe_name());
    	this.setRe_name(arm.getRe_name());
    	this.setAg_name(arm.getAg_name());
    }

}
