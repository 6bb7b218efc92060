/*
 * Serves Sms_Pool records keyed by strings through the shared entity service, with no checks of
 * its own.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Sms_Pool;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Sms_PoolService extends AbstractEntityService<String, Sms_Pool> {
    @Override
    protected Class<Sms_Pool> getEntityClass() {
        return Sms_Pool.class;
    }

    /**
     * The create, update and delete hooks are all empty and accept every request.
     */
    @Override
    protected void validateBeforeCreate(Sms_Pool inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Sms_Pool inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Reports "Sms_PoolService", from the runtime class, as the short identifier.
        return this.getClass().getSimpleName();
    }
}
