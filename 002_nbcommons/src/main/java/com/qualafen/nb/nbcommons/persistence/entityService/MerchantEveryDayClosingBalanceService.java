package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.MerchantEverydayClosingBalance;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

/**
 * Entity service for MerchantEverydayClosingBalance keyed by Integer. The create, update and
 * delete hooks run no checks and leave the entity as given.
 */
@Service
public class MerchantEveryDayClosingBalanceService extends AbstractEntityService<Integer, MerchantEverydayClosingBalance> {

    @Override
    protected Class<MerchantEverydayClosingBalance> getEntityClass() {
        return MerchantEverydayClosingBalance.class;
    }

    @Override
    protected void validateBeforeCreate(MerchantEverydayClosingBalance inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(Integer id, MerchantEverydayClosingBalance inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(Integer id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return getClass().getSimpleName();
    }
}
