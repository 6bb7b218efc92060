/*
 * Spring service tying AbstractEntityService to User_Bank_Details_CB entities with String ids. All
 * three validation hooks are empty, so no entity is inspected or altered before create, update or
 * delete.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class User_Bank_Details_CBService extends AbstractEntityService<String, User_Bank_Details_CB> {



    @Override
    protected Class<User_Bank_Details_CB> getEntityClass() {
        return User_Bank_Details_CB.class;
    }

    /**
     * No rule is enforced here, and an incoming entity passes through unchanged.
     */
    @Override
    protected void validateBeforeCreate(User_Bank_Details_CB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, User_Bank_Details_CB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }



    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }


}
