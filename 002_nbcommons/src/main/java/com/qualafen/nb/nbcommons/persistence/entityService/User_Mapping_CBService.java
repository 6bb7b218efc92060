/*
 * Spring service for User_Mapping_CB entities keyed by String. Unlike the User_Mapping service,
 * its create and update hooks leave the email id and every other field untouched, because all
 * three hooks are empty.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping_CB;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class User_Mapping_CBService extends AbstractEntityService<String, User_Mapping_CB> {



    @Override
    protected Class<User_Mapping_CB> getEntityClass() {
        return User_Mapping_CB.class;
    }

    @Override
    protected void validateBeforeCreate(User_Mapping_CB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, User_Mapping_CB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }




    /**
     * Here the result is "User_Mapping_CBService", read from the runtime class.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }


}
