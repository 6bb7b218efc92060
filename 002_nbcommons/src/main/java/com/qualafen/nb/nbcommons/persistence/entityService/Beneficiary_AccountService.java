/*
 * Spring service bean that plugs Beneficiary_Account entities, keyed by String ids, into
 * AbstractEntityService. Only the create hook has its own logic. It runs validateAnnotations with
 * this class's logger, then fills in a code when the entity has none.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Beneficiary_Account;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.utils.BasicEntityIdGenerator;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
@Slf4j
public class Beneficiary_AccountService extends AbstractEntityService<String, Beneficiary_Account> {
    @Override protected Class<Beneficiary_Account> getEntityClass() { return Beneficiary_Account.class; }

    @Override protected void validateBeforeCreate(Beneficiary_Account inE) throws RuntimeException {
        validateAnnotations(inE, log);
        // hasText is false for null, empty or whitespace-only values, so a code the caller
        // supplied is kept. For example, a nanoTime of 987654321 gives BENE987654321 followed by
        // the random suffix.
        if (!StringUtils.hasText(inE.getCode())) {
            String key = String.format("BENE%d%s", System.nanoTime(), BasicEntityIdGenerator.generateRandomStr(3));
            inE.setCode(key);
        }
    }

    @Override protected void validateBeforeUpdate(String id, Beneficiary_Account inE) throws RuntimeException {

    }

    @Override protected void validateBeforeDelete(String id) throws RuntimeException {}

    @Override protected String getShortIdentifier() {return getClass().getSimpleName();}
}
