/*
 * Spring service binding AbstractEntityService to Theme_Configuration with String keys. The three
 * validation hooks are empty, so create, update and delete requests pass them unchecked and
 * unchanged, and the short identifier is the runtime class's simple name.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Theme_Configuration;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Theme_ConfigurationService extends AbstractEntityService<String, Theme_Configuration> {


    @Override
    protected Class<Theme_Configuration> getEntityClass() {
        return Theme_Configuration.class;
    }

    @Override
    protected void validateBeforeCreate(Theme_Configuration inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Theme_Configuration inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }



    /**
     * For this class the result is "Theme_ConfigurationService".
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }


}
