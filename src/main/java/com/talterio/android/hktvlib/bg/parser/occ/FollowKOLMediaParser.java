/*
 * Parses the last "follow-media-page" response into a SuperfollowResponseObject on a new thread.
 * It delivers the result through Callback on the thread that created the parser. Unlike parsers
 * that silently drop a read error, this one also reports a failure to read the Bundle through
 * onFailure. Every outcome therefore reaches the callback, provided a callback is set by the time
 * the post runs.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class FollowKOLMediaParser extends HKTVParser {
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    /**
     * No setup is needed beyond the field initialisers, which create the Handler on the calling
     * thread.
     */
    public FollowKOLMediaParser() {
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // A missing key throws; true is still returned and onFailure is delivered instead.
            String response = getLastResponse(bundle, "follow-media-page");
            Parser parser = new Parser(response);
            new Thread(parser).start();

        } catch (final Exception e) {
            // Posting instead of calling directly keeps this failure on the Handler's thread, just
            // like results from the parsing thread.
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(e);
                    }
                }
            });
        }

        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback{

        void onFailure(Exception e);

        void onSuccess(SuperfollowResponseObject result);
    }

    private class Parser implements Runnable{
        private Exception mException;
        private SuperfollowResponseObject mSuperfollowResponseObj;

        private final String mResponse;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // An empty or null response goes straight to the failure post with mException still
            // null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {

                    mSuperfollowResponseObj = parseJson(mResponse);
                    // Turns a null parse result into an exception so the catch below records it as
                    // the failure.
                    if (mSuperfollowResponseObj == null) {
                        throw new IllegalArgumentException();
                    }

                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null)
                                mCallback.onSuccess(mSuperfollowResponseObj);
                        }
                    });

                    // Prevents the failure post below from running after a success.
                    return;
                } catch (Exception e) {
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

        /**
         * Any parse exception thrown here propagates to run, where it becomes the onFailure
         * argument.
         */
        private SuperfollowResponseObject parseJson(String json) {
            return GsonUtils.get().fromJson(json, SuperfollowResponseObject.class);
        }

    }
}
