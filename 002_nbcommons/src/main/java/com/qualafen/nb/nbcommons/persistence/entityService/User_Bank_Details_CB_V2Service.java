/*
 * Spring service for User_Bank_Details_CB_V2 entities keyed by String, separate from the
 * User_Bank_Details_CB service and with its own entity class. Its validation hooks are empty and
 * its short identifier is the class's simple name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.User_Bank_Details_CB_V2;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class User_Bank_Details_CB_V2Service extends AbstractEntityService<String, User_Bank_Details_CB_V2> {



        @Override
        protected Class<User_Bank_Details_CB_V2> getEntityClass() {
            return User_Bank_Details_CB_V2.class;
        }

        @Override
        protected void validateBeforeCreate(User_Bank_Details_CB_V2 inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, User_Bank_Details_CB_V2 inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }



        /**
         * Evaluates to "User_Bank_Details_CB_V2Service", because it reads the runtime class name.
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }


    }
