/*
 * Binds the shared entity service to Plans records keyed by string ids, adding no checks of its
 * own.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Plans;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class PlansService extends AbstractEntityService<String, Plans> {
    @Override
    protected Class<Plans> getEntityClass() {
        return Plans.class;
    }

    /**
     * Accepts every Plans record; the create, update and delete hooks here are all empty.
     */
    @Override
    protected void validateBeforeCreate(Plans inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Plans inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Reports the runtime class's simple name, "PlansService", as this service's short
        // identifier.
        return this.getClass().getSimpleName();
    }
}
