/*
 * Turns the stored "save-shared-list" response into a SaveSharedListResponseObject on a background
 * thread and reports the result to a Callback. parseLast reads the last response from the Bundle
 * and starts a Parser thread. The Parser decodes the JSON with Gson and posts onSuccess or
 * onFailure through mInternalHandler, so the callback runs on the thread that created this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.SaveSharedListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

/**
 * Parser for save-shared-list
 */

public class SaveSharedListParser extends HKTVParser
{
    private Callback mCallback;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * parser; that thread must have one, and callbacks are delivered there.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback
    {
        public abstract void onSuccess(SaveSharedListResponseObject saveSharedListResponseObject);

        public abstract void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle data)
    {
        // Only one response matters for this request, so both entry points parse the last one.
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data)
    {
        try
        {
            String response = getLastResponse(data, "save-shared-list");
            new Thread(new Parser(response)).start();
        }
        catch (Exception e)
        {

        }
        return true;
    }

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    private class Parser implements Runnable
    {
        private final String mResponse;
        private SaveSharedListResponseObject saveSharedListResponseObject;
        private Exception mException;

        private Parser(String response)
        {
            mResponse = response;
        }

        /**
         * Parse response data from server to Object
         *
         * @param response the original response from server
         * @return SaveSharedListResponseObject
         */
        private SaveSharedListResponseObject parseJson(String response)
        {
            return GsonUtils.get().fromJson(response, SaveSharedListResponseObject.class);
        }

        @Override
        public void run()
        {
            // TextUtils.isEmpty is true for both null and "", and in either case the failure post
            // below runs with mException still null, so onFailure receives null.
            boolean success = !TextUtils.isEmpty(mResponse);
            if (success)
            {
                try
                {
                    saveSharedListResponseObject = parseJson(mResponse);
                    mInternalHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // mCallback is read when the posted task runs, not when parsing ends,
                            // so a callback set or cleared in between is the one used.
                            if (mCallback != null)
                            {
                                mCallback.onSuccess(saveSharedListResponseObject);
                            }
                        }
                    });
                    // Returning here skips the failure post below, so only one of the two
                    // callbacks fires.
                    return;
                } catch (Exception e)
                {
                    // Kept on the Parser so the posted failure task can reach it.
                    mException = e;
                }
            }

            mInternalHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mCallback != null)
                    {
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }
}
