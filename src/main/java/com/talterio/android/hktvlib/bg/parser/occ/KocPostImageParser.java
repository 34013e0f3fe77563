/*
 * Reads the last "koc-post-upload-image" response on a worker thread and pulls out an image code
 * and URL. It posts them through Callback on the thread that created the parser. A response with
 * no imageCode still counts as success, but with result false and empty strings, and only
 * exceptions reach onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * API: koc-post-upload-image
 * Retrieve ImageCode and ImagePath after KOC Post upload image
 */
public class KocPostImageParser extends HKTVParser {
    public interface Callback {
        void onSuccess(boolean result, String imageCode, String imagePath);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Only the newest stored response is used, and a missing key returns false without
            // starting a thread.
            String s = getLastResponse(bundle, "koc-post-upload-image");
            Thread t = new Thread(new Parser(s));
            t.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private String mResponse;
        /**
         * These are set on the worker thread and read later by the posted Runnable, which is why
         * the results stay in the Parser.
         */
        private boolean mResult;
        private String mImageCode;
        private String mImagePath;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mResult, mImageCode, mImagePath);
                        }
                    }
                });
            } catch (Exception e) {
                // The raw response is checked, so a maintenance page that fails JSON parsing
                // becomes a HybrisMaintenanceException.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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

        private void parseJSON(String s) {
            // The JSON is built outside the lock, so malformed text throws before any result field
            // is set.
            IndiaJSONObject json = new IndiaJSONObject(s);
            synchronized (mLock) {
                // The presence of imageCode alone decides the result flag.
                if (json.has("imageCode")) {
                    mResult = true;
                    mImageCode = json.getString("imageCode");
                    // imageUrl is optional, and when it is absent mImagePath keeps its default
                    // null, so onSuccess gets true with a null path.
                    if (json.has("imageUrl")) {
                        mImagePath = json.getString("imageUrl");
                    }
                } else {
                    // Empty strings rather than nulls are sent for a missing code, so callers can
                    // use them without a null check.
                    mResult = false;
                    mImageCode = "";
                    mImagePath = "";
                }
            }
        }
    }
}
