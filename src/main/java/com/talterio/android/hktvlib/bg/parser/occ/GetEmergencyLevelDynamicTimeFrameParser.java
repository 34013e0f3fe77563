/*
 * Reads the stored "get-emergency-level-dynamic-time-frame" response on a background thread and
 * extracts two values: "emergencyLevelInterval" as a long and "emergencyLevel" as an int.
 * Callback.onSuccess receives both on the handler's thread. Any exception goes to onFailure as
 * thrown, with no maintenance-reply check. parseLast delegates to parseAll.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import org.json.JSONException;
import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetEmergencyLevelDynamicTimeFrameParser extends HKTVParser {

    public interface Callback {

        void onSuccess(long timeLimit, int emergencyLevel);
        void onFailure(Exception e);

    }

    private class Parser implements Runnable {

        private String mResponse;
        /**
         * Stays 0, like mEmergencyLevel, until parseJSON succeeds; on failure only onFailure is
         * called, so these defaults are never delivered.
         */
        private long mTimeLimit;
        private int mEmergencyLevel = 0;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        private void parseJSON(String json) throws JSONException {
            IndiaJSONObject object;
            try {
                object = new IndiaJSONObject(json);
                synchronized (mLock) {
                    // Both values are read into locals first and assigned together, so a failure
                    // reading emergencyLevel leaves the fields untouched.
                    long timeLimit = object.getLong("emergencyLevelInterval", -1L);
                    int emergencyLevel = object.getInt("emergencyLevel");
                    mTimeLimit = timeLimit;
                    mEmergencyLevel = emergencyLevel;
                }
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // The fields are read on the handler's thread, in a task posted only
                            // after parseJSON has returned.
                            mCallback.onSuccess(mTimeLimit, mEmergencyLevel);
                        }
                    }
                });
            } catch (final Exception e) {
                mException = e;
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        try {
            // A missing key makes getLastResponse throw, so false is returned and no thread is
            // started.
            String response = getLastResponse(b, "get-emergency-level-dynamic-time-frame");
            new Thread(new Parser(response)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

}
