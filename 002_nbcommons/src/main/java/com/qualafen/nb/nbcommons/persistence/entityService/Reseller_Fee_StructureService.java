/*
 * Normalises fee slabs before a Reseller_Fee_Structure is created or updated. Both hooks walk
 * every pricing bean's slabs and call setValidValues on each slab, so stored structures pass
 * through the same adjustment on either path.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller_Fee_Structure;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Reseller_Fee_StructureService extends AbstractEntityService<String, Reseller_Fee_Structure> {
    @Override
    protected Class<Reseller_Fee_Structure> getEntityClass() {
        return Reseller_Fee_Structure.class;
    }

    @Override
    protected void validateBeforeCreate(Reseller_Fee_Structure inE) throws RuntimeException {

        // getPaymode_fee() and every bean's getSlabs() must be non-null, or the loop throws. An
        // empty list means no slab is touched.
        for(BeanForPricing bean : inE.getPaymode_fee()){
            for(Fee_Slab fee : bean.getSlabs()){
                 // Mutates the slab in place. The changed values are what the base service later
                 // sees in inE.
                 fee.setValidValues();
            }
        }

    }


    @Override
    protected void validateBeforeUpdate(String id, Reseller_Fee_Structure inE) throws RuntimeException {

        // Runs the same slab pass as create, so an edited structure is adjusted exactly like a new
        // one.
        for(BeanForPricing bean : inE.getPaymode_fee()){
            for(Fee_Slab fee : bean.getSlabs()){
                fee.setValidValues();
            }
        }

    }


    /**
     * Deletes need no slab handling.
     */
    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        return this.getClass().getSimpleName();
    }
}
