/*
 * Spring service bean binding the generic entity service base to Aggregator records with String
 * ids, with no validation of its own.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class AggregatorService extends AbstractEntityService<String, Aggregator> {

	@Override
	protected Class<Aggregator> getEntityClass() {
		return Aggregator.class;
	}

	/**
	 * The create, update and delete hooks are left empty.
	 */
	@Override
	protected void validateBeforeCreate(Aggregator inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Aggregator inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "AggregatorService".
		return getClass().getSimpleName();
	}
}
