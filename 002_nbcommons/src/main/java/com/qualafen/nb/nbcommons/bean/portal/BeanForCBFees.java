/*
 * Pairs a bank id with its per-paymode pricing entries and folds them into one hash value, so two
 * fee sets can be compared by a single number.
 */
package com.qualafen.nb.nbcommons.bean.portal;

import com.qualafen.nb.nbcommons.beans.BeanForPricing;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import org.springframework.util.CollectionUtils;

@Data
public class BeanForCBFees {

    private Integer bank_id;
    private List<BeanForPricing> fee_by_paymode;


    /**
     * A null or empty fee list leaves the slab list empty, so both hash the same; reordering
     * entries changes the result.
     */
    public int getHash_code_for_cb() {
        List<Integer> hash_slab_list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(fee_by_paymode))
            fee_by_paymode.stream().forEach(e -> hash_slab_list.add(e.getHashByPaymode()));

        return Objects.hash(bank_id, hash_slab_list);
    }

}
