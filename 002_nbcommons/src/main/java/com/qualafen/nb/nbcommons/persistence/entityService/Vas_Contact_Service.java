/*
 * Spring service for Vas_Contact entities keyed by String. It hands AbstractEntityService the
 * Vas_Contact class and a name-based identifier, and its three validation hooks do nothing.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Vas_Contact;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Vas_Contact_Service extends AbstractEntityService<String, Vas_Contact> {



        @Override
        protected Class<Vas_Contact> getEntityClass() {
            return Vas_Contact.class;
        }

        @Override
        protected void validateBeforeCreate(Vas_Contact inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, Vas_Contact inE) throws RuntimeException {

        }

        /**
         * No precondition on the id is checked here before deletion.
         */
        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        /**
         * Gives "Vas_Contact_Service".
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
