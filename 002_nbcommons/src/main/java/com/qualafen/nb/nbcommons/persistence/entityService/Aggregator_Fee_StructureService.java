/*
 * Spring service bean for Aggregator_Fee_Structure records with String ids, whose create and
 * update hooks walk every pay-mode pricing bean and call setValidValues on each of its fee slabs.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.beans.BeanForPricing;
import com.qualafen.nb.nbcommons.beans.Fee_Slab;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator_Fee_Structure;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Aggregator_Fee_StructureService extends AbstractEntityService<String, Aggregator_Fee_Structure> {

	@Override
	protected Class<Aggregator_Fee_Structure> getEntityClass() {
		return Aggregator_Fee_Structure.class;
	}

	/**
	 * Both loops need non-null lists, because a null pay-mode list or slab list makes the enhanced
	 * for loop throw NullPointerException.
	 */
	@Override
	protected void validateBeforeCreate(Aggregator_Fee_Structure inE) throws RuntimeException {
		for (BeanForPricing bfp : inE.getPaymode_fee()) {
			for (Fee_Slab fs : bfp.getSlabs()) {
				fs.setValidValues();
			}
		}
	}

	@Override
	protected void validateBeforeUpdate(String id, Aggregator_Fee_Structure inE) throws RuntimeException {
		// This is the same pass as on create, so updated slabs get the same treatment.
		for (BeanForPricing bfp : inE.getPaymode_fee()) {
			for (Fee_Slab fs : bfp.getSlabs()) {
				fs.setValidValues();
			}
		}
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		return getClass().getSimpleName();
	}

}
