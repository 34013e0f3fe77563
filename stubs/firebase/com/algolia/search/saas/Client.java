/*
 * Stand-in for the Algolia Android client v3 (com.algolia:algoliasearch-android, not served by the
 * registry): sends multiple queries to the application's search API
 * (POST https://<appId>-dsn.algolia.net/1/indexes/[*]/queries, then <appId>.algolia.net) on a background
 * thread and hands the answer, or the error, to the completion handler on the main thread.
 */
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class Client {

    public enum MultipleQueriesStrategy {
        NONE("none"),
        STOP_IF_ENOUGH_MATCHES("stopIfEnoughMatches");

        private final String value;

        MultipleQueriesStrategy(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;

    private final String applicationID;
    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Client(String applicationID, String apiKey) {
        this.applicationID = applicationID;
        this.apiKey = apiKey;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public Request multipleQueriesAsync(List<IndexQuery> queries, MultipleQueriesStrategy strategy,
                                        CompletionHandler completionHandler) {
        return multipleQueriesAsync(queries, strategy, null, completionHandler);
    }

    public Request multipleQueriesAsync(final List<IndexQuery> queries, final MultipleQueriesStrategy strategy,
                                        final RequestOptions requestOptions, final CompletionHandler completionHandler) {
        final AtomicBoolean cancelled = new AtomicBoolean();
        final AtomicBoolean finished = new AtomicBoolean();
        EXECUTOR.execute(() -> {
            JSONObject content = null;
            AlgoliaException error = null;
            try {
                content = multipleQueries(queries, strategy, requestOptions);
            } catch (AlgoliaException e) {
                error = e;
            }
            final JSONObject result = content;
            final AlgoliaException failure = error;
            mainHandler.post(() -> {
                finished.set(true);
                if (!cancelled.get() && completionHandler != null) {
                    completionHandler.requestCompleted(result, failure);
                }
            });
        });
        return new Request() {
            @Override
            public void cancel() {
                cancelled.set(true);
            }

            @Override
            public boolean isCancelled() {
                return cancelled.get();
            }

            @Override
            public boolean isFinished() {
                return finished.get();
            }
        };
    }

    private JSONObject multipleQueries(List<IndexQuery> queries, MultipleQueriesStrategy strategy,
                                       RequestOptions requestOptions) throws AlgoliaException {
        JSONObject body = new JSONObject();
        try {
            JSONArray requests = new JSONArray();
            for (IndexQuery q : queries) {
                requests.put(new JSONObject().put("indexName", q.getIndexName())
                        .put("params", q.getQuery() != null ? q.getQuery().build() : ""));
            }
            body.put("requests", requests);
            if (strategy != null) {
                body.put("strategy", strategy.toString());
            }
        } catch (JSONException e) {
            throw new AlgoliaException("bad query", e);
        }
        String[] hosts = {applicationID + "-dsn.algolia.net", applicationID + ".algolia.net"};
        AlgoliaException last = null;
        for (String host : hosts) {
            try {
                return post("https://" + host + "/1/indexes/*/queries", body.toString(), requestOptions);
            } catch (AlgoliaException e) {
                last = e;
                if (!e.isTransient()) {
                    throw e;
                }
            }
        }
        throw last;
    }

    private JSONObject post(String url, String body, RequestOptions requestOptions) throws AlgoliaException {
        HttpURLConnection connection = null;
        try {
            StringBuilder target = new StringBuilder(url);
            if (requestOptions != null && !requestOptions.urlParameters.isEmpty()) {
                char sep = '?';
                for (Map.Entry<String, String> e : requestOptions.urlParameters.entrySet()) {
                    target.append(sep).append(java.net.URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
                    sep = '&';
                }
            }
            connection = (HttpURLConnection) new URL(target.toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("X-Algolia-Application-Id", applicationID);
            connection.setRequestProperty("X-Algolia-API-Key", apiKey);
            if (requestOptions != null) {
                for (Map.Entry<String, String> e : requestOptions.headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (status / 100 != 2) {
                throw new AlgoliaException(json.optString("message", "HTTP " + status), status);
            }
            return json;
        } catch (IOException e) {
            throw new AlgoliaException(String.valueOf(e.getMessage()), e);
        } catch (JSONException e) {
            throw new AlgoliaException("answer is not JSON", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
