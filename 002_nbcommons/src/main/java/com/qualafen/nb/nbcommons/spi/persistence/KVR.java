/*
 * Represents one filter criterion: a field key, a relation from DAOFilterType and a value kept as
 * text alongside the name of its type, so the criterion can be serialized as plain strings and
 * decoded to a typed value later. The constructors turn a scalar value or a list into that text
 * form. The static factories choose the relation. The @JsonIgnore getters rebuild the typed value
 * or list from the two text fields.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.qualafen.nb.nbcommons.exception.PoxListEmptyException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.spi.service.DataJSList;
import com.qualafen.nb.nbcommons.spi.service.DataJSStringList;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * Implementation of a key value relation (KVR).
 * 
 */

@Component
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class KVR {
	/**
	 * Used only to log parse failures in getValueAsObject.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(KVR.class);

	/**
	 * Lombok adds null checks for pKey and rel to the generated setters and the all-args
	 * constructor, which throw NullPointerException on null; the no-arg constructor still leaves
	 * both null.
	 */
	@NonNull
	private String pKey;
	/**
	 * pValue is the textual value and pValueClassType is either a simple class name or "list"; the
	 * getters use both together to decide how to decode.
	 */
	private String pValue;
	private String pValueClassType;

	@NonNull
	private DAOFilterType rel;

	public KVR(@NonNull String pKey, Object pValue, @NonNull DAOFilterType rel) {
		super();
		this.pKey = pKey;

		this.rel = rel;

		if (pValue != null) {
			Class<?> pValClass = pValue.getClass();
			// For example, Integer 42 is stored as pValueClassType "Integer" and pValue "42", and
			// getValueAsObject parses it back to 42.
			pValueClassType = pValClass.getSimpleName();
			if (pValClass == String.class) {
				this.pValue = (String) pValue;
			} else if (pValClass == LocalDateTime.class) {
				// LocalDateTime.toString gives ISO-8601 text, which LocalDateTime.parse in
				// getValueAsObject reads back.
				this.pValue = String.valueOf(pValue);
			} else if (pValClass == int.class || pValClass == Integer.class || pValClass == long.class
					|| pValClass == Long.class || pValClass == double.class || pValClass == Double.class
					|| pValClass == boolean.class || pValClass == Boolean.class || pValClass == BigDecimal.class) {
				this.pValue = String.valueOf(pValue);
			} else {
				// unsupported value types keep their type name but carry no value
				this.pValue = null;
			}
		} else {
			// With both fields null, every value getter returns null for this criterion.
			this.pValue = null;
			this.pValueClassType = null;
		}

	}

	/**
	 * @throws JsonProcessingException
	 * 
	 */
	public KVR(@NonNull String pKey, @NonNull List<?> pListValue, @NonNull DAOFilterType rel)
			throws JsonProcessingException {
		super();
		this.pKey = pKey;

		this.rel = rel;

		// Only the first element is checked, so both an empty list and a list whose first element
		// is null throw PoxListEmptyException.
		if (pListValue.size() > 0 && pListValue.get(0) != null) {
			// The "list" marker is what getValueList and getValueAsStringList check before
			// decoding the JSON.
			this.pValueClassType = "list";
			this.pValue = GsonProvider.getGson().toJson(DataJSList.of(pListValue));
		} else {
			throw new PoxListEmptyException("KVR criteria list should not be empty", "Incorrect arguments");
		}
	}

	/**
	 * Used for the NULL and NOT_NULL relations, which need no value, so pValue and pValueClassType
	 * stay null.
	 */
	public KVR(@NonNull String pKey, @NonNull DAOFilterType rel) {
		super();
		this.pKey = pKey;
		this.rel = rel;
	}

	@JsonIgnore
	private static boolean isValuePrimitive(Object inPValue) {
		if (inPValue != null)
			return isValuePrimitive(inPValue.getClass().getSimpleName());
		else
			return false;

	}

	@JsonIgnore
	private static boolean isValuePrimitive(String inPValueClassType) {
		// The accepted names match those the scalar constructor records; "list", any other class
		// name and an empty or null name all give false.
		if (StringUtils.hasLength(inPValueClassType)) {
			List<String> arrPrimitives = Arrays.asList("String", "int", "Integer", "long", "Long", "double", "Double",
					"boolean", "Boolean", "BigDecimal", "LocalDateTime");
			return arrPrimitives.contains(inPValueClassType);
		} else
			return false;
	}

	/**
	 * Each scalar factory goes through the Object constructor, so a null key throws
	 * NullPointerException there; the short names such as like, eq and lt only delegate to the
	 * longer ones.
	 */
	public static KVR likeKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.LIKE);
	}

	public static KVR notLikeKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.NOT_LIKE);
	}

	public static KVR not_like(String pKey, Object pValue) {
		return notLikeKVR(pKey, pValue);
	}

	public static KVR starts_with(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.STARTS_WITH);
	}

	public static KVR ends_with(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.ENDS_WITH);
	}

	public static KVR not_starts_with(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.NOT_STARTS_WITH);
	}

	public static KVR not_ends_with(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.NOT_ENDS_WITH);
	}

	public static KVR like(String pKey, Object pValue) {
		return likeKVR(pKey, pValue);
	}

	public static KVR equalsKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.EQUALS);
	}

	public static KVR eq(String pKey, Object pValue) {
		return equalsKVR(pKey, pValue);
	}

	public static KVR notEqualsKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.NOT_EQUALS);
	}

	public static KVR notEq(String pKey, Object pValue) {
		return notEqualsKVR(pKey, pValue);
	}

	public static KVR lessThanKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.LT);
	}

	public static KVR lt(String pKey, Object pValue) {
		return lessThanKVR(pKey, pValue);
	}

	public static KVR greaterThanKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.GT);
	}

	public static KVR gt(String pKey, Object pValue) {
		return greaterThanKVR(pKey, pValue);
	}

	public static KVR lessThanEqualsKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.LTE);
	}

	public static KVR ltEq(String pKey, Object pValue) {
		return lessThanEqualsKVR(pKey, pValue);
	}

	public static KVR greaterThanEqualsKVR(String pKey, Object pValue) {
		return new KVR(pKey, pValue, DAOFilterType.GTE);
	}

	public static KVR gtEq(String pKey, Object pValue) {
		return greaterThanEqualsKVR(pKey, pValue);
	}

	/**
	 * List factories go through the list constructor and so throw PoxListEmptyException for an
	 * empty list.
	 */
	public static KVR in(String pKey, List<?> pListValue) throws JsonProcessingException {
		return new KVR(pKey, pListValue, DAOFilterType.IN);
	}

	public static KVR not_in(String pKey, List<?> pListValue) throws JsonProcessingException {
		return new KVR(pKey, pListValue, DAOFilterType.NOT_IN);
	}

	public static KVR nin(String pKey, List<?> pListValue) throws JsonProcessingException {
		return not_in(pKey, pListValue);
	}

	public static KVR isNull(String pKey) {
		return new KVR(pKey, DAOFilterType.NULL);
	}

	public static KVR isNotNull(String pKey) {
		return new KVR(pKey, DAOFilterType.NOT_NULL);
	}

	@JsonIgnore
	public Object getValueAsObject() {
		// Returns null for lists, for unsupported types and for empty text before any parsing is
		// tried.
		if (isValuePrimitive(this.pValueClassType) && StringUtils.hasLength(this.pValue)) {
			try {
				switch (this.pValueClassType) {
				case "String":
					return this.pValue;
				case "int":
				case "Integer":
					return Integer.parseInt(this.pValue);
				case "long":
				case "Long":
					return Long.parseLong(this.pValue);
				case "double":
				case "Double":
					return Double.parseDouble(this.pValue);
				case "boolean":
				case "Boolean":
					return Boolean.parseBoolean(this.pValue);
				case "BigDecimal":
					// The text is parsed as a double first, so "12.50" comes back as 12.5.
					return BigDecimal.valueOf(Double.valueOf(this.pValue));
				case "LocalDateTime":
					return LocalDateTime.parse(this.pValue);
				default:
					return null;
				}
			} catch (Exception e) {
				// A value that fails to parse is logged and the method falls through to return
				// null.
				LOGGER.error(e.getMessage());
			}
		} else {
			return null;
		}
		return null;
	}

	@JsonIgnore
	public List<?> getValueList() throws JsonMappingException, JsonProcessingException {
		if ("list".equals(this.pValueClassType) && StringUtils.hasLength(this.pValue)) {
			// Gson reads the stored JSON back into the wrapper written by the list constructor,
			// and its data is returned.
			DataJSList dataJSL = GsonProvider.getGson().fromJson(this.pValue, DataJSList.class);
			return dataJSL.getData();
		} else {
			return null;
		}
	}

	@JsonIgnore
	public List<String> getValueAsStringList() throws JsonMappingException, JsonProcessingException {
		if ("list".equals(this.pValueClassType) && StringUtils.hasLength(this.pValue)) {
			// Same stored JSON as getValueList, read into the string-list wrapper instead.
			DataJSStringList dataJSL = GsonProvider.getGson().fromJson(this.pValue, DataJSStringList.class);
			return dataJSL.getData();
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		// pValue is printed as stored, so list criteria show their JSON text.
		return "KVR [pKey=" + pKey + ", pValue=" + pValue + ", pValueClassType=" + pValueClassType + ", rel=" + rel
				+ "]";
	}

}
