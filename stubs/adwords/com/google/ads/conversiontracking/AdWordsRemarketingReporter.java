/*
 * Stand-in for com.google.ads.conversiontracking.AdWordsRemarketingReporter (Google's AdWords conversion
 * tracking SDK, not served by the registry): the remarketing hit is only logged, nothing is sent.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdWordsRemarketingReporter {

    private static final String TAG = "AdWordsRemarketing";

    private AdWordsRemarketingReporter() {
    }

    /**
     * Context is ignored here; the real SDK needs it to send the hit.
     */
    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
        Log.d(TAG, "conversion id " + conversionId + ": " + customParameters);
    }
}
