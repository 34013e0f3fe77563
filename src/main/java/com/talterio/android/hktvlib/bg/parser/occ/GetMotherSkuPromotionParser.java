/*
 * Builds a MotherSkuPromotion from the responses stored under get-mothernbaby-sku-promotion.
 * Promotion fields and mabsRefId come from the JSON root, and each element of its skuPromotion
 * array becomes an OCCProduct via ProductParser. parseAll and parseLast differ only in the flag
 * passed to Finder; each starts a Parser thread that parses every response in turn. That thread
 * posts the outcome through mInternalHandler to the thread that constructed the parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.MotherSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetMotherSkuPromotionParser extends HKTVParser{

    private Callback mCallback;
    /**
     * Bound to the constructing thread's Looper by the no-argument Handler constructor, so
     * callbacks run on that thread.
     */
    private Handler mInternalHandler;
    private Object mLock = new Object();

    public GetMotherSkuPromotionParser() {
        mInternalHandler = new Handler();
    }

    public interface Callback {
        void onSuccess(MotherSkuPromotion content);
        void onFailure(Exception e);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-mothernbaby-sku-promotion", true);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-mothernbaby-sku-promotion", false);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private Exception mException;
        /**
         * Holds the result of the most recently parsed response; the success task posted from run
         * reads it.
         */
        private MotherSkuPromotion mMotherSkuPromotion;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String responseBody) throws Exception {
            IndiaJSONObject root = new IndiaJSONObject(responseBody);

            synchronized (mLock) {
                // Each response creates a new MotherSkuPromotion, so after the loop only the last
                // response's data is delivered.
                mMotherSkuPromotion = new MotherSkuPromotion();
                if (root.has("skuPromotion")) {
                    mMotherSkuPromotion.name = root.getString("name");
                    mMotherSkuPromotion.description = root.getString("description");
                    mMotherSkuPromotion.url = root.getString("url");
                    mMotherSkuPromotion.totalNumOfPromotion = root.getInt("totalNumOfPromotion");
                    // Unlike the mix-and-match parser, this also copies mabsRefId; like the other
                    // scalar fields it is read without a presence check.
                    mMotherSkuPromotion.mMabsRefId = root.getString("mabsRefId");
                    mMotherSkuPromotion.products.addAll(
                            parseSkuPromotions(root.getJSONArray("skuPromotion"))
                    );
                } else {
                    // Throwing here ends the loop in run, so later responses are skipped and
                    // onFailure is posted.
                    throw new Exception("Promotion array not found");
                }
            }
        }

        /**
         * Preserves array order with one OCCProduct per element; an empty array gives an empty
         * product list.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray array) {
            List<OCCProduct> productList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                OCCProduct occProduct = ProductParser.parse(array.getJSONObject(i));
                productList.add(occProduct);
            }

            return productList;
        }


        @Override
        public void run() {
            String content = null;
            try {
                for (String response : mFinder.getResponses()) {
                    // Tracks the response being parsed so a maintenance page can be recognised in
                    // whichever response failed.
                    content = response; //For error handling
                    parseJSON(response);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            // If getResponses yields nothing, mMotherSkuPromotion was never
                            // assigned and null is passed here.
                            mCallback.onSuccess(mMotherSkuPromotion);
                        }
                    }
                });
            } catch (Exception e) {
                // A maintenance page is reported as HybrisMaintenanceException; any other failure
                // passes the original exception through.
                if (OCCExceptionHandler.isHybrisMaintenanceException(content)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(content));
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
