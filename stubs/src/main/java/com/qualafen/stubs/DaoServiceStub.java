// Stand-in for the persistence server (dao-service-nb), which is not part of this code.
package com.qualafen.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.qualafen.nb.nbcommons.utils.EntityDetails;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the persistence server (dao-service-nb), a separate service not in this code. It
 * keeps entities in memory, one store per requestDataType, and serves the operations that
 * BaseDAO and Base_CRUD_DAO send, evaluating their DAOFilter for real. /triggerQuery, which runs
 * named repository methods of the real server, is not served.
 */
@RestController
@RequestMapping("/dao-service-nb")
public class DaoServiceStub {

	private static final Logger LOGGER = LoggerFactory.getLogger(DaoServiceStub.class);

	private static final String REQUEST_ID = "request_id";

	private static final List<String> CREATION_FIELDS = List.of("id", "created_by", "creation_date",
			"creation_date_str");

	private final ObjectMapper mapper = new ObjectMapper();
	private final AtomicLong lastId = new AtomicLong();
	private final Map<String, List<ObjectNode>> store = new ConcurrentHashMap<>();

	@PostMapping("/create")
	public Map<String, Object> create(@RequestBody ObjectNode request,
			@RequestHeader(name = REQUEST_ID, required = false) String requestId) throws Exception {
		String type = request.path("requestDataType").asText();
		ObjectNode entity = insert(type, entity(request));
		LOGGER.info("request_id={} source={} stored {}: {}", requestId, request.path("source").asText(), type, entity);
		return reply(type, entity);
	}

	@PutMapping("/update")
	public Map<String, Object> update(@RequestBody ObjectNode request,
			@RequestHeader(name = REQUEST_ID, required = false) String requestId) throws Exception {
		String type = request.path("requestDataType").asText();
		ObjectNode entity = entity(request);
		List<ObjectNode> rows = rows(type);
		ObjectNode stored = byId(rows, entity.path("id").asText());
		if (stored != null) {
			rows.set(rows.indexOf(stored), entity);
		}
		LOGGER.info("request_id={} source={} updated {}: {}", requestId, request.path("source").asText(), type,
				stored == null ? "no row with id " + entity.path("id").asText() : entity);
		return reply(type, stored == null ? null : entity);
	}

	@PutMapping("/delete")
	public Map<String, Object> delete(@RequestBody ObjectNode request,
			@RequestHeader(name = REQUEST_ID, required = false) String requestId) throws Exception {
		String type = request.path("requestDataType").asText();
		String id = entity(request).path("id").asText();
		List<ObjectNode> rows = rows(type);
		ObjectNode stored = byId(rows, id);
		rows.remove(stored);
		LOGGER.info("request_id={} source={} deleted {}: {}", requestId, request.path("source").asText(), type,
				stored == null ? "no row with id " + id : stored);
		return reply(type, stored);
	}

	/**
	 * The first row that the filter matches takes the entity's fields, keeping its own id and
	 * creation; with no match the entity is inserted.
	 */
	@PostMapping("/upsert")
	public synchronized Map<String, Object> upsert(@RequestBody ObjectNode request,
			@RequestHeader(name = REQUEST_ID, required = false) String requestId) throws Exception {
		String type = request.path("requestDataType").asText();
		ObjectNode entity = entity(request);
		List<ObjectNode> matches = find(type, request.path("filterData"));
		ObjectNode stored;
		if (matches.isEmpty()) {
			stored = insert(type, entity);
		} else {
			stored = matches.get(0);
			entity.fields().forEachRemaining(f -> {
				if (!CREATION_FIELDS.contains(f.getKey())) {
					stored.set(f.getKey(), f.getValue());
				}
			});
		}
		LOGGER.info("request_id={} source={} upserted {}: {}", requestId, request.path("source").asText(), type, stored);
		return reply(type, stored);
	}

	@PostMapping("/findById")
	public Map<String, Object> findById(@RequestBody ObjectNode request) throws Exception {
		String type = request.path("requestDataType").asText();
		return reply(type, byId(rows(type), requestedId(request)));
	}

	@PostMapping("/existsById")
	public Map<String, Object> existsById(@RequestBody ObjectNode request) throws Exception {
		String type = request.path("requestDataType").asText();
		return reply("DataJSBool", Map.of("data", byId(rows(type), requestedId(request)) != null));
	}

