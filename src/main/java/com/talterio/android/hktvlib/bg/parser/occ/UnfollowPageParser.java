/*
 * Reads the stored "unfollow-page" response, deserializes it on a background thread into a
 * SuperfollowResponseObject, and delivers the result to the Callback on the thread that owns
 * mInternalHandler. parseAll delegates to parseLast. Errors from reading the Bundle are posted to
 * onFailure rather than thrown. Inside Parser.run every unsuccessful case reaches one shared
 * onFailure post, and only a non-null result is passed to onSuccess.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class UnfollowPageParser extends HKTVParser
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
        // Always returns true, even if the key is missing, in which case no parse thread starts
        // and onFailure is delivered instead.
        try {
            String json = getLastResponse(bundle, "unfollow-page");
            new Thread(new Parser(json))
                    .start();
        } catch (Exception e) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final Exception exception = e;
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(exception);
                    }
                }
            });
            return true;
        }

        return true;
    }

    private class Parser implements Runnable {

        private Exception mException;
        private final String mResponse;
        /**
         * Set on the parse thread and read on the handler thread when the onSuccess Runnable runs.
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
            // An empty or null response skips parsing altogether, so onFailure is called with a
            // null exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mSuperfollowResponseObj = parseJson(mResponse);
                    if (mSuperfollowResponseObj == null) {
                        // A null deserialization result is rethrown so it lands in the same catch
                        // as parse errors; the exception it produces has no message.
                        throw new IllegalArgumentException();
                    } else {
                        mInternalHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null)
                                    mCallback.onSuccess(mSuperfollowResponseObj);
                            }
                        });
                        // Returning here stops the method from also posting onFailure below.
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
