/*
 * Entity service for OtherCatalog records with String ids, derived from AbstractEntityService. Its
 * create, update and delete hooks have empty bodies, so no catalog entry or id is inspected or
 * modified by this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.OtherCatalog;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class OtherCatalogService extends AbstractEntityService<String, OtherCatalog> {
    
    protected Class<OtherCatalog> getEntityClass()
    {
        return null;
    }
    
    protected void validateBeforeCreate(OtherCatalog inE) throws RuntimeException
    {
        
    }
    
    protected void validateBeforeUpdate(String id, OtherCatalog inE) throws RuntimeException
    {
    
    }
    
    protected void validateBeforeDelete(String id) throws RuntimeException
    {
    
    }
    
    protected String getShortIdentifier()
    {
        return null;
    }
}
