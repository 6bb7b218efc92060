/*
 * Spring service binding AbstractEntityService to VA_Load_Money_ReqRes entities with String ids.
 * It contributes only the entity class and a short identifier, and its empty create, update and
 * delete hooks let every request through.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.VA_Load_Money_ReqRes;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class VA_Load_Money_ReqResService extends AbstractEntityService<String, VA_Load_Money_ReqRes> {



        @Override
        protected Class<VA_Load_Money_ReqRes> getEntityClass() {
            return VA_Load_Money_ReqRes.class;
        }

        /**
         * Create requests are neither checked nor modified here.
         */
        @Override
        protected void validateBeforeCreate(VA_Load_Money_ReqRes inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, VA_Load_Money_ReqRes inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        /**
         * Computed from getClass().getSimpleName(), which gives "VA_Load_Money_ReqResService".
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
