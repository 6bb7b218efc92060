/*
 * Gives Sales_Person records with string ids the shared entity service operations, without extra
 * checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Sales_Person;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Sales_PersonService extends AbstractEntityService<String, Sales_Person> {

    @Override
    protected Class<Sales_Person> getEntityClass() {
        return Sales_Person.class;
    }

    /**
     * Every create, update and delete is accepted; none of the three hooks has a body.
     */
    @Override
    protected void validateBeforeCreate(Sales_Person inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeUpdate(String id, Sales_Person inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {
    }

    @Override
    protected String getShortIdentifier() {
        // Returns "Sales_PersonService", taken from the runtime class, as the short identifier.
        return this.getClass().getSimpleName();
    }

}
