/*
 * Attaches Reconciliation_Details records with string ids to the shared entity service, with no
 * validation of its own.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Reconciliation_Details;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Reconciliation_DetailsService extends AbstractEntityService<String, Reconciliation_Details> {
    @Override
    protected Class<Reconciliation_Details> getEntityClass() {
        return Reconciliation_Details.class;
    }

    /**
     * Every create, update and delete request is accepted unchanged; all three hooks are empty.
     */
    @Override
    protected void validateBeforeCreate(Reconciliation_Details inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Reconciliation_Details inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The short identifier is the simple name of the runtime class, here
        // "Reconciliation_DetailsService".
        return this.getClass().getSimpleName();
    }
}
