/*
 * Registers a merchant's contact with the PayG remittance service. addContact first checks four
 * request fields and stops at the first missing one with its own error. It then builds a PayGBean
 * from the request credentials and the merchant's details, posts it as JSON to the configured URL
 * and blocks for the reply. Only a reply whose status and statusDesc both equal "success",
 * ignoring case, returns success. An empty reply, any other reply or any exception gives a
 * bad-request response with PAYG_ME_CONFIG_VER.
 */
package com.qualafen.nb.nbcommons.utils;

import static com.qualafen.nb.nbcommons.enums.Error.BR_USERID_NULL;
import static com.qualafen.nb.nbcommons.enums.Error.PAYG_AUTH_KEY_MANDATE;
import static com.qualafen.nb.nbcommons.enums.Error.PAYG_AUTH_TOKEN_MANDATE;
import static com.qualafen.nb.nbcommons.enums.Error.PAYG_ME_CONFIG_ADDED;
import static com.qualafen.nb.nbcommons.enums.Error.PAYG_ME_CONFIG_VER;
import static com.qualafen.nb.nbcommons.enums.Error.PAYG_ME_KEY_ID_MANDATE;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualafen.nb.nbcommons.beans.AddContact;
import com.qualafen.nb.nbcommons.beans.PayGBean;
import com.qualafen.nb.nbcommons.enums.Banks;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Slf4j
@Service
public class PayGCommonUtils {

	/**
	 * Each addContact call builds a fresh web client on this URL.
	 */
	@Value("${nb.remittance.payg.url}")
	private String paygRemitUrl;

	/**
	 * A static alias of the Lombok log, and both names write to the same logger.
	 */
	private static Logger logger = log;

	public PGV2ApiResponse addContact(AddContact req, Merchant merchant) {

		try {
			logger.info("PayGCommonUtils: /addContact:: started");

			PayGBean payGBeanReq = new PayGBean();
			// Without HTML escaping, characters such as '<', '>' and '&' stay literal in the
			// posted JSON instead of becoming unicode escapes.
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();

			// hasText rejects null, empty and whitespace-only values; if the auth key is "  " and
			// the token is missing too, only PAYG_AUTH_KEY_MANDATE is returned.
			if (!StringUtils.hasText(req.getAuth_key())) {
				return PGV2ApiResponse.getBadRequestFailureResponse(PAYG_AUTH_KEY_MANDATE);
			} else if (!StringUtils.hasText(req.getAuth_token())) {
				return PGV2ApiResponse.getBadRequestFailureResponse(PAYG_AUTH_TOKEN_MANDATE);
			} else if (!StringUtils.hasText(req.getMe_key_id())) {
				return PGV2ApiResponse.getBadRequestFailureResponse(PAYG_ME_KEY_ID_MANDATE);
			} else if (!StringUtils.hasText(req.getMe_id())) {
				return PGV2ApiResponse.getBadRequestFailureResponse(BR_USERID_NULL);
			}

			payGBeanReq.setUserId(req.getMe_id());
			payGBeanReq.setMerchKeyId(req.getMe_key_id());
			payGBeanReq.setAuthKey(req.getAuth_key());
			payGBeanReq.setAuthKeyToken(req.getAuth_token());
			payGBeanReq.setBankName(Banks.PAYG.name());
			payGBeanReq.setLegalName(merchant.getLegal_name());
			// The merchant's name goes into the first-name field, and the legal name goes
			// separately into the legal-name field.
			payGBeanReq.setFirstName(merchant.getName());
			payGBeanReq.setAddress(merchant.getCompany_address());

			payGBeanReq.setCity(merchant.getCity());
			payGBeanReq.setState(merchant.getState());
			payGBeanReq.setZipCode(merchant.getPincode());

			payGBeanReq.setMobileNo(merchant.getCompany_phone());
			payGBeanReq.setEmailId(merchant.getCompany_mail());

			logger.info("PayGCommonUtils: /addContact:: request sent to remitservice for user {} ", payGBeanReq.getUserId());

			String requestPayG = gson.toJson(payGBeanReq);

			// block() makes this a synchronous call, and an error status from retrieve surfaces as
			// an exception that the catch below turns into PAYG_ME_CONFIG_VER.
			String responsePayG = WebClientConfiguration.getCustomWebClient(paygRemitUrl)
					.post()
					.bodyValue(requestPayG)
					.retrieve()
					.bodyToMono(String.class)
					.log()
					.block();

			log.debug("PayGCommonUtils: /addContact:: Response json from remitservice == " + responsePayG);

			// Gson returns null for a null or empty body, which the next check maps to
			// PAYG_ME_CONFIG_VER.
			PayGBean payGBeanResponse = gson.fromJson(responsePayG, PayGBean.class);

			if (payGBeanResponse == null)
				return PGV2ApiResponse.getBadRequestFailureResponse(PAYG_ME_CONFIG_VER);

			log.info("PayGCommonUtils: /addContact: ResponseString: " + payGBeanResponse.toString());
			// The comparisons are null-safe, so a reply missing either field fails instead of
			// throwing.
			if (org.apache.commons.lang3.StringUtils.equalsIgnoreCase(payGBeanResponse.getStatus(), "success")
					&& org.apache.commons.lang3.StringUtils.equalsIgnoreCase(payGBeanResponse.getStatusDesc(), "success")) {

				return PGV2ApiResponse.getBasicSuccessResponse(payGBeanResponse, PAYG_ME_CONFIG_ADDED);
			}
			return PGV2ApiResponse.getBadRequestFailureResponse(PAYG_ME_CONFIG_VER);
		} catch (Exception e) {
			log.error("Exception:: {}", e.getMessage());
		}
		return PGV2ApiResponse.getBadRequestFailureResponse(PAYG_ME_CONFIG_VER);
	}

}
