/*
 * Stores one bulk upload as a String-keyed entity with a uuid, an int type and the payload text;
 * Lombok supplies accessors, constructors, toString and field-name constants.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
@FieldNameConstants
public class BulkUpload extends BaseEntity<String> {

	private static final long serialVersionUID = -4103982837255992325L;
	
	private String uuid;
	/**
	 * Reads 0 when never set, since it is a primitive int.
	 */
	private int type;
	private String payload;
}
