/*
 * Service for Purchase records keyed by Integer ids, unlike the string keys used by its sibling
 * services.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.persistence.entity.Purchase;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import lombok.NonNull;

import org.springframework.stereotype.Service;

@Service
public class PurchaseService extends AbstractEntityService<Integer, Purchase> {
    @Override
    protected Class<Purchase> getEntityClass() {
        return Purchase.class;
    }

    @Override
    protected void validateBeforeCreate(Purchase inE) throws RuntimeException {

    }

    /**
     * No checks run before update or delete.
     */
    @Override
    protected void validateBeforeUpdate(Integer id, Purchase inE) throws RuntimeException {

    }

    @Override
    public Purchase create(@NonNull Purchase inE, String inSource, @NonNull String cudBy) throws JsonProcessingException{
        return null;
    }

    @Override
    protected void validateBeforeDelete(Integer id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
