/*
 * Spring service binding AbstractEntityService to User_Current_Acc_Details_CB with String keys. It
 * adds nothing beyond the entity class and the short identifier, since the create, update and
 * delete hooks return without checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.User_Current_Acc_Details_CB;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class User_Current_Acc_Details_CBService extends AbstractEntityService<String, User_Current_Acc_Details_CB> {



    @Override
    protected Class<User_Current_Acc_Details_CB> getEntityClass() {
        return User_Current_Acc_Details_CB.class;
    }

    @Override
    protected void validateBeforeCreate(User_Current_Acc_Details_CB inE) throws RuntimeException {

    }

    /**
     * Update requests pass unchecked, and the id is not compared with the entity here.
     */
    @Override
    protected void validateBeforeUpdate(String id, User_Current_Acc_Details_CB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }



    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }


}
