/*
 * Spring service tying Merchant_Webhook_Details entities, keyed by String ids, to
 * AbstractEntityService. It provides the entity class and a class-name identifier, while its
 * create, update and delete hooks are overridden with empty bodies, so webhook details are neither
 * checked nor altered here.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Webhook_Details;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Merchant_Webhook_DetailsService extends AbstractEntityService<String, Merchant_Webhook_Details> {
    @Override
    protected Class<Merchant_Webhook_Details> getEntityClass() {
        return Merchant_Webhook_Details.class;
    }

    @Override
    protected void validateBeforeCreate(Merchant_Webhook_Details inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Merchant_Webhook_Details inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Returns "Merchant_Webhook_DetailsService", the simple name of the running class.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
