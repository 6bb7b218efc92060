/*
 * Exercises DocumentUtils on merchants from MerchantFixtures. Uploads are recorded in
 * File_Upload_Documents, and their ids feed the image-based PAN checks, while the number-based PAN
 * and GSTIN checks go by the value alone. Every call returns a PGV2ApiResponse. On success its
 * responseData is a JSON string, read here with data(). On refusal its response code and user
 * message carry an Error. Each test creates its own merchant, so tests share no rows.
 */
package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.beans.VerifyDocumentRequestBean;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.persistence.entity.File_Upload_Documents;
import com.qualafen.nb.nbcommons.persistence.entity.Merchant;
import com.qualafen.nb.nbcommons.persistence.entity.Reseller;
import com.qualafen.nb.nbcommons.persistence.entityService.File_Upload_DocumentsService;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.utils.DocumentUtils;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

/**
 * KYC documents: uploads recorded, PAN and GSTIN checked at the verification stand-in, and the
 * refusals the code makes itself before asking it.
 */
class KycJobTest extends MerchantFixtures {

	@Autowired
	private DocumentUtils documents;
	@Autowired
	private File_Upload_DocumentsService uploads;

	/**
	 * On success responseData holds the new row's id as a JSON string literal, and parsing it
	 * strips the quotes. On refusal responseData is null and the user message is returned, so
	 * callers compare the result with an Error message. The file size is always "2048".
	 */
	private String upload(Merchant m, String type, String fileName) {
		VerifyDocumentRequestBean upload = new VerifyDocumentRequestBean();
		upload.setEntity_id(m.getId());
		upload.setDocument_type(type);
		upload.setFile_name(fileName);
		upload.setFile_size("2048");
		upload.setReq_user_id("tester");
		PGV2ApiResponse response = documents.uploadToFileUploadDocuments(upload);
		return response.getResponseData() == null ? response.getUserMessage()
				: JsonParser.parseString(response.getResponseData()).getAsString();
	}

	/**
	 * Callers fill either the uploaded file id or the PAN number and leave the other null, and
	 * that choice tells the verification what to check.
	 */
	private static VerifyDocumentRequestBean pan(Merchant m, String fileId, String pan) {
		VerifyDocumentRequestBean bean = new VerifyDocumentRequestBean();
		bean.setEntity_id(m.getId());
		bean.setFile_doc_id(fileId);
		bean.setPancard_number(pan);
		return bean;
	}

	private static JsonObject data(PGV2ApiResponse response) {
		return JsonParser.parseString(response.getResponseData()).getAsJsonObject();
	}

	@Test
	void anUploadIsRecordedWithItsUrlAndAnUnknownTypeIsRefused() throws Exception {
		Merchant m = merchant("Uploading shop");
		File_Upload_Documents stored = uploads.findById(upload(m, "Pan Card", "pan-card.png"));
		assertThat(stored.getEntity_id()).isEqualTo(m.getId());
		// The stored URL ends with the given file name, and the extension comes from that name:
		// "pan-card.png" gives "png".
		assertThat(stored.getDocuments_url()).endsWith("pan-card.png");
		assertThat(stored.getFile_ext()).isEqualTo("png");
		// An unknown document type returns the BR_DOC_TYPE_INVALID message in place of an id.
		assertThat(upload(m, "Passport", "passport.png")).isEqualTo(Error.BR_DOC_TYPE_INVALID.getUserMessage());
	}

