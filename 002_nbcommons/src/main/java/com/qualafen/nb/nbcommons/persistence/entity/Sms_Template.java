/*
 * Links a template_name to the gateway template_id under the Sms_Entity_Mapping whose id is in
 * sms_mapping_id. The same template name can therefore have a different id for each gateway
 * mapping.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Gateway template registration of one SMS template under one Sms_Entity_Mapping.
 */
@Getter
@Setter
@ToString(callSuper = true)
@NoArgsConstructor
public class Sms_Template extends BaseEntity<String> {

	private static final long serialVersionUID = 1L;

	private String sms_mapping_id;
	private String template_name;
	private String template_id;
	private String msgType;
}
