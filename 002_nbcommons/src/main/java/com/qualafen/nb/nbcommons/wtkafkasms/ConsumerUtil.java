package com.qualafen.nb.nbcommons.wtkafkasms;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Fills the mail and SMS templates (the Velocity .vm files under the template base paths).
 */
public class ConsumerUtil {

    /**
     * Reads the UTF-8 template at templatePath and merges it with params, e.g. "Your OTP is $a0"
     * with a0 = "123456" gives "Your OTP is 123456".
     *
     * @throws IOException if the template cannot be read
     */
    public static String createMessageWithTemplate(Map<?, ?> params, String templatePath) throws IOException {
        String template = Files.readString(Paths.get(templatePath), StandardCharsets.UTF_8);
        VelocityContext context = new VelocityContext();
        if (params != null) {
            params.forEach((key, value) -> context.put(String.valueOf(key), value));
        }
        StringWriter message = new StringWriter();
        Velocity.evaluate(context, message, templatePath, template);
        return message.toString();
    }
}
