/*
 * Spring service for Payout_Api_Req_Response entities with String ids on AbstractEntityService. It
 * names the entity class and a class-based identifier, and its create, update and delete hooks
 * have empty bodies, so these records are neither checked nor changed here.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Payout_Api_Req_Response;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Payout_Api_Req_ResponseService extends AbstractEntityService<String, Payout_Api_Req_Response> {

    @Override
    protected Class<Payout_Api_Req_Response> getEntityClass() {
        return Payout_Api_Req_Response.class;
    }

    @Override
    protected void validateBeforeCreate(Payout_Api_Req_Response inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Payout_Api_Req_Response inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Returns "Payout_Api_Req_ResponseService", taken from the runtime class.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
