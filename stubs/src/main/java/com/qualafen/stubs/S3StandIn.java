// Stand-in for Amazon S3, which is not part of this code: the object calls that the AWS SDK's S3
// client makes for FileDataUtils and CommonUtils.downloadFile (put, get, head), path-style.
package com.qualafen.stubs;

import jakarta.servlet.http.HttpServletRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.UriUtils;

/**
 * Keeps each object as the file stand-ins.s3.folder/bucket/key. The SDK reaches it through its
 * endpoint setting (aws.endpointUrl=http://127.0.0.1:8090/s3: an IP address makes it use
 * path-style URLs, /s3/bucket/key). A GET mapping also answers HEAD.
 */
@RestController
public class S3StandIn {

	private static final Logger LOGGER = LoggerFactory.getLogger(S3StandIn.class);

	@Value("${stand-ins.s3.folder}")
	private Path folder;

	@PutMapping("/s3/{bucket}/**")
	public ResponseEntity<Void> put(@PathVariable String bucket, HttpServletRequest request) throws IOException {
		Path file = file(bucket, request);
		// Chunk signatures and any trailing checksums are read past unchecked, and no request
		// signature is checked at all, whereas S3 rejects a request whose SigV4 signature or
		// checksum does not match.
		byte[] content = request.getHeader("x-amz-decoded-content-length") == null
				? request.getInputStream().readAllBytes()
				: awsChunked(request.getInputStream());
		Files.createDirectories(file.getParent());
		Files.write(file, content);
		LOGGER.info("s3 put {} ({} bytes) as {}", bucket + "/" + key(bucket, request), content.length, file);
		return ResponseEntity.ok().eTag(DigestUtils.md5DigestAsHex(content)).build();
	}

	@GetMapping("/s3/{bucket}/**")
	public ResponseEntity<byte[]> get(@PathVariable String bucket, HttpServletRequest request) throws IOException {
		Path file = file(bucket, request);
		String key = key(bucket, request);
		LOGGER.info("s3 {} {}: {}", request.getMethod(), bucket + "/" + key, Files.isRegularFile(file) ? "found" : "no such key");
		if (!Files.isRegularFile(file)) {
			String error = "<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>"
					+ key + "</Key></Error>";
			return ResponseEntity.status(HttpStatus.NOT_FOUND).contentType(MediaType.APPLICATION_XML)
					.body(error.getBytes(StandardCharsets.UTF_8));
		}
		byte[] content = Files.readAllBytes(file);
		// The reply is always octet-stream and always the whole file: unlike S3, the Content-Type
		// given at put is not kept, and a Range header is ignored rather than answered with part
		// of the object.
		return ResponseEntity.ok().contentType(MediaType.APPLICATION_OCTET_STREAM)
				.eTag(DigestUtils.md5DigestAsHex(content)).body(content);
	}

	private String key(String bucket, HttpServletRequest request) {
		String path = request.getRequestURI().substring(request.getContextPath().length());
		return UriUtils.decode(path.substring(("/s3/" + bucket + "/").length()), StandardCharsets.UTF_8);
	}

	private Path file(String bucket, HttpServletRequest request) {
		return folder.resolve(bucket).resolve(Paths.get(key(bucket, request)));
	}

	/**
	 * The SDK's aws-chunked body: chunks of "hex-size[;chunk-signature=...]\r\n" then the bytes and
	 * "\r\n", up to a chunk of size 0, which trailing checksum headers may follow.
	 */
	private static byte[] awsChunked(InputStream in) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		while (true) {
			String header = line(in);
			int size = Integer.parseInt(header.split(";")[0].trim(), 16);
			if (size == 0) {
				return content.toByteArray();
			}
			content.write(in.readNBytes(size));
			line(in);
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.US_ASCII);
	}
}
