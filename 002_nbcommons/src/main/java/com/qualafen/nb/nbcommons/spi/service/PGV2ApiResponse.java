/*
 * Builds a serializable response envelope that carries its payload as JSON text from the shared
 * Gson instance, plus a type name, an HTTP status and several message fields. Static factories
 * fill these fields from a plain message, an Error value or an exception. The single-object
 * factories turn an Iterable argument into a generic failure instead of a success. The reader
 * methods turn responseData back into objects, either by resolving responseDataType through
 * EntityDetails or from a class the caller supplies, so writers and readers must agree on that
 * type name.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.gson.reflect.TypeToken;
import com.qualafen.nb.nbcommons.enums.Error;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxValidationException;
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
import lombok.ToString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.util.StringUtils;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class PGV2ApiResponse implements Serializable {
  private static final long serialVersionUID = 1586400396067398902L;
  private static final Logger LOGGER = LoggerFactory.getLogger(PGV2ApiResponse.class);
  private HttpStatus status;
  String userMessage;
  /**
   * For single objects this is the simple class name without the package, such as "Foo" for an
   * instance of Foo; the list factories take it from the caller instead.
   */
  String responseDataType;
  String responseData;
  String responseCode;
  String errorMessage;
  String sysErrorMessage;

  @JsonIgnore
  public static PGV2ApiResponse getBasicSuccessResponse(
      @NonNull Object e, String inUserMessage) {

    // A collection passed as Object would record its collection class name (for example
    // "ArrayList") rather than its element type, so it is refused here; note the result is a 503
    // failure, not an exception.
    if (e instanceof Iterable) {
      String err = "Don't Use list in this constructor";
      LOGGER.error(err);
      return PGV2ApiResponse.getGenericFailureResponse(err);
    }
    // Example: an object of class Foo gives status OK, responseData set to Foo's JSON and
    // responseDataType "Foo"; responseCode and errorMessage stay null.
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .userMessage(inUserMessage)
            .responseData(GsonProvider.getGson().toJson(e))
            .responseDataType(e.getClass().getSimpleName())
            .build();
    return apiResponse;
  }

  /**
   * Same as the message overload, but the Error value also supplies responseCode and errorMessage
   * while the status is still OK.
   */
  @JsonIgnore
  public static PGV2ApiResponse getBasicSuccessResponse(
      @NonNull Object e, Error error) {

    if (e instanceof Iterable) {
      String err = "Don't Use list in this constructor";
      LOGGER.error(err);
      return PGV2ApiResponse.getGenericFailureResponse(err);
    }
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .userMessage(error.getUserMessage())
            .responseCode(error.getCode())
            .errorMessage(error.getErrorMessage())
            .responseData(GsonProvider.getGson().toJson(e))
            .responseDataType(e.getClass().getSimpleName())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getEmptySuccessResponse(String inUserMessage) {
    // The payload is never empty: it is the JSON of a DataJSString holding "OK", typed
    // "DataJSString".
    DataJSString e = new DataJSString("OK");
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .userMessage(inUserMessage)
            .responseData(GsonProvider.getGson().toJson(e))
            .responseDataType(e.getClass().getSimpleName())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getEmptySuccessResponse(Error message) {
    // Unlike the Error-based success factories, this one sets responseCode but leaves errorMessage
    // null.
    DataJSString e = new DataJSString("OK");
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .userMessage(message.getUserMessage())
            .responseData(GsonProvider.getGson().toJson(e))
            .responseCode(message.getCode())
            .responseDataType(e.getClass().getSimpleName())
            .build();
    return apiResponse;
  }

  /**
   * Element types are erased at runtime, so the caller must name the element class for
   * getResponseDataList to rebuild List of that class; an empty list is stored as "[]".
   */
  @JsonIgnore
  public static PGV2ApiResponse getBasicSuccessResponse(
      @NonNull List<?> lstE, String inUserMessage, String inResponseDataType) {

    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .userMessage(inUserMessage)
            .responseData(GsonProvider.getGson().toJson(lstE))
            .responseDataType(inResponseDataType)
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getBasicSuccessResponse(
      @NonNull List<?> lstE, Error message, String inResponseDataType) {

    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .userMessage(message.getUserMessage())
            .responseCode(message.getCode())
            .errorMessage(message.getErrorMessage())
            .responseData(GsonProvider.getGson().toJson(lstE))
            .responseDataType(inResponseDataType)
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getGenericFailureResponse(String inSysErrorMessage) {
    // The caller's detail goes only to sysErrorMessage; errorMessage is this fixed text,
    // userMessage stays null and the status is 503.
    String inErrorMessage = "Something went wrong";
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.SERVICE_UNAVAILABLE)
            .errorMessage(inErrorMessage)
            .sysErrorMessage(inSysErrorMessage)
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getBadRequestFailureResponse(String inSysErrorMessage) {
    // The same detail text is copied into both userMessage and sysErrorMessage.
    String inErrorMessage = "Bad request";
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.BAD_REQUEST)
            .errorMessage(inErrorMessage)
            .userMessage(inSysErrorMessage)
            .sysErrorMessage(inSysErrorMessage)
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getBadRequestFailureResponse(Error error) {
    // Here errorMessage is the fixed text and the Error's own error message goes to
    // sysErrorMessage, unlike the other Error overloads, which put it in errorMessage.
    String inErrorMessage = "Bad request";
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.BAD_REQUEST)
            .errorMessage(inErrorMessage)
            .userMessage(error.getUserMessage())
            .sysErrorMessage(error.getErrorMessage())
            .responseCode(error.getCode())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getBadRequestFailureResponse(
      @NonNull Object e, String inUserMessage) {

    // Same Iterable guard as the success factory, so a collection yields a 503 failure rather than
    // a 400.
    if (e instanceof Iterable) {
      String err = "Don't Use list in this constructor";
      LOGGER.error(err);
      return PGV2ApiResponse.getGenericFailureResponse(err);
    }
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.BAD_REQUEST)
            .userMessage(inUserMessage)
            .responseData(GsonProvider.getGson().toJson(e))
            .responseDataType(e.getClass().getSimpleName())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getBadRequestFailureResponse(@NonNull Object e, Error error) {

    if (e instanceof Iterable) {
      String err = "Don't Use list in this constructor";
      LOGGER.error(err);
      return PGV2ApiResponse.getGenericFailureResponse(err);
    }
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.BAD_REQUEST)
            .userMessage(error.getUserMessage())
            .responseCode(error.getCode())
            .errorMessage(error.getErrorMessage())
            .responseData(GsonProvider.getGson().toJson(e))
            .responseDataType(e.getClass().getSimpleName())
            .build();
    return apiResponse;
  }

  /**
   * List form of the bad-request response; the data type name comes from the caller, as with the
   * list success factories.
   */
  @JsonIgnore
  public static PGV2ApiResponse getBadRequestFailureResponse(
      @NonNull List<?> lstE, Error error, String inResponseDataType) {
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.BAD_REQUEST)
            .userMessage(error.getUserMessage())
            .responseCode(error.getCode())
            .errorMessage(error.getErrorMessage())
            .responseData(GsonProvider.getGson().toJson(lstE))
            .responseDataType(inResponseDataType)
            .build();
    return apiResponse;
  }

  /**
   * A null exception leaves sysErrorMessage null; a null httpStatus makes the Lombok check throw
   * NullPointerException before anything is built.
   */
  @JsonIgnore
  public static PGV2ApiResponse getFailureResponse(
      String inErrorMessage, @NonNull HttpStatus httpStatus, RuntimeException ex) {
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(httpStatus)
            .errorMessage(inErrorMessage)
            .sysErrorMessage(ex == null ? null : ex.getMessage())
            .build();
    return apiResponse;
  }

  @JsonIgnore
  public static PGV2ApiResponse getFailureResponse(
      Error error, @NonNull HttpStatus httpStatus, RuntimeException ex) {
    // The Error value fills errorMessage, userMessage and responseCode; only the exception message
    // is taken from ex.
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(httpStatus)
            .errorMessage(error.getErrorMessage())
            .userMessage(error.getUserMessage())
            .responseCode(error.getCode())
            .sysErrorMessage(ex == null ? null : ex.getMessage())
            .build();
    return apiResponse;
  }

  /**
   * Returns null when either field is null, empty or whitespace only, or when EntityDetails cannot
   * resolve the type name.
   */
  @JsonIgnore
  public Object getResponseDataObject() {
    if (StringUtils.hasText(this.responseData) && StringUtils.hasText(this.responseDataType)) {
      Class<?> clazz = EntityDetails.getClassType(this.responseDataType);

      if (clazz == null) {
        return null;
      }
      return GsonProvider.getGson().fromJson(this.responseData, clazz);
    }
    return null;
  }

  @JsonIgnore
  public List<?> getResponseDataList() {
    if (StringUtils.hasText(this.responseData) && StringUtils.hasText(this.responseDataType)) {
      if (StringUtils.hasText(this.responseDataType)) {
        Class<?> clazz = EntityDetails.getClassType(this.responseDataType);
        if (clazz == null) {
          return null;
        }
        // Builds the parameterized List type so Gson creates elements of clazz instead of generic
        // maps.
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return GsonProvider.getGson().fromJson(this.responseData, type);
      }
      return null;
    }
    return null;
  }

  /**
   * Ignores responseDataType and decodes into whatever class the caller gives, returning null for
   * blank data or a null class.
   */
  @JsonIgnore
  public <K> K getGenericResponseDataObject(Class<K> clazz) {
    if (StringUtils.hasText(this.responseData) && clazz != null) {
      return GsonProvider.getGson().fromJson(this.responseData, clazz);
    }
    return null;
  }

  /**
   * Reads responseData despite the method name, decoding it as a list of the given class.
   */
  @JsonIgnore
  public <K> List<K> getGenericRequestDataList(Class<K> clazz) {
    if (StringUtils.hasText(this.responseData) && clazz != null) {
      Type typeOfT = TypeToken.getParameterized(List.class, clazz).getType();
      return GsonProvider.getGson().fromJson(this.responseData, typeOfT);
    }
    return null;
  }

  /**
   * Despite the name, the status is OK; the exception's code and user message are carried instead,
   * with that message in all three message fields.
   */
  @JsonIgnore
  public static PGV2ApiResponse getBadRequestFailureResponseForBene(
      PoxIllegalArgumentException e) {
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .responseCode(e.getMessageCode())
            .errorMessage(e.getUserMessage())
            .userMessage(e.getUserMessage())
            .sysErrorMessage(e.getUserMessage())
            .build();
    return apiResponse;
  }

  /**
   * Same shape as the overload above, but all three message fields take getMessage() from the
   * exception.
   */
  @JsonIgnore
  public static PGV2ApiResponse getBadRequestFailureResponseForBene(PoxValidationException e) {
    PGV2ApiResponse apiResponse =
        PGV2ApiResponse.builder()
            .status(HttpStatus.OK)
            .responseCode(e.getMessageCode())
            .errorMessage(e.getMessage())
            .userMessage(e.getMessage())
            .sysErrorMessage(e.getMessage())
            .build();
    return apiResponse;
  }
}
