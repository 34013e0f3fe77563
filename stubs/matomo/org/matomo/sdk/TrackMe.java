/*
 * Stand-in for org.matomo.sdk.TrackMe (Matomo Android SDK, not served by the registry): the parameters of
 * one tracking hit.
 */
package org.matomo.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackMe {

    private final Map<String, String> mQuery = new LinkedHashMap<>();

    public TrackMe() {
    }

    public TrackMe(TrackMe base) {
        if (base != null) {
            mQuery.putAll(base.mQuery);
        }
    }

    /**
     * Keys are raw parameter names here, whereas the SDK's TrackMe keys parameters by its
     * QueryParams enum.
     */
    public TrackMe set(String key, String value) {
        if (value == null) {
            mQuery.remove(key);
        } else {
            mQuery.put(key, value);
        }
        return this;
    }

    public TrackMe set(String key, Object value) {
        return set(key, value == null ? null : String.valueOf(value));
    }

    public String get(String key) {
        return mQuery.get(key);
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(mQuery);
    }

    @Override
    public String toString() {
        return mQuery.toString();
    }
}
