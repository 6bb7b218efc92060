/*
 * Spring service for String-keyed LoadMoneyNotify entities on AbstractEntityService. None of the
 * create, update or delete hooks inspects or alters its input.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.LoadMoneyNotify;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class LoadMoneyNotifyService extends AbstractEntityService<String, LoadMoneyNotify> {

    @Override
    protected Class<LoadMoneyNotify> getEntityClass() {
        return LoadMoneyNotify.class;
    }

    @Override
    protected void validateBeforeCreate(LoadMoneyNotify inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, LoadMoneyNotify inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Gives the bare class name "LoadMoneyNotifyService" as the identifier.
        return getClass().getSimpleName();
    }
}
