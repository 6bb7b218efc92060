/*
 * Hooks Role records, keyed by strings, into the shared entity service with no validation of its
 * own.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Role;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class RoleService extends AbstractEntityService<String, Role> {
    @Override
    protected Class<Role> getEntityClass() {
        return Role.class;
    }

    /**
     * The create, update and delete hooks all accept any input.
     */
    @Override
    protected void validateBeforeCreate(Role inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeUpdate(String id, Role inE) throws RuntimeException {
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {
    }

    @Override
    protected String getShortIdentifier() {
        // The short identifier is the simple class name, "RoleService".
        return this.getClass().getSimpleName();
    }
}
