/*
 * Parses stored product-list JSON responses into an id-keyed product collection plus sort, filter
 * and category option lists, and delivers them through a Callback. parseAll re-parses every stored
 * response after emptying the collection, while parseLast parses only the newest and appends. Both
 * run Parser on a new thread. For each response, Parser reads products and pagination. It then
 * takes sort and filter from top-level keys when optionData is null, or sort and three category
 * lists from optionData otherwise. Results are posted back through a Handler, so callbacks run on
 * the thread whose Looper it is bound to.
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
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class GetCommonPersonalListV2Parser extends HKTVPaginationParser
{
    protected String mBundleTag;

    /**
     * Held by parseJSON on the worker thread and by the posted success callback, so the map is not
     * read while a response is being added to it.
     */
    protected Object mLock = new Object();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which must have one;
     * both callbacks are posted here.
     */
    protected Handler mInternalHandler = new Handler();
    /**
     * Insertion-ordered and keyed by product id: a product repeated in a later response replaces
     * the earlier object in its original position, and getCount counts it once.
     */
    protected LinkedHashMap<String, OCCProduct> mList = new LinkedHashMap<>();
    protected Callback mCallback;

    public GetCommonPersonalListV2Parser(String bundleTag)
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
        return mList.size();
    }

    @Override
    public void clear(Bundle aResult)
    {
        setTotal(0);
        mList.clear();
        // Clears the responses stored under this parser's own tag.
        clearAllResponse(aResult, mBundleTag);
    }

    @Override
    public boolean parseAll(Bundle aResult)
    {
        try {
            List<String> responses = getAllResponse(aResult, mBundleTag);

            // Emptied so that parsing all stored pages rebuilds the collection instead of
            // duplicating entries.
            synchronized (mLock) {
                mList.clear();
            }

            // Returns before parsing finishes; true only means the responses were found in the
            // Bundle.
            new Thread(new Parser(responses)).start();

            return true;
        } catch (BundleKeyNotFoundException e) {
            // No responses are stored under this tag, so no thread starts and no callback fires.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle aResult)
    {
        try {
            String response = getLastResponse(aResult, mBundleTag);

            // mList is kept, so this response's products are added after those already loaded.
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

        private List<ResultSort>            mResultSorts;
        private List<ResultSimpleFilter>    mResultSimpleFilters;

        /**
         * These three stay null unless a parsed response carries optionData with the matching key,
         * so onSuccess may receive null for any of them.
         */
        private List<CategoryDirectoryItem> mCategoryDirectoryItems;
        private List<CategoryDirectoryItem> mFrequentPurchaseCates;

        private List<CategoryDirectoryItem> mSelectedCategories;

        public Parser(List<String> responses)
        {
            mResultSorts            = new ArrayList<>();
            mResultSimpleFilters    = new ArrayList<>();
            mResponses = responses;
        }

        public Parser(String jsonString)
        {
            mResultSorts            = new ArrayList<>();
            mResultSimpleFilters    = new ArrayList<>();
            // A one-element list lets run treat the single parseLast response exactly like the
            // parseAll case.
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
                    // Remembered so a failure can be checked against the text of the response that
                    // caused it.
                    mCurrent = response;
                    parseJSON(mCurrent);
                }

                // Each parseJSON call replaces sorts, filters or category lists. The callback
                // therefore gets those values from the last response that set them, together with
                // products from all responses.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mLock) {
                            if (mCallback != null) {
                                mCallback.onSuccess(
                                        HashMapUtils.getList(mList),
                                        mResultSorts,
                                        mResultSimpleFilters,
                                        mCategoryDirectoryItems,
                                        mSelectedCategories,
                                        mFrequentPurchaseCates);
                            }
                        }
                    }
                });
            } catch (Exception aThrowable) {
                // A server maintenance reply becomes a HybrisMaintenanceException with its error;
                // other failures are passed on as they are. Products added before the failure stay
                // in mList.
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

        protected void parseJSON(String aJSONString)
        {
            synchronized (mLock) {
                IndiaJSONObject jsonObject  = new IndiaJSONObject(aJSONString);
                IndiaJSONArray jsonProducts = jsonObject.getJSONArray("products");

                parseProducts(jsonProducts);

                IndiaJSONObject jsonPagination = jsonObject.getJSONObject("pagination");

                parsePagination(jsonPagination);

                // Example: a response with null optionData fills sorts and filters from the
                // top-level sort and filter arrays. A response with optionData takes sort from
                // inside it and leaves mResultSimpleFilters at its previous value, which is an
                // empty list if no earlier response set it.
                if(jsonObject.isNull("optionData")){
                    IndiaJSONArray jsonSorts = jsonObject.getJSONArray("sort");
                    mResultSorts = ResultSortParser.parse(jsonSorts);

                    IndiaJSONArray jsonSimpleFilters = jsonObject.getJSONArray("filter");
                    mResultSimpleFilters = ResultSimpleFilterParser.parse(jsonSimpleFilters);
                }else{
                    IndiaJSONObject objData = jsonObject.getJSONObject("optionData");
                    parseOptionData(objData);
                }
            }
        }

        protected void parsePagination(IndiaJSONObject aPagination)
        {
            // Overwritten for each response, so after parseAll the totals come from the last page
            // parsed.
            setTotal(aPagination.getInt("totalResults"));
            setTotalPage(aPagination.getInt("totalPages"));
        }

        protected void parseProducts(IndiaJSONArray aProducts)
        {
            for(int i = 0; i < aProducts.length(); i += 1)
            {
                IndiaJSONObject obj = aProducts.getJSONObject(i);
                OCCProduct product  = ProductParser.parse(obj);

                mList.put(product.getId(), product);
            }
        }

        /**
         * Each key is applied only when non-null, so a missing key keeps the previous value. Any
         * exception is caught and printed here, not rethrown. Lists parsed before the failure keep
         * their new values, later ones are skipped, and the run still ends in onSuccess.
         */
        private void parseOptionData(IndiaJSONObject objData){
            if (objData != null){
                try {
                    IndiaJSONArray zoneCategoriesFilterData = objData.getJSONArray("zoneCategoriesFilter");
                    if(zoneCategoriesFilterData != null){
                        mCategoryDirectoryItems = OptionDataParser.parseZonecategoriesFilter(
                                zoneCategoriesFilterData,0);
                    }

                    IndiaJSONObject selectedCategData = objData.getJSONObject("selectedCategories");
                    if(selectedCategData != null){
                        mSelectedCategories = OptionDataParser.parseSelectedCategories(
                                selectedCategData);
                    }

                    IndiaJSONArray frequentPurchaseCatsData = objData.getJSONArray("frequentPurchaseCats");
                    if(frequentPurchaseCatsData != null){
                        mFrequentPurchaseCates = OptionDataParser.parseFrequentPurchasecats(
                                frequentPurchaseCatsData);
                    }

                    // Replaces mResultSorts only when optionData holds a sort array; otherwise the
                    // sorts of an earlier response, or the initial empty list, remain.
                    IndiaJSONArray sortData = objData.getJSONArray("sort");
                    if(sortData != null){
                        mResultSorts = ResultSortParser.parse(sortData);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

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
        void onSuccess(List<OCCProduct>             aProducts,
                       List<ResultSort>             aSort,
                       List<ResultSimpleFilter>     aSimpleFilters,
                       List<CategoryDirectoryItem>  aCategProducts,
                       List<CategoryDirectoryItem>  selectedCategories,
                       List<CategoryDirectoryItem>  frequentPurchaseCats);
        void onFailure(Exception                    aException);
    }
}
