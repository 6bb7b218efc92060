/*
 * Spring service bean that binds CB_Contact entities, keyed by String ids, to
 * AbstractEntityService. Its three validation hooks are empty, so entities pass through with no
 * checks or generated values from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.CB_Contact;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class CB_ContactService extends AbstractEntityService<String, CB_Contact> {

    @Override
    protected Class<CB_Contact> getEntityClass() {
        return CB_Contact.class;
    }

    @Override
    protected void validateBeforeCreate(CB_Contact inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, CB_Contact inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example CB_ContactService.
        return this.getClass().getSimpleName();
    }
}
