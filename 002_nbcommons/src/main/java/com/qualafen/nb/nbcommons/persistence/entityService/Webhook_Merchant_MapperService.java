/*
 * Spring service for Webhook_Merchant_Mapper entities keyed by String. It gives
 * AbstractEntityService the entity class and a short identifier taken from its own class name,
 * while its create, update and delete hooks are empty and throw nothing.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Webhook_Merchant_Mapper;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Webhook_Merchant_MapperService extends AbstractEntityService<String, Webhook_Merchant_Mapper> {

        @Override
        protected Class<Webhook_Merchant_Mapper> getEntityClass() {
            return Webhook_Merchant_Mapper.class;
        }

        /**
         * No mapping field is checked before create.
         */
        @Override
        protected void validateBeforeCreate(Webhook_Merchant_Mapper inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, Webhook_Merchant_Mapper inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }

        /**
         * Here the result is "Webhook_Merchant_MapperService".
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }


    }
