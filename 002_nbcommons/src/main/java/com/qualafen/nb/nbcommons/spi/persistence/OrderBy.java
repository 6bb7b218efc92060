/*
 * Holds a sort direction, ascending unless set otherwise, and the keys to sort by. setKey(String)
 * creates the list if needed, appends to it and returns this so calls can chain; the varargs
 * setKey replaces the list with the given keys in order.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.OrderType;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class OrderBy {
	private OrderType type = OrderType.ASC;
	@NonNull
	private List<String> keys;
	@JsonIgnore
	public OrderBy setKey(String key) {
		if(keys==null) {
			keys = new ArrayList<String>();
		}
		keys.add(key);
		return this;
	}
	@JsonIgnore
	public void setKey(String key,String ...keys) {
		this.keys = new ArrayList<String>();
		this.keys.add(key);
		for(String ky:keys) {
			this.keys.add(ky);
		}
	}
}
