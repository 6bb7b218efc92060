/*
 * Binds AbstractEntityService to the Temp_Instrument_Id entity with String keys, and @Service
 * registers it as a Spring bean. Each hook the base class requires is overridden here with a fixed
 * body, and none of them adds a check.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Temp_Instrument_Id;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Temp_Instrument_IdService extends AbstractEntityService<String, Temp_Instrument_Id> {



        @Override
        protected Class<Temp_Instrument_Id> getEntityClass() {
            return null;
        }

        /**
         * The body is empty, so a create request passes this hook without being inspected or
         * changed.
         */
        @Override
        protected void validateBeforeCreate(Temp_Instrument_Id inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeUpdate(String id, Temp_Instrument_Id inE) throws RuntimeException {

        }

        @Override
        protected void validateBeforeDelete(String id) throws RuntimeException {

        }

        @Override
        protected String getShortIdentifier() {
            return null;
        }
    }
