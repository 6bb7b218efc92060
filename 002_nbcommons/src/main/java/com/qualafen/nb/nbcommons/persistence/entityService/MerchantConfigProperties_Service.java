/*
 * Spring service for Merchant_Config_Properties entities keyed by String, on
 * AbstractEntityService. Create, update and delete add no validation here and never modify the
 * entity.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Config_Properties;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class MerchantConfigProperties_Service extends AbstractEntityService<String, Merchant_Config_Properties> {

    @Override
    protected Class<Merchant_Config_Properties> getEntityClass() {
        return Merchant_Config_Properties.class;
    }

    @Override
    protected void validateBeforeCreate(Merchant_Config_Properties inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Merchant_Config_Properties inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Identifier is the simple class name "MerchantConfigProperties_Service", without the
        // package prefix.
        return getClass().getSimpleName();
    }
}
