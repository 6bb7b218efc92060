/*
 * Records one payout API exchange as raw request and response JSON strings, tagged with the API
 * type, aggregator, user and order id, under a String-keyed BaseEntity.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@FieldNameConstants
public class Payout_Api_Req_Response extends BaseEntity<String>{

	private static final long serialVersionUID = -2362149517360046008L;
	
	private String request_json;
	private String response_json;
	private String api_type;
	private String aggregator_id;
	private String user_id;
	private String orderId;	

}
