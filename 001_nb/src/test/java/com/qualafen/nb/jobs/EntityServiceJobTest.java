package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.enums.OrderType;
import com.qualafen.nb.nbcommons.persistence.entity.Otp;
import com.qualafen.nb.nbcommons.persistence.entityService.OtpService;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilterType;
import com.qualafen.nb.nbcommons.spi.persistence.KVR;
import com.qualafen.nb.nbcommons.spi.persistence.OrderBy;

import java.time.LocalDateTime;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Entity CRUD and queries, as a service that depends on the library calls them, through the
 * persistence-server stand-in.
 */
class EntityServiceJobTest extends WithStandIns {

	@Autowired
	private OtpService otpService;

	/**
	 * The expiry is now plus max_attempt minutes, so every row is in the future for the gt filter,
	 * and max_attempt is distinct to give a fixed order.
	 */
	private Otp otp(String entity, String process, int attempts) throws Exception {
		Otp otp = new Otp();
		otp.setEntity_id(entity);
		otp.setProcess_type(process);
		otp.setMax_attempt(attempts);
		otp.setExpiry_date(LocalDateTime.now().plusMinutes(attempts));
		return otpService.create(otp, "EntityServiceJobTest", "tester");
	}

	@Test
	void createFindPageCountUpdateAndDelete() throws Exception {
		String entity = UUID.randomUUID().toString();
		Otp first = otp(entity, "LOGIN", 1);
		Otp second = otp(entity, "LOGIN", 2);
		Otp third = otp(entity, "RESET", 3);
		// Same process type under another entity, which the entity_id condition must leave out.
		otp(UUID.randomUUID().toString(), "LOGIN", 4);

		assertThat(otpService.findById(second.getId()).getMax_attempt()).isEqualTo(2);

		// An AND of equality, membership and an expiry still in the future; all three rows of this
		// entity match.
		DAOFilter filter = new DAOFilter(DAOFilterType.AND, KVR.eq("entity_id", entity),
				KVR.in("process_type", List.of("LOGIN", "RESET")), KVR.gt("expiry_date", LocalDateTime.now()));
		filter.setOrderBy(new OrderBy(OrderType.DESC, List.of("max_attempt")));
		// Descending max_attempt gives 3, 2, 1.
		assertThat(otpService.find(filter)).extracting(Otp::getId).containsExactly(third.getId(), second.getId(),
				first.getId());
		// With pages of two counted from zero, page 0 holds third and second, and page 1 holds
		// only first.
		assertThat(otpService.find(filter, 1, 2)).extracting(Otp::getId).containsExactly(first.getId());
		// findOne returns the first row in the filter's order.
		assertThat(otpService.findOne(filter).getId()).isEqualTo(third.getId());

		// The lowercase pattern log% matches LOGIN, so the count of 2 shows the match ignores
		// case.
		DAOFilter like = new DAOFilter(DAOFilterType.AND, KVR.eq("entity_id", entity), KVR.like("process_type", "log%"));
		assertThat(otpService.countByFilter(like)).isEqualTo(2);

		second.setProcess_type("RESET");
		// The update is by id with the whole entity; second is now RESET, so only first still
		// matches log%.
		otpService.update(second.getId(), second, "EntityServiceJobTest", "tester");
		assertThat(otpService.countByFilter(like)).isEqualTo(1);

		// Delete reports true once; a second delete of the same id reports false, and no LOGIN row
		// is left.
		assertThat(otpService.delete(first.getId(), "EntityServiceJobTest", "tester")).isTrue();
		assertThat(otpService.existsById(first.getId())).isFalse();
		assertThat(otpService.existsById(third.getId())).isTrue();
		assertThat(otpService.delete(first.getId(), "EntityServiceJobTest", "tester")).isFalse();
		assertThat(otpService.countByFilter(like)).isZero();
	}
}