	@PostMapping("/count")
	public Map<String, Object> count(@RequestBody ObjectNode request) throws Exception {
		return reply("DataJSLong", Map.of("data", rows(request.path("requestDataType").asText()).size()));
	}

	@PostMapping("/findAll")
	public Map<String, Object> findAll(@RequestBody ObjectNode request) throws Exception {
		String type = request.path("requestDataType").asText();
		return reply(type, rows(type));
	}

	@PostMapping("/countByCriteria")
	public Map<String, Object> countByCriteria(@RequestBody ObjectNode request) throws Exception {
		return reply("DataJSLong",
				Map.of("data", find(request.path("requestDataType").asText(), request.path("filterData")).size()));
	}

	@PostMapping("/findByCriteria")
	public Map<String, Object> findByCriteria(@RequestBody ObjectNode request) throws Exception {
		String type = request.path("requestDataType").asText();
		return reply(type, project(find(type, request.path("filterData")), request.path("filterData")));
	}

	/**
	 * page is 0-based; a size of 0 returns every match.
	 */
	@PostMapping("/findByCriteriaPagable")
	public Map<String, Object> findByCriteriaPagable(@RequestBody ObjectNode request) throws Exception {
		String type = request.path("requestDataType").asText();
		List<ObjectNode> rows = find(type, request.path("filterData"));
		int page = request.path("page").asInt();
		int size = request.path("size").asInt();
		if (size > 0) {
			rows = rows.subList(Math.min(rows.size(), page * size), Math.min(rows.size(), (page + 1) * size));
		}
		return reply(type, project(rows, request.path("filterData")));
	}

	/**
	 * The distinct values of the projection's key, or of its keys together when it names several.
	 */
	@PostMapping("/findDistinctByCriteria")
	public Map<String, Object> findDistinctByCriteria(@RequestBody ObjectNode request) throws Exception {
		String type = request.path("requestDataType").asText();
		List<String> keys = new ArrayList<>();
		request.path("filterData").path("projection").forEach(k -> keys.add(k.asText()));
		Set<JsonNode> distinct = new LinkedHashSet<>();
		for (ObjectNode row : find(type, request.path("filterData"))) {
			if (keys.size() == 1) {
				values(row, keys.get(0)).stream().filter(v -> v != null).forEach(distinct::add);
			} else {
				ObjectNode projected = mapper.createObjectNode();
				keys.forEach(k -> projected.set(k, row.get(k)));
				distinct.add(projected);
			}
		}
		return reply(type, distinct);
	}

	// ###################################################
	// STORE
	// ###################################################

	List<ObjectNode> rows(String type) {
		return store.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
	}

	/**
	 * The new id takes the entity's key type: a number for the Integer and Long keyed entities,
	 * its text for the String keyed ones.
	 */
	ObjectNode insert(String type, ObjectNode entity) {
		long id = lastId.incrementAndGet();
		Class<?> idType = EntityDetails.exists(type) ? EntityDetails.getIDClassType(type) : String.class;
		if (Number.class.isAssignableFrom(idType)) {
			entity.put("id", id);
		} else {
			entity.put("id", String.valueOf(id));
		}
		rows(type).add(entity);
		return entity;
	}

	private ObjectNode byId(List<ObjectNode> rows, String id) {
		return rows.stream().filter(r -> r.path("id").asText().equals(id)).findFirst().orElse(null);
	}

	private ObjectNode entity(ObjectNode request) throws Exception {
		return (ObjectNode) mapper.readTree(request.path("requestData").asText());
	}

	private String requestedId(ObjectNode request) throws Exception {
		return mapper.readTree(request.path("requestData").asText()).path("data").path(0).asText();
	}

	/**
	 * The PGV2ApiResponse that the library reads: the payload as JSON text, and its type name.
	 */
	private Map<String, Object> reply(String type, Object payload) throws Exception {
		Map<String, Object> reply = new HashMap<>();
		reply.put("status", "OK");
		reply.put("userMessage", "success");
		reply.put("responseDataType", type);
		reply.put("responseData", payload == null ? null : mapper.writeValueAsString(payload));
		return reply;
	}

	// ###################################################
	// FILTERS
	// ###################################################

