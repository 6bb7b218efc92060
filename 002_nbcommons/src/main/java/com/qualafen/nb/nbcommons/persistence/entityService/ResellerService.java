/*
 * Runs the inherited annotation validation on Reseller records before create and update, writing
 * its messages through a fixed named logger. It also exposes empty block and unblock hooks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ResellerService extends AbstractEntityService<String, Reseller>{

    /**
     * A logger looked up by a fixed name rather than by class, passed to each annotation check
     * below.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger("C2MS_Reseller");

    @Override
    protected Class<Reseller> getEntityClass() {
        return Reseller.class;
    }

    @Override
    protected void validateBeforeCreate(Reseller inE) throws RuntimeException {

        // Create and update run the same validateAnnotations call with the same logger, so their
        // rules match.
        validateAnnotations(inE,LOGGER);


    }

    @Override
    protected void validateBeforeUpdate(String id, Reseller inE) throws RuntimeException {

        validateAnnotations(inE,LOGGER);
    }

    /**
     * Deletes are not checked.
     */
    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }

    /**
     * A public hook with no body, so it currently accepts any Reseller passed to it;
     * validateBeforeUnBlock below is the same.
     */
    public void validateBeforeBlock(Reseller update){

    }

    public void validateBeforeUnBlock(Reseller update){

    }




}
