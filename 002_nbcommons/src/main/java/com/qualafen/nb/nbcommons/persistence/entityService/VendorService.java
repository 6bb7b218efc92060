/*
 * Spring service for String-keyed Vendor entities. It supplies the Vendor class, keeps all three
 * validation hooks empty, and names itself by its simple class name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Vendor;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class VendorService extends AbstractEntityService<String, Vendor> {



        @Override
        protected Class<Vendor> getEntityClass() {
            return Vendor.class;
        }

        @Override
        protected void validateBeforeCreate(Vendor inE) throws RuntimeException {

        }

        /**
         * The update hook ignores both the id and the entity and throws nothing.
         */
        @Override
        protected void validateBeforeUpdate(String id, Vendor inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        /**
         * The result is "VendorService".
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
