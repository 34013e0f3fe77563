/*
 * Reads the stored "update-warranty-item-from-cart" response on a background thread, checks
 * whether its "statusCode" equals "success", and passes that boolean to Callback.onSuccess on
 * mInternalHandler's thread. parseAll holds the logic and parseLast delegates to it. A status
 * other than "success" is still delivered through onSuccess, with false. Only an empty response or
 * an exception while reading the JSON leads to onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class UpdateEWInCartParser extends HKTVParser
{
    public interface Callback
    {
        void onFailure(Exception exception);
        void onSuccess(boolean isSuccess);
    }

    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle)
    {
        String json = "";
        try {
            // A missing key returns false before any thread starts, so no callback fires for that
            // case.
            json = getLastResponse(bundle, "update-warranty-item-from-cart");
        }catch(BundleKeyNotFoundException e)
        {
            return false;
        }

        new Thread(new Parser(json)).start();

        return true;
    }

    @Override
    public boolean parseLast(Bundle bundle)
    {
        return parseAll(bundle);
    }

    private class Parser implements Runnable
    {
        private Exception mException;
        private final String mResponse;
        /**
         * Written on the parse thread and read by the posted Runnable on the handler thread.
         */
        private boolean mSuccess;

        private Parser(String response)
        {
            mResponse = response;
        }

        private boolean parseJSON(String json) throws Exception
        {
            IndiaJSONObject obj = new IndiaJSONObject(json);
            // The comparison is exact and case-sensitive, so a status of "Success" or "SUCCESS"
            // yields false.
            if(!(obj.getString("statusCode").equals("success")))
            {
                mSuccess = false;
            }else
            {
                mSuccess = true;
            }
            return mSuccess;
        }

        @Override
        public void run()
        {
            // An empty or null response bypasses parsing, leaving mException null for the
            // onFailure call below.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mSuccess = parseJSON(mResponse);
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mSuccess);
                            }
                        }
                    });
                    // The return keeps the failure post below from also running after a successful
                    // parse.
                    return;
                } catch (Exception e) {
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
