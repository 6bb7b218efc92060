/*
 * Spring service bean that binds Commission entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so the class only supplies
 * the entity type and its own simple class name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Commission;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class CommissionService extends AbstractEntityService<String, Commission> {

    @Override
    protected Class<Commission> getEntityClass() {
        return Commission.class;
    }

    @Override
    protected void validateBeforeCreate(Commission inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Commission inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example CommissionService.
        return this.getClass().getSimpleName();
    }
}
