/*
 * Connects Sms_Entity_Mapping records with string ids to the shared entity service, leaving all
 * validation hooks empty.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Sms_Entity_Mapping;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Sms_Entity_MappingService extends AbstractEntityService<String, Sms_Entity_Mapping> {
    @Override
    protected Class<Sms_Entity_Mapping> getEntityClass() {
        return Sms_Entity_Mapping.class;
    }

    /**
     * Any create, update or delete request passes here, as none of these hooks does any checking.
     */
    @Override
    protected void validateBeforeCreate(Sms_Entity_Mapping inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Sms_Entity_Mapping inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The short identifier is the runtime class's simple name, here
        // "Sms_Entity_MappingService".
        return this.getClass().getSimpleName();
    }
}
