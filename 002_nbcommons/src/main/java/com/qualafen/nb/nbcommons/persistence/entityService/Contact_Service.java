/*
 * Spring service bean that binds Contact entities, keyed by String ids, to AbstractEntityService.
 * On create it runs validateAnnotations with this class's logger and then always assigns a new
 * code. The update and delete hooks are empty.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Contact;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.utils.BasicEntityIdGenerator;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@Slf4j
public class Contact_Service extends AbstractEntityService<String, Contact> {

    @Override
    protected Class<Contact> getEntityClass() {
        return Contact.class;
    }

    @Override
    protected void validateBeforeCreate(Contact inE) throws RuntimeException {
        validateAnnotations(inE, log);
        // The code is overwritten even when one is already set. For example, a nanoTime of
        // 123456789 gives CONT123456789 followed by the suffix from generateRandomStr(3).
        String key = String.format("CONT%d%s", System.nanoTime(), BasicEntityIdGenerator.generateRandomStr(3));
        inE.setCode(key);
    }

    @Override
    protected void validateBeforeUpdate(String id, Contact inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
