/*
 * Spring service binding AbstractEntityService to WalletMast entities keyed by String. Its create,
 * update and delete hooks are empty and its short identifier is the class's simple name, so any
 * other behaviour comes from the base class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.WalletMast;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class WalletMastService extends AbstractEntityService<String, WalletMast> {



        @Override
        protected Class<WalletMast> getEntityClass() {
            return WalletMast.class;
        }

        /**
         * No wallet field is checked or given a default on create here.
         */
        @Override
        protected void validateBeforeCreate(WalletMast inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, WalletMast inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
