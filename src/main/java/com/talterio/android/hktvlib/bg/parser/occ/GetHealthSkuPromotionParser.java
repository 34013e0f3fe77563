/*
 * Turns the SKU promotion responses held in a bundle into a HealthSkuPromotion with its product
 * list and passes it to a callback. Both entry points build a Finder for the same key, differing
 * only in its boolean flag, then start a worker thread; the outcome is posted through
 * mInternalHandler so callbacks run on the looper of the thread that constructed the parser.
 * mLock, shared by all Parser threads of one parser, serializes building the result.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.HealthSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetHealthSkuPromotionParser extends HKTVParser {
    private Object mLock = new Object();
    private Callback mCallback;

    private Handler mInternalHandler = new Handler();

    public interface Callback{
        void onSuccess(HealthSkuPromotion promotion);
        void onFailure(Exception exception);
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            // Returning false means the Finder could not be built; no worker thread or callback
            // follows.
            Finder finder = new Finder(bundle, "get-personalcarenheatlh-sku-promotion", true);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        }catch(Exception e){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            Finder finder = new Finder(bundle, "get-personalcarenheatlh-sku-promotion", false);
            Thread t = new Thread(new Parser(finder));
            t.start();

            return true;
        }catch(Exception e){
            return false;
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{

        private Finder mFinder;

        private HealthSkuPromotion mHealthSkuPromotion;

        private Exception mException;

        public Parser(Finder finder){
            mFinder = finder;
        }

        @Override
        public void run(){
            // Tracks the response in progress so a failure is checked against the exact response
            // that failed.
            String response = null;
            try{
                // Responses are parsed in Finder order and each overwrites the result, so only the
                // last survives; an empty sequence leaves the result null for onSuccess.
                for(String s : mFinder.getResponses()) {
                    response = s;
                    parseJSON(s);
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A callback registered after the parse call still receives the result if
                        // it is set before this task runs.
                        if(mCallback != null){
                            mCallback.onSuccess(mHealthSkuPromotion);
                        }
                    }
                });
            }catch(Exception e){
                // A maintenance body from the server turns into a HybrisMaintenanceException; any
                // other failure passes the caught exception through.
                if(OCCExceptionHandler.isHybrisMaintenanceException(response)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                }else{
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });
            }
        }

        private void parseJSON(String response) throws Exception{
            IndiaJSONObject jsonObject = new IndiaJSONObject(response);
            synchronized (mLock){
                // The result is replaced before the key check, so the previous response's data is
                // gone even when this response then fails.
                mHealthSkuPromotion = new HealthSkuPromotion();
                if(jsonObject.has("skuPromotion")){
                    mHealthSkuPromotion.name = jsonObject.getString("name");
                    mHealthSkuPromotion.description = jsonObject.getString("description");
                    mHealthSkuPromotion.url = jsonObject.getString("url");
                    mHealthSkuPromotion.totalNumOfPromotion = jsonObject.getInt("totalNumOfPromotion");
                    mHealthSkuPromotion.mMabsRefId = jsonObject.getString("mabsRefId");
                    IndiaJSONArray products = jsonObject.getJSONArray("skuPromotion");
                    mHealthSkuPromotion.products.addAll(parseSkuPromotions(products));
                }else{
                    // A response lacking skuPromotion aborts the loop, and no later responses are
                    // parsed.
                    throw new Exception("Promotion array not found");
                }
            }
        }

        /**
         * Each element goes through the shared ProductParser in index order; an empty array gives
         * an empty list.
         */
        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray productArray){
            List<OCCProduct> products = new ArrayList<>();
            for(int i = 0; i < productArray.length(); i++){
                products.add(ProductParser.parse(productArray.getJSONObject(i)));
            }
            return products;
        }

    }
}
