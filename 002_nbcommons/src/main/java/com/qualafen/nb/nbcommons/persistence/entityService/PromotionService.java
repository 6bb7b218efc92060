/*
 * Declares the entity service for Promotion records with string ids.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Promotion;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class PromotionService extends AbstractEntityService<String, Promotion> {
    /**
     * Returns null rather than a class object. Both this method and the short identifier give back
     * null.
     */
    @Override
    protected Class<Promotion> getEntityClass() {
        return null;
    }

    /**
     * No validation runs on create, update or delete for Promotion records.
     */
    @Override
    protected void validateBeforeCreate(Promotion inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Promotion inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
