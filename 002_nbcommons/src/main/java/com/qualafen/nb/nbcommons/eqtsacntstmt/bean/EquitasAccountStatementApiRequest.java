/*
 * Builds the encrypted account-statement request string. createRequestForEquitasApi fills header,
 * body and auth beans and serializes them with Gson under getCCAccountStatementReq. It takes an
 * uppercase SHA-512 checksum of that compact JSON plus CHECK_SUM_KEY and wraps the JSON and
 * checksum in a PIDBlock XML string. It then AES-encrypts that string with the Base64-decoded
 * KEY_VALUE and returns a req_root envelope whose body payload is the Base64 ciphertext. The
 * private helpers hold no state and are called only from that method, in that order.
 */
package com.qualafen.nb.nbcommons.eqtsacntstmt.bean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.helper.GsonProvider;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class EquitasAccountStatementApiRequest {

	private static final Logger LOGGER = LoggerFactory.getLogger(EquitasAccountStatementApiRequest.class);

	private static final String EQUITAS_API_REQUEST = "EQUITAS-ACCOUNT-STATEMENT CREATE API REQUEST :: ";



	/**
	 * cnvid fills the message, conversation, external-reference and business-object IDs as well as
	 * the envelope requestId. configMap must hold KEY_VALUE, or getBytes throws
	 * NullPointerException; other missing keys only leave their fields null. Example: page 3
	 * becomes pageNum "3".
	 */
	public String createRequestForEquitasApi(String req_from_date, String req_to_date,
			int req_page_number,String cnvid,Map<String, String> configMap)
			throws JsonMappingException, JsonProcessingException,
			NoSuchAlgorithmException, UnsupportedEncodingException, ParserConfigurationException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {




		EquitasStatusReqeustHeader msgHdr = new EquitasStatusReqeustHeader();
		msgHdr.setMsgId(cnvid);
		msgHdr.setCnvId(cnvid);
		msgHdr.setExtRefId(cnvid);
		msgHdr.setBizObjId(cnvid);
		msgHdr.setAppId(configMap.get("APP_ID"));
		msgHdr.setTimestamp(LocalDateTime.now().toString());



		EquitasStatusReqeustBody msgBdy = new EquitasStatusReqeustBody();
		msgBdy.setAccountNo(configMap.get("ACCOUNT_NUMBER"));
		msgBdy.setFromDate(req_from_date);
		msgBdy.setToDate(req_to_date);
		msgBdy.setPageNum(String.valueOf(req_page_number));
		msgBdy.setPageSize(configMap.get("PAGE_SIZE"));
		msgBdy.setAcctStmtFlg("I");



		AuthInfo authinfo = new AuthInfo();
		authinfo.setBrnchId(configMap.get("BRANCH_ID"));
		authinfo.setUsrId(configMap.get("USR_ID"));



		msgHdr.setAuthInfo(authinfo);


		EquitasStatusRequest apiRequest = new EquitasStatusRequest();
		apiRequest.setMsgHdr(msgHdr);
		apiRequest.setMsgBdy(msgBdy);


		// The Gson output is parsed back into a JsonObject so it can be nested under
		// getCCAccountStatementReq as an object rather than as an escaped string.
		String jsonRequest = GsonProvider.getGson().toJson(apiRequest);
		JsonObject statementRequestJson = JsonParser.parseString(jsonRequest).getAsJsonObject();


		JsonObject accountStatementRep=new JsonObject();
		accountStatementRep.add("getCCAccountStatementReq", statementRequestJson);
		// 1. create final request to equitas and print

		String prettyRequest =	JSONbeautify(accountStatementRep.toString());

		LOGGER.info("EQUITAS-ACCOUNT-STATEMENT CREATE API REQUEST :: final api request ::{} \n ",prettyRequest);

		// 2. concatenate checksum key and final api request and store into variable for make checksum
		String checkSum = accountStatementRep+configMap.get("CHECK_SUM_KEY");


		// 3. convert checksum variable in sha512
		String checkSumsha  = checksumData(checkSum).toUpperCase();

		// 4. get the key value to encrypt our final api request
		byte[] keyvalue = configMap.get("KEY_VALUE").getBytes();

		// 5. convert json to xml format
		String xmlReq = null;
		// If conversion throws, xmlReq stays null, encryptedData returns null and the envelope
		// carries a null payload.
		try {
			LOGGER.info(EQUITAS_API_REQUEST+"convert json to xml formate ::");
			xmlReq = convertJSONToXml(accountStatementRep,checkSumsha);
		} catch (TransformerException e) {
			e.printStackTrace();
		}

		// 6. encrypt the final api request and store value in encryptedReq
		String encryptedReq = encryptedData(xmlReq, keyvalue);
		LOGGER.info(EQUITAS_API_REQUEST+"converted into encrypted request: " + encryptedReq);

		// The outer header is not encrypted; dateTime is read again here, so it may differ
		// slightly from the inner timestamp.
		JsonObject header = new JsonObject();
		header.addProperty("cde", configMap.get("CDE"));
		header.addProperty("requestId", cnvid);
		header.addProperty("version", "1.0");
		header.addProperty("dateTime", LocalDateTime.now().toString());

		JsonObject body = new JsonObject();
		body.addProperty("payload", encryptedReq);

		JsonObject req_root = new JsonObject();
		req_root.add("header", header);
		req_root.add("body", body);

		JsonObject mainrequest = new JsonObject();
		mainrequest.add("req_root", req_root);

		LOGGER.info("EQUITAS-ACCOUNT-STATEMENT CREATE API REQUEST :: encrypted request api for S2S..."+"\n"+mainrequest);

		return mainrequest.toString();
	}

	/**
	 * KEY_VALUE is read as Base64 text, and the decoded bytes must be 16, 24 or 32 long for AES,
	 * or init throws InvalidKeyException. The plaintext is encoded as UTF-8 and the result
	 * returned as Base64; null or empty input returns null before the key is used.
	 */
	private synchronized String encryptedData(String plainRequest, byte[] keyvalue)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {

		if (Strings.isNullOrEmpty(plainRequest)) {
			return null;
		}

		byte[] session_key_byte = Base64.getDecoder().decode(keyvalue);

		SecretKeySpec skeySpec = new SecretKeySpec(session_key_byte, "AES");

		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");

		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

		byte[] finalData = cipher.doFinal(plainRequest.getBytes("UTF-8"));

		return Base64.getEncoder().encodeToString(finalData);
	}

	private String checksumData(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {

		MessageDigest md = MessageDigest.getInstance("SHA-512");
		byte[] messageDigest = md.digest(data.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < messageDigest.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to keep a
			// zero-padded pair: byte 0x0A gives 266, then "10a", then "0a". The 64-byte digest
			// therefore yields 128 lowercase hex characters, which the caller uppercases.
			sb.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
		}

		return sb.toString();
	}

	private String convertJSONToXml(JsonObject payloadJson, String checksumsha)
			throws TransformerException, ParserConfigurationException {
		// The JSON text goes into the payload element as is, with no escaping.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <PIDBlock> "
				+ "    <payload>" + payloadJson.toString() + "</payload>" + "     <checksum>"
				+ checksumsha + "</checksum> </PIDBlock>";
	}




	/**
	 * Reparses compact JSON with Jackson and prints it indented; the result is used only for
	 * logging, never for the checksum or the payload.
	 */
	private String JSONbeautify(String json) throws JsonMappingException, JsonProcessingException {
	    ObjectMapper mapper = new ObjectMapper();
	    Object obj = mapper.readValue(json, Object.class);
	    return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj);
	}

}
