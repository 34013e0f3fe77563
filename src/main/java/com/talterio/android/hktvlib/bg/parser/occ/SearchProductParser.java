/*
 * Parses search-product JSON responses on a background thread into products, advertising products,
 * categories, sort options, facets and the selected sort order, and hands them to a Callback on
 * the thread that created the parser. parseAll empties the product map and replays every stored
 * response in order, while parseLast parses only the newest page and adds its products to the same
 * map, so paging builds up one list. The product map, the total and the latest-empty flag are
 * shared by all Parser runs and guarded by mLock. Ads, facets, categories and sorts belong to each
 * Parser and come only from what that run parsed.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCCategoryValueMergingHelper;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.HKTVPaginationParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSortParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Parser for search product results
 */
public class SearchProductParser extends HKTVPaginationParser
{
    private Callback           mCallback;
    /**
     * When false, category values from a facet's "values" array are not passed to the merging
     * helper; categories from "topValues" are passed either way.
     */
    private boolean            mMergeCategoryValue;
    /**
     * Guards mList and the latest-empty flag between Parser threads and the handler thread that
     * reads them.
     */
    private Object             mLock            = new Object();
    private Handler            mInternalHandler = new Handler();
    /**
     * Keyed by product id in insertion order. A product id seen again replaces the stored product
     * but keeps its first position, so a product repeated on page 2 neither moves nor appears
     * twice.
     */
    private LinkedHashMap<String, OCCProduct> mList            = new LinkedHashMap<>();
    /**
     * Set from the product count of the most recently parsed response, so a caller paging with
     * parseLast can tell when a page returned no products.
     */
    private           boolean isLatestResultEmpty = false;

    public SearchProductParser(boolean mergeCategoryValue)
    {
        super();
        mMergeCategoryValue = mergeCategoryValue;
    }

