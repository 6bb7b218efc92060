/*
 * Sends an OTP for a fresh random reference through ManageOtp, then checks the response codes that
 * OTPverify gives for codes tried against it. verify() repeats the reference and the LOGIN process
 * type that send() used; that pair is all the two helpers share. Each test sends under its own
 * UUID, so used codes and attempt counts from one test never reach another.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.otpservice.ManageOtp;
import com.qualafen.nb.nbcommons.persistence.entity.Otp;
import com.qualafen.nb.nbcommons.persistence.entity.Users;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * An OTP sent for a reference verifies once with the right code and refuses a wrong one; outside
 * prod the code is 111111 and is not sent.
 */
class OtpJobTest extends WithStandIns {

	@Autowired
	private ManageOtp manageOtp;

	private String send() throws Exception {
		String reference = UUID.randomUUID().toString();
		Otp otp = new Otp();
		otp.setEntity_id("user-" + reference);
		otp.setMobile_no("9876543210");
		otp.setProcess_type("LOGIN");
		otp.setReference_id(reference);
		manageOtp.sendOtp(otp, false, Users.Channel.SMS, "https://portal.example.com/login");
		return reference;
	}

	private String verify(String reference, String code) throws Exception {
		Otp otp = new Otp();
		otp.setOtp(code);
		otp.setProcess_type("LOGIN");
		otp.setReference_id(reference);
		return manageOtp.OTPverify(otp).getResponseCode();
	}

	@Test
	void theRightOtpVerifiesOnceAndAWrongOneIsRefused() throws Exception {
		String reference = send();
		// A wrong code first is refused without using the OTP up. The right code then verifies,
		// and the same right code a second time gives BR_OTP_EXPIRED.
		assertThat(verify(reference, "222222")).isEqualTo(Error.BR_OTP_INVALID.getCode());
		assertThat(verify(reference, "111111")).isEqualTo(Error.SC_OTP_VERIFIED.getCode());
		assertThat(verify(reference, "111111")).isEqualTo(Error.BR_OTP_EXPIRED.getCode());
	}

	@Test
	void wrongOtpsPastTheVerificationAttemptsAreRefusedAsTooMany() throws Exception {
		String reference = send();
		// The wrong codes 000000, 000001 and 000002 are each refused as invalid. The fourth wrong
		// code is refused as too many attempts, and from then on even the right code 111111 gets
		// that answer.
		for (int i = 0; i < 3; i++) {
			assertThat(verify(reference, "00000" + i)).isEqualTo(Error.BR_OTP_INVALID.getCode());
		}
		assertThat(verify(reference, "000009")).isEqualTo(Error.BR_OTP_MAX_ATTEMPTS_REACHED.getCode());
		assertThat(verify(reference, "111111")).isEqualTo(Error.BR_OTP_MAX_ATTEMPTS_REACHED.getCode());
	}
}
