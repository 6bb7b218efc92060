/*
 * Holds one row of a benefit report: the code and name of an me, an ag and an re, each with its
 * own BigDecimal benefit amount.
 */
package com.qualafen.nb.nbcommons.beans;

import com.qualafen.nb.nbcommons.helper.AgReMe;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class BeneMisBean {

    private String me_code;
    private String me_name;
    private String ag_code;
    private String ag_name;
    private String re_code;
    private String re_name;

    private BigDecimal me_bene_amount;
    private BigDecimal re_bene_amount;
    private BigDecimal ag_bene_amount;

    /**
     * Copies only the six code and name fields from arm and leaves the three amounts unchanged. A
     * null arm throws NullPointerException.
     */
    public void setAgReMe(AgReMe arm){
        setAg_code(arm.getAg_code());
        setRe_code(arm.getRe_code());
        setMe_code(arm.getMe_code());
        setMe_name(arm.getMe_name());
        setRe_name(arm.getRe_name());
        setAg_name(arm.getAg_name());
    }


}
