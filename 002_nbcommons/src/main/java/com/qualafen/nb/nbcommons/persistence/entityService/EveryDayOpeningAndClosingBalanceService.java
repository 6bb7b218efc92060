/*
 * Spring service that ties String-keyed EverydayOpeningAndClosingBalance records to the shared
 * AbstractEntityService base. Its create, update and delete hooks are empty, so they throw nothing
 * and leave the entity exactly as given.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.EverydayOpeningAndClosingBalance;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class EveryDayOpeningAndClosingBalanceService extends AbstractEntityService<String, EverydayOpeningAndClosingBalance> {

    @Override
    protected Class<EverydayOpeningAndClosingBalance> getEntityClass() {
        return EverydayOpeningAndClosingBalance.class;
    }

    @Override
    protected void validateBeforeCreate(EverydayOpeningAndClosingBalance inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, EverydayOpeningAndClosingBalance inE) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns only the simple class name, "EveryDayOpeningAndClosingBalanceService", with no
        // package prefix.
        return getClass().getSimpleName();
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }
}
