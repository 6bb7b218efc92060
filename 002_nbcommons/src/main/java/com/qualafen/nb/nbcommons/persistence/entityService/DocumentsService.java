/*
 * Spring service bean that binds Documents entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so documents pass through
 * with no checks from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Documents;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class DocumentsService extends AbstractEntityService<String, Documents> {
    @Override protected Class<Documents> getEntityClass() { return Documents.class; }

    @Override protected void validateBeforeCreate(Documents inE) throws RuntimeException {

    }

    @Override protected void validateBeforeUpdate(String id, Documents inE) throws RuntimeException {

    }

    @Override protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Returns the simple name of the runtime class, here DocumentsService.
     */
    @Override protected String getShortIdentifier() {return getClass().getSimpleName();}
}
