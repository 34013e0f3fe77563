/*
 * Turns the Sports SKU promotion API response into a SportsSkuPromotion on a worker thread and
 * reports it through Callback. parseAll or parseLast builds a Finder over the response bundle and
 * starts a Parser thread. The Parser decodes each response the Finder yields, then posts onSuccess
 * or onFailure through mInternalHandler. The Parser writes its result under mLock, which it shares
 * with the outer parser. The callback is read only when the posted task runs, so it must be set by
 * then or the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.SportsSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses response of Get Sports SKU promotion API
 */
public class GetSportsSkuPromotionParser extends HKTVParser {

    /**
     * Callback
     */
    public interface Callback {
        void onSuccess(SportsSkuPromotion sportsSkuPromotion);

        void onFailure(Exception e);
    }

    private Callback mCallback;

    private Object mLock = new Object();

    /**
     * Created with the looper of the thread that constructs this parser, so callbacks run on that
     * thread; constructing the parser on a thread without a looper fails.
     */
    private Handler mInternalHandler = new Handler();

    /**
     * Constructor
     */
    public GetSportsSkuPromotionParser() {
        super();
    }

    /**
     * Parses all responses
     *
     * @param data to parse
     * @return true if success, false otherwise
     */
    @Override
    public boolean parseAll(Bundle data) {
        try {
            // The third Finder argument is the only difference from parseLast; the Finder decides
            // which stored responses under this key reach the Parser.
            Finder finder = new Finder(data, "get-sportsntravel-sku-promotion", true);
            Parser parser = new Parser(finder);
            // Returning true only means the worker started; parse errors arrive later through
            // onFailure, while false means the Finder or the thread could not be created.
            new Thread(parser).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses last response
     *
     * @param data to parse
     * @return true if success, false otherwise
     */
    @Override
    public boolean parseLast(Bundle data) {
        try {
            Finder finder = new Finder(data, "get-sportsntravel-sku-promotion", false);
            Parser parser = new Parser(finder);
            new Thread(parser).start();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sets callback
     *
     * @param callback object
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable {

        private Finder mFinder;
        private SportsSkuPromotion mSportsSkuPromotion;
        private Exception mException;

        /**
         * Constructor
         *
         * @param finder of responses
         */
        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String response) throws Exception {
            IndiaJSONObject responseJson = new IndiaJSONObject(response);
            synchronized (mLock) {
                mSportsSkuPromotion = new SportsSkuPromotion();
                // The promotion array is checked before any other field, so a response without it
                // fails at once and the half-built object is never delivered.
                if (!responseJson.has("skuPromotion")) {
                    throw new Exception("Promotion array not found");
                }
                mSportsSkuPromotion.name = responseJson.getString("name");
                mSportsSkuPromotion.description = responseJson.getString("description");
                mSportsSkuPromotion.url = responseJson.getString("url");
				mSportsSkuPromotion.totalNumOfPromotion = responseJson.getInt("totalNumOfPromotion");
                mSportsSkuPromotion.mMabsRefId = responseJson.getString("mabsRefId");
                // Products are appended, in array order, to the list the new object already holds.
                mSportsSkuPromotion.products.addAll(parseSkuPromotions(responseJson.getJSONArray("skuPromotion")));
            }
        }

        /**
         * Each array entry is handed to the shared ProductParser; an empty array gives an empty
         * list.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray array) {
            List<OCCProduct> result = new ArrayList<OCCProduct>();
            for (int i = 0; i < array.length(); i++) {
                result.add(ProductParser.parse(array.getJSONObject(i)));
            }
            return result;
        }

        @Override
        public void run() {
            String response = null;
            try {
                // Every response replaces mSportsSkuPromotion with a new object, so only the last
                // one survives; with no responses it stays null and onSuccess receives null.
                // response keeps the entry being parsed, so the catch below inspects the one that
                // failed.
                for (String res : mFinder.getResponses()) {
                    response = res;
                    parseJSON(response);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the handler thread at delivery time, so a callback cleared
                        // after parsing started receives nothing.
                        if (mCallback != null) {
                            mCallback.onSuccess(mSportsSkuPromotion);
                        }
                    }
                });
            } catch (Exception e) {
                // A parse failure is reported as a HybrisMaintenanceException when the failing
                // response is a maintenance reply; otherwise the original exception is passed on.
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
