/*
 * Extends the base API response with a view payload kept as a JSON string. The view is serialised
 * with the shared Gson instance on the way in and parsed back to a JsonObject on request. Response
 * data is likewise stored as Gson JSON text, with its simple class name as the type.
 * getSuccessResponse sets OK, and every getFailureResponse overload falls through to the
 * five-argument one, defaulting to SERVICE_UNAVAILABLE and filling missing messages or the
 * exception from the other arguments.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualafen.nb.nbcommons.helper.GsonProvider;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.util.StringUtils;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class PGV2ViewResponse extends PGV2ApiResponse {

    private static final long serialVersionUID = -3271890736433031099L;
    private static final Logger LOGGER = LoggerFactory.getLogger(PGV2ViewResponse.class.getSimpleName());

    /**
     * Holds JSON text or null; the builder and setViewDataObject serialise through Gson, while the
     * Lombok setter stores a string as given.
     */
    private String viewData;

    @Builder(builderMethodName = "viewBuilder")
    public PGV2ViewResponse(HttpStatus status, String userMessage, String responseDataType, String responseData,
	    String errorCode, String errorMessage, String sysErrorMessage, JsonObject viewData) {
	super(status, userMessage, responseDataType, responseData, errorCode, errorMessage, sysErrorMessage);
	// The null check keeps a missing view as null, so getViewDataObject later returns null for it.
	this.viewData = viewData == null ? null : GsonProvider.getGson().toJson(viewData);
    }

    @JsonIgnore
    public static PGV2ViewResponse getSuccessResponse(Object e, String userMessage, JsonObject viewData) {
	// The condition reduces to e being a non-null Iterable: such arguments become a failure
	// response without view data, while null and single objects pass through.
	if (!(e == null || !(e instanceof Iterable<?>))) {
	    String errorMessage = "Use List in other constructor";
	    LOGGER.error(errorMessage);
	    return getFailureResponse(new IllegalArgumentException(errorMessage), null);
	}
	// A null e leaves both data and type null; otherwise e becomes Gson JSON and its simple class
	// name, so an object of class Order gives the type "Order".
	PGV2ViewResponse apiResponse = PGV2ViewResponse.viewBuilder().status(HttpStatus.OK).userMessage(userMessage)
		.responseData(e == null ? null : GsonProvider.getGson().toJson(e))
		.responseDataType(e == null ? null : e.getClass().getSimpleName()).viewData(viewData).build();

	return apiResponse;
    }

    @JsonIgnore
    public static PGV2ViewResponse getFailureResponse(RuntimeException ex, JsonObject viewData) {
	// The same generic text serves as both the user and the error message, and the exception's
	// message becomes sysErrorMessage.
	String userMessage = "Something went wrong";
	return getFailureResponse(userMessage, userMessage, HttpStatus.SERVICE_UNAVAILABLE, ex, viewData);
    }

    @JsonIgnore
    public static PGV2ViewResponse getFailureResponse(String userMessage, JsonObject viewData) {
	return getFailureResponse(userMessage, userMessage, HttpStatus.SERVICE_UNAVAILABLE, viewData);
    }

    @JsonIgnore
    public static PGV2ViewResponse getFailureResponse(String userMessage, String errorMessage, JsonObject viewData) {
	return getFailureResponse(userMessage, errorMessage, HttpStatus.SERVICE_UNAVAILABLE, viewData);
    }

    @JsonIgnore
    public static PGV2ViewResponse getFailureResponse(String userMessage, String errorMessage,
	    @NonNull HttpStatus status, JsonObject viewData) {
	// Passing a null exception leaves sysErrorMessage null.
	return getFailureResponse(userMessage, errorMessage, status, null, viewData);
    }

    /**
     * This method returns the failure API response based on user message, error message, http status and runtime exception details.
     * 
     * @param userMessage A short display message
     * @param errorMessage An error message
     * @param httpStatus An HTTP status code
     * @param ex A runtime exception
     * @param viewData View data attached to the response
     * @return PGV2ViewResponse API response
     */
    @JsonIgnore
    public static PGV2ViewResponse getFailureResponse(String userMessage, String errorMessage,
	    @NonNull HttpStatus httpStatus, RuntimeException ex, JsonObject viewData) {
	// responseData and responseDataType are not set here, so failure responses carry no data.
	PGV2ViewResponse response = PGV2ViewResponse.viewBuilder().status(httpStatus).userMessage(userMessage)
		.errorMessage(errorMessage).sysErrorMessage(ex == null ? null : ex.getMessage()).viewData(viewData)
		.build();
	return response;
    }

    @JsonIgnore
    public JsonObject getViewDataObject() {
	// Blank or whitespace-only text counts as absent and returns null before parsing; JSON that is
	// not an object makes getAsJsonObject throw.
	if (!StringUtils.hasText(viewData))
	    return null;
	return JsonParser.parseString(viewData).getAsJsonObject();
    }

    @JsonIgnore
    public void setViewDataObject(JsonObject viewData) {
	this.viewData = viewData == null ? null : GsonProvider.getGson().toJson(viewData);
    }
}
