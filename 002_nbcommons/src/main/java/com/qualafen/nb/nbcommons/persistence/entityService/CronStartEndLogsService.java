/*
 * Spring service bean that binds CronStartEndLogs entities to AbstractEntityService with Integer
 * ids. Its create, update and delete hooks are empty, so log rows receive no validation or changes
 * from this class.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.CronStartEndLogs;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class CronStartEndLogsService extends AbstractEntityService<Integer, CronStartEndLogs> {

    @Override protected Class<CronStartEndLogs> getEntityClass() { return CronStartEndLogs.class; }

    @Override protected void validateBeforeCreate(CronStartEndLogs inE) throws RuntimeException {

    }

    @Override protected void validateBeforeUpdate(Integer id, CronStartEndLogs inE) throws RuntimeException {

    }

    @Override protected void validateBeforeDelete(Integer id) throws RuntimeException {}

    /**
     * Returns the simple name of the runtime class, here CronStartEndLogsService.
     */
    @Override protected String getShortIdentifier() {return getClass().getSimpleName();}
}
