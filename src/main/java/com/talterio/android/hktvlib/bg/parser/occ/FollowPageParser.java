/*
 * Parses the last "follow-page" response into a SuperfollowResponseObject on a background thread
 * and returns it through Callback. Delivery happens on the Handler's thread, which is the thread
 * that constructed the parser. A failure to read the Bundle is also posted to onFailure, and
 * parseLast still returns true. parseAll just delegates, since only one response is ever parsed.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class FollowPageParser extends HKTVParser {
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        return parseLast(bundle);
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            // If the key is absent, true is still returned and onFailure is delivered instead.
            String response = getLastResponse(bundle, "follow-page");
            Parser parser = new Parser(response);
            new Thread(parser).start();

        } catch (final Exception e) {
            // Posted through the Handler so a read failure reaches the callback on the same thread
            // as a normal parse result.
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
            // For an empty or null response the failure post runs with mException null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {

                    mSuperfollowResponseObj = parseJson(mResponse);
                    // A null result is raised as an exception so it ends up in mException and is
                    // reported by the failure post.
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

                    // Skips the failure post once success has been posted.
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
         * Exceptions from deserialization surface in run's catch block.
         */
        private SuperfollowResponseObject parseJson(String json) {
            return GsonUtils.get().fromJson(json, SuperfollowResponseObject.class);
        }

    }
}
