/*
 * Wraps a list payload with an HTTP status, messages and error details for JSON responses, all
 * built through Lombok's builder. The static factories fill that builder. Success factories set OK
 * and attach the list with its type name, while the failure factory sets BAD_REQUEST and copies
 * code and messages from an Error value with no data. Readers get the list back in one of two
 * ways: getResponseDataList first checks that the stored type name resolves to a loadable class,
 * and getGenericResponseDataList casts the list to the caller's element type.
 */
package com.qualafen.nb.nbcommons.spi.service;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxListEmptyException;

import java.io.Serializable;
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
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PGV2ResponseList implements Serializable {
    private static final long serialVersionUID = 3858422359985694959L;
    private static final Logger LOGGER = LoggerFactory.getLogger(PGV2ResponseList.class);

    private HttpStatus status;

    String userMessage;

    String responseDataType;

    /**
     * Held as a wildcard list so any element type fits; responseDataType must be a fully qualified
     * class name for getResponseDataList to succeed.
     */
    List<?> responseData;

    String errorCode;

    String errorMessage;

    String sysErrorMessage;

    @JsonIgnore
    public static PGV2ResponseList getSuccessResponse(@NonNull List<?> lst, String inUserMessage,
            @NonNull String inReponseDataType) {
        if (!(lst instanceof Iterable<?>)) {
            final String err = "Please use list in constructor";
            LOGGER.error(err);
            throw new PoxIllegalArgumentException(err, "Something went wrong");
        }
        // Error code and error messages stay null on this path; only the user message accompanies
        // the data.
        PGV2ResponseList retValue = PGV2ResponseList.builder().status(HttpStatus.OK).userMessage(inUserMessage)
                .responseData(lst).responseDataType(inReponseDataType).build();
        return retValue;
    }

    /**
     * Status stays OK while the code and messages are copied from the Error value, so a response
     * can report success and still carry an error code.
     */
    @JsonIgnore
    public static PGV2ResponseList getSuccessResponse(@NonNull List<?> lst, com.qualafen.nb.nbcommons.enums.Error errmsg,
            @NonNull String inReponseDataType) {
        if (!(lst instanceof Iterable<?>)) {
            final String err = "Please use list in constructor";
            LOGGER.error(err);
            throw new PoxIllegalArgumentException(err, "Something went wrong");
        }
        PGV2ResponseList retValue = PGV2ResponseList.builder().status(HttpStatus.OK).userMessage(errmsg.getUserMessage())
                .errorCode(errmsg.getCode()).errorMessage(errmsg.getErrorMessage()).responseData(lst)
                .responseDataType(inReponseDataType).build();
        return retValue;
    }

    @JsonIgnore
    public static PGV2ResponseList getFailureResponse(com.qualafen.nb.nbcommons.enums.Error errmsg) {
        // responseData and responseDataType stay null, so calling getResponseDataList on a failure
        // result throws PoxListEmptyException.
        PGV2ResponseList retValue = PGV2ResponseList.builder().status(HttpStatus.BAD_REQUEST)
                .userMessage(errmsg.getUserMessage()).errorCode(errmsg.getCode()).errorMessage(errmsg.getErrorMessage())
                .build();
        return retValue;
    }

    @JsonIgnore
    public List<?> getResponseDataList() throws ClassNotFoundException {
        // An empty type name or a null list fails with PoxListEmptyException, but an empty
        // non-null list passes.
        if (!StringUtils.hasLength(getResponseDataType()) || getResponseData() == null) {
            final String err = "ResponseData or ResponseDataType is null";
            LOGGER.error(err);
            throw new PoxListEmptyException(err, "Something went wrong");
        }
        // Only checks that the named class can be loaded; the Class result is not kept and the
        // list is returned as stored, so a bad name surfaces as ClassNotFoundException.
        Class.forName(getResponseDataType());
        return responseData;
    }

    @SuppressWarnings("unchecked")
    @JsonIgnore
    public <K> List<K> getGenericResponseDataList(@NonNull Class<K> clazz) {
        if (getResponseData() == null || clazz == null) {
            final String err = "Response data is null";
            LOGGER.error(err);
            throw new PoxIllegalArgumentException(err, "Something went wrong");
        }
        // The cast is unchecked: elements are not compared against clazz, so a mismatch shows up
        // as ClassCastException only where the caller reads an element.
        return (List<K>) getResponseData();
    }
}
