/*
 * Spring service that binds Fee_Type_Master entities, keyed by Integer, to AbstractEntityService.
 * None of its hooks checks or changes anything before a create, update or delete.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Fee_Type_Master;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Fee_Type_MasterService extends AbstractEntityService<Integer, Fee_Type_Master> {


    @Override
    protected Class<Fee_Type_Master> getEntityClass() {
        return Fee_Type_Master.class;
    }

    @Override
    protected void validateBeforeCreate(Fee_Type_Master inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(Integer id, Fee_Type_Master inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(Integer id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Gives the simple class name, "Fee_Type_MasterService", as the identifier.
        return getClass().getSimpleName();
    }
}
