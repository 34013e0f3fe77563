/*
 * Stand-in for com.google.ads.conversiontracking.AdWordsConversionReporter (Google's AdWords conversion
 * tracking SDK, not served by the registry): the conversion is only logged, nothing is sent.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

    private static final String TAG = "AdWordsConversion";

    private AdWordsConversionReporter() {
    }

    /**
     * Context is ignored here; the real SDK needs it to send the conversion.
     */
    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean isRepeatable) {
        Log.d(TAG, "conversion id " + conversionId + ", label " + label + ", value " + value
                + (isRepeatable ? ", repeatable" : ""));
    }
}
