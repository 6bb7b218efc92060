/*
 * Creates a user invitation for a merchant scope and checks that validation accepts the mailed
 * form of its token only for the same invite type and scope. It then expires the invitation,
 * checks that validation now refuses it, and finally sends the invitation mail and reads it back
 * from the captured inbox. Validation and expiry both act on the same stored invitation, so these
 * steps must run in this order.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.icegreen.greenmail.util.GreenMailUtil;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.enums.InviteType;
import com.qualafen.nb.nbcommons.enums.UserType;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.AgReMe;
import com.qualafen.nb.nbcommons.persistence.entity.Aggregator;
import com.qualafen.nb.nbcommons.persistence.entity.Invitations;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.User_Mapping;
import com.qualafen.nb.nbcommons.persistence.entity.Users;
import com.qualafen.nb.nbcommons.persistence.entityService.MerchantService;
import com.qualafen.nb.nbcommons.utils.InvitationUtils;
import com.qualafen.nb.nbcommons.utils.UserInvitationUtil;

import jakarta.mail.internet.MimeMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * An invitation is valid for its type and scope until it is expired, and its mail carries the
 * invitation link on the aggregator's domain.
 */
class InvitationJobTest extends WithSenders {

	@Autowired
	private InvitationUtils invitationUtils;

	@Autowired
	private UserInvitationUtil userInvitationUtil;

	@Autowired
	private MerchantService merchantService;

	/**
	 * Stores a merchant under the given aggregator and returns what the service created; the
	 * aggregator's id, code and name are copied onto it, so the mail can later be traced to that
	 * aggregator.
	 */
	private Merchant merchant(Aggregator ag) throws Exception {
		Merchant merchant = new Merchant();
		merchant.setName("Kiran Traders");
		merchant.setAg_id(ag.getId());
		merchant.setAg_code(ag.getCode());
		merchant.setAg_name(ag.getName());
		return merchantService.create(merchant, "InvitationJobTest", "tester");
	}

	@Test
	void anInvitationValidatesUntilItIsExpiredAndItsMailCarriesTheLink() throws Exception {
		Aggregator ag = aggregator();
		withoutKafka("Y");
		// The scope is built from the merchant, so it carries the merchant id that the stored
		// invitation is later expected to hold.
		AgReMe scope = new AgReMe(merchant(ag));
		String token = invitationUtils.craeteInvitation("tester", "USR1", "InvitationJobTest", scope,
				Map.of("email_id", "asha@example.com"), InviteType.USER);

		// In the mailed form of the token each slash is replaced by an asterisk; validation gets
		// this form and must still find the invitation whose stored token is the original.
		String mailed = token.replace("/", "*");
		Invitations invitation = invitationUtils.validateInvitaiton(mailed, scope, InviteType.USER);
		assertThat(invitation.getToken()).isEqualTo(token);
		assertThat(invitation.getMe_id()).isEqualTo(scope.getMe_id());
		assertThatThrownBy(() -> invitationUtils.validateInvitaiton(mailed, scope, InviteType.EMAIL_VERIFICATION))
				.isInstanceOf(PoxIllegalArgumentException.class).hasMessageContaining(Error.BR_INVALID_TOKEN.getUserMessage());
		// A scope built from the aggregator alone, without the merchant, is refused for the same
		// token and type.
		assertThatThrownBy(() -> invitationUtils.validateInvitaiton(mailed, new AgReMe(ag), InviteType.USER))
				.isInstanceOf(PoxIllegalArgumentException.class);

		// After expiry, the token, type and scope that validated above fail with the expired-token
		// message instead.
		invitationUtils.expireInvitation("tester", "InvitationJobTest", invitation);
		assertThatThrownBy(() -> invitationUtils.validateInvitaiton(mailed, scope, InviteType.USER))
				.isInstanceOf(PoxIllegalArgumentException.class).hasMessageContaining(Error.BR_TOKEN_EXPIRED.getUserMessage());

		// A random address keeps the inbox lookup to this one mail, so the count of exactly one
		// holds even when other tests send mail.
		String email = UUID.randomUUID() + "@example.com";
		User_Mapping mapping = new User_Mapping();
		mapping.setAgReMe(scope);
		mapping.setUser_type_id(UserType.MERCHANT.getValue());
		mapping.setUser_name("Asha Rao");
		mapping.setRole_name("admin");
		mapping.setUser_code("USR1");
		mapping.setEmail_id(email);
		Users user = new Users();
		user.setMobile_no("9876543210");
		userInvitationUtil.sendMailForInvitation("tester", mapping, user, mailed);

		List<MimeMessage> received = mailsTo(email);
		assertThat(received).hasSize(1);
		// The subject carries the aggregator's name, and the body carries a link made of the
		// aggregator's domain, a slash and the mailed token as it was passed in.
		assertThat(received.get(0).getSubject()).isEqualTo("Invitation to join " + ag.getName() + " Neobank platform");
		assertThat(GreenMailUtil.getBody(received.get(0))).contains("Hi Asha Rao, you are invited to join Kiran Traders as admin")
				.contains(ag.getDomain() + "/" + mailed);
	}
}
