/*
 * Spring service for Paymode_Configuration entities with String ids on AbstractEntityService. It
 * provides the entity class and a class-name identifier, and its hooks are empty, so
 * configurations pass create, update and delete checks unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Paymode_Configuration;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Paymode_ConfigurationService extends AbstractEntityService<String, Paymode_Configuration> {
    protected Class<Paymode_Configuration> getEntityClass() {
        return Paymode_Configuration.class;
    }

    protected void validateBeforeCreate(Paymode_Configuration inE) throws RuntimeException {

    }

    protected void validateBeforeUpdate(String id, Paymode_Configuration inE) throws RuntimeException {

    }

    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Returns "Paymode_ConfigurationService", derived from the running class.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
