/*
 * Reads the get_sticky_button_status response into a ThankfulGameStatusData holding three flags
 * and the raw text. Parsing runs on a background thread, and the result is posted to a Callback
 * through mInternalHandler. parseLast starts the Parser thread and returns true even when fetching
 * the response throws, and parseAll just forwards to it.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.ThankfulGameStatusData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import org.json.JSONException;

public class GetOverlayballBTNStatusParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ThankfulGameStatusData response);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    /**
     * Created with the constructing thread's Looper; both callbacks are delivered on that thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        return parseLast(b);
    }

    @Override
    public boolean parseLast(Bundle b) {
        try {
            String s = getLastResponse(b, "get_sticky_button_status");
            new Thread(new Parser(s)).start();
        } catch (Exception e) {}
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        ThankfulGameStatusData mResponseData;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // A null or empty response goes straight to onFailure with a null exception.
            if(!TextUtils.isEmpty(mResponse)){
                try {
                    // The full raw response is logged at debug level before it is parsed.
                    LogUtils.d(TAG, mResponse);
                    mResponseData = parseJSON(mResponse);
                    if (mResponseData == null) {
                        throw new IllegalArgumentException();
                    }
                    // The callback is looked up when the posted task runs, not when parsing
                    // finishes.
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mResponseData);
                            }
                        }
                    });
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(mException);
                    }
                }
            });
        }

        /**
         * All three flags are read with getBoolean, so a missing or non-boolean field ends in
         * onFailure through run's catch. The raw string is stored alongside the flags.
         */
        private ThankfulGameStatusData parseJSON(String mResponse) throws JSONException {
            IndiaJSONObject json = new IndiaJSONObject(mResponse);
            ThankfulGameStatusData result = new ThankfulGameStatusData();
            result.setEmergencyMaintenance(json.getBoolean("emergencyMaintenance"));
            result.setOverlayBallButtonEnable(json.getBoolean("overlayBallBtnActive"));
            result.setGameAvailable(json.getBoolean("gameAvailable"));
            result.setRawResponse(mResponse);
            return result;
        }
    }

    /**
     * Setting null stops results from reaching any listener; results already posted see the value
     * current when they run.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
