package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.beans.RepoQueryBean;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiRequest;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;

import java.util.UUID;

import lombok.NonNull;

import org.slf4j.MDC;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.StringUtils;

/**
 * Client-side DAO that sends entity operations as JSON to the persistence server. Each call blocks
 * the calling thread until the reply arrives.
 */
public class Base_CRUD_DAO<K> extends BaseDAO<K> {

	protected Base_CRUD_DAO(String sourceClazzName) {
		super(sourceClazzName);
	}

	/**
	 * Creates a DAO whose sourceClazzName is used whenever a call's own class name is null or
	 * blank.
	 */
	public static <K> Base_CRUD_DAO<K> of(String sourceClazzName) {
		return new Base_CRUD_DAO<>(sourceClazzName);
	}

	/**
	 * Create/Save entity by given ClassName which registered as a repo-service at Persistence Server
	 * 
	 * @param inEntity        input entity
	 * @param inSourceClassName source class name
	 * @return created/saved entity
	 * @throws JsonProcessingException Json Processing Exception
	 */
	@SuppressWarnings("unchecked")
	public <E extends IEntity<K>> E create(@NonNull E inEntity, String inSourceClassName)
			throws JsonProcessingException {

		// A null, empty or whitespace-only name falls back to the name given at construction.
		if (!StringUtils.hasText(inSourceClassName)) {
			inSourceClassName = this.sourceClazzName;
		}

		PGV2ApiRequest apiRequest = PGV2ApiRequest.getRequest(inEntity, inSourceClassName);
		// Sent as the request_id header so both sides can tie their logs to the same request.
		String requestId = getRequestId();
		@NonNull
		PGV2ApiResponse apiResponse = webClient().webClientDAO().post().uri("/create")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.header("request_id", requestId)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(apiRequest)
				.retrieve()
				.bodyToMono(PGV2ApiResponse.class)
				.log()
				.block();

		// Because of erasure, this cast only checks IEntity. A wrong concrete type fails later, at
		// the caller's assignment.
		return (E) apiResponse.getResponseDataObject();
	}	

	/**
	 * Update entity by given ClassName which registered as a repo-service at Persistence Server
	 * 
	 * @param inEntity        input entity
	 * @param inSourceClassName source class name
	 * @return updated entity
	 * @throws JsonProcessingException Json Processing Exception
	 */
	@SuppressWarnings("unchecked")
	public <E extends IEntity<K>> E update(@NonNull E inEntity, String inSourceClassName)
			throws JsonProcessingException {
		if (!StringUtils.hasText(inSourceClassName)) {
			inSourceClassName = this.sourceClazzName;
		}

		PGV2ApiRequest apiRequest = PGV2ApiRequest.getRequest(inEntity, inSourceClassName);
		String requestId = getRequestId();
		@NonNull
		PGV2ApiResponse apiResponse = webClient().webClientDAO().put().uri("/update")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.header("request_id", requestId)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(apiRequest)
				.retrieve()
				.bodyToMono(PGV2ApiResponse.class)
				.log()
				.block();

		return (E) apiResponse.getResponseDataObject();
	}	

	/**
	 * upsert : Find the record based on filter, if not found, insert.
	 * If found update that record with inEntity and return,
	 * 
	 * @param inEntity          input entity
	 * @param filter            filter used to find the record
	 * @param inSourceClassName source class name
	 * @return upserted entity
	 * @throws JsonProcessingException Json Processing Exception
	 */
	@SuppressWarnings("unchecked")
	public <E extends IEntity<K>> E upsert(@NonNull E inEntity, @NonNull DAOFilter filter,
			String inSourceClassName) throws JsonProcessingException {

		if (!StringUtils.hasText(inSourceClassName)) {
			inSourceClassName = this.sourceClazzName;
		}

		// Unlike create and update, upsert sends a PGV2DAORequest so that the filter travels with
		// the entity.
		String requestId = getRequestId();
		@NonNull
		PGV2ApiResponse apiResponse = webClient().webClientDAO().post().uri("/upsert")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.header("request_id", requestId)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(PGV2DAORequest.getRequest(inEntity, inSourceClassName, filter))
				.retrieve()
				.bodyToMono(PGV2ApiResponse.class)
				.log()
				.block();

		return (E) apiResponse.getResponseDataObject();
	}

	/**
	 * Trigger any Repo method and return updated Response Object
	 * 
	 * @param repoQueryBean repo query to trigger
	 * @return resulting repo query bean
	 * @throws JsonProcessingException Json Processing Exception
	 */
	public RepoQueryBean triggerRepoMethod(@NonNull RepoQueryBean repoQueryBean)
			throws JsonProcessingException {
		// Always uses the construction-time class name, because this method takes no class-name
		// argument.
		String requestId = getRequestId();
		@NonNull
		PGV2ApiResponse apiResponse = webClient().webClientDAO().post().uri("/triggerQuery")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.header("request_id", requestId)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(PGV2DAORequest.getRequest(repoQueryBean, this.sourceClazzName))
				.retrieve()
				.bodyToMono(PGV2ApiResponse.class)
				.log()
				.block();

		// The reply is read as a RepoQueryBean through the generic accessor, not cast like the
		// entity methods.
		return apiResponse.getGenericResponseDataObject(RepoQueryBean.class);
	}

	/**
	 * Delete entity by given ClassName which registered as a repo-service at Persistence Server
	 * 
	 * @param inEntity          input entity
	 * @param inSourceClassName source class name
	 * @return deleted entity
	 * @throws JsonProcessingException Json Processing Exception
	 */
	@SuppressWarnings("unchecked")
	public <E extends IEntity<K>> E delete(@NonNull E inEntity, String inSourceClassName)
			throws JsonProcessingException {
		// Delete is sent as PUT to /delete, not as an HTTP DELETE.
		if (!StringUtils.hasText(inSourceClassName)) {
			inSourceClassName = this.sourceClazzName;
		}

		@NonNull
		PGV2ApiRequest apiRequest = PGV2ApiRequest.getRequest(inEntity, inSourceClassName);
		String requestId = getRequestId();
		@NonNull
		PGV2ApiResponse apiResponse = webClient().webClientDAO().put().uri("/delete")
				.header(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
				.header("request_id", requestId)
				.accept(MediaType.APPLICATION_JSON)
				.bodyValue(apiRequest)
				.retrieve()
				.bodyToMono(PGV2ApiResponse.class)
				.log()
				.block();

		return (E) apiResponse.getResponseDataObject();
	}

	// ###################################################
	// HELPER METHODS
	// ###################################################
	private String getRequestId() {
		// Reuses the MDC request_id when present, so every call in one logging context shares it.
		// Otherwise each call gets its own random UUID.
		String requestId = MDC.get("request_id");
		if (StringUtils.hasText(requestId)) {
			return requestId;
		}
		return UUID.randomUUID().toString();
	}
}
