package com.qualafen.nb.nbcommons.wtkafkasms;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the mail and SMS templates (the .vm files under the template base paths).
 */
public final class ConsumerUtil {

	/**
	 * A Velocity style reference: $name, ${name}, or the quiet forms $!name and $!{name}.
	 */
	private static final Pattern REFERENCE = Pattern
			.compile("\\$(!?)(?:\\{([A-Za-z][A-Za-z0-9_]*)\\}|([A-Za-z][A-Za-z0-9_]*))");

	private ConsumerUtil() {
	}

	/**
	 * Reads the UTF-8 template at templatePath and replaces each reference with the value of the
	 * param of that name, e.g. "Your OTP is $a0" with a0 = "123456" gives "Your OTP is 123456". A
	 * reference without a param stays as written, except a quiet one, which becomes empty.
	 *
	 * @throws IOException if the template cannot be read
	 */
	public static String createMessageWithTemplate(Map<?, ?> params, String templatePath) throws IOException {
		String template = Files.readString(Paths.get(templatePath), StandardCharsets.UTF_8);
		Matcher matcher = REFERENCE.matcher(template);
		StringBuilder message = new StringBuilder();
		while (matcher.find()) {
			boolean quiet = !matcher.group(1).isEmpty();
			String name = matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
			Object value = params == null ? null : params.get(name);
			String replacement;
			if (value != null) {
				replacement = String.valueOf(value);
			} else {
				replacement = quiet ? "" : matcher.group();
			}
			matcher.appendReplacement(message, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(message);
		return message.toString();
	}
}
