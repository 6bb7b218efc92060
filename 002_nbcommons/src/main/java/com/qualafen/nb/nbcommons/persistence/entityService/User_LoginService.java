/*
 * Spring service for String-keyed User_Login entities. It names the entity class for
 * AbstractEntityService, adds no validation in its three hooks, and reports its simple class name
 * as its identifier.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.User_Login;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class User_LoginService extends AbstractEntityService<String, User_Login> {

	@Override
	protected Class<User_Login> getEntityClass() {
		return User_Login.class;
	}

	@Override
	protected void validateBeforeCreate(User_Login inE) throws RuntimeException {

	}

	@Override
	protected void validateBeforeUpdate(String id, User_Login inE) throws RuntimeException {

	}

	/**
	 * No check in this hook blocks a delete.
	 */
	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {

	}

	@Override
	protected String getShortIdentifier() {
		return this.getClass().getSimpleName();
	}

}