	private List<ObjectNode> find(String type, JsonNode filter) {
		Predicate<JsonNode> matches = node(filter);
		List<ObjectNode> rows = new ArrayList<>(rows(type).stream().filter(matches).toList());
		JsonNode orderBy = filter.path("orderBy");
		Comparator<JsonNode> order = null;
		for (JsonNode key : orderBy.path("keys")) {
			Comparator<JsonNode> byKey = Comparator.comparing(r -> first(r, key.asText()),
					Comparator.nullsFirst(DaoServiceStub::order));
			order = order == null ? byKey : order.thenComparing(byKey);
		}
		if (order != null) {
			rows.sort("DESC".equals(orderBy.path("type").asText()) ? order.reversed() : order);
		}
		return rows;
	}

	/**
	 * Only the projection's keys and the id, when the filter names a projection.
	 */
	private List<ObjectNode> project(List<ObjectNode> rows, JsonNode filter) {
		JsonNode keys = filter.path("projection");
		if (keys.isEmpty()) {
			return rows;
		}
		return rows.stream().map(row -> {
			ObjectNode projected = mapper.createObjectNode();
			projected.set("id", row.get("id"));
			keys.forEach(k -> {
				String top = k.asText().split("\\.")[0];
				if (row.has(top)) {
					projected.set(top, row.get(top));
				}
			});
			return projected;
		}).toList();
	}

	/**
	 * A DAOFilter or DAOFilterNode2: its type (AND, OR) joins each KVR and each nested node; an
	 * empty node matches every row.
	 */
	private Predicate<JsonNode> node(JsonNode node) {
		List<Predicate<JsonNode>> parts = new ArrayList<>();
		node.path("arrKVR").forEach(kvr -> parts.add(kvr(kvr)));
		node.path("arrNode2").forEach(child -> parts.add(node(child)));
		boolean or = "OR".equals(node.path("type").asText());
		return row -> parts.isEmpty()
				|| (or ? parts.stream().anyMatch(p -> p.test(row)) : parts.stream().allMatch(p -> p.test(row)));
	}

	private Predicate<JsonNode> kvr(JsonNode kvr) {
		String key = kvr.path("pkey").asText();
		String rel = kvr.path("rel").asText();
		Object value = value(kvr);
		switch (rel) {
		case "EQUALS":
			return row -> values(row, key).stream().anyMatch(v -> equal(v, value));
		case "NOT_EQUALS":
			return row -> values(row, key).stream().noneMatch(v -> equal(v, value));
		case "IN":
			return row -> values(row, key).stream().anyMatch(v -> ((List<?>) value).stream().anyMatch(e -> equal(v, e)));
		case "NOT_IN":
			return row -> values(row, key).stream().noneMatch(v -> ((List<?>) value).stream().anyMatch(e -> equal(v, e)));
		case "LIKE":
			return row -> values(row, key).stream().anyMatch(v -> like(v, value));
		case "NOT_LIKE":
			return row -> values(row, key).stream().noneMatch(v -> like(v, value));
		case "STARTS_WITH":
			return row -> values(row, key).stream().anyMatch(v -> v != null && v.asText().startsWith(String.valueOf(value)));
		case "NOT_STARTS_WITH":
			return row -> values(row, key).stream().noneMatch(v -> v != null && v.asText().startsWith(String.valueOf(value)));
		case "ENDS_WITH":
			return row -> values(row, key).stream().anyMatch(v -> v != null && v.asText().endsWith(String.valueOf(value)));
		case "NOT_ENDS_WITH":
			return row -> values(row, key).stream().noneMatch(v -> v != null && v.asText().endsWith(String.valueOf(value)));
		case "GT":
			return row -> values(row, key).stream().anyMatch(v -> compares(v, value, c -> c > 0));
		case "GTE":
			return row -> values(row, key).stream().anyMatch(v -> compares(v, value, c -> c >= 0));
		case "LT":
			return row -> values(row, key).stream().anyMatch(v -> compares(v, value, c -> c < 0));
		case "LTE":
			return row -> values(row, key).stream().anyMatch(v -> compares(v, value, c -> c <= 0));
		case "NULL":
			return row -> values(row, key).contains(null);
		case "NOT_NULL":
			return row -> !values(row, key).contains(null);
		default:
			throw new IllegalArgumentException("Unsupported comparison " + rel);
		}
	}

