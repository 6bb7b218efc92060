/*
 * Exposes SbmBankIFT records, keyed by string ids, through the shared entity service and adds no
 * validation.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.SbmBankIFT;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class SbmBankIFTService extends AbstractEntityService<String, SbmBankIFT> {

    @Override
    protected Class<SbmBankIFT> getEntityClass() {
        return SbmBankIFT.class;
    }

    /**
     * The create, update and delete hooks are empty, so nothing is rejected before a write.
     */
    @Override
    protected void validateBeforeCreate(SbmBankIFT inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, SbmBankIFT inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Uses the runtime class's simple name, "SbmBankIFTService", as the short identifier.
        return this.getClass().getSimpleName();
    }
}
