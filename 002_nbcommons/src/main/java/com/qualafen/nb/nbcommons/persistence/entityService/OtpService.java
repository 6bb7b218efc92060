/*
 * Connects Otp to AbstractEntityService. getEntityClass tells the base class which type it
 * handles, and getShortIdentifier gives this service's name. The three validate hooks have empty
 * bodies, so nothing is checked here before any write.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Otp;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

/**
 * Entity service for Otp records keyed by String ids.
 */
@Service
public class OtpService extends AbstractEntityService<String, Otp> {

    @Override
    protected Class<Otp> getEntityClass() {
        return Otp.class;
    }

    /**
     * No checks before create, update or delete.
     */
    @Override
    protected void validateBeforeCreate(Otp inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Otp inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    /**
     * Gives the simple class name, "OtpService". A subclass would return its own name instead.
     */
    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }

}
