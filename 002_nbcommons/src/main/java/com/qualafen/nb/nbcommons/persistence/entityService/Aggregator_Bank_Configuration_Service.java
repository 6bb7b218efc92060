/*
 * Spring service bean binding the generic entity service base to Aggregator_Bank_Configuration
 * records with String ids; Bank_MasterService injects it to read an aggregator's configured banks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Bank_Configuration;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Aggregator_Bank_Configuration_Service  extends AbstractEntityService<String, Aggregator_Bank_Configuration> {

	@Override
	protected Class<Aggregator_Bank_Configuration> getEntityClass() {
		return Aggregator_Bank_Configuration.class;
	}

	/**
	 * This hook and the update and delete hooks perform no checks.
	 */
	@Override
	protected void validateBeforeCreate(Aggregator_Bank_Configuration inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Aggregator_Bank_Configuration inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "Aggregator_Bank_Configuration_Service", with the trailing underscore included.
		return getClass().getSimpleName();
	}

}
