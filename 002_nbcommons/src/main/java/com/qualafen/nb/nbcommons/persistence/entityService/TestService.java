/*
 * Spring service for String-keyed Test entities whose validation hooks do nothing and whose
 * identifier is the class's simple name. Its create override sends the entity over HTTP and
 * returns the remote reply.
 */
package com.qualafen.nb.nbcommons.persistence.entityService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.persistence.entity.Test;
import com.qualafen.nb.nbcommons.spi.persistence.AbstractEntityService;
import com.qualafen.nb.nbcommons.webclientconfig.WebClientConfiguration;

import lombok.NonNull;

import org.springframework.stereotype.Service;

@Service
public class TestService extends AbstractEntityService<String, Test> {

	@Override
	protected Class<Test> getEntityClass() {
		return Test.class;
	}

	@Override
	protected void validateBeforeCreate(Test inE) throws RuntimeException {


	}

	@Override
	protected void validateBeforeUpdate(String id, Test inE) throws RuntimeException {

	}

	@Override
	protected void validateBeforeDelete(String id) throws RuntimeException {

	}


	@Override
	protected String getShortIdentifier() {
		return this.getClass().getSimpleName();
	}


	/**
	 * Lombok first checks inE and cudBy for null. The entity is then posted as the request body,
	 * the reply is decoded into Test through getEntityClass and passed through log(), and block()
	 * waits for it on the calling thread.
	 */
	@Override
	public Test create(@NonNull Test inE, String inSource, @NonNull String cudBy) throws JsonProcessingException {
		return WebClientConfiguration.getCustomWebClient("http://127.0.0.1:8102/portal-service-nb-1-0/maker/save").post()
				.bodyValue(inE)
				.retrieve()
				.bodyToMono(getEntityClass())
				.log().block();
	}

}
