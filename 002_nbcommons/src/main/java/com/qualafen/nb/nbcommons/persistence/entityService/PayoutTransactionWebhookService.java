/*
 * Spring service whose entity type is WebHookThirdpartyNotification, keyed by String ids, built on
 * AbstractEntityService. It supplies that entity class and an identifier from its own class name.
 * Its three hooks are empty overrides, so notifications are kept exactly as received.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.WebHookThirdpartyNotification;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class PayoutTransactionWebhookService extends AbstractEntityService<String, WebHookThirdpartyNotification> {
    @Override
    protected Class<WebHookThirdpartyNotification> getEntityClass() {
        return WebHookThirdpartyNotification.class;
    }

    @Override
    protected void validateBeforeCreate(WebHookThirdpartyNotification inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, WebHookThirdpartyNotification inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * The label is "PayoutTransactionWebhookService", so it follows the service name rather than
     * the entity name.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }


}
