/*
 * Parses the stored "get-default-zone" response on a background thread and returns its "zone"
 * string. parseAll and parseLast both take the latest stored response, start a Parser thread and
 * return whether one was started. The result or failure is then posted to a Handler created with
 * the parser, so the callbacks run on that thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultZoneParser extends HKTVParser {
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle b) {
        try {
            // Returns false without starting a thread when no response is stored under the key.
            String response = getLastResponse(b, "get-default-zone");
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    private class Parser implements Runnable {

        private String mResponse;

        /**
         * Written on the parsing thread and read by the posted runnable, which is posted only
         * after parseJSON has returned.
         */
        private String mDefaultZone;

        private Exception mException;

        public Parser(String response) {
            this.mResponse = response;
        }

        private void parseJSON(String response) throws JSONException {
            JSONObject rootObj = new IndiaJSONObject(response);

            synchronized (mLock) {
                {
                    // Any exception from reading zone is reported through onFailure instead of
                    // onSuccess.
                    mDefaultZone = rootObj.getString("zone");
                }
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If no callback has been set by the time this runs, the zone is dropped.
                        if (mCallback != null)
                            mCallback.onSuccess(mDefaultZone);
                    }
                });
            } catch (Exception e) {
                // A maintenance error in the raw response takes precedence, and the caught
                // exception is reported only otherwise.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(String defaultZone);

        void onFailure(Exception e);
    }
}
