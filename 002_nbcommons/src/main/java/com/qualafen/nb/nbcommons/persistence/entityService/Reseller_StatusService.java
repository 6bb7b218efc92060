/*
 * Wires Reseller_Status records with string ids into the shared entity service, with no validation
 * added.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Reseller_Status;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Reseller_StatusService extends AbstractEntityService<String, Reseller_Status> {
    @Override
    protected Class<Reseller_Status> getEntityClass() {
        return Reseller_Status.class;
    }

    /**
     * All three validation hooks are empty, so any create, update or delete is accepted.
     */
    @Override
    protected void validateBeforeCreate(Reseller_Status inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Reseller_Status inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Reports "Reseller_StatusService", the runtime class's simple name, as the short
        // identifier.
        return this.getClass().getSimpleName();
    }
}
