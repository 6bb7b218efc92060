/*
 * Spring service bean that binds CatalogPaymentMode entities, keyed by String ids, to
 * AbstractEntityService. None of its five overrides adds logic, so this class performs no
 * validation or field changes around create, update or delete.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.CatalogPaymentMode;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class CatalogPaymentModeService extends AbstractEntityService<String, CatalogPaymentMode> {

    @Override
    protected Class<CatalogPaymentMode> getEntityClass() {
        return null;
    }

    @Override
    protected void validateBeforeCreate(CatalogPaymentMode inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, CatalogPaymentMode inE) throws RuntimeException {

    }

    /**
     * Empty body, so a delete goes ahead with no entity-specific check from this class.
     */
    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return null;
    }
}
