/*
 * Serializable base for list requests: requesting user and role ids, page and size, a from/to date
 * range as strings, and two string result fields.
 */
package com.qualafen.nb.nbcommons.helper;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class FindAllBase implements Serializable {

	private static final long serialVersionUID = -1374310489039926466L;

	/**
	 * Lombok puts null checks for these two in the all-args constructor and setters, but the
	 * no-args constructor leaves them null.
	 */
	@NonNull
	private String req_user_id, req_role_id;

	private int page, size;

	private String from_date, to_date;

	private String MoreRecords, Total_count;
}
