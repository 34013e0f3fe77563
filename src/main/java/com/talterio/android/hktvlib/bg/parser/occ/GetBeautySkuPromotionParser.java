/*
 * Parses the stored SKU promotion responses into a BeautySkuPromotion on a background thread and
 * delivers it through Callback. parseAll and parseLast build a Finder with true or false
 * respectively and start a Parser thread. Parser runs parseJSON on each response in turn under
 * mLock, so the result of the last response wins. Parser then posts onSuccess or onFailure to
 * mInternalHandler, whose looper is the one belonging to the thread that created this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.BeautySkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetBeautySkuPromotionParser extends HKTVParser {

    private Callback mCallback;

    /**
     * Shared by every Parser thread of this instance, so result building never overlaps.
     */
    private Object mLock = new Object();
    /**
     * Bound to the looper of the constructing thread, which therefore needs one; all callbacks run
     * there.
     */
    private Handler mInternalHandler = new Handler();

    public interface Callback {
        void onSuccess(BeautySkuPromotion beautySkuPromotion);

        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle extras) {
        try {
            // Exceptions from creating the Finder or the thread are turned into false with no
            // callback.
            Finder finder = new Finder(extras, "get-beautynpersonalcarenheatlh2018-sku-promotion", true);
            Thread mParserThread = new Thread(new Parser(finder));
            mParserThread.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle extras) {
        try {
            // Same as parseAll except for the false flag handed to Finder.
            Finder finder = new Finder(extras, "get-beautynpersonalcarenheatlh2018-sku-promotion", false);
            Thread mParserThread = new Thread(new Parser(finder));
            mParserThread.start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private BeautySkuPromotion mBeautySkuPromotion;
        private Exception mException;

        private Finder mFinder;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        /**
         * Errors are declared rather than caught, so run decides between a maintenance error and
         * the raw exception.
         */
        private void parseJSON(String response) throws Exception {
            IndiaJSONObject responseJson = new IndiaJSONObject(response);

            synchronized (mLock) {
                // A new object replaces the previous one before validation, so a later failing
                // response discards earlier work.
                mBeautySkuPromotion = new BeautySkuPromotion();

                // A response lacking the array fails with "Promotion array not found" before any
                // other field is read.
                if (!responseJson.has("skuPromotion")) {
                    throw new Exception("Promotion array not found");
                }
                mBeautySkuPromotion.name = responseJson.getString("name");
                mBeautySkuPromotion.description = responseJson.getString("description");
                mBeautySkuPromotion.url = responseJson.getString("url");
                mBeautySkuPromotion.totalNumOfPromotion = responseJson.getInt("totalNumOfPromotion");
                // mabsRefId is stored in mMabsRefId alongside the other four scalars before the
                // product list is filled.
                mBeautySkuPromotion.mMabsRefId = responseJson.getString("mabsRefId");
                mBeautySkuPromotion.products.addAll(
                        parseSkuPromotions(responseJson.getJSONArray("skuPromotion"))
                );
            }
        }

        /**
         * Each element is parsed by the shared ProductParser into an OCCProduct; order follows the
         * array, and an empty array gives an empty list.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray promotionArray) {
            List<OCCProduct> skuPromotionProducts = new ArrayList<>();

            for (int i = 0; i < promotionArray.length(); i++) {
                IndiaJSONObject productObject = promotionArray.getJSONObject(i);
                skuPromotionProducts.add(ProductParser.parse(productObject));
            }

            return skuPromotionProducts;
        }

        @Override
        public void run() {

            // Outside the try so the catch sees the response in progress at the failure, or null
            // if getResponses throws before the first one.
            String response = null;
            try {
                // Later responses overwrite earlier ones: with two responses, onSuccess gets the
                // product set from the second; with zero, onSuccess receives null. The first
                // failure ends the loop.
                for (String s : mFinder.getResponses()) {
                    response = s;
                    parseJSON(s);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mBeautySkuPromotion);
                        }
                    }
                });

            } catch (Exception e) {
                // Only the response that failed is checked for a maintenance reply; earlier
                // responses in the loop are not.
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
