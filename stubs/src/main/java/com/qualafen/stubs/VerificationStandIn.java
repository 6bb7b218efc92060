// Stand-in for the verification services, the Signzy service (signzy-service-nb) and the PAN and
// GSTIN verification API at verify.url, which are not part of this code.
package com.qualafen.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * Answers each check from the request: a well-formed PAN, GSTIN, account number and IFSC is
 * accepted and returned with the name and number it came with, a malformed one is refused. No
 * document is read: an uploaded PAN image is accepted when its file is of an image type (else
 * SERVICE_UNAVAILABLE, which the callers report as an invalid file type) and returns the PAN
 * number sent with it, if any.
 */
@RestController
public class VerificationStandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(VerificationStandIn.class);

	private static final Pattern PAN = Pattern.compile("^[A-Z]{5}[0-9]{4}[A-Z]$");
	private static final Pattern GSTIN = Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9A-Z]Z[0-9A-Z]$");
	private static final Pattern ACCOUNT = Pattern.compile("^[0-9]{9,18}$");
	private static final Pattern IFSC = Pattern.compile("^[A-Z]{4}0[A-Z0-9]{6}$");
	private static final Pattern IMAGE = Pattern.compile("(?i).*\\.(jpe?g|png|pdf)$");

	private final ObjectMapper mapper = new ObjectMapper();

	/**
	 * A PGV2ApiRequest carrying a SignzyBean as JSON text; the reply a PGV2ApiResponse carrying a
	 * PaySprintBean.
	 */
	@PostMapping("/signzy-service-nb-1-0/{check}")
	public Map<String, Object> signzy(@PathVariable String check, @RequestBody ObjectNode request,
			@RequestHeader(name = "request_id", required = false) String requestId) throws Exception {
		JsonNode bean = mapper.readTree(request.path("requestData").asText());
		ObjectNode data = mapper.createObjectNode();
		String status = "OK";
		String message;
		String pan = bean.path("pancardNumber").asText("");
		String image = bean.path("imageUrl").path(0).asText("");
		switch (check) {
		case "bankVerification" -> {
			String account = bean.path("beneficiaryAccount").asText();
			String ifsc = bean.path("beneficiaryIFSC").asText();
			// Only the format of the account and IFSC is checked, and the requested
			// beneficiaryName is echoed back as account_name, whereas a bank account verification
			// reports the name the bank holds for the account.
			boolean valid = ACCOUNT.matcher(account).matches() && IFSC.matcher(ifsc).matches();
			status = valid ? "OK" : "BAD_REQUEST";
			message = valid ? "Bank account verified" : "Invalid account number or IFSC";
			data.put("req_account_name", bean.path("beneficiaryName").asText());
			data.put("account_name", bean.path("beneficiaryName").asText());
			data.put("account_no", account);
			data.put("ifsc_code", ifsc);
			data.put("active", valid ? "yes" : "no");
			data.put("verification_type", bean.path("category").asText());
		}
		case "verifyPanWithPanNo", "extractVerifyPan", "verifyPanforIndividuals", "extractVerifyBusinessPan" -> {
			boolean fromImage = !"verifyPanWithPanNo".equals(check);
			if (fromImage && !IMAGE.matcher(image).matches()) {
				status = "SERVICE_UNAVAILABLE";
				message = "Unsupported file type";
			} else if ((!fromImage || !pan.isEmpty()) && !PAN.matcher(pan.toUpperCase()).matches()) {
				status = "BAD_REQUEST";
				message = "Invalid PAN";
			} else {
				message = "PAN verified";
			}
			data.put("pannumber", pan.toUpperCase());
			data.put("pan_number", pan.toUpperCase());
			data.put("pan_status", "OK".equals(status));
			data.put("url", image);
			data.put("verification_type", bean.path("type").asText());
		}
		default -> {
			status = "NOT_FOUND";
			message = "No such check";
		}
		}
		data.put("msg", message);
		String checked = "bankVerification".equals(check)
				? bean.path("beneficiaryAccount").asText() + " " + bean.path("beneficiaryIFSC").asText()
				: pan + " " + image;
		LOGGER.info("request_id={} {} entity={} {}: {} {}", requestId, check, bean.path("entityId").asText(), checked,
				status, message);
		return Map.of("status", status, "userMessage", message, "responseDataType", "PaySprintBean", "responseData",
				data.toString());
	}

	/**
	 * DocumentUtils.verifyPan and verifyGstin: a PGV2Request with {pan_number} or {gst_number};
	 * the reply's responseData is the result as JSON text (statuscode, status, message,
	 * reference_id, data).
	 */
	@PostMapping("/verification/api/v1/{check}")
	public Map<String, Object> verify(@PathVariable String check, @RequestBody String body,
			@RequestHeader(name = "request_id", required = false) String requestId) throws Exception {
		JsonNode request = mapper.readTree(body).path("requestData");
		boolean gst = "verify-gst".equals(check);
		String number = request.path(gst ? "gst_number" : "pan_number").asText().toUpperCase();
		// A number is accepted on its format alone, whereas the real API looks it up; the last
		// GSTIN character, which in a real GSTIN is a check character, may be any digit or letter
		// here.
		boolean valid = (gst ? GSTIN : PAN).matcher(number).matches();
		ObjectNode result = mapper.createObjectNode();
		result.put("statuscode", valid ? 200 : 422);
		result.put("status", valid);
		result.put("message", valid ? (gst ? "GSTIN" : "PAN") + " verified" : "Invalid " + (gst ? "GSTIN" : "PAN"));
		result.put("reference_id", UUID.randomUUID().toString());
		if (valid) {
			ObjectNode data = result.putObject("data");
			if (gst) {
				data.put("gstin", number);
				data.put("pan_number", number.substring(2, 12));
				data.put("state_code", number.substring(0, 2));
			} else {
				data.put("idNumber", number);
				// The fourth PAN letter marks the holder type, P for an individual and C for a
				// company; every letter other than P, such as F or H, is reported here as COMPANY.
				data.put("category", number.charAt(3) == 'P' ? "INDIVIDUAL" : "COMPANY");
				data.put("fullName", ""); // the holder's name is not sent, so not known here
			}
		}
		LOGGER.info("request_id={} {} {}: {}", requestId, check, number, result.path("message").asText());
		return Map.of("status", "OK", "responseData", result.toString());
	}
}
