/*
 * Stores, for an ag_code and me_code pair, which channel sends SMS and the sender, entity, url and
 * key values used with it. Several rows can exist for one organization, ordered by priority.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * SMS gateway settings of an aggregator or merchant. The row with priority 1 is used for sending.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Sms_Entity_Mapping extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	public enum Channel {
		AWS, KALEYRA;
	}

	private String ag_code;
	private String me_code;
	private int priority;
	private Channel channel;
	private String sender_id;
	private String entity_id;
	private String url;
	/**
	 * Left out of the Lombok toString output, so logging this object does not print the key.
	 */
	@ToString.Exclude
	private String api_key;
}
