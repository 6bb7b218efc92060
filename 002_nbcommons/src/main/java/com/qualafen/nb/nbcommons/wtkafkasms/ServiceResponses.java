/*
 * Holds the result of one SMS gateway call: HTTP status, message id and response text.
 */
package com.qualafen.nb.nbcommons.wtkafkasms;

import lombok.Data;

import org.springframework.http.HttpStatusCode;

@Data
public class ServiceResponses {
    private HttpStatusCode response_code;
    private String response_id;
    private String response_msg;
    private String email_to;
}
