/*
 * Extends the API request with a DAO filter and page and size values, created through a builder
 * named daoBuilder. The getRequest overloads set source and data type, serialize an optional
 * payload to JSON with Gson into requestData and attach the filter. One overload also sets paging,
 * and another takes the data type from the payload's class name.
 */
package com.qualafen.nb.nbcommons.spi.persistence;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiRequest;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class PGV2DAORequest extends PGV2ApiRequest {
	private static final long serialVersionUID = -5525937376118475706L;

	/**
	 * Fields left out of the builder chain get Java defaults, so page and size start at 0 and
	 * filterData at null.
	 */
	@Builder(builderMethodName = "daoBuilder")
	public PGV2DAORequest(String source, String requestDataType, String requestData, DAOFilter filterData,
			int page, int size) {
		super(source, requestDataType, requestData, null);
		this.filterData = filterData;
		this.page = page;
		this.size = size;
	}

	private DAOFilter filterData;
	private int page;
	private int size;

	@JsonIgnore
	public static <E> PGV2DAORequest getRequest(E e, @NonNull String inSource, @NonNull String inRequestDataType,
			@NonNull DAOFilter inFilterData) throws JsonProcessingException {
		PGV2DAORequest apiRequest;
		apiRequest = PGV2DAORequest.daoBuilder().source(inSource).requestDataType(inRequestDataType).build();

		if (e != null) {
			// The payload must implement java.io.Serializable, even though it is then sent as JSON
			// text; otherwise PoxIllegalArgumentException is thrown.
			if (!(e instanceof Serializable)) {
				throw new PoxIllegalArgumentException("Request input class is not serializable", null);
			}
			apiRequest.setRequestData(GsonProvider.getGson().toJson(e));
		}
		if (inFilterData != null) {
			apiRequest.setFilterData(inFilterData);
		}
		return apiRequest;
	}

	@JsonIgnore
	public static <E> PGV2DAORequest getRequest(E e, @NonNull String inSource, @NonNull String inRequestDataType,
			@NonNull DAOFilter inFilterData, int page, int size) throws JsonProcessingException {
		PGV2DAORequest apiRequest;
		apiRequest = PGV2DAORequest.daoBuilder().source(inSource).requestDataType(inRequestDataType).build();

		if (e != null) {
			if (!(e instanceof Serializable)) {
				throw new PoxIllegalArgumentException("Request input class is not serializable", null);
			}
			apiRequest.setRequestData(GsonProvider.getGson().toJson(e));
		}
		if (inFilterData != null) {
			apiRequest.setFilterData(inFilterData);
		}
		// Paging is applied only when both conditions hold: page 2 with size 20 is set, while size
		// 0 or a negative page leaves both at 0.
		if (page >= 0 && size != 0) {
			apiRequest.setPage(page);
			apiRequest.setSize(size);
		}
		return apiRequest;
	}

	@JsonIgnore
	public static <E> PGV2DAORequest getRequest(@NonNull E e, String inSource, DAOFilter inFilterData)
			throws JsonProcessingException {
		// The data type becomes the payload's simple class name, so a Customer instance gives
		// "Customer"; a null inSource fails the Lombok check on the delegated overload.
		return PGV2DAORequest.getRequest(e, inSource, e.getClass().getSimpleName(), inFilterData);
	}

	@JsonIgnore
	private String toQuery() {
		return null;
	}
}
