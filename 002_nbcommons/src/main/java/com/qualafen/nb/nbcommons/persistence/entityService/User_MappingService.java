/*
 * Spring service for String-keyed User_Mapping entities that converts the email id to lower case
 * in both the create and update hooks. The delete hook adds no checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class User_MappingService extends AbstractEntityService<String, User_Mapping> {

	@Override
	protected Class<User_Mapping> getEntityClass() {
		return User_Mapping.class;
	}

	/**
	 * StringUtils.isNotEmpty is false for null and "", so those values stay as given. Otherwise
	 * "AbC" becomes "abc", and the change is made on the passed object itself.
	 */
	@Override
	protected void validateBeforeCreate(User_Mapping inE) throws RuntimeException {
		if(StringUtils.isNotEmpty(inE.getEmail_id())) {
			inE.setEmail_id(inE.getEmail_id().toLowerCase());
		}
		
	}

	@Override
	protected void validateBeforeUpdate(String id, User_Mapping inE) throws RuntimeException {
		if(StringUtils.isNotEmpty(inE.getEmail_id())) {
			inE.setEmail_id(inE.getEmail_id().toLowerCase());
		}
		
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
		
	}

	@Override
	protected String getShortIdentifier() {
		return this.getClass().getSimpleName();
	}

}
