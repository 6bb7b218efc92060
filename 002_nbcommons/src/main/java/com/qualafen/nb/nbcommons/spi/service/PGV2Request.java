/*
 * Wraps data sent between services: a source tag, a payload object, a type name for that payload,
 * an optional DAOFilter and a few optional ids. The static getRequest overloads fill these through
 * the Lombok builder and log the result at debug level. On the receiving side,
 * getGenericRequestDataObject converts the payload to a given class, and getRequestDataObject
 * returns it after checking its type name. toString renders the whole request as Gson JSON, and
 * that is what the debug lines print.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxListEmptyException;
import com.qualafen.nb.nbcommons.helper.GsonProvider;
import com.qualafen.nb.nbcommons.spi.persistence.DAOFilter;

import java.io.Serial;
import java.io.Serializable;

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
public class PGV2Request implements Serializable {

  @Serial private static final long serialVersionUID = -7086341282274591822L;
  private static final Logger LOGGER = LoggerFactory.getLogger(PGV2Request.class);

  private String source;
  // Name of the data class carried in requestData
  private String requestDataType;

  private String requestId;

  private String payload;

  /**
   * Held as a plain Object; getGenericRequestDataObject turns it into a concrete class when asked.
   */
  private Object requestData;

  private DAOFilter filterData;

  private Object identifier;

  @JsonIgnore
  public static <E> PGV2Request getRequest(
      @NonNull E e, String inSource, String inRequestDataType) {
    // Passes a null filter, so filterData stays unset.
    return getRequest(e, null, inSource, inRequestDataType);
  }

  @JsonIgnore
  public static <E> PGV2Request getRequest(
      @NonNull E e, DAOFilter filter, String inSource, String inRequestDataType) {
    // If no type name is given, the payload's simple class name is used; for example, an instance
    // of a class Customer gives "Customer".
    PGV2Request apiRequest =
        PGV2Request.builder()
            .source(inSource)
            .filterData(filter)
            .requestDataType(inRequestDataType != null ? inRequestDataType : e.getClass().getSimpleName())
            .requestData(e)
            .build();
    // Printing the request calls toString, so the debug line shows the request as JSON.
    LOGGER.debug("{}", apiRequest);
    return apiRequest;
  }

  @JsonIgnore
  public static <E> PGV2Request getRequest(@NonNull Object e, String inSource) {

    // This overload leaves requestDataType unset, so getRequestDataObject throws
    // PoxListEmptyException on such a request unless the type is set later.
    PGV2Request apiRequest =
        PGV2Request.builder()
            .source(inSource)
            .requestData(e)
            .build();

    LOGGER.debug("{}", apiRequest);

    return apiRequest;
  }

  @JsonIgnore
  public static <E> PGV2Request getRequestWOData(@NonNull Class<E> clazz, String inSource) {

    // Carries only a type name and no payload, so both data accessors throw on such a request.
    PGV2Request apiRequest =
        PGV2Request.builder()
            .source(inSource)
                  .requestDataType(clazz.getSimpleName()).build();

    LOGGER.debug("{}", apiRequest);

    return apiRequest;
  }

  @JsonIgnore
  public <K> K getGenericRequestDataObject(@NonNull Class<K> clazz) {

    if (this.getRequestData() != null) {
      try {
        // Jackson's convertValue can map, for example, a Map read from JSON onto the fields of
        // clazz; it throws IllegalArgumentException if they don't fit. A new mapper is built on
        // every call.
        ObjectMapper mapper = new ObjectMapper();
        return mapper.convertValue(this.getRequestData(), clazz);
      } catch (IllegalArgumentException e) {
        LOGGER.error("Exception:: {}", e.getMessage());
        // The Jackson detail goes only to the log; the caller gets a generic message.
        throw new PoxIllegalArgumentException("Invalid request!", "Invalid request!");
      }
    } else {
      String err = "RequestData is null";
      LOGGER.error(err);
      throw new PoxListEmptyException(err, "Something went wrong");
    }
  }

  @JsonIgnore
  public Object getRequestDataObject() throws ClassNotFoundException {
    if (this.getRequestData() != null && StringUtils.hasLength(this.getRequestDataType())) {
      // Only checks that requestDataType is the simple name of requestData's class or resolves
      // to a class, throwing ClassNotFoundException otherwise; requestData is returned unchanged.
      if (!this.getRequestDataType().equals(this.getRequestData().getClass().getSimpleName())) {
        Class.forName(this.getRequestDataType());
      }
      return requestData;
    }
    String err = "RequestData or RequestDataType is null";
    LOGGER.error(err);
    throw new PoxListEmptyException(err, "Something went wrong");
  }

  @Override
  public String toString() {
    // Gson serializes the fields, so logs and strings show the request in JSON form.
    return GsonProvider.getGson().toJson(this);
  }
}