	@Test
	void aPersonalPanNumberIsVerifiedAndOthersAreRefused() throws Exception {
		Merchant m = merchant("Pan shop");
		// There is no file id, so the number alone is verified, and it is echoed back as
		// pannumber.
		PGV2ApiResponse verified = documents.verifyPanNo(m, pan(m, null, "ABCPK1234L"), "owner@example.com");
		assertThat(verified.getStatus()).isEqualTo(HttpStatus.OK);
		assertThat(data(verified).get("pannumber").getAsString()).isEqualTo("ABCPK1234L");
		// This number differs from the accepted one only in its fourth character, and it is
		// refused with BR_ENTER_PERSONAL_PAN. The five-character value after it fails the format
		// check with BR_INVALID_PAN.
		assertThat(documents.verifyPanNo(m, pan(m, null, "ABCCK1234L"), "owner@example.com").getResponseCode())
				.isEqualTo(Error.BR_ENTER_PERSONAL_PAN.getCode());
		assertThat(documents.verifyPanNo(m, pan(m, null, "ABC12"), "owner@example.com").getResponseCode())
				.isEqualTo(Error.BR_INVALID_PAN.getCode());
	}

	@Test
	void panImagesAreVerifiedAndAFileThatIsNoImageIsReportedAsSuch() throws Exception {
		Merchant m = merchant("Image shop");
		// company_pan is set only on this in-memory merchant. verifyPanforIndividuals still
		// reports it as pannumber, so the number comes from the merchant passed in and not from
		// the uploaded image.
		m.setCompany_pan("AAACS1234K");
		String image = upload(m, "Pan Personnel", "pan.png");

		assertThat(documents.verifyPersonnelPan(m, pan(m, image, null), "owner@example.com").getStatus())
				.isEqualTo(HttpStatus.OK);
		assertThat(data(documents.verifyPanforIndividuals(m, pan(m, image, null), "owner@example.com")).get("pannumber")
				.getAsString()).isEqualTo("AAACS1234K");
		Reseller reseller = new Reseller();
		// A new, empty Reseller is enough, and the number returned is the one given in the
		// request.
		PGV2ApiResponse business = documents.verifyReCompanyPan(reseller, pan(m, upload(m, "Pan Company", "pan.pdf"),
				"AAACR5555K"), "owner@example.com");
		assertThat(data(business).get("pannumber").getAsString()).isEqualTo("AAACR5555K");

		// A .txt file is stored as a Pan Personnel document, but verification refuses it with
		// BR_INVALID_FILE_TYPE, so the file type is checked at verification and not at upload.
		PGV2ApiResponse notAnImage = documents.verifyPersonnelPan(m, pan(m, upload(m, "Pan Personnel", "pan.txt"), null),
				"owner@example.com");
		assertThat(notAnImage.getUserMessage()).isEqualTo(Error.BR_INVALID_FILE_TYPE.getUserMessage());
	}

	@Test
	void aGstinIsVerifiedForAnOnboardedMerchantOnly() throws Exception {
		Merchant m = merchant("Gst shop");
		VerifyDocumentRequestBean gst = new VerifyDocumentRequestBean();
		gst.setEntity_id(m.getId());
		gst.setGstin("27AAACS1234K1Z5");

		// The merchant is found by entity id and aggregator id. The nested data object holds the
		// PAN contained in the GSTIN: "27AAACS1234K1Z5" gives "AAACS1234K".
		PGV2ApiResponse verified = documents.verifyGstin(gst, m.getAg_id(), "owner@example.com");
		assertThat(verified.getStatus()).isEqualTo(HttpStatus.OK);
		assertThat(data(verified).getAsJsonObject("data").get("pan_number").getAsString()).isEqualTo("AAACS1234K");
		// Only the fourteenth character changes, from Z to Y, and the GSTIN is refused with
		// BR_INVALID_GST_NO.
		gst.setGstin("27AAACS1234K1Y5");
		assertThat(documents.verifyGstin(gst, m.getAg_id(), "owner@example.com").getResponseCode())
				.isEqualTo(Error.BR_INVALID_GST_NO.getCode());
		gst.setGstin("27AAACS1234K1Z5");
		// A valid GSTIN under an aggregator id that unique() makes fresh finds no merchant, which
		// gives BR_MERCHANT_NULL, so the lookup is bound to the aggregator.
		assertThat(documents.verifyGstin(gst, unique("other aggregator "), "owner@example.com").getResponseCode())
				.isEqualTo(Error.BR_MERCHANT_NULL.getCode());
	}
}
