/*
 * Spring service bean that binds Catalog entities, keyed by String ids, to AbstractEntityService.
 * All five overrides are free of logic, so every validation hook here accepts its input unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Catalog;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class CatalogService extends AbstractEntityService<String, Catalog> {

    @Override
    protected Class<Catalog> getEntityClass() {
        return null;
    }

    /**
     * Empty: a new Catalog gets no checks or generated fields here.
     */
    @Override
    protected void validateBeforeCreate(Catalog inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Catalog inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
