/*
 * Describes a grouping: grp_fields names the fields to group by, and keys lists field names that
 * are either empty or read from an entity class.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.utils.EntityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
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
public class GroupBy implements Serializable{

	private static final long serialVersionUID = -3420613754633222313L;
	
	private List<String> keys = new ArrayList<String>();
	private List<String> grp_fields = new ArrayList<>();
	
	
	/**
	 * Rejects zero grouping fields. Arrays.asList gives a fixed-size list backed by the varargs
	 * array, so adding to grp_fields later throws UnsupportedOperationException.
	 */
	public GroupBy(String ... grp_fields) {
		if(grp_fields.length==0) {
			throw new PoxBadRequestException(com.qualafen.nb.nbcommons.enums.Error.DAO_GRP_NULL_GRPFIELDS);
		}
		
		this.keys = new ArrayList<>();
		this.grp_fields = Arrays.asList(grp_fields);
	}
	
	/**
	 * Fills keys from EntityUtils.getFieldNames of clazz and passes the exclusions only when the
	 * list is non-null; unlike the other constructor, this one does not reject empty grp_fields.
	 */
	public GroupBy(@NonNull Class<?> clazz, List<String> keysToExclude, String ... grp_fields) {
				
		if(keysToExclude!=null) {
			this.keys = EntityUtils.getFieldNames(clazz, keysToExclude.toArray(new String[0]));
		} else {
			this.keys = EntityUtils.getFieldNames(clazz);
		}
		
		this.grp_fields = Arrays.asList(grp_fields);
	}
}
