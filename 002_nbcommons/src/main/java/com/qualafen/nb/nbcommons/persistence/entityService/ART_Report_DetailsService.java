/*
 * Spring service bean that ties the generic entity service base to ART_Report_Details records
 * keyed by String ids, supplying only the entity class and a short name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.ART_Report_Details;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class ART_Report_DetailsService extends AbstractEntityService<String, ART_Report_Details> {

	@Override
	protected Class<ART_Report_Details> getEntityClass() {
		return ART_Report_Details.class;
	}

	/**
	 * The create, update and delete hooks perform no checks.
	 */
	@Override
	protected void validateBeforeCreate(ART_Report_Details inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, ART_Report_Details inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "ART_Report_DetailsService" for this class.
		return getClass().getSimpleName();
	}
}
