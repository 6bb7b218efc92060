/*
 * Binds State_Code records, keyed by strings, to the shared entity service, with no validation
 * added.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.State_Code;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class State_CodeService extends AbstractEntityService<String, State_Code> {
    @Override
    protected Class<State_Code> getEntityClass() {
        return State_Code.class;
    }

    /**
     * Every create, update and delete is accepted without checks.
     */
    @Override
    protected void validateBeforeCreate(State_Code inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, State_Code inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The short identifier is "State_CodeService", the runtime class's simple name.
        return this.getClass().getSimpleName();
    }
}
