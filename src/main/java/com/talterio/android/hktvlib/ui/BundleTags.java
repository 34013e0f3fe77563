package com.talterio.android.hktvlib.ui;

import android.os.Bundle;

/**
 * Keys under which callers leave their responses in a Bundle for the parsers: formatTag(tag, kind)
 * gives "tag:kind", e.g. "get-system-variables:responses".
 */
public class BundleTags {

    private static final String SEPARATOR = ":";
    private static final String RESPONSES = "responses";

    public static final String API_GET_LANDMARKS_LANDING = "get-landmarks-landing";
    public static final String API_GET_LANDMARKS_BRANDS = "get-landmarks-brands";
    public static final String API_GET_LANDMARKS_ADVANCE_PROMOTIONS = "get-landmarks-advance-promotions";
    public static final String API_GET_LANDMARKS_STYLE_PROMOTIONS_BANNERS = "get-landmarks-style-promotions-banners";

    public static String formatTag(String tag, String kind) {
        // e.g. formatTag(API_GET_LANDMARKS_BRANDS, "responses") gives
        // "get-landmarks-brands:responses".
        return tag + SEPARATOR + kind;
    }

    /**
     * The response entries of a caller's bundle (keys made by formatTag with "responses"), copied
     * into a new bundle for a saved instance state.
     */
    public static Bundle transformRespBundle(Bundle respBundle) {
        Bundle out = new Bundle();
        // A null bundle gives an empty bundle, never null.
        if (respBundle == null) return out;
        for (String key : respBundle.keySet()) {
            // Only keys ending in ":responses" are copied; entries of other kinds are dropped.
            if (key.endsWith(SEPARATOR + RESPONSES)) {
                Object value = respBundle.get(key);
                // Any ArrayList is copied as a string list; values of other types are left out.
                if (value instanceof java.util.ArrayList) {
                    out.putStringArrayList(key, respBundle.getStringArrayList(key));
                } else if (value instanceof String) {
                    out.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    out.putInt(key, (Integer) value);
                }
            }
        }
        return out;
    }
}
