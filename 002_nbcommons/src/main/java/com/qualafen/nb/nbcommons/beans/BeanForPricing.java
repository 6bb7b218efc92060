/*
 * Holds the pricing for one payment mode: its id, a status flag and fee slabs. The two derived
 * getters are marked @JsonIgnore, so they stay out of JSON.
 */
package com.qualafen.nb.nbcommons.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.Paymode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@ToString
@AllArgsConstructor
@NoArgsConstructor
public class BeanForPricing {
	@Getter
	@Setter
	private Integer paymode_id;

	@Getter
	@Setter
	private Boolean status;

    @Getter
    @Setter
    private List<Fee_Slab> slabs;

    @JsonIgnore
    public Paymode getPaymode() {
		return Paymode.getByValue(this.paymode_id);
	}

    @JsonIgnore
	public int getHashByPaymode(){
		List<Integer> hash_list = new ArrayList<>();

		//add all hashcodes from each slab
        slabs.stream().forEach(e -> {
			hash_list.add(e.getHash_from_slab());
		});

		// Objects.hash walks the list in order, so the same slabs in another order usually give a
		// different hash. A null slabs list throws NullPointerException at the stream call above.
		return Objects.hash(this.paymode_id, hash_list);
	}
}
