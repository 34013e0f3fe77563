/*
 * Turns the hot search keywords response into a ListHotSearchKeywordObject through Gson and
 * reports it through a Callback. parseAll builds a Finder over the Bundle and runs a Parser on a
 * new Thread. The Parser fetches the response, deserializes it, and posts onSuccess or onFailure
 * through a Handler bound to the thread that created this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ListHotSearchKeywordObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetHotSearchKeywordsParser extends HKTVParser {

    // Member Variable
    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    // Code Start
    public interface Callback {
        void onSuccess(ListHotSearchKeywordObject listHotSearchKeywordObject);

        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle data) {
        Finder finder = null;
        try {
            // Any exception while building the Finder or starting the thread makes parseAll return
            // false, and no callback follows.
            finder = new Finder(data, "get_list_hot_keywords", true);
            new Thread(new Parser(finder)).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        return parseAll(data);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {
        private Finder mFinder;

        private ListHotSearchKeywordObject mListHotSearchkeywordObject;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private ListHotSearchKeywordObject parseJson(String resp) {
            return GsonUtils.get().fromJson(resp, ListHotSearchKeywordObject.class);
        }

        @Override
        public void run() {
            // If getResponse throws, response keeps this starting value, and the maintenance check
            // below runs on it rather than on a server body.
            String response = "";
            try {
                response = mFinder.getResponse();
                mListHotSearchkeywordObject = parseJson(response);

                // Gson returns null instead of throwing for empty input. A null result is turned
                // into an exception so the caller gets onFailure, not onSuccess with null.
                if (mListHotSearchkeywordObject == null) {
                    throw new IllegalArgumentException();
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mListHotSearchkeywordObject);
                        }
                    }
                });
            } catch (final Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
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
}