    @Override
    public void clear(Bundle data)
    {
        // Resets the pagination total, the product map and the responses stored under the key, so
        // the next parse starts from an empty search.
        setTotal(0);
        synchronized (mLock)
        {
            mList.clear();
        }
        clearAllResponse(data, "search-product");
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    public boolean isLatestResultEmpty()
    {
        synchronized (mLock)
        {
            return isLatestResultEmpty;
        }
    }

    @Override
    public boolean parseAll(Bundle data)
    {
        try
        {
            List<String> all = getAllResponse(data, "search-product");
            synchronized (mLock)
            {
                // Emptied before the thread starts so that the replayed pages are not added on top
                // of products already held.
                mList.clear();
            }
            // One Parser gets the whole list and parses the responses in order on a single thread.
            new Thread(new Parser(all)).start();
            return true;
        }
        catch (BundleKeyNotFoundException e)
        {
            // No stored responses under the key, so nothing is parsed and no callback fires.
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle data)
    {
        try
        {
            String last = getLastResponse(data, "search-product");
            // Unlike parseAll, this keeps mList, so the new page's products are added after those
            // already parsed.
            new Thread(new Parser(last)).start();
            return true;
        }
        catch (BundleKeyNotFoundException e)
        {

        }
        return false;
    }

    public void setCallback(Callback callback)
    {
        mCallback = callback;
    }

    public interface Callback
    {
        /**
         * Products, categories and facets arrive as lists built from the maps; currentSortOrder is
         * the id of the selected sort, or "" when no sort was selected.
         */
        public abstract void onSuccess(List<OCCProduct> list, List<AdvertisingProduct> advertisingList, List<OCCCategory> categories, List<ResultSort> resultSorts,
                List<OCCFacet> facets, String currentSortOrder);

        public abstract void onFailure(Exception e);
    }

    private class Parser implements Runnable
    {
        private final List<String>    mResponses;
        private LinkedHashMap<String, OCCCategory> mCategories         = new LinkedHashMap<>();
        /**
         * Keyed by the facet's position within its response. A later response overwrites the same
         * positions: if page 1 has 3 facets and page 2 has 2, positions 0 and 1 come from page 2
         * and position 2 from page 1.
         */
        private final LinkedHashMap<Integer, OCCFacet>   mFacets             = new LinkedHashMap<>();
        private List<ResultSort>  mResultSorts = new ArrayList<>();
        private final List<AdvertisingProduct> mAdvertisingList = new ArrayList<>();
        /**
         * Records which response is being parsed, so the error path can test that response for a
         * maintenance reply.
         */
        private       String            mCurrent;
        private       String mCurrentSortOrder = "";
        private Exception         mException;
        private OCCCategoryValueMergingHelper mCategoryValueMergingHelper = new OCCCategoryValueMergingHelper();

        public Parser(List<String> responses)
        {
            mResponses = responses;
        }

        public Parser(final String response)
        {
            // Wraps the single response in a one-element list so that run treats both constructors
            // the same way.
            mResponses = new ArrayList<String>()
            {
                {
                    add(response);
                }
            };
        }

        private void parseAdvertisingProduct(IndiaJSONArray productsArray)
        {
            if (mAdvertisingList != null)
            {
                // Each call empties the list first, so only the ads of the last parsed response
                // are kept.
                mAdvertisingList.clear();
            }

            for (int i = 0; i < productsArray.length(); i++)
            {
                AdvertisingProduct advertisingProduct = new AdvertisingProduct();
                IndiaJSONObject jsonObject = productsArray.getJSONObject(i);
                // Entries that are not objects are skipped, so positions in mAdvertisingList need
                // not match array indices.
                if (jsonObject == null) continue;

                advertisingProduct.setPosition(jsonObject.getInt("position"));
                advertisingProduct.setMabsRefId(jsonObject.getString("mabsRefId"));
                IndiaJSONObject jsonObjectInProduct = jsonObject.getJSONObject("product");
                OCCProduct occProductWithAds = new OCCProduct();

                // Each helper call fills one part of the same OCCProduct from the matching field
                // of the ad's "product" object.
                OCCProductParseHelper.parseProductBrief(jsonObjectInProduct, occProductWithAds);
                OCCProductParseHelper.parseImages(jsonObjectInProduct.getJSONArray("images"), occProductWithAds);
                OCCProductParseHelper.parseVideos(jsonObjectInProduct.getString("videos"), occProductWithAds);
                OCCProductParseHelper.parsePriceList(
                        jsonObjectInProduct.getJSONArray("priceList"),
                        jsonObjectInProduct.optJSONObject("price"),
                        jsonObjectInProduct.optJSONObject("promotionPrice"),
                        occProductWithAds
                );
                OCCProductParseHelper.parseMainlandPriceList(
                        jsonObjectInProduct.getJSONArray("mainlandPriceList"),
                        jsonObjectInProduct.optJSONObject("mainlandPrice"),
                        jsonObjectInProduct.optJSONObject("promotionPrice"),
                        occProductWithAds
                );
                OCCProductParseHelper.parseThresholdPromotion(jsonObjectInProduct.getJSONObject("thresholdPromotion"), occProductWithAds);
                OCCProductParseHelper.parseBundlePromotion(jsonObjectInProduct.getJSONObject("bundlePromotion"), occProductWithAds);
                OCCProductParseHelper.parsePerfectPartnerPromotion(jsonObjectInProduct.getJSONObject("perfectPartnerPromotion"), occProductWithAds);
                OCCProductParseHelper.parseBulkyPromotionList(jsonObjectInProduct.getJSONObject("buyMoreSaveMore"), occProductWithAds);
                OCCProductParseHelper.parseLabels(jsonObjectInProduct.getJSONArray("labels"), occProductWithAds);
                OCCProductParseHelper.parseProductStockInfo(jsonObjectInProduct.getJSONObject("stock"), occProductWithAds);
                OCCProductParseHelper.parsePotentialPromotions(jsonObjectInProduct.getJSONArray("potentialPromotions"), occProductWithAds);
                OCCProductParseHelper.parseRecommendedPrice(jsonObjectInProduct.getJSONObject("recommendedPrice"), occProductWithAds);
                OCCProductParseHelper.parseDeliveryLabelCode(jsonObjectInProduct.getString("deliveryLabelCode"), occProductWithAds);
                OCCProductParseHelper.parseDeliveryLabelScheduleCode(jsonObjectInProduct.getJSONArray("deliveryLabelScheduleCode"), occProductWithAds);
                OCCProductParseHelper.parseECoinsSchedule(jsonObjectInProduct.getJSONArray("eCoinsRebateSchedule"), occProductWithAds);
                OCCProductParseHelper.parseOverseasRegionCodes(jsonObjectInProduct.getJSONArray("overseasRegionCodes"), occProductWithAds);
                OCCProductParseHelper.parseMarketingLabelHash(jsonObjectInProduct.getJSONArray("marketingLabelUids"), occProductWithAds);

                advertisingProduct.setOccProductWithAds(occProductWithAds);
                mAdvertisingList.add(advertisingProduct);
            }
        }

        private void parseFacets(IndiaJSONArray facetsArray)
        {
            for (int facetIndex = 0; facetIndex < facetsArray.length(); facetIndex++)
            {
                IndiaJSONObject   facetJson  = facetsArray.getJSONObject(facetIndex);
                OCCFacet          occFacet   = new OCCFacet();
                occFacet.setName(facetJson.getString("name"));
                // The facet's name also serves as its type, and the type decides below whether its
                // values are treated as category or price entries.
                occFacet.setType(facetJson.getString("name"));
                occFacet.setMultiSelected(facetJson.getBoolean("multiSelect"));

                if (occFacet.getValueList() == null)
                {
                    occFacet.setValueList(new ArrayList<OCCFacet.FacetValue>());
                }
                IndiaJSONArray valuesArray = facetJson.getJSONArray("values");
                if (valuesArray != null)
                {
                    for (int valueIndex = 0; valueIndex < valuesArray.length(); valueIndex++)
                    {
                        IndiaJSONObject        valueJson = valuesArray.getJSONObject(valueIndex);
                        OCCFacet.FacetValue facetValue = new OCCFacet.FacetValue();
                        facetValue.setCount(valueJson.getInt("count"));
                        facetValue.setName(valueJson.getString("name"));
                        facetValue.setCode(valueJson.getString("code"));
                        facetValue.setQuery(valueJson.getString("query"));
                        facetValue.setSelected(valueJson.getBoolean("selected"));
                        facetValue.setSwatchName(valueJson.getJSONObject("swatchColorStyle").optString("name"));
                        facetValue.setSwatchCode(valueJson.getJSONObject("swatchColorStyle").optString("rgbCode"));
                        facetValue.setSwatchIcon(valueJson.getJSONObject("swatchColorStyle").getJSONObject("icon").optString("url"));
                        facetValue.setType(occFacet.getType());
                        occFacet.getValueList().add(facetValue);

                        // A category facet also yields one OCCCategory per value, with the query
                        // string used as both id and url.
                        if (occFacet.isTypeCategory())
                        {
                            OCCCategory category = new OCCCategory();
                            category.setId(valueJson.getString("query"));
                            category.setName(valueJson.getString("name"));
                            category.setUrl(valueJson.getString("query"));
                            category.setProductCount(valueJson.getInt("count"));
                            if (mMergeCategoryValue)
                            {
                                mCategoryValueMergingHelper.addValue(category);
                            }
                        }
                        else if (occFacet.isTypePrice())
                        {
                            String priceQueryStr = valueJson.getString("name");
                            if (!StringUtils.isNullOrEmpty(priceQueryStr))
                            {
                                // A price name such as "$100-$200" splits into "", "100" and "200"
                                // because it starts with a delimiter, so index 1 is the minimum
                                // and index 2 the maximum; "$500" alone sets only a minimum.
                                String[] priceQueryArr = priceQueryStr.split("[$-]+");
                                // Each bound is parsed in its own try, so a non-numeric maximum
                                // still leaves a valid minimum. A failed parse leaves that bound
                                // unchanged, and because every value passes through here, the last
                                // value that parses sets the range.
                                try
                                {
                                    if (priceQueryArr != null && priceQueryArr.length > 1)
                                    {
                                        occFacet.setMinPriceRange(Float.parseFloat(priceQueryArr[1]));
                                    }
                                }
                                catch (Exception e)
                                {

                                }
                                try
                                {
                                    if (priceQueryArr != null && priceQueryArr.length > 2)
                                    {
                                        occFacet.setMaxPriceRange(Float.parseFloat(priceQueryArr[2]));
                                    }
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        }
                    }
                }

                if (occFacet.getTopValueList() == null)
                {
                    occFacet.setTopValueList(new ArrayList<OCCFacet.FacetValue>());
                }
                // Top values use the same field mapping but go to a separate list, and their
                // categories go to addTopValue whatever mMergeCategoryValue is.
                IndiaJSONArray topValuesArray = facetJson.getJSONArray("topValues");
                if (topValuesArray != null)
                {
                    for (int valueIndex = 0; valueIndex < topValuesArray.length(); valueIndex++)
                    {
                        IndiaJSONObject        valueJson = topValuesArray.getJSONObject(valueIndex);
                        OCCFacet.FacetValue facetValue = new OCCFacet.FacetValue();
                        facetValue.setCount(valueJson.getInt("count"));
                        facetValue.setName(valueJson.getString("name"));
                        facetValue.setCode(valueJson.getString("code"));
                        facetValue.setQuery(valueJson.getString("query"));
                        facetValue.setSelected(valueJson.getBoolean("selected"));
                        facetValue.setSwatchName(valueJson.getJSONObject("swatchColorStyle").optString("name"));
                        facetValue.setSwatchCode(valueJson.getJSONObject("swatchColorStyle").optString("rgbCode"));
                        facetValue.setSwatchIcon(valueJson.getJSONObject("swatchColorStyle").getJSONObject("icon").optString("url"));
                        facetValue.setType(occFacet.getType());
                        occFacet.getTopValueList().add(facetValue);

                        if (occFacet.isTypeCategory())
                        {
                            OCCCategory category = new OCCCategory();
                            category.setId(valueJson.getString("query"));
                            category.setName(valueJson.getString("name"));
                            category.setUrl(valueJson.getString("query"));
                            category.setProductCount(valueJson.getInt("count"));
                            mCategoryValueMergingHelper.addTopValue(category);
                        }
                    }
                }
                mFacets.put(facetIndex, occFacet);
            }

            // mCategories ends up holding the getMergedSubBB result, which is what onSuccess later
            // reports.
            mCategories = mCategoryValueMergingHelper.getMerged();
            mCategories = mCategoryValueMergingHelper.getMergedSubBB();
        }

        private void parseJSON(String json)
        {
            // Holds mLock for the whole response, so the handler thread never builds callback
            // lists from a half-parsed page and two Parser threads never write mList at the same
            // time.
            synchronized (mLock)
            {
                IndiaJSONObject searchJson = new IndiaJSONObject(json);
                // A missing or malformed field throws and leaves the later sections of this
                // response unparsed, but products already put into mList stay there.
                parseProducts(searchJson.getJSONArray("products"));
                parseFacets(searchJson.getJSONArray("facets"));
                parsePagination(searchJson.getJSONObject("pagination"));
                parseAdvertisingProduct(searchJson.getJSONArray("advertisingProducts"));

                mResultSorts = ResultSortParser.parse(searchJson.getJSONArray("sorts"));
                // Keeps the id of the last sort marked selected. If none is selected,
                // mCurrentSortOrder keeps its earlier value, which is "" for a new Parser.
                for (ResultSort sort : mResultSorts)
                {
                    if (!sort.selected)
                    {
                        continue;
                    }
                    mCurrentSortOrder = sort.id;
                }
            }
        }

        private void parsePagination(IndiaJSONObject paginationJson)
        {
            // Each response overwrites the total, so after parseAll the last page's totalResults
            // is the one kept.
            setTotal(paginationJson.getInt("totalResults"));
        }

        private void parseProducts(IndiaJSONArray productsArray)
        {
            // Written for each response, so it reflects only the latest page, even during
            // parseAll.
            isLatestResultEmpty = productsArray.length() == 0;
            for (int i = 0; i < productsArray.length(); i++)
            {
                OCCProduct    occProduct = ProductParser.parse(productsArray.getJSONObject(i));
                // put replaces any earlier product that has the same id.
                mList.put(occProduct.getId(), occProduct);
            }
        }

        @Override
        public void run()
        {
            try
            {
                for (String response : mResponses)
                {
                    // Set before parsing so that the catch block knows which response failed.
                    mCurrent = response;
                    parseJSON(response);
                }
                // Posted only after every response has parsed. A failure on any response goes to
                // onFailure instead, and mList keeps the products from the responses parsed before
                // it.
                mInternalHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Holding the lock stops another Parser thread from changing mList while
                        // it is copied into the list passed to the callback.
                        synchronized (mLock)
                        {
                            if (mCallback != null)
                            {
                                mCallback.onSuccess(
                                        HashMapUtils.getList(mList),
                                        mAdvertisingList,
                                        HashMapUtils.getList(mCategories),
                                        mResultSorts,
                                        HashMapUtils.getList(mFacets),
                                        mCurrentSortOrder
                                );
                            }
                        }
                    }
                });
            }
            catch (Exception e)
            {
                // A failure on a maintenance reply is reported as a HybrisMaintenanceException
                // built from that response, so callers can tell it apart from an ordinary parse
                // error.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent))
                {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                }
                else
                {
                    mException = e;
                }
                mInternalHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mCallback != null)
                        {
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }
    }
}
