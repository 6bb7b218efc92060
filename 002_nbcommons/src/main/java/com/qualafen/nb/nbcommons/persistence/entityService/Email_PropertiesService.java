/*
 * Spring service bean that binds Email_Properties entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so property rows pass
 * through with no validation or generated fields from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Email_Properties;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Email_PropertiesService extends AbstractEntityService<String, Email_Properties> {

    @Override
    protected Class<Email_Properties> getEntityClass() {
        return Email_Properties.class;
    }

    @Override
    protected void validateBeforeCreate(Email_Properties inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Email_Properties inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example Email_PropertiesService.
        return this.getClass().getSimpleName();
    }
}
