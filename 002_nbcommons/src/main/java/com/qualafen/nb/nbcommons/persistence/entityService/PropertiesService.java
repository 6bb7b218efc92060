/*
 * Connects Properties records, keyed by string ids, to the shared entity service and leaves every
 * validation hook empty.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Properties;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class PropertiesService extends AbstractEntityService<String, Properties> {
    @Override
    protected Class<Properties> getEntityClass() {
        return Properties.class;
    }

    /**
     * Create, update and delete all pass through with no checks.
     */
    @Override
    protected void validateBeforeCreate(Properties inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeUpdate(String id, Properties inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {
    }

    @Override
    protected String getShortIdentifier() {
        // Uses the simple class name, "PropertiesService", as the short identifier.
        return this.getClass().getSimpleName();
    }

}
