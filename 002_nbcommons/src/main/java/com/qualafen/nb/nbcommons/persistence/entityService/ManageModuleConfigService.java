/*
 * Spring service that binds String-keyed Module_Configuration entities to AbstractEntityService.
 * Its create, update and delete hooks have empty bodies, so any entity or id passes unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class ManageModuleConfigService extends AbstractEntityService<String, Module_Configuration> {

    @Override
    protected Class<Module_Configuration> getEntityClass() {
        return Module_Configuration.class;
    }

    @Override
    protected void validateBeforeCreate(Module_Configuration inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Module_Configuration inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns "ManageModuleConfigService", the class name without its package.
        return getClass().getSimpleName();
    }



}
