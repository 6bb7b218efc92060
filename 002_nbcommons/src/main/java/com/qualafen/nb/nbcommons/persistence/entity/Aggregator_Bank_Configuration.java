/*
 * Stores one aggregator's list of bank configurations, identified by ag_id and ag_code, as a
 * string-keyed entity whose accessors and constructors Lombok generates.
 */
package com.qualafen.nb.nbcommons.persistence.entity;

import com.qualafen.nb.nbcommons.beans.Bank_Config;
import com.qualafen.nb.nbcommons.spi.persistence.BaseEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@FieldNameConstants
@ToString
public class Aggregator_Bank_Configuration extends BaseEntity<String>{

	private static final long serialVersionUID = 1L;
	private String ag_id;
	private String ag_code;
	private List<Bank_Config> bank_config;
	
}
