/*
 * Spring service giving AbstractEntityService its TransactionStatus type and String key. It adds
 * no validation: the create, update and delete hooks have empty bodies and throw nothing.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.TransactionStatus;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class TransactionStatusService extends AbstractEntityService<String, TransactionStatus>{
    @Override
    protected Class<TransactionStatus> getEntityClass() {
        return TransactionStatus.class;
    }

    @Override
    protected void validateBeforeCreate(TransactionStatus inE) throws RuntimeException {

    }

    /**
     * Returns the runtime class's simple name, "TransactionStatusService", rather than a fixed
     * string, so renaming the class changes it too.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void validateBeforeUpdate(String id, TransactionStatus inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }
}
