/*
 * Spring service for PaymentMode entities with String ids on AbstractEntityService. Its create,
 * update and delete hooks have empty bodies and accept any entity or id unchanged.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.PaymentMode;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class PaymentModeService extends AbstractEntityService<String, PaymentMode> {

    protected Class<PaymentMode> getEntityClass() {
        return null;
    }

    protected void validateBeforeCreate(PaymentMode inE) throws RuntimeException {

    }

    protected void validateBeforeUpdate(String id, PaymentMode inE) throws RuntimeException {

    }

    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
