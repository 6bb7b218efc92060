/*
 * Spring service for Merchant_Subscription_Fee entities with String ids, built on
 * AbstractEntityService. All its hooks are explicit overrides with empty bodies, so this class
 * adds no rules: the fee entity reaches the hooks and leaves them exactly as the caller built it.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Subscription_Fee;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Merchant_Subscription_FeeService extends AbstractEntityService<String, Merchant_Subscription_Fee> {
    @Override
    protected Class<Merchant_Subscription_Fee> getEntityClass() {
        return Merchant_Subscription_Fee.class;
    }

    @Override
    protected void validateBeforeCreate(Merchant_Subscription_Fee inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Merchant_Subscription_Fee inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * The identifier is the class's simple name, "Merchant_Subscription_FeeService", and is never
     * stored in a field.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
