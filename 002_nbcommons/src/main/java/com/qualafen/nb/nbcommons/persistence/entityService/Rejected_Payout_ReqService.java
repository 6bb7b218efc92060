/*
 * Serves Rejected_Payout_Req records keyed by strings through the shared entity service, with no
 * extra checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Rejected_Payout_Req;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Rejected_Payout_ReqService extends AbstractEntityService<String, Rejected_Payout_Req> {
    @Override
    protected Class<Rejected_Payout_Req> getEntityClass() {
        return Rejected_Payout_Req.class;
    }

    /**
     * Create, update and delete are all accepted as given, since these hooks contain nothing.
     */
    @Override
    protected void validateBeforeCreate(Rejected_Payout_Req inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Rejected_Payout_Req inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns "Rejected_Payout_ReqService", taken from the runtime class, as the short
        // identifier.
        return this.getClass().getSimpleName();
    }
}
