/*
 * Spring service binding AbstractEntityService to Vas_Purchase entities with String ids. None of
 * its validation hooks enforces a rule, so create, update and delete inputs pass through
 * unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Vas_Purchase;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

    @Service
    public class Vas_Purchase_Service extends AbstractEntityService<String, Vas_Purchase> {



        @Override
        protected Class<Vas_Purchase> getEntityClass() {
            return Vas_Purchase.class;
        }

        /**
         * The body is empty, so no field of the purchase is checked or set before create.
         */
        @Override
        protected void validateBeforeCreate(Vas_Purchase inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, Vas_Purchase inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        /**
         * Reads the runtime class, so it returns "Vas_Purchase_Service" with the underscore
         * included.
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
