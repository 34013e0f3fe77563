/*
 * Stand-in for Algolia InstantSearch Insights (com.algolia:instantsearch-insights-android, not served by the
 * registry): click and conversion events after a search, sent to the Insights API
 * (POST https://insights.algolia.io/1/events) on a background thread. An event that can't be sent is
 * written to the Android log and dropped (the library would keep it for a later try).
 */
package com.algolia.instantsearch.insights;

import android.content.Context;
import android.util.Log;

import com.algolia.instantsearch.insights.event.EventObjects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Insights {
    private static final String TAG = "AlgoliaInsights";
    private static final String EVENTS_URL = "https://insights.algolia.io/1/events";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static class Configuration {
        final int connectTimeoutInMilliseconds;
        final int readTimeoutInMilliseconds;
        final String defaultUserToken;

        public Configuration(int connectTimeoutInMilliseconds, int readTimeoutInMilliseconds, String defaultUserToken) {
            this.connectTimeoutInMilliseconds = connectTimeoutInMilliseconds;
            this.readTimeoutInMilliseconds = readTimeoutInMilliseconds;
            this.defaultUserToken = defaultUserToken;
        }
    }

    private final String appId;
    private final String apiKey;
    private final String indexName;
    private final Configuration configuration;

    private Insights(String appId, String apiKey, String indexName, Configuration configuration) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.indexName = indexName;
        this.configuration = configuration;
    }

    /** The events of one index. */
    public static Insights register(Context context, String appId, String apiKey, String indexName,
                                    Configuration configuration) {
        return new Insights(appId, apiKey, indexName, configuration);
    }

    public void clickedAfterSearch(String eventName, String queryId, EventObjects eventObjects, List<Integer> positions) {
        JSONObject event = event("click", eventName, queryId, eventObjects);
        if (event == null) {
            return;
        }
        try {
            event.put("positions", new JSONArray(positions));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(event);
    }

    public void convertedAfterSearch(String eventName, String queryId, EventObjects eventObjects) {
        JSONObject event = event("conversion", eventName, queryId, eventObjects);
        if (event != null) {
            send(event);
        }
    }

    private JSONObject event(String type, String eventName, String queryId, EventObjects eventObjects) {
        // An event names its user; without a user token it can't be sent.
        if (configuration.defaultUserToken == null) {
            Log.w(TAG, "no user token: " + type + " event " + eventName + " dropped");
            return null;
        }
        try {
            JSONObject event = new JSONObject()
                    .put("eventType", type)
                    .put("eventName", eventName)
                    .put("index", indexName)
                    .put("userToken", configuration.defaultUserToken)
                    .put("queryID", queryId)
                    .put("timestamp", System.currentTimeMillis());
            if (eventObjects instanceof EventObjects.IDs) {
                event.put("objectIDs", new JSONArray(((EventObjects.IDs) eventObjects).getObjectIDs()));
            }
            return event;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void send(JSONObject event) {
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                byte[] body = new JSONObject().put("events", new JSONArray().put(event)).toString()
                        .getBytes(StandardCharsets.UTF_8);
                connection = (HttpURLConnection) new URL(EVENTS_URL).openConnection();
                connection.setConnectTimeout(configuration.connectTimeoutInMilliseconds);
                connection.setReadTimeout(configuration.readTimeoutInMilliseconds);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("X-Algolia-Application-Id", appId);
                connection.setRequestProperty("X-Algolia-API-Key", apiKey);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    Log.w(TAG, "event not accepted (HTTP " + status + "): " + event);
                }
            } catch (Exception e) {
                Log.w(TAG, "event not sent: " + event, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
