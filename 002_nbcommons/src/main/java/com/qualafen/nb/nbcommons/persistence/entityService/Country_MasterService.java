/*
 * Spring service bean that binds Country_Master entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so master rows pass
 * through with no checks or generated fields from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Country_Master;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Country_MasterService extends AbstractEntityService<String, Country_Master> {

    @Override
    protected Class<Country_Master> getEntityClass() {
        return Country_Master.class;
    }

    @Override
    protected void validateBeforeCreate(Country_Master inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Country_Master inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example Country_MasterService.
        return this.getClass().getSimpleName();
    }
}
