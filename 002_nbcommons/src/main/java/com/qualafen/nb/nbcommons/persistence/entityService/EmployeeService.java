/*
 * Spring service bean that binds Employee entities, keyed by String ids, to AbstractEntityService.
 * None of its five overrides contains logic, so employees pass through create, update and delete
 * with no checks from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Employee;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class EmployeeService extends AbstractEntityService<String, Employee> {

    @Override
    protected Class<Employee> getEntityClass() {
        return null;
    }

    /**
     * Empty: a new Employee gets no annotation check or generated code here.
     */
    @Override
    protected void validateBeforeCreate(Employee inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Employee inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
