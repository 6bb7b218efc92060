/*
 * Reads CSV and XLSX data from local files or S3 objects into a Gson JsonArray, with one object
 * per data row keyed by the header row. It also uploads files to S3, checks whether objects exist
 * and Base64-encodes images. The local and S3 readers share the same two parsers, which take
 * either a file name or an open stream. Every S3 method uses the static client that the
 * constructor builds, so the Spring bean must exist before any of them runs; checkExtension also
 * needs the injected extension list.
 */
package com.qualafen.nb.nbcommons.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.opencsv.CSVReader;
import com.opencsv.exceptions.CsvException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartFile;

import software.amazon.awssdk.auth.credentials.DefaultCredentialsProvider;
import software.amazon.awssdk.core.ResponseInputStream;
import software.amazon.awssdk.core.sync.RequestBody;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Client;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectResponse;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.PutObjectRequest;
import software.amazon.awssdk.services.s3.model.S3Exception;

@Service
public class FileDataUtils {

	private final static Logger LOGGER = LoggerFactory.getLogger(FileDataUtils.class);
	/**
	 * Static, but set by the constructor: each new instance replaces it with a fresh client that
	 * uses the global region and the default credentials chain.
	 */
	private static S3Client s3Client;

	protected static String getShortIdentifier() {
		return LOGGER.getName();
	}

	/**
	 * Shared by all callers of checkExtension, and null until Spring calls the setter below.
	 */
	private static String[] imgExtension;

	@Value("${imgExtension}")
	public void setImgExtension(String imgExtension[]) {
		FileDataUtils.imgExtension = imgExtension;
	}

	public FileDataUtils() {
		s3Client = S3Client.builder()
				.region(Region.AWS_GLOBAL)
				.credentialsProvider(DefaultCredentialsProvider.create())
				.build();
	}

	/**
	 * The parser is chosen by a case-sensitive suffix, so "data.CSV" or "data.xls" reach the last
	 * branch and return an empty array instead of an error.
	 */
	public static JsonArray fileHandler(String fileName) throws IOException, CsvException {
		Assert.hasText(fileName, "fileName must not be empty");

		if (fileName.endsWith(".csv")) {
			return populateCSVContent(fileName, null);
		} else if (fileName.endsWith(".xlsx")) {
			return populateXLSXContent(fileName, null);
		} else {
			return new JsonArray();
		}
	}

	/**
	 * The first record is the header row. Only the first min(record length, header count) fields
	 * of each later record are kept: with headers a,b,c the record x,y gives {a:x,b:y}, and
	 * w,x,y,z drops z. A repeated header keeps the later value, because addProperty overwrites it.
	 * A file that has only a header row gives an empty array.
	 */
	private static JsonArray populateCSVContent(String fileName, InputStream inputStream) throws IOException, CsvException {
		try (CSVReader csvReader = getCSVReader(fileName, inputStream)) {
			List<String[]> allRecords = csvReader.readAll();
			if (allRecords.isEmpty()) {
				return new JsonArray();
			}

			List<String> headers = List.of(allRecords.get(0));
			JsonArray jsonArray = new JsonArray();

			for (int i = 1; i < allRecords.size(); i++) {
				String[] record = allRecords.get(i);
				JsonObject obj = new JsonObject();
				for (int j = 0; j < Math.min(record.length, headers.size()); j++) {
					obj.addProperty(headers.get(j), record[j]);
				}
				jsonArray.add(obj);
			}
			return jsonArray;
		}
	}

	/**
	 * A stream, when given, wins over the file name. Streams are decoded as UTF-8, while a local
	 * file goes through FileReader with the platform charset.
	 */
	private static CSVReader getCSVReader(String fileName, InputStream inputStream) throws FileNotFoundException {
		if (inputStream == null && StringUtils.isNotBlank(fileName)) {
			return new CSVReader(new FileReader(fileName));
		} else {
			// Specify UTF-8 encoding when creating InputStreamReader
			return new CSVReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		}
	}

