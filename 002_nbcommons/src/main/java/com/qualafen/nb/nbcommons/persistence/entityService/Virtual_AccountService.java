/*
 * Spring service tying AbstractEntityService to Virtual_Account with String keys. It adds no
 * validation: each hook body is empty, so accounts are created, updated and deleted without checks
 * at this level.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Virtual_Account;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

    @Service
    public class Virtual_AccountService extends AbstractEntityService<String, Virtual_Account> {



        @Override
        protected Class<Virtual_Account> getEntityClass() {
            return Virtual_Account.class;
        }

        @Override
        protected void validateBeforeCreate(Virtual_Account inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, Virtual_Account inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        /**
         * Returns "Virtual_AccountService", taken from the runtime class rather than from a
         * literal.
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
