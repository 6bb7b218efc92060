/*
 * Spring service for String-keyed Wallet_Transaction entities with empty validation hooks and a
 * class-name identifier. It also overrides the paged find, which adds only Lombok's null check on
 * the filter before handing the same arguments to the base implementation.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.persistence.entity.Wallet_Transaction;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;

import java.util.List;

import lombok.NonNull;

import org.springframework.stereotype.Service;

@Service
public class Wallet_TransactionService extends AbstractEntityService<String, Wallet_Transaction> {



        @Override
        protected Class<Wallet_Transaction> getEntityClass() {
            return Wallet_Transaction.class;
        }

        @Override
        protected void validateBeforeCreate(Wallet_Transaction inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, Wallet_Transaction inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }


        @Override
        protected String getShortIdentifier() {
            return this.getClass().getSimpleName();
        }

        /**
         * filter, page and size go to super.find unchanged, so any paging rules are the base
         * class's. A null filter makes Lombok throw NullPointerException before the call is
         * delegated.
         */
        @Override
		public List<Wallet_Transaction> find(@NonNull DAOFilter filter, int page, int size)
				throws JsonProcessingException {
			return super.find(filter, page, size);
		}

    }
