/*
 * Spring service for String-keyed Jobs entities. On create it first checks the entity's
 * annotations and then stamps a generated serial number on it; update and delete add no checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Jobs;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.utils.BasicEntityIdGenerator;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

@Service
@Slf4j
public class JobsService extends AbstractEntityService<String, Jobs> {

    @Override
    protected Class<Jobs> getEntityClass() {
        return Jobs.class;
    }

    @Override
    protected void validateBeforeCreate(Jobs inE) throws RuntimeException {
        // Runs first, so an entity that fails the annotation checks never gets a serial.
        validateAnnotations(inE, log);
        // Key is "file", then System.nanoTime(), then three random characters; for example,
        // nanoTime 123456789 and random "xYz" give "file123456789xYz". nanoTime counts from an
        // arbitrary origin, so the digits carry no date.
        String key = String.format("file%d%s", System.nanoTime(), BasicEntityIdGenerator.generateRandomStr(3));
        // Overwrites any s_no the caller had already set.
        inE.setS_no(key);

    }

    @Override
    protected void validateBeforeUpdate(String id, Jobs inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return getClass().getSimpleName();
    }
}
