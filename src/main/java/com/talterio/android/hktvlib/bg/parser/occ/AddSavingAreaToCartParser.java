/*
 * Reads the stored "add-saving-area-to-cart" response, parses it on a new thread and reports a
 * boolean to Callback on the thread that created the parser. parseLast starts the Parser, and
 * parseAll delegates to it. Parser posts exactly one callback: onSuccess with the parsed flag, or
 * onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class AddSavingAreaToCartParser extends HKTVParser {

    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data) {
        // Any exception while fetching the response, including a missing key, is swallowed, so no
        // thread starts and no callback ever fires.
        try {
            String response = getLastResponse(data, "add-saving-area-to-cart");
            // Parsing JSON
            Thread s = new Thread(new Parser(response));
            s.start();
        } catch (Exception e) {
            // Ignored: no response to parse
        }
        // Returned whether or not a parse thread was started.
        return true;
    }

    public void setCallback(Callback c) {
        this.mCallback = c;
    }

    public interface Callback {

        void onSuccess(boolean status);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {

        private final String mResponse;
        private Exception mException;
        private boolean status;

        private Parser(String response) {
            mResponse = response;
        }

        private boolean parseJSON(String response) throws Exception {
            IndiaJSONObject result = new IndiaJSONObject(response);
            // parse JSON
            String statuString = result.getString("status");
            // This check is exact and case-sensitive: "success" gives true, while "SUCCESS" or
            // "failed" give onSuccess(false), not onFailure.
            if (statuString.equals("success")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void run() {
            // An empty response is reported as a failure without an exception
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    status = parseJSON(mResponse);
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(status);
                            }
                        }
                    });
                    // Returning here keeps the shared failure post below from also running after a
                    // success.
                    return;
                } catch (Exception e) {
                    // Only a parse error sets this; for an empty or null response it stays null,
                    // so onFailure receives null.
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

    }

}
