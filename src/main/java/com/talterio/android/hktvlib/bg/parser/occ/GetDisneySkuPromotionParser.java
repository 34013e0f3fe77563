/*
 * Turns stored OCC responses into a DisneySkuPromotion with its product list on a background
 * thread, and posts the outcome to the callback on the Handler's thread. parseAll and parseLast
 * pass different flags to Finder but share the same Parser. A new result object is made for each
 * response, so with several responses the last one wins. Failures are checked against the failing
 * response and become a HybrisMaintenanceException when OCCExceptionHandler identifies a
 * maintenance reply.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.DisneySkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetDisneySkuPromotionParser extends HKTVParser {

    public interface Callback { 
        void onSuccess(DisneySkuPromotion result);
        void onFailure(Exception e);
    }
    
    private Object mLock = new Object();
    private Callback mCallback;
    /**
     * Tied to the Looper of the creating thread, which is where onSuccess and onFailure run.
     */
    private Handler mInternalHandler = new Handler();

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            // If building the Finder throws anything, the method returns false and nothing is
            // posted.
            Finder finder = new Finder(bundle, "get-disney-sku-promotion", true);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        try{
            Finder finder = new Finder(bundle, "get-disney-sku-promotion", false);
            new Thread(new Parser(finder)).start();
            return true;
        } catch (Exception e){
            return false;
        }
    }
    
    private class Parser implements Runnable {

        private Finder mFinder;
        private DisneySkuPromotion mDisneySkuPromotion;
        private Exception mException;

        public Parser(Finder finder) {
            mFinder = finder;
        }

        private void parseJSON(String text) throws Exception { 
            IndiaJSONObject root = new IndiaJSONObject(text);

            // The lock is the outer parser's, so parses started by separate calls on one instance
            // run this block one at a time.
            synchronized(mLock){
                // Replacing the object per response drops earlier data; a response lacking
                // skuPromotion still leaves this empty object assigned before the throw.
                mDisneySkuPromotion = new DisneySkuPromotion();
                // Presence is tested only for the array; name, description, url,
                // totalNumOfPromotion and mabsRefId are read directly.
                if (root.has("skuPromotion")) {
                    mDisneySkuPromotion.name = root.getString("name");
                    mDisneySkuPromotion.description = root.getString("description");
                    mDisneySkuPromotion.url = root.getString("url");
                    mDisneySkuPromotion.totalNumOfPromotion = root.getInt("totalNumOfPromotion");
                    mDisneySkuPromotion.mMabsRefId = root.getString("mabsRefId");
                    // Products are converted by ProductParser.parse one element at a time, keeping
                    // array order.
                    mDisneySkuPromotion.products.addAll(parseSkuPromotions(root.getJSONArray("skuPromotion")));
                    
                    return;
                }
                throw new Exception("Promotion array not found");
            }
        }

        private List<OCCProduct> parseSkuPromotions(IndiaJSONArray array) throws JSONException {
            List<OCCProduct> list = new ArrayList<>();
            for (int i=0;i<array.length();i++)
                list.add(ProductParser.parse(array.getJSONObject(i)));
            return list;
        }

        @Override
        public void run() {
            // Tracks which response is being parsed so the catch tests the failing one; it is null
            // if getResponses itself throws.
            String response = null;
            try {
                // An empty response collection skips the loop, and onSuccess then receives null.
                for(String text : mFinder.getResponses()) {
                    response = text; 
                    parseJSON(text);
                }

                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null)
                            mCallback.onSuccess(mDisneySkuPromotion);
                    }
                });
            } catch (Exception e) {
                if (OCCExceptionHandler.isHybrisMaintenanceException(response))
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                else
                    mException = e;
                // The exception is kept in a field because the posted runnable reads it later on
                // the Handler thread.
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null)
                            mCallback.onFailure(mException);
                    }
                });
            }
        }
    }
}
