/*
 * Accumulates community product reviews from paged responses stored in a Bundle under a
 * caller-chosen tag, parsing them on a background thread. parseAll clears mList and reparses every
 * stored page in order. parseLast parses only the newest page and appends it, so repeated calls
 * grow the list page by page. Each page adds its reviews to mList, updates total and hasNext in
 * the pagination state, and fails if it lists errors. Results are posted to mInternalHandler, so
 * Callback runs on the Looper of the thread that created this parser.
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
import java.util.List;

import org.json.JSONException;

public class GetCommonCommunityProductReviewsParser extends HKTVPaginationParser {
    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    /**
     * Bundle key under which every page's response is stored and read; set once per instance.
     */
    private String mBundleTag;
    /**
     * Shared by all Parser runs of this instance and guarded by mLock. It is the same list handed
     * to onSuccess, so later parses change what the callback received.
     */
    private List<CommunityBaseData.Datum> mList = new ArrayList<>();

    public GetCommonCommunityProductReviewsParser(String bundleTag) {
        mBundleTag = bundleTag;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void clear(Bundle bundle) {
        // Resets the count, the parsed reviews and the stored responses together, so getCount and
        // the next parseAll start from zero.
        setTotal(0);
        mList.clear();
        clearAllResponse(bundle, mBundleTag);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            List<String> list = getAllResponse(bundle, mBundleTag);
            // Emptied before the thread starts so that reparsing every page does not duplicate
            // items already in the list.
            synchronized (mLock) {
                mList.clear();
            }
            new Thread(new Parser(list)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            String json = getLastResponse(bundle, mBundleTag);
            // Nothing is cleared here: the newest page is appended to whatever earlier parses left
            // in mList.
            new Thread(new Parser(json)).start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable {

        private List<String> mResponses;
        /**
         * Tracks the page being parsed, so the failure path checks that page for the maintenance
         * payload rather than the first one.
         */
        private String mCurrent;
        private Exception mException;

        private List<ResultSimpleFilter> mResultSimpleFilters = new ArrayList<>();

        public Parser(List<String> responses) {
            mResponses = responses;
        }

        public Parser(String response) {
            // Wraps the single response in a one-item list so run handles both entry points with
            // the same loop.
            mResponses = new ArrayList<String>() {{
                add(response);
            }};
        }

        // Any error entry in the response fails the whole parse
        private void parseErrors(IndiaJSONArray errors) {
            if (errors != null) {
                int size = errors.length();

                for(int index = 0; index < size; index++) {
                    try {
                        IndiaJSONObject errorAp = errors.getJSONObject(index);
                        if(errorAp != null) {
                            throw new IllegalStateException(errorAp.getString("message"));
                        }
                    } catch (IllegalStateException exception) {
                        // Rethrown so the message reaches run's catch; any other exception while
                        // reading an entry is swallowed and that entry is skipped.
                        throw exception;
                    } catch (Exception exception) {
                    }
                }
            }
        }

        private void parseJSON(String json) {
            // Held for the whole page so mList and the pagination totals change together. Reviews
            // are added before errors are checked, so a page that lists errors still leaves its
            // reviews in mList.
            synchronized (mLock) {
                IndiaJSONObject jsonObject = new IndiaJSONObject(json);
                // Gson maps the whole page object onto CommunityBaseData, and its data list is
                // then appended in page order.
                parseProductReviewCollections(GsonUtils.get().fromJson(jsonObject.toString(), CommunityBaseData.class));
                parsePagination(jsonObject.getJSONObject("pagination"));
                parseErrors(jsonObject.getJSONArray("errors"));
            }
        }

        private void parsePagination(IndiaJSONObject pagination) {
            // For {"total":42,"hasNext":true}, total becomes 42 and hasNext becomes true. Each
            // page overwrites these values, so after parseAll they come from the last stored page.
            setTotal(pagination.getInt("total"));
            setHasNext(pagination.getBoolean("hasNext"));
        }

        private void parseProductReviewCollections(CommunityBaseData productReviewData) {
            mList.addAll(productReviewData.getData());
        }

        @Override
        public void run() {
            try {
                // Pages are parsed in stored order; a failure stops the loop and leaves the
                // reviews from earlier pages in mList.
                for (String response : mResponses) {
                    mCurrent = response;
                    parseJSON(mCurrent);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lock keeps a worker thread from changing mList while the callback
                        // reads it.
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(mList, mResultSimpleFilters);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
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

    public interface Callback {
        void onSuccess(List<CommunityBaseData.Datum> list, List<ResultSimpleFilter> resultSimpleFilters);

        void onFailure(Exception e);
    }
}
