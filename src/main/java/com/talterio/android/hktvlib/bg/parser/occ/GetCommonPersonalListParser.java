/*
 * Turns one or more stored JSON product-list responses into an ordered, id-keyed product
 * collection plus sort and filter options, and reports the outcome through a Callback. parseAll
 * and parseLast read raw responses from the Bundle under the tag given at construction, then start
 * a new thread running Parser. parseAll empties the collection first, while parseLast adds to it.
 * Parser fills the shared map while holding mLock, then posts onSuccess or onFailure through a
 * Handler. Total results and pages are handed to the pagination base class.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSimpleFilterParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSortParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GetCommonPersonalListParser extends HKTVPaginationParser
{
    private String mBundleTag;

    /**
     * Shared between the parsing thread and the posted success callback; parseJSON and that
     * callback both hold it while touching mList.
     */
    private Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, which
     * must have one; both callbacks are posted here and so run on that thread.
     */
    private Handler mInternalHandler = new Handler();
    /**
     * Keyed by product id in insertion order, so a product seen again in a later response replaces
     * the earlier object but keeps its first position.
     */
    private LinkedHashMap<String, OCCProduct> mList = new LinkedHashMap<>();
    private Callback mCallback;

    public GetCommonPersonalListParser(String bundleTag)
    {
        mBundleTag = bundleTag;
    }

    /**
     * Return the number of products parsed so far
     * @return the number of products parsed so far
     */
    @Override
    public int getCount()
    {
        // Because mList is keyed by id, this counts distinct products rather than rows received
        // across pages.
        return mList.size();
    }

    @Override
    public void clear(Bundle aResult)
    {
        setTotal(0);
        mList.clear();
        // Clears responses stored under this parser's tag.
        clearAllResponse(aResult, mBundleTag);
    }

    @Override
    public boolean parseAll(Bundle aResult)
    {
        try {
            List<String> responses = getAllResponse(aResult, mBundleTag);

            // Emptied before the thread starts so that re-parsing every stored page does not add
            // on top of earlier results.
            synchronized (mLock) {
                mList.clear();
            }

            // Parsing runs off the calling thread; the true return only means the responses were
            // found, not that they parsed.
            new Thread(new GetCommonPersonalListParser.Parser(responses)).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            // No responses are stored under mBundleTag, so no thread starts and no callback fires.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle aResult)
    {
        try {
            String response = getLastResponse(aResult, mBundleTag);

            // The map is not cleared here, so the newest page is appended to the products already
            // loaded.
            new Thread(new GetCommonPersonalListParser.Parser(response)).start();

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

        private List<ResultSort>            mResultSorts;
        private List<ResultSimpleFilter>    mResultSimpleFilters;

        public Parser(List<String> responses)
        {
            mResultSorts            = new ArrayList<>();
            mResultSimpleFilters    = new ArrayList<>();
            mResponses = responses;
        }

        /**
         * Wraps the single response in a one-element list so run handles the parseLast case the
         * same way as parseAll.
         */
        public Parser(String jsonString)
        {
            mResultSorts            = new ArrayList<>();
            mResultSimpleFilters    = new ArrayList<>();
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
                    // Kept in a field so the catch block can inspect the response that was being
                    // parsed when the failure happened.
                    mCurrent = response;
                    parseJSON(mCurrent);
                }

                // Posted only after every response has parsed; sorts and filters are those of the
                // last response, since each parseJSON call replaces them, while products
                // accumulate from all of them.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(
                                        HashMapUtils.getList(mList),
                                        mResultSorts,
                                        mResultSimpleFilters);
                            }
                        }
                    }
                });
            } catch (Exception aThrowable) {
                // A maintenance reply from the server becomes a HybrisMaintenanceException
                // carrying its error; any other failure is passed on unchanged. Products added
                // from earlier responses stay in mList.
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

        /**
         * Any exception here ends the loop in run and is reported through onFailure; products of
         * this response that were already put into mList before the failure remain.
         */
        private void parseJSON(String aJSONString)
        {
            synchronized (mLock) {
                IndiaJSONObject jsonObject  = new IndiaJSONObject(aJSONString);
                IndiaJSONArray jsonProducts = jsonObject.getJSONArray("products");

                parseProducts(jsonProducts);

                IndiaJSONObject jsonPagination = jsonObject.getJSONObject("pagination");

                parsePagination(jsonPagination);

                IndiaJSONArray jsonSorts = jsonObject.getJSONArray("sort");

                mResultSorts = ResultSortParser.parse(jsonSorts);

                IndiaJSONArray jsonSimpleFilters = jsonObject.getJSONArray("filter");

                mResultSimpleFilters = ResultSimpleFilterParser.parse(jsonSimpleFilters);
            }
        }

        private void parsePagination(IndiaJSONObject aPagination)
        {
            // Overwritten for each response, so after parseAll the totals come from the last page
            // parsed.
            setTotal(aPagination.getInt("totalResults"));
            setTotalPage(aPagination.getInt("totalPages"));
        }

        private void parseProducts(IndiaJSONArray aProducts)
        {
            for(int i = 0; i < aProducts.length(); i += 1)
            {
                IndiaJSONObject obj = aProducts.getJSONObject(i);
                OCCProduct product  = ProductParser.parse(obj);

                mList.put(product.getId(), product);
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
        void onSuccess(List<OCCProduct>     aProducts,
                       List<ResultSort>     aSort,
                       List<ResultSimpleFilter> simpleFilters);
        void onFailure(Exception             aException);
    }
}
