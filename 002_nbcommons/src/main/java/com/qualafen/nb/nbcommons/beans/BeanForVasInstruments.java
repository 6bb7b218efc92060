/*
 * Extends VasInstruments with a list of fee slabs and derives one combined hash from the
 * instrument id and the hash of every slab.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Because callSuper is false, the generated equals and hashCode compare only slabs and ignore the
 * inherited fields.
 */
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = false)
public class BeanForVasInstruments extends VasInstruments{

    @Getter
    @Setter
    private List<Fee_Slab> slabs;


    /**
     * Jackson skips this getter-style method when serializing. The result depends on slab order,
     * and slabs must be non-null or the stream call throws.
     */
    @JsonIgnore
    public int getHashByInstruments(){
        List<Integer> hash_list = new ArrayList<>();
        slabs.stream().forEach(e->hash_list.add(e.getHash_from_slab()));
        return Objects.hash(getInstrument_id(),hash_list);
    }
}
