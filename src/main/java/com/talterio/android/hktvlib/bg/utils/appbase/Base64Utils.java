package com.talterio.android.hktvlib.bg.utils.appbase;

import android.util.Base64;

/**
 * Base64 for the stored key and password blobs: one line, no line breaks, standard alphabet.
 */
public class Base64Utils {

    public static String encodeBytes(byte[] source) {
        // NO_WRAP leaves out every line break, so the result is one line that can be stored and
        // compared as is.
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        // Must match the flags used by encodeBytes. Malformed input makes Base64.decode throw
        // IllegalArgumentException.
        return Base64.decode(s, Base64.NO_WRAP);
    }
}
