/*
 * Holds one nested group of key-value criteria under a single DAOFilterType, kept in a DAOFilter's
 * arrNode2. Like DAOFilter's, its addKVR methods create the list on first use and return this for
 * chaining.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DAOFilterNode2 implements Serializable {

	private static final long serialVersionUID = -519657048290862504L;

	private DAOFilterType type;
	private List<KVR> arrKVR;

	@JsonIgnore
	private String toQuery() {
		return null;
	}
	
	
	@Override
	public String toString() {
		return "DAOFilterNode2 [type=" + this.type + ", arrKVR=" + this.arrKVR + "]";
	}

	/**
	 * Copies the varargs into a fresh list; the no-args and all-args constructors may instead
	 * leave arrKVR null until addKVR runs.
	 */
	public DAOFilterNode2(DAOFilterType type, KVR... arrKVR) {
		super();
		this.type = type;

		this.arrKVR = new ArrayList<>();
		for(KVR kvr : arrKVR) {
			this.arrKVR.add(kvr);
		}
	}

	@JsonIgnore
	public DAOFilterNode2 addKVR(KVR kvr) {
		if (this.arrKVR == null) {
			this.arrKVR = new ArrayList<>();
		}
		this.getArrKVR().add(kvr);
		return this;
	}

	@JsonIgnore
	public DAOFilterNode2 addKVR(KVR... arrKVR) {
		if (this.arrKVR == null) {
			this.arrKVR = new ArrayList<>();
		}

		for (KVR kvr : arrKVR) {
			this.arrKVR.add(kvr);
		}

		return this;
	}
}
