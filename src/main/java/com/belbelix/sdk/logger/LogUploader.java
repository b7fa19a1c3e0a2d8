/*
 * Sends a batch of events to the configured endpoint as one JSON-array POST request.
 */
package com.belbelix.sdk.logger;

import com.belbelix.sdk.network.http.ByteArrayHttpBody;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LogUploader {
    private final HttpClient httpClient;
    private final String endpoint;

    LogUploader(HttpClient httpClient, String endpoint) {
        this.httpClient = httpClient;
        this.endpoint = endpoint;
    }

    /**
     * Events whose serialization returned null are left out of the array.
     */
    private static JSONArray toJsonArray(List<LogEvent> batch) {
        JSONArray arr = new JSONArray();
        for (LogEvent event : batch) {
            JSONObject jsonObject = event.toJsonObj();
            if (jsonObject != null) {
                arr.put(jsonObject);
            }
        }
        return arr;
    }

    /**
     * An empty batch sends nothing. An IOException is swallowed, so that batch is gone and is not
     * retried, and the response is never examined.
     */
    void upload(List<LogEvent> logEvents) {
        if (logEvents.isEmpty()) {
            return;
        }
        try {
            httpClient.execute(new HttpRequest.Builder()
                    .setHttpMethod(HttpMethod.POST)
                    .setUrl(endpoint)
                    .setBody(new ByteArrayHttpBody(toJsonArray(logEvents).toString(), "application/json"))
                    .build()
            );
        } catch (IOException e) {
            /* no op */
        }
    }
}
