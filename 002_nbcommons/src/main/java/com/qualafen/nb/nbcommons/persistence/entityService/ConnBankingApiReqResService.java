/*
 * Spring service bean that binds ConnBankingApiReqRes entities to AbstractEntityService with
 * Integer ids rather than String. Its create, update and delete hooks are empty, so no validation
 * or generated values are added here.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.ConnBankingApiReqRes;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class ConnBankingApiReqResService extends AbstractEntityService<Integer, ConnBankingApiReqRes> {

    @Override protected Class<ConnBankingApiReqRes> getEntityClass() { return ConnBankingApiReqRes.class; }

    @Override protected void validateBeforeCreate(ConnBankingApiReqRes inE) throws RuntimeException {

    }

    @Override protected void validateBeforeUpdate(Integer id, ConnBankingApiReqRes inE) throws RuntimeException {

    }

    @Override protected void validateBeforeDelete(Integer id) throws RuntimeException {}

    /**
     * Returns the simple name of the runtime class, here ConnBankingApiReqResService.
     */
    @Override protected String getShortIdentifier() {return getClass().getSimpleName();}
}