	/**
	 * The KVR's pvalue read by its pvalueClassType: numbers as BigDecimal, so that they compare as
	 * numbers, and LocalDateTime from its ISO text. Any other type (an enum) carries no value.
	 */
	private Object value(JsonNode kvr) {
		JsonNode pvalue = kvr.path("pvalue");
		if (pvalue.isNull() || pvalue.isMissingNode()) {
			return null;
		}
		String text = pvalue.asText();
		switch (kvr.path("pvalueClassType").asText()) {
		case "String":
			return text;
		case "int", "Integer", "long", "Long", "double", "Double", "BigDecimal":
			return new BigDecimal(text);
		case "boolean", "Boolean":
			return Boolean.valueOf(text);
		case "LocalDateTime":
			return LocalDateTime.parse(text);
		case "list":
			List<Object> list = new ArrayList<>();
			try {
				mapper.readTree(text).path("data").forEach(e -> list.add(e.isNumber() ? e.decimalValue() : e.asText()));
			} catch (Exception e) {
				throw new IllegalArgumentException("Unreadable list " + text, e);
			}
			return list;
		default:
			return null;
		}
	}

	/**
	 * The values at a dotted key; an array on the way gives one value per element. A missing
	 * field gives null.
	 */
	private static List<JsonNode> values(JsonNode row, String key) {
		List<JsonNode> current = new ArrayList<>();
		current.add(row);
		for (String part : key.split("\\.")) {
			List<JsonNode> next = new ArrayList<>();
			for (JsonNode n : current) {
				JsonNode child = n == null ? null : n.get(part);
				if (child != null && child.isArray()) {
					child.forEach(next::add);
				} else {
					next.add(child == null || child.isNull() ? null : child);
				}
			}
			current = next;
		}
		return current;
	}

	private static JsonNode first(JsonNode row, String key) {
		List<JsonNode> values = values(row, key);
		return values.isEmpty() ? null : values.get(0);
	}

	private static boolean equal(JsonNode stored, Object value) {
		if (stored == null || value == null) {
			return stored == null && value == null;
		}
		return compares(stored, value, c -> c == 0);
	}

	/**
	 * SQL LIKE, whole value: % for any text, _ for one character, case-insensitive.
	 */
	private static boolean like(JsonNode stored, Object value) {
		if (stored == null || value == null) {
			return false;
		}
		StringBuilder regex = new StringBuilder();
		for (char c : String.valueOf(value).toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(stored.asText())
				.matches();
	}

	/**
	 * Orders a stored value against a filter value: as numbers, dates or booleans when the filter
	 * value is one, otherwise as text. null when the two do not compare, or either is missing.
	 */
	private static Integer compare(JsonNode stored, Object value) {
		if (stored == null || value == null) {
			return null;
		}
		try {
			if (value instanceof BigDecimal number) {
				return new BigDecimal(stored.asText()).compareTo(number);
			}
			if (value instanceof LocalDateTime date) {
				return LocalDateTime.parse(stored.asText()).compareTo(date);
			}
			if (value instanceof Boolean bool) {
				return stored.isBoolean() || stored.isTextual() ? Boolean.valueOf(stored.asText()).compareTo(bool) : null;
			}
		} catch (RuntimeException e) {
			return null;
		}
		return stored.asText().compareTo(String.valueOf(value));
	}

	private static boolean compares(JsonNode stored, Object value, Predicate<Integer> test) {
		Integer c = compare(stored, value);
		return c != null && test.test(c);
	}

	/**
	 * Orders two stored values for orderBy: numbers as numbers, dates as dates, else as text. The
	 * ids this stand-in gives as text ("9", "10") order as numbers, in creation order as the real
	 * server's ids do.
	 */
	private static int order(JsonNode a, JsonNode b) {
		if (a.isNumber() && b.isNumber()) {
			return a.decimalValue().compareTo(b.decimalValue());
		}
		if (a.asText().matches("\\d+") && b.asText().matches("\\d+")) {
			return new BigDecimal(a.asText()).compareTo(new BigDecimal(b.asText()));
		}
		try {
			return LocalDateTime.parse(a.asText()).compareTo(LocalDateTime.parse(b.asText()));
		} catch (RuntimeException e) {
			return a.asText().compareTo(b.asText());
		}
	}
}
