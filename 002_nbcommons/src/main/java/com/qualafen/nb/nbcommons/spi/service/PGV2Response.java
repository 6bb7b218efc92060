/*
 * Builds the standard reply that services send back: an HTTP status, user, error and system
 * messages, a response code, and an optional payload with its simple class name. Each static
 * factory fixes the status: success gives OK, bad request gives BAD_REQUEST, and generic failure
 * gives SERVICE_UNAVAILABLE. The Error-based overloads copy the user message, code and error
 * message from an Error value. On the receiving side, getResponseDataObject returns the payload
 * after checking its type name, and getGenericResponseDataObject converts it through EntityUtils.
 * Unlike PGV2Request, toString comes from Lombok and not from Gson.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.utils.EntityUtils;

import java.io.Serial;
import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.util.StringUtils;

@Getter
@Setter
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PGV2Response implements Serializable {
  @Serial private static final long serialVersionUID = 3858422359985694959L;
  private static final Logger LOGGER = LoggerFactory.getLogger(PGV2Response.class);
  private HttpStatus status;

  /**
   * These fields have package access, and Lombok still generates getters and setters for them.
   */
  String userMessage;
  String responseDataType;
  Object responseData;

  String responseCode;
  String errorMessage;
  String sysErrorMessage;

  @JsonIgnore
  public static PGV2Response getSuccessResponse(@NonNull Object e, String inUserMessage) {
    // Every Iterable, a List included, is refused here with PoxIllegalArgumentException before any
    // response is built.
    if (e instanceof Iterable) {
      String err = "Use List in constructor of PGV2Response";
      LOGGER.error(err);
      throw new PoxIllegalArgumentException(err, null);
    }
    return PGV2Response.builder()
        .status(HttpStatus.OK)
        .userMessage(inUserMessage)
        .responseData(e)
        .responseDataType(e.getClass().getSimpleName())
        .build();
  }

  /**
   * Status is still OK; the Error only supplies the message texts and the code.
   */
  public static PGV2Response getSuccessResponse(@NonNull Object e, Error resMsg) {
    if (e instanceof Iterable) {
      String err = "Use List in constructor of PGV2Response";
      LOGGER.error(err);
      throw new PoxIllegalArgumentException(err, null);
    }
    return PGV2Response.builder()
        .status(HttpStatus.OK)
        .userMessage(resMsg.getUserMessage())
        .responseCode(resMsg.getCode())
        .errorMessage(resMsg.getErrorMessage())
        .responseData(e)
        .responseDataType(e.getClass().getSimpleName())
        .build();
  }

  @JsonIgnore
  public static PGV2Response getBadRequestFailureResponse(Error error) {
    // Here errorMessage is the fixed "Bad request" and the Error's own message goes to
    // sysErrorMessage, while the overload below puts it in errorMessage.
    String inErrorMessage = "Bad request";
    PGV2Response apiResponse =
        PGV2Response.builder()
            .status(HttpStatus.BAD_REQUEST)
            .errorMessage(inErrorMessage)
            .userMessage(error.getUserMessage())
            .sysErrorMessage(error.getErrorMessage())
            .responseCode(error.getCode())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2Response getBadRequestFailureResponse(@NonNull Object e, Error error) {
    // Unlike the success factories, an Iterable here does not throw; it gives a
    // SERVICE_UNAVAILABLE response with this text as sysErrorMessage.
    if (e instanceof Iterable) {
      String err = "Don't Use list in this constructor";
      LOGGER.error(err);
      return getGenericFailureResponse(err);
    }

    PGV2Response apiResponse =
        PGV2Response.builder()
            .status(HttpStatus.BAD_REQUEST)
            .userMessage(error.getUserMessage())
            .responseCode(error.getCode())
            .errorMessage(error.getErrorMessage())
            .responseData(GsonProvider.getGson().toJson(e))
            .responseDataType(e.getClass().getSimpleName())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2Response getEmptySuccessResponse(String inUserMessage) {
    return PGV2Response.builder()
        .status(HttpStatus.OK)
        .userMessage(StringUtils.hasText(inUserMessage) ? inUserMessage : "Ok")
        .build();
  }

  @JsonIgnore
  public static PGV2Response getEmptySuccessResponse(Error resMsg) {

    return PGV2Response.builder()
        .status(HttpStatus.OK)
        .userMessage(resMsg.getUserMessage())
        .responseCode(resMsg.getCode())
        .errorMessage(resMsg.getErrorMessage())
        .build();
  }

  @JsonIgnore
  public Object getResponseDataObject() throws ClassNotFoundException {
    // Needs both a type name and a payload; if either is missing it throws
    // PoxIllegalArgumentException.
    if ((StringUtils.hasLength(this.getResponseDataType()) && this.getResponseData() != null)) {
      // Only checks that responseDataType is the simple name of responseData's class or resolves
      // to a class; responseData is returned as is.
      // Failures throw PoxIllegalArgumentException, not the request side's PoxListEmptyException.
      if (!this.getResponseDataType().equals(this.getResponseData().getClass().getSimpleName())) {
        Class.forName(this.getResponseDataType());
      }
      return responseData;
    }
    String err = "ResponseData or ResponseDataType is null";
    LOGGER.error(err);
    throw new PoxIllegalArgumentException(err, null);
  }

  @JsonIgnore
  public static PGV2Response getGenericFailureResponse(String inSysErrorMessage) {
    String inErrorMessage = "Something went wrong";
    PGV2Response apiResponse =
        PGV2Response.builder()
            .status(HttpStatus.SERVICE_UNAVAILABLE)
            .errorMessage(inErrorMessage)
            .sysErrorMessage(inSysErrorMessage)
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2Response getGenericFailureResponse(Error error) {
    // Takes all its texts from the Error and leaves sysErrorMessage unset.
    PGV2Response apiResponse =
        PGV2Response.builder()
            .status(HttpStatus.SERVICE_UNAVAILABLE)
            .errorMessage(error.getErrorMessage())
            .userMessage(error.getUserMessage())
            .responseCode(error.getCode())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public <K> K getGenericResponseDataObject(@NonNull Class<K> clazz) {

    // A null payload is rejected before conversion, with "Something went wrong" as the user-facing
    // text.
    if (this.getResponseData() == null) {
      String err = "Response data is null";
      LOGGER.error(err);
      throw new PoxIllegalArgumentException(err, "Something went wrong");
    }

    return EntityUtils.convert(this.getResponseData(), clazz);
  }
}
