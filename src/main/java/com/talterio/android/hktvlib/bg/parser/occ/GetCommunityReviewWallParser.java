/*
 * Accumulates community review-wall items from responses stored in a Bundle and reports them, with
 * a stored status code, to a Callback. parseAll empties the held list and reparses every stored
 * page, while parseLast adds only the newest page. Both start a Parser thread that appends each
 * page's data to the shared mList, sets total and hasNext from the page's pagination, and checks
 * its errors. mLock guards mList across clear, parsing and the success callback. That callback is
 * posted through a Handler to the looper thread that built this object.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class GetCommunityReviewWallParser extends HKTVPaginationParser {

    private           Object                 mLock            = new Object();
    private           Callback               mCallback;
    private           Handler                mInternalHandler = new Handler();
    private           String                 mBundleTag;
    /**
     * onSuccess receives this same list, not a copy, so later clears and parses change what the
     * receiver holds.
     */
    private           List<CommunityBaseData.Datum> mList            = new ArrayList<>();

    public interface Callback {

        void onSuccess(int statusCode, List<CommunityBaseData.Datum> reviewList, List<ResultSimpleFilter> listFilterBean);

        void onFailure(int statusCode, Exception e);
    }

    public GetCommunityReviewWallParser(String tagName) {
        super();
        mBundleTag = tagName;
    }

    @Override
    public void clear(Bundle savedInstanceState) {
        setTotal(0);
        // Locked because a Parser thread may be appending to mList at the same time.
        synchronized (mLock) {
            mList.clear();
        }
        clearAllResponse(savedInstanceState, mBundleTag);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean parseAll(Bundle savedInstanceState) {
        try {
            List<String> parsedReviewResponse = getAllResponse(savedInstanceState, mBundleTag);
            // The status code is read from the tag with "1" appended and is passed to whichever
            // callback runs.
            int statusCode = getStatusCode(savedInstanceState, mBundleTag + "1");

            // Emptied before the thread starts, so the reparse of all pages does not duplicate
            // items already held.
            synchronized (mLock) {
                mList.clear();
            }

            // thread
            new Thread(new Parser(parsedReviewResponse, statusCode)).start();
        } catch (BundleKeyNotFoundException ignore) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle savedInstanceState) {
        // Does not clear mList, so the newest page follows the items already held; for example, 40
        // held plus a 20-item page gives 60.
        try {
            String parsedReviewResponse = getLastResponse(savedInstanceState, mBundleTag);
            int statusCode = getStatusCode(savedInstanceState, mBundleTag + "1");

            // thread
            new Thread(new Parser(parsedReviewResponse, statusCode)).start();
        } catch (BundleKeyNotFoundException ignore) {
            return false;
        }

        return true;
    }

    public void setCallback(Callback c) {
        mCallback = c;
    }

    private class Parser implements Runnable {

        private List<String> mResponses;

        private String mCurrent;
        private Exception mException;
        private int statusCode;
        private List<ResultSimpleFilter> mResultSimpleFilters = new ArrayList<>();

        /**
         * Both constructors used here carry the status code through to the callbacks.
         */
        public Parser(List<String> responses, int statusCode) {
            mResponses = responses;
            this.statusCode = statusCode;
        }

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            mResponses = new ArrayList<String>() {

                {
                    add(response);
                }
            };
        }

        public Parser(String response, int statusCode) {
            mResponses = new ArrayList<String>() {

                {
                    add(response);
                }
            };
            this.statusCode = statusCode;
        }

        private void parsePagination(IndiaJSONObject jsonObject) {
            setTotal(jsonObject.getInt("total"));
            // Written into the base class so callers can tell whether another page exists.
            setHasNext(jsonObject.getBoolean("hasNext"));
        }

        private void parseProductReviewCollections(CommunityBaseData baseData) {

            // Appends rather than replaces, so items from every parsed response build up in order.
            mList.addAll(baseData.getData());
        }

        private void parseJSON(String jsonData) {

            synchronized (mLock) {
                    // declare the bean class of this json to parse
                    CommunityBaseData baseData;

                    IndiaJSONObject jsonObject = new IndiaJSONObject(jsonData);

                    // Items are added before pagination and errors are read, so a response that
                    // then fails still leaves its items in mList.
                    baseData = GsonUtils.get().fromJson(jsonObject.toString(), CommunityBaseData.class);

                    // list
                    parseProductReviewCollections(baseData);

                    // pagination - total and hasNext
                    parsePagination(jsonObject.getJSONObject("pagination"));

                    // errors
                    parseErrors(jsonObject.getJSONArray("errors"));
            }
        }

        /**
         * A null array means no errors. The first non-null entry throws IllegalStateException with
         * its message, which reaches run() and becomes onFailure. Other exceptions while reading
         * an entry skip that entry.
         */
        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                int limit = errors.length();

                for (int i = 0; i < limit; i++) {
                    try {
                        IndiaJSONObject error = errors.getJSONObject(i);
                        if (error != null) {
                            throw new IllegalStateException(error.getString("message"));
                        }
                    } catch (IllegalStateException e) {
                        throw e;
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        @Override
        public void run() {

            try {
                Iterator<String> itr = mResponses.iterator();

                while (itr.hasNext()) {
                    // Kept so the catch block can examine the response whose parse failed.
                    mCurrent = itr.next();
                    parseJSON(mCurrent);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                // Runs under mLock, so no Parser can change mList while the
                                // receiver is handed it.
                                mCallback.onSuccess(statusCode, mList, mResultSimpleFilters);
                            }
                        }
                    }
                });
            } catch (final Exception ex) {
                // A response that OCCExceptionHandler recognises as a maintenance reply is turned
                // into the maintenance exception it builds. Other failures pass through unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = ex;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // The stored status code is reported even on failure, alongside the
                            // exception.
                            mCallback.onFailure(statusCode, mException);
                        }
                    }
                });
            }
        }
    }

}
