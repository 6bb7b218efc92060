/*
 * Spring service bean binding the generic entity service base to the Acc_Statement_ReqRes entity
 * with String ids, supplying its entity class and a short name and adding no validation.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Acc_Statement_ReqRes;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Acc_Stmt_ReqResService extends AbstractEntityService<String, Acc_Statement_ReqRes> {

	@Override
	protected Class<Acc_Statement_ReqRes> getEntityClass() {
		return Acc_Statement_ReqRes.class;
	}

	/**
	 * None of the three write hooks checks the entity or the id.
	 */
	@Override
	protected void validateBeforeCreate(Acc_Statement_ReqRes inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeUpdate(String id, Acc_Statement_ReqRes inE) throws RuntimeException {
	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {
	}

	@Override
	protected String getShortIdentifier() {
		// Gives "Acc_Stmt_ReqResService", which is not the entity's name.
		return getClass().getSimpleName();
	}

}
