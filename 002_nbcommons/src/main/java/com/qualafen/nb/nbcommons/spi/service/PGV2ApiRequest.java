/*
 * Carries a request as a source, a type name, a JSON payload produced by GsonProvider's Gson, and
 * an identifier object. Static factories fill source and requestDataType and serialize the
 * payload, while the WOData variants leave requestData null. On the receiving side the payload is
 * read back either into a class the caller names or into the class that EntityDetails.getClassType
 * resolves from requestDataType. The Object and entity factories set requestDataType to the
 * payload's simple class name, which is what that lookup receives.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.gson.reflect.TypeToken;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.utils.EntityDetails;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PGV2ApiRequest implements Serializable 
{
	private static final long serialVersionUID = -7086341282274591822L;
	private static final Logger LOGGER = LoggerFactory.getLogger(PGV2ApiRequest.class);
	  
	private String source;
	private String requestDataType;
	private String requestData;
	private Object identifier;


	/**
	 * The caller chooses requestDataType freely, so it need not match the class of e. None of the
	 * four factories sets identifier.
	 */
	public static <E extends Serializable> PGV2ApiRequest getRequest(@NonNull  E e, String inSource, String inRequestDataType) 
			throws JsonProcessingException
	{
		PGV2ApiRequest apiRequest = PGV2ApiRequest.builder()
				.source(inSource)
				.requestDataType(inRequestDataType)
				.requestData(GsonProvider.getGson().toJson(e))
				.build();

		// toString renders the request as JSON, so this line logs source, type and payload
		// together.
		LOGGER.debug(apiRequest.toString());
		return apiRequest;
	}

	@JsonIgnore
	public static PGV2ApiRequest getRequest(@NonNull Object e, String inSource) 
			throws JsonProcessingException
	{
		// The runtime check replaces the compile-time Serializable bound of the generic overload.
		// A non-Serializable object is logged and rejected with IllegalArgumentException.
		if (!Serializable.class.isAssignableFrom(e.getClass()))
		{
			LOGGER.error("class is not serializable");
			throw new IllegalArgumentException("class is not serializable");
		}

		PGV2ApiRequest apiRequest = PGV2ApiRequest.builder()
				.source(inSource)
				.requestDataType(e.getClass().getSimpleName())
				.requestData(GsonProvider.getGson().toJson(e))
				.build();

		LOGGER.debug(apiRequest.toString());
		return apiRequest;
	}




	@JsonIgnore
	public static <E extends Serializable> PGV2ApiRequest getRequestWOData(@NonNull Class<E> clazz, String inSource)
			throws JsonProcessingException
	{
		PGV2ApiRequest apiRequest = PGV2ApiRequest.builder()
				.source(inSource)
				.requestDataType(clazz.getSimpleName())
				.build();

		LOGGER.debug(apiRequest.toString());
		return apiRequest;
	}

	@JsonIgnore
	public static PGV2ApiRequest getRequestWODataForEntity(@NonNull Class<?> clazz, String inSource)
			throws PoxIllegalArgumentException
	{
		// Unlike getRequest(Object), a failure here surfaces as the checked
		// PoxIllegalArgumentException.
		if (!Serializable.class.isAssignableFrom(clazz))
		{
			LOGGER.error("class is not serializable");
			throw new PoxIllegalArgumentException("class is not serializable", null);
		}

		PGV2ApiRequest apiRequest = PGV2ApiRequest.builder()
				.source(inSource)
				.requestDataType(clazz.getSimpleName())
				.build();

		LOGGER.debug(apiRequest.toString());
		return apiRequest;
	}


	// When you are very sure of th expected requestDataObj
	@JsonIgnore
	public <K> K getGenericRequestDataObject(Class<K> clazz) 
	{
		// A null or empty payload gives null without parsing. Otherwise Gson maps the JSON to
		// clazz without consulting requestDataType.
		if (!StringUtils.hasLength(this.requestData))
			return null;
		return GsonProvider.getGson().fromJson(requestData, clazz);
	}

	@JsonIgnore
	public <K> List<K> getGenericRequestDataList(Class<K> clazz) 
	{
		if (!StringUtils.hasLength(this.requestData))
			return null;

		// The parameterized List<clazz> type makes Gson build elements of clazz rather than
		// generic maps.
		Type type = TypeToken.getParameterized(List.class, clazz).getType();
		return GsonProvider.getGson().fromJson(requestData, type);
	}



	@JsonIgnore
	public Object getRequestDataObject() 
	{
		// Both the payload and the type name must be non-empty. A type name that EntityDetails
		// cannot resolve also yields null.
		if (!StringUtils.hasLength(this.requestData) || !StringUtils.hasLength(this.requestDataType))
			return null;

		Class<?> clazz = EntityDetails.getClassType(this.requestDataType);
		if (clazz == null)
			return null;

		return GsonProvider.getGson().fromJson(requestData, clazz);
	}

	@JsonIgnore
	public List<?> getRequestDataList() 
	{
		if (!StringUtils.hasLength(this.requestData) || !StringUtils.hasLength(this.requestDataType))
			return null;

		
		if (!StringUtils.hasLength( this.requestDataType ))
			return null;

		Class<?> clazz = EntityDetails.getClassType(this.requestDataType);
		if (clazz == null)
			return null;

		// The resolved class becomes the element type, so a payload written from a list of that
		// entity reads back as typed elements.
		Type type = TypeToken.getParameterized(List.class, clazz).getType();
		return GsonProvider.getGson().fromJson(requestData, type);
	}


	@Override
	public String toString() 
	{
		// Rendering with the same Gson means the factories' debug logs show the request in the
		// format its payload uses.
		return GsonProvider.getGson().toJson(this);
	}
}
