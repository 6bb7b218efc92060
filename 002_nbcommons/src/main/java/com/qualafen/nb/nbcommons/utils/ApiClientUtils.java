package com.qualafen.nb.nbcommons.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatusCode;
import org.springframework.http.ResponseEntity;

/**
 * Server to server HTTP calls. Both methods return null when no response arrives (bad URL,
 * connection or I/O failure); any HTTP status that does arrive is returned, not thrown.
 */
@Slf4j
public class ApiClientUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * POSTs body to url with the given headers. The body is sent as UTF-8 with the headers'
     * content type.
     */
    public static ResponseEntity<String> serverToServerPOST(String url, HttpHeaders headers, String body) {
        try {
            MediaType contentType = headers.getContentType() == null ? null
                    : MediaType.parse(headers.getContentType().toString());
            Request.Builder request = new Request.Builder().url(url)
                    .post(RequestBody.create(body.getBytes(StandardCharsets.UTF_8), contentType));
            headers.forEach((name, values) -> values.forEach(value -> request.addHeader(name, value)));
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                ResponseBody responseBody = response.body();
                String text = responseBody == null ? null : responseBody.string();
                return ResponseEntity.status(HttpStatusCode.valueOf(response.code())).body(text);
            }
        } catch (Exception e) {
            log.error("serverToServerPOST:: {} failed:: {}", url, e.getMessage());
            return null;
        }
    }

    /**
     * POSTs a JSON payload to url. The returned response's body is already read into memory, so
     * the caller need not close it.
     */
    public static Response serverToServerOkHttps(String url, String payload) {
        Request request;
        try {
            request = new Request.Builder().url(url)
                    .post(RequestBody.create(payload.getBytes(StandardCharsets.UTF_8), JSON)).build();
        } catch (Exception e) {
            log.error("serverToServerOkHttps:: invalid request to {}:: {}", url, e.getMessage());
            return null;
        }
        try (Response response = CLIENT.newCall(request).execute()) {
            ResponseBody body = response.body();
            MediaType type = body == null ? null : body.contentType();
            byte[] bytes = body == null ? new byte[0] : body.bytes();
            return response.newBuilder().body(ResponseBody.create(bytes, type)).build();
        } catch (IOException e) {
            log.error("serverToServerOkHttps:: {} failed:: {}", url, e.getMessage());
            return null;
        }
    }
}
