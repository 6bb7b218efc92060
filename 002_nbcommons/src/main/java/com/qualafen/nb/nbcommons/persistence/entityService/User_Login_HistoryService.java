/*
 * Spring service for User_Login_History that refuses every write at its validation hooks. Create,
 * update and delete each throw PoxServiceException with "Not allowed for History!" and "Access
 * Denied", so a write stops at whichever of these hooks is called.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.exception.PoxServiceException;
import com.qualafen.nb.nbcommons.persistence.entity.User_Login_History;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class User_Login_HistoryService extends AbstractEntityService<String, User_Login_History> {

	@Override
	protected Class<User_Login_History> getEntityClass() {
		return User_Login_History.class;
	}

	/**
	 * Throws unconditionally whatever the entity holds, and a null inE reaches the same throw.
	 */
	@Override
	protected void validateBeforeCreate(User_Login_History inE) throws RuntimeException {
		throw new PoxServiceException("Not allowed for History!", "Access Denied", null);
		
	}

	@Override
	protected void validateBeforeUpdate(String id, User_Login_History inE) throws RuntimeException {
		throw new PoxServiceException("Not allowed for History!", "Access Denied", null);
		
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
		throw new PoxServiceException("Not allowed for History!", "Access Denied", null);
		
	}

	@Override
	protected String getShortIdentifier() {
		return this.getClass().getSimpleName();
	}
}
