/*
 * Spring service for LienMarkAmount entities, keyed by Integer, on top of AbstractEntityService.
 * Its create, update and delete hooks do nothing, so every input passes through unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.LienMarkAmount;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class LienMarkAmountEntityService extends AbstractEntityService<Integer, LienMarkAmount> {
    @Override
    protected Class<LienMarkAmount> getEntityClass() {
        return LienMarkAmount.class;
    }

    @Override
    protected void validateBeforeCreate(LienMarkAmount inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(Integer id, LienMarkAmount inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(Integer id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns the simple class name "LienMarkAmountEntityService".
        return getClass().getSimpleName();
    }
}
