/*
 * Reads the "remove-multi-item-from-cart" response and checks on a worker thread whether its
 * "status" equals "success", then delivers the flag to a Callback on the handler's looper thread.
 * parseAll defers to parseLast, which always returns true. If fetching the response or starting
 * the thread throws, the exception is swallowed and no callback follows.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.AddItemMyListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

public class RemoveMultiItemFromCartParser extends HKTVParser {

    /**
     * Tied to the looper of the thread that constructs this parser.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String jsonString = getLastResponse(bundle, "remove-multi-item-from-cart");
            Thread thread = new Thread(new Parser(jsonString));
            thread.start();
        } catch (Exception ignore) {
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private final String mResponse;
        private Exception mException;
        private boolean mSuccess;

        private Parser(String res) {
            super();
            mResponse = res;
        }

        private boolean parseJSON(String response) throws Exception {
            IndiaJSONObject jsObj = new IndiaJSONObject(response);
            String status = jsObj.getString("status");
            // The match is case-sensitive: "SUCCESS" gives false, which is reported through
            // onSuccess(false), not onFailure.
            if (status.equals("success")) {
                return true;
            }
            return false;
        }

        private AddItemMyListResponseObject parseJson(String response) {
            return GsonUtils.get().fromJson(response, AddItemMyListResponseObject.class);
        }

        public void run() {
            // An empty or null response skips parsing and falls straight to onFailure, with
            // mException still null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mSuccess = parseJSON(mResponse);
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null)
                                mCallback.onSuccess(mSuccess);
                        }
                    });
                    // Returning here stops the shared failure post below from also firing after a
                    // success.
                    return;
                } catch (Exception e) {
                    // Parse errors are kept as they are, with no maintenance-page check, and are
                    // reported by the post below.
                    mException = e;
                }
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

    /**
     * Both methods run on mInternalHandler's thread. onFailure may receive null when the response
     * was empty.
     */
    public interface Callback {
        void onSuccess(boolean success);

        void onFailure(Exception ex);
    }
}
