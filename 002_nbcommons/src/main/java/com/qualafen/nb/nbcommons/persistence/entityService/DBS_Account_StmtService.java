/*
 * Spring service bean that binds DBS_Account_Stmt entities, keyed by String ids, to
 * AbstractEntityService. Its create, update and delete hooks are empty, so statement rows pass
 * through with no validation or generated fields from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.DBS_Account_Stmt;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class DBS_Account_StmtService extends AbstractEntityService<String, DBS_Account_Stmt> {

    @Override
    protected Class<DBS_Account_Stmt> getEntityClass() {
        return DBS_Account_Stmt.class;
    }

    @Override
    protected void validateBeforeCreate(DBS_Account_Stmt inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, DBS_Account_Stmt inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The simple name of the runtime class, for example DBS_Account_StmtService.
        return this.getClass().getSimpleName();
    }
}
