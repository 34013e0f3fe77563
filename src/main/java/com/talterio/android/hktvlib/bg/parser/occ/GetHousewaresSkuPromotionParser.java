/*
 * Parses housewares SKU promotion responses taken from a Bundle on a background thread and reports
 * the outcome through a callback posted to a Handler. Both parseAll and parseLast build a Finder
 * and start one Parser thread; they differ only in the boolean given to Finder. The Parser walks
 * each response string, rebuilding the promotion object each time, so onSuccess receives the
 * object built from the last response. On any failure, the response being handled is checked for a
 * Hybris maintenance payload, which becomes a HybrisMaintenanceException carrying a redirect URL.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.HousewaresSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetHousewaresSkuPromotionParser extends HKTVParser {

    public interface Callback {
        void onSuccess(HousewaresSkuPromotion data);
        void onFailure(Exception e);
    }

    /**
     * Shared by every Parser thread this instance starts, so two concurrent runs never fill
     * promotion objects at the same time.
     */
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this parser must
     * be created on a thread that has one, and callbacks run there.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle data) {
        try {
            // The third Finder argument is the only difference from parseLast; a false return here
            // means only that building the Finder or starting the thread threw.
            Finder finder = new Finder(data, "get-housewares-sku-promotion", true);
            Thread t = new Thread(new Parser(finder));
            t.start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean parseLast(Bundle data) {
        try {
            Finder finder = new Finder(data, "get-housewares-sku-promotion", false);
            Thread t = new Thread(new Parser(finder));
            t.start();
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * The callback is read when the posted result runs, not when parsing starts, so one set after
     * parseAll still receives the result; a null callback drops it.
     */
    public void setCallback(Callback callback) { mCallback = callback; }

    private class Parser implements Runnable {

        private Finder mFinder;
        private HousewaresSkuPromotion mHousewaresSkuPromotion;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        @Override
        public void run() {
            String jsonString = null;

            try {
                Collection<String> jsons = mFinder.getResponses();
                for (String json : jsons) {
                    // Recorded before parsing so the catch block can inspect the response that
                    // failed; it stays null if getResponses itself throws.
                    jsonString = json;
                    parseJSON(json);
                }

                // With an empty response collection parseJSON never runs, and onSuccess receives
                // null.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mHousewaresSkuPromotion);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance page is reported as HybrisMaintenanceException instead of the
                // parse error it caused.
                if (OCCExceptionHandler.isHybrisMaintenanceException(jsonString)) {
                    String redirectURL = OCCExceptionHandler.onHybrisError(jsonString);
                    mException = new HybrisMaintenanceException(redirectURL);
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

        private void parseJSON(String json) throws Exception {
            IndiaJSONObject indiaJSONObject = new IndiaJSONObject(json);
            synchronized (mLock) {
                // A fresh object per response discards whatever an earlier response produced.
                mHousewaresSkuPromotion = new HousewaresSkuPromotion();

                // A response without skuPromotion fails the whole run, even when earlier responses
                // parsed.
                if (!indiaJSONObject.has("skuPromotion")) {
                    throw new Exception("Promotion array not found");
                }

                mHousewaresSkuPromotion.name = indiaJSONObject.getString("name");
                mHousewaresSkuPromotion.description = indiaJSONObject.getString("description");
                mHousewaresSkuPromotion.url = indiaJSONObject.getString("url");
                mHousewaresSkuPromotion.totalNumOfPromotion = indiaJSONObject.getInt("totalNumOfPromotion");
                mHousewaresSkuPromotion.mMabsRefId = indiaJSONObject.getString("mabsRefId");
                mHousewaresSkuPromotion.products.addAll(parseSkuPromotions(indiaJSONObject.getJSONArray("skuPromotion")));
            }
        }

        /**
         * Converts each array element with ProductParser, keeping array order; an empty array
         * yields an empty list.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray skuProducts) {
            List<OCCProduct> products = new ArrayList<>();
            for (int i = 0; i < skuProducts.length(); i++) {
                OCCProduct product = ProductParser.parse(skuProducts.getJSONObject(i));
                products.add(product);
            }
            return products;
        }
    }

}
