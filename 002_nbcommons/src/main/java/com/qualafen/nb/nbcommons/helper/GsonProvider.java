/*
 * Builds both shared Gson instances from the same builder settings, differing only in HTML
 * escaping. The exclusion strategy drops fields whose declared type carries a Spring component
 * annotation, and register adds a serializer and deserializer pair for each java.time type.
 */
package com.qualafen.nb.nbcommons.helper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.function.Function;

import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;

/**
 * The shared Gson instances. The java.time fields of the entities and beans are written and read
 * as their ISO-8601 text, for example 2024-01-31T10:15:30. A field whose type is a Spring component
 * (annotated {@code @Component}, {@code @Service} or the like) holds a bean, not data, and is left out.
 */
public class GsonProvider {

	/**
	 * Created once at class load and shared; Gson instances are thread-safe, so callers need no
	 * copies.
	 */
	private static final Gson GSON = builder().create();

	/**
	 * Same settings, but characters such as less-than, greater-than and ampersand are written
	 * as-is rather than as unicode escapes.
	 */
	private static final Gson GSON_HTML_UNESCAPED = builder().disableHtmlEscaping().create();

	/**
	 * Private, so the class only hands out the shared instances.
	 */
	private GsonProvider() {
	}

	public static Gson getGson() {
		return GSON;
	}

	public static Gson getGsonWithHtmlEscapingDisabled() {
		return GSON_HTML_UNESCAPED;
	}

	private static GsonBuilder builder() {
		GsonBuilder builder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes field) {
				// AnnotatedElementUtils also follows meta-annotations, so types marked with
				// annotations that carry Component, such as Service, are skipped as well.
				return AnnotatedElementUtils.hasAnnotation(field.getDeclaredClass(), Component.class);
			}

			@Override
			public boolean shouldSkipClass(Class<?> type) {
				// No class is excluded as a whole; only fields are filtered.
				return false;
			}
		});
		// Each parser is the counterpart of toString for its type, so a written value reads back
		// unchanged.
		register(builder, LocalDateTime.class, LocalDateTime::parse);
		register(builder, LocalDate.class, LocalDate::parse);
		register(builder, LocalTime.class, LocalTime::parse);
		return builder;
	}

	private static <T> void register(GsonBuilder builder, Class<T> type, Function<String, T> parser) {
		// toString gives the ISO-8601 form; for example, a LocalDate for January 31, 2024 is
		// written as "2024-01-31".
		builder.registerTypeAdapter(type, (JsonSerializer<T>) (src, t, ctx) -> new JsonPrimitive(src.toString()));
		// Only text in the same ISO form parses; any other format fails inside the parser.
		builder.registerTypeAdapter(type, (JsonDeserializer<T>) (json, t, ctx) -> parser.apply(json.getAsString()));
	}
}
