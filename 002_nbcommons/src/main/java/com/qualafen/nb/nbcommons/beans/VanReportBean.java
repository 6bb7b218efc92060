/*
 * Carries one merchant row for a report: the merchant, agent and reseller ids, codes and names, an
 * active_vans value, and seven fixed slots of wac name, number and IFSC. Lombok generates the
 * accessors, both constructors and toString. The two fill methods copy the ids and codes from a
 * Merchant and differ only in where the agent and reseller names come from.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.utils.AgReMeName;
import com.qualafen.nb.nbcommons.utils.MisUtils;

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
public class VanReportBean {
    private String me_id;
    private String me_code;
    private String me_name;

    private String ag_id;
    private String ag_code;
    private String ag_name;

    private String re_id;
    private String re_code;
    private String re_name;

    /**
     * Kept as a String like every other field, so any count arrives already formatted.
     */
    private String active_vans;

    /**
     * The wac slots are numbered groups, not a list, so a row can hold at most seven.
     */
    private String wac1_name;
    private String wac1_no;
    private String wac1_ifsc;

    private String wac2_name;
    private String wac2_no;
    private String wac2_ifsc;

    private String wac3_name;
    private String wac3_no;
    private String wac3_ifsc;

    private String wac4_name;
    private String wac4_no;
    private String wac4_ifsc;

    private String wac5_name;
    private String wac5_no;
    private String wac5_ifsc;

    private String wac6_name;
    private String wac6_no;
    private String wac6_ifsc;

    private String wac7_name;
    private String wac7_no;
    private String wac7_ifsc;



    // Agent and reseller names are looked up through MisUtils
    @JsonIgnore
    public void setAgReMe(Merchant m){
        // A null merchant leaves every field as it was.
        if(m == null){
            return;
        }
        // A new MisUtils is built on each call, and getAgReMe receives null plus the merchant's
        // agent and reseller codes; only the names it returns are used.
        MisUtils misUtils = new MisUtils();
        AgReMeName agReMeName =  misUtils.getAgReMe(null,m.getAg_code(),m.getRe_code());

        setAg_id(m.getAg_id());
        setAg_code(m.getAg_code());
        setAg_name(agReMeName.getAg_name());


        setRe_id(m.getRe_id());
        setRe_code(m.getRe_code());
        setRe_name(agReMeName.getRe_name());

        // The merchant's own id, code and name always come straight from the entity.
        setMe_id(m.getId());
        setMe_code(m.getCode());
        setMe_name(m.getName());
    }

    // Agent and reseller names are taken from the merchant itself
    @JsonIgnore
    public void setAgReMeMis(Merchant m){
        if(m == null){
            return;
        }
        // No lookup happens here, so the names are only as current as the Merchant passed in.
        setAg_id(m.getAg_id());
        setAg_code(m.getAg_code());
        setAg_name(m.getAg_name());


        setRe_id(m.getRe_id());
        setRe_code(m.getRe_code());
        setRe_name(m.getRe_name());

        setMe_id(m.getId());
        setMe_code(m.getCode());
        setMe_name(m.getName());
    }
}
