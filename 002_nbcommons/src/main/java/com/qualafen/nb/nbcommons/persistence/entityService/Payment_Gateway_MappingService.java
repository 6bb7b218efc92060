/*
 * Spring service tying Payment_Gateway_Mapping entities, keyed by String ids, to
 * AbstractEntityService. It names the entity class and an identifier taken from the class name,
 * and all three validation hooks are empty, so mappings are stored as the caller built them.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Payment_Gateway_Mapping;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Payment_Gateway_MappingService extends AbstractEntityService<String, Payment_Gateway_Mapping>
{
    protected Class<Payment_Gateway_Mapping> getEntityClass() {
        return Payment_Gateway_Mapping.class;
    }

    protected void validateBeforeCreate(Payment_Gateway_Mapping inE) throws RuntimeException {

    }

    protected void validateBeforeUpdate(String id, Payment_Gateway_Mapping inE) throws RuntimeException {

    }

    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Gives "Payment_Gateway_MappingService", read from the runtime class.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }



}
