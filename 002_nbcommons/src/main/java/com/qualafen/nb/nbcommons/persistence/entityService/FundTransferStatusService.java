/*
 * Spring service that plugs String-keyed FundTransferStatus entities into AbstractEntityService.
 * Create, update and delete run no checks here and do not alter the entity.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.FundTransferStatus;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class FundTransferStatusService extends AbstractEntityService<String, FundTransferStatus> {

    @Override
    protected Class<FundTransferStatus> getEntityClass() {
        return FundTransferStatus.class;
    }

    @Override
    protected void validateBeforeCreate(FundTransferStatus inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, FundTransferStatus inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns "FundTransferStatusService", the class name without its package.
        return getClass().getSimpleName();
    }
}
