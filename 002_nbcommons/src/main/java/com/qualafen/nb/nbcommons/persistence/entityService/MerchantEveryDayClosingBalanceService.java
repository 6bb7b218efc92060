package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Everyday_ClosingBalance;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

/**
 * Entity service for Merchant_Everyday_ClosingBalance keyed by Integer. The create, update and
 * delete hooks run no checks and leave the entity as given.
 */
@Service
public class MerchantEveryDayClosingBalanceService extends AbstractEntityService<Integer, Merchant_Everyday_ClosingBalance> {

    @Override
    protected Class<Merchant_Everyday_ClosingBalance> getEntityClass() {
        return Merchant_Everyday_ClosingBalance.class;
    }

    @Override
    protected void validateBeforeCreate(Merchant_Everyday_ClosingBalance inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(Integer id, Merchant_Everyday_ClosingBalance inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(Integer id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return getClass().getSimpleName();
    }
}
