/*
 * Spring service for Payment_Gateway_Txn entities with String ids. Its one rule runs on create,
 * where the transaction's status is stamped, while update and delete leave the entity and id
 * untouched.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Payment_Gateway_Txn;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Payment_Gateway_TxnService extends AbstractEntityService<String, Payment_Gateway_Txn> {
    protected Class<Payment_Gateway_Txn> getEntityClass() {
        return Payment_Gateway_Txn.class;
    }


    protected void validateBeforeCreate(Payment_Gateway_Txn inE) throws RuntimeException {
        // Any status the caller set is overwritten, so every transaction that passes through this
        // hook starts as APPROVED. Later updates may change it, because the update hook does not
        // reset it.
        inE.setStatus(Payment_Gateway_Txn.Status.APPROVED);
    }

    protected void validateBeforeUpdate(String id, Payment_Gateway_Txn inE) throws RuntimeException {

    }

    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }


}
