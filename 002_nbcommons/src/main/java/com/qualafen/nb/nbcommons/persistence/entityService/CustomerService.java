/*
 * Spring service bean that binds Customer entities, keyed by String ids, to AbstractEntityService.
 * None of its five overrides contains logic, so customers pass through create, update and delete
 * with no checks from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Customer;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class CustomerService extends AbstractEntityService<String, Customer> {

    @Override
    protected Class<Customer> getEntityClass() {
        return null;
    }

    /**
     * Empty: a new Customer gets no annotation check or generated code here.
     */
    @Override
    protected void validateBeforeCreate(Customer inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Customer inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
