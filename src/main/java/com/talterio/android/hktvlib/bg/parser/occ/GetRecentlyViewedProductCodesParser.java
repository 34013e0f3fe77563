/*
 * Decodes the stored recently-viewed-product-codes response into a
 * GetRecentlyViewedProductCodesDTO with Gson on a worker thread. It reports the result through a
 * Callback on the thread that created the parser. parseAll and parseLast both read only the newest
 * response for the tag.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.dto.occ.GetRecentlyViewedProductCodesDTO;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class GetRecentlyViewedProductCodesParser extends HKTVParser {

    public interface Callback {
        void onSuccess(GetRecentlyViewedProductCodesDTO result);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Handler mInternalHandler;

    public GetRecentlyViewedProductCodesParser() {
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Lets callers check or reuse whichever callback is currently set.
     */
    public Callback getCallback() {
        return mCallback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        String bundleTag = "get-recently-viewed-product-codes";
        try {
            String response;
            response = getLastResponse(bundle, bundleTag);
            Thread t = new Thread(new Parser(response));
            t.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private class Parser implements Runnable {
        private Exception mException;
        private String mResponse;

        public Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            try {
                // Final so the posted task can capture the decoded object directly.
                final GetRecentlyViewedProductCodesDTO data = GsonUtils.get().fromJson(mResponse, GetRecentlyViewedProductCodesDTO.class);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(data);
                        }
                    }
                });

            } catch (Exception e) {
                // No maintenance-payload check is made here: the error message is logged and the
                // exception is passed to onFailure unchanged.
                LogUtils.e("GetRecentlyViewedProductCodes Parser", e.getMessage());
                mException = e;
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // mException is written before the task is posted, so this task sees
                            // the value set on the worker thread.
                            mCallback.onFailure(mException);
                        }
                    }
                });

            }
        }
    }

}
