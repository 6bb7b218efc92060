/*
 * Spring service binding Lien_Marked_Amount entities, keyed by String, to AbstractEntityService.
 * Its create, update and delete hooks are empty and raise no errors.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Lien_Marked_Amount;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Lien_Mark_AmountService extends AbstractEntityService<String, Lien_Marked_Amount> {
    @Override
    protected Class<Lien_Marked_Amount> getEntityClass() {
        return Lien_Marked_Amount.class;
    }

    @Override
    protected void validateBeforeCreate(Lien_Marked_Amount inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Lien_Marked_Amount inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Identifier is "Lien_Mark_AmountService", the class name without its package.
        return getClass().getSimpleName();
    }
}
