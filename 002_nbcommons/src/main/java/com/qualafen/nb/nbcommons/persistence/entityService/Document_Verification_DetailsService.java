/*
 * Spring service bean that binds Document_Verification_Details entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so verification rows
 * receive no checks or generated values from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Document_Verification_Details;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Document_Verification_DetailsService extends AbstractEntityService<String, Document_Verification_Details> {
    @Override protected Class<Document_Verification_Details> getEntityClass() { return Document_Verification_Details.class; }

    @Override protected void validateBeforeCreate(Document_Verification_Details inE) throws RuntimeException {

    }

    @Override protected void validateBeforeUpdate(String id, Document_Verification_Details inE) throws RuntimeException {

    }

    @Override protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Returns the simple name of the runtime class, here Document_Verification_DetailsService.
     */
    @Override protected String getShortIdentifier() {return getClass().getSimpleName();}
}
