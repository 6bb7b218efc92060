/*
 * Spring service binding String-keyed Invitations entities to AbstractEntityService. All three
 * validation hooks are empty, so nothing is rejected or modified before persistence.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.qualafen.nb.nbcommons.persistence.entity.Invitations;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;

import org.springframework.stereotype.Service;

@Service
public class InvitationsService extends AbstractEntityService<String, Invitations> {

    @Override
    protected Class<Invitations> getEntityClass() {
        return Invitations.class;
    }

    @Override
    protected void validateBeforeCreate(Invitations inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeUpdate(String id, Invitations inE) throws RuntimeException {

    }

    @Override
    protected void validateBeforeDelete(String id) throws RuntimeException {

    }

    @Override
    protected String getShortIdentifier() {
        // Identifier is the simple class name "InvitationsService".
        return getClass().getSimpleName();
    }
}
