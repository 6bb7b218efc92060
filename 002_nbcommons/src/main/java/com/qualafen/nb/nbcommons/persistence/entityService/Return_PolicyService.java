/*
 * Declares a string-keyed entity service for Return_Policy records.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Return_Policy;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Return_PolicyService extends AbstractEntityService<String, Return_Policy> {
    /**
     * Returns null instead of a class object. getShortIdentifier below returns null as well.
     */
    @Override
    protected Class<Return_Policy> getEntityClass() {
        return null;
    }

    /**
     * No checks run before create, update or delete of a Return_Policy.
     */
    @Override
    protected void validateBeforeCreate(Return_Policy inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Return_Policy inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
