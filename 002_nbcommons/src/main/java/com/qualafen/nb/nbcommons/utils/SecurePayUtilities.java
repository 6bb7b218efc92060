/*
 * Static helpers shared across the module: date and time formatting, string parsing and padding,
 * random numeric ids, host name and IP lookup, bean comparison, zipping, and AES key storage in a
 * JCEKS keystore. Spring creates the bean and then calls init, which copies the injected property
 * values into static fields. The static keystore methods (getAesKey, insertAesKey, getPath,
 * getMasterKey) depend on that copy, so called before init they see nulls. getAesKey caches the
 * key it reads in the public static AES_KEY, so later calls skip the file. The other helpers keep
 * no state.
 */
package com.qualafen.nb.nbcommons.utils;

import com.google.common.base.Splitter;
import com.qualafen.nb.nbcommons.persistence.entity.Properties;

import jakarta.annotation.PostConstruct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.beanutils.BeanMap;
import org.apache.commons.beanutils.PropertyUtilsBean;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class SecurePayUtilities {
	
	/**
	 * Path of the JCEKS keystore file; createKeyStore loads it, or creates it when absent.
	 */
	@Value("${keyStoreFilePath}")
	private String keyStoreFilePath;

	/**
	 * Password of the keystore file itself, used both when loading and when storing it.
	 */
	@Value("${filepassword}")
	private String filepassword;

	/**
	 * Password protecting the secret-key entry inside the keystore, separate from the file
	 * password.
	 */
	@Value("${keyPassword}")
	private String keyPassword;

	/**
	 * Alias under which the secret key entry is stored and looked up.
	 */
	@Value("${merchantKeyName}")
	private String merchantKeyName;
	
	/**
	 * Encrypted master key that getMasterKey decrypts with the keystore AES key.
	 */
	@Value("${masterKey}")
	private String masterKey;
	
	public static final String EMPTY_STRING = "";
	/**
	 * Cache for getAesKey, where an empty value means not loaded yet; it is public and mutable, so
	 * any caller that assigns it changes what getAesKey returns.
	 */
	public static String AES_KEY = "";
	public static final String[] EMPTY_STRING_ARRAY = {};
	/**
	 * Static copies of the injected values, filled by init so that static methods can read the
	 * configuration.
	 */
	private static String KEY_STORE_FILE_PATH;
	private static String FILE_PASSWORD;
	private static String KEY_PASSWORD;
	private static String MERCHANT_KEY_NAME;
	private static String MASTER_KEY;
	
	/**
	 * Runs once after injection; this copy is the only path by which configuration reaches the
	 * static callers.
	 */
	@PostConstruct
	public void init(){
		KEY_STORE_FILE_PATH = keyStoreFilePath;
		FILE_PASSWORD = filepassword;
		KEY_PASSWORD = keyPassword;
		MERCHANT_KEY_NAME = merchantKeyName;
		MASTER_KEY = masterKey;
	}
	
	/**
	 * Converts a list of properties into a key/value map.
	 */
	public static Map<String, String> getProperties(final List<Properties> properties) {
		// Fails before streaming when the list is empty; Collectors.toMap throws
		// IllegalStateException on a duplicate key and NullPointerException on a null value.
		ValidationUtils.assertNotEmpty(properties, "properties");
		return properties.stream().collect(Collectors.toMap(Properties::getKey, Properties::getVal));
	}
	
	/**
	 * Range check before the narrowing cast: 3_000_000_000L exceeds Integer.MAX_VALUE
	 * (2_147_483_647) and throws instead of wrapping to a negative int.
	 */
	public static int safeLongToInt(long longValue) {
	    if (longValue < Integer.MIN_VALUE || longValue > Integer.MAX_VALUE) {
	      throw new IllegalArgumentException
	        (longValue + " cannot be cast to int without changing its value.");
	    }
	    return (int) longValue;
	}
	
	/**
	 * Copies the instant into a new java.util.Date with the same millisecond value.
	 */
	public static Date convertUtilDateToSqlDate(Date uDate)
	{
	    return new Date(uDate.getTime());
	}
	
	public static Date getTodaysDate()
	{
		return Calendar.getInstance().getTime();
	}
	
	/**
	 * Year-month-day then 24-hour time in the JVM default time zone; a new SimpleDateFormat per
	 * call avoids sharing one between threads, which that class does not support.
	 */
	public static String getTodaysDateForTransactions()
	{
		Date dNow = new Date( );
	    SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		return ft.format(dNow);
		
	}
	/**
	 * The delimiter is a regular expression, so characters such as '|' or '.' need escaping;
	 * String.split also drops trailing empty tokens.
	 */
	public static String[] getsplitWords(String delimitedString,String delimiter)
	{
		return delimitedString.split(delimiter);
		
	}
	
	/**
	 * Day/month/year with 24-hour time in the default time zone.
	 */
	public static String getTodaysDateForhdfcTransactions()
	{
		Date dNow = new Date( );
	    SimpleDateFormat ft = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
		return ft.format(dNow);
		
	}
	
	/**
	 * Fourteen digits (day, month, year, hour, minute, second) with no separators, always in GMT
	 * regardless of the JVM zone.
	 */
	public static String getTodaysGMTdateforKotakTransaction() {
		Date currentDate = new Date();
		DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return dateFormat.format(currentDate);
	}

	/**
	 * Reads every bean property of oldObject and the same name from newObject, returning true at
	 * the first old value that is non-null and not equal to the new one. Old-side nulls are
	 * skipped, so a change from null to a value is not reported. newObject lacking a property
	 * throws NoSuchMethodException; false means nothing differed.
	 */
	public static boolean compareObjects(Object oldObject, Object newObject)
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

		BeanMap map = new BeanMap(oldObject);
		boolean isChanged = false;
		PropertyUtilsBean propUtils = new PropertyUtilsBean();

		for (Object propNameObject : map.keySet()) {
			String propertyName = (String) propNameObject;
			Object property1 = propUtils.getProperty(oldObject, propertyName);
			Object property2 = propUtils.getProperty(newObject, propertyName);
			if (property1 == null)
				continue; // Don't consider null values
			if (property1.equals(property2)) {
				isChanged = false;
			} else {
				return true;
			}
		}

		return isChanged;
	}
	
	/**
	 * Builds the result one digit at a time: for 1230, reverse goes 0, 3, 32, 321, so trailing
	 * zeros vanish. Negative input keeps its sign because % and / truncate toward zero, so -12
	 * gives -21.
	 */
	public static long reverseNumber(long number)
	{
		long reverse = 0; 
	    while( number != 0 ) 
	    { 
	        reverse = reverse * 10; 
	        reverse = reverse + number%10; 
	        number = number/10; 
	    }
	return reverse;
	}
	
	
	/**
	 * Inclusive at both ends: Math.random() in [0,1) times (max - min + 1), floored, gives
	 * 0..max-min, then min is added; min 5 and max 7 yield 5, 6 or 7. Uses Math.random, not
	 * SecureRandom.
	 */
	public static int getRandomNumber(int min, int max) 
	{
		return (int) ((Math.floor(Math.random() * (max - min + 1))) + min);
	}
	
	/**
	 * Above 18 digits the upper bound 10^19 would not fit in a long. For length 4: powLength 3,
	 * tLen 9000, number = floor(random*9000) + 1000, so 1000..9999 and never a leading zero.
	 */
	public static String generateFixedLengthRandomNumber(final long length) {
		if (length > 18) {
			throw new IllegalStateException("To many digits");
		}

		long powLength = length - 1;

		// 9*10^(n-1)
		long tLen = (long) Math.pow(10, powLength) * 9;

		long number = (long) (Math.random() * tLen) + (long) Math.pow(10, powLength) * 1; // 10^(n-1)

		String randomNumber = "" + number;
		
		// Guards the digit count; length 0 gives (long) 10^-1 = 0, so number is 0, whose single
		// digit fails this check.
		if (randomNumber.length() != length) {
			throw new IllegalStateException(
					"The random number '" + randomNumber + "' is not '" + length + "' digits");
		}

		return randomNumber;
	}
	
	public static String Fixed3digitRandomNumber() {
		SecureRandom rand = new SecureRandom();
	    // nextInt(900) yields 0..899, so the result is 100..999 and always three digits.
	    return String.valueOf(100 + rand.nextInt(900));
	}
	
	/**
	 * Pattern dMMy gives an unpadded day, a two-digit month and the full year with no separators,
	 * so the length varies with one- or two-digit days.
	 */
	public static String getTodaysDateAsString() {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dMMy");
		return LocalDate.now().format(formatter);
	}
	
	/**
	 * Builds name(Type1, Type2) from simple class names; a method foo taking String and int gives
	 * "foo(String, int)", without parameter names or return type.
	 */
	public static final String toString(final Method method) {
		final StringBuilder builder = new StringBuilder(method.getName()).append('(');
		final Class<?>[] parameterTypes = method.getParameterTypes();
		for (int i = 0; i < parameterTypes.length; ++i) {
			builder.append(parameterTypes[i].getSimpleName());
			if (i < parameterTypes.length - 1) {
				builder.append(", ");
			}
		}
		return builder.append(')').toString();
	}
	
	
	public static String getStringFromLong(Long number)
	{
		
		// A null Long produces the text "null", not a null reference.
		return String.valueOf(number);
		
	}
	
	
	public static Long getLongFromString(String number)
	{
		// With one argument isAnyBlank acts as isBlank, so null, empty or whitespace gives null;
		// otherwise Long.valueOf throws NumberFormatException on non-numeric text or surrounding
		// spaces such as " 12".
		if(!StringUtils.isAnyBlank(number))
			return Long.valueOf(number);
		else
		return null;
				
	}
	public static Integer getIntFromString(String number)
	{
		// Same rule as getLongFromString; text outside the int range also throws
		// NumberFormatException.
		if(!StringUtils.isAnyBlank(number))
			return Integer.valueOf(number);
		else
		return null;
				
	}
	
	public static final boolean isBlank(final String value) {
		// trim strips every character up to U+0020, so tabs and newlines count as blank too.
		return value == null || value.trim().length() == 0;
	}
	
	public static final boolean isNotBlank(final String value) {
		return !(isBlank(value));
	}
	
	public static final String trimToNull(final String value) {
		// Unlike nullIfBlank the kept value is trimmed: "  ab " gives "ab".
		return isBlank(value) ? null : value.trim();
	}
	
	public static final String nullIfBlank(final String value) {
		// "  ab " comes back unchanged; only a wholly blank value becomes null.
		return isBlank(value) ? null : value;
	}
	
	public static final String emptyIfNull(final String stringOrNull) {
		return stringOrNull == null ? EMPTY_STRING : stringOrNull;
	}
	
	public static final String defaultIfBlank(String str, String defaultStr) {
		return isBlank(str) ? defaultStr : str;
	}
	
	public static List<String> getTokenizeString(String delimitedString, char separator) {
		// Splitter keeps empty tokens and trims each one, so "a, ,b" on ',' gives [a, "", b];
		// input without the separator gives a single token.
		Splitter splitter = Splitter.on(separator).trimResults();
		Iterable<String> tokens = splitter.split(delimitedString);

		List<String> tokenList = new ArrayList<String>();
		for (String token : tokens) {
			tokenList.add(token);
		}
		return tokenList;
	}
	
	/**
	 * Returns the first site-local (private-range) address in interface enumeration order; null
	 * comes back when none exists or the interface listing fails.
	 */
	public static String getHostIPAddress(){
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface current = interfaces.nextElement();
				for (InterfaceAddress iAddress : current.getInterfaceAddresses()) {
	                if (iAddress.getAddress().isSiteLocalAddress()) {
	                	return iAddress.getAddress().getHostAddress();
	                }
				}
			}
		} catch (SocketException e) {
			log.error("getHostIPAddress:: Exception:: {}", e.getMessage());
		}
		return null;
	}
	   
	public static String getOSType() {
		// Lower-cased so callers can match substrings such as "win" or "nux".
		return System.getProperty("os.name").toLowerCase();
	}
	
	/**
	 * Checks the environment variable first and runs the hostname command only when it is blank;
	 * OS names containing none of "win", "nix" or "nux" return null.
	 */
	public static String getHostName() throws IOException {
	   	String OS = getOSType();
	   	String hostName = null;
	   	if(OS.indexOf("win") >= 0)
	   	{
	   		hostName = System.getenv("COMPUTERNAME");
	   		if(StringUtils.isAnyBlank(hostName))
	   		{
	   			hostName = execReadToString("hostname");
	   		}
	   	}
	   	else if(OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0)
	   	{
	   		hostName = System.getenv("HOSTNAME");
	   		if(StringUtils.isAnyBlank(hostName))
	   			hostName = execReadToString("hostname");
	   	}
		return hostName;
	}
	
	/**
	 * The \A delimiter makes Scanner return the whole stream as one token, and empty output gives
	 * ""; only stdout is read and any trailing newline is kept.
	 */
	public static String execReadToString(String execCommand) throws IOException {
	   	Process proc = Runtime.getRuntime().exec(execCommand);
	   	try (InputStream stream = proc.getInputStream();
	   	   Scanner s = new Scanner(stream).useDelimiter("\\A")) {
	   	   return s.hasNext() ? s.next() : "";
	   	}
	}
	
	public static String getIPAddress() throws SocketException {
		String osType = getOSType();
		String ipAddress = "";
		// Only an os.name exactly equal to "linux" takes the interface scan for the first
		// non-loopback IPv4 address; otherwise, or when none is found, the local host lookup is
		// used.
		if(osType.equalsIgnoreCase("linux")) {
			InetAddress ipV4 = getIPAddress(true, false);
			if(ipV4 != null) {
				ipAddress = ipV4.getHostAddress();
			} else {
				ipAddress = getActualIPAddress();
			}
		} else {
			ipAddress = getActualIPAddress();
		}
		return ipAddress;
	}
	
	/**
	 * Resolves the local host through the system resolver and returns its textual address.
	 */
	public static String getActualIPAddress()
	{
		InetAddress thisIp = null;
		try {
			thisIp = InetAddress.getLocalHost();
		} 
		catch (UnknownHostException e)
		{
			log.error("getActualIPAddress:: Exception:: {}", e.getMessage());
		}
		return thisIp.getHostAddress();
	}
	/**
	 * Returns the first non-loopback address in enumeration order. preferIpv4 skips IPv6 and
	 * preferIPv6 skips IPv4; with both false the first of either family wins, and with both true
	 * every address is skipped and null comes back.
	 */
	public static InetAddress getIPAddress(boolean preferIpv4, boolean preferIPv6) throws SocketException {
	    Enumeration<NetworkInterface> interfaces = null;
		interfaces = NetworkInterface.getNetworkInterfaces();
	    while (interfaces.hasMoreElements()) {
	        NetworkInterface network = interfaces.nextElement();

	        Enumeration<InetAddress> addresses = network.getInetAddresses();
	        while (addresses.hasMoreElements()) {
	            InetAddress addr = addresses.nextElement();
	            if (addr.isLoopbackAddress()) {
	            	continue;
	            }

	            if (addr instanceof Inet4Address) {
	                if (preferIPv6) {
	                    continue;
	                }
	                return addr;
	            }
	            if (addr instanceof Inet6Address) {
	                if (preferIpv4) {
	                    continue;
	                }
	                return addr;
	            }
	        }
	    }
	    return null;
	}
	
	/**
	 * Needs an authentication in the security context; a UserDetails principal supplies its
	 * username, and any other principal is turned into text with toString.
	 */
	public static String getCreatedBy() {
		String userName = null;
		Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		if (principal instanceof UserDetails) {
			userName = ((UserDetails) principal).getUsername();
		} else {
			userName = principal.toString();
		}
		return userName;
	}
	
	/**
	 * Accepts digits with optional comma grouping and at most one decimal point, for example
	 * "1,234.50" or "12.5"; empty input gives false.
	 */
	public static boolean isNumeric(String stringNumber) {
		if (stringNumber.isEmpty()) {
			return false;
		}
		int countOfDecimalPoint = 0;
		boolean commaFound = false;
		boolean decimalPointPassed = false;
		int countOfDigitsBeforeDecimalPoint = 0;
		int countOfDigitsAfterDecimalPoint = 0;
		int commaCounter = 0;
		int countOfDigitsBeforeFirstComma = 0;
		char charNumber[] = stringNumber.toCharArray();
		for (int i = 0; i < charNumber.length; i++) {
			// Each comma adds 3 and each later digit before the point takes 1, and the check runs
			// before each character. In "1,23,4" the second comma raises the counter from 1 to 4,
			// and the next step returns false.
			if (commaCounter > 3 || commaCounter < 0) {
				return false;
			}
			if (!Character.isDigit(charNumber[i])) {
				if (charNumber[i] == ',') {
					// A comma after the decimal point is rejected at once.
					if (decimalPointPassed) {
						return false;
					}
					commaFound = true;
					commaCounter = commaCounter + 3;
				}

				else if (charNumber[i] == '.') {
					// Points are only counted here; more than one is rejected after the loop.
					decimalPointPassed = true;
					countOfDecimalPoint = countOfDecimalPoint + 1;
				} else {
					return false;
				}
			} else {
				if (commaCounter >= 0) {
					if (commaFound) {
						if (!decimalPointPassed) {
							--commaCounter;
						}
					}
				}
				if (!commaFound) {
					countOfDigitsBeforeFirstComma = countOfDigitsBeforeFirstComma + 1;
				}
				if (!decimalPointPassed) {
					countOfDigitsBeforeDecimalPoint = countOfDigitsBeforeDecimalPoint + 1;
				} else {
					countOfDigitsAfterDecimalPoint = countOfDigitsAfterDecimalPoint + 1;
				}
			}
		}
		// A leading group longer than three digits, as in "1234,567", is rejected.
		if (commaFound) {
			if (countOfDigitsBeforeFirstComma > 3) {
				return false;
			}
		}
		if (countOfDecimalPoint > 1) {
			return false;
		}
		// Both sides of the point need a digit, so ".5" and "5." give false.
		if (decimalPointPassed) {
			if (countOfDigitsBeforeDecimalPoint == 0 || countOfDigitsAfterDecimalPoint == 0) {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * JCEKS is used because it can hold secret-key entries. An existing file is loaded with the
	 * file password; otherwise an empty keystore is initialised and written to that path at once,
	 * so the first call creates the file.
	 */
	private static KeyStore createKeyStore(String fileName, String pw) throws Exception {
		File file = new File(fileName);
		final KeyStore keyStore = KeyStore.getInstance("JCEKS");
		if (file.exists()) {
			keyStore.load(new FileInputStream(file), pw.toCharArray());
		} else {
			keyStore.load(null, null);
			keyStore.store(new FileOutputStream(fileName), pw.toCharArray());
		}
		return keyStore;
	}

	/**
	 * Base64-decodes the text into raw bytes wrapped as an AES key spec; the key length is not
	 * checked here.
	 */
	private static Key makeKey(String encryptionKey) {
		try {
			byte[] key = Base64.decodeBase64(encryptionKey);
			return new SecretKeySpec(key, "AES");
		} catch (Exception e) {
			log.error("makeKey:: Exception:: {}", e.getMessage());
			return null;
		}
	}

	/**
	 * On the first call it reads the secret entry under the configured alias and caches its Base64
	 * form in AES_KEY, and later calls return the cache. A missing entry, wrong password or
	 * non-secret entry is logged and "" is stored, so the next call tries the keystore again.
	 */
	public static String getAesKey() {
		if (!StringUtils.isEmpty(AES_KEY)) {
			return AES_KEY;
		} else {
			String stringKey = "";
			Map<String, String> pgprop = new HashMap<>();
			pgprop = getPath();
			String keyStoreFile = pgprop.get("keyStoreFile");
			try {
				final KeyStore keyStore = createKeyStore(keyStoreFile, pgprop.get("keyStore"));
				KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(
						pgprop.get("keyPassword").toCharArray());
				// The entry password is needed here, apart from the file password used to load the
				// keystore.
				KeyStore.Entry entry = keyStore.getEntry(pgprop.get("mySecretKey"), keyPassword);
				SecretKey keyFound = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
				stringKey = Base64.encodeBase64String(keyFound.getEncoded());
			} catch (Exception e) {
				log.error("getAesKey:: Exception:: {}", e.getMessage());
				e.printStackTrace();
			}

			AES_KEY = stringKey;
			return stringKey;
		}
	}

	/**
	 * Stores aesKey (Base64) as the secret entry under the configured alias, replacing any
	 * existing entry, then rewrites the keystore file. It returns the re-encoded key, or "" on any
	 * failure. The AES_KEY cache is not updated, so getAesKey keeps returning an earlier cached
	 * value.
	 */
	public static String insertAesKey(String aesKey) {
		Map<String, String> pgprop = new HashMap<>();
		pgprop = getPath();
		String stringKey = "";
		String keyStoreFile = pgprop.get("keyStoreFile");
		try {
			final KeyStore keyStore = createKeyStore(keyStoreFile, pgprop.get("keyStore"));
			SecretKey secretKey = (SecretKey) makeKey(aesKey);
			KeyStore.SecretKeyEntry keyStoreEntry = new KeyStore.SecretKeyEntry(secretKey);

			KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(
					pgprop.get("keyPassword").toCharArray());
			keyStore.setEntry(pgprop.get("mySecretKey"), keyStoreEntry, keyPassword);
			// Saving must follow setEntry, otherwise the new entry exists only in memory.
			keyStore.store(new FileOutputStream(keyStoreFile), pgprop.get("keyStore").toCharArray());
			stringKey = Base64.encodeBase64String(secretKey.getEncoded());
		} catch (Exception e) {
			log.error("insertAesKey:: Exception:: {}", e.getMessage());
			e.printStackTrace();
		}
		return stringKey;
	}

	/**
	 * Packs the static configuration under the map keys the keystore methods look up; values stay
	 * null until init has run.
	 */
	public static Map<String, String> getPath() {
		Map<String, String> pgprop = new HashMap<>();
		// Reading path for keystore and key
		try {
			pgprop.put("keyStoreFile", KEY_STORE_FILE_PATH);
			pgprop.put("keyStore", FILE_PASSWORD);
			pgprop.put("keyPassword", KEY_PASSWORD);
			pgprop.put("mySecretKey", MERCHANT_KEY_NAME);
		} catch (Exception e) {
			log.error("getPath:: Exception:: {}", e.getMessage());
		}
		return pgprop;
	}
	
	/**
	 * Pairs keys and values by index into key=value joined by '|', so [a,b] and [1,2] give
	 * "a=1|b=2". Extra items in the longer list are dropped, and a null list is logged and yields
	 * "".
	 */
	public static String createTxnPgResponseMessage(List<String> responseKeys,List<String> responseValues) {
		String resultString="";
		try {
			resultString = IntStream.range(0, Math.min(responseKeys.size(), responseValues.size()))
					.mapToObj(i -> responseKeys.get(i) + "=" + responseValues.get(i))
					.collect(Collectors.joining("|"));
		} catch (Exception e) {
			log.error("createTxnPgResponseMessage:: Exception:: {}", e.getMessage());
		}
		return resultString;
	}
	
	/**
	 * Eight digits, year then month then day, in the default time zone.
	 */
	public static String getCurrentDateForMerchantID() {
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}
	

	/**
	 * Splits each item on the regex separator, using the first piece as key and the second as
	 * value; "a=b=c" on "=" maps a to b. Items without the separator map to "", and a repeated key
	 * keeps the last value.
	 */
	public static Map<String, String> getMapObjectFromStringListBySeparator(List<String> listData,String separator){
		Map<String,String> mapObj=new HashMap<>();

		for (String data : listData) {
			String[] words=getsplitWords(data, separator);
			if(words.length>1){
				mapObj.put(words[0],words[1]);
			}
			else{
				mapObj.put(words[0],"");
			}
		}
		
		return mapObj;
	}
	
	public static BigDecimal setZeroIfNull(BigDecimal bd) {
		if (bd == null) {
			return BigDecimal.ZERO;
		}
		return bd;
	}
	
	public static LocalDateTime getLocalTodaysDate()
	{
		return LocalDateTime.now();
	}
	
	/**
	 * Writes a single entry named after the file into a new zip at zipFileName, copying in 1 KB
	 * chunks; IO errors are only logged.
	 */
	public static void zipSingleFile(File file, String zipFileName) {
	    try {
	        //create ZipOutputStream to write to the zip file
	    	FileOutputStream fos = new FileOutputStream(zipFileName);
	    	ZipOutputStream zos = new ZipOutputStream(fos);

	        //add a new Zip Entry to the ZipOutputStream
	        ZipEntry ze = new ZipEntry(file.getName());
	        zos.putNextEntry(ze);

	        //read the file and write to ZipOutputStream
	        FileInputStream fis = new FileInputStream(file);
	        byte[] buffer = new byte[1024];
	        int len;
	        while ((len = fis.read(buffer)) > 0) {
	            zos.write(buffer, 0, len);
	        }

	        //Close the zip entry to write to zip file
	        zos.closeEntry();
	        //Close resources
	        zos.close();
	        fis.close();
	        fos.close();
	    } catch (IOException e) {
	    	log.error("zipSingleFile:: Exception:: {}", e.getMessage());
	    }
	}
	
	/**
	 * Blank input becomes pure padding, and input longer than length is trimmed and then cut.
	 * %1$Ns right-aligns with spaces that are then replaced by paddingParam: "42", 5, "0" gives
	 * "00042". Spaces inside the input are replaced too, so "a b" gives "00a0b".
	 */
	public static String paddingLeftZeros(String input, int length, String paddingParam) {
	    if(StringUtils.isBlank(input)){
            input = "";
        }
        else if(input.trim().length()>length){
            input = input.trim().substring(0, length);
        }	

        input = String.format("%1$" + length + "s", input);
        input = input.replace(" ", paddingParam);

	    return input;
	}
	
	/**
	 * Left-aligns with %-Ns, so "ab" and 4 give "ab  "; input within the limit keeps its own
	 * leading spaces.
	 */
	public static String rightSpacesPad(String input, int length) {
	    if(StringUtils.isBlank(input)){
            input = "";
        }
        else if(input.trim().length()>length){
            input = input.trim().substring(0, length);
        }	

        input = String.format("%1$-" + length + "s", input);

	    return input;
	}
	
	public static String removeExtension(String fileName){
		// Requiring an index above 0 keeps names that start with a dot: ".env" stays, while
		// "a.tar.gz" becomes "a.tar".
		if(fileName.lastIndexOf(".")>0){
			return fileName.substring(0,fileName.lastIndexOf("."));
		}
		return fileName;
	}
	
    /**
     * Zips only the regular files directly inside srcDir and deletes them once the zip is closed.
     * Subdirectories are left alone. The zip is opened at the first regular file, so an empty
     * folder creates no zip and returns false. If srcDir is not a directory, listFiles gives null
     * and the method returns false.
     */
    public static boolean zipAllFilesInFolder(String zipFilePath, String srcDir) {
    	boolean isFileCreated = false;
        try {
        	File srcFile = new File(srcDir);
        	File[] files = srcFile.listFiles();
        	boolean isWriteDirectory=true;
        	FileOutputStream fos = null;
            ZipOutputStream zos = null;
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++){
                	isFileCreated = true;
                    if (!files[i].isDirectory()){
                    	// Opens the zip file lazily at the first regular file; isWriteDirectory
                    	// then stays false so the same stream receives every later entry.
                    	if(isWriteDirectory){
                    		fos = new FileOutputStream(zipFilePath);
                    		zos = new ZipOutputStream(fos);
                    	}
                    	isWriteDirectory = false;
                    	byte[] buffer = new byte[512];
                    	FileInputStream fis = new FileInputStream(files[i]);

                    	zos.putNextEntry(new ZipEntry(files[i].getName()));

                    	int length;

                    	while((length = fis.read(buffer)) > 0) {
                    		zos.write(buffer, 0,length);
                    	}

                        isFileCreated = true;
                    	
                    	zos.closeEntry();
                    	fis.close();
                    	
                    }
                }
                // Closing writes the zip's central directory, and deletion waits until after that.
                zos.close();
                // The second pass deletes the same regular files that were zipped, leaving
                // directories in place.
                for (int i = 0; i < files.length; i++){
                    if (!files[i].isDirectory()){
                    	String path= files[i].toString();
                    	File deleteFile=new File(path);
                    	deleteFile.delete();
                    }
                }
            }
            return isFileCreated;
        } catch (Exception e) {
        	isFileCreated = false;
        	log.error("zipAllFilesInFolder:: Exception:: {}", e.getMessage());
            return isFileCreated;
        }
    }
    
    
    public static String generateFiveDigitId() {
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(100000) gives 0..99999 and %05d left-pads with zeros, so 42 becomes "00042",
        // always five digits.
        int generateNumber = secureRandom.nextInt(100000);
        return String.format("%05d", generateNumber);
    }

    public static String getMasterKey() {
        // Decrypts the configured master key with the AES key from SecureKeyStoreManager, not with
        // this class's getAesKey; MASTER_KEY is null until init has run.
        return SecurePayCryptoUtils.decrypt(MASTER_KEY, SecureKeyStoreManager.getAesKey());
    }
}
