/*
 * Spring service bean typed to AdditionalCatalog records with String ids; its three validation
 * hooks do nothing, and it returns null both for the entity class and for its short identifier.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.AdditionalCatalog;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class AdditionalCatalogService extends AbstractEntityService<String, AdditionalCatalog> {

    @Override
    protected Class<AdditionalCatalog> getEntityClass() {
        return null;
    }

    /**
     * Empty body, as are the update and delete hooks.
     */
    @Override
    protected void validateBeforeCreate(AdditionalCatalog inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, AdditionalCatalog inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
