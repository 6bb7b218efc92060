/*
 * Spring service for IdfcFirst_Account_Statement entities keyed by String, built on
 * AbstractEntityService. Its create, update and delete hooks are empty and accept every entity and
 * id unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.IdfcFirst_Account_Statement;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class IdfcFirst_Account_StatementService  extends AbstractEntityService<String, IdfcFirst_Account_Statement> {
    @Override
    protected Class<IdfcFirst_Account_Statement> getEntityClass() {
        return IdfcFirst_Account_Statement.class;
    }

    @Override
    protected void validateBeforeCreate(IdfcFirst_Account_Statement inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, IdfcFirst_Account_Statement inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // getName returns the fully qualified name with the package, whereas the other services in
        // this package return getSimpleName.
        return getClass().getName();
    }
}
