/*
 * Holds one flat row of string fields: ag, me and re id, code and name values plus risk, pricing
 * and mach status, channel and two mach ids. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and setAgReMe fills the nine identity fields from one AgReMe.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.AgReMe;

import lombok.Data;

@Data
public class PricingMisBean {

    private String ag_id;

    private String ag_code;

    private String ag_name;

    private String me_id;

    private String me_code;

    private String me_name;

    private String re_id;

    private String re_code;

    private String re_name;

    private String risk_status;

    private String pricing_status;

    private String channel;

    private String mach_status;

    private String paymode_mach_id;

    private String pricing_mach_id;

    @JsonIgnore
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
