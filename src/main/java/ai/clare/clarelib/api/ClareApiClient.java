/*
 * Posts JSON to the Clare host through OkHttp. Each public call starts from body(), which stamps
 * the app, user and session ids. The call then adds its own field and hands the body to post().
 * post() sends it asynchronously to the host read from Settings at that moment. A single, lazily
 * made instance shares one OkHttpClient and one Gson.
 */
package ai.clare.clarelib.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.Settings;
import ai.clare.clarelib.utils.Logger;
import ai.clare.clarelib.utils.UserInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The HTTP calls of the Clare host beside the hub: log lines and the user's properties, each
 * posted as JSON with the app id, the user id and the session id.
 */
public class ClareApiClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static ClareApiClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    private ClareApiClient() {
    }

    /**
     * Synchronized, so threads racing on first use all get the same instance.
     */
    public static synchronized ClareApiClient getInstance() {
        if (instance == null) instance = new ClareApiClient();
        return instance;
    }

    private JsonObject body(Context context) {
        JsonObject body = new JsonObject();
        Settings settings = Clare.getSettings();
        body.addProperty("appId", settings != null ? settings.getAppId() : null);
        body.addProperty("userId", UserInfo.getUserId(context));
        body.addProperty("sessionId", UserInfo.getSessionId(context));
        return body;
    }

    private void post(String path, JsonObject body, Callback callback) {
        Settings settings = Clare.getSettings();
        // With no Settings or no host the request is only logged and dropped, and a caller's
        // callback is never called.
        if (settings == null || settings.host == null) {
            Logger.log("api", "no host set, dropped " + path);
            return;
        }
        // The host and the path are joined as plain strings, with no separator added between them.
        Request request = new Request.Builder()
                .url(settings.host + path)
                .post(RequestBody.create(gson.toJson(body), JSON))
                .build();
        // enqueue runs the call on OkHttp's own threads. Without a caller callback, the default
        // one logs failures and closes the response, which frees its connection.
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("api", path + " failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public void logText(Context context, String text) {
        JsonObject body = body(context);
        body.addProperty("text", text);
        post("/v1/logs", body, null);
    }

    /**
     * The map is turned into a JSON object of string pairs under "params".
     */
    public void logParams(Context context, Map<String, String> params) {
        JsonObject body = body(context);
        body.add("params", gson.toJsonTree(params));
        post("/v1/logs", body, null);
    }

    /**
     * The callback is run on OkHttp's thread, and it is then responsible for closing the response
     * it receives.
     */
    public void updateUser(Context context, Map<String, String> params, Callback callback) {
        JsonObject body = body(context);
        body.add("properties", gson.toJsonTree(params));
        post("/v1/users", body, callback);
    }
}
