/*
 * Spring service declaring AbstractEntityService for Warehouse entities with String keys. Its
 * validation hooks for create, update and delete have empty bodies and add no checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Warehouse;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

    @Service
    public class WarehouseService extends AbstractEntityService<String, Warehouse> {



        @Override
        protected Class<Warehouse> getEntityClass() {
            return null;
        }

        /**
         * The body is empty, so a Warehouse passed to create is neither inspected nor changed
         * here.
         */
        @Override
        protected void validateBeforeCreate(Warehouse inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, Warehouse inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        @Override
        protected String getShortIdentifier() {
            return null;
        }

    }
