/*
 * Spring service bean that binds Email_Pool entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so pooled rows pass
 * through with no validation or generated fields from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Email_Pool;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Email_PoolService extends AbstractEntityService<String, Email_Pool> {

    @Override
    protected Class<Email_Pool> getEntityClass() {
        return Email_Pool.class;
    }

    @Override
    protected void validateBeforeCreate(Email_Pool inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Email_Pool inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example Email_PoolService.
        return this.getClass().getSimpleName();
    }
}
