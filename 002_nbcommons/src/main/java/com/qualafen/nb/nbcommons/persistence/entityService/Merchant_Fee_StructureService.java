/*
 * Spring service for String-keyed Merchant_Fee_Structure entities. Before create or update, it
 * calls setValidValues on every Fee_Slab in the pay-mode fees, the VAS fees and each chargeback
 * entry's per-pay-mode fees. Create and update differ only in that update skips a null or empty
 * pay-mode list, while create requires that list.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.bean.portal.BeanForCBFees;
import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.BeanForVasInstruments;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant_Fee_Structure;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class Merchant_Fee_StructureService  extends AbstractEntityService<String, Merchant_Fee_Structure> {
    @Override
    protected Class<Merchant_Fee_Structure> getEntityClass() {
        return Merchant_Fee_Structure.class;
    }

    @Override
    protected void validateBeforeCreate(Merchant_Fee_Structure inE) throws RuntimeException {
        // No emptiness check here, so paymode_fee must be non-null on create; each bean's slabs
        // list is also iterated without a check.
        for (BeanForPricing bean : inE.getPaymode_fee()) {
            for (Fee_Slab fee : bean.getSlabs()) {
                fee.setValidValues();
            }
        }
        // CollectionUtils.isEmpty is true for both null and empty, so entities without VAS fees
        // skip this block.
        if (!CollectionUtils.isEmpty(inE.getVas_fee())) {
            for (BeanForVasInstruments bean : inE.getVas_fee()) {
                for (Fee_Slab fee : bean.getSlabs()) {
                    fee.setValidValues();
                }
            }
        }
        // Chargeback fees are optional, but inside each entry fee_by_paymode and every slabs list
        // are iterated directly and must be non-null.
        if (!CollectionUtils.isEmpty(inE.getCb_fees())) {
            for (BeanForCBFees cb_fees : inE.getCb_fees()) {
                List<BeanForPricing> fee_by_paymode = cb_fees.getFee_by_paymode();
                for (BeanForPricing bean : fee_by_paymode) {
                    for(Fee_Slab fee : bean.getSlabs()) {
                        fee.setValidValues();
                    }
                }
            }
        }
    }

    @Override
    protected void validateBeforeUpdate(String id, Merchant_Fee_Structure inE) throws RuntimeException {
        // Unlike create, a null or empty pay-mode list is skipped on update, so an update may omit
        // it.
        if (!CollectionUtils.isEmpty(inE.getPaymode_fee())) {
            for (BeanForPricing bean : inE.getPaymode_fee()) {
                for (Fee_Slab fee : bean.getSlabs()) {
                    fee.setValidValues();
                }
            }
        }
        if (!CollectionUtils.isEmpty(inE.getVas_fee())) {
            for (BeanForVasInstruments bean : inE.getVas_fee()) {
                for (Fee_Slab fee : bean.getSlabs()) {
                    fee.setValidValues();
                }
            }
        }
        // Same chargeback walk as on create: each entry's fee_by_paymode and every slabs list must
        // be non-null.
        if (!CollectionUtils.isEmpty(inE.getCb_fees())) {
            for (BeanForCBFees cb_fees : inE.getCb_fees()) {
                List<BeanForPricing> fee_by_paymode = cb_fees.getFee_by_paymode();
                for (BeanForPricing bean : fee_by_paymode) {
                    for(Fee_Slab fee : bean.getSlabs()) {
                        fee.setValidValues();
                    }
                }
            }
        }
    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Returns the simple class name "Merchant_Fee_StructureService".
        return getClass().getSimpleName();
    }
}
