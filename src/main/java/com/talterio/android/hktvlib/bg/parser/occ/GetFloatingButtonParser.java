/*
 * Parses the single last response stored for the floating button request on a background thread
 * and hands a DynamicFloatingButton to Callback on mInternalHandler's thread. parseAll fetches the
 * response and starts a Parser thread. Parser reads the data object and builds the button through
 * parseDynamicFloatingButton. Field-level parse failures yield a null button through onSuccess.
 * Failures outside that method, including a maintenance response, go to onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.DynamicFloatingButton;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetFloatingButtonParser extends HKTVParser {

    private Callback mCallback;
    private Object mLock = new Object();
    /**
     * Bound to the Looper of the constructing thread, which is where Callback runs.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(DynamicFloatingButton result);

        void onFailure(Exception e);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns null in two cases: when responseJSON is null, and when any exception is thrown while
     * reading fields, which is printed and swallowed. In both cases run still calls onSuccess, so
     * the caller gets null instead of onFailure.
     */
    private DynamicFloatingButton parseDynamicFloatingButton(IndiaJSONObject responseJSON) {
        try {

            DynamicFloatingButton dynamicFloatingButton = null;

            if (responseJSON != null) {
                dynamicFloatingButton = new DynamicFloatingButton();
                // visible and imageUrl are optional. When they are absent, those fields keep
                // whatever DynamicFloatingButton starts with.
                if (responseJSON.has("visible")) {
                    dynamicFloatingButton.FLOATING_BTN_ENABLE_FLOATING_BUTTON = responseJSON.getBoolean("visible");
                }

                if (responseJSON.has("imageUrl")) {
                    dynamicFloatingButton.FLOATING_BTN_IMAGE_URL = responseJSON.getString("imageUrl");
                }
                // url, alt and mabsRefId are read without a has check, so any exception from these
                // reads lands in the catch below.
                dynamicFloatingButton.FLOATING_BTN_URL = responseJSON.getString("url");
                dynamicFloatingButton.FLOATING_BTN_ALT = responseJSON.getString("alt");
                dynamicFloatingButton.FLOATING_BTN_MABS_REFID = responseJSON.getString("mabsRefId");
            }
            return dynamicFloatingButton;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private class Parser implements Runnable {

        /**
         * Holds the one response taken from the bundle, instead of a Finder.
         */
        private String mResponse;

        private DynamicFloatingButton mDynamicFloatingButton;
        private Exception mException;

        public Parser(String response) {
            mResponse = response;
        }

        /**
         * Only the data object is parsed. An exception thrown while building the JSON object or
         * reading data escapes to run and becomes onFailure.
         */
        private void parseJSON(String responseText) {
            IndiaJSONObject jsonObject = new IndiaJSONObject(responseText);
            synchronized (mLock) {
                mDynamicFloatingButton = parseDynamicFloatingButton(jsonObject.getJSONObject("data"));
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
                            mCallback.onSuccess(mDynamicFloatingButton);
                        }
                    }
                });
            } catch (final Exception e) {
                // The maintenance check uses the same response text that failed to parse.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
                    String exceptionMessage = OCCExceptionHandler.onHybrisError(mResponse);
                    mException = new HybrisMaintenanceException(exceptionMessage);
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

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            String identifier = "get-floating-button";
            String response = getLastResponse(bundle, identifier);
            Thread parser = new Thread(new Parser(response));
            parser.start();
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }
}
