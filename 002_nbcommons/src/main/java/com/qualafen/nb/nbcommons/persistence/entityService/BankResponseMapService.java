/*
 * Spring service bean typed to BankResponseMap records with String ids; its three hooks are empty,
 * and its short identifier method returns null instead of a class name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.BankResponseMap;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class BankResponseMapService extends AbstractEntityService<String, BankResponseMap> {

	@Override
	protected Class<BankResponseMap> getEntityClass() {
		return BankResponseMap.class;
	}

	/**
	 * Empty, like the update and delete hooks.
	 */
	@Override
	protected void validateBeforeCreate(BankResponseMap inE) throws RuntimeException {	
	}

	@Override
	protected void validateBeforeUpdate(String id, BankResponseMap inE) throws RuntimeException {	
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		return null;
	}
}
