/*
 * Reads the stored "unfollow-media-page" response, deserializes it into a
 * SuperfollowResponseObject on a background thread, and reports the outcome through the Callback
 * on mInternalHandler's thread. In Parser.run, an empty response, a null deserialization result
 * and a thrown exception all end at the single onFailure post at the bottom of the method. Only a
 * non-null result posts onSuccess and returns early.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class UnfollowKOLMediaParser extends HKTVParser
{
    public interface Callback
    {
        void onFailure(Exception exception);
        void onSuccess(SuperfollowResponseObject superfollowResponseObj);
    }

    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle)
    {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle)
    {
        // Any exception, including a missing key, is reported through onFailure and returns false.
        try {
            String json = getLastResponse(bundle, "unfollow-media-page");
            new Thread(new Parser(json))
                    .start();
        } catch (final Exception e) {
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(e);
                    }
                }
            });
            return false;
        }

        return true;
    }

    private class Parser implements Runnable {

        private Exception mException;
        private final String mResponse;
        /**
         * Assigned on the parse thread and read by the posted Runnable on the handler thread.
         */
        private SuperfollowResponseObject mSuperfollowResponseObj;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        private SuperfollowResponseObject parseJson(String jsonObj)
        {
            return GsonUtils.get().fromJson(jsonObj, SuperfollowResponseObject.class);
        }

        @Override
        public void run() {
            // For an empty or null response the try block is skipped, so mException is never set
            // and onFailure receives null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mSuperfollowResponseObj = parseJson(mResponse);
                    if (mSuperfollowResponseObj == null) {
                        // Turning a null result into an exception lets it share the failure path
                        // with parse errors. onFailure then receives this
                        // IllegalArgumentException, which carries no message.
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null)
                                    mCallback.onSuccess(mSuperfollowResponseObj);
                            }
                        });
                        // Without this return, execution would fall through to the failure post
                        // below and both callbacks would fire.
                        return;
                    }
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
