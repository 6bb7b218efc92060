/*
 * Spring service bean that binds Documnents entities, a type separate from Documents, keyed by
 * String ids, to AbstractEntityService. None of its five overrides contains logic of its own.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Documnents;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class DocumnentsService extends AbstractEntityService<String, Documnents> {

    @Override
    protected Class<Documnents> getEntityClass() {
        return null;
    }

    /**
     * Empty: a new entity gets no checks or generated fields here.
     */
    @Override
    protected void validateBeforeCreate(Documnents inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Documnents inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
