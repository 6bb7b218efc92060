/*
 * Turns exceptions thrown from controllers into one JSON-ready shape, a PGV2ApiResponse carrying
 * an HTTP status, an optional response code, a technical error message and a user-facing message.
 * Each handler picks a status, fills any missing message with fixed default text, logs, and builds
 * the body through the builder. Spring picks the handler whose declared exception type is closest
 * to the thrown one, so the Exception catch-all only sees exceptions that no more specific handler
 * here or in the base class claims. The only shared state is the static logger.
 */
package com.qualafen.nb.nbcommons.global.exception;

import com.qualafen.nb.nbcommons.exception.PoxAuthorizationException;
import com.qualafen.nb.nbcommons.exception.PoxBadRequestException;
import com.qualafen.nb.nbcommons.exception.PoxIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxListEmptyException;
import com.qualafen.nb.nbcommons.exception.PoxObjectEmptyException;
import com.qualafen.nb.nbcommons.exception.PoxObjectIllegalArgumentException;
import com.qualafen.nb.nbcommons.exception.PoxObjectNotFoundException;
import com.qualafen.nb.nbcommons.exception.PoxValidationException;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;

import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * Being a controller advice applies these handlers across all controllers; extending
 * ResponseEntityExceptionHandler inherits Spring's handling of standard MVC exceptions, one of
 * whose hooks is overridden below.
 */
