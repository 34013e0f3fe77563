/*
 * Converts the followed-stores full list response into a GetStoreFollowedFullListReponseObject
 * with Gson on a worker thread. The result or failure is reported through Callback on the thread
 * that created the parser. parseAll defers to parseLast, which reads the last stored response and
 * starts a Parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.GetStoreFollowedFullListReponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetStoreFollowedFullListParser extends HKTVParser {
    public interface Callback {
        void onSuccess(GetStoreFollowedFullListReponseObject object);
        void onFailure(Exception exception);
    }
    private Callback mCallback;
    private Handler mInternalHandler = new Handler();

    public GetStoreFollowedFullListParser() {
        super();
    }

    @Override
    public boolean parseAll(Bundle data) {
        return parseLast(data);
    }

    @Override
    public boolean parseLast(Bundle data) {
        try {
            // Any failure here, including a missing key, is swallowed and true is still returned;
            // in that case no thread starts and neither callback fires.
            String response = getLastResponse(data, "get-full-followed-list");
            new Thread(new Parser(response)).start();

        } catch (Exception e) {
        }
        return true;
    }
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private final String mResponse;

        private Parser(String response) {
            mResponse = response;
        }

        private GetStoreFollowedFullListReponseObject mFollowedFullList;
        private Exception mException;

        private GetStoreFollowedFullListReponseObject parseJson(String response) {
            return GsonUtils.get().fromJson(response, GetStoreFollowedFullListReponseObject.class);
        }

        @Override
        public void run() {
            // A null or empty response skips parsing and goes straight to onFailure with a null
            // exception.
            if (!TextUtils.isEmpty(mResponse)) {
                try {
                    mFollowedFullList = parseJson(mResponse);
                    // Gson returns null for some input, such as the JSON literal null, and that is
                    // treated as a failure.
                    if (mFollowedFullList == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mFollowedFullList);
                            }
                        }
                    });
                    // Returning here keeps the failure post below from also running after a
                    // success.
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
