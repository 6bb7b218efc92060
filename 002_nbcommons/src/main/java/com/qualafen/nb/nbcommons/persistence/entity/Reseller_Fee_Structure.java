/*
 * Stores one fee setup for an ag and re pair: a bene fee with its id and a list of per-paymode
 * pricing beans. getHash_code reduces only the fee values to one int and leaves out the ag and re
 * fields. The Lombok equals and hashCode instead cover every field declared in this class.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@FieldNameConstants
public class Reseller_Fee_Structure extends BaseEntity<String> {

    private static final long serialVersionUID = 1L;

    private String ag_id;
    private String ag_code;
    private String re_id;
    private String re_code;

    private Integer bene_fee_id;
    private Long bene_fee;
    private List<BeanForPricing> paymode_fee;

    /**
     * Copies only ids and codes, since this class has no name fields.
     */
    @JsonIgnore
    public void setAgReMe(AgReMe arm) {
        this.setAg_id(arm.getAg_id());
        this.setAg_code(arm.getAg_code());
        this.setRe_id(arm.getRe_id());
        this.setRe_code(arm.getRe_code());
    }

    // Hash over the fee values only; a missing bene_fee is stored as 0 first.
    @JsonIgnore
    public int getHash_code() {
        // Each slab adds its getHashByPaymode value in list order. Objects.hash hashes the list in
        // that order, so reordering paymode_fee changes the result.
        List<Integer> hash_slab_list = new ArrayList<>();
        paymode_fee.stream().forEach(e -> hash_slab_list.add(e.getHashByPaymode()));
        bene_fee = bene_fee == null ? 0L : bene_fee;
        return Objects.hash(bene_fee_id, bene_fee, hash_slab_list);
    }
}
