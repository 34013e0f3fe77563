/*
 * Parses the stored "get-homenfamily2018-sku-promotion" responses into one ElectricalSkuPromotion
 * on a background thread and delivers it to Callback through mInternalHandler. A Finder built from
 * the Bundle yields the responses; parseAll and parseLast pass it true and false respectively.
 * Each response is parsed into a fresh object whose "skuPromotion" elements become OCCProduct
 * instances via ProductParser, and the last one parsed is delivered. On failure, the response
 * being parsed decides whether the error is reported as HybrisMaintenanceException or passed on as
 * thrown.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ElectricalSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetElectricalSkuPromotionParser extends HKTVParser {

    private class Parser implements Runnable {

        /**
         * Overwritten per response, so only the last parsed response reaches onSuccess; with no
         * responses it stays null and onSuccess gets null.
         */
        private ElectricalSkuPromotion mElectricalSkuPromotion;
        private Exception mException;
        private Finder mFinder;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String json) throws Exception {
            IndiaJSONObject object = new IndiaJSONObject(json);
            synchronized (mLock) {
                mElectricalSkuPromotion = new ElectricalSkuPromotion();
                // Rejects a response that lacks the product array before reading any other field.
                if (!object.has("skuPromotion")) {
                    throw new Exception("Promotion array not found");
                }
                mElectricalSkuPromotion.name = object.getString("name");
                mElectricalSkuPromotion.description = object.getString("description");
                mElectricalSkuPromotion.url = object.getString("url");
                // Like the other top-level fields, mabsRefId is read with getString, and a failure
                // there fails the whole parse.
                mElectricalSkuPromotion.mMabsRefId = object.getString("mabsRefId");
                mElectricalSkuPromotion.totalNumOfPromotion = object.getInt("totalNumOfPromotion");
                mElectricalSkuPromotion.products.addAll(parseSkuPromotions(
                        object.getJSONArray("skuPromotion")
                ));
            }
        }

        /**
         * Each element becomes one OCCProduct via ProductParser, in array order; an exception from
         * any element aborts the parse.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray array) {
            List<OCCProduct> list = new ArrayList<OCCProduct>();
            for (int i = 0 ; i < array.length() ; i++) {
                list.add(ProductParser.parse(array.getJSONObject(i)));
            }
            return list;
        }

        @Override
        public void run() {
            // Kept outside the loop so the catch block can inspect the response in progress; it is
            // null if the failure happened before the first one.
            String response = null;
            try {
                for (String s : mFinder.getResponses()) {
                    response = s;
                    parseJSON(response);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSuccess(mElectricalSkuPromotion);
                        }
                    }
                });
            } catch (final Exception e) {
                // A maintenance reply is reported as HybrisMaintenanceException from
                // onHybrisError; otherwise the caught exception is reported unchanged.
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

    public interface Callback {

        void onSuccess(ElectricalSkuPromotion promotion);
        void onFailure(Exception e);

    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();


    @Override
    public boolean parseAll(Bundle b) {
        try {
            // Any exception while building the Finder returns false and starts no thread.
            Finder f = new Finder(b, "get-homenfamily2018-sku-promotion", true);
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle b) {
        try {
            // Differs from parseAll only in the false passed to Finder.
            Finder f = new Finder(b, "get-homenfamily2018-sku-promotion", false);
            new Thread(new Parser(f)).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

}
