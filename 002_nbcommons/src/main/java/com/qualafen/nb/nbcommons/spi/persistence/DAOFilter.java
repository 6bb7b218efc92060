/*
 * Holds a query filter sent with DAO calls: a criteria type, flat key-value criteria in arrKVR,
 * nested criteria groups in arrNode2, an ordering, projected fields and a distinct flag. The add
 * methods create their list on first use and return this, so calls chain; for example, new
 * DAOFilter().addKVR(a).addNodes(n) yields one KVR and one node. The filter prints itself as Gson
 * JSON.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.helper.GsonProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class DAOFilter implements Serializable, Cloneable {

	public enum DataBase {
		MYSQL,
		MONGO
	}

	private static final long serialVersionUID = 6710866928786832490L;

	private DAOFilterType type;

	private List<KVR> arrKVR;
	private List<DAOFilterNode2> arrNode2;

	private OrderBy orderBy;
	/**
	 * Starts empty so addProjections can append at once; if the all-args constructor or the setter
	 * replaces it with null, addProjections throws NullPointerException.
	 */
	private List<String> projection = new ArrayList<>();

	private String position; // projection position

	private Boolean distinct;

	@Override
	public String toString() {
		return "DAOFilter :" + this.toJObj_String();
	}

	@JsonIgnore
	public DAOFilter addKVR(KVR kvr) {
		if (this.arrKVR == null) {
			this.arrKVR = new ArrayList<>();
		}
		this.getArrKVR().add(kvr);
		return this;
	}

	@JsonIgnore
	public DAOFilter addKVR(KVR... arrKVR) {

		if (this.arrKVR == null) {
			this.arrKVR = new ArrayList<>();
		}

		for (KVR kvr : arrKVR) {
			this.arrKVR.add(kvr);
		}

		return this;
	}

	@JsonIgnore
	public DAOFilter addNodes(DAOFilterNode2... arrNode2) {

		if (this.arrNode2 == null) {
			this.arrNode2 = new ArrayList<>();
		}

		for (DAOFilterNode2 node2 : arrNode2) {
			this.arrNode2.add(node2);
		}

		return this;
	}

	@JsonIgnore
	public DAOFilter addNodes(DAOFilterNode2 node2) {

		if (this.arrNode2 == null) {
			this.arrNode2 = new ArrayList<>();
		}

		this.getArrNode2().add(node2);

		return this;
	}

	/**
	 * Copies the varargs into a new list, so later changes to the passed array don't reach the
	 * filter; arrNode2 stays null until addNodes runs.
	 */
	@JsonIgnore
	public DAOFilter(DAOFilterType type, KVR... arrKVR) {
		super();
		this.type = type;

		this.arrKVR = new ArrayList<>();
		for (KVR kvr : arrKVR) {
			this.arrKVR.add(kvr);
		}
	}

	/**
	 * Keeps the given list references as they are, so the filter and the caller share the same
	 * lists.
	 */
	@JsonIgnore
	public DAOFilter(DAOFilterType type, List<KVR> arrKVR, List<DAOFilterNode2> arrNode2) {
		super();
		this.type = type;
		this.arrKVR = arrKVR;
		this.arrNode2 = arrNode2;
	}

	@JsonIgnore
	public DAOFilter addProjections(String... projections) {
		this.getProjection().addAll(Arrays.asList(projections));
		return this;
	}

	@JsonIgnore
	public String toJObj_String() {
		return GsonProvider.getGson().toJson(this);
	}

	@Override
	@JsonIgnore
	public DAOFilter clone() throws CloneNotSupportedException {
		return (DAOFilter) super.clone();
	}
}
