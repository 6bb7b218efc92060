/*
 * Spring service bean binding the generic entity service base to Account_Details_CB records with
 * String ids, supplying its entity class and a short name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Account_Details_CB;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Account_Details_CBService extends AbstractEntityService<String, Account_Details_CB> {

	@Override
	protected Class<Account_Details_CB> getEntityClass() {
		return Account_Details_CB.class;
	}

	/**
	 * Empty hook, like the update and delete ones, so this service checks nothing before a write.
	 */
	@Override
	protected void validateBeforeCreate(Account_Details_CB inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Account_Details_CB inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Yields "Account_Details_CBService".
		return getClass().getSimpleName();
	}

}
