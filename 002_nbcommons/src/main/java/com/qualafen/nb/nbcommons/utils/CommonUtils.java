package com.qualafen.nb.nbcommons.utils;

import com.google.common.net.InetAddresses;
import com.maxmind.geoip2.DatabaseReader;
import com.maxmind.geoip2.exception.GeoIp2Exception;
import com.maxmind.geoip2.model.CityResponse;
import com.qualafen.nb.nbcommons.enums.BusinessTypeMapping.BusinessTypes;
import com.qualafen.nb.nbcommons.enums.Error;

import jakarta.annotation.PostConstruct;
import jakarta.servlet.http.HttpServletRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3Uri;
import software.amazon.awssdk.services.s3.S3Utilities;

/**
 * Small static helpers shared across the library: amount conversions (amounts are stored as whole
 * paise, 100 paise to the rupee), hashing, request details and file handling. The S3 domain is a
 * static copy of the s3.domain setting, set once Spring has created this bean.
 */
@Component
@Slf4j
public class CommonUtils {

    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);
    private static final String UNKNOWN = "Unknown";

    @Value("${s3.domain}")
    private String s3Domain;

    private static String S3_DOMAIN;

    @PostConstruct
    public void init() {
        S3_DOMAIN = s3Domain;
    }

    public static <T> List<T> convertS2L(Set<T> set) {
        return new ArrayList<>(set);
    }

    /**
     * Converts paise to rupees, e.g. 12345 gives 123.45 and 511800 gives 5118. Null stays null.
     */
    public static BigDecimal paiseToRupee(Long paise) {
        if (paise == null) {
            return null;
        }
        return BigDecimal.valueOf(paise).divide(HUNDRED);
    }

    /**
     * Converts rupees to whole paise, rounding a fraction of a paisa half up, e.g. 10.005 gives
     * 1001.
     */
    public static long rupeeToPaise(BigDecimal rupee) {
        return rupee.multiply(HUNDRED).setScale(0, RoundingMode.HALF_UP).longValueExact();
    }

    public static boolean hasPositiveValue(Integer value) {
        return value != null && value > 0;
    }

    public static boolean hasPositiveValue(Long value) {
        return value != null && value > 0;
    }

    /**
     * True for a rupee amount above zero.
     */
    public static boolean hasPositiveValueForPayout(BigDecimal amount) {
        return amount != null && amount.signum() > 0;
    }

    /**
     * True for a paise amount above zero.
     */
    public static boolean hasPositiveValueForPayoutInPaise(Long amount) {
        return amount != null && amount > 0;
    }

    public static BigDecimal setZeroIfNull(BigDecimal value) {
        return SecurePayUtilities.setZeroIfNull(value);
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return !StringUtils.hasLength(value);
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of the text.
     */
    public static String hashingSHA256(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return Hex.encodeHexString(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Reduces a Host header or URL to its lower-case host name: "https://Pay.Example.com:8443/x"
     * gives "pay.example.com". Null stays null.
     */
    public static String extractDomain(String domain) {
        if (domain == null) {
            return null;
        }
        String host = domain.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int end = indexOfAny(host, '/', '?', '#');
        if (end >= 0) {
            host = host.substring(0, end);
        }
        int userInfo = host.lastIndexOf('@');
        if (userInfo >= 0) {
            host = host.substring(userInfo + 1);
        }
        if (host.startsWith("[")) {
            int close = host.indexOf(']');
            host = close > 0 ? host.substring(1, close) : host;
        } else {
            int port = host.indexOf(':');
            if (port >= 0) {
                host = host.substring(0, port);
            }
        }
        return host.toLowerCase(Locale.ROOT);
    }

    private static int indexOfAny(String s, char... chars) {
        int found = -1;
        for (char c : chars) {
            int i = s.indexOf(c);
            if (i >= 0 && (found < 0 || i < found)) {
                found = i;
            }
        }
        return found;
    }

    /**
     * Strips the configured S3 domain (s3.domain) from a document URL, leaving the object path.
     * A URL outside that domain is returned unchanged.
     */
    public static String splits3Domain(String documentUrl) {
        if (documentUrl == null || !StringUtils.hasText(S3_DOMAIN) || !documentUrl.startsWith(S3_DOMAIN)) {
            return documentUrl;
        }
        String path = documentUrl.substring(S3_DOMAIN.length());
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * Checks the holder type in the fourth character of an upper-case PAN against the business
     * type: C for companies, P for individuals and proprietors, F for partnerships and LLPs, T for
     * trusts and A (association of persons) for societies. Returns the error to report, or null
     * when the PAN fits or the business type is unknown.
     */
    public static Error validatePanNBusinessType(String pan, BusinessTypes businessType) {
        if (businessType == null) {
            return null;
        }
        if (pan == null || pan.length() < 4) {
            return Error.BR_INVALID_PAN;
        }
        char holder = pan.charAt(3);
        switch (businessType) {
            case PRIVATE_LIMITED:
                return holder == 'C' ? null : Error.BR_PAN_PRIVATE;
            case PUBLIC_LIMITED:
                return holder == 'C' ? null : Error.BR_PAN_PUBLIC;
            case ONE_PERSON_COMPANY:
                return holder == 'C' ? null : Error.BR_PAN_OPC;
            case INDIVIDUALS:
                return holder == 'P' ? null : Error.BR_PAN_INDIVIDUAL;
            case PROPRIERTORSHIP:
                return holder == 'P' ? null : Error.BR_PAN_SOLE;
            case PARTNERSHIP:
                return holder == 'F' ? null : Error.BR_PAN_PARTNER;
            case LLP:
                return holder == 'F' ? null : Error.BR_PAN_LLP;
            case TRUST:
                return holder == 'T' ? null : Error.BR_PAN_TRUST;
            case SOCIETY:
                return holder == 'A' ? null : Error.BR_PAN_SOCIETY;
            default:
                return null;
        }
    }

    /**
     * The client address: the first entry of a forwarding header set by a proxy, else the
     * connection's remote address.
     */
    public static String getClientIpAddr(HttpServletRequest request) {
        for (String header : new String[] { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP" }) {
            String value = request.getHeader(header);
            if (StringUtils.hasText(value) && !"unknown".equalsIgnoreCase(value.trim())) {
                return value.split(",")[0].trim();
            }
        }
        return request.getRemoteAddr();
    }

    /**
     * Operating system named in the User-Agent header: Windows, Android, iOS, Mac, Linux or
     * Unknown.
     */
    public static String getClientOS(HttpServletRequest request) {
        String agent = userAgent(request);
        if (agent.contains("windows")) {
            return "Windows";
        } else if (agent.contains("android")) {
            return "Android";
        } else if (agent.contains("iphone") || agent.contains("ipad") || agent.contains("ipod")) {
            return "iOS";
        } else if (agent.contains("mac")) {
            return "Mac";
        } else if (agent.contains("linux") || agent.contains("x11")) {
            return "Linux";
        }
        return UNKNOWN;
    }

    /**
     * Browser named in the User-Agent header: Edge, Opera, Chrome, Firefox, Safari, Internet
     * Explorer or Unknown. The order matters, as Edge and Opera also announce Chrome and Safari.
     */
    public static String getClientBrowser(HttpServletRequest request) {
        String agent = userAgent(request);
        if (agent.contains("edg")) {
            return "Edge";
        } else if (agent.contains("opr") || agent.contains("opera")) {
            return "Opera";
        } else if (agent.contains("chrome") || agent.contains("crios")) {
            return "Chrome";
        } else if (agent.contains("firefox") || agent.contains("fxios")) {
            return "Firefox";
        } else if (agent.contains("safari")) {
            return "Safari";
        } else if (agent.contains("msie") || agent.contains("trident")) {
            return "Internet Explorer";
        }
        return UNKNOWN;
    }

    private static String userAgent(HttpServletRequest request) {
        String agent = request.getHeader("User-Agent");
        return agent == null ? "" : agent.toLowerCase(Locale.ROOT);
    }

    /**
     * Looks the address up in a MaxMind GeoLite2 City database file and returns "city, region,
     * country" (parts that are missing are left out). Returns null when the address is not an IP
     * literal, is not in the database, or the file cannot be read.
     */
    public static String getClientLocation(String ip, String geoLiteDbPath) {
        if (!StringUtils.hasText(ip) || !InetAddresses.isInetAddress(ip.trim()) || !StringUtils.hasText(geoLiteDbPath)) {
            return null;
        }
        try (DatabaseReader reader = new DatabaseReader.Builder(new File(geoLiteDbPath)).build()) {
            CityResponse city = reader.city(InetAddresses.forString(ip.trim()));
            List<String> parts = new ArrayList<>();
            for (String name : new String[] { city.getCity().getName(), city.getMostSpecificSubdivision().getName(),
                    city.getCountry().getName() }) {
                if (StringUtils.hasText(name)) {
                    parts.add(name);
                }
            }
            return parts.isEmpty() ? null : String.join(", ", parts);
        } catch (IOException | GeoIp2Exception | RuntimeException e) {
            log.error("getClientLocation:: Exception:: {}", e.getMessage());
            return null;
        }
    }

    /**
     * Downloads an S3 object, given by its S3 URL (virtual-hosted, path-style or s3://), into the
     * directory basePath under the object's file name, and returns the local path.
     */
    public static String downloadFile(String s3Url, String basePath) throws IOException {
        S3Uri s3Uri = S3Utilities.builder().region(Region.AWS_GLOBAL).build().parseUri(URI.create(s3Url));
        String bucket = s3Uri.bucket().orElseThrow(() -> new FileNotFoundException("No bucket in S3 URL: " + s3Url));
        String key = s3Uri.key().orElseThrow(() -> new FileNotFoundException("No object key in S3 URL: " + s3Url));
        Optional<Pair<Long, InputStream>> object = FileDataUtils.getInputStreamFromS3Object(bucket, key);
        if (object.isEmpty()) {
            throw new FileNotFoundException("S3 object not found: " + s3Url);
        }
        Path dir = Paths.get(basePath);
        Files.createDirectories(dir);
        Path target = dir.resolve(Paths.get(key).getFileName().toString());
        try (InputStream in = object.get().getRight()) {
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        }
        log.info("downloadFile:: {} saved as {}", s3Url, target);
        return target.toString();
    }

    /**
     * Deletes a local file. A missing file or a failed delete is only logged, so callers that clean
     * up after their work is done are not interrupted.
     */
    public static void deleteFile(String filePath) {
        if (!StringUtils.hasText(filePath)) {
            return;
        }
        try {
            if (!Files.deleteIfExists(Paths.get(filePath))) {
                log.info("deleteFile:: {} does not exist", filePath);
            }
        } catch (IOException | RuntimeException e) {
            log.error("deleteFile:: could not delete {}: {}", filePath, e.getMessage());
        }
    }
}
