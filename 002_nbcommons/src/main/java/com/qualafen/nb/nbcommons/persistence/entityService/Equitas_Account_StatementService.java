/*
 * Spring service bean that binds its account statement entity, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so statement rows receive
 * no validation, generated codes or other changes from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Equitas_Account_Statement;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Equitas_Account_StatementService extends AbstractEntityService<String, Equitas_Account_Statement> {

    @Override
    protected Class<Equitas_Account_Statement> getEntityClass() {
        return Equitas_Account_Statement.class;
    }

    @Override
    protected void validateBeforeCreate(Equitas_Account_Statement inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Equitas_Account_Statement inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, which is this service's own class name.
        return this.getClass().getSimpleName();
    }
}
