package com.talterio.android.hktvlib.bg.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The cookie store of the HTTP client: cookies live in memory and are kept in a SharedPreferences
 * file (as HttpSerializableCookie, keyed by URI and name) so they survive a restart. Without a
 * context (before the library is started) the store only keeps them in memory.
 */
public class HttpCookies implements CookieStore {

    private static final String PREFS = "HttpCookies";
    /**
     * Answers every lookup; the preferences only mirror it for the next start.
     */
    private final CookieStore mStore = new CookieManager().getCookieStore();
    private final SharedPreferences mPrefs;

    public HttpCookies(Context context) {
        mPrefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (mPrefs != null) {
            for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
                try {
                    String key = entry.getKey();
                    // Keys are written as "uri|name" by key(), so the URI is everything before the
                    // last '|'. An entry that fails to parse or decode is skipped.
                    URI uri = new URI(key.substring(0, key.lastIndexOf('|')));
                    HttpCookie cookie = decode((String) entry.getValue());
                    // Expired cookies are not put back in memory.
                    if (cookie != null && !cookie.hasExpired()) mStore.add(uri, cookie);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * A null URI is written as the empty string, e.g. a cookie "sid" with no URI gets the key
     * "|sid".
     */
    private static String key(URI uri, HttpCookie cookie) {
        return (uri == null ? "" : uri.toString()) + "|" + cookie.getName();
    }

    private static String encode(HttpCookie cookie) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new HttpSerializableCookie(cookie));
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static HttpCookie decode(String text) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        return ((HttpSerializableCookie) in.readObject()).getCookie();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Memory first: if encoding fails, the cookie still works for this run but is not kept
        // across a restart.
        mStore.add(uri, cookie);
        if (mPrefs != null) {
            try {
                // apply() updates the preferences in memory at once and writes the file in the
                // background.
                mPrefs.edit().putString(key(uri, cookie), encode(cookie)).apply();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return mStore.get(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        // a copy: the JVM's in-memory store hands out a view of its live list, which a request thread may add to
        // while the caller walks it (ConcurrentModificationException in UrlUtils.getCookieValue)
        return new ArrayList<>(mStore.getCookies());
    }

    @Override
    public List<URI> getURIs() {
        return mStore.getURIs();
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        if (mPrefs != null) mPrefs.edit().remove(key(uri, cookie)).apply();
        return mStore.remove(uri, cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // Clears every entry of the "HttpCookies" preferences file, not only the cookies held in
        // memory.
        if (mPrefs != null) mPrefs.edit().clear().apply();
        return mStore.removeAll();
    }
}
