/*
 * Spring service bean binding the generic entity service base to Aggregator_Status records with
 * String ids, supplying only the entity class and a short name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Status;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Aggregator_StatusService extends AbstractEntityService<String, Aggregator_Status> {

	@Override
	protected Class<Aggregator_Status> getEntityClass() {
		return Aggregator_Status.class;
	}

	/**
	 * There are no checks here or in the update and delete hooks.
	 */
	@Override
	protected void validateBeforeCreate(Aggregator_Status inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Aggregator_Status inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "Aggregator_StatusService".
		return getClass().getSimpleName();
	}
}
