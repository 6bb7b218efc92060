/*
 * Spring service bean binding the generic entity service base to Activity_Master records, which,
 * unlike most services here, are keyed by Integer ids.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Activity_Master;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Activity_MasterService extends AbstractEntityService<Integer, Activity_Master> {

	@Override
	protected Class<Activity_Master> getEntityClass() {
		return Activity_Master.class;
	}

	@Override
	protected void validateBeforeCreate(Activity_Master inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(Integer id, Activity_Master inE) throws RuntimeException {
	}

	/**
	 * This hook and the other two take Integer ids and perform no checks.
	 */
	@Override
	protected void validateBeforeDelete(Integer id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "Activity_MasterService".
		return getClass().getSimpleName();
	}

}
