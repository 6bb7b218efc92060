/*
 * Provides the shared entity service operations for Sms_Template records with string ids and adds
 * no validation.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Sms_Template;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Sms_TemplateService extends AbstractEntityService<String, Sms_Template> {
    @Override
    protected Class<Sms_Template> getEntityClass() {
        return Sms_Template.class;
    }

    /**
     * Nothing is checked before create, update or delete, since all three hooks are empty.
     */
    @Override
    protected void validateBeforeCreate(Sms_Template inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Sms_Template inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns the simple class name, "Sms_TemplateService", as the short identifier.
        return this.getClass().getSimpleName();
    }
}
