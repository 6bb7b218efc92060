/*
 * Spring service bean binding the generic entity service base to Bank_Config_Properties records
 * with String ids, supplying its entity class and a short name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Bank_Config_Properties;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Bank_Config_PropertiesService  extends AbstractEntityService<String, Bank_Config_Properties> {

	@Override
	protected Class<Bank_Config_Properties> getEntityClass() {
		return Bank_Config_Properties.class;
	}

	/**
	 * There are no checks here or in the update and delete hooks.
	 */
	@Override
	protected void validateBeforeCreate(Bank_Config_Properties inE) throws RuntimeException {	
	}

	@Override
	protected void validateBeforeUpdate(String id, Bank_Config_Properties inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "Bank_Config_PropertiesService".
		return getClass().getSimpleName();
	}

}
