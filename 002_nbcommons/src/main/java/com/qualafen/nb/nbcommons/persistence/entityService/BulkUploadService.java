/*
 * Spring service bean that binds BulkUpload entities, keyed by String ids, to
 * AbstractEntityService. Its five overrides have no logic of their own, so every create, update
 * and delete hook passes the entity through unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.BulkUpload;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class BulkUploadService extends AbstractEntityService<String, BulkUpload> {

    @Override
    protected Class<BulkUpload> getEntityClass() {
        return null;
    }

    @Override
    protected void validateBeforeCreate(BulkUpload inE) throws RuntimeException {

    }

    /**
     * Empty body: an update receives no entity-specific check from this class.
     */
    @Override
    protected void validateBeforeUpdate(String id, BulkUpload inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
