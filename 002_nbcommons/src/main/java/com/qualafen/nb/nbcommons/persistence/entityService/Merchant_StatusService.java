/*
 * Spring service that connects Merchant_Status entities, keyed by String ids, to
 * AbstractEntityService. It supplies the entity class and a name-based identifier, and its create,
 * update and delete hooks have empty bodies, so no field is checked or set here.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Status;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Merchant_StatusService extends AbstractEntityService<String, Merchant_Status>
{
    protected Class<Merchant_Status> getEntityClass() {
        return Merchant_Status.class;
    }

    protected void validateBeforeCreate(Merchant_Status inE) throws RuntimeException {

    }

    protected void validateBeforeUpdate(String id, Merchant_Status inE) throws RuntimeException {

    }

    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Gives "Merchant_StatusService", taken from the runtime class each time the method is called.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }



}
