/*
 * Reads the "get-macau-sku-promotion" responses through a Finder and builds a MacauSkuPromotion on
 * a background thread, taking its products from the "skuPromotion" array. parseAll and parseLast
 * differ only in the flag given to Finder. The worker parses the responses in order, each one
 * replacing the earlier result. It then posts either the last object or the first exception to a
 * Handler tied to the constructing thread, and a maintenance reply is turned into a
 * HybrisMaintenanceException first.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.MacauSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetMacauSkuPromotionParser extends HKTVParser {
    private Callback mCallback;
    /**
     * The lock is held by the outer parser, so workers from repeated parseAll or parseLast calls
     * on one instance fill their objects one at a time.
     */
    private final Object mLock = new Object();
    private final Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-macau-sku-promotion", true);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        } catch(Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try {
            Finder finder = new Finder(bundle, "get-macau-sku-promotion", false);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onSuccess(MacauSkuPromotion data);

        void onFailure(Exception e);
    }

    private class Parser implements Runnable {
        private MacauSkuPromotion mMacauSkuPromotion;
        private final Finder mFinder;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String response) throws Exception {
            IndiaJSONObject json = new IndiaJSONObject(response);
            synchronized (mLock) {
                // The object is replaced on every response, so after the loop only the last
                // response's fields and products remain.
                mMacauSkuPromotion = new MacauSkuPromotion();

                // Without the "skuPromotion" array the response fails, even if the other fields
                // exist.
                if (json.has("skuPromotion")) {
                    // success
                    mMacauSkuPromotion.name = json.getString("name");
                    mMacauSkuPromotion.description = json.getString("description");
                    mMacauSkuPromotion.url = json.getString("url");
                    mMacauSkuPromotion.totalNumOfPromotion= json.getInt("totalNumOfPromotion");
                    mMacauSkuPromotion.mMabsRefId = json.getString("mabsRefId");
                    // Each array entry goes through the shared ProductParser in order. For
                    // example, three entries give three products in the same order.
                    mMacauSkuPromotion.products.addAll(parseSkuPromotions(json.getJSONArray("skuPromotion")));
                } else {
                    throw new Exception("Promotion array not found");
                }
            }
        }

        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray arr) {
            List<OCCProduct> products = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                OCCProduct promotion = ProductParser.parse(arr.getJSONObject(i));
                products.add(promotion);
            }

            return products;
        }

        @Override
        public void run() {
            String response = null;
            try {
                // An empty response list skips parsing and delivers onSuccess with null. An
                // exception on any response stops the loop and discards everything parsed so far.
                Iterator<String> iter = mFinder.getResponses().iterator();
                while(iter.hasNext()) {
                    response = iter.next();
                    parseJSON(response);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onSuccess(mMacauSkuPromotion);
                    }
                });

            } catch (Exception e) {
                // Only the response that failed is checked for a maintenance reply, and it is null
                // when getResponses itself threw.
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = e;
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) mCallback.onFailure(mException);
                    }
                });
            }
        }
    }
}
