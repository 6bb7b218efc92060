/*
 * Holds the paymode configuration for one merchant: its ag, re and me ids, codes and names, the
 * IMPS, RTGS and NEFT paymode and bank settings, and a list of per-bank paymode entries. Lombok
 * generates the accessors, and two JSON-ignored methods fill the identity fields from a Merchant.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.utils.AgReMeName;
import com.qualafen.nb.nbcommons.utils.MisUtils;

import java.util.List;

import lombok.Data;

@Data
public class PaymodeConfigBean {
    private String id;
    private String ag_id;
    private String ag_code;
    private String ag_name;
    private String me_id;
    private String me_code;
    private String me_name;
    private String re_id;
    private String re_code;
    private String re_name;
    private List<Paymodes_res> paymodes;
    private String creation_date;
    private String modification_date;
    private String created_by;
    private String modified_by;
    private String notes;
    private String assigned_paymodes;
    private String imps_paymode;
    private String imps_bank;
    private String rtgs_paymode;
    private String rtgs_bank;
    private String neft_paymode;
    private String neft_bank;
    private String paymode_status;
    private String remarks;

    @JsonIgnore
    public void setAgReMe(Merchant m) {
        if (m == null) return;
        MisUtils misUtils = new MisUtils();
        AgReMeName agReMeName = misUtils.getAgReMe(null, m.getAg_code(), m.getRe_code());
        this.setAg_id(m.getAg_id());
        this.setAg_code(m.getAg_code());
        this.setAg_name(agReMeName.getAg_name());
        this.setRe_id(m.getRe_id());
        this.setRe_code(m.getRe_code());
        this.setRe_name(agReMeName.getRe_name());
        this.setMe_id(m.getId());
        this.setMe_code(m.getCode());
        this.setMe_name(m.getName());
    }

    @JsonIgnore
    public void setAgReMeMis(Merchant m) {
        if (m == null) return;
        this.setAg_id(m.getAg_id());
        this.setAg_code(m.getAg_code());
        this.setAg_name(m.getAg_name());
        this.setRe_id(m.getRe_id());
        this.setRe_code(m.getRe_code());
        this.setRe_name(m.getRe_name());
        this.setMe_id(m.getId());
        this.setMe_code(m.getCode());
        this.setMe_name(m.getName());
    }

    @Data
    public static class Paymodes_res {
        private Integer bank_id;
        private String bank_name;
        private String paymode;
        private Boolean status;
        private String config_code;
        private String config_id;
    }
}
