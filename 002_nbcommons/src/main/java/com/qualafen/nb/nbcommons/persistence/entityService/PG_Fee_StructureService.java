/*
 * Spring service for PG_Fee_Structure entities with String ids that normalises every fee slab
 * before a save. Create and update run the same nested walk: for each payment-mode pricing bean,
 * each of its slabs is asked to set its valid values. Delete adds no rule.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.persistence.entity.PG_Fee_Structure;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class PG_Fee_StructureService extends AbstractEntityService<String, PG_Fee_Structure> {

    protected Class<PG_Fee_Structure> getEntityClass() {
        return PG_Fee_Structure.class;
    }

    protected void validateBeforeCreate(PG_Fee_Structure inE) throws RuntimeException {
        // A null payment-mode list, or a null slab list on any bean, makes the loop throw
        // NullPointerException. An empty list leaves the entity as it was.
        for(BeanForPricing bean : inE.getPaymode_fee()){
            for(Fee_Slab fee : bean.getSlabs())
                fee.setValidValues();
        }
    }

    /**
     * This is the same walk as on create, so a structure that is updated gets its slabs normalised
     * exactly as a new one does.
     */
    protected void validateBeforeUpdate(String id, PG_Fee_Structure inE) throws RuntimeException {
        for(BeanForPricing bean : inE.getPaymode_fee()){
            for(Fee_Slab fee : bean.getSlabs())
                fee.setValidValues();
        }
    }

    protected void validateBeforeDelete(String id) throws RuntimeException {
    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }

}
