/*
 * updateHostConfigFromServer starts a worker thread that reads the config URL once, downloads the
 * body with fetch and hands the parsed JSON to applyConfig, which walks each section's keys in
 * fill and turns every value into its field's type with convert. Once all fields are written,
 * isForceUpdate reads the freshly set HKTVmallHostConfig fields to pick the outcome, and post
 * moves to the main thread to call the listener. The static config fields are written from the
 * worker thread, before the listener hears of the result. The listener is looked up only when the
 * posted outcome runs.
 */
package com.talterio.android.hktvmall.bg.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talterio.android.hktvlib.bg.objects.LabelIndexBean;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.main.JsonCreator;

import kotlinx.serialization.SerializersKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the app's config document and fills the static host config fields with it. The document
 * is read from the URL kept under HKTVmallPreference.KEY_DEBUG_CONFIG when one is set, else from
 * HKTVmallHostConfig.RELEASE_CONFIG. It holds an object "hktvlib" whose keys name static fields of
 * HKTVLibHostConfig and an object "hktvmall" whose keys name static fields of HKTVmallHostConfig.
 * The listener is called on the main thread.
 */
public class ServerConfigUtils {
    private static final String TAG = "ServerConfigUtils";
    private static final String KEY_LIB = "hktvlib";
    private static final String KEY_MALL = "hktvmall";
    /**
     * Used for both the connect and the read timeout: up to 15 s to connect and up to 15 s for
     * each read before the fetch fails as retryable.
     */
    private static final int TIMEOUT_MS = 15000;

    public interface Listener {
        void onForceUpdateApp();

        void onServerConfigException();

        void onServerConfigRetryableError();

        void onServerConfigUpdated();
    }

    /**
     * Read only when a posted outcome runs on the main thread, not when the fetch starts; while it
     * is null, outcomes are dropped.
     */
    private Listener mListener;
    /**
     * Bound to the main looper, so each listener call runs on the UI thread whichever thread
     * posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Fallback reader in convert for field types that are neither handled directly nor
     * Kotlin-serializable.
     */
    private final Gson mGson = new Gson();

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** The config URL in use: the debug config chosen in the preference, else the release one. */
    public static String getConfigURL() {
        // An empty or absent preference selects the release config, so clearing the preference
        // goes back to release.
        String debugConfig = HKTVmallPreference.get(HKTVmallPreference.KEY_DEBUG_CONFIG, "");
        return TextUtils.isEmpty(debugConfig) ? HKTVmallHostConfig.RELEASE_CONFIG : debugConfig;
    }

    /** A config URL as the debug lists show it: its file name without ".json", marked when in use. */
    public static String getConfigURLDesc(String configURL) {
        // For a URL ending in /prod.json the name becomes prod; a URL without path segments yields
        // null here and is shown whole.
        String name = Uri.parse(configURL).getLastPathSegment();
        if (name == null) {
            name = configURL;
        } else if (name.endsWith(".json")) {
            name = name.substring(0, name.length() - ".json".length());
        }
        // Gets a trailing space and star when the URL equals the one getConfigURL picks right now.
        return configURL.equals(getConfigURL()) ? name + " *" : name;
    }

    /** The delivery label filter is on when the config names the Algolia indices it filters by. */
    public static boolean isLabelFilterConfigOn() {
        // A null list and an empty list both count as off.
        return HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2 != null
                && !HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2.isEmpty();
    }

    public static String getFilterPanelDeliveryLabelHeaderName() {
        return firstHeaderName(HKTVmallHostConfig.DELIVERY_LABEL_ORDER_LIST_V2);
    }

    public static String getFilterPanelDeliveryMethodHeaderName() {
        return firstHeaderName(HKTVmallHostConfig.DELIVERY_METHOD_ORDER_LIST);
    }

