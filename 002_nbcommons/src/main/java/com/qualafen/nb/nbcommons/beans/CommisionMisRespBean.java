/*
 * Carries one commission MIS row. The organization columns are filled in one call by setAgReMeMis
 * from a Merchant, and the other columns are set one by one. The method is JsonIgnore'd so Jackson
 * does not treat its set prefix as a setter for a property.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One row of the commission MIS. Amounts are rupee strings.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
public class CommisionMisRespBean {

    private String ag_id;
    private String ag_code;
    private String ag_name;
    private String re_id;
    private String re_code;
    private String re_name;
    private String me_id;
    private String me_code;
    private String me_name;

    private String commission_id;
    /**
     * Primitive, so an unset code reads as 0 rather than null.
     */
    private int tnx_code;
    private String commission_type;
    private String debit_amount;
    private String credit_amount;
    private String status;
    private String debit_type;
    private String comment;
    private String reversal_comment;
    private String requested_by;
    private String commission_date;
    private String created_by;
    private String modification_date;
    private String modified_by;
    /**
     * Payables and income are held as display text, like the debit and credit amounts.
     */
    private String ag_payable;
    private String re_payable;
    private String pg_payable;
    private String income;

    /**
     * Copies ids, codes and names from the merchant as stored, with no lookup. A null merchant
     * leaves every field unchanged.
     */
    @JsonIgnore
    public void setAgReMeMis(Merchant m) {
        // Returning early keeps any organization columns that were already set.
        if (m == null) {
            return;
        }
        setAg_id(m.getAg_id());
        setAg_code(m.getAg_code());
        setAg_name(m.getAg_name());
        setRe_id(m.getRe_id());
        setRe_code(m.getRe_code());
        setRe_name(m.getRe_name());
        // The merchant's own columns come from Merchant's id, code and name, not from me_ prefixed
        // getters.
        setMe_id(m.getId());
        setMe_code(m.getCode());
        setMe_name(m.getName());
    }
}
