/*
 * Spring service tying Load_Money_Bank entities, keyed by String, to AbstractEntityService. All
 * hooks are empty, so create, update and delete go ahead with no added checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Load_Money_Bank;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class LoadMoney_BankService extends AbstractEntityService<String, Load_Money_Bank> {

    @Override
    protected Class<Load_Money_Bank> getEntityClass() {
        return Load_Money_Bank.class;
    }

    @Override
    protected void validateBeforeCreate(Load_Money_Bank inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Load_Money_Bank inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns "LoadMoney_BankService", the simple class name.
        return getClass().getSimpleName();
    }
}
