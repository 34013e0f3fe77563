/*
 * Parses one or all "search-product" responses held in a Bundle on a new worker thread and reports
 * products, advertising products and pagination through CallbackWithIndex. Each call creates a
 * ParserWithIndex that parses every response in order into its own fields. It then posts the
 * success or failure callback to mInternalHandler, so the callback runs on the thread that built
 * the parser. The category code read from the Bundle when parsing starts is returned unchanged
 * with either outcome, so the caller can match a result to its request.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCProductPagination;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.HashMapUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PageSearchProductParser extends HKTVParser {
    /**
     * Read only when the posted result runs, so a callback set after parsing starts is still used;
     * when it is null the result is dropped.
     */
    private CallbackWithIndex mCallbackWithIndex;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this parser, which
     * therefore must have one; posting here moves callbacks off the worker thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            // Every stored response for the key is parsed; a missing key makes this method return
            // false and starts no thread.
            List<String> responseList = getAllResponse(bundle, "search-product");

            // Captured on the calling thread before the worker starts, then handed back as-is in
            // onSuccess or onFailure.
            String index = new Finder(bundle, "search-product", false).getCateCode();
            new Thread(new ParserWithIndex(responseList, index)).start();
            // True means only that parsing started; the outcome arrives later through the
            // callback.
            return true;
        } catch (BundleKeyNotFoundException ex) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseLastWithIndex(bundle);
    }

    /**
     * Same as parseAll but limited to the most recent stored response, wrapped by the
     * single-response constructor.
     */
    public boolean parseLastWithIndex(Bundle bundle) {
        try {
            String response = getLastResponse(bundle, "search-product");

            String index = new Finder(bundle, "search-product", false).getCateCode();
            new Thread(new ParserWithIndex(response, index)).start();
            return true;
        } catch (BundleKeyNotFoundException ex) {
            return false;
        }
    }

    public void setCallbackWithIndex(CallbackWithIndex callbackWithIndex) {
        mCallbackWithIndex = callbackWithIndex;
    }

    public interface CallbackWithIndex {
        void onSuccess(List<OCCProduct> products, List<AdvertisingProduct> advertisingList, OCCProductPagination pagination, String index);
        void onFailure(Exception ex, String index);
    }

    /**
     * Holds the results of one parse run: the worker thread writes the fields and the posted
     * runnables read them afterwards, so each run needs a fresh instance.
     */
    private class ParserWithIndex implements Runnable {
        /**
         * Keyed by product id, so a product repeated across responses is replaced by its later
         * copy but keeps its first position; for responses [A,B] then [B,C] the result is A, B, C,
         * with B taken from the second response.
         */
        private LinkedHashMap<String, OCCProduct> list = new LinkedHashMap<>();
        private List<AdvertisingProduct> mAdvertisingList = new ArrayList<>();
        private OCCProductPagination pagination = new OCCProductPagination();
        private List<String> mResponses;
        private Exception mException;
        private String mCurrent;
        private String index;

        public ParserWithIndex(final List<String> responses, final String index) {
            mResponses = responses;
            this.index = index;
        }

        public ParserWithIndex(final String response, final String index) {
            // Puts the single response into a one-element list so run() handles both constructors
            // the same way.
            mResponses = new ArrayList<String>(){{add(response);}};

            this.index = index;
        }

        private void parseProducts(IndiaJSONArray products) {
            if (list == null) return;
            for (int i = 0; i < products.length(); i++) {
                OCCProduct product = ProductParser.parse(products.getJSONObject(i));
                list.put(product.getId(), product);
            }
        }

        /**
         * Each non-null pagination object replaces the previous one, so after several responses
         * the pagination of the last response wins; a null object keeps the earlier value.
         */
        private void parsePagination(IndiaJSONObject indiaJsonObject) {
            if (indiaJsonObject == null) return;
            pagination = new OCCProductPagination(
                    indiaJsonObject.getInt("pageSize"),
                    indiaJsonObject.getInt("currentPage"),
                    indiaJsonObject.getString("sort"),
                    indiaJsonObject.getInt("numberOfPages"),
                    indiaJsonObject.getInt("totalPages"),
                    indiaJsonObject.getInt("totalNumberOfResults"),
                    indiaJsonObject.getInt("totalResults"));
        }

        /**
         * The list is cleared at the start of each call, so after several responses only the
         * advertising products of the last one remain.
         */
        private void parseAdvertisingProduct(IndiaJSONArray advertisingProductArray) {

            if (mAdvertisingList != null) {
                mAdvertisingList.clear();
            }
            for (int i = 0; i < advertisingProductArray.length(); i++) {
                IndiaJSONObject adObject;
                AdvertisingProduct adProduct = new AdvertisingProduct();
                adObject = advertisingProductArray.getJSONObject(i);
                // Null entries are skipped, so the resulting list can be shorter than the array
                // while each item keeps its own "position" value.
                if (adObject != null) {
                    adProduct.setPosition(adObject.getInt("position"));
                    adProduct.setMabsRefId(adObject.getString("mabsRefId"));
                    IndiaJSONObject productJsonObject = adObject.getJSONObject("product");
                    OCCProduct product = new OCCProduct();
                    OCCProductParseHelper.parseProductBrief(productJsonObject, product);
                    OCCProductParseHelper.parseImages(productJsonObject.getJSONArray("images"), product);
                    OCCProductParseHelper.parseVideos(productJsonObject.getString("videos"), product);
                    // The same "promotionPrice" object is passed to both the regular and the
                    // mainland price parsing.
                    OCCProductParseHelper.parsePriceList(productJsonObject.getJSONArray("priceList"), productJsonObject.optJSONObject("price"), productJsonObject.optJSONObject("promotionPrice"), product);
                    OCCProductParseHelper.parseMainlandPriceList(productJsonObject.getJSONArray("mainlandPriceList"),
                            productJsonObject.optJSONObject("mainlandPrice"),
                            productJsonObject.optJSONObject("promotionPrice"), product);
                    OCCProductParseHelper.parseThresholdPromotion(productJsonObject.getJSONObject("thresholdPromotion"), product);
                    OCCProductParseHelper.parseBundlePromotion(productJsonObject.getJSONObject("bundlePromotion"), product);
                    OCCProductParseHelper.parsePerfectPartnerPromotion(productJsonObject.getJSONObject("perfectPartnerPromotion"), product);
                    OCCProductParseHelper.parseBulkyPromotionList(productJsonObject.getJSONObject("buyMoreSaveMore"), product);
                    OCCProductParseHelper.parseLabels(productJsonObject.getJSONArray("labels"), product);
                    OCCProductParseHelper.parseProductStockInfo(productJsonObject.getJSONObject("stock"), product);
                    OCCProductParseHelper.parsePotentialPromotions(productJsonObject.getJSONArray("potentialPromotions"), product);

                    OCCProductParseHelper.parseRecommendedPrice(productJsonObject.getJSONObject("recommendedPrice"),product);
                    OCCProductParseHelper.parseDeliveryLabelCode(productJsonObject.getString("deliveryLabelCode"),product);
                    OCCProductParseHelper.parseDeliveryLabelScheduleCode(productJsonObject.getJSONArray("deliveryLabelScheduleCode"),product);

                    OCCProductParseHelper.parseECoinsSchedule(productJsonObject.getJSONArray("eCoinsRebateSchedule"),product);

                    OCCProductParseHelper.parseOverseasRegionCodes(productJsonObject.getJSONArray("overseasRegionCodes"), product);
                    OCCProductParseHelper.parseMarketingLabelHash(productJsonObject.getJSONArray("marketingLabelUids"),product);

                    adProduct.setOccProductWithAds(product);
                    mAdvertisingList.add(adProduct);

                }
            }

        }

        @Override
        public void run() {
            try {
                for (String response : mResponses) {
                    // Records which response is being parsed so the catch block can check the one
                    // that failed for a maintenance error.
                    mCurrent = response;
                    parseJSON(response);
                }

                // Posted only after every response parses; the first exception stops the loop, and
                // anything collected before it is not delivered.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallbackWithIndex != null && list != null) {
                            mCallbackWithIndex.onSuccess(HashMapUtils.getList(list), mAdvertisingList, pagination, index);
                        }
                    }
                });
            } catch (Exception exception) {
                // A response that marks server maintenance is reported as a
                // HybrisMaintenanceException built from that response instead of the raw parse
                // exception.
                if (OCCExceptionHandler.isHybrisMaintenanceException(mCurrent)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mCurrent));
                } else {
                    mException = exception;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallbackWithIndex != null) {
                            mCallbackWithIndex.onFailure(mException, index);
                        }
                    }
                });
            }
        }

        /**
         * Products, advertising products, then pagination; if a later step throws, the earlier
         * steps have already updated the fields, but the run is reported as a failure.
         */
        private void parseJSON(String response) throws Exception {
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            parseProducts(jsonObject.getJSONArray("products"));
            parseAdvertisingProduct(jsonObject.getJSONArray("advertisingProducts"));
            parsePagination(jsonObject.getJSONObject("pagination"));
        }
    }
}
