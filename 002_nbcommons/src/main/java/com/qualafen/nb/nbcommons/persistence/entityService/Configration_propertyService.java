/*
 * Spring service bean that binds Configration_Property entities, keyed by String ids, to
 * AbstractEntityService. Its validation hooks for create, update and delete are empty, so property
 * entities pass through with no checks from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Configration_Property;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Configration_propertyService extends AbstractEntityService<String, Configration_Property> {

    @Override
    protected Class<Configration_Property> getEntityClass() {
        return Configration_Property.class;
    }

    @Override
    protected void validateBeforeCreate(Configration_Property inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Configration_Property inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example Configration_propertyService.
        return this.getClass().getSimpleName();
    }
}
