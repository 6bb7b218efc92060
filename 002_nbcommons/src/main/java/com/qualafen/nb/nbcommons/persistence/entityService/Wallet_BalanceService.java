/*
 * Spring service for String-keyed Wallet_Balance entities. Its one rule is in the create hook,
 * which resets the final balance to zero, while the update and delete hooks add no checks.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Balance;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Wallet_BalanceService extends AbstractEntityService<String, Wallet_Balance> {



        @Override
        protected Class<Wallet_Balance> getEntityClass() {
            return Wallet_Balance.class;
        }

        /**
         * Overwrites any value the caller supplied: an entity arriving with a final balance of 500
         * leaves this hook with 0L. Updates keep whatever balance they carry.
         */
        @Override
        protected void validateBeforeCreate(Wallet_Balance inE) throws RuntimeException {
            inE.setFinal_balance(0l);
        }

        @Override
        protected void validateBeforeUpdate(String id, Wallet_Balance inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

    }
