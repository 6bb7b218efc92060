/*
 * Provides entity service operations for Report_Download records with string ids and adds no
 * validation.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Report_Download;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class Report_DownloadService extends AbstractEntityService<String, Report_Download> {
    @Override
    protected Class<Report_Download> getEntityClass() {
        return Report_Download.class;
    }

    /**
     * The create, update and delete hooks are empty, so no input is rejected here.
     */
    @Override
    protected void validateBeforeCreate(Report_Download inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Report_Download inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // The short identifier comes from the class's simple name, "Report_DownloadService".
        return this.getClass().getSimpleName();
    }
}
