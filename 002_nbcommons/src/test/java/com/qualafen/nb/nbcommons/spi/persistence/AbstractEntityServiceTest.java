/*
 * Checks what AbstractEntityService.create does to an entity before its validation hook runs.
 * StopAtValidation records the entity handed to validateBeforeCreate and then throws, so every
 * create call ends at the hook. The tests can then inspect the defaults create has already filled
 * in, or see that the hook was never reached at all.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.persistence.entity.User_Auth_Details;

import org.junit.jupiter.api.Test;

class AbstractEntityServiceTest {

	/** Stops create at its validation hook, keeping the entity as the hook saw it. */
	static class StopAtValidation extends AbstractEntityService<String, User_Auth_Details> {
		/**
		 * Stays null when create refuses the entity before reaching the hook; each later create
		 * call that gets as far as the hook overwrites it.
		 */
		User_Auth_Details seen;

		@Override
		protected Class<User_Auth_Details> getEntityClass() {
			return User_Auth_Details.class;
		}

		@Override
		protected void validateBeforeCreate(User_Auth_Details outE) {
			seen = outE;
			// Throwing here ends create at validation, so nothing create does afterwards runs. The
			// message "stop" lets the tests tell this throw apart from one raised by create
			// itself.
			throw new IllegalStateException("stop");
		}

		@Override
		protected void validateBeforeUpdate(String id, User_Auth_Details outE) {
		}

		@Override
		protected void validateBeforeDelete(String id) {
		}

		@Override
		protected String getShortIdentifier() {
			return "StopAtValidation";
		}
	}

	@Test
	void createRefusesAnEntityWithAnId() {
		StopAtValidation service = new StopAtValidation();
		User_Auth_Details withId = new User_Auth_Details();
		withId.setId("x");
		// An entity that already carries an id is refused with PoxIllegalArgumentException. Since
		// seen stays null, the refusal comes before validateBeforeCreate.
		assertThatThrownBy(() -> service.create(withId, "src", "u-1")).isInstanceOf(PoxIllegalArgumentException.class);
		assertThat(service.seen).isNull();
	}

	@Test
	void createFillsCreationDefaultsBeforeValidation() {
		StopAtValidation service = new StopAtValidation();
		User_Auth_Details fresh = new User_Auth_Details();
		// For a fresh entity, created_by and modified_by both take the user argument u-1. The
		// creation date and its text equal their modification counterparts.
		assertThatThrownBy(() -> service.create(fresh, "src", "u-1")).hasMessage("stop");
		assertThat(service.seen.getCreated_by()).isEqualTo("u-1");
		assertThat(service.seen.getModified_by()).isEqualTo("u-1");
		assertThat(service.seen.getCreation_date()).isNotNull().isEqualTo(service.seen.getModification_date());
		assertThat(service.seen.getCreation_date_str()).isEqualTo(service.seen.getModification_date_str());

		// A created_by that is already set ("first") survives create, while modified_by is still
		// replaced by the calling user, here u-2.
		User_Auth_Details created = new User_Auth_Details();
		created.setCreated_by("first");
		assertThatThrownBy(() -> service.create(created, "src", "u-2")).hasMessage("stop");
		assertThat(service.seen.getCreated_by()).isEqualTo("first");
		assertThat(service.seen.getModified_by()).isEqualTo("u-2");
	}
}
