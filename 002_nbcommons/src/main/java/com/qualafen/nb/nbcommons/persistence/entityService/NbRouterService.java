/*
 * Entity service for NbRouter records keyed by String ids, extending AbstractEntityService. It
 * supplies the entity class and a class-name identifier, and its validation hooks accept any
 * router entity or id without checks or changes.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.NbRouter;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

public class NbRouterService extends AbstractEntityService<String, NbRouter>
{
    @Override
    protected Class<NbRouter> getEntityClass() {
        return NbRouter.class;
    }

    @Override
    protected void validateBeforeCreate(NbRouter inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, NbRouter inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Yields "NbRouterService", read from the runtime class.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
