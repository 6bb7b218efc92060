/*
 * Client-side data access that forwards each query to a remote service over HTTP. Every method
 * builds a request that carries the source class name given at construction and the entity class's
 * simple name, plus an id, filter or paging where needed. It POSTs that request to an operation
 * path through the WebClient held by the Spring bean named "WebClientConfiguration", blocks for a
 * PGV2ApiResponse and unpacks its data into an entity, a list, a count or a flag.
 * ApplicationContextUtil.ctx must hold the Spring context before any call.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.spi.service.DataJSBool;
import com.qualafen.nb.nbcommons.spi.service.DataJSLong;
import com.qualafen.nb.nbcommons.spi.service.DataJSStringList;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiRequest;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.utils.ApplicationContextUtil;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import java.util.List;

import lombok.NonNull;

import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.CollectionUtils;
import org.springframework.web.reactive.function.client.WebClient;

public class BaseDAO<K> {

	/**
	 * Sent with every request beside the entity's simple name; fixed for the object's life.
	 */
	protected final String sourceClazzName;

	/**
	 * Protected, so instances come from of() or a subclass.
	 */
	protected BaseDAO(String sourceClazzName) {
		super();
		this.sourceClazzName = sourceClazzName;
	}

	public static <K> BaseDAO<K> of(String sourceClazzName) {
		return new BaseDAO<>(sourceClazzName);
	}

	/**
	 * Looks the bean up on each call instead of caching it; a null ctx throws
	 * NullPointerException.
	 */
	public static WebClientConfiguration webClient() {
		ApplicationContext ctx = ApplicationContextUtil.ctx;
		return ctx.getBean("WebClientConfiguration",
				WebClientConfiguration.class);
	}

	public <E extends IEntity<K>> E findById(@NonNull Class<E> entityCls, @NonNull K id) throws JsonProcessingException {
		PGV2ApiRequest apiRequest = PGV2ApiRequest.getRequest(DataJSStringList.of(id), sourceClazzName,
				entityCls.getSimpleName());
		// block() makes the reactive call synchronous, so the calling thread waits for the reply;
		// an empty body yields null.
		@NonNull
		PGV2ApiResponse apiResponse = webClient().webClientDAO().post().uri("/findById").bodyValue(apiRequest).retrieve()
				.bodyToMono(PGV2ApiResponse.class).log().block();
		return apiResponse.getGenericResponseDataObject(entityCls);
	}

	public <E extends IEntity<K>> boolean existsById(@NonNull Class<E> entityCls, @NonNull K id)
			throws JsonProcessingException {
		PGV2ApiRequest apiRequest = PGV2ApiRequest.getRequest(DataJSStringList.of(id), sourceClazzName,
				entityCls.getSimpleName());
		// Unlike findById, this call sets the JSON content-type and accept headers explicitly, as
		// do all the methods below.
		PGV2ApiResponse apiResponse = webClient().webClientDAO().post().uri("/existsById")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(apiRequest).retrieve().bodyToMono(PGV2ApiResponse.class).log().block();
		@NonNull
		DataJSBool responseData = apiResponse.getGenericResponseDataObject(DataJSBool.class);
		// The service answers with a DataJSBool wrapper, and its data flag is the result.
		return responseData.isData();
	}

	public <E extends IEntity<K>> int count(Class<E> entityCls) {
		@NonNull
		PGV2ApiResponse pgv2Response = webClient().webClientDAO().post().uri("/count")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(PGV2ApiRequest.getRequestWODataForEntity(entityCls, sourceClazzName)).retrieve()
				.bodyToMono(PGV2ApiResponse.class).log().block();
		// The count arrives as a DataJSLong and is returned as an int through getIntValue.
		return pgv2Response.getGenericResponseDataObject(DataJSLong.class).getIntValue();
	}

	/**
	 * Posts to the criteria endpoint with the filter inside a PGV2DAORequest, passing null as its
	 * first argument.
	 */
	public <E extends IEntity<K>> int count(Class<E> entityCls, @NonNull DAOFilter filter)
			throws PoxIllegalArgumentException, JsonProcessingException {
		@NonNull
		PGV2ApiResponse pgv2Response = webClient().webClientDAO().post().uri("/countByCriteria")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(
						PGV2DAORequest.getRequest(null, sourceClazzName, entityCls.getSimpleName(), filter))
				.retrieve().bodyToMono(PGV2ApiResponse.class).log().block();
		return pgv2Response.getGenericResponseDataObject(DataJSLong.class).getIntValue();
	}

	public <E extends IEntity<K>> List<E> findAll(Class<E> entityCls) {
		@NonNull
		PGV2ApiResponse pgv2Response = webClient().webClientDAO().post().uri("/findAll")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(PGV2ApiRequest.getRequestWODataForEntity(entityCls, sourceClazzName)).retrieve()
				.bodyToMono(PGV2ApiResponse.class).log().block();
		// The response data is read as a list of entityCls.
		return pgv2Response.getGenericRequestDataList(entityCls);
	}

	public <E extends IEntity<K>> List<E> find(@NonNull Class<E> entityCls, @NonNull DAOFilter filter)
			throws JsonProcessingException {
		@NonNull
		PGV2ApiResponse pgv2Response = webClient().webClientDAO().post().uri("/findByCriteria")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(PGV2DAORequest.getRequest(null, sourceClazzName, entityCls.getSimpleName(), filter))
				.retrieve()
				.bodyToMono(PGV2ApiResponse.class).log().block();
		return pgv2Response.getGenericRequestDataList(entityCls);
	}

	/**
	 * The filter selects entities of entityCls, but the returned elements are typed by resClass,
	 * so the distinct values need not be whole entities.
	 */
	public <E extends IEntity<K>, T> List<T> findDistinct(@NonNull Class<E> entityCls, @NonNull DAOFilter filter,
			@NonNull Class<T> resClass) throws JsonProcessingException {
		@NonNull
		PGV2ApiResponse pgv2Response = webClient().webClientDAO().post().uri("/findDistinctByCriteria")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(PGV2DAORequest.getRequest(null, sourceClazzName, entityCls.getSimpleName(), filter))
				.retrieve().bodyToMono(PGV2ApiResponse.class).log().block();

		// Only this method checks for an empty response body and then returns null instead of a
		// list.
		if (pgv2Response == null)
			return null;
		return pgv2Response.getGenericRequestDataList(resClass);
	}

	public <E extends IEntity<K>> List<E> find(@NonNull Class<E> entityCls, @NonNull DAOFilter filter, int page,
			int size) throws JsonProcessingException {
		// page and size go into the request unchanged; their numbering base and limits are up to
		// the service.
		@NonNull
		PGV2ApiResponse pgv2Response = webClient().webClientDAO().post().uri("/findByCriteriaPagable")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(PGV2DAORequest.getRequest(null, sourceClazzName, entityCls.getSimpleName(), filter, page,
						size))
				.retrieve().bodyToMono(PGV2ApiResponse.class).log().block();
		return pgv2Response.getGenericRequestDataList(entityCls);
	}

	/**
	 * Fetches the whole matching list and keeps its first element, so the service's order decides
	 * which one is returned; a null or empty list yields null.
	 */
	public <E extends IEntity<K>> E findOne(Class<E> entityCls, DAOFilter filter) throws JsonProcessingException {
		var list = find(entityCls, filter);
		if (CollectionUtils.isEmpty(list))
			return null;
		return list.get(0);
	}
}
