/*
 * Spring service for Module_Configuration entities with String ids on top of
 * AbstractEntityService. It contributes only the entity class and a short identifier. Its three
 * validation hooks are empty overrides, so configuration records pass through unchanged and no
 * create, update or delete is refused by this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Module_Configuration;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Module_ConfigurationService extends AbstractEntityService<String, Module_Configuration>
{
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

    /**
     * The identifier comes from the runtime class: "Module_ConfigurationService".
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
