/*
 * Spring service binding AbstractEntityService to TransactionRequest entities keyed by String. It
 * supplies the entity class and leaves every validation hook empty, so requests reach the base
 * class's logic with no extra checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.TransactionRequest;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class TransactionRequestService extends AbstractEntityService<String, TransactionRequest> {

    @Override
    protected Class<TransactionRequest> getEntityClass() {
        return TransactionRequest.class;
    }

    @Override
    protected void validateBeforeCreate(TransactionRequest inE) throws RuntimeException {

    }

    /**
     * The name is derived at runtime from getClass(), here "TransactionRequestService".
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void validateBeforeUpdate(String id, TransactionRequest inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }
}
