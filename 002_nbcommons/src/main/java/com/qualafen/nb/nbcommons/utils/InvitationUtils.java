/*
 * Issues, checks and retires short-lived invitation tokens stored through InvitationsService.
 * craeteInvitation makes an encrypted token from the user code and saves it with a ten-minute
 * expiry and a true validity flag. validateInvitaiton later loads that row by token, invite type
 * and the AgReMe hierarchy, and throws unless it exists, is unexpired and is still valid.
 * expireInvitation then marks a found row invalid and stamps its expiry with the current time, so
 * one row is created, read and updated in that order.
 */
package com.qualafen.nb.nbcommons.utils;

import static com.qualafen.nb.nbcommons.enums.Error.BR_INVALID_TOKEN;
import static com.qualafen.nb.nbcommons.enums.Error.BR_TOKEN_EXPIRED;
import static com.qualafen.nb.nbcommons.utils.RandomToken.getRandomIncryptedToken;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.enums.InviteType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Invitations;
import com.qualafen.nb.nbcommons.persistence.entityService.InvitationsService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;

import java.time.LocalDateTime;

import lombok.NonNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InvitationUtils {

	@Autowired
	private InvitationsService invitationsService;

	
	public Invitations validateInvitaiton(@NonNull String token, @NonNull AgReMe agReMe, @NonNull InviteType invity_type) throws JsonProcessingException {

		// AND means the token, the type and every hierarchy condition that agReMe adds must all
		// match a single row.
		DAOFilter filter = new DAOFilter(DAOFilterType.AND);
		agReMe.setFilterForHierarchy(filter, "");

		// incoming tokens carry '*' in place of '/'
		filter.addKVR(KVR.eq("token", token.trim().replace("*", "/")));
		filter.addKVR(KVR.eq("type", invity_type.name()));

		// A null result means no row matched, for example a right token asked for under a
		// different invite type.
		Invitations invitation = invitationsService.findOne(filter);

		if (invitation == null)
			throw new PoxIllegalArgumentException(BR_INVALID_TOKEN);

		// A missing expiry counts as expired, and an expiry equal to the current instant still
		// passes because isBefore is strict.
		if (invitation.getExpiry_date() == null || invitation.getExpiry_date().isBefore(LocalDateTime.now()))
			throw new PoxIllegalArgumentException(BR_TOKEN_EXPIRED);

		// Null validity counts as not valid. Expiry is checked first, so an invitation that is
		// both expired and invalidated fails with BR_TOKEN_EXPIRED.
		if (invitation.getIs_valid() == null || invitation.getIs_valid() == false)
			throw new PoxIllegalArgumentException(BR_INVALID_TOKEN);

		return invitation;

	}

	public void expireInvitation(@NonNull String cud_by, @NonNull String in_source, @NonNull Invitations invitation) throws JsonProcessingException {

		invitation.setIs_valid(false);
		// A later validateInvitaiton rejects the row either way: as expired once the clock moves
		// past this stamp, or through the false validity flag.
		invitation.setExpiry_date(LocalDateTime.now());
		invitationsService.update(invitation.getId(), invitation, in_source, cud_by);

	}

	public String craeteInvitation(String cud_by, String user_code, String in_source, AgReMe agReMe, Object obj, InviteType invite_type) throws JsonProcessingException {

		// validateInvitaiton turns '*' back into '/' before its lookup, so this token may reach
		// callers in that altered form.
		String token = getRandomIncryptedToken(user_code);

		Invitations invitations = new Invitations();
		invitations.setAgReMe(agReMe);
		// A row created at 10:00 passes validation until 10:10.
		invitations.setExpiry_date(LocalDateTime.now().plusMinutes(10));
		invitations.setIs_valid(true);
		invitations.setToken(token);
		invitations.setType(invite_type);
		invitations.setEnt_data(obj);

		invitationsService.create(invitations, in_source, cud_by);
		return token;
	}
}
