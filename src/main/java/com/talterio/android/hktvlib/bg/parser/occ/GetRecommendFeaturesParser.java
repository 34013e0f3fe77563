/*
 * Decodes the stored hot-keywords response into a ListHotSearchKeywordObject with Gson and reports
 * it through a Callback on the thread that created the parser. Rather than reading the response up
 * front, parseAll wraps the bundle and tag in an HKTVParser.Finder. The worker thread then asks
 * the finder for the response, so an exception while fetching it is reported through onFailure. A
 * null decode result is treated as an error.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ListHotSearchKeywordObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetRecommendFeaturesParser extends HKTVParser {

    public interface Callback {
        void onSuccess(ListHotSearchKeywordObject featureList);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Handler mInternalHandler;
    private Object mLock = new Object();

    public GetRecommendFeaturesParser() {
        mInternalHandler = new Handler();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        String bundleTag = "get_list_hot_keywords";
        try {
            // Any exception thrown while creating the finder makes parseAll return false and
            // starts no thread.
            HKTVParser.Finder finder = new HKTVParser.Finder(bundle, bundleTag, true);
            Thread t = new Thread(new Parser(finder));
            t.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    private class Parser implements Runnable {
        private ListHotSearchKeywordObject mListHotSearchkeywordObject;
        private Finder mFinder;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            // Starts as an empty string, so the maintenance check in the catch still gets a string
            // if getResponse throws before assigning.
            String response = "";
            try {
                response = mFinder.getResponse();
                mListHotSearchkeywordObject = parseJson(response);
                // A null decode result is turned into an IllegalArgumentException so it goes
                // through the same failure path as a parse error.
                if (mListHotSearchkeywordObject == null) {
                    throw  new IllegalArgumentException();
                } else {
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSuccess(mListHotSearchkeywordObject);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // When decoding fails or gives null, a response that is a maintenance payload is
                // reported as a HybrisMaintenanceException; otherwise the caught exception is
                // passed on.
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

        private ListHotSearchKeywordObject parseJson(String response) {
            // Decodes the whole response as one ListHotSearchKeywordObject.
            return GsonUtils.get().fromJson(response, ListHotSearchKeywordObject.class);
        }
    }



}
