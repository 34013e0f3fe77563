/*
 * Decodes the response stored under the "post-reviews-guidelines" key into a UserReaction on a
 * worker thread and delivers it to a Callback. parseLast fetches the string, starts Parser and
 * returns true. Parser.run uses parseJson, turns a null result into an exception, and posts
 * onSuccess or onFailure through mInternalHandler onto the parser's creating thread. The callback
 * is looked up when the posted task runs, not when parsing starts.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class PostUserReactionParser extends HKTVParser {

    /**
     * The default constructor attaches it to the current thread's Looper at construction;
     * callbacks run on that thread.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    @Override
    public boolean parseAll(Bundle response) {
        // Delegates, so only the last response is decoded.
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastResponse = getLastResponse(response, "post-reviews-guidelines");
            // True is returned whether or not decoding later succeeds. A throw from
            // getLastResponse means no thread starts and no callback is sent.
            new Thread(new Parser(lastResponse)).start();
        } catch (Exception e) {
        }
        return true;
    }

    //-----------------------------------------------------
    // Utility
    //-----------------------------------------------------
    private class Parser implements Runnable {

        private final String mResponse;
        /**
         * Still null when the response is empty, so onFailure may receive null.
         */
        private Exception mException;
        private UserReaction mReaction;

        private Parser(String response) {
            mResponse = response;
        }

        private UserReaction parseJson(String json) {
            return GsonUtils.get().fromJson(json, UserReaction.class);
        }

        @Override
        public void run() {
            // Skips decoding for a null or "" response.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReaction = parseJson(mResponse);
                    // A null from parseJson is raised so success is never posted with a null
                    // reaction.
                    if (mReaction == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReaction);
                            }
                        }
                    });
                    // Stops run so the failure post below runs only on the error path.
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

    //-----------------------------------------------------
    // Interface
    //-----------------------------------------------------
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(UserReaction userReaction);

        void onFailure(Exception exception);
    }
}
