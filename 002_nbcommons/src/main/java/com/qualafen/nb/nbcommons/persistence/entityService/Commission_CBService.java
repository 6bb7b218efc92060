/*
 * Spring service bean that binds Commission_CB entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so it supplies only the
 * entity type and the identifier.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Commission_CB;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Commission_CBService extends AbstractEntityService<String, Commission_CB> {

    @Override
    protected Class<Commission_CB> getEntityClass() {
        return Commission_CB.class;
    }

    @Override
    protected void validateBeforeCreate(Commission_CB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Commission_CB inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example Commission_CBService.
        return this.getClass().getSimpleName();
    }
}
