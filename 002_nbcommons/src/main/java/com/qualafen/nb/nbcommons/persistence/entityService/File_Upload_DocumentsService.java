/*
 * Spring service for String-keyed File_Upload_Documents entities built on AbstractEntityService.
 * Its create, update and delete hooks have empty bodies, so any entity or id passes through
 * unchecked.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.File_Upload_Documents;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class File_Upload_DocumentsService extends AbstractEntityService<String, File_Upload_Documents> {

    @Override
    protected Class<File_Upload_Documents> getEntityClass() {
        return File_Upload_Documents.class;
    }

    @Override
    protected void validateBeforeCreate(File_Upload_Documents inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, File_Upload_Documents inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Identifier is the bare class name "File_Upload_DocumentsService", not the
        // package-qualified name.
        return getClass().getSimpleName();
    }
}
