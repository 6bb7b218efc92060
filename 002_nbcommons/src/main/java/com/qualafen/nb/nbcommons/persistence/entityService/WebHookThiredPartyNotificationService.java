/*
 * Spring service binding AbstractEntityService to WebHookThirdpartyNotification entities with
 * String ids. None of its three hooks adds validation, so notifications pass through create,
 * update and delete without checks at this level.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.WebHookThirdpartyNotification;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class WebHookThiredPartyNotificationService extends AbstractEntityService<String, WebHookThirdpartyNotification> {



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
         * Returns "WebHookThiredPartyNotificationService", the runtime class's simple name, which
         * is not the same as the entity's name.
         */
        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
