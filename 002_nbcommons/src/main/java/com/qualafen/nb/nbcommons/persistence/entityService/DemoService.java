/*
 * Spring service bean that binds Demo entities to AbstractEntityService with Integer ids. Its
 * create, update and delete hooks are empty, so it contributes only the entity type and its simple
 * class name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Demo;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class DemoService extends AbstractEntityService<Integer, Demo> {
    @Override protected Class<Demo> getEntityClass() { return Demo.class; }

    @Override protected void validateBeforeCreate(Demo inE) throws RuntimeException {

    }

    @Override protected void validateBeforeUpdate(Integer id, Demo inE) throws RuntimeException {

    }

    @Override protected void validateBeforeDelete(Integer id) throws RuntimeException {}

    /**
     * Returns the simple name of the runtime class, here DemoService.
     */
    @Override protected String getShortIdentifier() {return getClass().getSimpleName();}
}
