/*
 * Deserialises the "check-cart-status" response into a CheckCartStatusResponseObject on a
 * background thread and posts the outcome to a Callback. Delivery goes through a Handler made in
 * the constructor, so callbacks run on the constructing thread. parseAll delegates to parseLast,
 * which starts one new thread with a new Parser per call.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.CheckCartStatusResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class CheckCartStatusParser extends HKTVParser {
    private Handler mInternalHandler;
    private Callback mCallback;

    public CheckCartStatusParser() {
        mInternalHandler = new Handler();
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // If getLastResponse throws, the exception is swallowed. No thread starts, no callback
        // fires, and the method still returns true.
        try {
            String response = getLastResponse(bundle, "check-cart-status");
            new Thread(new Parser(response)).start();
        } catch (Exception e) {
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(CheckCartStatusResponseObject checkCartStatusResponseObject);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private CheckCartStatusResponseObject checkCartStatusResponseObject;
        private Exception mException;


        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        private CheckCartStatusResponseObject parseJson(String response) {
            return GsonUtils.get().fromJson(response, CheckCartStatusResponseObject.class);
        }

        @Override
        public void run() {
            // A null or empty response skips Gson and is reported as an IllegalArgumentException
            // with no message.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    checkCartStatusResponseObject = parseJson(mResponse);
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(checkCartStatusResponseObject);
                            }
                        }
                    });
                    // Returning here means the shared failure post below runs only on the
                    // empty-response and exception paths, so one callback is queued per run.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            } else {
                mException = new IllegalArgumentException();
            }

            // Reached from either the empty check or a parse exception; mException is assigned on
            // both paths before this post.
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
