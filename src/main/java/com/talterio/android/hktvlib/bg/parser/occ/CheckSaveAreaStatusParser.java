/*
 * Deserialises the response stored under "check-savking-area-status" into a
 * CheckCartStatusResponseObject, the same type the cart-status check uses. The result goes to a
 * Callback through a Handler bound to the constructing thread. Each parseLast call starts a new
 * thread with its own Parser, and parseAll only delegates to it.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.CheckCartStatusResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class CheckSaveAreaStatusParser extends HKTVParser {
    private Handler mInternalHandler;
    private Callback mCallback;

    public CheckSaveAreaStatusParser() {
        mInternalHandler = new Handler();
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        // If getLastResponse throws, the exception is swallowed. No thread or callback follows,
        // and true is still returned.
        try {
            String response = getLastResponse(bundle, "check-savking-area-status");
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
            // A null or empty response sets no exception, so onFailure receives null on that path;
            // callers must accept a null argument.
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
                    // Skips the failure post so that only one callback is queued for a successful
                    // parse.
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }

            // Reached after a Gson exception, with mException set, or after an empty response,
            // with mException still null.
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