    /**
     * Returns the first non-empty header name in list order; a null list, null entries and empty
     * names are skipped, and an empty string means none was found.
     */
    private static String firstHeaderName(List<LabelIndexBean> labels) {
        if (labels != null) {
            for (LabelIndexBean label : labels) {
                if (label != null && !TextUtils.isEmpty(label.getFilterPanelHeaderName())) {
                    return label.getFilterPanelHeaderName();
                }
            }
        }
        return "";
    }

    /**
     * Fetches the config document on a background thread and fills the host configs. A failed
     * connection or a server error is retryable; a document that can't be read is not.
     */
    public void updateHostConfigFromServer() {
        // Read on the calling thread before the worker starts, so a preference change during the
        // fetch does not affect this run.
        final String configURL = getConfigURL();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Connection failures, timeouts and non-2xx answers all arrive as IOException
                    // and are reported as retryable.
                    body = fetch(configURL);
                } catch (IOException e) {
                    LogUtils.w(TAG, "config fetch failed: " + configURL + " (" + e + ")");
                    post(Result.RETRYABLE);
                    return;
                }
                try {
                    // Fields are written one by one, so if a later key fails, the fields already
                    // written keep their new values while the outcome is EXCEPTION; text that is
                    // not a JSON object fails here too.
                    applyConfig(new JSONObject(body));
                } catch (Exception e) {
                    LogUtils.w(TAG, "config not readable: " + configURL + " (" + e + ")");
                    post(Result.EXCEPTION);
                    return;
                }
                // Checked only after a successful apply, so the force-update fields hold this
                // document's values, or their earlier values where it left them out.
                post(isForceUpdate() ? Result.FORCE_UPDATE : Result.UPDATED);
            }
        }, TAG).start();
    }

    /**
     * Carries the worker's outcome to post, which maps each value to one listener method.
     */
    private enum Result { UPDATED, FORCE_UPDATE, EXCEPTION, RETRYABLE }

    private void post(final Result result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Taken once, so the null check and the call use the same listener.
                Listener listener = mListener;
                if (listener == null) {
                    return;
                }
                switch (result) {
                    case UPDATED:
                        listener.onServerConfigUpdated();
                        break;
                    case FORCE_UPDATE:
                        listener.onForceUpdateApp();
                        break;
                    case EXCEPTION:
                        listener.onServerConfigException();
                        break;
                    // RETRYABLE lands here.
                    default:
                        listener.onServerConfigRetryableError();
                        break;
                }
            }
        });
    }

    private static String fetch(String configURL) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(configURL).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Caches are off, so each call asks the server again instead of reusing a stored copy.
        connection.setUseCaches(false);
        try {
            int code = connection.getResponseCode();
            // Only 2xx bodies are read; a 404 or 503, for example, throws and becomes a retryable
            // outcome.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Bytes are decoded as UTF-8 whatever charset the response declares.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }

    /** Fills the static fields named in the document; keys naming no field are skipped. */
    void applyConfig(JSONObject document) throws JSONException {
        // A document with neither section is rejected as unreadable; one with a single section
        // applies just that one.
        if (!document.has(KEY_LIB) && !document.has(KEY_MALL)) {
            throw new JSONException("config document holds neither " + KEY_LIB + " nor " + KEY_MALL);
        }
        // optJSONObject yields null when the key is missing or holds a non-object, so such a
        // section is skipped without error.
        JSONObject lib = document.optJSONObject(KEY_LIB);
        if (lib != null) {
            fill(HKTVLibHostConfig.class, lib);
        }
        JSONObject mall = document.optJSONObject(KEY_MALL);
        if (mall != null) {
            fill(HKTVmallHostConfig.class, mall);
        }
    }

    /**
     * getField finds only public fields, inherited ones included; unknown keys are logged and
     * skipped, so the server may send keys this build has no field for.
     */
    private void fill(Class<?> config, JSONObject values) throws JSONException {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Field field;
            try {
                field = config.getField(key);
            } catch (NoSuchFieldException e) {
                LogUtils.d(TAG, config.getSimpleName() + " has no field " + key);
                continue;
            }
            int modifiers = field.getModifiers();
            // Instance fields and final constants are left alone without an error.
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                continue;
            }
            try {
                field.set(null, convert(field, values.get(key)));
            } catch (IllegalAccessException | RuntimeException e) {
                throw new JSONException("config field " + key + ": " + e.getMessage());
            }
        }
    }

    private Object convert(Field field, Object value) throws JSONException {
        Class<?> type = field.getType();
        // JSON null clears an object field but is rejected for a primitive, which can't hold null.
        if (value == JSONObject.NULL) {
            if (type.isPrimitive()) {
                throw new JSONException("null for " + type.getName());
            }
            return null;
        }
        if (type == String.class) {
            // Any JSON value is taken as text: 5 becomes "5", and an object becomes its JSON text.
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Fractions are cut toward zero: 12.7 or "12.7" becomes 12.
            return toNumber(value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return toNumber(value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return toNumber(value).doubleValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            // Only the text true, in any letter case, gives true: "TRUE" is true, while "yes" and
            // 1 are false.
            return Boolean.parseBoolean(value.toString());
        }
        if (type == JSONObject.class) {
            // A non-object value throws ClassCastException here, which fill reports.
            return (JSONObject) value;
        }
        if (type == String[].class) {
            JSONArray array = (JSONArray) value;
            String[] strings = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                strings[i] = array.getString(i);
            }
            return strings;
        }
        // Matches only a field declared exactly as List<String>; lists of other element types go
        // to the Kotlin or Gson paths below.
        if (type == List.class && value instanceof JSONArray
                && field.getGenericType().getTypeName().equals("java.util.List<java.lang.String>")) {
            JSONArray array = (JSONArray) value;
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                strings.add(array.getString(i));
            }
            return strings;
        }
        // Decoded by kotlinx from the value's JSON text, with a serializer built for the field's
        // full generic type.
        if (isKotlinSerializable(type)) {
            // Kotlin config classes (Tvc2025Config ...) are read the way the app's own JSON is read.
            return JsonCreator.INSTANCE.defaultJson().decodeFromString(
                    SerializersKt.serializer(field.getGenericType()), value.toString());
        }
        // Everything else, lists of other element types included, is read by Gson from the value's
        // JSON text into the declared generic type.
        return mGson.fromJson(value.toString(), field.getGenericType());
    }

    private static boolean isKotlinSerializable(Class<?> type) {
        try {
            // Looks for the nested class named $$serializer that the serialization plugin
            // generates for @Serializable classes; false keeps the lookup from initializing it.
            Class.forName(type.getName() + "$$serializer", false, type.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static Number toNumber(Object value) throws JSONException {
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            // A numeric string goes through a double: "42" gives 42.0, while text such as "abc"
            // fails the whole apply.
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            throw new JSONException("not a number: " + value);
        }
    }

    /**
     * A forced update is due while the config keeps APP_FORCE_UPDATE on and names no version, or a
     * version newer than this app's.
     */
    private static boolean isForceUpdate() {
        // Reads the fields applyConfig just set; with the flag off, the version is not looked at.
        if (!HKTVmallHostConfig.APP_FORCE_UPDATE) {
            return false;
        }
        String required = HKTVmallHostConfig.APP_CONFIG_VERSION;
        // Required 5.10.0 against app 5.9.3 compares 10 with 9 and forces the update; against app
        // 5.10.0 it does not.
        return TextUtils.isEmpty(required) || compareVersions(required, HKTVmallHostConfig.APP_VERSION) > 0;
    }

    /**
     * Returns negative, zero or positive like Integer.compare; missing parts count as 0, so 5.1
     * equals 5.1.0, and a null b compares as all zeros.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? leadingNumber(pa[i]) : 0;
            int nb = i < pb.length ? leadingNumber(pb[i]) : 0;
            if (na != nb) {
                return Integer.compare(na, nb);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        // Only leading digits count: 3-beta gives 3 and rc1 gives 0; at most 9 digits are parsed
        // so parseInt can't overflow, e.g. 1234567890 gives 123456789.
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, Math.min(end, 9)));
    }
}
