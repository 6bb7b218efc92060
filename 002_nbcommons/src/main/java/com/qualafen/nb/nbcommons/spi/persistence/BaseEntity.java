/*
 * Common base for remotely stored entities: a generic id, audit fields for who created and last
 * changed the record and when, and a deleted flag. Each audit time is held both as a LocalDateTime
 * and as a formatted string. setDefaultForCreate and setDefaultForUpdate fill the audit fields
 * before a write. convertForHistory turns the current state into a Gson history record whose
 * creation info is this version's modification info. Gson conversions, optionally stripped of
 * audit fields, give outward copies, while equality and validation are delegated to EntityUtils.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualafen.nb.nbcommons.enums.HistoryOpMode;
import com.qualafen.nb.nbcommons.exception.PoxValidationException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.utils.DateUtils;
import com.qualafen.nb.nbcommons.utils.EntityUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldNameConstants;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;

@Data
@ToString(onlyExplicitlyIncluded = true)
@AllArgsConstructor
@NoArgsConstructor
@Slf4j
@FieldNameConstants
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseEntity<K> implements IEntity<K>, Serializable, Cloneable {
	private static final long serialVersionUID = -396128473964195691L;

	@ToString.Include
	private K id;
	private String created_by;
	private LocalDateTime creation_date;
	@ToString.Include
	private String modified_by;
	private LocalDateTime modification_date;
	/**
	 * String twin of creation_date, produced by DateUtils.LocalDateTimeToString in
	 * setDefaultForCreate.
	 */
	private String creation_date_str;
	@ToString.Include
	private String modification_date_str;
	@ToString.Include
	private boolean deleted = false;

	@JsonIgnore
	public void nullifyCreationModification() {
		setCreated_by(null);
		setCreation_date(null);
		setModification_date(null);
		setModified_by(null);
		setCreation_date_str(null);
		setModification_date_str(null);
	}

	@JsonIgnore
	public JsonElement toJElem() {
		return GsonProvider.getGson().toJsonTree(this);
	}

	@JsonIgnore
	public JsonObject toJObj() {
		return toJElem().getAsJsonObject();
	}

	@JsonIgnore
	public String toJObj_String() {
		return GsonProvider.getGson().toJson(this);
	}

	@JsonIgnore
	public JsonObject toDTO_JObj() {
		// toJObj builds a fresh JsonObject, so removing the audit keys leaves this entity
		// unchanged.
		JsonObject target = toJObj();
		target.remove(Fields.created_by);
		target.remove(Fields.creation_date);
		target.remove(Fields.modified_by);
		target.remove(Fields.modification_date);
		target.remove(Fields.creation_date_str);
		target.remove(Fields.modification_date_str);
		return target;
	}

	@JsonIgnore
	public String toDTO_JObj_String() {
		return GsonProvider.getGson().toJson(toDTO_JObj());
	}

	@SuppressWarnings("unchecked")
	@JsonIgnore
	public BaseEntity<K> toDTOClone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so clearing audit fields on the clone leaves this
		// entity intact while referenced objects stay shared.
		BaseEntity<K> clone = (BaseEntity<K>) clone();
		clone.nullifyCreationModification();
		return clone;
	}

	@JsonIgnore
	public Object getClone() throws CloneNotSupportedException {
		return super.clone();
	}

	// Builds a history record: the last modification becomes the creation info and the original id moves to src_id
	@SuppressWarnings("unchecked")
	@Override
	@JsonIgnore
	public JsonObject convertForHistory(int cud) throws CloneNotSupportedException {
		BaseEntity<K> outE = (BaseEntity<K>) getClone();
		outE.setCreated_by(outE.getModified_by());
		outE.setCreation_date(outE.getModification_date());
		outE.setCreation_date_str(outE.getModification_date_str());
		Gson gson = GsonProvider.getGson();
		// The id is captured as JSON before it is cleared, so the history record carries no id of
		// its own but keeps the source id under src_id.
		JsonElement src_id = gson.toJsonTree(outE.getId());
		outE.setId(null);
		JsonObject eHistory = outE.toJObj();
		// Date fields listed by EntityUtils are read through their bean getters and rewritten as
		// toString() text, replacing Gson's rendering. A field that cannot be read is logged and
		// left as Gson wrote it.
		List<String> fs = EntityUtils.getLocalDateFields(this.getClass());
		for (String key : fs) {
			try {
				PropertyDescriptor pd = new PropertyDescriptor(key, outE.getClass());
				Method getter = pd.getReadMethod();
				Object f = getter.invoke(outE);
				if (f != null)
					eHistory.addProperty(key, f.toString());
			} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
					| IntrospectionException e) {
				log.error("Exception:: {}", e.getMessage());
			}
		}
		eHistory.remove(Fields.modification_date);
		eHistory.remove(Fields.modification_date_str);
		// Reads this entity rather than the clone. modification_date must already be set, as
		// setDefaultForCreate or setDefaultForUpdate does, or toString() throws
		// NullPointerException.
		eHistory.addProperty(Fields.creation_date, getModification_date().toString());
		eHistory.addProperty(Fields.creation_date_str, getModification_date_str());
		eHistory.add("src_id", src_id);
		eHistory.addProperty("ent_op_type", cud);
		eHistory.addProperty("ent_op_mode", HistoryOpMode.valueFrom(cud).toString());
		return eHistory;
	}

	@Override
	public boolean equals(Object other) {
		return EntityUtils.areObjsEqual(this, other);
	}

	@JsonIgnore
	public boolean isValid() {
		// EntityUtils.validate returns the collected messages, and null or empty text means valid.
		String errMessages = EntityUtils.validate(this);
		return !StringUtils.hasLength(errMessages);
	}

	/**
	 * Same check as isValid, but reports failure by throwing PoxValidationException with the
	 * messages.
	 */
	public void validate() {
		String errMessages = EntityUtils.validate(this);
		if (StringUtils.hasLength(errMessages))
			throw new PoxValidationException(errMessages);
	}

	@JsonIgnore
	public void setDefaultForCreate(String cudBy) {
		// One timestamp serves both creation and modification, so a new record gets equal values.
		// created_by and creation_date_str are kept only if they have text, and creation_date only
		// if it is non-null. Each is checked on its own: a preset creation_date with a blank
		// creation_date_str keeps that date but gets the current time's string.
		LocalDateTime curDate = LocalDateTime.now();
		setCreated_by(StringUtils.hasText(getCreated_by()) ? getCreated_by() : cudBy);
		setCreation_date(getCreation_date() == null ? curDate : getCreation_date());
		setModified_by(cudBy);
		setModification_date(curDate);
		String curDateStr = DateUtils.LocalDateTimeToString(curDate);
		setCreation_date_str(StringUtils.hasText(getCreation_date_str()) ? getCreation_date_str() : curDateStr);
		setModification_date_str(curDateStr);
	}

	@JsonIgnore
	public void setDefaultForUpdate(String cudBy) {
		// Creation fields stay as loaded; only the modifier and modification time are refreshed.
		LocalDateTime curDate = LocalDateTime.now();
		setModified_by(cudBy);
		setModification_date(curDate);
		String curDateStr = DateUtils.LocalDateTimeToString(curDate);
		setModification_date_str(curDateStr);
	}

	@Override
	public int hashCode() {
		// Same value for every entity, so it agrees with whatever fields EntityUtils compares in equals.
		return BaseEntity.class.hashCode();
	}
}