@ControllerAdvice
public class CustomExceptionHandler extends ResponseEntityExceptionHandler {
    /**
     * Static and shared by every handler; each handler writes one error line before building its
     * response.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(CustomExceptionHandler.class);

    /**
     * The defaults chain: the user message falls back to fixed text when null, then the error
     * message falls back to that user message. For example, an exception with neither set yields
     * both fields as "Data not found for selected criteria". The response code is copied from
     * getMessageCode unchanged.
     */
    @ExceptionHandler(PoxObjectNotFoundException.class)
    public ResponseEntity<Object> handlePoxObjectNotFoundException(PoxObjectNotFoundException e) {
        HttpStatus status = HttpStatus.BAD_REQUEST;
        String userMessage = e.getUserMessage() == null ? "Data not found for selected criteria" : e.getUserMessage();
        String errMessage = (e.getMessage() == null) ? userMessage : e.getMessage();
        LOGGER.error(errMessage);
        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), HttpStatus.OK);
    }

    /**
     * Uses the same fallback chain as the not-found handler, with "Object does not exist" as the
     * base default, and sends 400 both in the body and as the HTTP status.
     */
    @ExceptionHandler(PoxObjectEmptyException.class)
    public ResponseEntity<Object> handlePoxObjectEmptyException(PoxObjectEmptyException e) {
        String userMessage = e.getUserMessage() == null? "Object does not exist" : e.getUserMessage();
        HttpStatus status = HttpStatus.BAD_REQUEST;
        String errMessage = (e.getMessage() == null) ? userMessage : e.getMessage();
        LOGGER.error(errMessage);
        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                 .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Shares its default text and fallback chain with the empty-object handler. An exception
     * carrying only a user message ends up with that text in both fields.
     */
    @ExceptionHandler(PoxObjectIllegalArgumentException.class)
    public ResponseEntity<Object> handlePoxObjectIllegalArgumentException(PoxObjectIllegalArgumentException e) {
        String userMessage = e.getUserMessage() == null? "Object does not exist" : e.getUserMessage();
        HttpStatus status = HttpStatus.BAD_REQUEST;

        String errMessage = (e.getMessage() == null) ? userMessage : e.getMessage();
        LOGGER.error(errMessage);
        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Unlike the handlers around it, the error default here is chosen by comparing the message to
     * an empty string, and the user message falls back on its own to "Invalid data". The two
     * fields do not feed each other.
     */
    @ExceptionHandler(PoxValidationException.class)
    public ResponseEntity<Object> handlePoxValidationException(PoxValidationException e) {

        HttpStatus status = HttpStatus.BAD_REQUEST;

        String errMessage = "".equals(e.getMessage()) ? "Validation failed" : e.getMessage();
        String userMessage = (e.getUserMessage() == null) ? "Invalid data" : e.getUserMessage();
        LOGGER.error(errMessage);
        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Logs a fixed line rather than the exception's message. The error and user defaults are
     * chosen independently of each other.
     */
    @ExceptionHandler(PoxListEmptyException.class)
    public ResponseEntity<Object> handlePoxListEmptyException(PoxListEmptyException e) {
        LOGGER.error("List empty exception");

        HttpStatus status = HttpStatus.BAD_REQUEST;
        String errMessage = (e.getMessage() == null) ? "List is empty" : e.getMessage();
        String userMessage = (e.getUserMessage() == null) ? "Something went wrong" : e.getUserMessage();

        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Handles the JDK's own exception, for example from calling get on an empty Optional. It has
     * no message code, so the response code is never set, and the user message is always the same
     * fixed text.
     */
    @ExceptionHandler(NoSuchElementException.class)
    public ResponseEntity<Object> handleNoSuchElementException(NoSuchElementException e) {
        LOGGER.error("No such element exception");

        HttpStatus status = HttpStatus.BAD_REQUEST;
        String errMessage = (e.getMessage() == null) ? "No value is exist in DB, Please change your request" : e.getMessage();
        String userMessage = "Something went wrong";

        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Both messages fall back independently. The response code comes from the exception as in the
     * other custom handlers.
     */
    @ExceptionHandler(PoxBadRequestException.class)
    public ResponseEntity<Object> handlePoxBadRequestException(PoxBadRequestException e) {
        LOGGER.error("Bad request exception");

        HttpStatus status = HttpStatus.BAD_REQUEST;
        String errMessage = (e.getMessage() == null) ? "Bad request exception, please check your request parameters and body" : e.getMessage();
        String userMessage =  (e.getUserMessage() == null) ? "Something went wrong" : e.getUserMessage();

        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * The only custom handler answering 406 NOT_ACCEPTABLE rather than 400. Its fallbacks
     * otherwise match the bad-request handler.
     */
    @ExceptionHandler(PoxIllegalArgumentException.class)
    public ResponseEntity<Object> handlePoxIllegalArgumentException(PoxIllegalArgumentException e) {
        LOGGER.error("Illegal argument exception");

        HttpStatus status = HttpStatus.NOT_ACCEPTABLE;
        String errMessage = (e.getMessage() == null) ? "Illegal argument exception, please check your request parameters and body" : e.getMessage();
        String userMessage =  (e.getUserMessage() == null) ? "Something went wrong" : e.getUserMessage();

        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Ignores the exception's own messages entirely. Only its message code reaches the response,
     * beside fixed text and a 401 status.
     */
    @ExceptionHandler(PoxAuthorizationException.class)
    public ResponseEntity<Object> handlePoxAuthorizationException(PoxAuthorizationException e){
        String def_msg = "Unauthorized Operation";
        LOGGER.error(def_msg);
        HttpStatus status = HttpStatus.UNAUTHORIZED;
        String errMessage = "Unauthorized - Access denied or session timed out!";
        String userMessage = "Unauthorized - Access denied or session timed out!";

        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .responseCode(e.getMessageCode())
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse,new HttpHeaders(),status);
    }


    /**
     * Catch-all for anything no closer handler matches. Passing the exception as the last logger
     * argument records its stack trace. The error message is passed through as is and may be null,
     * while the user message is always generic; the status is 500.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<Object> handleAllException(Exception e) {
        LOGGER.error("Parent class handled exceptions", e);

        HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;

        String userMessage = "Something went wrong";

        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .errorMessage(e.getMessage())
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Overrides the base class hook Spring calls when a request uses an HTTP method the endpoint
     * does not map. The supplied headers and status code are not used: a fresh header set and 405
     * are returned, with the exception's message in both fields.
     */
    @Override
    protected ResponseEntity<Object> handleHttpRequestMethodNotSupported(HttpRequestMethodNotSupportedException e, HttpHeaders headers, HttpStatusCode statusCode, WebRequest request) {

        LOGGER.error("Http request method does not supported");

        HttpStatus status = HttpStatus.METHOD_NOT_ALLOWED;
        String errMessage = (e.getMessage() == null) ? "Please change http media type" : e.getMessage();
        String userMessage = (e.getMessage() == null) ? "Please change http media type" : e.getMessage();

        PGV2ApiResponse apiResponse = PGV2ApiResponse.builder()
                .status(status)
                .errorMessage(errMessage)
                .userMessage(userMessage)
                .build();

        return new ResponseEntity<>(apiResponse, new HttpHeaders(), status);
    }

    /**
     * Builds one line per stack frame from each element's toString, with a newline after every
     * frame including the last. A throwable with an empty stack trace yields an empty string.
     */
    public String stackTraceToString(Throwable e) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : e.getStackTrace()) {
            sb.append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

}
