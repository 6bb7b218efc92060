/*
 * Spring service bean that binds Bulk_Payout_Details entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so it adds no checks or
 * field changes.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Bulk_Payout_Details;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Bulk_Payout_DetailsService extends AbstractEntityService<String, Bulk_Payout_Details> {
    @Override protected Class<Bulk_Payout_Details> getEntityClass() { return Bulk_Payout_Details.class; }

    @Override protected void validateBeforeCreate(Bulk_Payout_Details inE) throws RuntimeException {

    }

    @Override protected void validateBeforeUpdate(String id, Bulk_Payout_Details inE) throws RuntimeException {

    }

    @Override protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Returns the runtime class's simple name, here Bulk_Payout_DetailsService.
     */
    @Override protected String getShortIdentifier() {return getClass().getSimpleName();}
}
