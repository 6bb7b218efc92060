/*
 * Spring service that binds Merchant_Lead entities, keyed by String ids, to the shared
 * AbstractEntityService. It names the entity class and a short identifier, and its three
 * validation hooks are empty, so the entity or id passes through them unchecked and unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Lead;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Merchant_Lead_Service extends AbstractEntityService<String, Merchant_Lead>
{
    protected Class<Merchant_Lead> getEntityClass() {
        return Merchant_Lead.class;
    }

    protected void validateBeforeCreate(Merchant_Lead inE) throws RuntimeException {

    }

    protected void validateBeforeUpdate(String id, Merchant_Lead inE) throws RuntimeException {

    }

    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Built from the runtime class, so the label is the class's simple name,
     * "Merchant_Lead_Service", rather than a fixed string.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
