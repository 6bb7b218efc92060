/*
 * Spring service bean that binds Currency_Master entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so master rows pass
 * through with no checks or generated fields from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Currency_Master;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Currency_MasterService extends AbstractEntityService<String, Currency_Master> {

    @Override
    protected Class<Currency_Master> getEntityClass() {
        return Currency_Master.class;
    }

    @Override
    protected void validateBeforeCreate(Currency_Master inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Currency_Master inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example Currency_MasterService.
        return this.getClass().getSimpleName();
    }
}
