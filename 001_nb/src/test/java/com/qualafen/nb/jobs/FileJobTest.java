package com.qualafen.nb.jobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.WithStandIns;
import com.qualafen.nb.nbcommons.utils.CommonUtils;
import com.qualafen.nb.nbcommons.utils.FileDataUtils;
import com.qualafen.nb.nbcommons.utils.XlsxFileUtils;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockMultipartFile;

/**
 * Files put on S3 read back as text, rows, Base64 and a local copy; an XLSX file written from
 * rows reads back as the same rows.
 */
class FileJobTest extends WithStandIns {

	/**
	 * JUnit gives each test method a new directory and removes it afterwards.
	 */
	@TempDir
	Path dir;

	@Test
	void anUploadedFileReadsBack() throws Exception {
		String key = "reports/" + UUID.randomUUID() + "/payouts.csv";
		Path csv = Files.writeString(dir.resolve("payouts.csv"), "name,amount\nRavi,100\nAsha,250\n");
		// The returned location ends in the bucket and key, in path style.
		assertThat(FileDataUtils.uploadFileOnS3("nb-files", key, csv.toFile())).endsWith("/nb-files/" + key);

		assertThat(FileDataUtils.getS3ObjectContent("nb-files", key)).isEqualTo("name,amount\nRavi,100\nAsha,250\n");
		// The header row becomes the keys, and every value comes back as a string.
		assertThat(FileDataUtils.getS3ObjectContentForXLSAndCSV("nb-files", key))
				.isEqualTo(JsonParser.parseString("[{\"name\":\"Ravi\",\"amount\":\"100\"},{\"name\":\"Asha\",\"amount\":\"250\"}]"));
		assertThat(FileDataUtils.doesObjectExist("s3://nb-files/" + key)).isTrue();
		// Copies into a copies directory that nothing here creates, keeping the object's file
		// name.
		Path copy = Path.of(CommonUtils.downloadFile("s3://nb-files/" + key, dir.resolve("copies").toString()));
		assertThat(copy.getFileName()).hasToString("payouts.csv");
		assertThat(Files.readString(copy)).isEqualTo("name,amount\nRavi,100\nAsha,250\n");

		// A few bytes, not a real image; the check is only that decoding the Base64 gives them
		// back unchanged.
		byte[] image = { (byte) 0x89, 'P', 'N', 'G', 0, 1, 2 };
		String imageKey = "logos/" + UUID.randomUUID() + ".png";
		assertThat(FileDataUtils.uploadFileOnS3("nb-files", imageKey, new MockMultipartFile("logo", "logo.png", "image/png", image)))
				.isNotNull();
		assertThat(Base64.getDecoder().decode(FileDataUtils.convertImageToBase64("nb-files", imageKey))).isEqualTo(image);
	}

	@Test
	void aMissingObjectReadsAsEmptyOrAsNotFound() throws Exception {
		// A missing object reads as empty text and as not existing, while the CSV reader and the
		// download throw FileNotFoundException.
		assertThat(FileDataUtils.getS3ObjectContent("nb-files", "missing.txt")).isEmpty();
		assertThat(FileDataUtils.doesObjectExist("s3://nb-files/missing.txt")).isFalse();
		assertThatThrownBy(() -> FileDataUtils.getS3ObjectContentForXLSAndCSV("nb-files", "missing.csv"))
				.isInstanceOf(FileNotFoundException.class);
		assertThatThrownBy(() -> CommonUtils.downloadFile("s3://nb-files/missing.csv", dir.toString()))
				.isInstanceOf(FileNotFoundException.class);
	}

	@Test
	void anXlsxFileWrittenFromRowsReadsBackAsTheSameRows() throws Exception {
		JsonObject ravi = new JsonObject();
		ravi.addProperty("name", "Ravi");
		ravi.addProperty("amount", "100");
		JsonObject asha = new JsonObject();
		asha.addProperty("name", "Asha");
		// asha has no amount; the file name gets .xlsx appended to a directory given with a
		// trailing slash.
		String file = XlsxFileUtils.creatXlsxFile(List.of(ravi, asha), new String[] { "name", "amount" }, "payouts",
				dir.toString() + "/");

		assertThat(file).isEqualTo(dir + "/payouts.xlsx");
		JsonArray rows = FileDataUtils.fileHandler(file);
		// The cell missing from asha reads back as an empty string, not as an absent key.
		assertThat(rows).isEqualTo(JsonParser.parseString("[{\"name\":\"Ravi\",\"amount\":\"100\"},{\"name\":\"Asha\",\"amount\":\"\"}]"));
	}
}
