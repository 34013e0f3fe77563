/*
 * Parses paged product-list responses stored under a caller-chosen bundle key on a background
 * thread and gathers the products into one map keyed by product id. parseAll clears the map and
 * re-reads every stored response, while parseLast adds only the newest page to what is already
 * there. Each response also updates the pagination totals, and it can replace the sort, filter and
 * category lists. When the thread finishes, one callback is posted to a Handler bound to the
 * thread that created the parser: onSuccess with the lists, or onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.OptionDataParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSimpleFilterParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSortParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class GetCustomListProductsParser extends HKTVPaginationParser {

    private Object mLock = new Object();
    /**
     * A repeated id replaces the earlier product but keeps its original position, so overlapping
     * pages do not produce duplicate entries.
     */
    private LinkedHashMap<String, OCCProduct> mList = new LinkedHashMap<>();

    private Handler mInternalHandler = new Handler();
    private Callback mCallback;

    /**
     * Bundle key the responses are read from and removed from by clear().
     */
    private String mBundleTag;

    public GetCustomListProductsParser(String bundleTag) {
        mBundleTag = bundleTag;
    }

    /**
     * Resets the total, the product map and the stored responses, so the next parse starts empty.
     */
    @Override
    public void clear(Bundle b) {
        setTotal(0);
        synchronized (mLock) {
            mList.clear();
        }
        clearAllResponse(b, mBundleTag);
    }

    @Override
    public int getCount() {
        // Counts the distinct product ids gathered so far across every parsed response.
        return mList.size();
    }

    @Override
    public boolean parseAll(Bundle b) {
        try {
            List<String> responses = getAllResponse(b, mBundleTag);
            // The map is emptied before the thread starts because every stored response is parsed
            // again. Without this, products missing from the current responses would stay in the
            // map.
            synchronized (mLock) {
                mList.clear();
            }
            Thread thread = new Thread(new Parser(responses));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        try {
            // Unlike parseAll, the map is not cleared, so the newest page's products are added to
            // those already parsed.
            String response = getLastResponse(b, mBundleTag);
            Thread thread = new Thread(new Parser(response));
            thread.start();
            return true;
        } catch (BundleKeyNotFoundException e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onSuccess(List<OCCProduct> productList, List<ResultSort> resultSortList, List<ResultSimpleFilter> resultSimpleFilterList, List<CategoryDirectoryItem> categoryDirectoryItemList, List<CategoryDirectoryItem> selectedCategoryList, String bannarName, String bannerType);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {

        /**
         * Holds the response being parsed, so that on failure the maintenance check looks at the
         * response that actually failed.
         */
        private String mCurrent;
        private List<String> mResponses;

        /**
         * These stay empty strings when no response supplies a name and type.
         */
        private String mName = "";
        private String mType = "";

        private List<ResultSort> mResultSorts;
        private List<ResultSimpleFilter> mResultSimpleFilters;
        /**
         * These stay null unless some response has an optionData object that supplies them, and
         * the callback then receives null.
         */
        private List<CategoryDirectoryItem> mCategoryDirectoryItems;
        private List<CategoryDirectoryItem> mSelectedCategories;

        private Exception mException;

        public Parser(List<String> responses) {
            this.mResultSorts = new ArrayList<>();
            this.mResultSimpleFilters = new ArrayList<>();
            this.mResponses = responses;
        }

        public Parser(String response) {

            this.mResultSorts = new ArrayList<>();
            this.mResultSimpleFilters = new ArrayList<>();
            // Wraps the single response in a one-element list so that run() handles both
            // constructors the same way.
            this.mResponses = new ArrayList<String>() {{
                String mResponse = response;
                add(mResponse);
            }};
        }

        private void parseJSON(String response) throws JSONException {
            synchronized (mLock) {

                IndiaJSONObject rootObj = new IndiaJSONObject(response);
                IndiaJSONObject data = rootObj.getJSONObject("data");
                {
                    // Products and pagination sit outside any local try. A failure in them ends
                    // the loop in run() and reports onFailure, while products from earlier
                    // responses stay in the map.
                    IndiaJSONArray _products = data.getJSONArray("products");
                    parseProducts(_products);
                }
                {
                    IndiaJSONObject _pagination = data.getJSONObject("pagination");
                    parsePagination(_pagination);
                }
                {
                    // Optional
                    if (data.isNull("optionData"))
                    {
                        // Without optionData, sort and filter come straight from data. With it,
                        // categories and sort come from optionData and the filters keep their
                        // previous value. Across several responses, the last one's sorts and
                        // filters win.
                        mResultSorts = ResultSortParser.parse(data.getJSONArray("sort"));
                        mResultSimpleFilters = ResultSimpleFilterParser.parse(data.getJSONArray("filter"));
                    }
                    else
                    {
                        IndiaJSONObject optionData = data.getJSONObject("optionData");
                        parseOptionData(optionData);
                    }
                }
                {

                    // Name and type are optional, and a failure here is only logged. If name
                    // succeeds but type fails, the new name is kept alongside the previous type.
                    try
                    {
                        mName = data.getString("name");
                        mType = data.getString("type");
                    }
                    catch (Exception e)
                    {
                        LogUtils.d(TAG, "error: " + e.toString());
                    }
                }
            }
        }

        private void parseOptionData(IndiaJSONObject optionData) {
            if (optionData != null) {
                // All three parts are read in order inside one try. An exception in one stops the
                // rest and keeps the earlier values, but it never fails the overall parse.
                try {
                    IndiaJSONArray zoneCategoriesFilter = optionData.getJSONArray("zoneCategoriesFilter");
                    if (zoneCategoriesFilter != null) {
                        mCategoryDirectoryItems = OptionDataParser.parseZonecategoriesFilter(zoneCategoriesFilter, 0);
                    }

                    IndiaJSONObject selectedCategories = optionData.getJSONObject("selectedCategories");
                    if (selectedCategories != null) {
                        mSelectedCategories = OptionDataParser.parseSelectedCategories(selectedCategories);
                    }

                    IndiaJSONArray sorts = optionData.getJSONArray("sort");
                    if (sorts != null) {
                        mResultSorts = ResultSortParser.parse(sorts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void parsePagination(IndiaJSONObject pagination) throws JSONException {
            // Each response overwrites the totals, so after parseAll they reflect the last stored
            // response.
            setTotal(pagination.getInt("totalResults"));
            setTotalPage(pagination.getInt("totalPages"));
        }

        private void parseProducts(IndiaJSONArray products) throws JSONException {
            for (int i = 0 ; i < products.length() ; i++) {
                // Each entry holds the product under "product" and its count under "quantity". A
                // missing or bad quantity is only logged, and the product is still added.
                OCCProduct product = ProductParser.parse(products.getJSONObject(i).getJSONObject("product"));
                try
                {
                    product.setQty(products.getJSONObject(i).getInt("quantity"));
                }
                catch (Exception e)
                {
                    LogUtils.d(TAG, "error: " + e.toString());
                }
                mList.put(product.getId(), product);
            }
        }

        @Override
        public void run() {
            try {
                // Responses are parsed in order. The first failure skips the rest, and no success
                // is posted.
                Iterator<String> iterator = mResponses.iterator();
                while (iterator.hasNext()) {
                    mCurrent = iterator.next();
                    parseJSON(mCurrent);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The map is turned into a list under the same lock that the parsing
                        // thread holds while writing to it.
                        synchronized (mLock) {
                            if (mCallback != null)
                                mCallback.onSuccess(HashMapUtils.getList(mList), mResultSorts, mResultSimpleFilters, mCategoryDirectoryItems, mSelectedCategories, mName, mType);
                        }
                    }
                });
            } catch (Exception e) {
                // mCurrent, the response that failed, is tested for a maintenance error before
                // falling back to the caught exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }
}
