package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.User_Auth_Details;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

/**
 * Entity service for User_Auth_Details records keyed by String ids.
 */
@Service
public class User_Auth_DetailsService extends AbstractEntityService<String, User_Auth_Details> {

    @Override
    protected Class<User_Auth_Details> getEntityClass() {
        return User_Auth_Details.class;
    }

    /**
     * No checks before create, update or delete.
     */
    @Override
    protected void validateBeforeCreate(User_Auth_Details inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, User_Auth_Details inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Yields "User_Auth_DetailsService" for this class.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }

}
