/*
 * Checks how the two request envelopes turn their payload into a typed object and how their
 * factory methods wrap one. PGV2Request holds a map and reports a missing map, or a value of the
 * wrong shape, with its own exceptions. PGV2ApiRequest holds JSON text, returns null when there is
 * none, and records the payload's simple class name as its data type.
 */
package com.qualafen.nb.nbcommons.spi.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.qualafen.nb.nbcommons.beans.IJWTInfo;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxListEmptyException;
import com.qualafen.nb.nbcommons.persistence.entity.User_Auth_Details;

import java.time.LocalDateTime;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PGV2RequestTest {

	@Test
	void pgv2RequestReadsRequestDataOrRefusesIt() throws Exception {
		PGV2Request request = PGV2Request.builder().requestData(Map.of("user_id", "u-1", "domain", "d")).build();
		IJWTInfo info = request.getGenericRequestDataObject(IJWTInfo.class);
		assertThat(info.getUser_id()).isEqualTo("u-1");
		assertThat(info.getDomain()).isEqualTo("d");

		// A request with no data fails with the list-empty exception rather than returning null.
		assertThatThrownBy(() -> new PGV2Request().getGenericRequestDataObject(IJWTInfo.class))
				.isInstanceOf(PoxListEmptyException.class).hasMessage("RequestData is null");
		// A nested map where the target expects text is refused with a generic invalid-request
		// message.
		PGV2Request wrongShape = PGV2Request.builder().requestData(Map.of("user_id", Map.of("a", 1))).build();
		assertThatThrownBy(() -> wrongShape.getGenericRequestDataObject(IJWTInfo.class))
				.isInstanceOf(PoxIllegalArgumentException.class).hasMessage("Invalid request!");

		User_Auth_Details session = new User_Auth_Details();
		// The factory keeps the very instance it was given as the data object.
		assertThat(PGV2Request.getRequest(session, "src", null).getRequestDataObject()).isSameAs(session);
	}

	@Test
	void pgv2ApiRequestReadsItsJsonText() throws Exception {
		PGV2ApiRequest request = PGV2ApiRequest.builder().requestData("{\"token\": \"t-1\"}").build();
		assertThat(request.getGenericRequestDataObject(IJWTInfo.class).getToken()).isEqualTo("t-1");
		assertThat(new PGV2ApiRequest().getGenericRequestDataObject(IJWTInfo.class)).isNull();

		User_Auth_Details session = new User_Auth_Details();
		session.setToken("t-2");
		session.setExpiry_time(LocalDateTime.of(2026, 1, 2, 3, 4, 5));
		// The object passes through the envelope and is read back with its token and expiry time
		// intact.
		PGV2ApiRequest envelope = PGV2ApiRequest.getRequest(session, "src");
		assertThat(envelope.getRequestDataType()).isEqualTo("User_Auth_Details");
		User_Auth_Details back = (User_Auth_Details) envelope.getRequestDataObject();
		assertThat(back.getToken()).isEqualTo("t-2");
		assertThat(back.getExpiry_time()).isEqualTo(LocalDateTime.of(2026, 1, 2, 3, 4, 5));

		// Wrapping a plain Object is refused with an illegal-argument exception.
		assertThatThrownBy(() -> PGV2ApiRequest.getRequest(new Object(), "src")).isInstanceOf(IllegalArgumentException.class);
	}
}
