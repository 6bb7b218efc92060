/*
 * Declares a string-keyed entity service for Sales records.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Sales;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class SalesService extends AbstractEntityService<String, Sales> {
    /**
     * Returns null as the entity class. The short identifier further down is null too.
     */
    @Override
    protected Class<Sales> getEntityClass() {
        return null;
    }

    /**
     * No validation runs for create, update or delete.
     */
    @Override
    protected void validateBeforeCreate(Sales inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeUpdate(String id, Sales inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {
    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }

}
