// Stand-in for the persistence server (dao-service-nb), which is not part of this code.
package com.qualafen.nb.stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the persistence server (dao-service-nb), which is a separate service not in this
 * code. It keeps entities in memory, per entity type, and serves only the operation that the
 * program's jobs call: create.
 */
@SpringBootApplication
@RestController
@RequestMapping("/dao-service-nb")
public class DaoServiceStub {

	private static final Logger LOGGER = LoggerFactory.getLogger(DaoServiceStub.class);

	private final ObjectMapper mapper = new ObjectMapper();
	private final AtomicLong lastId = new AtomicLong();
	private final Map<String, List<ObjectNode>> store = new ConcurrentHashMap<>();

	/**
	 * Reads dao-service-nb-stub.properties, not application.properties, so that it keeps its own
	 * settings when it runs beside the program.
	 */
	public static void main(String[] args) {
		new SpringApplicationBuilder(DaoServiceStub.class).properties("spring.config.name=dao-service-nb-stub").run(args);
	}

	/**
	 * Takes a PGV2ApiRequest (source, requestDataType, requestData as a JSON string), stores the
	 * entity under its type with a new id, and answers a PGV2ApiResponse carrying the stored
	 * entity.
	 */
	@PostMapping("/create")
	public Map<String, Object> create(@RequestBody Map<String, Object> request,
			@RequestHeader(name = "request_id", required = false) String requestId) throws Exception {
		String type = (String) request.get("requestDataType");
		ObjectNode entity = (ObjectNode) mapper.readTree((String) request.get("requestData"));
		entity.put("id", String.valueOf(lastId.incrementAndGet()));
		store.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(entity);
		LOGGER.info("request_id={} source={} stored {}: {}", requestId, request.get("source"), type, entity);
		return Map.of("status", "OK", "userMessage", "success", "responseDataType", type, "responseData",
				mapper.writeValueAsString(entity));
	}
}
