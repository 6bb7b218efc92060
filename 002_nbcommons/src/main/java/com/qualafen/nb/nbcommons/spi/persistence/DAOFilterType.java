/*
 * Lists the filter criteria (comparison, pattern, null, min/max and membership checks) and the
 * AND/OR operators that join them, each carrying a text description in queryDesc.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

public enum DAOFilterType {

	// CRITERIA
	LIKE("like"), NOT_LIKE("not like"), STARTS_WITH("starts with"), NOT_STARTS_WITH("not starts with"),
	ENDS_WITH("ends with"), NOT_ENDS_WITH("not ends with"), MAX("max"), MIN("min"),
	NOT_NULL("not null crit"), NULL("null crit"), EQUALS("equals"), NOT_EQUALS("not_equals"),
	LT("less than"), GT("greater than"), LTE("less than equals"), GTE("greater than equals"),
	IN("in"), NOT_IN("not in"),

	// OPERATORS
	AND("and"), OR("or");

	public String queryDesc;

	private DAOFilterType(String queryDesc) {
		this.queryDesc = queryDesc;
	}
}
