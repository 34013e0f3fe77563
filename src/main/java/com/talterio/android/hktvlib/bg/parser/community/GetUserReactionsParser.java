/*
 * Reads the response under the key returned by getBundleTags, decodes it into a
 * UserReactionsResponse on a new thread, and posts the result to a Callback on the thread that
 * created the parser. parseLast starts the Parser worker and returns without waiting. Parser.run
 * calls parseJson, treats a null result as an error, and posts either onSuccess or onFailure
 * through mInternalHandler. mCallback is read only when the posted task runs, so a callback set
 * after parseLast still receives the result if it is set before that task runs.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetUserReactionsParser extends HKTVParser {

    /**
     * Created on the constructing thread and tied to its Looper; that thread therefore needs a
     * Looper, and all callbacks run there.
     */
    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    //-----------------------------------------------------
    // Override
    //-----------------------------------------------------
    public String getBundleTags () {
        return "get-user-reaction";
    }

    @Override
    public boolean parseAll(Bundle response) {
        // parseAll adds nothing over parseLast.
        return parseLast(response);
    }

    @Override
    public boolean parseLast(Bundle response) {
        try {
            String lastResponse = getLastResponse(response, getBundleTags());
            // Only the start of decoding is signalled by the true return value. An exception from
            // getLastResponse means no thread and no callback.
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
         * Left null when the response is empty, so onFailure then gets null rather than an
         * exception object.
         */
        private Exception mException;
        private UserReactionsResponse mReactionsResponse;

        private Parser(String response) {
            mResponse = response;
        }

        private UserReactionsResponse parseJson(String json) {
            return GsonUtils.get().fromJson(json, UserReactionsResponse.class);
        }

        @Override
        public void run() {
            // For a null or "" response this block is skipped and control falls through to the
            // failure post.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mReactionsResponse = parseJson(mResponse);
                    // A null from Gson is thrown as IllegalArgumentException so it is reported the
                    // same way as a parse error.
                    if (mReactionsResponse == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mReactionsResponse);
                            }
                        }
                    });
                    // Ends run after the success post so the failure post below is not reached.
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
        void onSuccess(UserReactionsResponse userReactionsResponse);

        void onFailure(Exception exception);
    }
}
