/*
 * Keeps the user and session ids in app-private SharedPreferences. stored() is the shared path for
 * both. A non-empty id from Settings is returned as it is and never saved. Otherwise it returns
 * the saved id, or makes a new one as the SHA-256 hex of a random UUID and saves it. Settings are
 * read on each call, so changing them takes effect at once.
 */
package ai.clare.clarelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import ai.clare.clarelib.Clare;
import ai.clare.clarelib.Settings;

/**
 * The chat user and session ids, kept in the "clare_user_info" preferences: the ids given in the
 * Settings win; otherwise an id is made once and kept until clear().
 */
public final class UserInfo {
    private static final String PREFS = "clare_user_info";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SESSION_ID = "session_id";

    private UserInfo() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context gives the same preferences file whatever context the caller
        // passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String stored(Context context, String key, String given) {
        // An empty string counts as not given.
        if (given != null && !given.isEmpty()) return given;
        SharedPreferences prefs = prefs(context);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = hash(UUID.randomUUID().toString());
            // apply writes in the background, but later reads in this process already see the new
            // value.
            prefs.edit().putString(key, value).apply();
        }
        return value;
    }

    public static String getUserId(Context context) {
        Settings settings = Clare.getSettings();
        return stored(context, KEY_USER_ID, settings != null ? settings.userId : null);
    }

    public static String getSessionId(Context context) {
        Settings settings = Clare.getSettings();
        return stored(context, KEY_SESSION_ID, settings != null ? settings.sessionId : null);
    }

    /** The extra user properties sent with each message (Settings.properties). */
    public static Map<String, String> getProperties() {
        Settings settings = Clare.getSettings();
        return settings != null && settings.properties != null ? settings.properties : new HashMap<String, String>();
    }

    /**
     * Removes both saved ids; the next get makes new ones unless Settings provide them.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** SHA-256 of the text, in lower-case hex. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Each byte becomes two hex digits, a negative byte included (-1 gives "ff"), so the
            // result is always 64 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Unchecked, since every Java platform is required to provide SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
