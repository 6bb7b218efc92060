/*
 * Sends one HTTP request to another server and returns the raw string response. Each call builds
 * its own RestTemplate and headers: the given media type becomes Content-Type and each header map
 * entry is added. The URL is then trimmed and parsed, and the body and headers are wrapped in an
 * entity for exchange. Transport and HTTP errors are logged and turn into a null return instead of
 * an exception.
 */
package com.qualafen.nb.nbcommons.spi.service;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponents;
import org.springframework.web.util.UriComponentsBuilder;

@Component
public class ServerToServerConnection {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServerToServerConnection.class);

    private static final String S2S_CONNECTION = "S2S CONNECTION ::";

    public ResponseEntity<String> callServerToServer(String payoutRequest, String apiUrl, MediaType mediaType,
            HttpMethod httpMethod, Map<String, String> headerMap) throws IOException {
        LOGGER.info(S2S_CONNECTION + " try to connect s2s ::");
        // A fresh RestTemplate per call means no client state is shared between calls.
        RestTemplate restTemplate = new RestTemplate();
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(mediaType);

        // A null or empty map adds nothing beyond Content-Type.
        if (!isNullOrEmpty(headerMap)) {
            for (String key : headerMap.keySet()) {
                headers.add(key, headerMap.get(key));
            }
        }
        // only header names are logged, values may carry credentials
        LOGGER.info(S2S_CONNECTION + " headers parameter: " + headers.keySet() + " url: " + apiUrl);
        // Runs outside the try, so a URL that fromHttpUrl rejects throws IllegalArgumentException
        // to the caller rather than yielding null.
        UriComponents uri = UriComponentsBuilder.fromHttpUrl(apiUrl.trim()).build();
        LOGGER.info(S2S_CONNECTION + " processing url : " + uri);

        // HTTP Entity : building a new HttpEntity
        LOGGER.info(S2S_CONNECTION + " request body prepared, content not logged");
        HttpEntity<String> entity = new HttpEntity<String>(payoutRequest, headers);
        ResponseEntity<String> responseFromServer = null;

        try {
            // Any exception here, including the error status responses that RestTemplate raises by
            // default, is caught below and leaves responseFromServer null.
            responseFromServer = restTemplate.exchange(uri.toString(), httpMethod, entity, String.class);
            LOGGER.info(S2S_CONNECTION + " Response from Server: " + responseFromServer);
        } catch (Exception e) {
            LOGGER.error(S2S_CONNECTION + " Error while response from server :: " + e.getMessage(), e);
        }
        return responseFromServer;

    }

    private boolean isNullOrEmpty(final Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

}
