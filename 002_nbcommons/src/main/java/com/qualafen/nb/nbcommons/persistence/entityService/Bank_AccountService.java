/*
 * Spring service bean binding the generic entity service base to Bank_Account records with String
 * ids, without any validation of its own.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Bank_Account;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Bank_AccountService extends AbstractEntityService<String, Bank_Account> {

	@Override
	protected Class<Bank_Account> getEntityClass() {
		return Bank_Account.class;
	}

	/**
	 * The create, update and delete hooks are left empty.
	 */
	@Override
	protected void validateBeforeCreate(Bank_Account inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Bank_Account inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "Bank_AccountService".
		return getClass().getSimpleName();
	}

}
