/*
 * Spring service bean binding the generic entity service base to BankResponseMisMatch records
 * keyed by Integer ids; it adds no validation, and its short identifier is null.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.BankResponseMisMatch;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class BankResponseMisMatchService extends AbstractEntityService<Integer, BankResponseMisMatch> {

	@Override
	protected Class<BankResponseMisMatch> getEntityClass() {
		return BankResponseMisMatch.class;
	}

	/**
	 * This hook and the update and delete ones perform no checks.
	 */
	@Override
	protected void validateBeforeCreate(BankResponseMisMatch inE) throws RuntimeException {	
	}

	@Override
	protected void validateBeforeUpdate(Integer id, BankResponseMisMatch inE) throws RuntimeException {	
	}

	@Override
	protected void validateBeforeDelete(Integer id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		return null;
	}
}