	/**
	 * Only the first sheet is read and null rows are skipped. If row 0 is missing, no headers are
	 * collected and every later row gives an empty object. The try block closes the stream whether
	 * it was passed in or opened here.
	 */
	private static JsonArray populateXLSXContent(String fileName, InputStream ioStream) throws IOException {
		List<String> headers = new ArrayList<>();
		JsonArray jsonArray = new JsonArray();

		try (InputStream inputStream = ioStream != null ? ioStream : new FileInputStream(fileName);
			 XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {

			XSSFSheet sheet = workbook.getSheetAt(0);
			for (int i = 0; i <= sheet.getLastRowNum(); i++) {
				XSSFRow row = sheet.getRow(i);
				if (row == null) continue;

				if (i == 0) {
					for (int j = 0; j < row.getLastCellNum(); j++) {
						XSSFCell cell = row.getCell(j);
						// The header count is fixed by the last cell of row 0, which bounds
						// every data row.
						headers.add(cell == null ? "" : cell.toString());
					}
				} else {
					JsonObject obj = new JsonObject();
					// Cells beyond the header count are ignored. A short row still gets every key,
					// with "" for each absent cell.
					for (int j = 0; j < headers.size(); j++) {
						XSSFCell cell = row.getCell(j);
						obj.addProperty(headers.get(j), cell == null ? "" : cell.toString());
					}
					jsonArray.add(obj);
				}
			}
		}
		return jsonArray;
	}

	/**
	 * Returns "" when the fetch fails, so to the caller a missing object looks the same as an
	 * empty one.
	 */
	public static String getS3ObjectContent(String bucketName, String fileName) throws IOException {
		Optional<Pair<Long, InputStream>> pairOpt = getInputStreamFromS3Object(bucketName, fileName);

		if (pairOpt.isEmpty()) {
			return "";
		}

		try (InputStream inputStream = pairOpt.get().getRight()) {
			return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * The pair holds the content length and the open stream, which the caller owns and must close.
	 * An S3Exception is logged and becomes an empty Optional.
	 */
	public static Optional<Pair<Long, InputStream>> getInputStreamFromS3Object(String bucketName, String fileName) {
		try {
			GetObjectRequest request = GetObjectRequest.builder()
					.bucket(bucketName)
					.key(fileName)
					.build();

			ResponseInputStream<GetObjectResponse> s3Object = s3Client.getObject(request);

			long contentLength = s3Object.response().contentLength();
			return Optional.of(Pair.of(contentLength, s3Object));
		} catch (S3Exception e) {
			LOGGER.error("Failed to get S3 object {} from bucket {}: {}",
					new Object[]{fileName, bucketName, e.awsErrorDetails().errorMessage(), e});
			return Optional.empty();
		}
	}

	/**
	 * A failed fetch throws FileNotFoundException here. The type comes from the text after the
	 * last dot, compared ignoring case, so "report.XLSX" is parsed as XLSX. A name with no dot
	 * yields "." and is rejected.
	 */
	public static JsonArray getS3ObjectContentForXLSAndCSV(String bucketName, String fileName) throws IOException, CsvException {
		Assert.hasText(fileName, "fileName must not be empty");

		Optional<Pair<Long, InputStream>> pairOpt = getInputStreamFromS3Object(bucketName, fileName);

		if (pairOpt.isEmpty()) {
			throw new FileNotFoundException("File not found in S3: " + fileName);
		}

		try (InputStream objectData = pairOpt.get().getRight()) {
			String extension = "." + StringUtils.substringAfterLast(fileName, ".");

			if (".xlsx".equalsIgnoreCase(extension) || ".xls".equalsIgnoreCase(extension)) {
				return populateXLSXContent(null, objectData);
			} else if (".csv".equalsIgnoreCase(extension)) {
				return populateCSVContent(null, objectData);
			} else {
				throw new IllegalArgumentException("Unsupported file type: " + extension);
			}
		}
	}

	/**
	 * The buffer is sized from file.length() cast to int. One read call must fill it, otherwise
	 * IOException is thrown. The stream is not closed here.
	 */
	public static String convertImageToBase64(FileInputStream inputStream, File file) throws IOException {
		byte[] bytes = new byte[(int) file.length()];
		int readBytes = inputStream.read(bytes); // Read bytes from file
		if (readBytes < bytes.length) {
			// File not read completely
			throw new IOException("Failed to read full file content");
		}
		return Base64.encodeBase64String(bytes);
	}
	/**
	 * Reads the whole object into memory before encoding it. Any failure is logged and rethrown
	 * unchecked, with the key in the message.
	 */
	public static String convertImageToBase64(String bucketName, String fileName){
		try {
			GetObjectRequest request = GetObjectRequest.builder()
					.bucket(bucketName)
					.key(fileName)
					.build();

			try (ResponseInputStream<GetObjectResponse> s3object = s3Client.getObject(request)) {
				byte[] bytes = IOUtils.toByteArray(s3object);
				return Base64.encodeBase64String(bytes);
			}
		} catch (Exception e) {
			LOGGER.error("Exception converting image to Base64: {}", e.getMessage(), e);
			throw new RuntimeException("File not found or unable to read: " + fileName, e);
		}
	}

	/**
	 * Compares the text after the last dot with each configured extension, ignoring case, so
	 * "a.PNG" matches "png". A null name returns false.
	 */
	public static boolean checkExtension(String imgName) {
		if (imgName == null) {
			return false;
		}
		String extension = StringUtils.substringAfterLast(imgName, ".").toUpperCase();
		for (String validExt : imgExtension) {
			if (extension.equalsIgnoreCase(validExt)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the object URL built by the client utilities. Any exception is logged and null is
	 * returned instead, so callers must check for null.
	 */
	public static String uploadFileOnS3(String bucketName, String keyName, MultipartFile file) {
		try {
			PutObjectRequest putObjectRequest = PutObjectRequest.builder()
					.bucket(bucketName)
					.key(keyName)
					.contentLength(file.getSize())
					.contentType(file.getContentType())
					.build();

			s3Client.putObject(putObjectRequest, RequestBody.fromInputStream(file.getInputStream(), file.getSize()));

			// Generate the object URL
			URL url = s3Client.utilities().getUrl(builder -> builder.bucket(bucketName).key(keyName));
			return url.toString();
		} catch (Exception e) {
			LOGGER.error("Exception uploading file to S3: {}", e.getMessage(), e);
			return null;
		}
	}

	public static String uploadFileOnS3(String bucketName, String keyName, File file) {
		try {
			PutObjectRequest putObjectRequest = PutObjectRequest.builder()
					.bucket(bucketName)
					.key(keyName)
					.build();

			s3Client.putObject(putObjectRequest, RequestBody.fromFile(file));

			// Generate the object URL
			URL url = s3Client.utilities().getUrl(builder -> builder.bucket(bucketName).key(keyName));
			return url.toString();
		} catch (Exception e) {
			LOGGER.error("Exception uploading file to S3: {}", e.getMessage(), e);
			return null;
		}
	}

	public static boolean doesObjectExist(String s3Url) {
		try {
			URI uri = new URI(s3Url);
			String bucket = uri.getHost();
			String key = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath();
			
			// Use headObject to check if object exists
			HeadObjectRequest headRequest = HeadObjectRequest.builder()
					.bucket(bucket)
					.key(key)
					.build();
			
			s3Client.headObject(headRequest);
			return true;
		} catch (URISyntaxException e) {
			LOGGER.error("Invalid S3 URL: {}", s3Url, e);
			return false;
		} catch (S3Exception e) {
			LOGGER.info("S3 Object does not exist: {}", s3Url);
			return false;
		}
	}


}
