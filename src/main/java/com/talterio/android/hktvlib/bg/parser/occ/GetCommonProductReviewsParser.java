/*
 * Parses stored review-list JSON responses into a list of review collections plus filter options,
 * and reports them through a Callback. parseAll empties the list and re-parses every stored
 * response, while parseLast parses only the newest and appends; both work on a new thread running
 * Parser. For each response, Parser adds the reviews, sets the total, replaces the filters and
 * then checks the errors array. Any readable error message there makes the run fail. The result is
 * posted through a Handler, so callbacks run on the thread whose Looper it is bound to.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductReviewParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSimpleFilterParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetCommonProductReviewsParser extends HKTVPaginationParser
{
    private String mBundleTag;

    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which must have one;
     * both callbacks are posted here.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * A plain list with no key, so the same review collection arriving in two responses is stored
     * twice and counted twice by getCount.
     */
    private List<ProductReviewCollection> mList = new ArrayList<>();
    private Callback mCallback;

    public GetCommonProductReviewsParser(String bundleTag)
    {
        mBundleTag = bundleTag;
    }

    /**
     * Return the number of review collections parsed so far
     * @return the number of review collections parsed so far
     */
    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public void clear(Bundle aResult)
    {
        setTotal(0);
        mList.clear();
        clearAllResponse(aResult, mBundleTag);
    }

    @Override
    public boolean parseAll(Bundle aResult)
    {
        try {
            List<String> responses = getAllResponse(aResult, mBundleTag);

            synchronized (mLock) {
                // Emptied so that re-parsing every stored page rebuilds the list rather than
                // appending to it.
                mList.clear();
            }

            new Thread(new Parser(responses)).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            // No responses are stored under this tag, so nothing starts and no callback fires.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle aResult)
    {
        try {
            String response = getLastResponse(aResult, mBundleTag);

            // The list is kept, so this page's collections are appended and later feed the
            // last-page total in parsePagination.
            new Thread(new Parser(response)).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    private class Parser implements Runnable
    {
        private String          mCurrent;
        private List<String>    mResponses;
        private Exception       mException;

        private List<ResultSimpleFilter>    mResultSimpleFilters;

        public Parser(List<String> responses)
        {
            mResultSimpleFilters    = new ArrayList<>();
            mResponses = responses;
        }

        public Parser(String jsonString)
        {
            mResultSimpleFilters    = new ArrayList<>();
            // A one-element list lets run treat the single parseLast response like the parseAll
            // case.
            mResponses              = new ArrayList<String>()
            {{
                add(jsonString);
            }};
        }

        @Override
        public void run()
        {
            try
            {
                for (String response : mResponses)
                {
                    mCurrent = response;
                    parseJSON(mCurrent);
                }

                // The success callback receives mList itself, so a later clear or parse changes
                // the list the receiver holds.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(
                                        mList,
                                        mResultSimpleFilters);
                            }
                        }
                    }
                });
            } catch (Exception aThrowable) {
                // A server maintenance reply becomes a HybrisMaintenanceException with its error;
                // other failures, including the IllegalStateException from parseErrors, are passed
                // on as they are.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = aThrowable;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }

        private void parseJSON(String aJSONString)
        {
            synchronized (mLock) {
                IndiaJSONObject jsonObject  = new IndiaJSONObject(aJSONString);
                IndiaJSONArray jsonReviews  = jsonObject.getJSONArray("reviews");

                // Collections are added before pagination is read, so on the last page
                // mList.size() already includes this page. They are also added before errors are
                // checked, so they stay in mList even when the run then fails.
                parseProductReviewCollections(jsonReviews);

                IndiaJSONObject jsonPagination = jsonObject.getJSONObject("pagination");

                parsePagination(jsonPagination);

                IndiaJSONArray jsonSimpleFilters = jsonObject.getJSONArray("filter");

                mResultSimpleFilters = ResultSimpleFilterParser.parse(jsonSimpleFilters);

                IndiaJSONArray jsonErrors = jsonObject.getJSONArray("errors");
                parseErrors(jsonErrors);
            }
        }

        /**
         * Returns normally when there is no errors array or no entry can be read. The first entry
         * that yields an object has its message thrown as an IllegalStateException. That exception
         * is rethrown past the generic catch and reaches run, ending in onFailure. Any other
         * exception while reading an entry skips to the next one.
         */
        private void parseErrors(IndiaJSONArray aErrors)
        {
            if (aErrors != null) {
                IndiaJSONObject jsonError = null;
                int size = aErrors.length();

                for (int i = 0; i < size; i++) {
                    try {
                        jsonError = aErrors.getJSONObject(i);

                        if (jsonError != null) {
                            String message = jsonError.getString("message");
                            throw new IllegalStateException(message);
                        }
                    } catch (IllegalStateException e) {
                        throw e;
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        }

        private void parsePagination(IndiaJSONObject aPagination)
        {
            int currentPage = aPagination.getInt("currentPage");
            int totalPages  = aPagination.getInt("totalPages");

            // The check treats currentPage as zero-based. With currentPage 0 and totalPages 3, 1 <
            // 3 holds, so the server's totalResults is used. With currentPage 2, 3 < 3 fails, and
            // the total becomes the number of collections held in mList.
            if (currentPage + 1 < totalPages) {
                setTotal(aPagination.getInt("totalResults"));
            } else {
                // On the last page, count only the reviews actually loaded
                setTotal(mList.size());
            }
        }

        private void parseProductReviewCollections(IndiaJSONArray aReviews)
        {
            for(int i = 0; i < aReviews.length(); i += 1)
            {
                IndiaJSONObject obj = aReviews.getJSONObject(i);
                ProductReviewCollection collection  = ProductReviewParser.parseProductReviewCollection(obj);

                mList.add(collection);
            }
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Each parse run posts one of these to the Handler's thread; nothing is delivered if no
     * callback has been set.
     */
    public interface Callback
    {
        void onSuccess(List<ProductReviewCollection> aReviewCollection,
                       List<ResultSimpleFilter> simpleFilters);
        void onFailure(Exception aException);
    }
}
