/*
 * Takes the last editor-pick response, decodes it into CommunityBaseData on a new background
 * thread, and delivers the result or the error to the Callback on the Looper thread where this
 * parser was created. The callers' flow is setCallback, then parseLast or parseAll, then one
 * asynchronous callback per started thread.
 */
package com.talterio.android.hktvlib.bg.parser.community;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetEditorPickParser extends HKTVParser {
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private Callback mCallback;

    @Override
    public boolean parseAll(Bundle extras) {
        return parseLast(extras);
    }

    @Override
    public boolean parseLast(Bundle extras) {
        try {
            // If getLastResponse throws, no thread starts and no callback will ever run for this
            // call.
            String response = getLastResponse(extras, "get-editor-pick");
            (new Thread(new Parser(response))).start();
        } catch(Exception ignored) {
        }
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private Exception mException;
        /**
         * This is a field so the anonymous success Runnable can read it later on the handler
         * thread.
         */
        private CommunityBaseData mCommunityBaseData;

        private Parser(String mResponse) {
            this.mResponse = mResponse;
        }

        private CommunityBaseData parseJson(String json) {
            return GsonUtils.get().fromJson(json, CommunityBaseData.class);
        }

        @Override
        public void run() {
            // An empty string skips Gson entirely, so mException is never assigned and onFailure
            // receives null.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mCommunityBaseData = parseJson(mResponse);
                    // Gson returns null for input such as null. The throw sends that case to the
                    // catch block below, so onSuccess only sees a real object.
                    if (mCommunityBaseData == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mCommunityBaseData);
                            }
                        }
                    });
                    return;
                } catch (Exception ex) {
                    mException = ex;
                }
            }
            // This single failure post covers both the empty-response case and every exception
            // caught above.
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

    /**
     * Created during construction with the calling thread's Looper; a thread without a Looper
     * makes new Handler() throw.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(CommunityBaseData communityBaseData);
        void onFailure(Exception ex);
    }
}
