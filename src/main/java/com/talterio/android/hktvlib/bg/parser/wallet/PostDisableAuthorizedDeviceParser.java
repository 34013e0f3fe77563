/*
 * Sends the disable-authorized-device request on a background thread and reports the status and
 * message strings through a Callback on the main thread. parseAll starts one Parser thread per
 * call; the Parser fetches the response, reads two string fields, and posts onSuccess or
 * onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class PostDisableAuthorizedDeviceParser extends HKTVParser {
    private Handler mInternalHandler;
    private Callback mCallback;

    public PostDisableAuthorizedDeviceParser() {
        // Bound to the main looper, so the parser can be created on any thread and the callbacks
        // still run on the main thread.
        mInternalHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean parseAll(Bundle b) {
        try {
            // One thread per call; true only confirms the thread started, and any exception while
            // building the Finder or starting it gives false.
            Finder f = new Finder(b, "post-disable-authorzied-device", true);
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) { }
        return false;
    }

    @Override
    public boolean parseLast(Bundle b) {
        return parseAll(b);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(String status, String message);
        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private String mStatus;
        private String mMessage;
        private Finder mFinder;
        private Exception mException;

        public Parser(Finder f) {
            mFinder = f;
        }

        /**
         * Only the string-to-JSON step can throw out of here to onFailure; synchronized locks this
         * Parser instance, not the outer parser.
         */
        private synchronized void parseJson(String rawJson) throws Exception {
            IndiaJSONObject json = new IndiaJSONObject(rawJson);

            parseJson(json);
        }

        /**
         * If reading either field throws, the exception is swallowed: when status reads but
         * message throws, onSuccess gets the status and a null message.
         */
        private void parseJson(IndiaJSONObject json) {
            if (json == null) {
                return;
            }

            try {
                mStatus = json.getString("status");
                mMessage = json.getString("message");
            } catch (Exception e) { }
        }

        @Override
        public void run() {
            // Kept as an empty string until getResponse returns, so the maintenance check in the
            // catch block always has a value.
            String response = "";
            try {
                response = mFinder.getResponse();
                parseJson(response);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mStatus, mMessage);
                        }
                    }
                });
            } catch (final Exception e) {
                // The response is only checked for a maintenance reply; any other error is passed
                // to onFailure unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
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
        }
    }
}
